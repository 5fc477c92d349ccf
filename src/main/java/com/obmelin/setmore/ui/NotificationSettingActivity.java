/*
 * Lets the user switch six appointment and customer notification flags on or off and sends them,
 * with the rest of the device settings, to the server. On success it stores the result locally and
 * prunes saved notification messages. onCreate loads the stored flags into the checkboxes through
 * reflectChangesToCheckBoxes, which also records them as a baseline. Each row tap flips a
 * checkbox, and activateSaveButton compares all six flags against that baseline, keeping the save
 * button's Boolean tag as a dirty flag. A save tap while the tag is true runs UpdateSettingTask,
 * which builds the request with ContructSettingMap and sends it off the main thread. On success
 * the task calls saveSetting, reloads the baseline, runs removeOlderNotificationMessage and
 * returns to SettingsActivity two seconds later.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ViewUtilities;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class NotificationSettingActivity extends Activity {

	ImageButton mBack;
	TextView mSaveBT;
	LinearLayout mNonStaffLoginItems;
	
	/**
	 * One checkbox per notification flag shown on screen. Each is paired with the row layout of
	 * the same name below, whose click handler flips it.
	 */
	CheckBox mApptCreatedCB,mApptUpdatedCB,mApptDeletedCB;
	CheckBox mCusCreatedCB,mCusUpdatedCB,mCusDeletedCB;
	RelativeLayout mApptCreatedRL,mApptUpdatedRL,mApptDeletedRL;
	RelativeLayout mCusCreatedRL,mCusUpdatedRL,mCusDeletedRL;
	SharedPreferences mPreference;
	String TAG = this.getClass().getName();

	/**
	 * Baseline values of the six checkboxes as last loaded from preferences by
	 * reflectChangesToCheckBoxes. activateSaveButton unboxes these, so they must be set before any
	 * row can be tapped.
	 */
	Boolean mApptCreatedPreStatus,mApptUpdatedPreStatus,mApptDeletedPreStatus;
	Boolean mCusCreatedPreStatus,mCusUpdatedPreStatus,mCusDeletedPreStatus;

	/**
	 * Derived once in onCreate from the stored login access string. If either is true, the
	 * non-staff notification section is hidden.
	 */
	Boolean mStaffLogin,lReceptionistLogin;
	/**
	 * Shown by UpdateSettingTask.onPreExecute and dismissed in onPostExecute, so only one save
	 * request is expected to be in flight at a time.
	 */
	Dialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_settings);
		
		mPreference = GlobalVariables.getSharedPreference(this);
		// A missing access value defaults to "" and therefore matches neither role, which leaves
		// the non-staff section visible.
		mStaffLogin = mPreference.getString(GlobalVariables.SM_LOGIN_ACCESS, "").equals(GlobalVariables.STAFF_ACCESS);
		lReceptionistLogin = mPreference.getString(GlobalVariables.SM_LOGIN_ACCESS, "").equals(GlobalVariables.RECEPTIONIST_ACCESS);
		
		mBack = (ImageButton) findViewById(R.id.Coming_Soon_CancelBtn);
		mSaveBT = (TextView) findViewById(R.id.NewSetting_SelectBT);
		
		mApptCreatedCB = (CheckBox) findViewById(R.id.Appt_created_checkbox);
		mApptUpdatedCB = (CheckBox) findViewById(R.id.Appt_updated_checkbox);
		mApptDeletedCB = (CheckBox) findViewById(R.id.Appt_deleted_checkbox);
		
		mCusCreatedCB = (CheckBox) findViewById(R.id.Customer_created_checkbox);
		mCusUpdatedCB = (CheckBox) findViewById(R.id.Customer_updated_checkbox);
		mCusDeletedCB = (CheckBox) findViewById(R.id.Customer_deleted_checkbox);
			
		mApptCreatedRL = (RelativeLayout) findViewById(R.id.Appt_created_rlayout);
		mApptUpdatedRL = (RelativeLayout) findViewById(R.id.Appt_updated_rlayout);
		mApptDeletedRL = (RelativeLayout) findViewById(R.id.Appt_deleted_rlayout);
		
		mCusCreatedRL = (RelativeLayout) findViewById(R.id.Customer_created_rlayout);
		mCusUpdatedRL = (RelativeLayout) findViewById(R.id.Customer_updated_rlayout);
		mCusDeletedRL = (RelativeLayout) findViewById(R.id.Customer_deleted_rlayout);
		mNonStaffLoginItems = (LinearLayout) findViewById(R.id.non_staff_login_notification);
				
		// The save button starts gray with tag false: nothing differs from the stored values yet.
		// The tag is the state the click handlers read, and the background only mirrors it.
		mSaveBT.setBackgroundResource(R.drawable.gray_btn);
		mSaveBT.setTag(false);
		
		if(mStaffLogin || lReceptionistLogin)
		{
			mNonStaffLoginItems.setVisibility(View.GONE);
			
		}else{
			mNonStaffLoginItems.setVisibility(View.VISIBLE);
		}
		
		// Must run before any listener can fire, because it fills the PreStatus baseline that
		// activateSaveButton compares against.
		reflectChangesToCheckBoxes();
		
		mBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The tag holds a Boolean, and equals(false) autoboxes to Boolean.FALSE, so this
				// branch is taken only when there are no unsaved changes.
				if (mSaveBT.getTag().equals(false)) {
					exitActivity();
				} else {
					// With pending changes, the user is asked to confirm before leaving.
					// Confirming discards the edits.
					alertToSave();
				}

			}
		});
		mSaveBT.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// A gray (false) button ignores taps, so a request is sent only when at least one
				// checkbox differs from the baseline.
				if ((Boolean) mSaveBT.getTag()) {
					new UpdateSettingTask().execute();

				}
			}
		});
		
		// The whole row is the touch target. It flips the checkbox and then re-evaluates the dirty
		// state, and the five handlers below follow the same pattern.
		mApptCreatedRL.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				if(mApptCreatedCB.isChecked()){
					mApptCreatedCB.setChecked(false);
				}else{
					mApptCreatedCB.setChecked(true);
				}
				
				activateSaveButton();
			}
		});
		
		mApptUpdatedRL.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				if(mApptUpdatedCB.isChecked()){
					mApptUpdatedCB.setChecked(false);
				}else{
					mApptUpdatedCB.setChecked(true);
				}
				
				activateSaveButton();
			}
		});
		
		mApptDeletedRL.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				if(mApptDeletedCB.isChecked()){
					mApptDeletedCB.setChecked(false);
				}else{
					mApptDeletedCB.setChecked(true);
				}
				
				activateSaveButton();
			}
		});
		
		mCusCreatedRL.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				if(mCusCreatedCB.isChecked()){
					mCusCreatedCB.setChecked(false);
				}else{
					mCusCreatedCB.setChecked(true);
				}
				
				activateSaveButton();
			}
		});
		
		mCusUpdatedRL.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				if(mCusUpdatedCB.isChecked()){
					mCusUpdatedCB.setChecked(false);
				}else{
					mCusUpdatedCB.setChecked(true);
				}
				
				activateSaveButton();
			}
		});
		
		mCusDeletedRL.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				if(mCusDeletedCB.isChecked()){
					mCusDeletedCB.setChecked(false);
				}else{
					mCusDeletedCB.setChecked(true);
				}
						
				activateSaveButton();
			}
		});
	}
	
	private void activateSaveButton()
	{
		// The button stays inactive only if all six checkboxes equal their baselines. For example,
		// turning appointment-created off and then on again matches the baseline once more, so the
		// button returns to gray with tag false.
		if((mApptCreatedCB.isChecked() == mApptCreatedPreStatus) && (mApptUpdatedCB.isChecked() == mApptUpdatedPreStatus) && (mApptDeletedCB.isChecked() == mApptDeletedPreStatus) &&
				(mCusCreatedCB.isChecked() == mCusCreatedPreStatus) && (mCusUpdatedCB.isChecked() == mCusUpdatedPreStatus) && (mCusDeletedCB.isChecked() == mCusDeletedPreStatus)){
			
			mSaveBT.setBackgroundResource(R.drawable.gray_btn);
			mSaveBT.setTag(false);
		}else{
			
			mSaveBT.setBackgroundResource(R.drawable.green_btn);
			mSaveBT.setTag(true);
		}
	}
	
	// Move to Settings Activity
	private void exitActivity() {
		// Leaving always starts a fresh SettingsActivity and finishes this one, rather than
		// relying on the back stack.
		Intent comingSoon = new Intent(NotificationSettingActivity.this, SettingsActivity.class);
		startActivity(comingSoon);
		new ViewUtilities().exitActivityToRight(NotificationSettingActivity.this);
		finish();
	}

	private void alertToSave() {
		// The message comes from a shared constant and is rendered as HTML by displayAlertDialog.
		displayAlertDialog(GlobalVariables.SETTINGS_NOT_SAVED, "No", "Yes",
				true, "exitActivity");
	}

	// To Save Setting
	public void saveSetting(HashMap<String, Object> lSettingMap) {
		try {
			
			// Hands the given map to CommonUtilities for storage. After a successful save it is
			// called with the parsed server reply, not with the request map.
			new CommonUtilities().AddSettingToPrefrences(NotificationSettingActivity.this, lSettingMap);
			
			// The stored state now matches the screen, so the button is reset to inactive.
			mSaveBT.setBackgroundResource(R.drawable.gray_btn);
			mSaveBT.setTag(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// To Intiate Alert Dialog
	private void displayAlertDialog(String alertmessage, String leftbtntitle,String rightbtntitle, final boolean exitactivity,String type) {
		try {
			// A custom, non-cancelable dialog. Back presses and outside touches cannot dismiss it,
			// so one of its two buttons must be chosen.
			final Dialog dialog = new Dialog(NotificationSettingActivity.this,R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			// The dialog is 80% of this activity's window width. For example, a 1080 px wide decor
			// view gives 864 px, and the height wraps its content.
			window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.80), LayoutParams.WRAP_CONTENT);

			TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);

			final TextView leftBtnText = (TextView) dialog.findViewById(R.id.Dialog_LeftBtn);
			final TextView rightBtnText = (TextView) dialog.findViewById(R.id.Dialog_RightBtn);

			text.setText(Html.fromHtml(alertmessage));

			leftBtnText.setText(leftbtntitle);
			rightBtnText.setText(rightbtntitle);

			LinearLayout lYesButton = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
			LinearLayout lNoButton = (LinearLayout) dialog.findViewById(R.id.CancelLayout);

			// The confirm layout discards the unsaved edits by dismissing the dialog and leaving
			// the screen at once.
			lYesButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					
					dialog.dismiss();
					exitActivity();
				}
			});

			// The cancel layout only closes the dialog, which keeps the user on the screen with
			// the edits still pending.
			lNoButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads each flag from preferences, defaulting to true when absent, into both the checkbox and
	 * its baseline. After a successful save it runs again, so the baseline follows whatever
	 * saveSetting stored.
	 */
	private void reflectChangesToCheckBoxes()
	{		
		if(mPreference.getBoolean(GlobalVariables.APPT_CREATED, true))
		{
			mApptCreatedCB.setChecked(true);
			mApptCreatedPreStatus =true;
		}else{
			mApptCreatedCB.setChecked(false);
			mApptCreatedPreStatus =false;
		}

		if(mPreference.getBoolean(GlobalVariables.APPT_UPDATED, true))
		{
			mApptUpdatedCB.setChecked(true);
			mApptUpdatedPreStatus =true;
		}else{
			mApptUpdatedCB.setChecked(false);
			mApptUpdatedPreStatus =false;
		}
		
		if(mPreference.getBoolean(GlobalVariables.APPT_DELETED, true))
		{
			mApptDeletedCB.setChecked(true);
			mApptDeletedPreStatus =true;
		}else{
			mApptDeletedCB.setChecked(false);
			mApptDeletedPreStatus =false;
		}
		
		if(mPreference.getBoolean(GlobalVariables.CUSTOMER_CREATED, true))
		{
			mCusCreatedCB.setChecked(true);
			mCusCreatedPreStatus =true;
		}else{
			mCusCreatedCB.setChecked(false);
			mCusCreatedPreStatus =false;
		}
		
		if(mPreference.getBoolean(GlobalVariables.CUSTOMER_UPDATED, true))
		{
			mCusUpdatedCB.setChecked(true);
			mCusUpdatedPreStatus =true;
		}else{
			mCusUpdatedCB.setChecked(false);
			mCusUpdatedPreStatus =false;
		}
		
		if(mPreference.getBoolean(GlobalVariables.CUSTOMER_DELETED, true))
		{
			mCusDeletedCB.setChecked(true);
			mCusDeletedPreStatus =true;
		}else{
			mCusDeletedCB.setChecked(false);
			mCusDeletedPreStatus =false;
		}	
	}
	
	/**
	 * Builds the full device-setting payload as nested maps. The result has top-level identity
	 * fields plus viewSettings, notificationSettings and customSettings objects, which Jackson
	 * serializes as nested JSON objects.
	 */
	public HashMap<String, Object> ContructSettingMap() {
		
		SharedPreferences lPreference = GlobalVariables.getSharedPreference(this);
		HashMap<String, Object> lSettingMap = new HashMap<String, Object>();		
		HashMap<String, Object> lViewSettingMap = new HashMap<String, Object>();
		HashMap<String, Object> lNotificationSettingMap = new HashMap<String, Object>();
		HashMap<String, Object> lCustomSettingMap = new HashMap<String, Object>();

		// View settings are not edited here. They are copied from preferences, each defaulting to
		// true, so the request carries their current values along with the notification flags.
		lViewSettingMap.put("showgoogleevents",lPreference.getBoolean(GlobalVariables.GOOGLE_EVENT_ENABLED, true));
		lViewSettingMap.put("showslotblocker",lPreference.getBoolean(GlobalVariables.SLOT_BLOCKER_ENABLED, true));
		lViewSettingMap.put("showtotalweekincome",lPreference.getBoolean(GlobalVariables.WEEKLY_INCOME_DISPLAYED,true));
		
		// Only these six flags come from the screen. They are read from the checkboxes directly at
		// the moment the task runs.
		lNotificationSettingMap.put("notification_appointment_create",mApptCreatedCB.isChecked());
		lNotificationSettingMap.put("notification_appointment_update",mApptUpdatedCB.isChecked());
		lNotificationSettingMap.put("notification_appointment_delete",mApptDeletedCB.isChecked());
		
		lNotificationSettingMap.put("notification_customer_create",mCusCreatedCB.isChecked());
		lNotificationSettingMap.put("notification_customer_update",mCusUpdatedCB.isChecked());
		lNotificationSettingMap.put("notification_customer_delete",mCusDeletedCB.isChecked());
		// Staff, service and category notifications are always sent as false from this screen.
		lNotificationSettingMap.put("notification_staff_create",false);
		lNotificationSettingMap.put("notification_staff_update",false);
		lNotificationSettingMap.put("notification_staff_delete",false);
		lNotificationSettingMap.put("notification_service_create",false);
		lNotificationSettingMap.put("notification_service_update",false);
		lNotificationSettingMap.put("notification_service_delete",false);
		lNotificationSettingMap.put("notification_category_create",false);
		lNotificationSettingMap.put("notification_category_update",false);
		lNotificationSettingMap.put("notification_category_delete",false);
	
		// Falls back to GlobalVariables.TIME_SLOT when no slot length has been stored.
		lCustomSettingMap.put("apptTimeSlot",lPreference.getInt(GlobalVariables.APPT_SLOTS, GlobalVariables.TIME_SLOT));
	
		// Missing key, user or company values are sent as empty strings rather than omitted.
		lSettingMap.put("key",lPreference.getString(GlobalVariables.SM_SETTING_KEY, ""));
		// Two separate Date objects are created, so dateCreated and lastModified are both the
		// current epoch time in milliseconds and may differ by a millisecond.
		lSettingMap.put("dateCreated",new Date().getTime());
		lSettingMap.put("lastModified",new Date().getTime());
		lSettingMap.put("settingType","DEVICE");
		lSettingMap.put("userKey",lPreference.getString(GlobalVariables.SM_USER_KEY, ""));
		lSettingMap.put("companyKey",lPreference.getString(GlobalVariables.SM_COMPANY_KEY, ""));
		lSettingMap.put("deviceKey",GlobalVariables.getDeviceUniqueID(this));	
	
		lSettingMap.put("viewSettings", lViewSettingMap);
		lSettingMap.put("notificationSettings", lNotificationSettingMap);
		lSettingMap.put("customSettings", lCustomSettingMap);
			
		LogCat.infoLog(this.getClass().getName(), "lSettingMap (while Contruct) - " + lSettingMap);

		return lSettingMap;
	}

	/**
	 * Sends the settings with an HTTP PUT. The task result is true only where the "response" field
	 * of the JSON reply is true.
	 */
	private class UpdateSettingTask extends
			AsyncTask<String, Void, Boolean> {

		/**
		 * Fields of the task instance that carry state from doInBackground to onPostExecute.
		 * lResponse is the parsed reply that is later handed to saveSetting.
		 */
		String lSettingResponse;

		Boolean lResponseBoolean;

		HashMap<String, Object> lResponse;
		String lRequestParam;

		@Override
		protected Boolean doInBackground(String... params) {
			
			try{
				// The request map is built here, in the background thread, from the checkbox
				// states at the time the task runs.
				HashMap<String, Object> lSettingMap = ContructSettingMap();
				
				if(lSettingMap != null){
					
					ObjectMapper lMapper = new ObjectMapper();
					Writer lWriter = new StringWriter();
					
					// Serializes the nested maps to a JSON string with Jackson before the PUT.
					lMapper.writeValue(lWriter, lSettingMap);
					
					lRequestParam = lWriter.toString();
					
					LogCat.infoLog(TAG, "lSettingURL - "+GlobalVariables.getDeviceSettingUpdateURL());
					LogCat.infoLog(TAG, "lSettingResquest - "+lRequestParam);
					
					lSettingResponse = CustomHttpClient.executeHttpPut(GlobalVariables.getDeviceSettingUpdateURL(), lRequestParam, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
					
					// The reply body is parsed as a JSON object into a map. Any failure in
					// serializing, sending or parsing lands in the catch below and makes the task
					// report false.
					lResponse = lMapper.readValue(lSettingResponse, HashMap.class);
					LogCat.infoLog(TAG, "lSettingResponse - "+lSettingResponse);
					
					// A missing "response" field leaves null here. A non-Boolean value throws
					// ClassCastException, which is caught.
					lResponseBoolean = (Boolean)lResponse.get("response");
				}
			}catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// Boolean.TRUE.equals treats both null and false as failure, so only an explicit true
			// in the reply counts as success.
			return Boolean.TRUE.equals(lResponseBoolean);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is made non-cancelable so the user cannot interact with the screen while
			// the PUT is running.
			mProgressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.UPDATE_SETTING,NotificationSettingActivity.this);
			mProgressDialog.setCancelable(false);
		}

		@Override
		protected void onPostExecute(Boolean result) {

			mProgressDialog.dismiss();
			
			// result comes from doInBackground, which returns a non-null Boolean on every path, so
			// unboxing it here cannot meet null.
			if(result){
	    		new ViewUtilities().displayToast("Successfully Updated!", "success", NotificationSettingActivity.this);
				saveSetting(lResponse);
				// The order matters. saveSetting stores the reply first,
				// reflectChangesToCheckBoxes then re-reads preferences into the checkboxes and
				// baseline, and the prune step reads those same updated flags.
				reflectChangesToCheckBoxes();
				removeOlderNotificationMessage();
				
				// A 2000 ms delay gives the success toast time to show before the screen closes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						exitActivity();
					}
				}, 2000);
				
			}
			else{
				// On failure the screen stays open with the button still active, so the user can
				// retry the save.
				new ViewUtilities().displayToast("Failed To Update", "failure", NotificationSettingActivity.this);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The hardware back key exits straight away, without the unsaved-changes prompt that the
		// on-screen back button shows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * For each of five categories, the stored JSON object maps keys to message strings. When a
	 * category's created, updated or deleted flag is off, messages containing "is added", "is
	 * edited" or "is deleted" are dropped. The rest is written back to the same preference. An
	 * empty stored string skips that category. A parse or IO failure leaves that category
	 * unchanged, and the remaining categories are still processed.
	 */
	private void removeOlderNotificationMessage()
	{
		String lNotificationCustomerText = mPreference.getString(GlobalVariables.SM_NOTIIFICATION_BIG_CUSTOMER_MESSAGE, "");
		String lNotificationApptText = mPreference.getString(GlobalVariables.SM_NOTIIFICATION_BIG_APPT_MESSAGE, "");
		String lNotificationStaffText = mPreference.getString(GlobalVariables.SM_NOTIIFICATION_BIG_STAFF_MESSAGE, "");
		String lNotificationSeviceText = mPreference.getString(GlobalVariables.SM_NOTIIFICATION_BIG_SERVICE_MESSAGE, "");
		String lNotificationCategoryText = mPreference.getString(GlobalVariables.SM_NOTIIFICATION_BIG_CATEGORY_MESSAGE, "");
				
		HashMap<String, String> lCusNotificationMessage;
		HashMap<String, String>lApptNotificationMessage;
		HashMap<String, String> lStaffNotificationMessage ;
		HashMap<String, String> lServiceNotificationMessage ;
		HashMap<String, String> lCategoryNotificationMessage;
		
		ObjectMapper lMapper = new ObjectMapper();
		
		if(!lNotificationApptText.equals(""))
		{
			try {
				lApptNotificationMessage = lMapper.readValue(lNotificationApptText, HashMap.class);
				
				String lNotificationText;
				
				// Keys are copied into a list first, so entries can be removed from the map inside
				// the loops without iterating over the map's own key set.
				ArrayList<String> lKeys = new ArrayList<String>();
				
				lKeys.addAll(lApptNotificationMessage.keySet());
				
				int count=0;
				
				// The flag defaults to true, so a missing preference keeps every message. For
				// example, with the deleted flag off, {"k1":"x is deleted","k2":"y is added"}
				// becomes {"k2":"y is added"}.
				if(!mPreference.getBoolean(GlobalVariables.APPT_CREATED, true)){
					
					for(count = 0; count<lKeys.size(); count++){
						
						String key = lKeys.get(count);
						
						// The containsKey check matters because an earlier loop may already have
						// removed this key from the map.
						if(lApptNotificationMessage.containsKey(key)){
							if(lApptNotificationMessage.get(key).contains("is added")){
								lApptNotificationMessage.remove(key);
							}
						}						
					}
				}
				
				if(!mPreference.getBoolean(GlobalVariables.APPT_UPDATED, true)){
					
					for(count=0; count<lKeys.size() ; count++){
						
						String key = lKeys.get(count);
						
						if(lApptNotificationMessage.containsKey(key)){
							if(lApptNotificationMessage.get(key).contains("is edited")){
								lApptNotificationMessage.remove(key);
							}
						}
					}
				}
				
				if(!mPreference.getBoolean(GlobalVariables.APPT_DELETED, true)){
					
					for(count = 0; count<lKeys.size() ; count++){
						
						String key = lKeys.get(count);
						if(lApptNotificationMessage.containsKey(key)){
							if(lApptNotificationMessage.get(key).contains("is deleted")){
								lApptNotificationMessage.remove(key);
							}
						}
						
					}
				}
				
				// The pruned map is re-serialized and committed, replacing the stored text even
				// when nothing was removed.
				lNotificationText = new CommonUtilities().constructJson(lApptNotificationMessage);
				mPreference.edit().putString(GlobalVariables.SM_NOTIIFICATION_BIG_APPT_MESSAGE, lNotificationText).commit();
				
				
			}catch (JsonParseException e) {
				e.printStackTrace();
			}catch (JsonMappingException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		if(!lNotificationCustomerText.equals(""))
		{
			try {
				lCusNotificationMessage = lMapper.readValue(lNotificationCustomerText, HashMap.class);
				
				String lNotificationText;
				
				ArrayList<String> lKeys = new ArrayList<String>();
				lKeys.addAll(lCusNotificationMessage.keySet());
				
				int count =0;
				
				// Same pruning as for appointments, driven by the three customer flags that this
				// screen edits.
				if(!mPreference.getBoolean(GlobalVariables.CUSTOMER_CREATED, true)){
					
					for(count =0; count<lKeys.size(); count++){
						
						String key = lKeys.get(count);
						if(lCusNotificationMessage.containsKey(key)){
							if(lCusNotificationMessage.get(key).contains("is added")){
								lCusNotificationMessage.remove(key);
							}
						}
					}
					
				}
				
				if(!mPreference.getBoolean(GlobalVariables.CUSTOMER_UPDATED, true)){
					
					for(count =0; count<lKeys.size(); count++){
						
						String key = lKeys.get(count);
						if(lCusNotificationMessage.containsKey(key)){
							if(lCusNotificationMessage.get(key).contains("is edited")){
								lCusNotificationMessage.remove(key);
							}
						}					
					}
				}
				
				if(!mPreference.getBoolean(GlobalVariables.CUSTOMER_DELETED, true)){	
					
					for(count =0; count<lKeys.size(); count++){
						
						String key = lKeys.get(count);
						
						if(lCusNotificationMessage.containsKey(key)){
							if(lCusNotificationMessage.get(key).contains("is deleted")){
								lCusNotificationMessage.remove(key);
							}
						}
					}
										
				}
			
				lNotificationText = new CommonUtilities().constructJson(lCusNotificationMessage);
				mPreference.edit().putString(GlobalVariables.SM_NOTIIFICATION_BIG_CUSTOMER_MESSAGE, lNotificationText).commit();
				
			}catch (JsonParseException e) {
				e.printStackTrace();
			}catch (JsonMappingException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		if(!lNotificationStaffText.equals(""))
		{
			
			try {
				lStaffNotificationMessage = lMapper.readValue(lNotificationStaffText, HashMap.class);
				
				String lNotificationText;
				
				ArrayList<String> lKeys = new ArrayList<String>();
				lKeys.addAll(lStaffNotificationMessage.keySet());
				
				int count =0;
								
				// Staff flags are read from preferences. This screen has no checkboxes for them,
				// so their values come from whatever saveSetting or other code stored.
				if(!mPreference.getBoolean(GlobalVariables.STAFF_CREATED, true)){
					
					for(count =0 ; count<lKeys.size(); count++){
						
						String key = lKeys.get(count);
						if(lStaffNotificationMessage.containsKey(key)){
							if(lStaffNotificationMessage.get(key).contains("is added")){
								lStaffNotificationMessage.remove(key);
							}
						}		
					}
				}
				
				if(!mPreference.getBoolean(GlobalVariables.STAFF_UPDATED, true)){
							
					for(count =0 ; count<lKeys.size(); count++){
						
						String key = lKeys.get(count);
						if(lStaffNotificationMessage.containsKey(key)){
							if(lStaffNotificationMessage.get(key).contains("is edited")){
								lStaffNotificationMessage.remove(key);
							}
						}
										
					}
				}
				
				if(!mPreference.getBoolean(GlobalVariables.STAFF_DELETED, true)){
					
					for(count =0 ; count<lKeys.size(); count++){
						
						String key = lKeys.get(count);
						if(lStaffNotificationMessage.containsKey(key)){
							if(lStaffNotificationMessage.get(key).contains("is deleted")){
								lStaffNotificationMessage.remove(key);
							}
						}					
					}
				}
				
				lNotificationText = new CommonUtilities().constructJson(lStaffNotificationMessage);
				Log.e(TAG, "lNotificationText Staff  "+lNotificationText);
				mPreference.edit().putString(GlobalVariables.SM_NOTIIFICATION_BIG_STAFF_MESSAGE, lNotificationText).commit();
				
			}catch (JsonParseException e) {
				e.printStackTrace();
			}catch (JsonMappingException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(!lNotificationSeviceText.equals(""))
		{
			
			try {
				lServiceNotificationMessage = lMapper.readValue(lNotificationSeviceText, HashMap.class);
				
				String lNotificationText ;
				
				ArrayList<String> lKeys = new ArrayList<String>();
				lKeys.addAll(lServiceNotificationMessage.keySet());
				
				int count =0;
				
				// Service messages follow the same rule, using the three SERVICE_ flags.
				if(!mPreference.getBoolean(GlobalVariables.SERVICE_CREATED, true)){
					
					for(count=0; count<lKeys.size(); count++){
						
						String key = lKeys.get(count);
						if(lServiceNotificationMessage.containsKey(key)){
							if(lServiceNotificationMessage.get(key).contains("is added")){
								lServiceNotificationMessage.remove(key);
							}
						}	
					}
				}
				
				if(!mPreference.getBoolean(GlobalVariables.SERVICE_UPDATED, true)){
					
					for(count=0; count<lKeys.size(); count++){
						
						String key = lKeys.get(count);
						if(lServiceNotificationMessage.containsKey(key)){
							if(lServiceNotificationMessage.get(key).contains("is edited")){
								lServiceNotificationMessage.remove(key);
							}
						}
						
					}
				}

				if(!mPreference.getBoolean(GlobalVariables.SERVICE_DELETED, true)){
					
					for(count=0; count<lKeys.size(); count++){
						
						String key = lKeys.get(count);
						if(lServiceNotificationMessage.containsKey(key)){
							if(lServiceNotificationMessage.get(key).contains("is deleted")){
								lServiceNotificationMessage.remove(key);
							}
						}
					}
				}
				
				lNotificationText = new CommonUtilities().constructJson(lServiceNotificationMessage);
				mPreference.edit().putString(GlobalVariables.SM_NOTIIFICATION_BIG_SERVICE_MESSAGE, lNotificationText).commit();

			}catch (JsonParseException e) {
				e.printStackTrace();
			}catch (JsonMappingException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}			
		}
		
		
		if(!lNotificationCategoryText.equals("") && lNotificationCategoryText!=null)
		{
			Log.e(TAG, "lNotificationCategoryText"+lNotificationCategoryText);

			try {
				lCategoryNotificationMessage = lMapper.readValue(lNotificationCategoryText, HashMap.class);
				
				String lNotificationText;
				
				ArrayList<String> lKeys = new ArrayList<String>();
				lKeys.addAll(lCategoryNotificationMessage.keySet());
				
				int count=0;
				
				// Category messages follow the same rule. Here the value is converted with
				// toString before the "is added" substring check.
				if(!mPreference.getBoolean(GlobalVariables.CATEGORY_CREATED, true)){
					
					for(count=0; count<lKeys.size();count++){
						
						String key = lKeys.get(count);
						
						if(lCategoryNotificationMessage.containsKey(key)){
							if(lCategoryNotificationMessage.get(key).toString().contains("is added")){
								lCategoryNotificationMessage.remove(key);
							}
						}	
					}
				}
				
				if(!mPreference.getBoolean(GlobalVariables.CATEGORY_UPDATED, true)){
					
					for(count=0; count<lKeys.size();count++){
						
						String key = lKeys.get(count);
						if(lCategoryNotificationMessage.containsKey(key)){
							// The message is lower-cased before the check, so "Is Edited" also
							// matches here.
							if(lCategoryNotificationMessage.get(key).toLowerCase().contains("is edited")){
								lCategoryNotificationMessage.remove(key);
							}
						}						
					}
				}
				
				if(!mPreference.getBoolean(GlobalVariables.CATEGORY_DELETED, true)){
					
					for(count=0; count<lKeys.size();count++){
						
						String key = lKeys.get(count);
						
						if(lCategoryNotificationMessage.containsKey(key)){
							// The message is lower-cased here too, so the "is deleted" match
							// ignores case.
							if(lCategoryNotificationMessage.get(key).toLowerCase().contains("is deleted")){
								lCategoryNotificationMessage.remove(key);
							}
						}
						
					}
				}
				
				// The pruned category map is written back as JSON and committed to preferences.
				lNotificationText = new CommonUtilities().constructJson(lCategoryNotificationMessage);
				mPreference.edit().putString(GlobalVariables.SM_NOTIIFICATION_BIG_CATEGORY_MESSAGE, lNotificationText).commit();

			}catch (JsonParseException e) {
				e.printStackTrace();
			}catch (JsonMappingException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
