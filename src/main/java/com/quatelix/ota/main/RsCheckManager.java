/*
 * Runs update checks on demand or from a repeating AlarmManager alarm. scheduleAlarm registers an
 * RsAlarmReceiver for the check action and sets a wakeup alarm, with the first firing derived from
 * the last check time kept in shared preferences. checkNow starts a CheckTask, which asks
 * RsOtaSession for an update package off the main thread. In onPostExecute the task reports to the
 * CheckCallback and may reschedule the alarm. The checking and cancelRequested flags are shared
 * between checkNow and the task and are reset when each task finishes.
 */
package com.quatelix.ota.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import app.update.api.CheckCallback;
import app.ota.session.NetworkChecker;
import app.ota.session.RsOtaSession;
import app.ota.sdk.Logger;
import app.ota.sdk.SharedPrefs;
import app.ota.sdk.StringUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

public class RsCheckManager {
   /**
    * Non-null only while this instance has the receiver registered; cancelAlarm does nothing while
    * it is null.
    */
   private RsAlarmReceiver alarmReceiver = null;
   private CheckCallback callback = null;
   /**
    * Read in onPostExecute to report a cancel rather than a failure; cleared when each task ends.
    */
   private boolean cancelRequested = false;
   /**
    * True from checkNow until the task's onPostExecute, so a second checkNow in that window starts
    * no second task.
    */
   private boolean checking = false;

   /**
    * Acts only if this instance registered a receiver. Clearing ua_check_last_time means the next
    * scheduleAlarm finds no last time and first fires a full interval from now.
    */
   private void cancelAlarm(Context context) {
      if(context != null) {
         if(this.alarmReceiver != null) {
            Logger.debug("RsCheckManager", "cancel alarm");
            // Must match the scheduled intent, package included, to cancel it.
            Intent intent = new Intent("com.quatelix.action.ua.CHECK_REPEAT");
            intent.setPackage(context.getPackageName());
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 0);
            ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).cancel(broadcast);
            SharedPrefs.putString(context, "ua_check_last_time", null);
            context.unregisterReceiver(this.alarmReceiver);
            this.alarmReceiver = null;
         }
      }

   }

   /**
    * The receiver is registered only once; a registration failure is logged and scheduling still
    * goes ahead. interval is cast to long before multiplying so large values do not overflow int:
    * 40,000 minutes is 2,400,000,000 ms, above Integer.MAX_VALUE.
    */
   private void scheduleAlarm(Context context, int interval) {
      if(context == null) {
         return;
      }
      Logger.debug("RsCheckManager", "start alarm interval = " + interval);
      try {
         if(this.alarmReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quatelix.action.ua.CHECK_REPEAT");
            this.alarmReceiver = new RsAlarmReceiver();
            context.registerReceiver(this.alarmReceiver, filter);
         }
      } catch (Exception e) {
         Logger.debug("RsCheckManager", "registerReceiver exception");
         e.printStackTrace();
      }
      // interval is given in minutes
      long intervalMillis = (long) interval * 60 * 1000;
      String lastCheckTime = SharedPrefs.getString(context, "ua_check_last_time");
      long triggerAt;
      // Example with interval 60: intervalMillis is 3,600,000. A stored last time T gives a first
      // trigger at T + 3,600,000, or now if that moment has passed; with no stored time the first
      // trigger is one hour from now. A stored value that is not a decimal number makes
      // Long.parseLong throw NumberFormatException, which is not caught here.
      if(StringUtils.isEmpty(lastCheckTime)) {
         Logger.debug("RsCheckManager", "last check time is null, get current system time");
         triggerAt = System.currentTimeMillis() + intervalMillis;
      } else {
         Logger.debug("RsCheckManager", "last check time is " + lastCheckTime);
         triggerAt = Long.parseLong(lastCheckTime) + intervalMillis;
         if(triggerAt < System.currentTimeMillis()) {
            Logger.debug("RsCheckManager", "the check time is arrived, execute right now!");
            triggerAt = System.currentTimeMillis();
         } else {
            Logger.debug("RsCheckManager", "the check time is not arrived!");
         }
      }
      // Built as in cancelAlarm, with the same action, package, request code 0 and flags 0, so the
      // two PendingIntents match. RTC_WAKEUP fires at wall-clock triggerAt and then every
      // intervalMillis.
      Intent intent = new Intent("com.quatelix.action.ua.CHECK_REPEAT");
      intent.setPackage(context.getPackageName());
      PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 0);
      ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, intervalMillis, broadcast);
   }

   public void stopAlarm(Context context) {
      this.cancelAlarm(context);
   }

   /**
    * While a check runs, onCheckStarted is still reported but no task starts, and only the running
    * task reports a result. Each started task runs on a newly created cached thread pool rather
    * than AsyncTask's default executor.
    */
   public void checkNow(Context context) {
      if(this.checking) {
         Logger.error("RsCheckManager", "last check has not finished!");
         if(this.callback != null) {
            this.callback.onCheckStarted();
         }

      } else {
         this.checking = true;
         Logger.debug("RsCheckManager", "checkImmediately");
         if(this.callback != null) {
            this.callback.onCheckStarted();
         }

         (new RsCheckManager.CheckTask(context)).executeOnExecutor(Executors.newCachedThreadPool());
      }
   }

   public void setCallback(CheckCallback callback) {
      this.callback = callback;
   }

   /**
    * The cycle is read from the agent on every call, so a changed next cycle takes effect the next
    * time the alarm starts.
    */
   public void startAlarm(Context context) {
      int cycle = OtaAgent.getInstance().getCheckCycle().getNextCheckCycle(context);
      // Use the default cycle when no next cycle has been set.
      if(CheckCycleManager.fallbackCycle == cycle) {
         cycle = OtaAgent.getInstance().getCheckCycle().getCheckCycle();
      }

      this.scheduleAlarm(context, cycle);
   }

   private class CheckTask extends AsyncTask<Void, Void, Boolean> {
      /**
       * Weak so that the pending task does not keep the context reachable; get() returns null once
       * the context is collected.
       */
      WeakReference<Context> contextRef = null;
      RsFwUpdatePackage updatePackage = null;

      CheckTask(Context context) {
         this.contextRef = new WeakReference<>(context);
      }

      @Override
      protected Boolean doInBackground(Void... params) {
         if(this.contextRef != null) {
            // Runs on the worker thread. The result, possibly null, is kept in updatePackage for
            // onPostExecute.
            this.updatePackage = RsOtaSession.checkUpdate(this.contextRef.get());
         }

         return this.updatePackage != null;
      }

      /**
       * Runs on the main thread after doInBackground. When nothing was found, the branch order
       * matters: a requested cancel is reported first; without a network connection the failure
       * code is 905; only with a connection is it the generic -1.
       */
      @Override
      protected void onPostExecute(Boolean found) {
         Context context;
         if(this.contextRef != null) {
            context = this.contextRef.get();
         } else {
            context = null;
         }

         // If the context is gone, the flags are reset and no callback is made.
         if(context == null) {
            RsCheckManager.this.checking = false;
            RsCheckManager.this.cancelRequested = false;
            return;
         }

         if(RsCheckManager.this.callback != null) {
            if(found) {
               if(this.updatePackage.isDataValid()) {
                  RsCheckManager.this.callback.onCheckResult(this.updatePackage);
               } else {
                  RsCheckManager.this.callback.onCheckResult(this.updatePackage);
               }

               // Reschedule the alarm when the check cycle has changed.
               int lastCycle = OtaAgent.getInstance().getCheckCycle().getLastCheckCycle(context);
               int nextCycle = OtaAgent.getInstance().getCheckCycle().getNextCheckCycle(context);
               // Saving nextCycle as the last cycle first means a later check with the same next
               // cycle skips this block. stopAlarm clears the stored last time, so the restarted
               // alarm first fires a full new cycle from now. This runs only when a callback is
               // set, because it sits inside the callback check.
               if(lastCycle != nextCycle) {
                  OtaAgent.getInstance().getCheckCycle().saveLastCheckCycle(context, nextCycle);
                  RsCheckManager.this.stopAlarm(context);
                  RsCheckManager.this.startAlarm(context);
               }
            } else if(RsCheckManager.this.cancelRequested) {
               RsCheckManager.this.callback.onCheckCanceled();
            } else if(!NetworkChecker.getInstance().isNetworkConnected(context)) {
               RsCheckManager.this.callback.onCheckFailed(905);
            } else {
               RsCheckManager.this.callback.onCheckFailed(-1);
            }
         }

         // Cleared on every path that reaches here, so the next checkNow can start a task.
         RsCheckManager.this.checking = false;
         RsCheckManager.this.cancelRequested = false;
         super.onPostExecute(found);
      }
   }
}
