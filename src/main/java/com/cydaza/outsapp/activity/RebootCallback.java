/*
 * Listener for a host reboot request sent from HomeActivity along with the requested power status.
 * Either outcome cancels the pending rebootTimeout on rebootHandler and clears rebootInProgress.
 * Success then closes the reboot dialog and re-reads device info. Failure closes the dialog and
 * shows a toast only when power-on was requested.
 */
package com.cydaza.outsapp.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.cydaza.outsapp.R;
import com.cydaza.outsapp.host.HostData;
import com.cydaza.outsapp.utils.LogUtil;

class RebootCallback implements com.huawei.smarthome.plugin.communicate.RemoteControlListener {
    final HomeActivity activity;

    final int powerStatus;

    RebootCallback(HomeActivity activity, int powerStatus) {
        this.activity = activity;
        this.powerStatus = powerStatus;
    }

    @Override
    public void onSuccess(int code, String msg, String response) {
        LogUtil.logWarn(activity.TAG, "callHostReboot onSuccess " + code);
        activity.rebootHandler.removeCallbacks(activity.rebootTimeout);
        activity.rebootInProgress = false;
        activity.runOnUiThread(new RebootSuccessTask(this));
        // The response is parsed only to check for a status field. A missing field is logged and
        // bad JSON prints a stack trace; neither changes any state.
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.has("status")) {
                LogUtil.logWarn(activity.TAG, "callHostReboot onSuccess " + "返回数据格式不正确 未找到status属性。");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg, String response) {
        LogUtil.logWarn(activity.TAG, "callHostReboot onFailure " + errCode);
        activity.rebootHandler.removeCallbacks(activity.rebootTimeout);
        activity.rebootInProgress = false;
        activity.runOnUiThread(activity.rebootDialog::dismiss);
        // For any other power status, a failure shows nothing beyond the log line.
        if (powerStatus == HostData.Reboot.POWER_ON) {
            Toast.makeText(activity.getOdmApplication(), R.string.reboot_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
