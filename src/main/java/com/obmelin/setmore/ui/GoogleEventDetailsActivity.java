/*
 * Shows the details of a calendar entry passed in through Intent extras. The entry is shown either
 * as a Google event or, for any other customer key, as a slot blocker. The status button slides in
 * a cancel panel, and the cancel action runs DeleteAppointmentTask. That task deletes the entry on
 * the server, marks the local row Cancelled, and returns to the appointment list.
 * GetResourceDetail loads the staff name from the local ResourceTable in the background.
 * mCancelAppVisible records which panel is showing, so the on-screen back button can slide back
 * before it exits.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.custom.MuseosansThreeHundred;
import com.obmelin.setmore.database.AppointmentTable;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.util.AppointmentUtility;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.ViewUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringEscapeUtils;
import org.codehaus.jackson.map.ObjectMapper;

public class GoogleEventDetailsActivity extends Activity  {
	
	/**
	 * Filled once from the Intent extras in onCreate; mApptKey is the key used for both the server
	 * delete and the local status update.
	 */
	String mCustomerKey, mNotes, mApptStatus, mApptKey, mResourceKey;
	Long mStartTimeLong, mEndTimeLong;
	LinearLayout mNotesRL, mStaffLayout, mCancelLayoutLL, mBaseLayoutLL, mCancelAppt, mApptStausLayout;
	TextView mNotesTV, mDateTV, mDurationTV, mSaveBT, mCancelApptTV;
	ImageButton mBack;
	Button mApptStatusBT;
	MuseosansThreeHundred mHeaderTitle, mSubHeader;
	Dialog mProgressDialog;
	/**
	 * True while the cancel panel is showing; the status button sets it and the on-screen back
	 * button clears it.
	 */
	boolean mCancelAppVisible = false;
	int mStartTime, mEndTime;
	
	TextView mStaffName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.google_event_sb_details);
		
		// Each time extra must be present as a numeric string; a missing or non-numeric value
		// throws here during onCreate.
		mStartTimeLong = Long.parseLong(getIntent().getExtras().getString("startTimeLong"));
		mEndTimeLong = Long.parseLong(getIntent().getExtras().getString("endTimeLong"));
		mStartTime = Integer.parseInt(getIntent().getExtras().getString("startTime"));
		mEndTime = Integer.parseInt(getIntent().getExtras().getString("endTime"));
		mResourceKey = getIntent().getExtras().getString("staffkey");
		// The "apptnotes" extra must not be null, because it is trimmed here before any null
		// check.
		mNotes = getIntent().getExtras().getString("apptnotes").toString().trim();
		mCustomerKey = getIntent().getExtras().getString("apptcustomerkey");
		mApptStatus = getIntent().getExtras().getString("apptstatus");
		mApptKey = getIntent().getExtras().getString("apptKey");
		
		mBack = (ImageButton) findViewById(R.id.CancelBtn);
		mNotesTV = (TextView) findViewById(R.id.appt_details_comments);
		mDateTV = (TextView) findViewById(R.id.appt_details_date);
		mDurationTV = (TextView) findViewById(R.id.appt_details_duration);
		mStaffName =(TextView) findViewById(R.id.appt_details_staff_name);
		mNotesRL = (LinearLayout) findViewById(R.id.appt_details_comments_rLayout);
		mApptStatusBT = (Button) findViewById(R.id.appointment_change_status);
		mBaseLayoutLL = (LinearLayout) findViewById(R.id.base_appointment_layout);
		mCancelLayoutLL = (LinearLayout) findViewById(R.id.cancel_appointment_layout);
		mCancelAppt = (LinearLayout) findViewById(R.id.cancel_appt);
		mStaffLayout = (LinearLayout) findViewById(R.id.appt_details_staff_rLayout);
		mSaveBT = (TextView) findViewById(R.id.save_btn);
		mApptStausLayout = (LinearLayout) findViewById(R.id.appointment_status_layout);
		mSubHeader = (MuseosansThreeHundred) findViewById(R.id.appt_detail_subheader);
		mCancelApptTV = (TextView) findViewById(R.id.cancel_appt_textview);
		mHeaderTitle = (MuseosansThreeHundred) findViewById(R.id.GoogleEvent_Header);
		
		SimpleDateFormat lFormatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
		SimpleDateFormat lDateFormatter = new SimpleDateFormat("EEE. MMM. dd, yyyy", Locale.ENGLISH);
		lFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Both formatters use GMT, so the date shows the UTC calendar day of mStartTimeLong; for
		// example, 0 formats as "Thu. Jan. 01, 1970".
		lDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		mSaveBT.setBackgroundResource(R.drawable.gray_btn);
		mSaveBT.setTag(false);
		
		Log.e("", "mNotes - "+mNotes);
		if(mNotes != null && !mNotes.equals("") && !mNotes.isEmpty()) {
			// The notes are HTML-unescaped before display, so "&amp;" shows as "&".
			mNotesTV.setText(StringEscapeUtils.unescapeHtml4(mNotes));
		} else {
			mNotesTV.setText("Notes Not Available");
		}
		
		// The sentinel key marks a Google event, whose status is shown upper-cased, so "confirmed"
		// becomes "STATUS: CONFIRMED". Any other key relabels the screen as a slot blocker with a
		// fixed BLOCKED status.
		if(mCustomerKey.equals("googleEventCustomerKey")) {
			mNotesTV.setVisibility(View.VISIBLE);
			mStaffLayout.setVisibility(View.GONE);
			mApptStatusBT.setText("STATUS: " + mApptStatus.toUpperCase());
		} else {
			mApptStatusBT.setText("STATUS: BLOCKED");
			mSubHeader.setText("SLOT BLOCKER");
			mCancelApptTV.setText("Cancel This Blocker");
			mHeaderTitle.setText("Blocker Details");
		}
		
		mDateTV.setText(lDateFormatter.format(new Date(mStartTimeLong)));
		// Start and end come from the integer "startTime" and "endTime" extras, not from the
		// millisecond values used for the date.
		mDurationTV.setText(CommonUtilities.convertMinToTime(mStartTime) + " - " + CommonUtilities.convertMinToTime(mEndTime));
		
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// With the cancel panel open, the first press slides back to the details view and
				// restores the status row and the save button; only a press on the details view
				// leaves the screen.
				if(mCancelAppVisible) {
					new ViewUtilities().moveViewToRight(mCancelLayoutLL, mBaseLayoutLL);
					mCancelLayoutLL.setVisibility(View.GONE);
					mBaseLayoutLL.setVisibility(View.VISIBLE);
					mApptStausLayout.setVisibility(View.VISIBLE);
					
					mCancelAppVisible = false;
					mSaveBT.setVisibility(View.VISIBLE);
				} else
					exitActivity();
			}
		});
		
		mApptStatusBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				new ViewUtilities().moveViewToLeft(mBaseLayoutLL, mCancelLayoutLL);
				mCancelLayoutLL.setVisibility(View.VISIBLE);
				mBaseLayoutLL.setVisibility(View.GONE);
				mCancelAppVisible = true;
				mApptStausLayout.setVisibility(View.GONE);
				// INVISIBLE rather than GONE hides the save button but keeps its space in the
				// layout.
				mSaveBT.setVisibility(View.INVISIBLE);
			}
		});
		
		mCancelAppt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DeleteAppointmentTask().execute(mApptKey);
			}
		});
		
		new GetResourceDetail().execute();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Opens AppointmentActivityNewDesign before finishing, so the user always lands on the
	 * appointment list, whichever screen was open before.
	 */
	private void exitActivity() {
		Intent lEditAppt = new Intent(this, AppointmentActivityNewDesign.class);
        startActivity(lEditAppt);
        new ViewUtilities().exitActivityToRight(this);
        finish();
	}
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		boolean lVal = true;
        if (keycode == KeyEvent.KEYCODE_BACK) {
        	// The hardware back key always exits, even while the cancel panel is showing, and
        	// returning true consumes the event so the default back handling does not also run.
        	exitActivity();
		} else
			lVal = super.onKeyDown(keycode, event);

		return lVal;
	}
	
	private class DeleteAppointmentTask extends AsyncTask<String, Void, Boolean> {
		
        @Override
        protected Boolean doInBackground(String... params) {
        	try {
	            // A null response skips the local update and returns false, so the screen
	            // stays open.
	            String lAppointmentUpdateResponse = new AppointmentUtility().deleteAppointment(params[0], GoogleEventDetailsActivity.this);
	            if(lAppointmentUpdateResponse!=null)
	            {
	                ObjectMapper lMapper = new ObjectMapper();
	                @SuppressWarnings("rawtypes")
					HashMap lResponse = lMapper.readValue(lAppointmentUpdateResponse, HashMap.class);
	                
	                // The local row is marked Cancelled only for a true "response" flag. A false
	                // or absent flag returns false, and a non-Boolean value throws into the
	                // catch.
	                if(lAppointmentUpdateResponse!=null && lResponse.containsKey("response") && (Boolean) lResponse.get("response"))
	                {
	                	new AppointmentTable(GoogleEventDetailsActivity.this).updateAppointmentStatus(params[0], "Cancelled");
	                	return true;
	                }
	          }
	        }catch (Exception e) {
	            e.printStackTrace();
	            // On failure a message is shown, and the screen stays open with the dialog
	            // dismissed.
	            return false;
	        }
        	return false;
        }
        
        @Override
        protected void onPreExecute() {
        	mProgressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.CANCEL_SLOTBLOCKER, GoogleEventDetailsActivity.this);
        	// Blocks dismissal of the dialog while the delete runs, so the screen cannot be used
        	// until onPostExecute closes the dialog.
        	mProgressDialog.setCancelable(false);
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
        	mProgressDialog.dismiss();
        	
        	if(result) {
        		// After a successful cancel the screen leaves straight away.
        		exitActivity();
        	} else {
        		new ViewUtilities().displayToast("Unable to cancel. Please try again.", "failure", GoogleEventDetailsActivity.this);
        	}
        }
	}
	
	/**
	 * Reads the staff name off the UI thread and shows it when done; the started flag is not
	 * checked, so a failed lookup leaves lStaffName null.
	 */
	private class GetResourceDetail extends AsyncTask<String, Void, Boolean> {
		
		String lStaffName;
        @Override
        protected Boolean doInBackground(String... params) {
        	try {
        		lStaffName = new ResourceTable(GoogleEventDetailsActivity.this).getContactNameByKey(mResourceKey);
        		
	        }catch (Exception e) {
	            e.printStackTrace();
	            return false;
	        }
        	return true;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
        	// Staff names are HTML-unescaped like the notes before they are displayed.
        	mStaffName.setText(StringEscapeUtils.unescapeHtml4(lStaffName));
        }
	}
}
