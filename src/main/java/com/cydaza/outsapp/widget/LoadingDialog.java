/*
 * Shows a non-cancelable dialog at the bottom of the screen with a message and an image animated
 * by its AnimationDrawable background. show registers an AnimationStarter on the image's view tree
 * so the animation starts at the next pre-draw, and hide and dismiss stop it if it is running.
 * refresh calls show only when the dialog is not already showing.
 */
package com.cydaza.outsapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaza.outsapp.R;
import com.cydaza.outsapp.utils.LogUtil;

public class LoadingDialog extends Dialog {
    private static final String TAG = "LoadingDialog";
    private TextView messageView = null;
    private ImageView loadingImage = null;
    public LoadingDialog(Context context) {
        this(context, R.style.no_background_dialog_style);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, R.style.no_background_dialog_style);
        setContentView(R.layout.dialog_loading);
        messageView = (TextView) findViewById(R.id.dialog_update_info);
        loadingImage = (ImageView) findViewById(R.id.progress);
        // Neither the back key nor a touch outside closes it, so callers must dismiss it
        // themselves.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Reapplies the constructor's non-cancelable settings.
     */
    public void disableCancel() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setMessage(String message) {
        if (null == messageView) {
            return;
        }
        messageView.setText(message);
    }

    /**
     * Takes a string resource id.
     */
    public void setMessage(int message) {
        if (null == messageView) {
            return;
        }
        messageView.setText(message);
    }

    /**
     * Keeps the dialog on screen while a request is sent again.
     */
    public void refresh() {
        // Skipping show while the dialog is showing avoids registering another AnimationStarter.
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtil.logInfo(TAG,"dismiss......");
        // The cast needs the progress image's background in the layout to be an AnimationDrawable;
        // any other drawable throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    public void hide() {
        super.hide();
        LogUtil.logInfo(TAG,"hide......");
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    public void show() {
        super.show();
        LogUtil.logInfo(TAG,"show......");
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        // Starting is left to the image's pre-draw callback instead of being done here.
        final AnimationStarter animationStarter = new AnimationStarter(this, animationDrawable);
        loadingImage.getViewTreeObserver().addOnPreDrawListener(animationStarter);
    }
}
