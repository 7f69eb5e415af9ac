/*
 * An empty view model for the user guide page: it keeps no state, and release frees nothing.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import com.huawei.esimsubscriptionsdk.view.activities.ESIMUserGuideActivity;

public class ESIMUserGuideViewModel extends BaseViewModel {

    public ESIMUserGuideViewModel(ESIMUserGuideActivity activity) {
    }

    @Override
    public void release() {
    }
}
