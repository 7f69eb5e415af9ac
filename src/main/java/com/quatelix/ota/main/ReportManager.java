/*
 * Sends one result report at a time to the server through RsOtaSession on an AsyncTask, telling
 * the listener when it starts and how it ended. A report asked for while another is in flight is
 * dropped with a log line and no listener call. After a successful report, if the stored next
 * check cycle differs from the last one, it records the new cycle and restarts the scheduler's
 * alarm.
 */
package com.quatelix.ota.main;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import app.update.api.ReportListener;
import app.ota.session.RsOtaSession;
import app.ota.sdk.Logger;

/**
 * classApi
 * class_name:ReportManager
 * package:com.quatelix.ota.main
 * classapi describe:
 * upload ota status
 */
public class ReportManager {
    // report listener
    private ReportListener listener = null;
    // set while a report is running
    private boolean reporting = false;


    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    public void reportImmediately(Context context, String correlator, String key, int result) {
        // The flag clears only in onPostExecute, so no second report can start until the first
        // one's result reaches the main thread.
        if(reporting) {
            Logger.error("RsReportManager", "last report has not finished!");
            return;
        }

        reporting = true;
        Logger.info("RsReportManager", "reportImmediately");
        if(null != listener)
            listener.onStart();
        new ReportTask(context, correlator, key, result).execute();
    }

    private class ReportTask extends AsyncTask<Void, Void, Boolean> {
        WeakReference<Context> contextRef = null;
        String correlator = null;
        String key = null;
        /**
         * Always replaced by the constructor, so 1602 is never what gets sent.
         */
        int code = 1602;

        ReportTask(Context context, String correlator, String key, int code) {
            contextRef = new WeakReference<Context>(context);
            this.correlator = correlator;
            this.key = key;
            this.code = code;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The referenced context may already be collected, in which case reportResult receives
            // null.
            return (null == contextRef ? false : RsOtaSession.reportResult(contextRef.get(), correlator,
                    key, code));
        }

        @Override
        protected void onPostExecute(Boolean result) {
            reporting = false;
            if(result) {
                Context context = (null == contextRef ? null : contextRef.get());
                if(null == context)
                    return;

                // update cycle
                int lastCycle = OtaAgent.getInstance().getCheckCycle().getLastCheckCycle(context);
                int nextCycle = OtaAgent.getInstance().getCheckCycle().getNextCheckCycle(context);
                // Example: last 480 and next 60 stores 60 as last and restarts the alarm; equal
                // values leave the alarm untouched.
                if(lastCycle != nextCycle) {
                    OtaAgent.getInstance().getCheckCycle().saveLastCheckCycle(context, nextCycle);
                    OtaAgent.getInstance().getUpdateScheduler().stopAlarm(context);
                    OtaAgent.getInstance().getUpdateScheduler().startAlarm(context);
                }
            }

            if(null != listener) {
                // A failed report gives the listener -1, not a server code.
                if(result)
                    listener.onSuccess();
                else
                    listener.onFailed(-1);
            }
            super.onPostExecute(result);
        }
    }
}
