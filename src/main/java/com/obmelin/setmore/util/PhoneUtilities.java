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

	/** True when the device has a ready SIM card, so calls and texts can be placed. */
	public static boolean hasSimCard(Context context) {
		android.telephony.TelephonyManager lManager = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return lManager != null && lManager.getSimState() == android.telephony.TelephonyManager.SIM_STATE_READY;
	}

	/** True when none of the app's activities is in front. */
	public boolean isApplicationSentToBackground(Context context) {
		ActivityManager lManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> lProcesses = lManager == null ? null : lManager.getRunningAppProcesses();
		if (lProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo lProcess : lProcesses) {
				if (lProcess.pid == android.os.Process.myPid())
					return lProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return true;
	}
}
