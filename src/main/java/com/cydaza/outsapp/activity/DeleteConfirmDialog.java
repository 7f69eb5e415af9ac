/*
 * Confirmation dialog for removing the device. OK sends a host delete request, guarded by the
 * activity's isDeleting flag so only one request is in flight. Cancel clears the flag and closes
 * the dialog.
 */
package com.cydaza.outsapp.activity;

import android.content.Context;

import com.cydaza.outsapp.host.HostCallManager;
import com.cydaza.outsapp.host.HostData;
import com.cydaza.outsapp.utils.LogUtil;
import com.cydaza.outsapp.widget.BaseDialog;
import com.cydaza.outsapp.widget.ConfirmDialog;

class DeleteConfirmDialog extends ConfirmDialog {
    final SettingActivity activity;

    DeleteConfirmDialog(SettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDialogResult(BaseDialog.NotType type, String result) {
        switch (type) {
            case CANCEL:
                activity.isDeleting = false;
                this.dismiss();
                break;
            case OK:
                // A second OK press while a request is pending is only logged and ignored, and the
                // dialog stays open.
                if (activity.isDeleting) {
                    LogUtil.formatMessage(activity.TAG + "_DelHostDevice", "isDelDevIng 上一次删除还没有完成，请稍等。。。");
                    return;
                }
                LogUtil.formatMessage(activity.TAG + "_DelHostDevice", "点击删除按钮");
                // Set before the call so a quick repeat tap is refused. It is cleared later by the
                // failure task, or by the delayed reset after success.
                activity.isDeleting = true;
                HostData.DeleteDevice request = new HostData.DeleteDevice();
                HostCallManager.getInstance().callHost(request, new DeleteCallback(this));
                break;
            default:
                break;
        }
    }
}
