package com.cydaza.outsapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper (where socket and host callbacks land) until a condition holds. */
public final class MainLooper {
    private MainLooper() {
    }

    public static void runUntil(String what, BooleanSupplier condition) {
        // Each turn also sleeps 20 ms of real time, so a wait ends after at most about 750 turns.
        // With this step that is 15 s of looper time.
        runUntil(what, condition, Duration.ofMillis(20));
    }

    /** The same, moving the clock by step at each turn, for waits measured in seconds. */
    public static void runUntil(String what, BooleanSupplier condition, Duration step) {
        // This is a wall-clock limit. The looper's clock moves only through idleFor and does not
        // count here.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
