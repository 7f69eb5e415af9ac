package com.huawei.esimsubscriptionsdk.view.activities;

import com.cydaza.outsapp.R;
import com.huawei.esimsubscriptionsdk.view.activities.base.BaseActivity;
import com.huawei.esimsubscriptionsdk.viewmodel.BaseViewModel;
import com.huawei.esimsubscriptionsdk.viewmodel.SimInlineCmccOpenViewModel;

/**
 * The page for opening a CMCC eSIM inside the app, a web view.
 */
public class SimInlineCmccOpenActivity extends BaseActivity {

    @Override
    protected BaseViewModel generateViewModel() {
        // Everything beyond the layout comes from this view model and BaseActivity.
        return new SimInlineCmccOpenViewModel(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sim_inline_cmcc_open;
    }
}
