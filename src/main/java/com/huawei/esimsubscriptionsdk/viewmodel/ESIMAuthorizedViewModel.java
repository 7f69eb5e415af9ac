/*
 * Holds the authorized-page activity and opens the eSIM opening guide for a given IMSI; release
 * has nothing to free.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import android.content.Intent;

import com.huawei.esimsubscriptionsdk.view.activities.ESIMAuthorizedActivity;
import com.huawei.esimsubscriptionsdk.view.activities.ESIMOpenGuideActivity;

public class ESIMAuthorizedViewModel extends BaseViewModel {

    private ESIMAuthorizedActivity mActivity;

    /**
     * A null activity leaves mActivity unset, so openEsimGuide needs a non-null activity passed
     * here.
     */
    public ESIMAuthorizedViewModel(ESIMAuthorizedActivity activity) {
        if (activity == null) {
            return;
        }
        this.mActivity = activity;
    }

    /**
     * 跳转开通eSIM指导页面
     */
    public void openEsimGuide(String simImsi) {
        Intent intent = new Intent(mActivity, ESIMOpenGuideActivity.class);
        intent.putExtra("simImsi", simImsi);
        mActivity.startActivity(intent);
    }

    @Override
    public void release() {
    }
}
