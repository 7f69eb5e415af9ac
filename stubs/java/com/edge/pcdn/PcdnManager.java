/*
 * Stand-in for the vendor PCDN (peer-assisted CDN) SDK, which no registry serves: there is no
 * CDN proxy here, so downloads go to the URL they were given.
 */
package com.edge.pcdn;

import android.content.Context;

public class PcdnManager {
    private static final java.util.Set<String> RUNNING = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Starts the service of the given type; returns its status (0: running). */
    public static int start(Context context, String type, String token, String arg3, String arg4, String arg5) {
        RUNNING.add(type);
        return 0;
    }

    /** Stops the service of the given type; returns its status (0: stopped, 1: was not running). */
    public static int stop(String type) {
        return RUNNING.remove(type) ? 0 : 1;
    }

    /** The address to fetch url through: url itself, as there is no proxy. */
    public static String PCDNAddress(String type, String url) {
        return url;
    }
}
