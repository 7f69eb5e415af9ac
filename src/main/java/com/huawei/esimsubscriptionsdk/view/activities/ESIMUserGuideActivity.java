package com.huawei.esimsubscriptionsdk.view.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.cydaza.outsapp.R;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.view.activities.base.BaseActivity;
import com.huawei.esimsubscriptionsdk.viewmodel.BaseViewModel;
import com.huawei.esimsubscriptionsdk.viewmodel.ESIMUserGuideViewModel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The eSIM user guide: a page bundled with the app (res/raw/esim_user_guide.html).
 */
public class ESIMUserGuideActivity extends BaseActivity {

    @Override
    protected BaseViewModel generateViewModel() {
        return new ESIMUserGuideViewModel(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_esim_user_guide;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.eSIM_user_guide_webView);
        // The guide is read from the app's raw resources, and the stream is closed by
        // try-with-resources.
        try (InputStream in = getResources().openRawResource(R.raw.esim_user_guide)) {
            // A null base URL loads the page as about:blank, so relative links in it resolve
            // against nothing.
            webView.loadDataWithBaseURL(null, new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    "text/html", "utf-8", null);
        } catch (IOException e) {
            // If the file cannot be read, the page still opens with an empty web view.
            Logger.error("ESIMUserGuideActivity", "read user guide failed");
        }
    }
}
