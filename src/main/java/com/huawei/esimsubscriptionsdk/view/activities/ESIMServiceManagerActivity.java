package com.huawei.esimsubscriptionsdk.view.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydaza.outsapp.R;
import com.huawei.esimsubscriptionsdk.LayoutIds;
import com.huawei.esimsubscriptionsdk.StringIds;
import com.huawei.esimsubscriptionsdk.callback.SocketListener;
import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.view.activities.base.BaseActivity;
import com.huawei.esimsubscriptionsdk.viewmodel.BaseViewModel;
import com.huawei.esimsubscriptionsdk.viewmodel.ESIMServiceManagerViewModel;

/**
 * The eSIM manager page that Home opens: loading while the device is asked, then the start page
 * (no eSIM on the device), the re-open page (stored credentials match the device) or the reset
 * page (the device holds a profile). Leaving it keeps Home open (RESULT_OK).
 */
public class ESIMServiceManagerActivity extends BaseActivity implements SocketListener {
    private ESIMServiceManagerViewModel model;

    @Override
    protected BaseViewModel generateViewModel() {
        model = new ESIMServiceManagerViewModel(this);
        return model;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sim_service_loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set at once, so leaving through back or the title bar's button also reports RESULT_OK to
        // Home.
        setResult(RESULT_OK);
        // Without this callback, a connection made while the page is shown would never refresh it.
        setConnectSocketCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BaseActivity.onResume has already asked for a connection if none exists. Until it
        // answers, the loading page shows and onConnectSocket replaces it.
        if (MultiSimManager.getInstance(getApplicationContext()).isDeviceConnected()) {
            model.refreshPage();
        } else {
            showLoadingPage();
        }
    }

    @Override
    public void onConnectSocket() {
        model.refreshPage();
    }

    /**
     * After the last attempt the page asks the device anyway, which ends in the disconnected
     * dialog.
     */
    @Override
    public void onConnectingSocket(int attempt) {
        // Uses >= because each onResume while disconnected keeps counting, so the attempt number
        // can pass 3.
        if (attempt >= 3) {
            model.refreshPage();
        }
    }

    private View setPage(int layoutResId) {
        ViewGroup root = findViewById(R.id.flBaseRoot);
        // Clears whatever is shown, including the loading layout that BaseActivity inflated in
        // onCreate.
        root.removeAllViews();
        return getLayoutInflater().inflate(layoutResId, root, true);
    }

    public void showLoadingPage() {
        setPage(R.layout.activity_sim_service_loading);
    }

    public void showPage() {
        // The reset layout comes first. Otherwise the start layout serves both the start page and,
        // with page state 2, the re-open page.
        if (model.getLayoutResId() == LayoutIds.activity_sim_service_reset) {
            View page = setPage(LayoutIds.activity_sim_service_reset);
            ((TextView) page.findViewById(R.id.esim_manager_content_title)).setText(
                    String.format(getString(StringIds.esim_reset_enabled_service_text), model.getDisplayImsi()));
            ((TextView) page.findViewById(R.id.esim_enable_status)).setText(getString(R.string.esim_enable_status)
                    + getString(model.isEsimEnabled() ? R.string.esim_status_enabled : R.string.esim_status_disabled));
            page.findViewById(R.id.esim_service_reset).setOnClickListener(v -> model.showResetConfirmDialog());
            model.bindTipsView(page.findViewById(R.id.esim_usage_guide_reset));
            return;
        }
        View page = setPage(LayoutIds.activity_sim_service_start);
        boolean reopen = model.getPageState() == 2;
        // Exactly one of the start button and the re-enable group is visible.
        page.findViewById(R.id.esim_service_start).setVisibility(reopen ? View.GONE : View.VISIBLE);
        page.findViewById(R.id.esim_re_enable).setVisibility(reopen ? View.VISIBLE : View.GONE);
        page.findViewById(R.id.esim_service_start).setOnClickListener(v -> model.openService());
        // Re-enable and re-download both lead to the same result page.
        page.findViewById(R.id.esim_service_re_enable).setOnClickListener(v -> model.openEsimResultPage());
        page.findViewById(R.id.esim_re_download).setOnClickListener(v -> model.openEsimResultPage());
        model.bindTipsView(page.findViewById(R.id.esim_usage_guide_start));
    }

    public void jumpToHomePage() {
        // Set again because finish delivers whatever result was set last.
        setResult(RESULT_OK);
        finish();
    }
}
