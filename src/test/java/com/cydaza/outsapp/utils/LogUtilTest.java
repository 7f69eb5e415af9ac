package com.cydaza.outsapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    @Test
    public void logLinesReachLogcatAndTheCsvFile() throws Exception {
        // OdmApplication.onCreate has run LogUtil.init
        Application app = RuntimeEnvironment.getApplication();
        LogUtil.logInfo("Home", "state %d", 3);
        LogUtil.logWarn("Net", "lost");
        LogUtil.formatMessage("Ota", "50% done, \"fast\"");

        List<ShadowLog.LogItem> logcat = ShadowLog.getLogsForTag("OdmRepApp_Log");
        // Only the last three entries are checked, since the tag may hold earlier lines.
        logcat = logcat.subList(logcat.size() - 3, logcat.size());
        // logInfo reaches logcat at DEBUG level and logWarn at ERROR level.
        assertEquals(Log.DEBUG, logcat.get(0).type);
        // the caller's file and line come first
        assertTrue(logcat.get(0).msg, logcat.get(0).msg.matches("\\(LogUtilTest.java:\\d+\\) Home: state 3"));
        assertEquals(Log.ERROR, logcat.get(1).type);
        assertTrue(logcat.get(2).msg.endsWith("Ota: 50% done, \"fast\""));

        File csv = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/log_info/logs_0.csv");
        List<String> lines = null;
        // The CSV line appears later than the logcat line. This polls every 50 ms for up to 100
        // tries (5 s), until the last line is the Ota message.
        for (int i = 0; i < 100 && (lines == null || !lines.get(lines.size() - 1).contains("Ota:")); i++) {
            Thread.sleep(50);
            lines = csv.exists() ? Files.readAllLines(csv.toPath()) : null;
        }
        lines = lines.subList(lines.size() - 3, lines.size());
        // Each line holds a number, the date and time, the level, an empty field and the quoted
        // message.
        assertTrue(lines.get(0), lines.get(0).matches("\\d+,\\d{4}\\.\\d\\d\\.\\d\\d [\\d:.]+,DEBUG,,\"Home: state 3\""));
        assertTrue(lines.get(1).endsWith(",ERROR,,\"Net: lost\""));
        // quotes in the message are doubled, so the comma stays inside the field
        assertTrue(lines.get(2).endsWith(",DEBUG,,\"Ota: 50% done, \"\"fast\"\"\""));
    }
}
