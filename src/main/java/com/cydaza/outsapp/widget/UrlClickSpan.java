/*
 * Clickable text span that holds a URL, passes taps to a SpanClickListener and is drawn without an
 * underline.
 */
package com.cydaza.outsapp.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class UrlClickSpan extends ClickableSpan {
    private String url;
    private SpanClickListener listener;

    public UrlClickSpan(String url, SpanClickListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With a null listener, a tap does nothing.
        if (listener != null) {
            listener.onSpanClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the link color and underline first; only the underline is then turned off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    public interface SpanClickListener {
        void onSpanClick(View widget);
    }
}
