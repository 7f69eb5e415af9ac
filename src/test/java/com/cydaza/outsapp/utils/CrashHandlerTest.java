package com.cydaza.outsapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.nio.file.Files;

/**
 * LazyLoad.ON delays creating the application until getApplication. The crash handler is then
 * installed after the test's own default handler, and keeps that handler as the previous one.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionWritesTheTraceAndReachesThePreviousHandler() throws Exception {
        Throwable[] seen = new Throwable[1];
        // The runner's handler is saved and restored in finally, so later tests do not keep the
        // lambda.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
        try {
            // OdmApplication.onCreate installs the crash handler
            Application app = RuntimeEnvironment.getApplication();
            RuntimeException crash = new IllegalStateException("boom");
            Thread worker = new Thread(() -> {
                throw crash;
            }, "worker-7");
            worker.start();
            // The uncaught handler runs on the worker before it ends, so after join the trace file
            // already exists.
            worker.join();

            // The same exception reaching seen shows that the crash handler passes crashes on to
            // the previous handler.
            assertSame(crash, seen[0]);
            File[] traces = new File(Environment.getExternalStorageDirectory(),
                    app.getPackageName() + "/crash_info").listFiles();
            assertEquals(1, traces.length);
            // Only one file, named from the crash time as yyyy-MM-dd_HH-mm-ss.trace.
            assertTrue(traces[0].getName(), traces[0].getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.trace"));
            String text = new String(Files.readAllBytes(traces[0].toPath()));
            assertTrue(text, text.contains("thread : worker-7"));
            assertTrue(text.contains("APP Version :1.0.0_1"));
            assertTrue(text.contains("OS version :"));
            assertTrue(text.contains("Model : "));
            assertTrue(text.contains("java.lang.IllegalStateException: boom"));
            assertTrue(text.contains("at com.cydaza.outsapp.utils.CrashHandlerTest.uncaughtException"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
