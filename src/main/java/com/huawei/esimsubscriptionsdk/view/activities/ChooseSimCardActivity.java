/*
 * Shows the SIM card picked for eSIM setup and lets the user continue, while following the socket
 * link to the device. The activity is the socket listener between onResume and onStop. Connection
 * callbacks show a connecting dialog, and the third attempt posts a message to
 * DeviceConnectStatHandler. That handler swaps the connecting dialog for a disconnected dialog
 * whose button finishes the activities. A later successful connection closes both dialogs and
 * reloads the card selection through CardManagerViewModel. Two flags record which dialog is up, so
 * neither is stacked twice until cleared.
 */
package com.huawei.esimsubscriptionsdk.view.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.esimsubscriptionsdk.DrawableIds;
import com.huawei.esimsubscriptionsdk.LayoutIds;
import com.huawei.esimsubscriptionsdk.StringIds;
import com.huawei.esimsubscriptionsdk.ViewIds;
import com.huawei.esimsubscriptionsdk.model2.SimCardInfo;
import com.huawei.esimsubscriptionsdk.dialog.ProgressDialogFragment;
import com.huawei.esimsubscriptionsdk.handler.WeakReferenceHandler;
import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.callback.SocketListener;
import com.huawei.esimsubscriptionsdk.utils.ActivityLifecycleUtils;
import com.huawei.esimsubscriptionsdk.utils.DensityUtils;
import com.huawei.esimsubscriptionsdk.utils.DialogHelper;
import com.huawei.esimsubscriptionsdk.utils.LayoutUtils;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.utils.Utils;
import com.huawei.esimsubscriptionsdk.viewmodel.BaseViewModel;
import com.huawei.esimsubscriptionsdk.viewmodel.CardManagerViewModel;
import com.huawei.esimsubscriptionsdk.view.activities.base.BaseActivity;
import com.huawei.ui.healthtextview.EsimTextView;

public class ChooseSimCardActivity extends BaseActivity implements View.OnClickListener, SocketListener {

    private static final String TAG = "ChooseSimCardActivity";
    /**
     * Message code posted when the attempt count reaches MAX_CONNECT_ATTEMPTS; onDestroy removes
     * it, so no dialog is raised after the activity is gone.
     */
    private static final int MSG_CONNECT_SOCKET_FAILED = 10;
    private static final int MAX_CONNECT_ATTEMPTS = 3;
    private CardManagerViewModel mCardViewModel;
    private TextView mSimCard;
    private EsimTextView mSimCardNumber;
    private TextView mSimCardOperator;
    private EsimTextView mSimCardType;
    private LinearLayout mSimCardErrorLinearLayout;
    private TextView mSimCardErrorMessage;
    private TextView mContent;
    private EsimTextView mContinue;
    private ProgressDialogFragment mProgressDialog;
    private DeviceConnectStatHandler mDeviceConnectStatHandler;
    /**
     * Set while the disconnected dialog is shown and cleared by dismissDisconnectedDialog or by
     * the dialog's button; together with isConnectingDialogShow it decides whether onConnectSocket
     * must reload.
     */
    private boolean isDisconnectDialogShow = false;
    private boolean isConnectingDialogShow = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mCardViewModel is only assigned in generateViewModel, so that must have run before these
        // calls.
        mCardViewModel.registerBatteryReceiver();
        mCardViewModel.parseSimInfoXml();
        // The handler is created once per instance; onConnectingSocket skips posting the failure
        // message while it is null.
        if (mDeviceConnectStatHandler == null) {
            mDeviceConnectStatHandler = new DeviceConnectStatHandler(this);
        }
        // Card selection is loaded here only if the device is already connected; otherwise
        // onConnectSocket loads it later, and only when a connecting or disconnected dialog was
        // showing.
        if (MultiSimManager.getInstance(getApplicationContext()).isDeviceConnected()) {
            mCardViewModel.initCardSelection();
        }
    }

    @Override
    protected void onResume() {
        // The listener is set before super.onResume so callbacks reach this activity from resume
        // on; onStop and onDestroy reset it to null.
        setConnectSocketCallback(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        setConnectSocketCallback(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setConnectSocketCallback(null);
        if (mDeviceConnectStatHandler != null) {
            // Drops a pending failure message so the handler cannot show the disconnected dialog
            // after destroy.
            mDeviceConnectStatHandler.removeMessages(MSG_CONNECT_SOCKET_FAILED);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCardViewModel.setLoading(true);
    }

    @NonNull
    @Override
    protected BaseViewModel generateViewModel() {
        mCardViewModel = new CardManagerViewModel(this);
        return mCardViewModel;
    }

    @Override
    public void onClick(View v) {
        // Taps that Utils.isFastClick reports as too quick are ignored, so the next step is
        // started only once.
        if (Utils.isFastClick()) {
            return;
        }
        mCardViewModel.showBatteryWarningOrNext();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_choose_sim_card;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mSimCard = findViewById(ViewIds.choose_sim_card);
        mSimCardNumber = findViewById(ViewIds.choose_sim_card_phone_numbr);
        mSimCardOperator = findViewById(ViewIds.choose_sim_card_operator);
        mSimCardType = findViewById(ViewIds.choose_sim_card_type);
        mSimCardErrorLinearLayout = findViewById(ViewIds.choose_sim_card_error_message);
        mSimCardErrorMessage = findViewById(ViewIds.choose_sim_card_error_message_textview);
        mContinue = findViewById(ViewIds.choose_sim_card_continue);
        mContinue.setOnClickListener(this);
        mContent = findViewById(ViewIds.choose_sim_card_content);
        // The tip is filled with fixed format arguments; the format string in resources decides
        // where each one appears.
        String tip =
            String.format(getResources().getString(StringIds.choose_sim_card_tip), 1, 2, 3, 4, 5, "30 %");
        mContent.setText(tip);
        setFontChange();
    }

    private void setFontChange() {
        float scale = Utils.getFontScale(this);
        Logger.info(TAG, "setFontChange fontScale: " + scale);
        // 适配字体,字体调整发生变化的,需要变换为垂直方向展示
        LinearLayout linearLayout = findViewById(ViewIds.choose_sim_card_big_font_change);
        // A scale at or above 2.0 gets fixed larger dip sizes in the large-font branch. For
        // example, scale 2.0 gives 28 dip for number and type and 32 dip for the button. A large
        // font below 2.0 keeps the current sizes.
        final float fontThreshold = 2.0f;
        ViewGroup.LayoutParams paramsCard = mSimCard.getLayoutParams();
        final int margin = 9;
        // Orientation, margins and text sizes change only when the card label's params are
        // LinearLayout params; otherwise only the bottom button is adjusted.
        if (paramsCard instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams paramsLayout = (LinearLayout.LayoutParams) mSimCard.getLayoutParams();
            if (Utils.isLargeFont(this)) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // The vertical layout puts 9 dip, converted to pixels, above and below the card
                // label and aligns it to the start.
                paramsLayout.setMargins(0, DensityUtils.dipToPx(this, margin), 0, DensityUtils.dipToPx(this,
                    margin));
                paramsLayout.gravity = Gravity.START;
                mSimCard.setLayoutParams(paramsLayout);
                if (scale >= fontThreshold) {
                    mSimCardNumber.applyTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
                    mSimCardType.applyTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
                    mContinue.applyTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0f);
                }
            } else {
                // The normal font case sets a horizontal row with zero margins, 14 sp for the card
                // texts and 16 sp for the button, giving explicit values for everything the
                // large-font branch changes.
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                int cardTextSize = 14;
                int secondDimension = 2;
                int firstDimension = 14;
                int continueTextSize = 16;
                paramsLayout.setMargins(0, 0, 0, 0);
                mSimCard.setLayoutParams(paramsLayout);
                mSimCardNumber.applyTextSize(TypedValue.COMPLEX_UNIT_SP, cardTextSize);
                mSimCardType.applyTextSize(TypedValue.COMPLEX_UNIT_SP, cardTextSize);
                mContinue.applyTextSize(TypedValue.COMPLEX_UNIT_SP, continueTextSize);
                mSimCardNumber.applyDimensions(firstDimension, secondDimension,
                    TypedValue.COMPLEX_UNIT_SP);
                mSimCardType.applyDimensions(firstDimension, secondDimension,
                    TypedValue.COMPLEX_UNIT_SP);
                mContinue.applyDimensions(continueTextSize, secondDimension,
                    TypedValue.COMPLEX_UNIT_SP);
            }
        }
        RelativeLayout buttonLayout = findViewById(ViewIds.sim_bottom_button);
        LayoutUtils.adjustBottomButton(mContinue, buttonLayout);
    }

    /**
     * Error code 4 shows the area error message and disables the continue button with its
     * pressed-look background; any other value hides the message and re-enables the button with
     * its normal selector.
     */
    public void initError(int error) {
        if (error != 4) {
            mSimCardErrorLinearLayout.setVisibility(View.GONE);
            mContinue.setBackgroundResource(DrawableIds.esim_button_selector_bg);
            mContinue.setEnabled(true);
        } else {
            mSimCardErrorLinearLayout.setVisibility(View.VISIBLE);
            mSimCardErrorMessage.setText(getString(StringIds.choose_sim_card_error_message_area));
            mContinue.setBackgroundResource(DrawableIds.esim_button_shap_pressed);
            mContinue.setEnabled(false);
        }
    }

    /**
     * Copies operator, number and card name from the view model's card info, which must be
     * non-null here, and makes the type label visible.
     */
    public void initComponent() {
        SimCardInfo simCardInfo = mCardViewModel.getCardInfo();
        mSimCardOperator.setText(simCardInfo.getOperatorName());
        mSimCardNumber.setText(simCardInfo.getPhoneNumber());
        mSimCard.setText(simCardInfo.getCardName());
        mSimCardType.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectSocket() {
        // Callbacks that arrive while the activity is finishing are ignored, here and in
        // onConnectingSocket.
        if (isFinishing()) {
            return;
        }
        Logger.debug(TAG, "onConnectSocket");
        // A reconnect only matters if a connecting or disconnected dialog is up: then both are
        // closed, loading is set and card selection is reloaded. With no dialog showing, nothing
        // happens.
        if (isConnectingDialogShow || isDisconnectDialogShow) {
            dismissDisconnectedDialog();
            mCardViewModel.setLoading(true);
            mCardViewModel.initCardSelection();
        }
    }

    /**
     * attempt counts connection attempts; at exactly 3 the disconnected dialog is queued, so other
     * counts only show the connecting dialog.
     */
    @Override
    public void onConnectingSocket(int attempt) {
        if (isFinishing()) {
            return;
        }
        Logger.debug(TAG, "onConnectingSocket");
        // Called on every attempt; the flag in showConnectingDialog keeps it to one dialog
        // instance.
        showConnectingDialog();
        if (attempt == MAX_CONNECT_ATTEMPTS && mDeviceConnectStatHandler != null) {
            mDeviceConnectStatHandler.sendEmptyMessage(MSG_CONNECT_SOCKET_FAILED);
        }
    }

    /**
     * Clears both flags and closes both the progress dialog and the dialog tagged
     * TAG_DEVICE_DISCONNECTED, so either one can be shown again later.
     */
    private void dismissDisconnectedDialog() {
        isConnectingDialogShow = false;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        isDisconnectDialogShow = false;
        DialogHelper.dismissDialog(getFragmentManager(), "TAG_DEVICE_DISCONNECTED");
    }

    private void showDisconnectDialog() {
        // The flag is set before show, so repeated calls only log instead of stacking a second
        // disconnected dialog.
        if (!isDisconnectDialogShow) {
            isDisconnectDialogShow = true;
            DialogHelper.createDialog(getString(StringIds.choose_sim_card_dialog_connection_exception), null,
                getString(StringIds.realize), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming clears both flags and ends the flow through
                    // ActivityLifecycleUtils.finishAll.
                    isDisconnectDialogShow = false;
                    isConnectingDialogShow = false;
                    ActivityLifecycleUtils.finishAll();
                }
            }).show(getFragmentManager(), "TAG_DEVICE_DISCONNECTED");
        } else {
            Logger.debug(TAG, "ConnectDialog is alreadly show.");
        }
    }

    private void showConnectingDialog() {
        // The returned dialog is kept in mProgressDialog so that the handler and
        // dismissDisconnectedDialog can close it.
        if (!isConnectingDialogShow) {
            isConnectingDialogShow = true;
            mProgressDialog = showProgressDialog(getString(StringIds.esim_connect_socket));
        } else {
            Logger.debug(TAG, "ConnectingDialog is alreadly show.");
        }
    }

    /**
     * This is an inner, non-static class: it reads mProgressDialog and calls the enclosing
     * activity's dialog methods directly, not through referenceObject.
     */
    private class DeviceConnectStatHandler extends WeakReferenceHandler<BaseActivity> {
        DeviceConnectStatHandler(BaseActivity referenceObject) {
            super(referenceObject);
        }

        @Override
        protected void handleMessageWhenReferenceNotNull(BaseActivity referenceObject, Message msg) {
            if (msg == null) {
                Logger.info(TAG, "handleMessageWhenReferenceNotNull msg is null");
                return;
            }
            switch (msg.what) {
                case MSG_CONNECT_SOCKET_FAILED:
                    // Closes the connecting dialog and any earlier disconnected dialog before
                    // calling showDisconnectDialog; the flag checked there still decides whether a
                    // new one appears.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    DialogHelper.dismissDialog(getFragmentManager(), "TAG_DEVICE_DISCONNECTED");
                    showDisconnectDialog();
                    break;
                default:
                    Logger.warn(TAG, "handleMessageWhenReferenceNotNull default");
                    break;
            }
        }
    }
}
