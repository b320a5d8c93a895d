/*
 * Prepares the process at start-up and writes crash reports. onCreate stores the application
 * context in a static field, initialises Firebase and PreferenceStore, then installs a
 * CrashHandler that calls recordCrash before passing the exception to the earlier default handler.
 * recordCrash builds a report from the stack trace, a timestamp, device and firmware fields and
 * the app version. It writes the report one fragment at a time through appendReport.
 */
package in.belralia.finder.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;

import in.belralia.finder.R;
import in.belralia.finder.utils.FileLogger;
import in.belralia.finder.utils.PreferenceStore;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ServiceProviderApplication extends MultiDexApplication {
	/**
	 * Static and null until onCreate assigns it, so any caller of getAppContext before then gets
	 * null.
	 */
	private static Context appContext;
	private final String newline = "\n";

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Each fragment goes to FileLogger.appendToFile, with a file name made of app_name plus
	 * ".jpeg". Any exception is printed and dropped, so one failed write does not stop the rest of
	 * the report or throw from inside the crash handler.
	 */
	private void appendReport(String msg) {
		try {
			new FileLogger().appendToFile(this, msg, getString(R.string.app_name) + ".jpeg");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void recordCrash(Thread exceptionThread, Throwable throwable) {
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			// Flags 0 request no extra package details; only versionCode and versionName are read
			// below.
			pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Version details are reported as "(null)".
		}

		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		// The whole stack trace, including any causes, is captured into one string for a single
		// fragment.
		throwable.printStackTrace(printWriter);

		appendReport("APP_EXCEPTION");
		appendReport("Date " + getTimestamp());
		appendReport("Exception : " + result.toString());
		appendReport(newline + "------- DEVICE INFORMATION------" + newline);
		appendReport("Brand: ");
		appendReport(Build.BRAND);
		appendReport(newline);
		appendReport("Model: ");
		appendReport(Build.MODEL);
		appendReport(newline);
		appendReport(newline + "---FIRMWARE---" + newline);
		appendReport("SDK: ");
		appendReport(Build.VERSION.SDK);
		appendReport(newline);
		appendReport("Release: ");
		appendReport(Build.VERSION.RELEASE);
		appendReport(newline);
		appendReport(newline + "--- VERSION---" + newline);
		appendReport("Version Code: ");
		// A missing PackageInfo prints "(null)" for both the code line and the name line.
		appendReport(String.valueOf(pi == null ? "(null)" : pi.versionCode));
		appendReport(newline);
		appendReport("Version Name: ");
		appendReport(pi == null ? "(null)" : pi.versionName);
		appendReport("--------------------------------------------");
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@SuppressLint("SimpleDateFormat")
	public String getTimestamp() {
		try {
			// Locale.US keeps month names in English whatever the device language. If formatting
			// fails, null is returned and the report line reads "Date null".
			DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
			Date date = new Date();
			System.out.println(dateFormat.format(date));
			return dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MultiDex.install(this);
		// Assigned before Firebase and PreferenceStore are set up, so getAppContext is usable by
		// anything called later in onCreate.
		appContext = this.getApplicationContext();

		FirebaseApp.initializeApp(this);

		PreferenceStore.initPreferences();

		// Installed last. The handler writes the report, then hands the exception to the earlier
		// handler, which ends the process.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
	}
}
