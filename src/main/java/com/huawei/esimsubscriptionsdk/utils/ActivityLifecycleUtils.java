package com.huawei.esimsubscriptionsdk.utils;

import android.app.Activity;

import com.huawei.esimsubscriptionsdk.view.activities.ESIMServiceManagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The eSIM pages that are open, in the order they were opened.
 */
public final class ActivityLifecycleUtils {
    /**
     * BaseActivity adds each page in onCreate and removes it in onDestroy.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private ActivityLifecycleUtils() {
    }

    public static synchronized void add(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /**
     * Closes every open eSIM page.
     */
    public static synchronized void finishAll() {
        // Loops over a copy, so calls to remove made as pages are destroyed never change the list
        // being iterated.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }

    public static void finishAllActivities() {
        finishAll();
    }

    /**
     * Closes the pages opened above the eSIM manager page, which then shows the device's state.
     */
    public static synchronized void jumpToDetailPage() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            // Every manager page stays open, even if there is more than one. All other pages are
            // finished.
            if (!(activity instanceof ESIMServiceManagerActivity)) {
                activity.finish();
            }
        }
    }
}
