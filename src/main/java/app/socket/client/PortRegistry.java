/*
 * Keeps one process-wide list of port entries, each flagged as in use, and lets callers mark a
 * port as released. The single instance is created eagerly when the class loads and is reached
 * through getInstance.
 */
package app.socket.client;

import com.xuhao.didi.core.utils.SLog;

import java.util.Vector;

/**
 * Registry for socket port tracking.
 */
public final class PortRegistry {
    /**
     * Entries start as in use, and releasePort clears the flag instead of removing the entry.
     */
    static class PortEntry {
        /**
         * Port number.
         */
        public int port;

        /**
         * Whether is in use.
         */
        public boolean inUse = true;
    }

    private final static String tag = PortRegistry.class.getSimpleName() + ": ";
    private Vector<PortEntry> ports;

    private static PortRegistry instance = new PortRegistry();

    private PortRegistry() {
        ports = new Vector<>(10);
    }

    public static PortRegistry getInstance() {
        return instance;
    }

    public void releasePort(int port) {
        // Scans from the end, so the last entry added with this port is the one released. Only
        // that entry changes, and a port not in the list does nothing.
        for (int i = ports.size() - 1; i >= 0; i--) {
            PortEntry entry = ports.get(i);
            if (entry.port == port) {
                SLog.i(tag + "setNoUsed port === > " + entry.port);
                entry.inUse = false;
                ports.set(i, entry);
                return;
            }
        }
    }


}
