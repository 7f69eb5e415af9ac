/*
 * Request types and function-name constants for calls to the host page. Each nested request
 * extends HostDataBase and sets functionName in its constructor. It adds only its own public
 * fields, which Gson later writes out as JSON alongside the inherited ones.
 */
package com.cydaza.outsapp.host;

import org.json.JSONException;
import org.json.JSONObject;

public final class HostData {

    /**
     * HostDataBase copies these into each request when the request is constructed, so set them
     * before building requests; later changes do not alter requests already created.
     */
    public static String ACCESSID = "";
    public static String DEVICEID = "";

    // 宿主页功能命名
    public static final String FUNCTION_NAME_DEV_DATA_CHANGED = "deviceDataChanged";
    // 获取设备信息
    public static final String FUNCTION_NAME_GET_DEV_INFO = "getHiLinkDevice";
    // 获取设备名
    public static final String FUNCTION_NAME_GET_DEV_NAME = "getDeviceName";
    // 设置设备名
    public static final String FUNCTION_NAME_SET_DEV_NAME = "setDeviceName";
    // 重启设备
    public static final String FUNCTION_NAME_REBOOT = "switchPowerStatus";
    // 删除设备
    public static final String FUNCTION_NAME_DEL_DEVICE = "deleteDevice";


    public static class GetDevInfo extends HostDataBase {
        public GetDevInfo() {
            functionName = FUNCTION_NAME_GET_DEV_INFO;
        }

        /**
         * Returns devInfo.sn from a host answer. It returns an empty string when devInfo is
         * missing, sn is absent or the text is not valid JSON; e.g. {"devInfo":{"sn":"A1"}} gives
         * A1. devInfo is read as text and parsed again as its own object.
         */
        public static String getSn(String jsonStr) {
            try {
                JSONObject obj = new JSONObject(jsonStr);
                if (!obj.has("devInfo")) {
                   return "";
                }

                JSONObject devObj = new JSONObject(obj.getString("devInfo"));
                return devObj.getString("sn");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return "";
        }


    }

    public static class DeleteDevice extends HostDataBase{
        public DeleteDevice(){
            functionName = FUNCTION_NAME_DEL_DEVICE;
        }
    }

    public static class GetDevName extends HostDataBase {
        public GetDevName() {
            functionName = FUNCTION_NAME_GET_DEV_NAME;
        }
    }

    public static class SetDevName extends HostDataBase {
        public String deviceName;

        public SetDevName() {
            functionName = FUNCTION_NAME_SET_DEV_NAME;
        }
    }

    /**
     * 开启或关闭设备电源。
     */
    public static class Reboot extends HostDataBase {
        public static final int POWER_OFF = 0;
        public static final int POWER_ON = 1;

        public String deviceName;

        // 0 关闭电源， 1 开启电源
        public int powerStatus;

        public Reboot() {
            functionName = FUNCTION_NAME_REBOOT;
        }
    }

    public static class DevDataChanged extends HostDataBase {
        public String deviceDataType;
        public String roomName;
        public String vendorDeviceId;

        public DevDataChanged() {
            functionName = FUNCTION_NAME_DEV_DATA_CHANGED;
        }
    }

}
