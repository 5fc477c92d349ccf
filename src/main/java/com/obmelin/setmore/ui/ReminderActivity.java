/*
 * Lets the user choose how long before an appointment a reminder fires and switch the reminder on
 * or off. onCreate binds the views and listeners, then setValuesToDatePicker restores the spinner
 * and check box from shared preferences. Picking a spinner entry stores its minutes as
 * milliseconds under REMINDER_DURATION and, while the check box is ticked, asks CreateNewUtility
 * to start the reminder service. Tapping the reminder row flips the check box, the spinner's
 * enabled state and the service together, and back by key or button returns to SettingsActivity.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.ViewUtilities;

/**
 * This activity provides user interface to setup default reminder for appointments.
 */
public class ReminderActivity extends Activity {

	String TAG = getClass().getName();
	Context mContext;
	Spinner mReminderSpinner;
	ImageButton mBack;
	RelativeLayout mReminder;
	CheckBox mReminderCheckBox;
	
	SharedPreferences mPreference; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder_view);
		mContext = this;
		mPreference = GlobalVariables.getSharedPreference(mContext);
		mReminderSpinner = (Spinner)findViewById(R.id.reminder_spinner);
		mBack = (ImageButton)findViewById(R.id.back_button);
		mReminder = (RelativeLayout) findViewById(R.id.reminderButton);
		mReminderCheckBox = (CheckBox) findViewById(R.id.reminderCheckBox);
		
		mReminderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The duration is saved on every selection even while the reminder is off; the
				// service is only started again when the check box is ticked.
				setValuesToPreference();
				if (mReminderCheckBox.isChecked()) {
					new CreateNewUtility().startReminderService(mContext, true); //True means start reminder false means stop reminder.
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		mBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				exitActivity();
			}
		});
		
		mReminder.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(mReminderCheckBox.isChecked()){
					// Both the selected item view and the spinner itself are toggled, so the shown
					// entry matches the spinner's enabled state; the check box is flipped after
					// the service call.
					mReminderSpinner.getSelectedView().setEnabled(false);
					mReminderSpinner.setEnabled(false);
					new CreateNewUtility().startReminderService(mContext, false); //True means start reminder false means stop reminder.

					mReminderCheckBox.setChecked(false);
				}else{
					mReminderSpinner.getSelectedView().setEnabled(true);
					mReminderSpinner.setEnabled(true);
					new CreateNewUtility().startReminderService(mContext, true); //True means start reminder false means stop reminder.

					mReminderCheckBox.setChecked(true);
				}	

			}
		});
		setValuesToDatePicker();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is consumed here so it leads to SettingsActivity through exitActivity
		// instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	private void exitActivity(){
		Intent comingSoon = new Intent(this, SettingsActivity.class);
		startActivity(comingSoon);
		new ViewUtilities().exitActivityToRight(this);
		finish();
	}

	private void setValuesToPreference(){

		// The first space-separated token of the selected label is read as minutes, so a label
		// starting with 15 stores 15 * 60 * 1000 = 900000 ms; a label whose first token is not an
		// integer throws NumberFormatException.
		int lMins = Integer.parseInt(mReminderSpinner.getSelectedItem().toString().split(" ")[0]);		
		mPreference.edit().putInt(GlobalVariables.REMINDER_DURATION, lMins * 60 * 1000).commit();
	}

	private void setValuesToDatePicker(){
		try {
			// Stored milliseconds become whole minutes and values below 10 get a leading zero,
			// e.g. 300000 ms becomes 300 s, then 5, then "05", to compare with the first token of
			// each picker entry.
			int lDuration = mPreference.getInt(GlobalVariables.REMINDER_DURATION, 15 * 1000);
			lDuration = lDuration / 1000;
			lDuration = lDuration / 60;
			int lMin = lDuration ;
			String lMinString = Integer.toString(lMin);
			if(lMin <10){
				lMinString = "0"+lMin;
			}

			String[] lM = getResources().getStringArray(R.array.com_obmelin_setmore_view_scroll_picker_mins_for_reminder);
			// Every matching entry is selected in turn, so the last match wins; with no match the
			// spinner keeps its initial selection.
			for (int i = 0; i < lM.length; i++) {
				if(lM[i].split(" ")[0].equals(lMinString)){
					mReminderSpinner.setSelection(i);
				}
			}



			// The check box mirrors the stored running flag; the spinner is disabled when the
			// reminder is off.
			boolean isAlarmRunning = mPreference.getBoolean(
					GlobalVariables.REMINDER_IS_RUNNING, false);

			if (isAlarmRunning) {

				mReminderCheckBox.setChecked(true);

			} else {

				mReminderCheckBox.setChecked(false);
				mReminderSpinner.setEnabled(false);

			}

		} catch (Exception e) {
			// A failure here only prints the stack trace and leaves the views as inflated.
			e.printStackTrace();
		}
	}
}
