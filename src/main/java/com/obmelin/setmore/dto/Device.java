/*
 * Builds a JSON string describing the running device from Android build info and a global app
 * version, with type fixed to ANDROID.
 */
package com.obmelin.setmore.dto;

import android.os.Build;

import com.obmelin.setmore.util.GlobalVariables;

import org.json.JSONException;
import org.json.JSONObject;

public class Device {

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getAppVersion() {
		return GlobalVariables.SETMORE_APP_VERSION_NAME;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String toJSON() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("model", getDeviceModel());
			jsonObject.put("appVersion", getAppVersion());
			jsonObject.put("osVersion", getOsVersion());
			jsonObject.put("type", "ANDROID");
			return jsonObject.toString();
		} catch (JSONException e) {
			// If a put fails, the trace is printed and an empty string is returned instead of
			// throwing.
			e.printStackTrace();
			return "";
		}

	}
}
