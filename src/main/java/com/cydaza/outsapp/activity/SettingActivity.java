/*
 * Settings page for the connected device. It shows the app version read from an XML resource and
 * the device name passed in the intent, then asks the host for the current name. Buttons open
 * device info, the rename and delete dialogs, and AbortActivity. Host data-change calls go to
 * SettingHostCallAdapter while it is registered. The page finishes with result 10 when the port
 * 8004 socket fails or drops, or when the device-info page returns 10.
 */
package com.cydaza.outsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cydaza.outsapp.R;
import com.cydaza.outsapp.host.HostCallAdapter;
import com.cydaza.outsapp.host.HostCallManager;
import com.cydaza.outsapp.host.HostData;
import com.cydaza.outsapp.utils.LogUtil;
import com.cydaza.outsapp.widget.ConfirmDialog;
import com.cydaza.outsapp.widget.InputDialog;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 设置页面
 *
 */
public class SettingActivity extends BaseSocketNotActivity implements View.OnClickListener {
    final String TAG = SettingActivity.class.getSimpleName();

    InputDialog renameDialog = null;

    TextView devNameView = null;

    private ConfirmDialog deleteDialog = null;

    /**
     * Set by DeleteConfirmDialog on OK. It is cleared on failure, on cancel, or 1500 ms after
     * success, and while it is true further OK presses are ignored.
     */
    boolean isDeleting = false;

    /**
     * Registered in onResume and unregistered in onDestroy, so it stays registered while the page
     * is paused.
     */
    HostCallAdapter hostCallAdapter = new SettingHostCallAdapter(this);

    /**
     * Scans the R.xml.apk resource for the first versionName start tag and returns its text. The
     * parser is closed in every case, and an empty string is returned on parse or IO errors or
     * when no such tag exists.
     */
    static String getVersionName(Context context) {
        XmlResourceParser xmlParser = context.getResources().getXml(R.xml.apk);
        try {
            int type = xmlParser.getEventType();
            while (type != XmlResourceParser.END_DOCUMENT) {
                switch (type) {
                    case XmlResourceParser.START_TAG:
                        if ("versionName".equals(xmlParser.getName())) {
                            return xmlParser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                // Advances past every event that is not a versionName start tag, including nested
                // tags, until the document ends.
                type = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xmlParser.close();
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 2000 is the device-info page. A result of 10 from it is passed on to this page's
        // caller and the page finishes; other results fall through to the default handling.
        if (requestCode == 2000) {
            LogUtil.formatMessage(TAG, "resultCode " + resultCode);
            if (resultCode == 10) {
                setResult(10, null);
                finish();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_info:
                // Started for a result under request code 2000, so onActivityResult can react to
                // the code it returns.
                startActivityForResult(new Intent(this, DevInfoActivity.class), 2000);
                break;
            case R.id.change_device_name:
                renameDialog.show();
                break;
            case R.id.delete_device:
                deleteDialog.show();
                break;
            case R.id.setting_abort:
                Intent intent = new Intent(this, AbortActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.device_info).setOnClickListener(this);
        findViewById(R.id.change_device_name).setOnClickListener(this);
        findViewById(R.id.delete_device).setOnClickListener(this);
        findViewById(R.id.setting_abort).setOnClickListener(this);
        TextView versionText = findViewById(R.id.version);
        versionText.setText(getOdmApplication().getString(R.string.version, getVersionName(this)));
        Intent intent = getIntent();
        // A missing intent, a missing extra or an empty name all fall back to the default_dev_name
        // string.
        String devName = (intent != null) ? intent.getStringExtra("dev_name_key") : "";
        if (TextUtils.isEmpty(devName)) {
            devName = getOdmApplication().getString(R.string.default_dev_name);
        }
        renameDialog = new DeviceNameDialog(this, this);
        renameDialog.setInputText(devName);
        devNameView = findViewById(R.id.name);
        devNameView.setText(devName);
        // Cleared here so a new page instance starts with deletes allowed.
        isDeleting = false;
        deleteDialog = new DeleteConfirmDialog(this, this);
        // devNameView and renameDialog must already exist here, because the reply's
        // UpdateDevNameTask writes to both.
        HostCallManager.getInstance().callHost(new HostData.GetDevName(), new DevNameCallback(this));
    }

    @Override

    protected void onDestroy() {
        super.onDestroy();
        HostCallManager.getInstance().unregister(hostCallAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HostCallManager.getInstance().register(hostCallAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        toolBar.setButtonsVisible(true, true, false);
        toolBar.setTitle(R.string.title_setting);
    }

    @Override
    int getLayoutId() {
        return R.layout.page_setting;
    }

    @Override
    public void onConnectFailed(ConnectionInfo info, String action, Exception e) {
        // Only events for port 8004 end the page; failures on other ports are ignored. Result 10
        // is the same code passed on from the device-info page.
        if (info.getPort() != 8004) {
            return;
        }
        setResult(10, null);
        finish();
    }

    @Override
    public void onDisconnected(ConnectionInfo info, String action, Exception e) {
        // Uses the same port filter and result as onConnectFailed.
        if (info.getPort() != 8004) {
            return;
        }
        setResult(10, null);
        finish();
    }

}
