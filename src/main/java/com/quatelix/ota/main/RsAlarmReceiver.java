/*
 * Handles the repeating check broadcast: on the check action it stores the current time as the
 * last check time, then has the agent's update scheduler run a check at once.
 */
package com.quatelix.ota.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ota.sdk.Logger;
import app.ota.sdk.SharedPrefs;

public class RsAlarmReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Logger.debug("RsAlarmReceiver", "on receive action = " + action);
      if(action.equals("com.quatelix.action.ua.CHECK_REPEAT")) {
         // Stored before the check starts, so scheduleAlarm measures the next interval from this
         // moment.
         SharedPrefs.putString(context, "ua_check_last_time", String.valueOf(System.currentTimeMillis()));
         OtaAgent.getInstance().getUpdateScheduler().checkNow(context);
      }

   }
}
