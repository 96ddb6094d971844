package logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;


import com.tormenix.app.base.LogFilePrinter;
import com.tormenix.app.base.LogHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import filelog.FileLogConfig;
import report.ErrorReporter;
import report.LogDispatcher;
import toast.ToastUtils;

/**
 * AppLog with the plumbing BaseApplication sets up: logcat output, the file written through
 * LogHandler and LogFilePrinter, the error reporter, and the toast helper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLogTest {

    private File dir;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        dir = Files.createTempDirectory("applog").toFile();
        FileLogConfig.INSTANCE.configure(7, dir.getPath(), false);
        AppLog.init(app);
        AppLog.setHandler(LogHandler.INSTANCE);
        AppLog.setFilePrinter(LogFilePrinter.INSTANCE);
        AppLog.setDebugMode(false);
        AppLog.setLevel(null);
        AppLog.setLoggingEnabled(true);
        AppLog.setTrackingEnabled(true);
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        AppLog.setHandler(null);
        AppLog.setFilePrinter(null);
    }

    private String logFileText() throws Exception {
        AppLog.flush();
        StringBuilder sb = new StringBuilder();
        for (File f : LogFilePrinter.INSTANCE.logFiles()) {
            sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    @Test
    public void firstPartIsTheTagAndTheRestTheMessage() {
        AppLog.d("Screen", "opened", 3);
        AppLog.i("single message");
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        assertEquals("Screen", items.get(0).tag);
        assertEquals("opened 3", items.get(0).msg);
        assertEquals(Log.DEBUG, items.get(0).type);
        assertEquals(AppLog.DEFAULT_TAG, items.get(1).tag);
        assertEquals("single message", items.get(1).msg);
    }

    @Test
    public void infoAndAboveReachTheFileAndDebugOnlyInDebugMode() throws Exception {
        AppLog.i("Tag", "kept line");
        AppLog.d("Tag", "hidden line");
        String text = logFileText();
        assertTrue(text, text.contains("I/Tag: kept line"));
        assertFalse(text, text.contains("hidden line"));

        AppLog.setDebugMode(true);
        AppLog.d("Tag", "debug line");
        assertTrue(logFileText().contains("D/Tag: debug line"));
    }

    @Test
    public void throwablesAreWrittenWithTheirStackTrace() throws Exception {
        AppLog.e("Tag", "failed", new IllegalStateException("boom"));
        String text = logFileText();
        assertTrue(text, text.contains("E/Tag: failed java.lang.IllegalStateException: boom"));
        assertTrue(text, text.contains("at logging.AppLogTest"));
    }

    @Test
    public void levelAndSwitchesDropRecords() throws Exception {
        AppLog.setLevel(Log.WARN);
        AppLog.i("Tag", "below level");
        AppLog.setLevel(null);
        AppLog.setTrackingEnabled(false);
        AppLog.w("Tag", "not tracked");
        AppLog.setTrackingEnabled(true);
        AppLog.setLoggingEnabled(false);
        AppLog.w("Tag", "file only");
        String text = logFileText();
        assertFalse(text.contains("below level"));
        assertFalse(text.contains("not tracked"));
        assertTrue(text.contains("W/Tag: file only"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("file only") || item.msg.contains("below level"));
        }
    }

    @Test
    public void hexOfBytes() {
        assertEquals("0A FF 00", AppLog.toHex(new byte[]{0x0A, (byte) 0xFF, 0}));
        assertEquals("", AppLog.bytesToHexString(null));
    }

    @Test
    public void errorReporterDispatchesOnlyWhenEnabled() {
        final List<String> got = new ArrayList<>();
        AppLog.Handler h = (level, tag, message) -> got.add(tag + ":" + message);
        LogDispatcher.getInstance().addHandler(h);
        try {
            ErrorReporter.setEnabled(false);
            ErrorReporter.report(new RuntimeException("off"));
            assertTrue(got.isEmpty());
            ErrorReporter.setEnabled(true);
            ErrorReporter.report("plain text");
            assertEquals(1, got.size());
            assertEquals("ErrorReporter:plain text", got.get(0));
        } finally {
            LogDispatcher.getInstance().removeHandler(h);
        }
    }

    @Test
    public void uploadRequestPacksTheLogsAndFailsWithoutServer() throws Exception {
        AppLog.i("Tag", "to upload");
        Throwable error = AppLog.createUploadRequest("pack.txt", "oversea-debug")
                .materialize().blockingFirst().getError();
        assertNotNull(error);
        File packed = new File(dir, "upload/pack.txt");
        assertTrue(packed.isFile());
        String text = new String(Files.readAllBytes(packed.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("I/Tag: to upload"));
    }

    @Test
    public void toastShowsTextAndResource() {
        ToastUtils.show(RuntimeEnvironment.getApplication(), "Saved");
        ShadowLooper.idleMainLooper();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        ToastUtils.show("No context");
        ShadowLooper.idleMainLooper();
        assertEquals("No context", ShadowToast.getTextOfLatestToast());
        ToastUtils.showToastRes(RuntimeEnvironment.getApplication(), android.R.string.ok);
        ShadowLooper.idleMainLooper();
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
    }
}
