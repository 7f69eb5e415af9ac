/*
 * Last step of the parse chain: a successful parse with a List result is stored as the open-method
 * list in SupportCardQuery, and any other result is ignored.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.util.card.SupportCardQuery;

import java.util.List;

class EsimOpenMethodCallback implements ResponseListener {

    EsimOpenMethodCallback(CardManagerViewModel viewModel) {}

    @Override
    public void onResponse(int errorCode, Object response) {
        if (errorCode == 0 && response instanceof List) {
            SupportCardQuery.setOpenMethodList((List) response);
        }
    }
}
