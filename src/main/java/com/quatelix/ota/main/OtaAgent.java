/*
 * Lazily created single entry point that passes host-supplied config, providers and callbacks to
 * the check, download and report managers it owns. Host calls such as checkNow, startOtaDownload,
 * resume, cancel and reportStatus go through it. It keeps an application context in a static field
 * read by other classes, the package of the last started download, and the host's download
 * listener, which OtaDownloadListener calls after updating the package state.
 */
package com.quatelix.ota.main;

import android.content.Context;

import app.update.api.CheckCallback;
import app.update.api.DeviceInfoProvider;
import app.update.api.DownloadListener;
import app.update.api.ReportListener;
import app.update.api.ServerConfig;
import app.update.api.AppInfoProvider;
import app.ota.sdk.ChannelUtils;
import app.ota.sdk.Logger;
import app.ota.sdk.StringUtils;

public class OtaAgent {
    private static OtaAgent instance = null;
    private OtaAgent(){}


    //OTA升级的状态管理器
    private CheckCycleManager checkCycle = new CheckCycleManager();
    //升级检测管理器
    private RsCheckManager updateScheduler = new RsCheckManager();
    //下载管理
    private DownloadManager downloadManager = new DownloadManager();
    //结果上报管理
    private ReportManager reportManager = new ReportManager();
    //dl listener
    DownloadListener downloadListener = null;
    //pending pkg
    RsFwUpdatePackage pendingPackage = null;



    //application context
    static Context appContext = null;

    public static OtaAgent getInstance() {
        // Not synchronized; the first call creates the agent and later calls return the same one.
        if(null == instance)
            instance = new OtaAgent();
        return instance;
    }


    //检测升级软件的相关配置
    public void setServerConfig(ServerConfig config) {
        checkCycle.setConfig(config);
    }


    public void setAppInfoProvider(AppInfoProvider provider) {
        ChannelUtils.setAppInfoProvider(provider);
    }


    //注册OTA检测的回调函数
    public void setCheckCallback(CheckCallback checkCallback) {
        getUpdateScheduler().setCallback(checkCallback);
    }


    public void setDeviceInfoProvider(DeviceInfoProvider provider) {
        DeviceInfo.setProvider(provider);
    }


    //注册结果上报回调
    public void setReportListener(ReportListener listener) {
        getReportManager().setListener(listener);
    }


    //版本立即检查
    public void checkNow(Context context) {
        // Only the first context is kept here; startOtaDownload overwrites it on every call that
        // gets as far as starting the download.
        if(null == appContext)
            appContext = context;

        Logger.info("RsOtaAgent", "force update");

        getUpdateScheduler().checkNow(context);
    }



    //注册下载监听
    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    public void initPcdn() {
        startPcdnService();
    }

    public void startPcdnService() {
        // Uses the stored appContext, so a checkNow, startOtaDownload or reportStatus call must
        // come first.
        getDownloadManager().startPcdn(appContext);
    }

    public void stopPcdnService() {
        getDownloadManager().stopPcdn(appContext);
    }

    public boolean startOtaDownload(Context context, RsFwUpdatePackage rfup) {
        if(null == context || null == rfup)
            return false;
        else if(null == appContext)
            appContext = context;
        Logger.info("RsOtaAgent", "download:" + rfup.getDownloadURL());

        //初始化PCDN
        initPcdn();

        // Installed before starting, so every event passes through OtaDownloadListener, which
        // updates package state before the host hears of it.
        getDownloadManager().setListener(otaListener);
        int result = getDownloadManager().startDownload(context, rfup);
        appContext = context;
        if(0 != result)
            return false;

        // Set only when the download started (result 0); until then resume and cancel return
        // false.
        pendingPackage = rfup;
        return true;
    }

    public boolean resumeOtaDownload(Context context) {
        if(null == context || null == pendingPackage) {
            return false;
        }

        Logger.info("RsOtaAgent", "resume download");
        getDownloadManager().resumeDownload();
        return true;
    }

    public boolean cancelOtaDownload(Context context) {
        if(null == context || null == pendingPackage) {
            return false;
        }

        Logger.info("RsOtaAgent", "cancel download");
        getDownloadManager().cancelDownload();
        return true;
    }

    public void reportStatus(Context context, String correlator, String key, int result) {
        // An empty correlator or key skips the report with no callback.
        if(null == context || StringUtils.isEmpty(correlator) || StringUtils.isEmpty(key))
            return;
        else if(null == appContext)
            appContext = context;

        Logger.info("RsOtaAgent", "report");

        getReportManager().reportImmediately(context, correlator, key, result);
    }


    //ota listener
    private DownloadListener otaListener = new OtaDownloadListener(this);



    protected DownloadManager getDownloadManager() {
        return downloadManager;
    }

    protected ReportManager getReportManager() {
        return reportManager;
    }

    public CheckCycleManager getCheckCycle() {
        return checkCycle;
    }

    protected RsCheckManager getUpdateScheduler() {
        return updateScheduler;
    }
}
