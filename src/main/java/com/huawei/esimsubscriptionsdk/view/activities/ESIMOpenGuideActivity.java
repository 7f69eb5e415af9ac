/*
 * Guides the user to install, update or open the operator app for the SIM given in the "simImsi"
 * extra. On each resume it first asks MultiSimManager whether an open is busy or downloading, and
 * if so it starts the result screen and finishes. It then checks whether the operator app is
 * installed and new enough, stores the outcome in mIsNewVersion and refreshes the texts. The main
 * button either confirms in a dialog and starts the operator app, or opens the app's market
 * listing. A test section takes an activation code and calls openEsimForPhone, whose two callbacks
 * append their results to a text view.
 */
package com.huawei.esimsubscriptionsdk.view.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.huawei.esimsubscriptionsdk.LayoutIds;
import com.huawei.esimsubscriptionsdk.StringIds;
import com.huawei.esimsubscriptionsdk.ViewIds;
import com.huawei.esimsubscriptionsdk.utils.Utils;
import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.prefs.SharedPreferenceManager;
import com.huawei.esimsubscriptionsdk.util.MultiSimUtils;
import com.huawei.esimsubscriptionsdk.utils.LayoutUtils;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.viewmodel.BaseViewModel;
import com.huawei.esimsubscriptionsdk.view.activities.base.BaseActivity;
import com.huawei.ui.healthtextview.EsimTextView;

import java.util.Locale;

/**
 * Download guide page
 *
 */
public class ESIMOpenGuideActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ESIMGuideActivity";

    /**
     * Set from the intent extra in onCreate, where it may become null; every operator lookup here
     * uses it as the key.
     */
    private String mImsi = "";

    private EsimTextView mButtonDownload;

    private TextView mTextViewInstallGuideTitle;
    private TextView mTextViewInstallGuideContent;
    private TextView mTextViewInstallOpenContent;
    private TextView mTextViewEsimOpen;
    private TextView mTextViewEsimOpenResult;
    private EditText mEdtAcCode;
    /**
     * Set on each resume: true only when the operator app is installed and reported as new.
     * clickDownload uses it to choose between opening the operator app and opening the market.
     */
    private boolean mIsNewVersion = true;

    @Nullable
    @Override
    protected BaseViewModel generateViewModel() {
        // This screen has no view model; it calls MultiSimManager and MultiSimUtils directly.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_esim_open_guide;
    }

    @Override
    protected void initListeners() {
        mButtonDownload.setOnClickListener(this);
        mTextViewEsimOpen.setOnClickListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mButtonDownload = findViewById(ViewIds.esim_open_guide_button);
        mTextViewInstallGuideTitle = findViewById(ViewIds.esim_open_guide_title_install);
        mTextViewInstallGuideContent = findViewById(ViewIds.esim_open_guide_content_install);
        mTextViewInstallOpenContent = findViewById(ViewIds.esim_open_guide_content_open_tip);
        // Called right after the download button is found, because it styles and lays out that
        // button.
        setFontChange();

        mEdtAcCode = findViewById(ViewIds.test_edt_accode);
        // The test controls start enabled; onClick disables them while an open runs, and the
        // second callback enables them again.
        mEdtAcCode.setEnabled(true);
        mTextViewEsimOpen = findViewById(ViewIds.test_open_esim);
        mTextViewEsimOpen.setEnabled(true);
        mTextViewEsimOpenResult = findViewById(ViewIds.test_open_esim_result);
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastClick()) {
            return;
        }
        if (v.getId() == (ViewIds.esim_open_guide_button)) {
            clickDownload();
        } else if (v.getId() == (ViewIds.test_open_esim)) {
            String accode = mEdtAcCode.getText().toString();
            Logger.debug(TAG, "test open esim with accode");
            // An empty field falls back to the activation code stored in shared preferences, which
            // defaults to an empty string, so accode may still be empty when passed on.
            if (TextUtils.isEmpty(accode)) {
                accode = SharedPreferenceManager.getStringSharedPreference(
                    getApplicationContext(), "share_preference_esim_accode",
                    "KEY_ACCODE", "");
                Logger.debug(TAG, "input accode is null, use sp accode");
            }
            // Cleared first because both callbacks only append to this view.
            mTextViewEsimOpenResult.setText("");
            mEdtAcCode.setEnabled(false);
            mTextViewEsimOpen.setText("开卡中...");
            mTextViewEsimOpen.setEnabled(false);
            testOpenEsim(accode);
        } else {
            Logger.debug(TAG, "undefined click");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The imsi is read before super.onCreate, which runs initViews and the layout
        // setup, so mImsi is set before any view code uses it. If there is no extra, mImsi becomes
        // null rather than keeping its empty default.
        Intent intent = getIntent();
        if (intent != null) {
            mImsi = intent.getStringExtra("simImsi");
            Logger.debugSensitive(TAG, "imsi is ", mImsi);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkOpenStatus may start the result screen and call finish, but the rest of onResume
        // still runs and refreshes this view.
        checkOpenStatus();
        String operatorPackageName = MultiSimUtils.getOperatorPackageName(mImsi);
        boolean isInstalled = Utils.isApplicationInstalled(this, operatorPackageName);
        boolean isNewVersion = MultiSimUtils.isNewOperatorVersion(this, operatorPackageName);
        // This comes down to isInstalled && isNewVersion: a missing app or an old app both give
        // false, which sends the button to the market.
        if (isInstalled) {
            if (isNewVersion) {
                //Installed and new version
                mIsNewVersion = true;
            } else {
                //Installed and old version
                mIsNewVersion = false;
            }
        } else {
            //not installed
            mIsNewVersion = false;
        }
        refreshView(isInstalled);
    }

    private void checkOpenStatus() {
        // Both values are read from the same MultiSimManager instance that testOpenEsim uses.
        boolean isOperatorOpenSuccess = MultiSimManager.getInstance(getApplicationContext()).isDownloading();
        boolean isOperatorOpenExisted = MultiSimManager.getInstance(getApplicationContext()).isBusy();
        Logger.info(TAG, "onResume isOperatorOpenSuccess = " + isOperatorOpenSuccess);

        // isBusy takes precedence: if both flags are true the status sent is OPENING, and SUCCESS
        // is sent only when isDownloading alone is true.
        if (isOperatorOpenExisted || isOperatorOpenSuccess) {
            Intent resultIntent = new Intent(this, ESIMOpenResultActivity.class);
            resultIntent.putExtra("simImsi", mImsi);
            // The result screen also receives mImsi, so it can work on the same SIM.
            resultIntent.putExtra("esim_open_result_status", isOperatorOpenExisted ? ESIMOpenResultActivity.ESIM_OPEN_RESULT_STATUS_OPENING
                : ESIMOpenResultActivity.ESIM_OPEN_RESULT_STATUS_SUCCESS);
            startActivity(resultIntent);
            finish();
        }
    }

    private void clickDownload() {
        if (mIsNewVersion) {
            startEsimOpenActivity();
        } else {
            jumpToMarket();
        }
    }

    private void jumpToMarket() {
        String operatorPackageName = MultiSimUtils.getOperatorPackageName(mImsi);
        // With no package name for this imsi there is no listing to open, so the method returns
        // without doing anything.
        if (TextUtils.isEmpty(operatorPackageName)) {
            Logger.warn(TAG, "operatorPackageName is null");
            return;
        }
        try {
            Uri uri = Uri.parse("market://details?id=" + operatorPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent is tied to one market package; if that app is absent, only an error is
            // logged and no other market is tried.
            if(Utils.isApplicationInstalled(this, "com.huawei.appmarket")) {
                intent.setPackage("com.huawei.appmarket");
                startActivity(intent);
            } else {
                Logger.error(TAG, "Not installed Market");
            }
        } catch (ActivityNotFoundException exception) {
            Logger.error(TAG, "jumpToMarket Exception");
        }
    }

    private void refreshView(boolean isInstalled) {
        String operatorAppName = MultiSimUtils.getOperatorAppName(this, mImsi);
        // Both texts insert the operator app name into a string resource; Locale.ENGLISH fixes the
        // formatting rules whatever the device locale is.
        mTextViewInstallGuideTitle.setText(String.format(Locale.ENGLISH,
            getResources().getString(StringIds.esim_open_guide_title_install_app), operatorAppName));
        mTextViewInstallGuideContent.setText(String.format(Locale.ENGLISH,
            getResources().getString(StringIds.esim_open_guide_content_install_app), operatorAppName));
        String operatorTip = MultiSimUtils.getOperatorOpenTip(this, mImsi);
        mTextViewInstallOpenContent.setText(operatorTip);

        // Installed and new hides the install guidance and offers to open; installed but old shows
        // the guidance and offers to update; not installed shows it and offers to install.
        if (isInstalled && mIsNewVersion) {
            mButtonDownload.setText(StringIds.esim_open_guide_button_go_open);
            mTextViewInstallGuideTitle.setVisibility(View.GONE);
            mTextViewInstallGuideContent.setVisibility(View.GONE);
        } else if (isInstalled) {
            mButtonDownload.setText(StringIds.esim_open_guide_button_go_update);
            mTextViewInstallGuideTitle.setVisibility(View.VISIBLE);
            mTextViewInstallGuideContent.setVisibility(View.VISIBLE);
        } else {
            mButtonDownload.setText(StringIds.esim_open_guide_button_go_install);
            mTextViewInstallGuideTitle.setVisibility(View.VISIBLE);
            mTextViewInstallGuideContent.setVisibility(View.VISIBLE);
        }
    }

    private void setFontChange() {
        float fontScale = Utils.getFontScale(this);
        Logger.info(TAG, "setFontChange fontScale: " + fontScale);
        // At a font scale of 2 or more the label is fixed at 32dp; below that it uses 16sp and
        // also gets applyDimensions.
        if (fontScale >= 2f) {
            mButtonDownload.applyTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
        } else {
            mButtonDownload.applyTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            mButtonDownload.applyDimensions(16, 2, TypedValue.COMPLEX_UNIT_SP);
        }
        LayoutUtils.adjustButtonLayout(mButtonDownload, findViewById(ViewIds.esim_bottom_button));
    }

    private void startEsimOpenActivity() {
        // An empty or null imsi stops here, before any dialog is shown.
        if (TextUtils.isEmpty(mImsi)) {
            Logger.error(TAG, "mImsi is null");
            return;
        }
        // Only the positive button starts the operator app, and the URL is looked up when the
        // button is pressed, not when the dialog is built.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                String url = MultiSimUtils.getOperatorUrl(mImsi);
                MultiSimUtils.startOperatorApp(this, mImsi, url);
            }
        };
        showNotificationDialog(getString(StringIds.choose_sim_card_dialog_tip),
            getString(StringIds.choose_sim_card_dialog_message),
            getString(StringIds.cancel), getString(StringIds.ok), listener);
    }

    private void testOpenEsim(String accode) {
        // Of the two callbacks, only the second one restores the controls that onClick disabled.
        MultiSimManager.getInstance(getApplicationContext()).openEsimForPhone(accode,
            new ResponseListener() {
                @Override
                public void onResponse(int errorCode, Object data) {
                    Logger.debug(TAG, "openEsimWithoutConfirm first " + errorCode);
                    // The first callback reports authentication; for error -100 the returned
                    // data is appended for detail.
                    mTextViewEsimOpenResult.append("first callback errorCode " + errorCode
                        + (errorCode == -100 ? "/" + data : "")
                        + (errorCode == 0 ? " 鉴权成功 " : " 鉴权失败 ") + System.lineSeparator());
                }
            }, new ResponseListener() {
                @Override
                public void onResponse(int errorCode, Object data) {
                    // The button label, button and field are restored whatever the error code, so
                    // a new test can be started.
                    mTextViewEsimOpen.setText("开卡测试");
                    mTextViewEsimOpen.setEnabled(true);
                    mEdtAcCode.setEnabled(true);
                    Logger.debug(TAG, "openEsimWithoutConfirm second " + errorCode);
                    mTextViewEsimOpenResult.append("second callback errorCode " + errorCode);
                    // 0 means the open succeeded; any other code is a failure, and only -100 also
                    // appends the returned data before the failure text.
                    if (errorCode == 0) {
                        Toast.makeText(getApplicationContext(), "开通成功！", Toast.LENGTH_SHORT).show();
                        mTextViewEsimOpenResult.append(" 开通成功 " + System.lineSeparator());
                    } else {
                        Toast.makeText(getApplicationContext(), "开通失败！", Toast.LENGTH_SHORT).show();
                        if (errorCode == -100) {
                            mTextViewEsimOpenResult.append("/" + data + System.lineSeparator());
                        }
                        mTextViewEsimOpenResult.append(" 开通失败 " + System.lineSeparator());
                    }
                }
            });
    }
}
