/*
 * Supplies the update library with server and device details. Device fields come from the
 * IProtocol given to the constructor. readProperty looks up the body for a CommandTable id and
 * returns its text, or "unknown" when the protocol or that body is absent. Check cycle, forced and
 * enabled flags are constants. Server addresses come from a Java system property with a built-in
 * default, and OtaAppInfo returns fixed app details.
 */
package com.cydaza.outsapp.ota;

import android.content.Context;

import com.cydaza.outsapp.utils.LogUtil;
import com.cydaza.socket.data.CommandTable;
import com.cydaza.socket.data.IBody;
import com.cydaza.socket.data.IProtocol;

import app.ota.sdk.SystemProperties;
import app.update.api.DeviceInfoProvider;
import app.update.api.ServerConfig;
import app.update.api.AppInfoProvider;

public class OtaConfigProvider implements ServerConfig, DeviceInfoProvider {
    private static final String TAG = "OtaConfigProvider";
    private Context context;

    private IProtocol deviceInfo;
    public OtaConfigProvider(Context context, IProtocol protocol){
        this.context = context;
        this.deviceInfo = protocol;

        // Reads all six device properties once just to log them; the getters below read them again
        // on every call.
        LogUtil.formatMessage(TAG,"\n getManufacturer "+ readProperty(CommandTable.CMD_45_10_176) +
                "\n getModel " + readProperty(CommandTable.CMD_45_10_192) +
                "\n getDeviceId "  + readProperty(CommandTable.CMD_45_10_10)+
                "\n getCarrier " + readProperty(CommandTable.CMD_45_10_240)+
                "\n getFirmwareVersion " + readProperty(CommandTable.CMD_45_10_208) +
                "\n getSystemReleaseVersion " + readProperty(CommandTable.CMD_45_10_224)
        );
    }
    private String readProperty(IBody bodyId) {
        if (deviceInfo == null) {
            return "unknown";
        }

        IBody body = deviceInfo.findBody(bodyId);
        if (body == null) {
            return "unknown";
        }
        return body.readString();
    }

    /**
     * 功能描述：软件版本信息
     */
    @Override
    public String getFirmwareVersion() {
        String version = readProperty(CommandTable.CMD_45_10_208);
        // Falls back to a fixed default version when the body is missing, null or empty, so the
        // result is never empty.
        if (version == null || version.isEmpty() || "unknown".equals(version)) {
            version =  "Dorado_V1";
        }
        return version;
    }
    /**
     * 功能描述：设备ID
     */
    @Override
    public String getDeviceId() {
        // E.g. a body reading ABC123 yields SN:ABC123, and a missing one yields SN:unknown.
        return "SN:"+ readProperty(CommandTable.CMD_45_10_10);
    }
    /**
     * 功能描述：编译时间
     */
    @Override
    public String getBuildTime() {
        // Build time comes from the ro.build.date.utc property, with a fixed fallback string when
        // it is not set.
        return SystemProperties.get("ro.build.date.utc", "UNKOWN");
    }
    /**
     * 功能描述：升级文件存放目录
     */
    @Override
    public String getDownloadDirectory() {
        // Without a Context the directory is an empty string; otherwise downloads go to the app
        // cache directory.
        if(this.context == null){
            return "";
        }
        return this.context.getCacheDir().getAbsolutePath();
    }
    /**
     * 功能描述：硬件名称
     */
    @Override
    public String getModel() {
        return readProperty(CommandTable.CMD_45_10_192);
    }
    /**
     * 功能描述：运营商
     */
    @Override
    public String getCarrier() {
        return readProperty(CommandTable.CMD_45_10_240);
    }
    /**
     * 功能描述：系统版本
     */
    @Override
    public String getSystemVersion() {
        return readProperty(CommandTable.CMD_45_10_224);
    }
    /**
     * 功能描述：制造商
     */
    @Override
    public String getManufacturer() {
        return readProperty(CommandTable.CMD_45_10_176);
    }
    /**
     * 功能描述： 定时检测时间
     */
    @Override
    public int getCheckCycle() {
        return 1440 ;
    }
    /**
     * 功能描述： 是否强制升级
     */
    @Override
    public boolean isForced() {
        return  true;
    }
    /**
     * 功能描述： 是否每次自动检测
     */
    @Override
    public boolean isEnabled() {
        return  true ;
    }

    @Override
    public String getServerAddress() {
        // Java System properties are read here, not Android system properties. Setting
        // odm.ota.server replaces the base, and /service/request is appended either way; the
        // report address uses the same base with /service/report.
        return System.getProperty("odm.ota.server", "http://fota.redstone.net.cn:6100") + "/service/request";
    }

    @Override
    public String getReportAddress() {
        return System.getProperty("odm.ota.server", "http://fota.redstone.net.cn:6100") + "/service/report";
    }

    public static class OtaAppInfo implements AppInfoProvider {

        /**
         * @return  appkey
         */
        @Override
        public String getAppId() {
            return "YOUR_APP_KEY";
        }

        /**
         * @return  平台版本
         */
        @Override
        public String getPlatformVersion() {
            return "A1.0";
        }

        /**
         * @return  渠道号
         */
        @Override
        public String getChannelId() {
            return "exampleregion";
        }
    }
}
