/*
 * Reads the booking's keys and labels from the intent and builds the form in code: header lines,
 * then start, minutes and notes fields and a Save button. Save calls save(), which checks the
 * keys, then the fields through constructApptParams, then the network, and only then starts
 * SaveApptTask. The task sends the map as JSON to the create or update call chosen by mEdit. On
 * success it stores the first "appt" of the response and closes with RESULT_OK; on failure it
 * shows the server's message or a default.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import com.obmelin.setmore.util.AppointmentUtility;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ViewUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Books an appointment, or edits one ("lEditAppt"), for the customer, staff and service that the
 * calling screen passes as extras. The start ("dd MMM yyyy hh:mm a"), the length in minutes and
 * the notes can be changed here. Saving posts the appointment to the server and stores the
 * server's copy in the appointment table.
 */
public class CreateAppointmentActivity extends Activity {

	static final String DATE_FORMAT = "dd MMM yyyy hh:mm a";
	final String TAG = CreateAppointmentActivity.class.getSimpleName();
	/**
	 * Read by both the form and the task: when true the request carries "key", goes to the update
	 * call and is flagged "edit".
	 */
	boolean mEdit;
	String mApptKey, mCustomerKey, mStaffKey, mServiceKey;
	EditText mStartET, mDurationET, mNotesET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEdit = getIntent().getBooleanExtra("lEditAppt", false);
		mApptKey = extra("apptKey");
		mCustomerKey = extra("customerKey");
		// Callers pass the staff key as either "staffKey" or "StaffKey"; the lower-case one wins
		// when both are set.
		mStaffKey = extra("staffKey").isEmpty() ? extra("StaffKey") : extra("staffKey");
		mServiceKey = extra("serviceKey");

		LinearLayout lForm = new LinearLayout(this);
		lForm.setOrientation(LinearLayout.VERTICAL);
		lForm.addView(text(mEdit ? "Edit Appointment" : "New Appointment"));
		lForm.addView(text("Customer: " + (extra("customerFirstName") + " " + extra("customerLastName")).trim()));
		lForm.addView(text("Staff: " + (extra("staffName").isEmpty() ? extra("StaffName") : extra("staffName"))));
		lForm.addView(text("Service: " + extra("serviceName")));
		String lStart = extra("apptTime");
		if (lStart.isEmpty()) {
			// With no start passed, defaults to the top of the next hour, e.g. 14:20 becomes
			// "03:00 PM" on the resulting day.
			Calendar lNextHour = Calendar.getInstance();
			lNextHour.add(Calendar.HOUR_OF_DAY, 1);
			lNextHour.set(Calendar.MINUTE, 0);
			lStart = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(lNextHour.getTime());
		}
		mStartET = field(lForm, "Start", lStart, InputType.TYPE_CLASS_TEXT);
		// Only the digits of the passed duration are kept, so "30 mins" becomes "30".
		mDurationET = field(lForm, "Minutes", extra("duration").replaceAll("[^0-9]", ""), InputType.TYPE_CLASS_NUMBER);
		mNotesET = field(lForm, "Notes", extra("apptNotes"), InputType.TYPE_CLASS_TEXT);
		Button lSave = new Button(this);
		lSave.setText("Save");
		lSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		lForm.addView(lSave);
		ScrollView lScroll = new ScrollView(this);
		lScroll.addView(lForm);
		setContentView(lScroll);
	}

	private String extra(String name) {
		String lValue = getIntent().getStringExtra(name);
		// Missing extras read as an empty string, so every caller tests isEmpty() rather than
		// null.
		return lValue == null ? "" : lValue.trim();
	}

	private TextView text(String value) {
		TextView lText = new TextView(this);
		lText.setText(value);
		return lText;
	}

	private EditText field(LinearLayout form, String hint, String value, int inputType) {
		EditText lField = new EditText(this);
		lField.setHint(hint);
		lField.setInputType(inputType);
		lField.setText(value);
		form.addView(lField);
		return lField;
	}

	void save() {
		// Checks run in order: required keys, then the typed fields, then the network; the
		// background save starts only when all pass.
		if (mCustomerKey.isEmpty() || mStaffKey.isEmpty() || mServiceKey.isEmpty()) {
			new ViewUtilities().displayToast("Select a customer, staff and service.", "failure", this);
			return;
		}
		HashMap<String, Object> lAppt = constructApptParams();
		if (lAppt == null) {
			new ViewUtilities().displayToast("Enter the start as " + DATE_FORMAT + " and the minutes.", "failure", this);
			return;
		}
		if (!new PhoneUtilities().isNetworkAvailable(this)) {
			new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", this);
			return;
		}
		new SaveApptTask(lAppt).execute();
	}

	/** The appointment as the server and AppointmentUtility.insertAppointment read it, or null for a bad start or length. */
	HashMap<String, Object> constructApptParams() {
		try {
			// English month abbreviations and an AM/PM marker are expected, so text without them
			// throws and the method returns null.
			Date lStart = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).parse(mStartET.getText().toString().trim());
			int lMinutes = Integer.parseInt(mDurationET.getText().toString().trim());
			// The multiplication is done in long through 60000L, so 90 minutes adds 5,400,000 ms
			// without int overflow.
			Date lEnd = new Date(lStart.getTime() + lMinutes * 60000L);
			Calendar lCalendar = Calendar.getInstance();
			HashMap<String, Object> lAppt = new HashMap<String, Object>();
			if (mEdit) lAppt.put("key", mApptKey);
			lAppt.put("CUID", GlobalVariables.getSharedPreference(this).getString(GlobalVariables.SM_COMPANY_KEY, ""));
			lAppt.put("resourceKey", mStaffKey);
			lAppt.put("serviceKey", mServiceKey);
			lAppt.put("customerKey", mCustomerKey);
			lAppt.put("CreatedDateLong", new Date().getTime());
			lAppt.put("startDate", new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(lStart));
			lCalendar.setTime(lStart);
			// Start and end are kept as minutes from midnight, e.g. 14:30 gives 870, and an end
			// past midnight wraps, so 23:30 plus 60 minutes gives 30.
			lAppt.put("startTime", lCalendar.get(Calendar.HOUR_OF_DAY) * 60 + lCalendar.get(Calendar.MINUTE));
			lCalendar.setTime(lEnd);
			lAppt.put("endTime", lCalendar.get(Calendar.HOUR_OF_DAY) * 60 + lCalendar.get(Calendar.MINUTE));
			lAppt.put("StartTimeLong", lStart.getTime());
			lAppt.put("EndTimeLong", lEnd.getTime());
			// Uses a 24-hour clock with the weekday first, so a 2:30 PM start ends in "14:30:00
			// GMT", the suffix being literal text.
			lAppt.put("AptStartDate", new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss", Locale.ENGLISH).format(lStart) + " GMT");
			lAppt.put("AptEndDate", new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss", Locale.ENGLISH).format(lEnd) + " GMT");
			lAppt.put("Comments", mNotesET.getText().toString().trim());
			// Defaults to "confirmed" when no status is passed.
			lAppt.put("status", extra("apptStatus").isEmpty() ? "confirmed" : extra("apptStatus"));
			lAppt.put("apptflag", mEdit ? "edit" : "add");
			// A custom cost passed for the appointment takes precedence over the service's cost.
			lAppt.put("cost", extra("apptCustomCost").isEmpty() ? extra("serviceCost") : extra("apptCustomCost"));
			lAppt.put("appointmentLabel", extra("apptLabel"));
			lAppt.put("deviceToken", GlobalVariables.getDeviceUniqueID(this));
			return lAppt;
		} catch (Exception e) {
			// Any parse failure, including empty minutes, maps to null, which save() reports as a
			// format hint.
			return null;
		}
	}

	private class SaveApptTask extends AsyncTask<Void, Void, Boolean> {
		final HashMap<String, Object> mAppt;
		/**
		 * Stays empty when an exception is thrown, which makes onPostExecute fall back to the
		 * default failure text.
		 */
		String mMessage = "";
		Dialog mProgress;

		SaveApptTask(HashMap<String, Object> appt) {
			mAppt = appt;
		}

		@Override
		protected void onPreExecute() {
			mProgress = new ViewUtilities().displayProgressDialog(mEdit ? "Updating Appointment..." : "Booking Appointment...", CreateAppointmentActivity.this);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				ObjectMapper lMapper = new ObjectMapper();
				String lRequest = lMapper.writeValueAsString(mAppt);
				AppointmentUtility lUtility = new AppointmentUtility();
				String lResponse = mEdit ? lUtility.updateAppointment(lRequest, CreateAppointmentActivity.this, mApptKey)
						: lUtility.createAppointment(lRequest, CreateAppointmentActivity.this);
				HashMap<String, Object> lResult = lMapper.readValue(lResponse, HashMap.class);
				// Success needs a JSON boolean true under "response"; a missing key or the string
				// "true" counts as failure.
				if (!Boolean.TRUE.equals(lResult.get("response"))) {
					mMessage = String.valueOf(lResult.get("message"));
					return false;
				}
				// findValues searches the whole response tree for "appt" fields and only the first
				// is used. With no match, get(0) throws and the save ends as a failure.
				List<JsonNode> lAppts = lMapper.readValue(lResponse, JsonNode.class).findValues("appt");
				List<Object> lList = new ArrayList<Object>();
				// The appointment is wrapped in a one-element list before being written as JSON
				// for insertAppointment.
				lList.add(lMapper.readValue(lAppts.get(0).toString(), HashMap.class));
				lUtility.insertAppointment(lMapper.writeValueAsString(lList), CreateAppointmentActivity.this, false);
				return true;
			} catch (Exception e) {
				LogCat.errorLog(TAG, "Exception while saving the appointment - ", e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (mProgress != null) mProgress.dismiss();
			if (result) {
				setResult(RESULT_OK);
				new ViewUtilities().exitActivity(mEdit ? "edit" : "create", "success", mEdit ? "Successfully Updated!" : "Successfully Created!", CreateAppointmentActivity.this);
			} else {
				// String.valueOf turns a missing "message" into the text "null". That case is
				// tested alongside an empty message before falling back to the default.
				new ViewUtilities().displayToast(mMessage.isEmpty() || "null".equals(mMessage) ? GlobalVariables.UNABLE_TO_BOOK_APPT : mMessage, "failure", CreateAppointmentActivity.this);
			}
		}
	}
}
