/*
 * Non-cancelable privacy consent dialog. initViews marks the part of the content that matches the
 * link string as a URL span, then replaces each URL span with an UrlClickSpan, so a tap calls that
 * span's listener instead of opening the URL. Acceptance is a boolean preference under a fixed
 * key, read by isPrivacyAccepted and written by savePrivacyAccepted. OK and cancel clicks go to
 * the subclass's onDialogResult.
 */
package com.cydaza.outsapp.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydaza.ap.SPUtils;
import com.cydaza.outsapp.R;

public abstract class PrivacyDialog extends BaseDialog {
    private Button okButton;
    private TextView linkTextView;

    public PrivacyDialog(Context context) {
        this(context, 0);
    }

    /**
     * Returns false until savePrivacyAccepted has run; both methods must use the same key.
     */
    public boolean isPrivacyAccepted(Context context) {
        return SPUtils.getBoolean(context, "tips_privacy_key", false);
    }

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void savePrivacyAccepted(Context context) {
        SPUtils.putBoolean(context, "tips_privacy_key", true);
    }

    @Override
    protected void initViews() {
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = findViewById(R.id.cancel);
        linkTextView = findViewById(R.id.dialog_privacy_content);

        // context is assigned in BaseDialog's constructor before it calls initViews, so it is set
        // here.
        String contentString = context.getString(R.string.tips_privacy_content);
        String clickString = context.getString(R.string.tips_privacy_link);
        // The link string must occur in the content string; otherwise indexOf gives -1 and setSpan
        // throws on the negative start.
        int index = contentString.indexOf(clickString);
        SpannableString spanString = new SpannableString(contentString);
        URLSpan mURLSpan = new URLSpan("https://www.company.example/zh-CN/015gtxk/Privacynotoriety.html");
        spanString.setSpan(mURLSpan, index, index + clickString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkTextView.setText(spanString);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = linkTextView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) linkTextView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The builder copies the text together with its spans; clearSpans removes those spans
            // so only the replacements remain.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                UrlClickSpan myURLSpan = new UrlClickSpan(url.getURL(), (widget) -> {
                    // 链接点击时回调事件
                });
                // Each replacement covers the same range as the original span, read from sp.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            linkTextView.setText(style);
        }

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (null != okButton && view.getId() == okButton.getId()) {
            onDialogResult(NotType.OK, "");
        } else if (null != cancelButton && view.getId() == cancelButton.getId()) {
            onDialogResult(NotType.CANCEL, "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy;
    }
}
