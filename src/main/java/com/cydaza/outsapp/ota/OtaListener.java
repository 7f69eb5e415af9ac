package com.cydaza.outsapp.ota;

import com.quatelix.ota.main.RsFwUpdatePackage;

public interface OtaListener {
    //场景上报
    void onNoUpdateAvailable();//检查未发现更新
    void onStatusCode(int code);//上报错误

    void onSizeProgress(long current,long total);

    //以下为升级包差分流程
    void onCheckStarted();//即将检查远程更新

    void onUpdatePackageFound(RsFwUpdatePackage updatePackage);//检测到新[升级包]版本

    void onDownloadReady();// 下载已准备好
    void onDownloadStarted();//开始下载升级包

    void onProgress(int percent);
    void onDownloadFailed(int reason);//下载过程中发生错误
    void onDownloadFinished();//完成下载

    void onPaused();//下载暂停
    void onUpdateStopped();//升级包下载被取消

    void onInstallStarted();//开始安装升级包
}
