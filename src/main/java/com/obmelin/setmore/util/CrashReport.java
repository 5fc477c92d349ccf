/*
 * Builds an HTML crash report from the throwable, stored login preferences and device build
 * fields, and posts it on a background AsyncTask. It then passes the crash to the handler that was
 * the default uncaught-exception handler when this object was built. The context lives in a static
 * field that the inner SendCrash task also reads to find the crash URL.
 */
package com.obmelin.setmore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.obmelin.setmore.R;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * This class handles all the crashes occurs in the application focus, which gets the log of the stack trace,
 * application details, device details and date in GMT format
 *
 */
public class CrashReport implements Thread.UncaughtExceptionHandler {

	/**
	 * The handler that was the default when this object was built. Every crash is handed on to it
	 * after the report is sent.
	 */
	private Thread.UncaughtExceptionHandler defaultUEH;
	/**
	 * This field is shared by all instances and set by the two-argument constructor, so the most
	 * recently built instance decides which context every report uses.
	 */
	static Context context;
	private static CrashReport instance = null;

	protected CrashReport() {
	}

	// Return the instance of CrashReport
	public static CrashReport getInstance(Context ctx, String urls) {
		// Once an instance exists, later calls return it and their arguments have no effect.
		if (instance == null) {
			instance = new CrashReport(ctx, urls);
		}
		return instance;
	}

	public CrashReport(Context context, String url) {
		CrashReport.context = context;
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {

		SharedPreferences lPreference = GlobalVariables.getSharedPreference(context);
		boolean lIsStaffLogin = lPreference.getBoolean(GlobalVariables.SM_STAFF_LOGIN, false);
		lPreference.getString(GlobalVariables.SETMORE_SOCIAL_LOGIN_ID, "");
		String lLoginAccessType = lPreference.getString(GlobalVariables.SM_LOGIN_ACCESS, "");

		// Write the stack trace to a string writer
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		// printStackTrace writes the whole trace, including any cause chain, into the
		// StringWriter.
		e.printStackTrace(printWriter);
		String stacktrace = result.toString();

		// Get the necessary details from stack trace
		StringBuilder lCrashDetails = new StringBuilder();
		lCrashDetails.append("<b>========= Crash Details =========</b><br><br>");
		// getCause may be null, in which case the text "null" is appended.
		lCrashDetails.append("<b>Reason => </b>" + e.getCause() + "<br>");
		lCrashDetails.append("<b>Exception Type => </b> " + e.getClass().getName() + "<br>");
		lCrashDetails.append("<b>StackTrace => </b> <br>" + stacktrace + "<br>");
		lCrashDetails.append("<b>Crashed At => </b>" + new Date().toGMTString() + "<br><br>");

		lCrashDetails.append("<b>========= Application Info =========</b><br><br>");

		// Package name and version are read from string resources, not from the installed package.
		lCrashDetails.append("<b>Package Structure => </b>" + context.getResources().getString(R.string.package_name) + "<br>");
		lCrashDetails.append("<b>Application Version => </b>" + context.getResources().getString(R.string.version_name) + "<br>");
		lCrashDetails.append("<b>Application Base Url => </b>" + GlobalVariables.SETMORE_API+"<br>");
		lCrashDetails.append("<b>Login ID => </b>" + lPreference.getString(GlobalVariables.SM_LOGIN, "") + "<br>");
		lCrashDetails.append("<b>Company Key => </b>" + lPreference.getString(GlobalVariables.SM_COMPANY_KEY, "") + "<br>");
		lCrashDetails.append("<b>Login Type => </b>" + lLoginAccessType + "<br>");
		lCrashDetails.append("<b>Staff Login => </b>" + lIsStaffLogin + "<br>");


		// The staff key line appears only when the staff-login flag is true; otherwise that
		// preference is not read.
		if (lIsStaffLogin) {
			lCrashDetails.append("<b>Staff Login Key => </b>" + lPreference.getString(GlobalVariables.SM_STAFF_LOGIN_KEY, "") + "<br>");
		}

		// This is local time with its zone name, shown next to the GMT time in the crash section,
		// so the device's offset can be read from the report.
		lCrashDetails.append("<b>Date and Timezone => </b>" + new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy").format(new Date()) + "<br><br>");

		lCrashDetails.append("<b>========= Device Info =========</b><br><br>");

		lCrashDetails.append("<b>Device ID => </b> " + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "<br>");
		lCrashDetails.append("<b>Device => </b> " + Build.DEVICE + "<br>");
		lCrashDetails.append("<b>Model => </b> " + Build.MODEL + "<br>");
		lCrashDetails.append("<b>Product => </b> " + Build.PRODUCT + "<br>");
		lCrashDetails.append("<b>Android Sdk Release => </b> " + Build.VERSION.RELEASE + "<br>");
		lCrashDetails.append("<b>Android Sdk Version => </b> " + Build.VERSION.SDK_INT + "<br>");

		LogCat.infoLog(getClass().getName(), "Stack Trace for the crashed application");

		// Used to provide string value for the request JSON object
		String lParam = "{\"mobileType\":\"Android\",\"mailContent\":" + JSONObject.quote(lCrashDetails.toString()) + "}";
		// Waits for the post (at most 5 s), as the default handler ends the process.
		try {
			// Blocking on get keeps this thread alive until the post finishes; a timeout or any
			// other failure is swallowed so the handoff below still runs.
			new SendCrash(lParam).execute().get(5, TimeUnit.SECONDS);
		} catch (Exception lException) {
		}
		// Handing on after the report lets the previous handler keep its usual behaviour for the
		// crash.
		defaultUEH.uncaughtException(t, e);
	}

	class SendCrash extends AsyncTask<Void, Void, Void> {

		/**
		 * Holds the JSON string; it is URL-encoded only when sent.
		 */
		String lCrashData = "";

		SendCrash(String data) {
			this.lCrashData = data;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				LogCat.infoLog(getClass().getName(), "CrashReport Request - " + lCrashData);
				String lUrl = GlobalVariables.crashReportURL(context);
				LogCat.infoLog(getClass().getName(), "CrashReport Url - " + lUrl);
				// The whole JSON goes in one URL-encoded form field named data.
				String lReponse = CustomHttpClient.executeHttpPost(lUrl, "data=" + URLEncoder.encode(lCrashData, "UTF-8"), CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
				LogCat.infoLog(getClass().getName(), "CrashReport Response - " + lReponse);
			} catch (Exception e) {
				// A failed post is only printed; the task still returns null, so the waiting get
				// completes normally.
				e.printStackTrace();
			}
			return null;
		}
	}
}
