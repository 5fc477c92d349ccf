/*
 * Turns stored message data into status-bar notifications for appointments, customers, staff,
 * services, categories, upcoming-appointment reminders and app updates. onReceive reads the action
 * string from the broadcast and, by Android version, picks either the expandable inbox-style
 * builders (API 16 and up) or the single-line legacy builders. Each data-driven builder reads a
 * JSON string that other code saved in the shared preferences, decodes it with Jackson and adds
 * one line per entry. Apart from the reminder and update paths, a notification is posted only when
 * the app is in the background and the matching push flag is true. After posting, the method
 * resets that flag and keeps the stored text; on the other paths it clears the stored text.
 */
package com.obmelin.setmore.reciever;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.obmelin.setmore.R;
import com.obmelin.setmore.ui.CategoriesActivity;
import com.obmelin.setmore.ui.CustomerActivity;
import com.obmelin.setmore.ui.NotificationActivity;
import com.obmelin.setmore.ui.ServiceActivityNew;
import com.obmelin.setmore.ui.StaffActivity;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringEscapeUtils;
import org.codehaus.jackson.map.ObjectMapper;

import static com.obmelin.setmore.util.GlobalVariables.*;

/**
 * Has no fields, so all state lives in the preferences returned by getSharedPreference; a fresh
 * receiver instance per broadcast therefore loses nothing between calls.
 */
public class NotificationReciever extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives null, and equalsIgnoreCase(null) returns false, so such a
		// broadcast matches no branch and does nothing.
		String lAction = intent.getStringExtra(APP_UPDATE_STATUS);
		LogCat.infoLog(getClass().getName(),"lAction - "+ lAction );
		// Notification.InboxStyle and Notification.Builder.build() need API 16, so older devices
		// get the legacy Notification path with a single content line instead of a list; "update"
		// and "upComingAppt" go to the same method on both sides.
		if(Build.VERSION.SDK_INT < 16){
			if("appt".equalsIgnoreCase(lAction)){
				displayAppointmentNotificationForPreHC(context,intent);
			}else if("customer".equalsIgnoreCase(lAction)){
				displayCustomerNotificationForPreHC(context,intent);
			}else if("update".equalsIgnoreCase(lAction)){
				appUpdateNotification(context);
			}else if("upComingAppt".equalsIgnoreCase(lAction)){
				upComingApptNotification(context,intent);
			}
		}else{
			if("appt".equalsIgnoreCase(lAction)){
				detailedApptNotification(context,intent);	
			}else if("customer".equalsIgnoreCase(lAction)){
				detailedCustomerNotification(context,intent);
			}else if("update".equalsIgnoreCase(lAction)){
				appUpdateNotification(context);
			}else if("upComingAppt".equalsIgnoreCase(lAction)){
				upComingApptNotification(context,intent);
			}
		}
	}

	/**
	 * Reads the appointment lines stored under SM_NOTIIFICATION_BIG_APPT_MESSAGE, builds an
	 * expandable inbox notification that opens NotificationActivity, and posts it only when the
	 * app is in the background and PUSH_APPT_NOTIFICATION is true; the intent argument is not
	 * read.
	 */
	public void detailedApptNotification(Context context,Intent intent) {
		LogCat.infoLog(getClass().getName(),"detailedApptNotification");
		try {
			SharedPreferences lPreference = getSharedPreference(context);
			// Decoded on every call and passed as the large icon; the small icon uses the same
			// drawable resource id.
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			// setAutoCancel(true) removes the notification when the user taps it, and the defaults
			// add the system light and sound but no vibration.
			Notification.Builder mBuilder =  new Notification.Builder(context)
			.setSmallIcon(R.drawable.icon)
			.setContentTitle("SetMore Appointments")
			.setAutoCancel(true)
			.setLargeIcon(icon)
			.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
			Notification.InboxStyle inboxStyle = new Notification.InboxStyle();

			// The empty-string default stands for nothing stored, so when the key is absent the
			// whole block is skipped: nothing is posted and no preference is written.
			String lNotificationMessage = lPreference.getString(SM_NOTIIFICATION_BIG_APPT_MESSAGE,"");
			if(!"".equals(lNotificationMessage)){
				ObjectMapper lMapper = new ObjectMapper();
				// Parses a JSON object whose values are expected to be strings; for example
				// {"a":"Cut at 10:00","b":"Trim at 11:00"} yields two inbox lines and a count of
				// 2.
				HashMap<String, String> lApptNotificationMessage = lMapper.readValue(lNotificationMessage,HashMap.class);
				LogCat.infoLog(getClass().getName(),"lNotificationMessage - "+lNotificationMessage);
				// HashMap iteration order is not insertion order, so the inbox lines may not
				// follow the order the entries were stored in. Each value is HTML-unescaped first,
				// so "&amp;" shows as "&".
				for (String key : lApptNotificationMessage.keySet()) {
					inboxStyle.addLine(StringEscapeUtils.unescapeHtml4(lApptNotificationMessage.get(key)));	
				}

				// The summary line under the expanded list shows the stored SM_LOGIN value, or
				// nothing if it is absent.
				inboxStyle.setSummaryText(getSharedPreference(context).getString(SM_LOGIN, ""));

				mBuilder.setStyle(inboxStyle);

				// Swiping the notification away sends a broadcast to NotificationCancelReciever
				// with CLEAR_NOTIFCATION set to "appt", so that receiver can tell which category
				// was dismissed.
				Intent lCancelNotificationIntent = new Intent(context,NotificationCancelReciever.class);
				lCancelNotificationIntent.putExtra(CLEAR_NOTIFCATION, "appt");
				// Extras are not part of a PendingIntent's identity, and with flags 0 a matching
				// existing one is reused unchanged; using the notification id as the request code
				// keeps the "appt" delete intent separate from the "customer", "staff" and others.
				PendingIntent lClearNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), NOTIFICATION_IDENTIFIER_APPOINTMENT, lCancelNotificationIntent, 0);
				mBuilder.setDeleteIntent(lClearNotificationPendingIntent);

				// The number badge equals the count of stored entries, the same count as the lines
				// added above.
				mBuilder.setNumber(lApptNotificationMessage.size());

				Intent resultIntent = new Intent(context, NotificationActivity.class);
				// TaskStackBuilder adds the parent activities declared for NotificationActivity,
				// so pressing Back after a tap goes to the app's parent screen instead of leaving
				// the app.
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
				stackBuilder.addParentStack(NotificationActivity.class);
				stackBuilder.addNextIntent(resultIntent);
				// FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with the
				// same identity; upComingApptNotification builds one for the same activity with
				// request code 0, so whichever runs last sets the extras both notifications
				// deliver.
				PendingIntent resultPendingIntent =
						stackBuilder.getPendingIntent(
								0,
								PendingIntent.FLAG_UPDATE_CURRENT
								);
				mBuilder.setContentIntent(resultPendingIntent);
				NotificationManager mNotificationManager =
						(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Decides whether the notification is shown at all; while the app is in the
				// foreground, nothing is posted.
				boolean lIsAppInBackground = (new PhoneUtilities()).isApplicationSentToBackground(context);
				boolean lPushNotification = lPreference.getBoolean(PUSH_APPT_NOTIFICATION, false);
				// Both conditions are needed: in the background with the flag true, the
				// notification is posted and the flag is set back to false, so one more post needs
				// the flag to be set again first.
				if(lIsAppInBackground && lPushNotification){
					mNotificationManager.notify(NOTIFICATION_IDENTIFIER_APPOINTMENT, mBuilder.build());
					lPreference.edit().putBoolean(PUSH_APPT_NOTIFICATION, false).commit();
					// Returning here skips the clearing below, so the stored JSON stays in place
					// while the notification is showing.
					return;
				}
				// Reached when the app is in the foreground or the push flag is false: the stored
				// lines are dropped, so the next notification starts from an empty list.
				GlobalVariables.getSharedPreference(context).edit().putString(SM_NOTIIFICATION_BIG_APPT_MESSAGE, "").commit();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Staff version of the inbox builder: same flow as the appointment one, using the staff keys
	 * and StaffActivity, with extra checks that hide it from staff or receptionist logins.
	 */
	public void detailedStaffNotification(Context context, Intent intent) {
		LogCat.infoLog(getClass().getName(),"detailedStaffNotification");
		try {
			SharedPreferences lPreference = getSharedPreference(context);
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			Notification.Builder mBuilder =  new Notification.Builder(context)
			.setSmallIcon(R.drawable.icon)
			.setContentTitle("SetMore Staffs")
			.setLargeIcon(icon)
			.setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
			Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
			String lNotificationMessage = lPreference.getString(SM_NOTIIFICATION_BIG_STAFF_MESSAGE,"");
			if(!"".equals(lNotificationMessage)){
				ObjectMapper lMapper = new ObjectMapper();
				HashMap<String, String> lStaffNotificationMessage = lMapper.readValue(lNotificationMessage,HashMap.class);
				LogCat.infoLog(getClass().getName(),"lNotificationMessage - "+lNotificationMessage);
				for (String key : lStaffNotificationMessage.keySet()) {
					inboxStyle.addLine(StringEscapeUtils.unescapeHtml4(lStaffNotificationMessage.get(key)));	
				}
				inboxStyle.setSummaryText(getSharedPreference(context).getString(SM_LOGIN, ""));
				mBuilder.setStyle(inboxStyle);

				Intent lCancelNotificationIntent = new Intent(context,NotificationCancelReciever.class);
				// The "staff" tag with NOTIFICATION_IDENTIFIER_STAFF as the request code gives
				// this delete intent its own PendingIntent.
				lCancelNotificationIntent.putExtra(CLEAR_NOTIFCATION, "staff");
				PendingIntent lClearNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), NOTIFICATION_IDENTIFIER_STAFF, lCancelNotificationIntent, 0);
				mBuilder.setDeleteIntent(lClearNotificationPendingIntent);

				mBuilder.setNumber(lStaffNotificationMessage.size());

				Intent resultIntent = new Intent(context, StaffActivity.class);
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
				stackBuilder.addParentStack(StaffActivity.class);
				stackBuilder.addNextIntent(resultIntent);
				PendingIntent resultPendingIntent =
						stackBuilder.getPendingIntent(
								0,
								PendingIntent.FLAG_UPDATE_CURRENT
								);
				mBuilder.setContentIntent(resultPendingIntent);
				NotificationManager mNotificationManager =
						(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				boolean lIsAppInBackground = (new PhoneUtilities()).isApplicationSentToBackground(context);
				LogCat.infoLog(getClass().getName(),"lIsAppInBackground - "+ lIsAppInBackground);

				// Three preference reads decide who may see it: the SM_STAFF_LOGIN boolean, and a
				// comparison of the SM_LOGIN_ACCESS string with RECEPTIONIST_ACCESS.
				boolean lStaffLogin = getSharedPreference(context).getBoolean(SM_STAFF_LOGIN, false);
				boolean lPushNotification = getSharedPreference(context).getBoolean(PUSH_STAFF_NOTIFICATION, false);
				boolean lReceptionistLogin = getSharedPreference(context).getString(SM_LOGIN_ACCESS, "").equals(RECEPTIONIST_ACCESS);
				// All four must hold. For example, in the background with the push flag true but
				// SM_STAFF_LOGIN true, the condition is false, nothing is posted and the stored
				// staff lines are cleared at the end of the method.
				if(lIsAppInBackground && !(lStaffLogin) && !lReceptionistLogin && lPushNotification){
					mNotificationManager.notify(NOTIFICATION_IDENTIFIER_STAFF, mBuilder.build());
					lPreference.edit().putBoolean(PUSH_STAFF_NOTIFICATION, false).commit();
					return;
				}
				// Clearing here also happens for staff and receptionist users, so their pending
				// staff lines are discarded, not kept.
				GlobalVariables.getSharedPreference(context).edit().putString(SM_NOTIIFICATION_BIG_STAFF_MESSAGE, "").commit();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Customer version of the inbox builder, opening CustomerActivity. Staff users are detected
	 * here by the SM_LOGIN_ACCESS string, not by the SM_STAFF_LOGIN boolean the staff, service and
	 * category versions use.
	 */
	public void detailedCustomerNotification(Context context, Intent intent) {
		LogCat.infoLog(getClass().getName(),"detailedCustomerNotification");
		try {
			SharedPreferences lPreference = getSharedPreference(context);
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			Notification.Builder mBuilder =  new Notification.Builder(context)
			.setSmallIcon(R.drawable.icon)
			.setContentTitle("SetMore Customers")
			.setLargeIcon(icon)
			.setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
			Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
			String lNotificationMessage = lPreference.getString(SM_NOTIIFICATION_BIG_CUSTOMER_MESSAGE,"");
			if(!"".equals(lNotificationMessage)){
				ObjectMapper lMapper = new ObjectMapper();
				HashMap<String, String> lCustNotificationMessage = lMapper.readValue(lNotificationMessage,HashMap.class);
				LogCat.infoLog(getClass().getName(),"lNotificationMessage - "+lNotificationMessage);
				for (String key : lCustNotificationMessage.keySet()) {
					inboxStyle.addLine(StringEscapeUtils.unescapeHtml4(lCustNotificationMessage.get(key)));	
				}
				inboxStyle.setSummaryText(getSharedPreference(context).getString(SM_LOGIN, ""));
				mBuilder.setStyle(inboxStyle);
				Intent lCancelNotificationIntent = new Intent(context,NotificationCancelReciever.class);
				lCancelNotificationIntent.putExtra(CLEAR_NOTIFCATION, "customer");
				PendingIntent lClearNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), NOTIFICATION_IDENTIFIER_CUSTOMER, lCancelNotificationIntent, 0);
				mBuilder.setDeleteIntent(lClearNotificationPendingIntent);

				mBuilder.setNumber(lCustNotificationMessage.size());

				Intent resultIntent = new Intent(context, CustomerActivity.class);
				// The "resourceType" extra set to "Customer" reaches CustomerActivity when the
				// notification is tapped.
				resultIntent.putExtra("resourceType","Customer");
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
				stackBuilder.addParentStack(CustomerActivity.class);
				stackBuilder.addNextIntent(resultIntent);
				PendingIntent resultPendingIntent =
						stackBuilder.getPendingIntent(
								0,
								PendingIntent.FLAG_UPDATE_CURRENT
								);
				mBuilder.setContentIntent(resultPendingIntent);
				NotificationManager mNotificationManager =
						(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				boolean lIsAppInBackground = (new PhoneUtilities()).isApplicationSentToBackground(context);

				// SM_LOGIN_ACCESS is read twice and compared with STAFF_ACCESS and
				// RECEPTIONIST_ACCESS; when it is absent, the "" default matches neither and the
				// notification is not blocked for that reason.
				boolean lStaffLogin = getSharedPreference(context).getString(SM_LOGIN_ACCESS, "").equals(STAFF_ACCESS);
				boolean lPushNotification = getSharedPreference(context).getBoolean(PUSH_CUSTOMER_NOTIFICATION, false);
				boolean lReceptionistLogin = getSharedPreference(context).getString(SM_LOGIN_ACCESS, "").equals(RECEPTIONIST_ACCESS);
				if(lIsAppInBackground && !lStaffLogin && !lReceptionistLogin && lPushNotification){
					mNotificationManager.notify(NOTIFICATION_IDENTIFIER_CUSTOMER, mBuilder.build());
					lPreference.edit().putBoolean(PUSH_CUSTOMER_NOTIFICATION, false).commit();
					return;
				}
				// Reached when any of the four conditions fails; the stored customer lines are
				// dropped.
				GlobalVariables.getSharedPreference(context).edit().putString(SM_NOTIIFICATION_BIG_CUSTOMER_MESSAGE, "").commit();
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
	}

	/**
	 * Service version of the inbox builder, opening ServiceActivityNew with actionType
	 * "yourservice" and gated by PUSH_SERVICE_NOTIFICATION plus the staff and receptionist checks.
	 */
	public void detailedServiceNotification(Context context, Intent intent) {
		LogCat.infoLog(getClass().getName(),"detailedServiceNotification");
		try {
			SharedPreferences lPreference = getSharedPreference(context);
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			Notification.Builder mBuilder =  new Notification.Builder(context)
			.setSmallIcon(R.drawable.icon)
			.setContentTitle("SetMore Services")
			.setLargeIcon(icon)
			.setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
			Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
			String lNotificationMessage = lPreference.getString(SM_NOTIIFICATION_BIG_SERVICE_MESSAGE,"");
			if(!"".equals(lNotificationMessage)){
				ObjectMapper lMapper = new ObjectMapper();
				HashMap<String, String> lServNotificationMessage = lMapper.readValue(lNotificationMessage,HashMap.class);
				LogCat.infoLog(getClass().getName(),"lNotificationMessage - "+lNotificationMessage);
				for (String key : lServNotificationMessage.keySet()) {
					inboxStyle.addLine(StringEscapeUtils.unescapeHtml4(lServNotificationMessage.get(key)));	
				}
				inboxStyle.setSummaryText(getSharedPreference(context).getString(SM_LOGIN, ""));
				mBuilder.setStyle(inboxStyle);
				Intent lCancelNotificationIntent = new Intent(context,NotificationCancelReciever.class);
				// The "service" tag plus its own request code keep this delete intent separate
				// from the other categories.
				lCancelNotificationIntent.putExtra(CLEAR_NOTIFCATION, "service");
				PendingIntent lClearNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), NOTIFICATION_IDENTIFIER_SERVICE, lCancelNotificationIntent, 0);
				mBuilder.setDeleteIntent(lClearNotificationPendingIntent);

				mBuilder.setNumber(lServNotificationMessage.size());

				Intent resultIntent = new Intent(context, ServiceActivityNew.class);
				resultIntent.putExtra("actionType","yourservice");
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
				stackBuilder.addParentStack(ServiceActivityNew.class);
				stackBuilder.addNextIntent(resultIntent);
				PendingIntent resultPendingIntent =
						stackBuilder.getPendingIntent(
								0,
								PendingIntent.FLAG_UPDATE_CURRENT
								);
				mBuilder.setContentIntent(resultPendingIntent);
				NotificationManager mNotificationManager =
						(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				boolean lIsAppInBackground = (new PhoneUtilities()).isApplicationSentToBackground(context);
				LogCat.infoLog(getClass().getName(),"lIsAppInBackground - "+ lIsAppInBackground);

				boolean lStaffLogin = getSharedPreference(context).getBoolean(SM_STAFF_LOGIN, false);
				// Read through the lPreference instance fetched at the top;
				// getSharedPreference(context) in the neighbouring lines returns preferences from
				// the same helper.
				boolean lPushNotification = lPreference.getBoolean(PUSH_SERVICE_NOTIFICATION, false);
				boolean lReceptionistLogin = getSharedPreference(context).getString(SM_LOGIN_ACCESS, "").equals(RECEPTIONIST_ACCESS);
				// If, for example, the push flag is false while the app is in the background,
				// nothing is posted and the stored service lines are cleared.
				if(lIsAppInBackground && !lStaffLogin && !lReceptionistLogin && lPushNotification){
					mNotificationManager.notify(NOTIFICATION_IDENTIFIER_SERVICE, mBuilder.build());
					lPreference.edit().putBoolean(PUSH_SERVICE_NOTIFICATION, false).commit();
					return;
				}
				GlobalVariables.getSharedPreference(context).edit().putString(SM_NOTIIFICATION_BIG_SERVICE_MESSAGE, "").commit();
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
	}

	/**
	 * Category version of the inbox builder, opening CategoriesActivity; it passes the same
	 * "yourservice" actionType extra as the service version and uses the category keys and
	 * PUSH_CATEGORY_NOTIFICATION.
	 */
	public void detailedCategoryNotification(Context context, Intent intent) {
		LogCat.infoLog(getClass().getName(),"detailedCategoryNotification");
		try {
			SharedPreferences lPreference = getSharedPreference(context);
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			Notification.Builder mBuilder =  new Notification.Builder(context)
			.setSmallIcon(R.drawable.icon)
			.setContentTitle("SetMore Category")
			.setLargeIcon(icon)
			.setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
			Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
			String lNotificationMessage = lPreference.getString(SM_NOTIIFICATION_BIG_CATEGORY_MESSAGE,"");
			if(!"".equals(lNotificationMessage)){
				ObjectMapper lMapper = new ObjectMapper();
				HashMap<String, String> lCategNotificationMessage = lMapper.readValue(lNotificationMessage,HashMap.class);
				LogCat.infoLog(getClass().getName(),"lNotificationMessage - "+lNotificationMessage);
				for (String key : lCategNotificationMessage.keySet()) {
					inboxStyle.addLine(StringEscapeUtils.unescapeHtml4(lCategNotificationMessage.get(key)));	
				}
				inboxStyle.setSummaryText(getSharedPreference(context).getString(SM_LOGIN, ""));
				mBuilder.setStyle(inboxStyle);
				Intent lCancelNotificationIntent = new Intent(context,NotificationCancelReciever.class);
				lCancelNotificationIntent.putExtra(CLEAR_NOTIFCATION, "category");
				// NOTIFICATION_IDENTIFIER_CATEGORY serves as both the delete PendingIntent request
				// code and the notify id at the end.
				PendingIntent lClearNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), NOTIFICATION_IDENTIFIER_CATEGORY, lCancelNotificationIntent, 0);
				mBuilder.setDeleteIntent(lClearNotificationPendingIntent);

				mBuilder.setNumber(lCategNotificationMessage.size());

				Intent resultIntent = new Intent(context, CategoriesActivity.class);
				resultIntent.putExtra("actionType","yourservice");
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
				stackBuilder.addParentStack(CategoriesActivity.class);
				stackBuilder.addNextIntent(resultIntent);
				PendingIntent resultPendingIntent =
						stackBuilder.getPendingIntent(
								0,
								PendingIntent.FLAG_UPDATE_CURRENT
								);
				mBuilder.setContentIntent(resultPendingIntent);
				NotificationManager mNotificationManager =
						(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				boolean lIsAppInBackground = (new PhoneUtilities()).isApplicationSentToBackground(context);
				LogCat.infoLog(getClass().getName(),"lIsAppInBackground - "+ lIsAppInBackground);

				boolean lStaffLogin = getSharedPreference(context).getBoolean(SM_STAFF_LOGIN, false);
				boolean lPushNotification = lPreference.getBoolean(PUSH_CATEGORY_NOTIFICATION, false);
				boolean lReceptionistLogin = getSharedPreference(context).getString(SM_LOGIN_ACCESS, "").equals(RECEPTIONIST_ACCESS);
				if(lIsAppInBackground && !(lStaffLogin) && !lReceptionistLogin && lPushNotification){
					mNotificationManager.notify(NOTIFICATION_IDENTIFIER_CATEGORY, mBuilder.build());
					lPreference.edit().putBoolean(PUSH_CATEGORY_NOTIFICATION, false).commit();
					return;
				}
				GlobalVariables.getSharedPreference(context).edit().putString(SM_NOTIIFICATION_BIG_CATEGORY_MESSAGE, "").commit();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Posts a fixed "new version available" notification that opens the app's store listing; it
	 * uses the legacy Notification constructor on all API levels and reads no stored data or push
	 * flag.
	 */
	public void appUpdateNotification(Context context){

		try {
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notifyDetails = new Notification(R.drawable.icon, "SetMore Update", System.currentTimeMillis());

			Intent lCancelNotificationIntent = new Intent(context,NotificationCancelReciever.class);
			lCancelNotificationIntent.putExtra(CLEAR_NOTIFCATION, "staff");
			PendingIntent lClearNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, lCancelNotificationIntent, 0);

			String lNotificationMessage = "Setmore New Version Available";

			Intent intentMsglist = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));

			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from outside an activity
			// context, which is the case when a notification is tapped.
			intentMsglist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// This activity PendingIntent becomes the content intent passed to setLatestEventInfo
			// below, so tapping opens the store listing.
			lClearNotificationPendingIntent = PendingIntent.getActivity(context, 0, intentMsglist, 0);

			notifyDetails.setLatestEventInfo(context,
					"SetMore Update",
					lNotificationMessage,
					lClearNotificationPendingIntent);

			// The defaults request the system vibration and sound, and assigning flags to
			// FLAG_AUTO_CANCEL alone removes the notification on tap.
			notifyDetails.defaults = Notification.DEFAULT_VIBRATE;
			notifyDetails.defaults |= Notification.DEFAULT_SOUND;
			notifyDetails.flags = Notification.FLAG_AUTO_CANCEL;

			// Posted only in the background, under its own NOTIFICATION_IDENTIFIER_UPDATE_APP id,
			// so it neither replaces nor is replaced by the category notifications.
			boolean lIsAppInBackground = (new PhoneUtilities()).isApplicationSentToBackground(context);
			if(lIsAppInBackground == true){
				mNotificationManager.notify(NOTIFICATION_IDENTIFIER_UPDATE_APP, notifyDetails);
			}   
		}catch(Exception e){
			e.printStackTrace();
		} 
	}

	/**
	 * Builds the appointment reminder from a stored JSON array of lines; unlike the other
	 * data-driven builders, it is not gated by any push flag or login check, only by whether the
	 * app is in the background.
	 */
	public void upComingApptNotification(Context context,Intent intent) {
		LogCat.infoLog(getClass().getName(),"upComingApptNotification");
		try {
			SharedPreferences lPreference = getSharedPreference(context);
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			Notification.Builder mBuilder =  new Notification.Builder(context)
			.setSmallIcon(R.drawable.icon)
			.setContentTitle("Appointment Reminder")
			.setLargeIcon(icon)
			.setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
			Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
			String lNotificationMessage = lPreference.getString(SM_NOTIIFICATION_UPCOMING_APPT_MESSAGE,"");
			if(!"".equals(lNotificationMessage)){
				ObjectMapper lMapper = new ObjectMapper();
				// Decoding into an ArrayList keeps the JSON array order, so ["9:00 Cut","10:00
				// Trim"] shows those two lines in that order with a count of 2.
				ArrayList<String> lCategNotificationMessage = lMapper.readValue(lNotificationMessage,ArrayList.class);
				LogCat.infoLog(getClass().getName(),"lNotificationMessage - "+lNotificationMessage);
				for (String key : lCategNotificationMessage) {
					inboxStyle.addLine(StringEscapeUtils.unescapeHtml4(key));	
				}
				inboxStyle.setSummaryText(getSharedPreference(context).getString(SM_LOGIN, ""));
				mBuilder.setStyle(inboxStyle);
				Intent lCancelNotificationIntent = new Intent(context,NotificationCancelReciever.class);
				// The "upComingAppt" tag with NOTIFICATION_IDENTIFIER_UPCOMING_APPT as the request
				// code keeps this delete intent apart from the appointment one, even though both
				// open NotificationActivity.
				lCancelNotificationIntent.putExtra(CLEAR_NOTIFCATION, "upComingAppt");
				PendingIntent lClearNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), NOTIFICATION_IDENTIFIER_UPCOMING_APPT, lCancelNotificationIntent, 0);
				mBuilder.setDeleteIntent(lClearNotificationPendingIntent);

				mBuilder.setNumber(lCategNotificationMessage.size());

				Intent resultIntent = new Intent(context, NotificationActivity.class);
				resultIntent.putExtra("actionType","yourservice");
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
				stackBuilder.addParentStack(NotificationActivity.class);
				stackBuilder.addNextIntent(resultIntent);
				PendingIntent resultPendingIntent =
						stackBuilder.getPendingIntent(
								0,
								PendingIntent.FLAG_UPDATE_CURRENT
								);
				mBuilder.setContentIntent(resultPendingIntent);
				NotificationManager mNotificationManager =
						(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				boolean lIsAppInBackground = (new PhoneUtilities()).isApplicationSentToBackground(context);
				LogCat.infoLog(getClass().getName(),"lIsAppInBackground - "+ lIsAppInBackground);

				// In the background it posts and returns, keeping the stored list; in the
				// foreground it falls through and clears the list.
				if(lIsAppInBackground){
					mNotificationManager.notify(NOTIFICATION_IDENTIFIER_UPCOMING_APPT, mBuilder.build());
					return;
				}
				GlobalVariables.getSharedPreference(context).edit().putString(SM_NOTIIFICATION_UPCOMING_APPT_MESSAGE, "").commit();
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * Legacy appointment notification for devices below API 16: a single line of text that opens
	 * NotificationActivity, posted under the same id and push-flag rules as
	 * detailedApptNotification.
	 */
	public void displayAppointmentNotificationForPreHC(Context context,Intent intent) {
		try {
			SharedPreferences lPreference = getSharedPreference(context);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notifyDetails = new Notification(R.drawable.icon, "SetMore Appointments", System.currentTimeMillis());

			Intent lCancelNotificationIntent = new Intent(context,NotificationCancelReciever.class);
			lCancelNotificationIntent.putExtra(CLEAR_NOTIFCATION, "appt");
			PendingIntent lClearNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, lCancelNotificationIntent, 0);

			// There is no empty check here: for an empty string, Jackson's readValue throws
			// because there is no content to map, the catch prints it, and nothing is posted or
			// cleared.
			String lNotificationMessage = lPreference.getString(SM_NOTIIFICATION_BIG_APPT_MESSAGE,"");

			Intent intentMsglist = new Intent(context, NotificationActivity.class);
			intentMsglist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The activity PendingIntent for NotificationActivity replaces the broadcast created
			// above and becomes the content intent, with FLAG_ACTIVITY_NEW_TASK because it starts
			// from a notification.
			lClearNotificationPendingIntent = PendingIntent.getActivity(context, 0, intentMsglist, 0);
			ObjectMapper lMapper = new ObjectMapper();
			HashMap<String, String> lApptNotificationMessage = lMapper.readValue(lNotificationMessage,HashMap.class);
			// Each pass overwrites the text, so only the last value in the map's iteration order
			// is shown; with three stored entries the user sees one of them, and the default text
			// shows only for an empty object "{}".
			String lNotificationData = "New Appointment Created...";
			for (String key : lApptNotificationMessage.keySet()) {
				lNotificationData = StringEscapeUtils.unescapeHtml4(lApptNotificationMessage.get(key));
			}
			notifyDetails.setLatestEventInfo(context,
					"SetMore Appointments",
					lNotificationData,
					lClearNotificationPendingIntent);

			// The legacy fields give vibration and sound, and flags is set to FLAG_AUTO_CANCEL
			// alone so the notification is removed when tapped.
			notifyDetails.defaults = Notification.DEFAULT_VIBRATE;
			notifyDetails.defaults |= Notification.DEFAULT_SOUND;
			notifyDetails.flags = Notification.FLAG_AUTO_CANCEL;

			boolean lIsAppInBackground = (new PhoneUtilities()).isApplicationSentToBackground(context);
			boolean lPushNotification = lPreference.getBoolean(PUSH_APPT_NOTIFICATION, false);
			// Same rule as the inbox version: post under NOTIFICATION_IDENTIFIER_APPOINTMENT,
			// reset the push flag and keep the stored text; otherwise the stored text is cleared.
			if(lIsAppInBackground && lPushNotification){
				mNotificationManager.notify(NOTIFICATION_IDENTIFIER_APPOINTMENT, notifyDetails);
				lPreference.edit().putBoolean(PUSH_APPT_NOTIFICATION, false).commit();
				return;
			}
			GlobalVariables.getSharedPreference(context).edit().putString(SM_NOTIIFICATION_BIG_APPT_MESSAGE, "").commit();
		}catch(Exception e){
			e.printStackTrace();
		}   
	}

	/**
	 * Legacy single-line staff notification, opening StaffActivity; it uses the staff keys and the
	 * same staff-login and receptionist checks as detailedStaffNotification.
	 */
	public void displayStaffNotificationForPreHC(Context context,Intent intent) {
		try {
			SharedPreferences lPreference = getSharedPreference(context);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notifyDetails = new Notification(R.drawable.icon, "SetMore Staff", System.currentTimeMillis());

			Intent lCancelNotificationIntent = new Intent(context,NotificationCancelReciever.class);
			lCancelNotificationIntent.putExtra(CLEAR_NOTIFCATION, "staff");
			PendingIntent lClearNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, lCancelNotificationIntent, 0);

			String lNotificationMessage = lPreference.getString(SM_NOTIIFICATION_BIG_STAFF_MESSAGE,"");

			Intent intentMsglist = new Intent(context, StaffActivity.class);
			intentMsglist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			lClearNotificationPendingIntent = PendingIntent.getActivity(context, 0, intentMsglist, 0);
			ObjectMapper lMapper = new ObjectMapper();
			HashMap<String, String> lApptNotificationMessage = lMapper.readValue(lNotificationMessage,HashMap.class);
			String lNotificationData = "New Staff Created...";
			// As in the appointment version, only the last iterated value is kept, and "New Staff
			// Created..." shows only when the stored object is empty.
			for (String key : lApptNotificationMessage.keySet()) {
				lNotificationData = StringEscapeUtils.unescapeHtml4(lApptNotificationMessage.get(key));
			}

			notifyDetails.setLatestEventInfo(context,
					"SetMore Staff",
					lNotificationData,
					lClearNotificationPendingIntent);

			notifyDetails.defaults = Notification.DEFAULT_VIBRATE;
			notifyDetails.defaults |= Notification.DEFAULT_SOUND;
			notifyDetails.flags = Notification.FLAG_AUTO_CANCEL;

			boolean lIsAppInBackground = (new PhoneUtilities()).isApplicationSentToBackground(context);

			boolean lStaffLogin = getSharedPreference(context).getBoolean(SM_STAFF_LOGIN, false);
			boolean lPushNotification = lPreference.getBoolean(PUSH_STAFF_NOTIFICATION, false);
			boolean lReceptionistLogin = getSharedPreference(context).getString(SM_LOGIN_ACCESS, "").equals(RECEPTIONIST_ACCESS);
			// Requires the background state, no staff login, no receptionist access and the push
			// flag; if any of these fails, control falls to the clearing below.
			if(lIsAppInBackground && !(lStaffLogin) && !lReceptionistLogin && lPushNotification == true){
				mNotificationManager.notify(NOTIFICATION_IDENTIFIER_STAFF, notifyDetails);
				lPreference.edit().putBoolean(PUSH_STAFF_NOTIFICATION, false).commit();
				return;
			}
			GlobalVariables.getSharedPreference(context).edit().putString(SM_NOTIIFICATION_BIG_STAFF_MESSAGE, "").commit();
		}catch(Exception e){
			e.printStackTrace();
		}   
	}

	/**
	 * Legacy single-line customer notification, opening CustomerActivity; it identifies staff
	 * users by the SM_LOGIN_ACCESS string, as detailedCustomerNotification does.
	 */
	public void displayCustomerNotificationForPreHC(Context context,Intent intent) {
		try {
			SharedPreferences lPreference = getSharedPreference(context);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notifyDetails = new Notification(R.drawable.icon, "SetMore Customer", System.currentTimeMillis());

			Intent lCancelNotificationIntent = new Intent(context,NotificationCancelReciever.class);
			lCancelNotificationIntent.putExtra(CLEAR_NOTIFCATION, "customer");
			PendingIntent lClearNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, lCancelNotificationIntent, 0);

			String lNotificationMessage = lPreference.getString(SM_NOTIIFICATION_BIG_CUSTOMER_MESSAGE,"");

			Intent intentMsglist = new Intent(context, CustomerActivity.class);
			intentMsglist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			lClearNotificationPendingIntent = PendingIntent.getActivity(context, 0, intentMsglist, 0);
			ObjectMapper lMapper = new ObjectMapper();
			HashMap<String, String> lApptNotificationMessage = lMapper.readValue(lNotificationMessage,HashMap.class);
			String lNotificationData = "New Customer Created...";
			// Only the last iterated customer message is shown, HTML-unescaped; the default text
			// shows only for an empty object.
			for (String key : lApptNotificationMessage.keySet()) {
				lNotificationData = StringEscapeUtils.unescapeHtml4(lApptNotificationMessage.get(key));
			}
			notifyDetails.setLatestEventInfo(context,
					"SetMore Customer",
					lNotificationData,
					lClearNotificationPendingIntent);

			notifyDetails.defaults = Notification.DEFAULT_VIBRATE;
			notifyDetails.defaults |= Notification.DEFAULT_SOUND;
			notifyDetails.flags = Notification.FLAG_AUTO_CANCEL;

			boolean lIsAppInBackground = (new PhoneUtilities()).isApplicationSentToBackground(context);

			boolean lStaffLogin = getSharedPreference(context).getString(SM_LOGIN_ACCESS, "").equals(STAFF_ACCESS);
			boolean lPushNotification = lPreference.getBoolean(PUSH_CUSTOMER_NOTIFICATION, false);
			boolean lReceptionistLogin = getSharedPreference(context).getString(SM_LOGIN_ACCESS, "").equals(RECEPTIONIST_ACCESS);
			// Posts under NOTIFICATION_IDENTIFIER_CUSTOMER, replacing any earlier customer
			// notification with that id, then resets PUSH_CUSTOMER_NOTIFICATION.
			if(lIsAppInBackground && !lStaffLogin && !lReceptionistLogin && lPushNotification){
				mNotificationManager.notify(NOTIFICATION_IDENTIFIER_CUSTOMER, notifyDetails);
				lPreference.edit().putBoolean(PUSH_CUSTOMER_NOTIFICATION, false).commit();
				return;
			}
			GlobalVariables.getSharedPreference(context).edit().putString(SM_NOTIIFICATION_BIG_CUSTOMER_MESSAGE, "").commit();
		}catch(Exception e){
			e.printStackTrace();
		}   
	}

	/**
	 * Legacy single-line service notification, opening ServiceActivityNew; it is gated by
	 * PUSH_SERVICE_NOTIFICATION and the SM_STAFF_LOGIN and receptionist checks.
	 */
	public void displayServiceNotificationForPreHC(Context context,Intent intent) {
		try {
			SharedPreferences lPreference = getSharedPreference(context);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notifyDetails = new Notification(R.drawable.icon, "SetMore Service", System.currentTimeMillis());

			Intent lCancelNotificationIntent = new Intent(context,NotificationCancelReciever.class);
			lCancelNotificationIntent.putExtra(CLEAR_NOTIFCATION, "service");
			PendingIntent lClearNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, lCancelNotificationIntent, 0);

			String lNotificationMessage = lPreference.getString(SM_NOTIIFICATION_BIG_SERVICE_MESSAGE,"");

			Intent intentMsglist = new Intent(context, ServiceActivityNew.class);
			intentMsglist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			lClearNotificationPendingIntent = PendingIntent.getActivity(context, 0, intentMsglist, 0);
			ObjectMapper lMapper = new ObjectMapper();
			HashMap<String, String> lApptNotificationMessage = lMapper.readValue(lNotificationMessage,HashMap.class);
			String lNotificationData = "New Service Created...";
			// The loop leaves the text set to the last iterated value, so a multi-entry store
			// shows just one service message.
			for (String key : lApptNotificationMessage.keySet()) {
				lNotificationData = StringEscapeUtils.unescapeHtml4(lApptNotificationMessage.get(key));
			}
			notifyDetails.setLatestEventInfo(context,
					"SetMore Service",
					lNotificationData,
					lClearNotificationPendingIntent);

			notifyDetails.defaults = Notification.DEFAULT_VIBRATE;
			notifyDetails.defaults |= Notification.DEFAULT_SOUND;
			notifyDetails.flags = Notification.FLAG_AUTO_CANCEL;

			boolean lIsAppInBackground = (new PhoneUtilities()).isApplicationSentToBackground(context);

			boolean lStaffLogin = getSharedPreference(context).getBoolean(SM_STAFF_LOGIN, false);
			boolean lPushNotification = lPreference.getBoolean(PUSH_SERVICE_NOTIFICATION, false);
			boolean lReceptionistLogin = getSharedPreference(context).getString(SM_LOGIN_ACCESS, "").equals(RECEPTIONIST_ACCESS);
			// When posted, the method returns before the clearing line, so
			// SM_NOTIIFICATION_BIG_SERVICE_MESSAGE keeps its JSON.
			if(lIsAppInBackground && !lStaffLogin && !lReceptionistLogin && lPushNotification){
				mNotificationManager.notify(NOTIFICATION_IDENTIFIER_SERVICE, notifyDetails);
				lPreference.edit().putBoolean(PUSH_SERVICE_NOTIFICATION, false).commit();
				return;
			}
			GlobalVariables.getSharedPreference(context).edit().putString(SM_NOTIIFICATION_BIG_SERVICE_MESSAGE, "").commit();
		}catch(Exception e){
			e.printStackTrace();
		}   
	}

	/**
	 * Legacy single-line category notification built from the category keys; its content intent
	 * opens ServiceActivityNew with FLAG_ACTIVITY_NEW_TASK.
	 */
	public void detailedCategoryNotificationPreHC(Context context,Intent intent) {
		try {
			SharedPreferences lPreference = getSharedPreference(context);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notifyDetails = new Notification(R.drawable.icon, "SetMore Category", System.currentTimeMillis());

			Intent lCancelNotificationIntent = new Intent(context,NotificationCancelReciever.class);
			lCancelNotificationIntent.putExtra(CLEAR_NOTIFCATION, "category");
			PendingIntent lClearNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, lCancelNotificationIntent, 0);

			String lNotificationMessage = lPreference.getString(SM_NOTIIFICATION_BIG_CATEGORY_MESSAGE,"");

			Intent intentMsglist = new Intent(context, ServiceActivityNew.class);
			intentMsglist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			lClearNotificationPendingIntent = PendingIntent.getActivity(context, 0, intentMsglist, 0);
			ObjectMapper lMapper = new ObjectMapper();
			HashMap<String, String> lApptNotificationMessage = lMapper.readValue(lNotificationMessage,HashMap.class);
			String lNotificationData = "New Category Created...";
			// As in the other legacy builders, only the last iterated category message is kept;
			// "New Category Created..." shows only for an empty stored object.
			for (String key : lApptNotificationMessage.keySet()) {
				lNotificationData = StringEscapeUtils.unescapeHtml4(lApptNotificationMessage.get(key));
			}
			notifyDetails.setLatestEventInfo(context,
					"SetMore Category",
					lNotificationData,
					lClearNotificationPendingIntent);

			notifyDetails.defaults = Notification.DEFAULT_VIBRATE;
			notifyDetails.defaults |= Notification.DEFAULT_SOUND;
			notifyDetails.flags = Notification.FLAG_AUTO_CANCEL;

			boolean lIsAppInBackground = (new PhoneUtilities()).isApplicationSentToBackground(context);

			boolean lStaffLogin = getSharedPreference(context).getBoolean(SM_STAFF_LOGIN, false);
			boolean lPushNotification = lPreference.getBoolean(PUSH_CATEGORY_NOTIFICATION, false);
			boolean lReceptionistLogin = getSharedPreference(context).getString(SM_LOGIN_ACCESS, "").equals(RECEPTIONIST_ACCESS);
			// Posts under NOTIFICATION_IDENTIFIER_CATEGORY and resets PUSH_CATEGORY_NOTIFICATION
			// only when all four conditions hold; otherwise the stored category text is cleared.
			if(lIsAppInBackground && !lStaffLogin && !lReceptionistLogin && lPushNotification){
				mNotificationManager.notify(NOTIFICATION_IDENTIFIER_CATEGORY, notifyDetails);
				lPreference.edit().putBoolean(PUSH_CATEGORY_NOTIFICATION, false).commit();
				return;
			}
			GlobalVariables.getSharedPreference(context).edit().putString(SM_NOTIIFICATION_BIG_CATEGORY_MESSAGE, "").commit();
		}catch(Exception e){
			e.printStackTrace();
		}   
	}
}
