package com.cydaza.outsapp.ota;

import com.quatelix.ota.main.RsFwUpdatePackage;

/**
 * Receives check, download and report events relayed through OtaUpdateManager. OtaCallbackAdapter
 * gives empty defaults.
 */
public interface OtaListener {
    //场景上报
    void onReportSucceeded();//上报成功
    void onReportFailed(int code);//上报错误

    void onSizeProgress(long total,long done);

    //以下为升级包差分流程
    void onDownloadCanceled();//升级包下载被取消

    void onUpdatePackageFound(RsFwUpdatePackage updatePackage);//检测到新[升级包]版本

    void onCheckStarted();//即将检查远程更新
    void onDownloadPaused();//下载暂停

    void onDownloadFailed(int reason);//下载过程中发生错误
    void onCheckFailed(int reason);//检查失败
    void onDownloadResumed();//继续下载

    void onCheckCanceled();//检查被取消
    void onDownloadStarted();//开始下载升级包

    void onDownloadSucceeded();//完成下载
}
