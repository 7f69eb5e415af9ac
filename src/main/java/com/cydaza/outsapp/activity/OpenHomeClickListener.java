/*
 * Opens HomeActivity from MainActivity when the bound view is clicked, using an explicit intent
 * started with the activity as context; the clicked view is not used.
 */
package com.cydaza.outsapp.activity;

import android.content.Intent;
import android.view.View;

class OpenHomeClickListener implements View.OnClickListener {

    final MainActivity activity;

    OpenHomeClickListener(MainActivity  mainActivity) {
        this.activity=mainActivity;
    }

    @Override
    public void onClick(View view) {
        Intent activityIntent = new Intent(activity, HomeActivity.class);
        activity.startActivity(activityIntent);
    }
}
