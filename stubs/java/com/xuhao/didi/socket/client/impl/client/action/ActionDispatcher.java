/*
 * Replacement for the OkSocket library (not served by any registry): the members this app calls.
 */
package com.xuhao.didi.socket.client.impl.client.action;

/** Holds the runnable type in which socket events reach an options' ThreadModeToken. */
public class ActionDispatcher {

    /** One socket event, handed to the receivers when it runs. */
    public static class ActionRunnable implements Runnable {
        private final Runnable event;

        public ActionRunnable(Runnable event) {
            this.event = event;
        }

        @Override
        public void run() {
            event.run();
        }
    }
}
