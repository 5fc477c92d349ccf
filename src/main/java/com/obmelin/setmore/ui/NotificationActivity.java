/*
 * Lists stored notifications and opens the tapped one in CreateAppointmentActivity for editing.
 * NotificationTask loads the list from NotificationTable on a background thread into
 * mNotificationList, then on the UI thread either binds a new NotificationAdaptar or shows the
 * empty view. The list reloads each time the screen resumes and again whenever the
 * "com.obmelin.setmore.NOTIFICATION_SCREEN" broadcast arrives while the screen is in the
 * foreground. A tap marks the notification's status through NotificationUtility, copies the fields
 * of its stored appointment map into intent extras and starts the editor. The instance is also
 * published in GlobalVariables.NOTIFICATION_ACTIVITY for the time it exists.
 */
package com.obmelin.setmore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.NotificationAdaptar;
import com.obmelin.setmore.database.NotificationTable;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.NotificationUtility;
import com.obmelin.setmore.util.ViewUtilities;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NotificationActivity extends MenuActivity {

	final String TAG = NotificationActivity.class.getSimpleName();
	
	ImageButton mLeftMenu;
	ImageButton mRightMenu;
	
	ListView mNotificationListView;
	NotificationAdaptar mNotificationAdaptar;
	
	List<HashMap<String,Object>> mNotificationList;
	
	/**
	 * Each broadcast reloads the list and passes the "lAppVersion" extra, or 0 when absent, to
	 * showApplicationUpdate.
	 */
	public final BroadcastReceiver lUpdateNotification = new BroadcastReceiver() 
	{
	    public void onReceive(Context context, Intent intent)
	    { 
	    	new NotificationTask().execute();
	    	new ViewUtilities().showApplicationUpdate(NotificationActivity.this, intent.getIntExtra("lAppVersion",0));
	    }   
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_list);
        
        // Cleared in onDestroy only if it still points at this instance, so a newer instance's
        // registration is not wiped.
        GlobalVariables.NOTIFICATION_ACTIVITY = this; 
		
		mLeftMenu = (ImageButton) findViewById(R.id.notification_left_menu);
		mRightMenu = (ImageButton) findViewById(R.id.notification_right_menu);
		mNotificationListView = (ListView) findViewById(R.id.notification_listview);
		
		mLeftMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggle();			
			}
		});
		
		mRightMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSecondaryMenu();
			}
		});
		
		mNotificationListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				LogCat.infoLog(TAG, "mNotificationListView onclick");
				 // The flag is cleared before leaving the screen for the appointment editor.
				 if (GlobalVariables.SCREEN_RESUMED) {
						GlobalVariables.SCREEN_RESUMED = false;
					}
					moveToAppointmentDetail(position);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	    GlobalVariables.SCREEN_WIDHT = getWindowManager().getDefaultDisplay().getWidth();
	    GlobalVariables.SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
	    
	    new ViewUtilities().clearNotification(this,"appointment");
	    new ViewUtilities().clearNotification(this,"upComingAppt");
	    
	    // Registered here and unregistered in onPause, so the receiver is active only while the
	    // screen is in the foreground. The two calls must stay paired, because Android throws when
	    // unregistering a receiver that is not registered.
	    IntentFilter lTriggerNotification = new IntentFilter();
	    lTriggerNotification.addAction("com.obmelin.setmore.NOTIFICATION_SCREEN");
	    registerReceiver(lUpdateNotification,lTriggerNotification);
	    
		super.setMenuSelector(6);
		// The global count is reset right after the reload is started.
		new NotificationTask().execute();
	    GlobalVariables.SM_NOTIIFICATION_APPT_COUNT = 0;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(lUpdateNotification);
	}
    
	@Override
	public void onStart() {
		super.onStart();
		
		EasyTracker.getInstance().activityStart(this); 
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		EasyTracker.getInstance().activityStop(this); 
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogCat.infoLog(TAG, "onDestroy");
        if (GlobalVariables.NOTIFICATION_ACTIVITY == this) {
            GlobalVariables.NOTIFICATION_ACTIVITY = null;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    
    	 if (keyCode == KeyEvent.KEYCODE_BACK) { 
    	  
    		 // Back closes any open side menu and goes to AppointmentActivityNewDesign with no
    		 // transition animation, instead of returning to the previous screen.
    		 showContent();
    		 
             Intent intent = new Intent(this, AppointmentActivityNewDesign.class);
             startActivity(intent);
             this.finish();
             overridePendingTransition(0, 0);
             return true; 
         } 
         return super.onKeyDown(keyCode, event);
    }
    
    private class NotificationTask extends AsyncTask<Void, Void, Void>
    {
		@Override
		protected void onPreExecute() {}
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				
				// Writes the shared field from the background thread. If the query throws, the
				// exception is only printed and the field keeps its previous value, which is null
				// on the first load.
				mNotificationList = new NotificationTable(NotificationActivity.this).getNotifications();
				
				LogCat.infoLog(TAG, "mNotificationList size - "+mNotificationList.size());
				LogCat.infoLog(TAG, "mNotificationList - "+mNotificationList);
			}
			catch (Exception e) {
				e.printStackTrace();
			}			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			
			// A null or empty result shows the "no_notification" view and leaves any earlier
			// adapter in place. Otherwise a fresh adapter is built over the new list.
			if(mNotificationList != null && mNotificationList.size() > 0)
			{
				findViewById(R.id.no_notification).setVisibility(View.GONE);
				mNotificationAdaptar = new NotificationAdaptar(NotificationActivity.this, mNotificationList);
				mNotificationListView.setAdapter(mNotificationAdaptar);
				mNotificationAdaptar.notifyDataSetChanged();
			}
			else
			{	
				findViewById(R.id.no_notification).setVisibility(View.VISIBLE);
			}
		}
    }

    /**
     * Every step sits in one try block. A missing key, a non-numeric number field or an unparsable
     * start date aborts the whole method without navigating. The status update runs first, so it
     * has already taken effect when a later step fails.
     */
    private void moveToAppointmentDetail(int index) {
    	
    	try 
    	{
    		
    		new NotificationUtility().updateNotificationStatus(mNotificationList.get(index).get("notificationKey").toString().trim(), NotificationActivity.this);
    		
			LogCat.infoLog(TAG, "moveToAppointmentDetail index - "+index);
			// The appointment fields come from the "notificationDataObject" map stored with the
			// notification, and each is copied into an extra under its own key.
			HashMap<String, Object> lAppointmentMap=(HashMap<String, Object>) mNotificationList.get(index).get("notificationDataObject");
			
			Intent lEditAppt = new Intent(NotificationActivity.this,CreateAppointmentActivity.class);
			lEditAppt.putExtra("customerFirstName",(String)lAppointmentMap.get("customerfirstName"));
			lEditAppt.putExtra("customerLastName",(String)lAppointmentMap.get("customerlastName"));
			lEditAppt.putExtra("customerEmail", (String) lAppointmentMap.get("customeremail"));
			lEditAppt.putExtra("customerPhone", (String) lAppointmentMap.get("customerphone"));
			lEditAppt.putExtra("customerAddress", (String) lAppointmentMap.get("customeraddress"));
			lEditAppt.putExtra("customerKey", (String) lAppointmentMap.get("apptcustomerkey"));
			lEditAppt.putExtra("customerStatus", (String) lAppointmentMap.get("customerstatus"));
			lEditAppt.putExtra("staffEmail", (String) lAppointmentMap.get("staffcontact"));
			lEditAppt.putExtra("staffName", (String) lAppointmentMap.get("staffname"));
			lEditAppt.putExtra("serviceKey", (String) lAppointmentMap.get("apptservicekey"));
			lEditAppt.putExtra("serviceName", (String) lAppointmentMap.get("servicename"));
			lEditAppt.putExtra("duration", (String) lAppointmentMap.get("serviceduration"));
			// "serviceduration" must be a whole number of minutes. Minutes are zero-padded: 90
			// gives "1:30hr Timed Service" and 65 gives "1:05hr Timed Service".
			int minutes = Integer.parseInt((String) lAppointmentMap.get("serviceduration"));
			String duration = String.format(Locale.ENGLISH, "%d:%02d", minutes / 60, minutes % 60);
			lEditAppt.putExtra("serviceDuration", duration + "hr Timed Service");
			lEditAppt.putExtra("serviceBuffer", (String) lAppointmentMap.get("serviceBuffer"));
			lEditAppt.putExtra("apptTime", (String) lAppointmentMap.get("apptstartdate"));
			lEditAppt.putExtra("apptStatus", (String) lAppointmentMap.get("apptstatus"));
			lEditAppt.putExtra("apptKey", (String) lAppointmentMap.get("apptKey"));
			lEditAppt.putExtra("apptNotes", (String) lAppointmentMap.get("apptnotes"));
			lEditAppt.putExtra("apptLabel", (String) lAppointmentMap.get("apptLabel"));
			lEditAppt.putExtra("serviceCost", (String) lAppointmentMap.get("servicecost"));
			lEditAppt.putExtra("apptCustomCost", (String) lAppointmentMap.get("apptCost"));
			
			Calendar lCalendar = Calendar.getInstance();
            // The "apptstartdate" string is parsed with the Date(String) constructor and moved
            // forward by the service duration in minutes.
            lCalendar.setTime(new Date(lAppointmentMap.get("apptstartdate").toString().trim()));
            lCalendar.add(Calendar.MINUTE, minutes);
			
            @SuppressWarnings("unused")
			String lApptDuration = new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(new Date(lAppointmentMap.get("apptstartdate").toString().trim()))+" - "+new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(lCalendar.getTime());
        	// start + end − start reduces to end. Example: startTime 540 and endTime 600 give
        	// convertMinToTime(540) + " - " + convertMinToTime(600).
        	String lApptDurationInTime = CommonUtilities.convertMinToTime(Integer.parseInt(lAppointmentMap.get("startTime").toString().trim()))+ " - "+ CommonUtilities.convertMinToTime( Integer.parseInt(lAppointmentMap.get("startTime").toString().trim()) + Integer.parseInt(lAppointmentMap.get("endTime").toString().trim()) - Integer.parseInt(lAppointmentMap.get("startTime").toString().trim()));
            
            lEditAppt.putExtra("apptDurationTime", lApptDurationInTime);
        	lEditAppt.putExtra("serviceCategoryKey", (String) lAppointmentMap.get("servicecategoryKey"));
			lEditAppt.putExtra("staffKey", (String) lAppointmentMap.get("staffkey"));
			lEditAppt.putExtra("serviceResourceKeys", (String) lAppointmentMap.get("serviceResourceKeys"));
        
			// Tells CreateAppointmentActivity to open in edit mode with the fields above.
			lEditAppt.putExtra("lEditAppt", true);
			startActivity(lEditAppt);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
