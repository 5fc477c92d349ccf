/*
 * Lets the user switch three view options on or off (weekly income, Google events, slot blocker)
 * and sends the full device setting object to the server. onCreate loads each option from
 * preferences into its checkbox and records that starting state. Each row click flips its checkbox
 * and calls activateSaveButton, which stores a Boolean tag on the save view; the save handler and
 * the back handler both read that tag. Save runs UpdateSettingTask, which builds the request with
 * ContructSettingMap and sends it as a JSON PUT. On a true response it sends analytics events,
 * writes the response map to preferences and returns to settings after two seconds.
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
import com.obmelin.setmore.util.AnalyticsHelper;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ViewUtilities;

import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Show different features of application to user. User can enable these
 */
public class ViewOptionsActivity extends Activity {
	ImageButton mBack;
	TextView mSaveBT;
	Dialog mProgressDialog;
	SharedPreferences mPreference;
	CheckBox mWeeklyIncomeCB, mGoogleEventsCB, mSlotBLockerCB;
	/**
	 * Tag for the log lines written by the background task.
	 */
	String TAG=getClass().getName();
	RelativeLayout mGoogleEventsRL, mWeeklyIncomeRL, mSlotBLockerRL;
	/**
	 * Checkbox states as loaded in onCreate; activateSaveButton and addToAnalyticsEventTracking
	 * compare the current checkbox states against these, unboxing them in the == comparisons.
	 */
	Boolean mGoogleEventPreStatus, mSlotBlockerPreStatus, mWeeklyIncomePreStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_options);
		mPreference = GlobalVariables.getSharedPreference(ViewOptionsActivity.this);
		mBack = (ImageButton) findViewById(R.id.Coming_Soon_CancelBtn);
		mSaveBT = (TextView) findViewById(R.id.NewSetting_SelectBT);
		mGoogleEventsCB = (CheckBox) findViewById(R.id.Google_event_ToggleButton);
		mSlotBLockerCB = (CheckBox) findViewById(R.id.slot_blocker_ToggleButton);
		mWeeklyIncomeCB = (CheckBox) findViewById(R.id.weekly_income_ToggleButton);
		mGoogleEventsRL = (RelativeLayout) findViewById(R.id.Google_event_rLayout);
		mWeeklyIncomeRL = (RelativeLayout) findViewById(R.id.weekly_income_rLayout);
		mSlotBLockerRL = (RelativeLayout) findViewById(R.id.slots_blocker_rLayout);

		// Save starts disabled: gray and tagged false. The tag is the one flag that the save and
		// back handlers check.
		mSaveBT.setBackgroundResource(R.drawable.gray_btn);
		mSaveBT.setTag(false);

		// Set initial value of checkbox as per saved preference
		if (mPreference.getBoolean(GlobalVariables.WEEKLY_INCOME_DISPLAYED, true)) {
			mWeeklyIncomeCB.setChecked(true);
			mWeeklyIncomePreStatus=true;
		} else {
			mWeeklyIncomeCB.setChecked(false);
			mWeeklyIncomePreStatus=false;
		}

		if (mPreference.getBoolean(GlobalVariables.GOOGLE_EVENT_ENABLED, false)){
			mGoogleEventsCB.setChecked(true);
			mGoogleEventPreStatus=true;
			
		}
		else{ 
			mGoogleEventsCB.setChecked(false);
			mGoogleEventPreStatus=false;
		}

		if (mPreference.getBoolean(GlobalVariables.SLOT_BLOCKER_ENABLED, false))
		{
			mSlotBLockerCB.setChecked(true);
			mSlotBlockerPreStatus=true;
		}
		else
		{
			mSlotBLockerCB.setChecked(false);
			mSlotBlockerPreStatus=false;
		}

		/**
		 * Back button clicked.
		 */
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag holds a Boolean, so equals(false) compares against a boxed false.
				if (mSaveBT.getTag().equals(false))
					exitActivity();
				else {
					//unsaved changes: ask the user before leaving the setting activity.
					alertToSave();
				}
			}
		});

		/**
		 * Save settings button clicked.
		 */
		mSaveBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast works because onCreate sets the tag to a Boolean before any click can
				// happen.
				if ((Boolean) mSaveBT.getTag()) {
					// A new task is created on every save because an AsyncTask instance can
					// execute only once.
					new UpdateSettingTask().execute();
				}

			}
		});

		/**
		 * View related To Googleevents clicked.
		 */
		mGoogleEventsRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clicking anywhere on the row flips the checkbox, so the whole row acts as the
				// switch.
				if (mGoogleEventsCB.isChecked())
					mGoogleEventsCB.setChecked(false);
				else
					mGoogleEventsCB.setChecked(true);
				activateSaveButton();
			}
		});

		/**
		 * View related To SlotBLocker clicked.
		 */
		mSlotBLockerRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mSlotBLockerCB.isChecked())
					mSlotBLockerCB.setChecked(false);
				else
					mSlotBLockerCB.setChecked(true);
				activateSaveButton();

			}
		});
		
		/**
		 * View related To WeeklyIncome clicked.
		 */
		mWeeklyIncomeRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mWeeklyIncomeCB.isChecked())
					mWeeklyIncomeCB.setChecked(false);
				else
					mWeeklyIncomeCB.setChecked(true);
				activateSaveButton();
			}
		});

	}

	/**
	 * Activate save button if any of View settings has been changed.
	 */
	private void activateSaveButton(){
		// Save is enabled only while at least one box differs from its loaded value. Example:
		// weekly income loaded true and the user unchecks it, so the states differ, the button
		// turns green and the tag becomes true; if they check it again, all three match, so it
		// turns gray and the tag becomes false.
		if(mWeeklyIncomeCB.isChecked()==mWeeklyIncomePreStatus && mGoogleEventsCB.isChecked()==mGoogleEventPreStatus
				&& mSlotBLockerCB.isChecked()==mSlotBlockerPreStatus){
			mSaveBT.setBackgroundResource(R.drawable.gray_btn);
			mSaveBT.setTag(false);
		}else{
			mSaveBT.setBackgroundResource(R.drawable.green_btn);
			mSaveBT.setTag(true);
		}
	}

	/**
	 * Exit from ViewOptionActivity.
	 */
	private void exitActivity() {
		// Starts SettingsActivity explicitly instead of relying on the back stack, then plays the
		// exit animation and finishes.
		Intent comingSoon = new Intent(this, SettingsActivity.class);
		startActivity(comingSoon);
		new ViewUtilities().exitActivityToRight(this);
		finish();
	}

	/**
	 * Alert to user while updating view setting if any one setting has been changed 
	 */
	private void alertToSave()
	{
		// In the dialog, the confirm layout leaves the screen and drops the unsaved changes; the
		// cancel layout only closes the dialog.
		displayAlertDialog(GlobalVariables.SETTINGS_NOT_SAVED,
				"No", "Yes", true, "exitActivity");
	}

	/**
	 * Save the updated/ required view related setting to SharedPreferences.
	 */
	private void saveSetting(HashMap<String, Object> lSettingMap)
	{
		// Resets the save view to disabled so that the back handler no longer asks about unsaved
		// changes.
		new CommonUtilities().AddSettingToPrefrences(this, lSettingMap);
		mSaveBT.setBackgroundResource(R.drawable.gray_btn);
		mSaveBT.setTag(false);
	}

	/**
	 * send event to Google analytics
	 */
	private void addToAnalyticsEventTracking(){
		try{
			// An event is sent only for an option whose state changed, labelled ON or OFF by its
			// new state.
			if(mGoogleEventsCB.isChecked()!=mGoogleEventPreStatus){
				if(mGoogleEventsCB.isChecked())
					new AnalyticsHelper().triggerEvent("GoogleEvent", "Google Event turned ON", ViewOptionsActivity.this);
				else
					new AnalyticsHelper().triggerEvent("GoogleEvent", "Google Event turned OFF", ViewOptionsActivity.this);
			}
				

			if(mSlotBLockerCB.isChecked()!=mSlotBlockerPreStatus){
				if(mSlotBLockerCB.isChecked())				
					new AnalyticsHelper().triggerEvent("SlotBlocker", "View Slot blocker turned ON", ViewOptionsActivity.this);
				else
					new AnalyticsHelper().triggerEvent("SlotBlocker", "View Slot blocker turned OFF", ViewOptionsActivity.this);
			}

			
			if(mWeeklyIncomeCB.isChecked()!=mWeeklyIncomePreStatus){
				if(mWeeklyIncomeCB.isChecked())
					new AnalyticsHelper().triggerEvent("WeeklyIncome", "Show weekly income turned ON", ViewOptionsActivity.this);
				else
					new AnalyticsHelper().triggerEvent("WeeklyIncome", "Show weekly income turned OFF", ViewOptionsActivity.this);
			}
				
			
		}catch(Exception e){
			// The exception is printed and not rethrown, so an analytics failure does not change
			// what doInBackground returns.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Show alert dialog; confirming always exits the activity.
	 * 
	 * @param alertmessage
	 *            message to show in the dialog
	 * @param leftbtntitle
	 *            title of the left button
	 * @param rightbtntitle
	 *            title of the right button
	 * @param exitactivity
	 *            not used
	 */
	private void displayAlertDialog(String alertmessage, String leftbtntitle, String rightbtntitle, final boolean exitactivity, String type) {
		try {
			final Dialog dialog = new Dialog(ViewOptionsActivity.this, R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			// The dialog is 80% of the activity's decor width, e.g. 1080 px becomes 864 px; its
			// height wraps the content.
			window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8), LayoutParams.WRAP_CONTENT);
			TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);
			TextView leftBtnText = (TextView) dialog.findViewById(R.id.Dialog_LeftBtn);
			TextView rightBtnText = (TextView) dialog.findViewById(R.id.Dialog_RightBtn);
			// The message is parsed as HTML, so markup in the text is rendered.
			text.setText(Html.fromHtml(alertmessage));
			leftBtnText.setText(leftbtntitle);
			rightBtnText.setText(rightbtntitle);
			LinearLayout lYesButton = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
			LinearLayout lNoButton = (LinearLayout) dialog.findViewById(R.id.CancelLayout);
			lYesButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					exitActivity();
				}
			});

			lNoButton.setOnClickListener(new OnClickListener() {

				@Override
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
	 * Make a request body for setting update/create API.
	 * 
	 * @return request body as HashMap
	 */
	public HashMap<String, Object> ContructSettingMap() {
		// Only the view options come from the checkboxes. The notification and custom values are
		// read back from preferences, so the PUT carries the whole setting object, not just this
		// screen's part.
		SharedPreferences lPreference = GlobalVariables
				.getSharedPreference(this);
		HashMap<String, Object> lSettingMap = new HashMap<String, Object>();
		HashMap<String, Object> lViewSettingMap = new HashMap<String, Object>();
		HashMap<String, Object> lNotificationSettingMap = new HashMap<String, Object>();
		HashMap<String, Object> lCustomSettingMap = new HashMap<String, Object>();
		
		//update View related setting.
		lViewSettingMap.put("showgoogleevents", mGoogleEventsCB.isChecked());
		lViewSettingMap.put("showslotblocker", mSlotBLockerCB.isChecked());
		lViewSettingMap.put("showtotalweekincome", mWeeklyIncomeCB.isChecked());
		
		//update Notification setting
		lNotificationSettingMap.put("notification_appointment_create",
				lPreference.getBoolean(GlobalVariables.APPT_CREATED, true));
		lNotificationSettingMap.put("notification_appointment_update",
				lPreference.getBoolean(GlobalVariables.APPT_UPDATED, true));
		lNotificationSettingMap.put("notification_appointment_delete",
				lPreference.getBoolean(GlobalVariables.APPT_DELETED, true));

		lNotificationSettingMap.put("notification_customer_create",
				lPreference.getBoolean(GlobalVariables.CUSTOMER_CREATED, true));
		lNotificationSettingMap.put("notification_customer_update",
				lPreference.getBoolean(GlobalVariables.CUSTOMER_UPDATED, true));
		lNotificationSettingMap.put("notification_customer_delete",
				lPreference.getBoolean(GlobalVariables.CUSTOMER_DELETED, true));

		lNotificationSettingMap.put("notification_staff_create",
				lPreference.getBoolean(GlobalVariables.STAFF_CREATED, true));
		lNotificationSettingMap.put("notification_staff_update",
				lPreference.getBoolean(GlobalVariables.STAFF_UPDATED, true));
		lNotificationSettingMap.put("notification_staff_delete",
				lPreference.getBoolean(GlobalVariables.STAFF_DELETED, true));

		lNotificationSettingMap.put("notification_service_create",
				lPreference.getBoolean(GlobalVariables.SERVICE_CREATED, true));
		lNotificationSettingMap.put("notification_service_update",
				lPreference.getBoolean(GlobalVariables.SERVICE_UPDATED, true));
		lNotificationSettingMap.put("notification_service_delete",
				lPreference.getBoolean(GlobalVariables.SERVICE_DELETED, true));

		lNotificationSettingMap.put("notification_category_create",
				lPreference.getBoolean(GlobalVariables.CATEGORY_CREATED, true));
		lNotificationSettingMap.put("notification_category_update",
				lPreference.getBoolean(GlobalVariables.CATEGORY_UPDATED, true));
		lNotificationSettingMap.put("notification_category_delete",
				lPreference.getBoolean(GlobalVariables.CATEGORY_DELETED, true));
		
		//update custom values.
		lCustomSettingMap.put("apptTimeSlot", lPreference.getInt(GlobalVariables.APPT_SLOTS, GlobalVariables.TIME_SLOT));

		//concording all data
		lSettingMap.put("key", lPreference.getString(GlobalVariables.SM_SETTING_KEY, ""));
		// Both timestamps are the current time in milliseconds since the epoch, taken from two
		// separate Date calls.
		lSettingMap.put("dateCreated", new Date().getTime());
		lSettingMap.put("lastModified", new Date().getTime());
		lSettingMap.put("settingType", "DEVICE");
		lSettingMap.put("userKey", lPreference.getString(GlobalVariables.SM_USER_KEY, ""));
		lSettingMap.put("companyKey", lPreference.getString(GlobalVariables.SM_COMPANY_KEY, ""));
		lSettingMap.put("deviceKey", GlobalVariables.getDeviceUniqueID(this));
		lSettingMap.put("viewSettings", lViewSettingMap);
		lSettingMap.put("notificationSettings",
				lNotificationSettingMap);
		lSettingMap.put("customSettings", lCustomSettingMap);

		LogCat.infoLog(this.getClass().getName(),
				"lSettingMap (while Contruct) - " + lSettingMap);
		return lSettingMap;
	}
	
	/**
	 * This method is used to catch hard back key
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// The hardware back key exits right away, without checking the save tag the way the
		// on-screen back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Update the settings in background to avoid ANR.
	 */
	private class UpdateSettingTask extends AsyncTask<String, Void, Boolean> {
		String lSettingResponse;
		String lRequestParam;
		HashMap<String, Object> lResponse;
		Boolean lResponseBoolean;

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				HashMap<String, Object> lSettingMap = ContructSettingMap();
				if (lSettingMap != null) {							
					ObjectMapper lMapper = new ObjectMapper();
					Writer lWriter = new StringWriter();
					// Jackson writes the map as JSON, and the nested maps become nested objects.
					lMapper.writeValue(lWriter, lSettingMap);
					lRequestParam = lWriter.toString();
					LogCat.infoLog(TAG, "lSettingURL - " + GlobalVariables.getDeviceSettingUpdateURL());	
					
					LogCat.infoLog(TAG, "lSettingResquest - " + lRequestParam);
					lSettingResponse = CustomHttpClient.executeHttpPut(GlobalVariables.getDeviceSettingUpdateURL(),
							lRequestParam, CustomHttpClient.HTTP_CONTENTTYPE_JSON);

					// The reply is parsed into a map, and its "response" entry is cast to Boolean
					// as the success flag.
					lResponse = lMapper.readValue(lSettingResponse, HashMap.class);
					LogCat.infoLog(TAG, "lSettingResponse - " + lSettingResponse);
					lResponseBoolean = (Boolean) lResponse.get("response");
					if(lResponseBoolean){
						// Analytics events are sent only after the server confirms the update, and
						// they run on the background thread.
						addToAnalyticsEventTracking();
					}					
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception here, whether from the network, parsing or the cast, returns false
				// and leads to the failure toast.
				return false;
			}
			// Returns the server's "response" flag.
			return lResponseBoolean;
		}

		@Override
		protected void onPreExecute() {
			// A progress dialog that cannot be cancelled blocks the screen while the request runs.
			mProgressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.UPDATE_SETTING, ViewOptionsActivity.this);
			mProgressDialog.setCancelable(false);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mProgressDialog.dismiss();
			if (result) {
				new ViewUtilities().displayToast("Successfully Updated!", "success", ViewOptionsActivity.this);
				// The parsed server response map is what gets written to preferences, not the
				// request map.
				saveSetting(lResponse);
				// The two-second delay keeps the success toast on screen before the activity
				// exits.
				new Handler().postDelayed(new Runnable() {
					public void run() {						
						exitActivity();
					}
				}, 2000);
			} else {
				new ViewUtilities().displayToast("Failed To Update", "failure", ViewOptionsActivity.this);
			}
		}

	}
}
