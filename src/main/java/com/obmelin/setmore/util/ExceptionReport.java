/*
 * Builds a crash report from a failed request and sends it to the report endpoint as soon as it is
 * constructed, so creating the object is the only call needed. The constructor reads account
 * fields from shared preferences, captures the exception's stack trace and adds app and device
 * details as HTML-style text. It then wraps the URL, request body and that text in a JSON map and
 * stores the result in lExceptionData. The inner SendException task then posts that JSON on a
 * background thread.
 */
package com.obmelin.setmore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.obmelin.setmore.R;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.TimeZone;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ExceptionReport {

	String mUrl, mRequest;
	Exception mException;
	/**
	 * JSON text of the report. It is written once by the constructor and read by SendException, so
	 * it must be assigned before the task is started.
	 */
	String lExceptionData;
	Context mContext;
	
	public ExceptionReport(String url, String request, Exception e, Context context) {
		
		mUrl = url;
		mRequest = request;
		mException = e;
		mContext = context;
		
		// The empty-string and false defaults mean an account value that was never stored shows as
		// blank or false in the report rather than failing.
		SharedPreferences lPreference = GlobalVariables.getSharedPreference(mContext);
		boolean lIsStaffLogin = lPreference.getBoolean(GlobalVariables.SM_STAFF_LOGIN, false);
		String lSocialLoginId = lPreference.getString(GlobalVariables.SETMORE_SOCIAL_LOGIN_ID, "");
		String lLoginAccessType = lPreference.getString(GlobalVariables.SM_LOGIN_ACCESS, "");
		
		// printStackTrace writes into the StringWriter through the PrintWriter, which turns the
		// full trace, including any cause chain, into one string.
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		String stacktrace = result.toString();
		StringBuilder lDeviceDetail = new StringBuilder();
		lDeviceDetail.append("<b>========= Application Info =========</b><br><br>");
		lDeviceDetail.append("<b>Package Structure => </b>"+context.getResources().getString(R.string.package_name)+"<br>");
		lDeviceDetail.append("<b>Application Version => </b>"+context.getResources().getString(R.string.version_name)+"<br>");
		lDeviceDetail.append("<b>Application Base Url => </b>"+GlobalVariables.SETMORE_API+"<br>");
		lDeviceDetail.append("<b>Login ID => </b>"+lPreference.getString(GlobalVariables.SM_LOGIN, "")+"<br>");
		lDeviceDetail.append("<b>Company Key => </b>"+lPreference.getString(GlobalVariables.SM_COMPANY_KEY, "")+"<br>");
		lDeviceDetail.append("<b>Privilege => </b>"+lLoginAccessType+"<br>");
		// An empty stored social login ID means no social login, so both social lines are left out
		// of the report.
		if(!lSocialLoginId.equals("")){
			lDeviceDetail.append("Social Login \t\t\t\t\t    - true <br>");
			lDeviceDetail.append("Social Login ID \t\t\t\t\t- "+lSocialLoginId+ "<br>");
		}
		lDeviceDetail.append("<b>Staff Login => </b>"+lIsStaffLogin+"<br>");
		// The staff login key line is added only when the staff flag is true. The flag itself is
		// reported either way on the line above.
		if (lIsStaffLogin) {
			 lDeviceDetail.append("Staff Login Key \t\t    - "+lPreference.getString(GlobalVariables.SM_STAFF_LOGIN_KEY, "")+"<br>");
		}  
		lDeviceDetail.append("<br><br><b>========= Device Info =========</b><br><br>");
		lDeviceDetail.append("<b>Device ID => </b> "+Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)+"<br>");
		lDeviceDetail.append("<b>Device => </b> " + android.os.Build.DEVICE+"<br>");
		lDeviceDetail.append("<b>Model => </b> " + android.os.Build.MODEL + "<br>");
		lDeviceDetail.append("<b>Product => </b> " + android.os.Build.PRODUCT+"<br>");
		lDeviceDetail.append("<b>Android Sdk Release => </b> " + android.os.Build.VERSION.RELEASE+"<br>");
		lDeviceDetail.append("<b>Android Sdk Version => </b> " + android.os.Build.VERSION.SDK_INT+"<br>");
		TimeZone tz = TimeZone.getDefault();
		lDeviceDetail.append("<b>TimeZone => </b> " + tz.getDisplayName(false, TimeZone.SHORT)+ " "+ tz.getID() + "<br>");
		
		HashMap<String, Object> lExceptionMap = new HashMap<String,Object>();
		lExceptionMap.put("url", mUrl);
		lExceptionMap.put("json", request);
		// The server gets a single "exception" string: the raw stack trace, then two HTML line
		// breaks, then the HTML detail block built above.
		lExceptionMap.put("exception", new StringBuilder(stacktrace).append("<br><br>").append(lDeviceDetail.toString()).toString());
		ObjectMapper lMapper = new ObjectMapper();
		Writer lWriter = new StringWriter();
		// If Jackson fails, the error is only printed, and lExceptionData gets whatever the writer
		// holds, possibly an empty string, which is still sent.
		try {
			lMapper.writeValue(lWriter, lExceptionMap);
		} catch (JsonGenerationException e1) {
			e1.printStackTrace();
		} catch (JsonMappingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		lExceptionData = lWriter.toString();
		
		// The task starts last, so the background thread sees the finished lExceptionData.
		new SendException().execute();
	}
	
	/**
	 * Non-static inner task, so it reads mContext and lExceptionData from the enclosing report.
	 */
	class SendException extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				LogCat.infoLog(getClass().getName(), "ExceptionReport Request - "+lExceptionData);
				String lUrl = GlobalVariables.exceptionReportURL(mContext);
				LogCat.infoLog(getClass().getName(), "CrashReport Url - "+lUrl);
				// The body is one form field named data whose value is the JSON, URL-encoded as
				// UTF-8; for example, a space becomes + and a brace becomes %7B.
				String lReponse = CustomHttpClient.executeHttpPost(lUrl, "data="
			    +URLEncoder.encode(lExceptionData, "UTF-8"), CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
				LogCat.infoLog(getClass().getName(), "CrashReport Response - "+lReponse);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			return null;
		}
		
	}

}
