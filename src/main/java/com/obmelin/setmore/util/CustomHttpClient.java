/*
 * Static helpers that send HTTP requests through HttpURLConnection and return the response body as
 * one string. GET, POST, PUT and DELETE each read the API token from shared preferences and the
 * version string from app resources, and add the token, app-version, bearer Authorization and
 * device-id headers only when both are non-empty. POST and PUT write the trimmed body before
 * reading the reply. POST, PUT and DELETE rethrow I/O errors after closing their streams, while
 * GET logs its read errors. fetch instead uses the Apache client and hands the open stream to the
 * caller.
 */
package com.obmelin.setmore.util;

import android.content.SharedPreferences;

import com.obmelin.setmore.R;
import com.obmelin.setmore.ui.ApplicationContext;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CustomHttpClient {
	
	/**
	 * Compared case-insensitively by the request methods; only the JSON value adds a Content-Type
	 * header, so passing this or the text type sends none from here.
	 */
	public static String HTTP_CONTENTTYPE_URLENCODED = "application/x-www-form-urlencoded";
	
	public static String HTTP_CONTENTTYPE_JSON = "application/json";
	
	public static String HTTP_CONTENTTYPE_TEXTPLAIN = "text/plain";

	/**
	 * for GET HTTP request
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String executeHttpGet(String url) throws Exception {
		String result = null;
		StringBuffer sb = new StringBuffer();
		// ApplicationContext.CONTEXT must already be set, as it supplies both the stored API token
		// and the version resource.
		SharedPreferences lPreference = GlobalVariables.getSharedPreference(ApplicationContext.CONTEXT);
		String lAPIToken = lPreference.getString(GlobalVariables.SETMORE_API_TOKEN_KEY, "");
		String lAppVersion = ApplicationContext.CONTEXT.getResources().getString(R.string.version_code);
		// URL parsing and openConnection sit outside the try, so their failures propagate to the
		// caller instead of being logged.
		URL getMessageUrl = new URL(url);
		HttpURLConnection urlConnection = (HttpURLConnection) getMessageUrl.openConnection();
		// Headers go out only when both the token and the version are non-empty; with no stored
		// token the request is sent without any of them.
		if(!lAPIToken.equals("") && !lAppVersion.equals("")){
			urlConnection.addRequestProperty("X-SM-Api-Token", lAPIToken);
			urlConnection.addRequestProperty("X-SM-App-Version", "android-"+lAppVersion);
			urlConnection.addRequestProperty("Authorization", "Bearer " + lAPIToken);
			urlConnection.addRequestProperty("X-SM-DUID", GlobalVariables.getDeviceUniqueID(ApplicationContext.CONTEXT));
		}
		try {
			// getResponseCode sends the request; only 200 is read, and any other code, 204
			// included, is logged and yields null.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = urlConnection.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				// readLine strips line breaks, so a body of the two lines "a" and "b" comes back
				// as "ab".
				while (true) {
					result = bufferedReader.readLine();
					if (result == null)
						break;
					sb.append(result);
				}
				result = sb.toString();
			} else {
				LogCat.infoLog("CustomHttpClient","INCORRECT RETURN CODE: " + urlConnection.getResponseCode());
				result = null;
			}
		} catch (IOException e) {
			// I/O failures while reading are logged, not thrown, even though the method declares
			// throws Exception.
			LogCat.errorLog("CustomHttpClient",	"Exception while retrived data in get Method ",e);
		} finally {
			urlConnection.disconnect();
		}
		return result;
	}

	/**
	 * for POST HTTP request
	 * 
	 * @param url
	 * @param postParameters
	 * @param httpcontenttype
	 * @return
	 * @throws IOException
	 */
	public static String executeHttpPost(String url, String postParameters, String httpcontenttype) throws IOException {
		SharedPreferences lPreference = GlobalVariables.getSharedPreference(ApplicationContext.CONTEXT);
		String lAPIToken = lPreference.getString(GlobalVariables.SETMORE_API_TOKEN_KEY, "");
		String lAppVersion = ApplicationContext.CONTEXT.getResources().getString(R.string.version_code);
		// A non-I/O failure before reading starts leaves this "", the same value an empty body gives. GET
		// returns null in that case instead.
		String result = "";
		StringBuilder response = new StringBuilder();
		LogCat.infoLog("CustomHttpClient", "App-Version - " + lAppVersion );
		HttpURLConnection conn = null;
		OutputStreamWriter wr = null;
		BufferedReader bufferedReader = null;
		try {
			URL lUrl = new URL(url);
			conn = (HttpURLConnection) lUrl.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			if (HTTP_CONTENTTYPE_JSON.equalsIgnoreCase(httpcontenttype))
				conn.setRequestProperty("Content-Type", "application/json");
			if(!lAPIToken.equals("") && !lAppVersion.equals("")){
				conn.addRequestProperty("X-SM-Api-Token", lAPIToken);
				conn.addRequestProperty("X-SM-App-Version", "android-"+lAppVersion);
				conn.addRequestProperty("Authorization", "Bearer " + lAPIToken);
				conn.addRequestProperty("X-SM-DUID", GlobalVariables.getDeviceUniqueID(ApplicationContext.CONTEXT));
			}
			wr = new OutputStreamWriter(conn.getOutputStream());
			// A null postParameters throws NullPointerException here, which the generic catch
			// prints, so the method returns ""; surrounding whitespace is trimmed from the body.
			wr.write(postParameters.toString().trim());
			wr.flush();
			// getInputStream sends the request and waits for the response; for a status of 400 or
			// above it throws an IOException, which is rethrown to the caller.
			InputStream inputStream = conn.getInputStream();
			// The writer is closed only after the response stream is obtained; on an earlier
			// failure the finally block closes it.
			wr.close();
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			while (true) {
				result = bufferedReader.readLine();
				if (result == null)
					break;
				response.append(result);
			}
			result = response.toString();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(bufferedReader);
			closeQuietly(wr);
			if (conn != null)
				conn.disconnect();
		}
		return result;
	}
	
	/**
	 * for PUT HTTP request
	 * 
	 * @param url
	 * @param postParameters
	 * @param httpcontenttype
	 * @return
	 * @throws IOException
	 */
	public static String executeHttpPut(String url, String postParameters, String httpcontenttype) throws IOException {
		// Same flow as executeHttpPost with the PUT method, including the "" result when a non-I/O
		// exception occurs before reading.
		String result = "";
		StringBuilder response = new StringBuilder();
		SharedPreferences lPreference = GlobalVariables.getSharedPreference(ApplicationContext.CONTEXT);
		String lAPIToken = lPreference.getString(GlobalVariables.SETMORE_API_TOKEN_KEY, "");
		String lAppVersion = ApplicationContext.CONTEXT.getResources().getString(R.string.version_code);
		HttpURLConnection conn = null;
		OutputStreamWriter wr = null;
		BufferedReader bufferedReader = null;
		try {
			URL postC2dmRegistrationUrl = new URL(url);
			conn = (HttpURLConnection) postC2dmRegistrationUrl.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
			if (HTTP_CONTENTTYPE_JSON.equalsIgnoreCase(httpcontenttype))
				conn.setRequestProperty("Content-Type", "application/json");
			if(!lAPIToken.equals("") && !lAppVersion.equals("")){
				conn.addRequestProperty("X-SM-Api-Token", lAPIToken);
				conn.addRequestProperty("X-SM-App-Version", "android-"+lAppVersion);
				conn.addRequestProperty("Authorization", "Bearer " + lAPIToken);
				conn.addRequestProperty("X-SM-DUID", GlobalVariables.getDeviceUniqueID(ApplicationContext.CONTEXT));
			}
			wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(postParameters.toString().trim());
			wr.flush();
			InputStream inputStream = conn.getInputStream();
			wr.close();
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			while (true) {
				result = bufferedReader.readLine();
				if (result == null)
					break;
				response.append(result);
			}
			result = response.toString();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(bufferedReader);
			closeQuietly(wr);
			if (conn != null)
				conn.disconnect();
		}
		return result;
	}
	
	/**
	 * for DELETE HTTP request
	 * 
	 * @param url
	 * @param postParameters
	 * @param httpcontenttype
	 * @return
	 * @throws IOException
	 */
	public static String executeHttpDelete(String url, String postParameters, String httpcontenttype) throws IOException {
		String result = "";
		StringBuilder response = new StringBuilder();
		SharedPreferences lPreference = GlobalVariables.getSharedPreference(ApplicationContext.CONTEXT);
		String lAPIToken = lPreference.getString(GlobalVariables.SETMORE_API_TOKEN_KEY, "");
		String lAppVersion = ApplicationContext.CONTEXT.getResources().getString(R.string.version_code);
		HttpURLConnection conn = null;
		BufferedReader bufferedReader = null;
		try {
			URL postC2dmRegistrationUrl = new URL(url);
			conn = (HttpURLConnection) postC2dmRegistrationUrl.openConnection();
			// DoOutput is not set and nothing is written, so of the two extra arguments only
			// httpcontenttype affects the request, through the Content-Type header.
			conn.setRequestMethod("DELETE");
			if (HTTP_CONTENTTYPE_JSON.equalsIgnoreCase(httpcontenttype))
				conn.setRequestProperty("Content-Type", "application/json");
			if(!lAPIToken.equals("") && !lAppVersion.equals("")){
				conn.addRequestProperty("X-SM-Api-Token", lAPIToken);
				conn.addRequestProperty("X-SM-App-Version", "android-"+lAppVersion);
				conn.addRequestProperty("Authorization", "Bearer " + lAPIToken);
				conn.addRequestProperty("X-SM-DUID", GlobalVariables.getDeviceUniqueID(ApplicationContext.CONTEXT));
			}
			// getInputStream sends the request; a status of 400 or above throws an IOException
			// that is rethrown after cleanup.
			InputStream inputStream = conn.getInputStream();
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			while (true) {
				result = bufferedReader.readLine();
				if (result == null) {
					break;
				}
				response.append(result);
			}
			result = response.toString();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(bufferedReader);
			if (conn != null)
				conn.disconnect();
		}
		return result;
	}
	
	/**
	 * Fetches the given URL and returns the response body stream.
	 * 
	 * @param urlString
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public static InputStream fetch(String urlString) throws MalformedURLException, IOException {
	    // Uses the Apache client without the token headers, creating a new client per call; the
	    // entity stream is returned for any status code and must be closed by the caller.
	    DefaultHttpClient httpClient = new DefaultHttpClient();
	    HttpGet request = new HttpGet(urlString);
	    HttpResponse response = httpClient.execute(request);
	    return response.getEntity().getContent();
	}

	/**
	 * Closes a possibly null stream and prints a close failure instead of throwing, so cleanup in
	 * a finally block never replaces the method's result or its original exception.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
