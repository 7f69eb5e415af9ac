package com.cydaza.outsapp.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import app.ota.session.HttpPoster;
import app.ota.session.OtaSession;
import app.ota.session.RsOtaSession;

import com.cydaza.outsapp.MainLooper;
import com.cydaza.socket.data.Protocol;
import com.quatelix.ota.main.OtaAgent;
import com.quatelix.ota.main.RsFwUpdatePackage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.DeviceStandIn;
import standin.OtaServerStandIn;

/**
 * OTA check, download, resume, failure codes and reports against OtaServerStandIn, plus the
 * parsers of both session kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdateTest {
    private OtaServerStandIn server;
    private byte[] firmware;
    private Application app;
    /**
     * Copy-on-write, so callbacks can add while the test's waits read.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<long[]> progress = new CopyOnWriteArrayList<>();
    private RsFwUpdatePackage found;
    /** Reports the server accepted, as the app's report listener hears of them. */
    private int reportsDone;

    /**
     * Registered on the OtaUpdateManager singleton in every setUp.
     */
    private final OtaCallbackAdapter listener = new OtaCallbackAdapter() {
        @Override
        public void onUpdatePackageFound(RsFwUpdatePackage updatePackage) {
            found = updatePackage;
            events.add("found");
        }

        @Override
        public void onSizeProgress(long total, long done) {
            progress.add(new long[]{total, done});
        }

        @Override
        public void onDownloadFailed(int reason) {
            events.add("failed " + reason);
        }

        @Override
        public void onDownloadSucceeded() {
            events.add("downloaded");
        }

        @Override
        public void onReportSucceeded() {
            reportsDone++;
        }
    };

    @Before
    public void setUp() throws Exception {
        // 300 KiB = 307200 bytes, random so that misplaced or wrong bytes show. The seed makes
        // them the same on every run.
        firmware = new byte[300 * 1024];
        new Random(7).nextBytes(firmware);
        Path file = Files.createTempFile("firmware", ".bin");
        Files.write(file, firmware);
        server = new OtaServerStandIn(file, "V1.1.0", "bug fixes");
        // Set before any check, so the agent asks this server.
        System.setProperty("odm.ota.server", server.address());
        app = RuntimeEnvironment.getApplication();
        OtaUpdateManager.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** What IBaseActivity.initOta does with the device's 45/10 answer. */
    private void configureFor(String deviceVersion) {
        DeviceStandIn device = new DeviceStandIn();
        device.firmwareVersion = deviceVersion;
        byte[] reply = device.answerMain((byte) 45, (byte) 10);
        OtaUpdateManager.getInstance().setConfigProvider(new OtaConfigProvider(app, Protocol.parseBytes(reply)));
    }

    /**
     * Clears events first, so the wait ends on this check's own first event.
     */
    private void check() {
        events.clear();
        OtaAgent.getInstance().checkNow(app);
        MainLooper.runUntil("check", () -> !events.isEmpty());
    }

    private File updateBin() {
        return new File(app.getCacheDir(), "update.bin");
    }

    /**
     * The request carries the device's sn with an "SN:" prefix as devid, and its version as swv. A
     * device already on V1.1.0 gets a package that is not valid.
     */
    @Test
    public void checkFindsANewerFileAndNothingForTheSameVersion() throws Exception {
        configureFor("V1.0.0");
        check();
        assertEquals("found", events.get(0));
        assertTrue(found.isDataValid());
        assertEquals("V1.1.0", found.getVersion());
        assertEquals(firmware.length, found.getSize());
        assertEquals("bug fixes", found.getDescription());

        JSONObject request = server.requests.get(0);
        assertEquals("A1.0", request.getString("version"));
        assertEquals("FUMO-REQ", request.getString("session"));
        assertEquals("SN:" + new DeviceStandIn().sn, request.getString("devid"));
        assertEquals("V1.0.0", request.getString("swv"));
        assertEquals("CPE-O1", request.getString("mod"));
        assertEquals("CYDAZA", request.getString("man"));
        assertEquals("CMCC", request.getString("operator"));
        assertEquals(app.getPackageName(), request.getJSONObject("carrier").getString("pkgname"));

        configureFor("V1.1.0");
        check();
        assertFalse(found.isDataValid());
    }

    @Test
    public void downloadWritesTheFileChecksItAndReports() throws Exception {
        configureFor("V1.0.0");
        check();
        assertTrue(OtaAgent.getInstance().startOtaDownload(app, found));
        // Also stops on any second event, so a failure shows up in the assertion below instead of
        // as a timeout.
        MainLooper.runUntil("download", () -> events.contains("downloaded") || events.size() > 1);
        assertEquals("downloaded", events.get(1));
        assertArrayEquals(firmware, Files.readAllBytes(updateBin().toPath()));
        long[] last = progress.get(progress.size() - 1);
        assertEquals(firmware.length, last[0]);
        assertEquals(firmware.length, last[1]);
        // The total stays the full size in every report, and the done count never goes down.
        for (int i = 1; i < progress.size(); i++) {
            assertEquals(firmware.length, progress.get(i)[0]);
            assertTrue(progress.get(i)[1] >= progress.get(i - 1)[1]);
        }
        MainLooper.runUntil("report", () -> reportsDone == 1);
        JSONObject status = server.reports.get(0).getJSONObject("status");
        // 1601 is the report code after a good download.
        assertEquals(1601, status.getInt("code"));
        assertEquals(found.getCorrelator(), status.getString("correlator"));
        assertEquals(found.getKey(), status.getString("key"));

        // after the install the app reports the device's result
        OtaAgent.getInstance().reportStatus(app, found.getCorrelator(), found.getKey(), -1);
        MainLooper.runUntil("install report", () -> reportsDone == 2);
        assertEquals(-1, server.reports.get(1).getJSONObject("status").getInt("code"));
    }

    @Test
    public void cancelledOrCorruptDownloadsFail() throws Exception {
        configureFor("V1.0.0");
        check();
        // Slow chunks, so the cancel lands mid-download. A cancel is reported with 1603.
        server.millisPerChunk = 100;
        OtaAgent.getInstance().startOtaDownload(app, found);
        MainLooper.runUntil("some progress", () -> !progress.isEmpty());
        OtaAgent.getInstance().cancelOtaDownload(app);
        MainLooper.runUntil("cancel", () -> events.size() > 1);
        assertTrue(events.get(1), events.get(1).startsWith("failed"));
        MainLooper.runUntil("report", () -> reportsDone == 1);
        assertEquals(1603, server.reports.get(0).getJSONObject("status").getInt("code"));

        // a partial file is resumed with Range; bytes that are not the server's fail the MD5 check
        server.millisPerChunk = 0;
        // 1000 zero bytes left as if from an earlier download. The resume asks for bytes=1000- and
        // the joined file fails the MD5 check with 1606.
        Files.write(updateBin().toPath(), new byte[1000]);
        events.clear();
        OtaAgent.getInstance().startOtaDownload(app, found);
        MainLooper.runUntil("corrupt", () -> !events.isEmpty());
        assertEquals("failed 1606", events.get(0));
        assertTrue(server.ranges.get(server.ranges.size() - 1).startsWith("bytes=1000-"));
        MainLooper.runUntil("report", () -> reportsDone == 2);
        assertEquals(1606, server.reports.get(1).getJSONObject("status").getInt("code"));
    }

    @Test
    public void aPartialDownloadResumesWhereItStopped() throws Exception {
        configureFor("V1.0.0");
        check();
        // 100 KiB = 102400 bytes of the real file, so the resume asks for bytes=102400- and the
        // result matches.
        byte[] start = new byte[100 * 1024];
        System.arraycopy(firmware, 0, start, 0, start.length);
        Files.write(updateBin().toPath(), start);
        OtaAgent.getInstance().startOtaDownload(app, found);
        MainLooper.runUntil("download", () -> events.size() > 1);
        assertEquals("downloaded", events.get(1));
        assertTrue(server.ranges.get(0).startsWith("bytes=102400-"));
        assertArrayEquals(firmware, Files.readAllBytes(updateBin().toPath()));
        MainLooper.runUntil("report", () -> reportsDone == 1);

        // a server that ignores the Range sends the whole file, which is written from byte 0
        server.ignoreRange = true;
        Files.write(updateBin().toPath(), start);
        events.clear();
        OtaAgent.getInstance().startOtaDownload(app, found);
        MainLooper.runUntil("whole file", () -> !events.isEmpty());
        assertEquals("downloaded", events.get(0));
        assertArrayEquals(firmware, Files.readAllBytes(updateBin().toPath()));
        MainLooper.runUntil("report", () -> reportsDone == 2);
    }

    @Test
    public void aDownloadThatEndsShortOrCannotWriteFails() throws Exception {
        configureFor("V1.0.0");
        check();
        String path = updateBin().getPath();
        // the server's file ends before the size asked for
        Files.deleteIfExists(updateBin().toPath());
        // Asks for 307201 bytes, one more than the server holds. Deleting first makes the download
        // start at byte 0. Returns 903.
        assertEquals(903, HttpPoster.download(app, found.getDownloadURL(), path, firmware.length + 1,
                OtaUpdateManager.getInstance().stateCallback));
        // a full disk: every write fails
        Files.delete(updateBin().toPath());
        // Every write to /dev/full fails, so the download returns 17. This needs a file system
        // with symlinks and /dev/full.
        Files.createSymbolicLink(updateBin().toPath(), Paths.get("/dev/full"));
        try {
            assertEquals(17, HttpPoster.download(app, found.getDownloadURL(), path, firmware.length,
                    OtaUpdateManager.getInstance().stateCallback));
        } finally {
            // Removes the link, so later downloads write a real file.
            Files.delete(updateBin().toPath());
        }
    }

    @Test
    public void aDownloadWithoutAConfigOrAStateSetBeforeItsStartFailsCleanly() throws Exception {
        configureFor("V1.0.0");
        check();
        // Without a config there is no save path. Start still returns true, and the failure comes
        // as -1.
        OtaAgent.getInstance().setServerConfig(null);
        events.clear();
        assertTrue(OtaAgent.getInstance().startOtaDownload(app, found));
        MainLooper.runUntil("no save path", () -> !events.isEmpty());
        assertEquals("failed -1", events.get(0));

        // A new instance from the private constructor, so the shared manager's state is left
        // alone. DOWNLOAD_ING set before any start leaves UPDATE_INIT.
        Constructor<OtaUpdateStateManager> fresh = OtaUpdateStateManager.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        OtaUpdateStateManager states = fresh.newInstance();
        states.setState(app, OtaUpdateState.State.DOWNLOAD_ING);
        assertEquals(OtaUpdateState.State.UPDATE_INIT, states.getState());
    }

    @Test
    public void aCheckWhoseContextIsGoneDoesNotBlockTheNext() throws Exception {
        configureFor("V1.0.0");
        check();
        WeakReference<Context> gone = checkWithAContextThatGoes();
        // At most 500 × 10 ms = 5 s for the collector to clear the context.
        for (int i = 0; i < 500 && gone.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(gone.get());
        events.clear();
        // checkNow is called again on each poll until one finds the package. Only a check that
        // never completes fails the wait.
        MainLooper.runUntil("a check after the gone one", () -> {
            if (events.contains("found")) {
                return true;
            }
            OtaAgent.getInstance().checkNow(app);
            return false;
        });
    }

    /**
     * A separate method, so no strong reference to the context lives on once it returns.
     */
    private WeakReference<Context> checkWithAContextThatGoes() {
        Context context = new ContextWrapper(app);
        OtaAgent.getInstance().checkNow(context);
        return new WeakReference<>(context);
    }

    @Test
    public void answersAreParsedByTheirFields() throws Exception {
        // Private static parsers, called through reflection with a null receiver.
        Method parse = RsOtaSession.class.getDeclaredMethod("parseSyncResponse", Context.class, String.class);
        parse.setAccessible(true);
        // Code 1501 gives null. 1500 without fw, or without objecturi, gives a package that is not
        // valid. Only the full answer is valid.
        assertNull(parse.invoke(null, app, "{\"code\":\"1501\"}"));
        assertFalse(((RsFwUpdatePackage) parse.invoke(null, app, "{\"code\":\"1500\"}")).isDataValid());
        RsFwUpdatePackage noUri = (RsFwUpdatePackage) parse.invoke(null, app,
                "{\"code\":\"1500\",\"fw\":{\"toversion\":\"V2\",\"objectsize\":\"10\"}}");
        assertFalse(noUri.isDataValid());
        RsFwUpdatePackage full = (RsFwUpdatePackage) parse.invoke(null, app,
                "{\"code\":\"1500\",\"fw\":{\"objecturi\":\"http://h/f\",\"objectsize\":\"10\",\"toversion\":\"V2\",\"icv\":\"ab\"}}");
        assertTrue(full.isDataValid());
        assertEquals(10, full.getSize());
        assertEquals("V2", full.getVersion());
        // a number that is not one makes the answer fail, as does a report answer without a code
        assertNull(parse.invoke(null, app, "{\"code\":\"x\"}"));
        assertNull(parse.invoke(null, app, "{\"code\":\"1500\",\"fw\":{\"objectsize\":\"big\"}}"));
        Method report = RsOtaSession.class.getDeclaredMethod("parseReportResponse", Context.class, String.class);
        report.setAccessible(true);
        assertTrue((Boolean) report.invoke(null, app, "{\"code\":\"1500\"}"));
        // A report answer with no code, or a code that is not a number, counts as failed.
        assertFalse((Boolean) report.invoke(null, app, "{}"));
        assertFalse((Boolean) report.invoke(null, app, "{\"code\":\"x\"}"));
    }

    @Test
    public void theXmlSessionBuildsItsRequestAndFailsOnBadAnswers() throws Exception {
        configureFor("V1.0.0");
        Method request = OtaSession.class.getDeclaredMethod("buildDeviceRequest", Context.class);
        request.setAccessible(true);
        // the device's operator is "CMCC", too short to split
        String sent = (String) request.invoke(null, app);
        assertTrue(sent, sent.contains("<parm name=\"GPS\" value=\"0,0-0,0,-1,-1,00\"/>"));

        // SIZE is read from the parm element. A size that does not parse gives null.
        Method update = OtaSession.class.getDeclaredMethod("parseUpdateResponse", Context.class, String.class);
        update.setAccessible(true);
        assertEquals(10, ((RsFwUpdatePackage) update.invoke(null, app, "<rsota><parm name=\"SIZE\" value=\"10\"/></rsota>")).getSize());
        assertNull(update.invoke(null, app, "<rsota><parm name=\"SIZE\" value=\"big\"/></rsota>"));
        Method report = OtaSession.class.getDeclaredMethod("parseReportResponse", Context.class, String.class);
        report.setAccessible(true);
        assertTrue((Boolean) report.invoke(null, app, "<rsota><parm name=\"CODE\" value=\"200\"/></rsota>"));
        // Text that is not well-formed XML counts as a failed report, even with CODE 200.
        assertFalse((Boolean) report.invoke(null, app, "<rsota><parm name=\"CODE\" value=\"200\""));
    }
}
