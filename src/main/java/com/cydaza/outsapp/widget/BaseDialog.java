/*
 * Base for dialogs anchored to the bottom of the screen. The constructor applies a no-background
 * style and inflates the layout named by getLayoutId. It makes the window transparent, full width
 * and as tall as its content, then calls initViews so subclasses can find their views. Subclasses
 * turn clicks into onDialogResult calls with OK or CANCEL.
 */
package com.cydaza.outsapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cydaza.outsapp.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    protected Context context = null;
    public BaseDialog(Context context, int themeResId) {
        super(context, R.style.no_background_dialog_style);
        this.context = context;
        // getLayoutId runs during construction, so it must not depend on subclass instance state.
        setContentView(getLayoutId());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // initViews runs before subclass field initializers, so a subclass field with an explicit
        // initializer is reset after initViews returns.
        initViews();
    }

    public enum NotType {
        OK,
        CANCEL ,
    }

    public abstract void onDialogResult(NotType type, String data);

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Set by subclasses in initViews; it stays null in those that do not bind a cancel view, which
     * is why click handlers check it.
     */
    protected Button cancelButton = null;
}
