/*
 * Shows a consent screen with cancel and agree buttons for the SIM passed in the "simImsi" intent
 * extra. Cancel closes the screen, and agree hands that value to the view model's openEsimGuide.
 * The button row follows the system font scale. After layout, a posted check compares each label's
 * text width with the button's inner width. If either label is too wide, the buttons stack
 * vertically with up to two lines each; otherwise they stay side by side on one line. Stopping
 * resets the row to horizontal, and restarting runs the check again.
 */
package com.huawei.esimsubscriptionsdk.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.esimsubscriptionsdk.LayoutIds;
import com.huawei.esimsubscriptionsdk.StringIds;
import com.huawei.esimsubscriptionsdk.ViewIds;
import com.huawei.esimsubscriptionsdk.utils.DensityUtils;
import com.huawei.esimsubscriptionsdk.utils.LayoutUtils;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.utils.Utils;
import com.huawei.esimsubscriptionsdk.viewmodel.BaseViewModel;
import com.huawei.esimsubscriptionsdk.viewmodel.ESIMAuthorizedViewModel;
import com.huawei.esimsubscriptionsdk.view.activities.base.BaseActivity;
import com.huawei.ui.healthtextview.EsimTextView;
import com.huawei.ui.titlebar.EsimCustomTitleBar;

/**
 * Informed Consent Page
 *
 */
public class ESIMAuthorizedActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ESIMAuthorizedActivity";
    private EsimTextView cancel;
    private EsimTextView agree;
    private ESIMAuthorizedViewModel mConsentViewModel;
    /**
     * Read once in initViews and passed unchanged to openEsimGuide; null if there is no intent or
     * no such extra.
     */
    private String imsi;
    private LinearLayout mButtonLayout;
    /**
     * Taken from the buttons' own layout params in setButtonStyle and changed in place by the
     * posted check; null until setButtonStyle finds LinearLayout params on both buttons.
     */
    private LinearLayout.LayoutParams mAgreeLayoutParams;
    private LinearLayout.LayoutParams mCancelLayoutParams;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_esim_authorized;
    }

    @NonNull
    @Override
    protected BaseViewModel generateViewModel() {
        // Kept in a field as well as returned, because onClick calls openEsimGuide on it directly.
        mConsentViewModel = new ESIMAuthorizedViewModel(this);
        return mConsentViewModel;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        cancel = findViewById(ViewIds.informed_consent_cancel);
        cancel.setOnClickListener(this);
        agree = findViewById(ViewIds.informed_consent_agree);
        agree.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            imsi = intent.getStringExtra("simImsi");
        }
        mButtonLayout = findViewById(ViewIds.sim_bottom_button);
        // Runs after mButtonLayout is found, because the posted check changes that layout's
        // orientation.
        setButtonStyle();
    }

    @Override
    public void onClick(View v) {
        // When isFastClick reports a repeated tap, the click is ignored, so finish or
        // openEsimGuide is not triggered twice.
        if (Utils.isFastClick()) {
            return;
        }

        // Only cancel and agree register this listener, so the else branch is reached by agree.
        if (v.getId() == (ViewIds.informed_consent_cancel)) {
            finish();
        } else {
            mConsentViewModel.openEsimGuide(imsi);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EsimCustomTitleBar hwToolbar = getHwToolbar();
        if (hwToolbar != null) {
            hwToolbar.setTitleText(getString(StringIds.informed_sim_message));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop need one line");
        // Returns to a horizontal, one-line layout on stop; onRestart runs setButtonStyle again,
        // whose next layout pass decides again whether stacking is needed.
        resetButtonStyle();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setButtonStyle();
    }

    private void setButtonStyle() {
        ViewGroup.LayoutParams cancelParams = cancel.getLayoutParams();
        ViewGroup.LayoutParams agreeParams = agree.getLayoutParams();
        // Styling applies only when both buttons sit in LinearLayout cancelParams; otherwise no font or
        // layout change is made and the stored cancelParams stay null.
        if (agreeParams instanceof LinearLayout.LayoutParams && cancelParams instanceof LinearLayout.LayoutParams) {
            mAgreeLayoutParams = (LinearLayout.LayoutParams) agreeParams;
            mCancelLayoutParams = (LinearLayout.LayoutParams) cancelParams;
            float fontScale = Utils.getFontScale(this);
            Logger.info(TAG, "setButtonStyle fontScale: " + fontScale);
            // At a font scale of 2 or more, labels are fixed at 32dp so they stop growing with the
            // system scale; below that they use 16sp and also get applyDimensions.
            if (fontScale >= 2f) {
                cancel.applyTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
                agree.applyTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
            } else {
                cancel.applyTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                agree.applyTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                cancel.applyDimensions(16, 2, TypedValue.COMPLEX_UNIT_SP);
                agree.applyDimensions(16, 2, TypedValue.COMPLEX_UNIT_SP);
            }
            // Posted so the width check runs after the buttons have been laid out and getWidth
            // returns a measured size.
            cancel.post(new Runnable() {
                @Override
                public void run() {
                    // The usable width is the cancel width minus twice its left padding, compared
                    // with the wider of the two labels; for example, a 300px button with 24px
                    // padding leaves 252px, so a 260px label in either button stacks both.
                    if (cancel.getWidth() - 2 * (cancel.getPaddingLeft()) <
                        Math.max(cancel.getPaint().measureText(cancel.getText().toString()),
                            agree.getPaint().measureText(agree.getText().toString()))) {
                        // need two lines
                        Logger.info(TAG, "need two lines");
                        mButtonLayout.setOrientation(LinearLayout.VERTICAL);
                        // When stacked, each button gets a 24dp bottom margin, and the side gaps
                        // between them are cleared.
                        mAgreeLayoutParams.setMargins(0, 0, 0,
                            DensityUtils.dipToPx(ESIMAuthorizedActivity.this, 24f));
                        mCancelLayoutParams.setMargins(0, 0, 0,
                            DensityUtils.dipToPx(ESIMAuthorizedActivity.this, 24f));
                        mAgreeLayoutParams.setMarginStart(0);
                        mCancelLayoutParams.setMarginEnd(0);
                        agree.setMaxLines(2);
                        cancel.setMaxLines(2);
                        // The changed params are set back on both buttons so the new margins take
                        // effect.
                        LayoutUtils.adjustButtonsLayout(cancel, agree, mButtonLayout);
                        agree.setLayoutParams(mAgreeLayoutParams);
                        cancel.setLayoutParams(mCancelLayoutParams);
                        return;
                    }
                    // Both labels fit, so the horizontal single-line row is kept or restored.
                    resetButtonStyle();
                }
            });
        }
    }

    private void resetButtonStyle() {
        // Changes only orientation and line limits; it is called from onStop and when the posted
        // check finds that the labels fit.
        mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        agree.setMaxLines(1);
        cancel.setMaxLines(1);
    }
}
