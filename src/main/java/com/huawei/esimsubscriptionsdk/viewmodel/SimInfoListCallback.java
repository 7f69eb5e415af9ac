/*
 * First step of the parse chain started by parseSimInfoXml. A successfully parsed list is stored
 * in SupportCardQuery, and then the open-method parse always starts, even after a failure.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.util.card.SupportCardQuery;

import java.util.List;

class SimInfoListCallback implements ResponseListener {
    final CardManagerViewModel viewModel;

    SimInfoListCallback(CardManagerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(int errorCode, Object response) {
        if (errorCode == 0 && response instanceof List) {
            SupportCardQuery.setSimInfoList((List) response);
        }
        viewModel.parseEsimOpenMethodXml();
    }
}
