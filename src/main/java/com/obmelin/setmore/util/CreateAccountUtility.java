/*
 * Sends account, business-hour and staff-break payloads to the server and hands back the raw
 * response text. Each method resolves its URL through GlobalVariables, logs the payload, and
 * delegates to CustomHttpClient as a JSON POST, a JSON PUT or a form POST; nothing is shared
 * between calls. Any exception is printed and swallowed, so the caller gets null whenever the
 * request threw.
 */
package com.obmelin.setmore.util;

import android.content.Context;

public class CreateAccountUtility {

	/**
	 * Posts requestparam unchanged as a JSON body and returns the server's response text, or null
	 * if the request threw.
	 */
	public String createAccount(String requestparam, Context context) {
		String lCreateAccountResponse = null;
		try {
			LogCat.infoLog(this.getClass().getName(), "create account json - " + requestparam);
			LogCat.infoLog(this.getClass().getName(), "Create Account Url - " + GlobalVariables.createAccountURL(context));
			lCreateAccountResponse = CustomHttpClient.executeHttpPost(
					GlobalVariables.createAccountURL(context), requestparam,
					CustomHttpClient.HTTP_CONTENTTYPE_JSON);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lCreateAccountResponse;
	}
	
	public String updateAccount(String requestparam, Context context) {
		String lCreateAccountResponse = null;
		try {
			// Resolved once, so the logged URL and the requested URL are the same string.
			String lUrl = GlobalVariables.getCompanyUpdateURL(context);
			LogCat.infoLog(this.getClass().getName(), "update account json - " + requestparam);
			LogCat.infoLog(this.getClass().getName(), "update account url - " + lUrl);
			lCreateAccountResponse = CustomHttpClient.executeHttpPut(
					lUrl, requestparam,
					CustomHttpClient.HTTP_CONTENTTYPE_JSON);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lCreateAccountResponse;
	}
	
	
	public String saveBusinessHour(String requestparam, Context context) {
		String lCreateAccountResponse = null;
		try {
			LogCat.infoLog(this.getClass().getName(), "save business hour json - " + requestparam);
			// The form body is the literal prefix data= followed by requestparam as given, so
			// {...} is sent as data={...}, and no JSON Content-Type header is set for it.
			lCreateAccountResponse = CustomHttpClient.executeHttpPost(GlobalVariables.saveBusinessHourURL(context), "data="
						+ requestparam, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return lCreateAccountResponse;
	}
	
	/*
	 * To handle break time for the staff
	 */
	public String updateBreakTime(String requestparam, Context context) {
		String lCreateAccountResponse = null;
		try {
			LogCat.infoLog(this.getClass().getName(), "save staff break json - " + requestparam);
			// Unlike the other URLs here, the staff break URL is looked up without the context.
			lCreateAccountResponse = CustomHttpClient.executeHttpPut(GlobalVariables.getStaffBreakUpdateURL(), requestparam,
					CustomHttpClient.HTTP_CONTENTTYPE_JSON);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return lCreateAccountResponse;
	}
	
	public String updateStaffBusinessHour(String requestparam, Context context) {
		String lCreateAccountResponse = null;
		try {
			LogCat.infoLog(this.getClass().getName(), "update business hour url - " + GlobalVariables.updateStaffBusinessHourURL(context));
			LogCat.infoLog(this.getClass().getName(), "update business hour json - " + requestparam);
			// Same form encoding as saveBusinessHour: the body is data= followed by requestparam.
			lCreateAccountResponse = CustomHttpClient.executeHttpPost(GlobalVariables.updateStaffBusinessHourURL(context), "data="
					+ requestparam, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return lCreateAccountResponse;
	}
	
	/**
	 * The Boolean is appended as text to the URL built for lKey, so an argument of true, false or
	 * null ends the URL in "true", "false" or "null"; the logged URL is built the same way.
	 */
	public String updateCompanyBusinessHour(String requestparam,Context context,Boolean updateStaffHour,String lKey) {
		String lCreateAccountResponse = null;
		try {
			LogCat.infoLog(this.getClass().getName(), "update company business hour url - " + GlobalVariables.updateCompanyBusinessHourURL(context, lKey) +updateStaffHour);
			LogCat.infoLog(this.getClass().getName(), "update company business hour json - " + requestparam);
			lCreateAccountResponse = CustomHttpClient.executeHttpPut(GlobalVariables.updateCompanyBusinessHourURL(context,lKey) +updateStaffHour, requestparam,
					CustomHttpClient.HTTP_CONTENTTYPE_JSON);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return lCreateAccountResponse;
	}
}
