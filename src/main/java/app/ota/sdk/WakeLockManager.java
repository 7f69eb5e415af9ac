/*
 * Reference-counts requests for one shared partial wake lock. acquire creates and takes the lock
 * when none exists and increments refCount for each non-null context. release frees the lock only
 * when the count is exactly one. Calls must be paired. All state is static, so every caller shares
 * the same lock and counter.
 */
package app.ota.sdk;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockManager {
    private static PowerManager.WakeLock wakeLock;
    private static String logTag = "RsWakeLock";
    private static int refCount = 0;

    public static void acquire(Context context) {
        if (context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (wakeLock == null) {
                // A partial wake lock: the CPU stays on while the screen may turn off.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "aotauaPartialLock");
                if (wakeLock.isHeld()) {
                    wakeLock = null;
                    Logger.e(logTag, "not need to aquire partial wake up");
                } else {
                    Logger.d(logTag, "need to aquire partial wake up");
                    wakeLock.acquire();
                }
            }
            // The count rises on every call with a non-null context, even when the lock already
            // exists.
            refCount++;
        }
    }

    // Only the last remaining holder actually releases the lock.
    public static void release() {
        if (1 == refCount) {
            if (wakeLock != null) {
                if (wakeLock.isHeld()) {
                    // Turning reference counting off lets this single release() free the lock
                    // however many times the platform object was acquired.
                    wakeLock.setReferenceCounted(false);
                    wakeLock.release();
                    wakeLock = null;
                    Logger.d(logTag, "release partial wakelock");
                } else {
                    Logger.d(logTag, "partial wakelock is not held");
                }
            } else {
                Logger.d(logTag, "partial wakelock is null");
            }
        }
        // The count is decremented on every call, including calls that release nothing.
        refCount--;
    }
}
