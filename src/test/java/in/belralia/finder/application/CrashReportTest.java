/*
 * Checks the uncaught-exception handler that Application.onCreate installs. Each crash is appended
 * to a log file under the files dir and then passed on to the handler that was the default before
 * it. The test puts a recorder in place as that earlier handler, and the finally block restores
 * the real default.
 */
package in.belralia.finder.application;

import android.app.Application;
import android.os.Environment;

import in.belralia.finder.FinderTestBase;
import in.belralia.finder.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Record a crash. */
public class CrashReportTest extends FinderTestBase {

    @Test
    public void anUncaughtExceptionIsAppendedToTheLogFile() throws Exception {
        // The report is written while external storage is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // the handler set at start records, then hands on to the earlier one (the system's, which ends the process)
        List<Throwable> handedOn = new ArrayList<>();
        // Recording instead of ending the process lets the test count the exceptions that are
        // handed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            app.onCreate();
            // onCreate has replaced the default handler with the app's own, so it is read back
            // here and called directly.
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("shop list broke"));
            handler.uncaughtException(Thread.currentThread(), new ArithmeticException("rating"));
        } finally {
            // Restores the original default even if a call throws, so later tests keep normal
            // crash handling.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(2, handedOn.size());
        // Order is kept: the second crash is also the second one handed on.
        assertEquals("rating", handedOn.get(1).getMessage());

        // The log lives at Log/<app name>.jpeg under the files dir, despite holding text.
        File log = new File(app.getFilesDir(), "Log/" + app.getString(R.string.app_name) + ".jpeg");
        String report = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(report, report.startsWith("APP_EXCEPTIONDate "));
        int first = report.indexOf("java.lang.IllegalStateException: shop list broke");
        // Searching onward from the first message finds the header of a second entry, which shows
        // that both reports were appended in order.
        int second = report.indexOf("APP_EXCEPTION", first);
        assertTrue(report, first > 0 && second > first && report.indexOf("java.lang.ArithmeticException: rating") > second);
        // The stack trace is written out, so this test method's frame appears in the report.
        assertTrue(report, report.contains("CrashReportTest.anUncaughtExceptionIsAppendedToTheLogFile"));
        // The version lines end in "---", which separates them from what follows.
        assertTrue(report, report.contains("Version Code: 1\nVersion Name: 1.0---"));
    }
}
