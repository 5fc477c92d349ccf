/*
 * Clears a stored notification message when the broadcast names one. The "lClearNotification"
 * extra says which message, and the matching preference is set to an empty string.
 */
package com.obmelin.setmore.reciever;

import prefs.PreferenceUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class NotificationCancelReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences preferences = context
				.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
		intent.getStringExtra("lClearNotification");
		// The comparison is case-insensitive, and calling equalsIgnoreCase on the literal
		// tolerates a missing extra. A null or unlisted value, such as "invoice", changes nothing.
		// "upComingAppt" maps to "lNotifyUpcomingApptMessage".
		if ("appt".equalsIgnoreCase(intent.getStringExtra("lClearNotification")))
			PreferenceUtil.putString(preferences, "apptNotificationMsg", "");
		else if ("customer".equalsIgnoreCase(intent.getStringExtra("lClearNotification")))
			PreferenceUtil.putString(preferences, "customerNotificationMsg", "");
		else if ("staff".equalsIgnoreCase(intent.getStringExtra("lClearNotification")))
			PreferenceUtil.putString(preferences, "staffNotificationMsg", "");
		else if ("service".equalsIgnoreCase(intent.getStringExtra("lClearNotification")))
			PreferenceUtil.putString(preferences, "serviceNotificationMsg", "");else if ("category".equalsIgnoreCase(intent.getStringExtra("lClearNotification")))
			PreferenceUtil.putString(preferences, "categoryNotificationMsg", "");else if ("upComingAppt".equalsIgnoreCase(intent.getStringExtra("lClearNotification")))
			PreferenceUtil.putString(preferences, "lNotifyUpcomingApptMessage", "");
	}
}
