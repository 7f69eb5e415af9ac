package com.huawei.esimsubscriptionsdk.view.activities.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

import com.cydaza.ap.ApManager;
import com.cydaza.outsapp.R;
import com.huawei.esimsubscriptionsdk.StringIds;
import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.callback.SocketListener;
import com.huawei.esimsubscriptionsdk.dialog.ConfirmDialogFragment;
import com.huawei.esimsubscriptionsdk.dialog.MessageDialogFragment;
import com.huawei.esimsubscriptionsdk.dialog.ProgressDialogFragment;
import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.utils.ActivityLifecycleUtils;
import com.huawei.esimsubscriptionsdk.utils.DialogHelper;
import com.huawei.esimsubscriptionsdk.viewmodel.BaseViewModel;
import com.huawei.ui.titlebar.EsimCustomTitleBar;

/**
 * Base of the eSIM pages: the title bar over the page's own layout, its view model, the shared
 * dialogs, and the connection to the device's eSIM channel, which it opens when the page shows
 * and asks for again (up to 3 times) while the device reports it is not connected.
 */
public abstract class BaseActivity extends Activity implements ResponseListener {
    /**
     * BaseActivity retries a failed answer only while fewer requests than this have been made. A
     * fresh onResume asks again regardless.
     */
    private static final int MAX_CONNECT_ATTEMPTS = 3;

    private BaseViewModel viewModel;
    private EsimCustomTitleBar hwToolbar;
    private SocketListener socketListener;
    private int connectAttempts;

    protected abstract BaseViewModel generateViewModel();

    protected abstract int getLayoutResId();

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout holds the title bar and flBaseRoot, and each page's own layout goes into
        // flBaseRoot.
        setContentView(R.layout.esim_base_activity);
        hwToolbar = findViewById(R.id.custom_title_bar);
        hwToolbar.setLeftButtonOnClickListener(v -> finish());
        getLayoutInflater().inflate(getLayoutResId(), (ViewGroup) findViewById(R.id.flBaseRoot), true);
        // The model is built after the layouts exist and before initViews, so subclasses can use
        // both there.
        viewModel = generateViewModel();
        initViews(savedInstanceState);
        initListeners();
        // Registered last, so a connection answer never reaches a page whose views and model are
        // not yet set up.
        ActivityLifecycleUtils.add(this);
        MultiSimManager.getInstance(getApplicationContext()).addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every showing while the device is disconnected asks again and counts as an attempt, even
        // past the limit.
        if (!MultiSimManager.getInstance(getApplicationContext()).isDeviceConnected()) {
            requestConnection();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.release();
        }
        // Unregisters in the reverse of onCreate's order, so a destroyed page gets no more
        // answers.
        MultiSimManager.getInstance(getApplicationContext()).removeListener(this);
        ActivityLifecycleUtils.remove(this);
    }

    /**
     * The device's connection state: 0 connected, anything else not connected.
     */
    @Override
    public void onResponse(int status, Object data) {
        if (status == 0) {
            // Success resets the count, so a later drop gets a full 3 attempts again.
            connectAttempts = 0;
            if (socketListener != null) {
                socketListener.onConnectSocket();
            }
        } else if (connectAttempts < MAX_CONNECT_ATTEMPTS) {
            // For example, start, fail, fail, fail makes requests 1, 2 and 3 and then stops until
            // the page resumes.
            requestConnection();
        }
    }

    private void requestConnection() {
        // The count rises before the listener hears it, so the first request reports 1.
        connectAttempts++;
        ApManager.getInstance().useSocket(true);
        if (socketListener != null) {
            socketListener.onConnectingSocket(connectAttempts);
        }
    }

    protected void setConnectSocketCallback(SocketListener listener) {
        socketListener = listener;
    }

    public EsimCustomTitleBar getHwToolbar() {
        return hwToolbar;
    }

    public ProgressDialogFragment showProgressDialog(String message) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(message);
        // Shown under TAG_PROGRESS. Callers dismiss it through the returned dialog.
        dialog.show(getFragmentManager(), "TAG_PROGRESS");
        return dialog;
    }

    public void showNotificationDialog(String title, String message, String negativeText, String positiveText,
                                       DialogInterface.OnClickListener listener) {
        MessageDialogFragment dialog = DialogHelper.createDialog(message, negativeText, positiveText, listener);
        dialog.setTitle(title);
        dialog.show(getFragmentManager(), "TAG_NOTIFICATION");
    }

    public void showNotificationDialog(String message, String positiveText, DialogInterface.OnClickListener listener) {
        // This dialog has no title and no negative button.
        DialogHelper.createDialog(message, null, positiveText, listener).show(getFragmentManager(), "TAG_NOTIFICATION");
    }

    public void showConfirmDialog(String title, String message, String negativeText, String positiveText,
                                  DialogHelper.ConfirmListener listener) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNegativeText(negativeText);
        dialog.setPositiveText(positiveText);
        dialog.setListener(listener);
        dialog.show(getFragmentManager(), "TAG_CONFIRM");
    }

    protected void showDisconnectedDialog() {
        // Confirming closes every page above the manager page, which then shows the device's
        // state.
        DialogHelper.createDialog(getString(StringIds.choose_sim_card_dialog_connection_exception), null,
                getString(StringIds.realize), (dialog, which) -> ActivityLifecycleUtils.jumpToDetailPage())
                .show(getFragmentManager(), "TAG_DEVICE_DISCONNECTED");
    }
}
