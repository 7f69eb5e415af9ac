/*
 * Click handler for MainActivity that shows a short toast, logs the click and then opens
 * GotoActivity with an explicit intent.
 */
package com.cydaza.outsapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cydaza.outsapp.utils.LogUtil;

class GotoActivityClickListener implements View.OnClickListener {

    final MainActivity activity;

    GotoActivityClickListener(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        Toast.makeText(activity.getApplicationContext(), "GotoActivity setOnClickListener", Toast.LENGTH_SHORT)
                .show();
        LogUtil.formatMessage(activity.TAG, "GotoActivity setOnClickListener");
        // The activity itself is the context, so the new screen starts in its task.
        Intent intent = new Intent(activity, GotoActivity.class);
        activity.startActivity(intent);
    }
}
