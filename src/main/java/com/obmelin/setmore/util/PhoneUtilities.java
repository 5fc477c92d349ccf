package com.obmelin.setmore.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.util.List;

/**
 * Device helpers of the legacy code: the network state and the screen in front.
 */
public class PhoneUtilities {

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager lManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (lManager == null)
			return false;
		NetworkCapabilities lCapabilities = lManager.getNetworkCapabilities(lManager.getActiveNetwork());
		return lCapabilities != null && lCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
	}

	/**
	 * The class name of the app's activity in front, or "" when the app shows none.
	 */
	public String getVisibleActivity(Context context) {
		ActivityManager lManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (lManager == null)
			return "";
		List<ActivityManager.AppTask> lTasks = lManager.getAppTasks();
		if (lTasks == null || lTasks.isEmpty() || lTasks.get(0).getTaskInfo().topActivity == null)
			return "";
		return lTasks.get(0).getTaskInfo().topActivity.getClassName();
	}
}
