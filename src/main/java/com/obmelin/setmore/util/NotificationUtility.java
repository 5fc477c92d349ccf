/*
 * Keeps, for each of five record kinds (appointment, staff, customer, service, category), a JSON
 * map in shared preferences from record key to the latest notification text, plus a push flag for
 * that kind. Each update method reads the stored JSON, parses it into a HashMap, picks a message
 * from the type and status arguments if the matching preference toggle allows it, then commits the
 * flag and the re-serialized map. updateNotificationStatus hands a key to the SetReadNotification
 * background task, which marks it read in NotificationTable. Every method catches and prints its
 * own exceptions, so callers never see a failure.
 */
package com.obmelin.setmore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.obmelin.setmore.database.NotificationTable;
import com.obmelin.setmore.database.ResourceTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Description : Holds Operations Related with Displaying Notifications.
 */

public class NotificationUtility {

	/**
	 * Reassigned at the start of every update method, so it always reflects the context of the
	 * latest call.
	 */
	SharedPreferences mPreferences;
	/**
	 * Set only by updateNotificationStatus, just before the task starts, and read by
	 * SetReadNotification on its background thread.
	 */
	Context context;

	/**
	 * Constructs Message For Appointment Types, Appends With Old Notification Message Based On New Message and Notification Type
	 * @param type
	 * @param apptkey
	 * @param key
	 * @param date
	 * @param apptStatus
	 * @param context
	 */
	public void updateAppointmentNotificationMessage(String type, String apptkey,String key,
			String date, String apptStatus, Context context) {
		try {
			mPreferences = GlobalVariables.getSharedPreference(context);
			SharedPreferences.Editor edit = mPreferences.edit();
			String lNotificationText ="";
			boolean lPushNotification = false;
			// The contact name is looked up from the key before branching, so the lookup runs even
			// when the toggle stops the message.
			String lCustomerName = new ResourceTable(context).getContactNameByKey(key);
			lNotificationText = mPreferences.getString(GlobalVariables.SM_NOTIIFICATION_BIG_APPT_MESSAGE, "" );

			ObjectMapper lMapper = new ObjectMapper();
			HashMap<String, String> lApptNotificationMessage;
		
			// An empty stored string means no pending messages. Otherwise the stored JSON is
			// parsed back into a map so the new entry can be merged in.
			if (!"".equals(lNotificationText)) {
				lApptNotificationMessage = lMapper.readValue(lNotificationText, HashMap.class);
			} else {
				lApptNotificationMessage = new HashMap<String, String>();
			}
			
			// Both comparisons ignore case. Type edit with Cancelled gives the cancelled text,
			// edit with confirmed gives the updated text, and anything else falls to the
			// new-appointment text; for example, type edit with status pending is reported as a
			// new appointment.
			if( "edit".equalsIgnoreCase(type) && "Cancelled".equalsIgnoreCase(apptStatus)){
				// A toggle that was never stored defaults to true. When it is false, no message is
				// added and the push flag is stored as false.
				if(mPreferences.getBoolean(GlobalVariables.APPT_DELETED, true)){
					lPushNotification = true;
					// The date string is parsed by the Date(String) constructor and shown with the
					// pattern dd MMM hh:mm a, for example 05 Mar 02:30 PM. If the parse throws,
					// the catch below skips every later write, including the push flag.
					lNotificationText = "Appointment with "+lCustomerName+" on "+new SimpleDateFormat("dd MMM hh:mm a").format(new Date(date))+" is cancelled";
					// No earlier removal is done here; putting under the same apptkey replaces
					// that appointment's earlier text.
					lApptNotificationMessage.put(apptkey, lNotificationText);
				}
			} else if("edit".equalsIgnoreCase(type) && "confirmed".equalsIgnoreCase(apptStatus)){
				if(mPreferences.getBoolean(GlobalVariables.APPT_UPDATED, true)){
					lPushNotification = true;
					lNotificationText = "Appointment with "+lCustomerName+" "+new SimpleDateFormat("dd MMM hh:mm a").format(new Date(date))+" is updated";
					lApptNotificationMessage.put(apptkey, lNotificationText);
				}
			} else {
				if(mPreferences.getBoolean(GlobalVariables.APPT_CREATED, true)){
					lPushNotification = true;
					lNotificationText = "New appointment with "+lCustomerName+" on "+new SimpleDateFormat("dd MMM hh:mm a").format(new Date(date));
					lApptNotificationMessage.put(apptkey, lNotificationText);
				}
			}
			// The flag uses its own editor and commit, and it is true only if a message was added
			// during this call.
			mPreferences.edit().putBoolean(GlobalVariables.PUSH_APPT_NOTIFICATION, lPushNotification).commit();
			
			// Appointment entries are never removed here, so an empty map means nothing was stored
			// and nothing was added, and the stored value stays as it was.
			if (!lApptNotificationMessage.isEmpty()) {
				lNotificationText = new CommonUtilities()
						.constructJson(lApptNotificationMessage);
				edit.putString(
						GlobalVariables.SM_NOTIIFICATION_BIG_APPT_MESSAGE,
						lNotificationText).commit();
			}
			LogCat.infoLog(getClass().getName(), "lNotificationText - "+lNotificationText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Constructs Message For Staff Types, Appends With Old Notification Message Based On New Message and Notification Type
	 * @param type
	 * @param key
	 * @param staffStatus
	 * @param context
	 */
	public void updateStaffNotificationMessage(String type, String key,String staffStatus, Context context) {
		try {
			mPreferences = GlobalVariables.getSharedPreference(context);
			boolean lPushNotification = false;
			SharedPreferences.Editor edit = mPreferences.edit();
			String lStaffName = new ResourceTable(context).getContactNameByKey(key);
			
			String lNotificationText = mPreferences.getString(GlobalVariables.SM_NOTIIFICATION_BIG_STAFF_MESSAGE, "" );

			ObjectMapper lMapper = new ObjectMapper();
			HashMap<String, String> lStaffNotificationMessage;
		
			if (!"".equals(lNotificationText)) {
				lStaffNotificationMessage = lMapper.readValue(lNotificationText, HashMap.class);
			} else {
				lStaffNotificationMessage = new HashMap<String, String>();
			}
			
			// The old entry for this key is dropped first. If the toggle below is off, the staff
			// member's stale message is removed rather than kept.
			if (lStaffNotificationMessage.containsKey(key)) {
				lStaffNotificationMessage.remove(key);
			}
			
			// Both comparisons ignore case, so inactive also matches InActive. Type edit with any
			// other status, like any non-edit type, gets the added text.
			if( "edit".equalsIgnoreCase(type) && "Active".equalsIgnoreCase(staffStatus)){
				if(mPreferences.getBoolean(GlobalVariables.STAFF_UPDATED, true)){
					lPushNotification = true;
					lNotificationText = "Staff "+lStaffName+ " is edited";
					lStaffNotificationMessage.put(key, lNotificationText);
				}
			} else if("edit".equalsIgnoreCase(type) && "InActive".equalsIgnoreCase(staffStatus)){
				if(mPreferences.getBoolean(GlobalVariables.STAFF_DELETED, true)){
					lPushNotification = true;
					lNotificationText = "Staff "+lStaffName+ " is deleted";
					lStaffNotificationMessage.put(key, lNotificationText);
				}
			} else {
				if(mPreferences.getBoolean(GlobalVariables.STAFF_CREATED, true)){
					lPushNotification = true;
					lNotificationText = "New Staff "+lStaffName+ " is added";
					lStaffNotificationMessage.put(key, lNotificationText);
				}
			}
			mPreferences.edit().putBoolean(GlobalVariables.PUSH_STAFF_NOTIFICATION, lPushNotification).commit();
			
			// If removing the key emptied the map and no message was added, an empty string is
			// written, so the removed entry is cleared.
			if (!lStaffNotificationMessage.isEmpty()) {
				lNotificationText = new CommonUtilities()
						.constructJson(lStaffNotificationMessage);
				edit.putString(
						GlobalVariables.SM_NOTIIFICATION_BIG_STAFF_MESSAGE,
						lNotificationText).commit();
			} else {
				edit.putString(GlobalVariables.SM_NOTIIFICATION_BIG_STAFF_MESSAGE, "").commit();
			}
			LogCat.infoLog(getClass().getName(), "lNotificationText - "+lNotificationText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructs Message For Customer Types, Appends With Old Notification Message Based On New Message and Notification Type
	 * @param type
	 * @param key
	 * @param custStatus
	 * @param context
	 */
	public void updateCustomerNotificationMessage(String type, String key,String custStatus, Context context) {
		try {
			mPreferences = GlobalVariables.getSharedPreference(context);
			boolean lPushNotification = false;
			SharedPreferences.Editor edit = mPreferences.edit();
			// The customer entry works like the staff entry: the old text for the key is cleared,
			// then at most one new message is put back.
			String lCustomerName = new ResourceTable(context).getContactNameByKey(key);
			
			String lNotificationText = mPreferences.getString(GlobalVariables.SM_NOTIIFICATION_BIG_CUSTOMER_MESSAGE, "" );

			ObjectMapper lMapper = new ObjectMapper();
			HashMap<String, String> lCustomerNotificationMessage;
		
			if (!"".equals(lNotificationText)) {
				lCustomerNotificationMessage = lMapper.readValue(lNotificationText, HashMap.class);
			} else {
				lCustomerNotificationMessage = new HashMap<String, String>();
			}
			
			// The stale message is removed before branching, so a disabled toggle leaves this
			// customer with no entry.
			if (lCustomerNotificationMessage.containsKey(key)) {
				lCustomerNotificationMessage.remove(key);
			}
			
			// Edit with Active means edited and edit with InActive means deleted, both ignoring
			// case. Every other combination is treated as a new customer.
			if( "edit".equalsIgnoreCase(type) && "Active".equalsIgnoreCase(custStatus)){
				if(mPreferences.getBoolean(GlobalVariables.CUSTOMER_UPDATED, true)){
					lPushNotification = true;
					lNotificationText = "Customer "+lCustomerName+ " is edited";
					lCustomerNotificationMessage.put(key, lNotificationText);
				}
			} else if("edit".equalsIgnoreCase(type) && "InActive".equalsIgnoreCase(custStatus)){
				if(mPreferences.getBoolean(GlobalVariables.CUSTOMER_DELETED, true)){
					lPushNotification = true;
					lNotificationText = "Customer "+lCustomerName+ " is deleted";
					lCustomerNotificationMessage.put(key, lNotificationText);
				}
			} else {
				if(mPreferences.getBoolean(GlobalVariables.CUSTOMER_CREATED, true)){
					lPushNotification = true;
					lNotificationText = "New Customer "+lCustomerName+ " is added";
					lCustomerNotificationMessage.put(key, lNotificationText);
				}
			}
			mPreferences.edit().putBoolean(GlobalVariables.PUSH_CUSTOMER_NOTIFICATION, lPushNotification).commit();
			
			// An empty map is stored as an empty string, not "{}", which matches the empty check
			// used when the map is read back.
			if (!lCustomerNotificationMessage.isEmpty()) {
				lNotificationText = new CommonUtilities()
						.constructJson(lCustomerNotificationMessage);
				edit.putString(
						GlobalVariables.SM_NOTIIFICATION_BIG_CUSTOMER_MESSAGE,
						lNotificationText).commit();
			} else {
				edit.putString(GlobalVariables.SM_NOTIIFICATION_BIG_CUSTOMER_MESSAGE, "").commit();
			}
			LogCat.infoLog(getClass().getName(), "lNotificationText - "+lNotificationText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructs Message For Service Types, Appends With Old Notification Message Based On New Message and Notification Type
	 * @param type
	 * @param key
	 * @param serviceName
	 * @param serStatus
	 * @param context
	 */
	public void updateServiceNotificationMessage(String type, String key,String serviceName,String serStatus, Context context) {
		try {
			mPreferences = GlobalVariables.getSharedPreference(context);
			SharedPreferences.Editor edit = mPreferences.edit();
			// The service name comes from the caller instead of a ResourceTable lookup, so the
			// text uses whatever name was passed.
			String lNotificationText = ""; 
			boolean lPushNotification = false;
			lNotificationText = mPreferences.getString(GlobalVariables.SM_NOTIIFICATION_BIG_SERVICE_MESSAGE, "" );
			
			ObjectMapper lMapper = new ObjectMapper();
			HashMap<String, String> lServiceNotificationMessage;
		
			if (!"".equals(lNotificationText)) {
				lServiceNotificationMessage = lMapper.readValue(lNotificationText, HashMap.class);
			} else {
				lServiceNotificationMessage = new HashMap<String, String>();
			}
			
			// The earlier entry is dropped so that at most one message per service key remains,
			// and none if the toggle is off.
			if (lServiceNotificationMessage.containsKey(key)) {
				lServiceNotificationMessage.remove(key);
			}
			
			// Edit with Active gives edited and edit with Inactive gives deleted, both ignoring
			// case. Anything else, including an unknown type, gives added.
			if( "edit".equalsIgnoreCase(type) && "Active".equalsIgnoreCase(serStatus)){
				if(mPreferences.getBoolean(GlobalVariables.SERVICE_UPDATED, true)){
					lPushNotification = true;
					lNotificationText = "Service "+serviceName+ " is edited";
					lServiceNotificationMessage.put(key, lNotificationText);
				}
			} else if("edit".equalsIgnoreCase(type) && "Inactive".equalsIgnoreCase(serStatus)){
				if(mPreferences.getBoolean(GlobalVariables.SERVICE_DELETED, true)){
					lPushNotification = true;
					lNotificationText = "Service "+serviceName+ " is deleted";
					lServiceNotificationMessage.put(key, lNotificationText);
				}
			} else {
				if(mPreferences.getBoolean(GlobalVariables.SERVICE_CREATED, true)){
					lPushNotification = true;
					lNotificationText = "New Service "+serviceName+ " is added";
					lServiceNotificationMessage.put(key, lNotificationText);
				}
			}
			mPreferences.edit().putBoolean(GlobalVariables.PUSH_SERVICE_NOTIFICATION, lPushNotification).commit();
			
			if (!lServiceNotificationMessage.isEmpty()) {
				lNotificationText = new CommonUtilities().constructJson(lServiceNotificationMessage);
				edit.putString(GlobalVariables.SM_NOTIIFICATION_BIG_SERVICE_MESSAGE,lNotificationText).commit();
			} else {
				// When the removal above emptied the map and nothing was added, the empty string
				// replaces the old stored JSON.
				edit.putString(GlobalVariables.SM_NOTIIFICATION_BIG_SERVICE_MESSAGE, "").commit();
			}
			LogCat.infoLog(getClass().getName(), "lNotificationText - "+lNotificationText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructs Message For Category Types, Appends With Old Notification Message Based On New Message and Notification Type
	 * @param type
	 * @param key
	 * @param categoryName
	 * @param context
	 */
	public void updateCategoryNotificationMessage(String type, String key, String categoryName, Context context) {
		try {
			mPreferences = GlobalVariables.getSharedPreference(context);
			SharedPreferences.Editor edit = mPreferences.edit();
			String lNotificationText = ""; 
			boolean lPushNotification = false;
			lNotificationText = mPreferences.getString(GlobalVariables.SM_NOTIIFICATION_BIG_CATEGORY_MESSAGE, "");  

			ObjectMapper lMapper = new ObjectMapper();
			HashMap<String, String> lCategoryNotificationMessage;
		
			if (!"".equals(lNotificationText)) {
				lCategoryNotificationMessage = lMapper.readValue(lNotificationText, HashMap.class);
			} else {
				lCategoryNotificationMessage = new HashMap<String, String>();
			}
			
			// The stale message is cleared even when the type matches no branch below.
			if (lCategoryNotificationMessage.containsKey(key)) {
				lCategoryNotificationMessage.remove(key);
			}
			
			// Only the type decides the category message. A type other than edit, add or delete
			// adds nothing, leaves the push flag false and still clears this key's previous entry.
			if( "edit".equalsIgnoreCase(type)){
				if(mPreferences.getBoolean(GlobalVariables.CATEGORY_UPDATED, true)){
					lPushNotification = true;
					lNotificationText = "Category "+categoryName+ " is edited";
					lCategoryNotificationMessage.put(key, lNotificationText);
				}
			} else if( "add".equalsIgnoreCase(type)){
				if(mPreferences.getBoolean(GlobalVariables.CATEGORY_CREATED, true)){
					lPushNotification = true;
					lNotificationText = "New Category "+categoryName+ " is added";
					lCategoryNotificationMessage.put(key, lNotificationText);
				}
			} else if("delete".equalsIgnoreCase(type)){
				if(mPreferences.getBoolean(GlobalVariables.CATEGORY_DELETED, true)){
					lPushNotification = true;
					lNotificationText = "Category "+categoryName+ " is deleted";
					lCategoryNotificationMessage.put(key, lNotificationText);
				}
			}
			
			// Unlike the other methods, here the flag can also be false because the type was
			// unrecognized, not only because a toggle was off.
			mPreferences.edit().putBoolean(GlobalVariables.PUSH_CATEGORY_NOTIFICATION, lPushNotification).commit();
			if (!lCategoryNotificationMessage.isEmpty()) {
				lNotificationText = new CommonUtilities().constructJson(lCategoryNotificationMessage);
			} else {
				lNotificationText = "";
			}
			LogCat.infoLog(getClass().getSimpleName(), "======= new msg  - " + lNotificationText);
			// Unlike the other methods, this one always writes back. When the map is empty,
			// lNotificationText is set to an empty string, so an empty string is stored.
			edit.putString(GlobalVariables.SM_NOTIIFICATION_BIG_CATEGORY_MESSAGE, lNotificationText).commit();
			LogCat.infoLog(getClass().getName(), "lNotificationText - " + lNotificationText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates Notification Status On Click of its Respective Notification
	 * @param key
	 * @param context
	 */
	public void updateNotificationStatus(final String key,Context context){
		try{
			// The context is stored in the field because the task reads it later on its background
			// thread.
			this.context = context;
			// The key is passed as the task's only argument, read there as params[0].
			new SetReadNotification().execute(new String[]{key});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * An inner class, not static, so it reaches the enclosing instance's context field.
	 */
	public class SetReadNotification extends AsyncTask<String, Void, Void>{
		@Override
		protected Void doInBackground(String... params) {
			try{
				// The key is trimmed before markRead. A null key throws here and is only printed
				// by the catch.
				new NotificationTable(context).markRead(params[0].toString().trim());		
			}catch (Exception e){
				e.printStackTrace();
			}
			return null;
		}
	}
}
