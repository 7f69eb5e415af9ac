/*
 * Logs each activity lifecycle event and counts started activities: a start adds one, a stop
 * subtracts one, and a stop that brings the count to zero sets allStopped. Create, start, resume
 * and save-state events log through logInfo; pause, stop and destroy log through logWarn.
 */
package com.cydaza.outsapp.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifecycleLogger";

    /**
     * For example, starting A then B gives 2, and stopping both brings it back to 0.
     */
    private int activityCount; // 已启动的 Activity 数量

    private boolean allStopped;  // 所有 Activity 都已停止

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogUtil.logInfo(TAG,"onActivityCreated "+ activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++activityCount;
        LogUtil.logInfo(TAG,"onActivityStarted "+ activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.logInfo(TAG,"onActivityResumed "+ activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.logWarn(TAG,"onActivityPaused "+ activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --activityCount;
        if (activityCount == 0)
        {
            // Only ever set to true here, so the flag stays true once the count has first reached
            // zero.
            this.allStopped = true;
        }
        LogUtil.logWarn(TAG,"onActivityStopped "+ activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        LogUtil.logInfo(TAG,"onActivitySaveInstanceState "+ activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.logWarn(TAG,"onActivityDestroyed "+ activity.getClass().getSimpleName());
    }

}
