package com.cydaza.outsapp.ota;

import android.content.Context;

import com.cydaza.outsapp.utils.LogUtil;
import com.cydaza.socket.data.CommandTable;
import com.cydaza.socket.data.IBody;
import com.cydaza.socket.data.IProtocol;

public class OtaConfigProvider implements a.d.a.a.c_2, a.d.a.a.b_2 {
    private static final String TAG = "c";
    private Context context;

    private IProtocol deviceInfo;
    public OtaConfigProvider(Context context, IProtocol protocol){
        this.context = context;
        this.deviceInfo = protocol;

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
    public String f() {
        String version = readProperty(CommandTable.CMD_45_10_208);
        if (version == null || version.isEmpty() || "unknown".equals(version)) {
            version =  "Dorado_V1";
        }
        return version;
    }
    /**
     * 功能描述：设备ID
     */
    @Override
    public String g() {
        return "SN:"+ readProperty(CommandTable.CMD_45_10_10);
    }
    /**
     * 功能描述：编译时间
     */
    @Override
    public String h() {
        return SystemPropertyUtil.get("ro.build.date.utc", "UNKOWN");
    }
    /**
     * 功能描述：升级文件存放目录
     */
    @Override
    public String i() {
        if(this.context == null){
            return "";
        }
        return this.context.getCacheDir().getAbsolutePath();
    }
    /**
     * 功能描述：硬件名称
     */
    @Override
    public String j() {
        return readProperty(CommandTable.CMD_45_10_192);
    }
    /**
     * 功能描述：运营商
     */
    @Override
    public String l() {
        return readProperty(CommandTable.CMD_45_10_240);
    }
    /**
     * 功能描述：系统版本
     */
    @Override
    public String m() {
        return readProperty(CommandTable.CMD_45_10_224);
    }
    /**
     * 功能描述：制造商
     */
    @Override
    public String a() {
        String ret = readProperty(CommandTable.CMD_45_10_176);

        return ret;
    }
    /**
     * 功能描述： 定时检测时间
     */
    @Override
    public int b() {
        return 1440 ;
    }
    /**
     * 功能描述： 是否强制升级
     */
    @Override
    public boolean c() {
        return  true;
    }
    /**
     * 功能描述： 是否每次自动检测
     */
    @Override
    public boolean d() {
        return  true ;
    }

    @Override
    public String e() {
        return "http://fota.redstone.net.cn:6100/service/request";
    }

    @Override
    public String k() {
        return "http://fota.redstone.net.cn:6100/service/report";
    }

    public static class OtaAppInfo implements a.d.a.a.a_2 {

        /**
         * @return  appkey
         */
        @Override
        public String a() {
            return "YOUR_APP_KEY";
        }

        /**
         * @return  渠道号
         */
        @Override
        public String b() {
            return "A1.0";
        }

        /**
         * @return  地区
         */
        @Override
        public String c() {
            return "exampleregion";
        }
    }
}
