/*
 * Runs a step-by-step screen that blocks a time slot for one staff member: pick the staff member,
 * enter a length in minutes, pick a date and a free start time, review the details, then post the
 * blocker to the server. Five layouts are inflated once and moved into three container layouts of
 * the base view by setSlideContentView; each display* method picks which container leaves, which
 * one enters and the slide direction. Each step stores its choice in shared fields (staff key,
 * name and email, duration, date, start and end time), and later steps and constructApptParams
 * read them. AsyncTasks load staff from the local ResourceTable, fetch free slots for the chosen
 * date, and post the blocker, whose reply is stored locally before the screen closes. The Save
 * button's tag, "true" or "false", acts both as its enabled state and as the flag for asking
 * before leaving.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.AvailableDateAdaptar;
import com.obmelin.setmore.adaptar.CheckAvailabilityAdaptar;
import com.obmelin.setmore.adaptar.ResourceAdaptar;
import com.obmelin.setmore.custom.MuseosansThreeHundred;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.util.AnalyticsHelper;
import com.obmelin.setmore.util.AppointmentUtility;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.ExceptionReport;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ViewUtilities;
import com.obmelin.setmore.widget.HorizontalListView;

import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.commons.lang3.StringEscapeUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Activity for the slot blocker flow; it reads the optional intent extras "lStaffFilter" (boolean)
 * and "lApptDate" (date string in "MMM dd yyyy").
 */
public class SlotBlocker extends Activity {

	final String TAG = CreateAppointmentActivity.class.getSimpleName();
	Context mContext;
	LayoutInflater mInflater;
	MuseosansThreeHundred mHeaderTitle; // Create appointment
	TextView mSaveBT; // Save button
	ImageButton mBack;
	RelativeLayout mNoSlotAvailableLayout; // No available slot
	GridView mTimeSlotGridView; // Show available time slot
	HorizontalListView mHorizontalListView; // Horizontal view for available Date
	LinearLayout mCustomerLayout;
	LinearLayout mStaffLayout; // Staff layout
	ImageButton mSBDetailBackBT;
	EditText mSearchStaff;
	ListView mStaffListView; // Staff ListView
	LinearLayout mApptStausLayout;
	ImageButton mTimeSlotBackBT;
	ImageButton mStaffBackBT; // Back Button For resource
	Button mApptStatusBT;
	TextView mCancelApptTV;
	EditText mSBDurationET; // Service duration
	AvailableDateAdaptar mAvailableDateAdaptar; // Available date adaptar
	ImageButton mSBDurationBackBT;
	ViewUtilities mViewUtility = new ViewUtilities();
	MuseosansThreeHundred mStaffTitle;
	RelativeLayout mSearchContactLayout;
	LinearLayout mCancelLayoutLL;
	LinearLayout mCancelApptLL;
	LinearLayout mCreateSBBaseLayout; // Create SB base layout 1
	LinearLayout mCreateSBAlternativeLayout; // Create SB selection layout 1
	LinearLayout mCreateSBDetailLayout; // Create SB Detail layout 1
	View mCreateSlotBlockerBaseView;
	View mContactView; // Contact view 1
	View mAvailableTimeView; // Available slot 1
	View mSlotBlockerDurationView; // SB duration 1
	ImageButton mValidatorBT;
	View mSlotBlockerDetailView; // SB Detail

	TextView mNotesTV;
	LinearLayout mNotesRL;
	LinearLayout mBaseLayoutLL;
	ImageButton mNotesEditBT;
	TextView mDateTV;
	TextView mTimeTV;
	boolean mIsStaffLogin;
	TextView mDurationTV;
	TextView mStaffNameTV;
	TextView mStaffEmailTV;
	ImageButton mDurationEditBT;
	ImageButton mTimeEditBT;
	ImageButton mStaffEditBT;
	/**
	 * mStaffList holds every resource loaded by GetContactTask; mStaffListDuplicate is the list
	 * the staff ListView actually shows, so row positions always index into it, and the search
	 * watcher rebuilds it without touching mStaffList.
	 */
	List<HashMap<String, Object>> mStaffList = new ArrayList<HashMap<String, Object>>();
	List<HashMap<String, Object>> mStaffListDuplicate = new ArrayList<HashMap<String, Object>>();
	ResourceAdaptar mStaffAdaptar;// Staff adaptar
	InputMethodManager mInputManager = null; // to hide and show keyboard
	/**
	 * Start and end strings come from the "starttime"/"endtime" entries of the tapped slot and are
	 * later joined with mSelectedDate and parsed by new Date(String).
	 */
	String mApptTime; // For Appt start time
	String mApptEndTime; // For Appt end time
	String mStaffKey;
	String mResourceName;
	String mResourceEmail;
	/**
	 * Kept as the string form of a parsed int, so constructApptParams and GetAvailableTimeTask can
	 * parseInt it again; the input filter keeps it in 1..1439.
	 */
	String mServiceDuration; // Slot blocker duration in minutes
	/**
	 * Written by getAvailabeTime in "MM/dd/yyyy"; reset to "" by setSlotBlockerView, so no date
	 * exists until a slot fetch has been started.
	 */
	String mSelectedDate; // For Appt date
	/**
	 * When true, GetContactTask parses mSelectedDate with "MMM dd yyyy" and starts the date strip
	 * on that day instead of today.
	 */
	boolean mCreateApptForSelectedDate;
	/**
	 * Shared by GetAvailableTimeTask and CreateApptTask; each task's onPostExecute dismisses
	 * whatever dialog this field holds at that moment.
	 */
	Dialog mProgressDialog;

	/**
	 * Replaced on every fetch by GetAvailableTimeTask; each map carries "starttime" and "endtime",
	 * and grid positions index into it.
	 */
	List<HashMap<String, Object>> mAvailableSlotList;
	CheckAvailabilityAdaptar mTimeSlotAdaptar; // Available slot adpater
	/**
	 * Built by CreateNewUtility.setCalendar; each map holds "fulldate" as a Long in milliseconds
	 * and a Boolean "selected", and updateSelectedDate keeps exactly one entry true.
	 */
	List<HashMap<String, Object>> mAvailableDateList; // Horizontal listview
														// Array list
	LinearLayout mStaffDetailLayout;
	/**
	 * Request code for NotesActivity, matched again in onActivityResult.
	 */
	final int CREATE_NOTES = 1;
	/**
	 * Position of the last tapped date, put back on the strip when the user returns to the time
	 * view from the detail view.
	 */
	int mSelectedDateIndex = 0;
	MuseosansThreeHundred mBlockerTitle;
	MuseosansThreeHundred mSubHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Every step's view is inflated up front with no parent, so setSlideContentView can later
		// attach it to whichever container is entering.
		mCreateSlotBlockerBaseView = mInflater.inflate(
				R.layout.new_appointment, null, false);
		mContactView = mInflater.inflate(R.layout.create_appt_select_resource,
				null, false);
		mAvailableTimeView = mInflater.inflate(
				R.layout.select_available_time, null, false);
		mSlotBlockerDurationView = mInflater.inflate(
				R.layout.create_appt_slotblocker_duration, null, false);
		mSlotBlockerDetailView = mInflater.inflate(
				R.layout.slot_blocker_detail_view, null, false);

		mSaveBT = (TextView) mCreateSlotBlockerBaseView
				.findViewById(R.id.create_appt_save_bt);
		mBack = (ImageButton) mCreateSlotBlockerBaseView
				.findViewById(R.id.create_appt_cancel_bt);
		mBlockerTitle = (MuseosansThreeHundred) mCreateSlotBlockerBaseView
				.findViewById(R.id.create_appt_title);
		mTimeSlotBackBT = (ImageButton) mAvailableTimeView
				.findViewById(R.id.create_appt_time_back_bt);
		mHorizontalListView = (HorizontalListView) mAvailableTimeView
				.findViewById(R.id.create_appt_date_picker);
		mTimeSlotGridView = (GridView) mAvailableTimeView
				.findViewById(R.id.create_appt_slot_gridview);
		mNoSlotAvailableLayout = (RelativeLayout) mAvailableTimeView
				.findViewById(R.id.create_appt_no_time_slot);
		mSBDurationBackBT = (ImageButton) mSlotBlockerDurationView
				.findViewById(R.id.create_appt_sb_duration_back_bt);
		mSBDurationET = (EditText) mSlotBlockerDurationView
				.findViewById(R.id.create_sb_duration_input);
		mValidatorBT = (ImageButton) mCreateSlotBlockerBaseView
				.findViewById(R.id.create_new_base_view_selector_bt);

		mCreateSBBaseLayout = (LinearLayout) mCreateSlotBlockerBaseView
				.findViewById(R.id.create_appt_base_layout);
		mCreateSBAlternativeLayout = (LinearLayout) mCreateSlotBlockerBaseView
				.findViewById(R.id.create_appt_alternative_layout);
		mCreateSBDetailLayout = (LinearLayout) mCreateSlotBlockerBaseView
				.findViewById(R.id.create_appt_final_layout);

		mStaffBackBT = (ImageButton) mContactView
				.findViewById(R.id.create_appt_resource_back_bt);
		mStaffTitle = (MuseosansThreeHundred) mContactView
				.findViewById(R.id.create_appt_resource_page_title);
		mSearchStaff = (EditText) mContactView
				.findViewById(R.id.create_appt_search_resource_et);
		mStaffListView = (ListView) mContactView
				.findViewById(R.id.create_appt_staff_listview);
		mStaffLayout = (LinearLayout) mContactView
				.findViewById(R.id.create_appt_staff_layout);
		mSearchContactLayout = (RelativeLayout) mContactView
				.findViewById(R.id.create_appt_search_resource_layout);
		mCustomerLayout = (LinearLayout) mContactView
				.findViewById(R.id.create_appt_customer_layout);

		mNotesTV = (TextView) mSlotBlockerDetailView
				.findViewById(R.id.appt_details_comments);
		mDateTV = (TextView) mSlotBlockerDetailView
				.findViewById(R.id.appt_details_date);
		mTimeTV = (TextView) mSlotBlockerDetailView
				.findViewById(R.id.appt_details_timing);
		mDurationTV = (TextView) mSlotBlockerDetailView
				.findViewById(R.id.appt_details_duration);
		mStaffNameTV = (TextView) mSlotBlockerDetailView
				.findViewById(R.id.appt_details_staff_name);
		mStaffEmailTV = (TextView) mSlotBlockerDetailView
				.findViewById(R.id.appt_details_staff_email);
		mCancelApptTV = (TextView) mSlotBlockerDetailView
				.findViewById(R.id.cancel_appt_textview);

		mSBDetailBackBT = (ImageButton) mSlotBlockerDetailView
				.findViewById(R.id.create_appt_detail_back_bt);
		mDurationEditBT = (ImageButton) mSlotBlockerDetailView
				.findViewById(R.id.create_appt_edit_duration);
		mTimeEditBT = (ImageButton) mSlotBlockerDetailView
				.findViewById(R.id.create_appt_edit_time);
		mStaffEditBT = (ImageButton) mSlotBlockerDetailView
				.findViewById(R.id.create_appt_edit_staff);
		mNotesEditBT = (ImageButton) mSlotBlockerDetailView
				.findViewById(R.id.create_appt_edit_comment);
		mNotesRL = (LinearLayout) mSlotBlockerDetailView
				.findViewById(R.id.appt_details_comments_rLayout);
		mBaseLayoutLL = (LinearLayout) mSlotBlockerDetailView
				.findViewById(R.id.base_appointment_layout);
		mCancelLayoutLL = (LinearLayout) mSlotBlockerDetailView
				.findViewById(R.id.cancel_appointment_layout);
		mCancelApptLL = (LinearLayout) mSlotBlockerDetailView
				.findViewById(R.id.cancel_appt);
		mStaffDetailLayout = (LinearLayout) mSlotBlockerDetailView
				.findViewById(R.id.appt_details_staff_rLayout);
		mApptStausLayout = (LinearLayout) mSlotBlockerDetailView
				.findViewById(R.id.appointment_status_layout);
		mApptStatusBT = (Button) mSlotBlockerDetailView
				.findViewById(R.id.appointment_change_status);
		mSubHeader = (MuseosansThreeHundred) mSlotBlockerDetailView
				.findViewById(R.id.appt_detail_subheader);
		mHeaderTitle = (MuseosansThreeHundred)mSlotBlockerDetailView
				.findViewById(R.id.GoogleEvent_Header);
		
		// Touch response to keyboard is initialized here
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Only the base view becomes the content; the step views are placed inside its three
		// containers as the user moves through the flow.
		setContentView(mCreateSlotBlockerBaseView);

		
		mSaveBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only acts when setSelectorButtonStates(true) has tagged the button "true"; a
				// grey button is tagged "false" and taps do nothing. The tag is set at the end of
				// onCreate, before any tap can arrive.
				if (mSaveBT.getTag().toString().trim().equals("true")) {
					new CreateApptTask().execute();
				}

			}
		});

		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				exitCreateAppointment();
			}
		});

		mStaffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mInputManager.hideSoftInputFromWindow(
								mStaffListView.getWindowToken(), 0);
						// The position is looked up in the filtered list, so after a search the
						// tapped row still maps to the right staff member; the choice then moves
						// the flow on to the duration step.
						mStaffKey = (String) mStaffListDuplicate.get(position)
								.get("resourceKey");
						mResourceName = (String) mStaffListDuplicate.get(
								position).get("resourceName");
						mResourceEmail = (String) mStaffListDuplicate.get(
								position).get("resourceEmail");
						displaySlotBlockerDuration(mCreateSBBaseLayout,mCreateSBAlternativeLayout, "left");
					}
				});

		mValidatorBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mInputManager.hideSoftInputFromWindow(
						mSBDurationET.getWindowToken(), 0);
				// The tag is "true" only when the text watcher saw a value from 1 to 1439. Parsing
				// and re-formatting the text stores a plain number string in mServiceDuration
				// before the time view opens and fetches slots.
				if (mValidatorBT.getTag().equals("true")) {
					mServiceDuration = Integer.toString(Integer
							.parseInt(mSBDurationET.getText().toString()));
					displayAvailableTime(mCreateSBAlternativeLayout,mCreateSBBaseLayout, "left");
				}
			}
		});

		mTimeSlotGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The position indexes mAvailableSlotList from the most recent fetch, the
						// same list the grid adapter was built from.
						mApptTime = (String) mAvailableSlotList.get(position)
								.get("starttime");
						mApptEndTime = (String) mAvailableSlotList
								.get(position).get("endtime");
						// An end of "12:00 AM" would parse as the first minute of the selected
						// day, so constructApptParams would compute endTime 0, earlier than any
						// start; "11:59 PM" gives 11*60+59+720 = 1439 instead.
						if (mApptEndTime.equals("12:00 AM")) {
							mApptEndTime = "11:59 PM";
						}

						// A slot fully defines the blocker, so Save is enabled before the detail
						// view is shown; displayCreateAppointment then keeps this state.
						setSelectorButtonStates(true);
						mCreateSBDetailLayout.setVisibility(View.VISIBLE);
						displayCreateAppointment(mCreateSBBaseLayout,
								mCreateSBDetailLayout, "left");
						
						mSubHeader.setText("BLOCK THIS SLOT");
						
					}
				});

		mSBDurationET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same bounds as the input filter: empty text greys the tick, and 1 to 1439 turns
				// it green and tags it "true", which the tick click and the Done key both require.
				if (mSBDurationET.getText().toString().equals("")) {
					setValidatorSelector(false);
				} else if (Integer.parseInt(mSBDurationET.getText().toString()) < 1440
						&& Integer
								.parseInt(mSBDurationET.getText().toString()) > 0) {
					setValidatorSelector(true);
				} else {
					setValidatorSelector(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		mSBDurationBackBT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Goes back from duration to the staff list, sliding right. When staff choice is
				// skipped, setSlotBlockerView makes this button invisible.
				displayResource(mCreateSBAlternativeLayout,mCreateSBBaseLayout, "right");
			}
		});

		mTimeSlotBackBT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {

				mInputManager.hideSoftInputFromWindow(
						mSBDurationET.getWindowToken(), 0);
				// Back from the time grid to the duration entry; the keyboard is hidden first
				// because displaySlotBlockerDuration will toggle it again after 300 ms.
				displaySlotBlockerDuration(mCreateSBBaseLayout,mCreateSBAlternativeLayout, "right");
			}
		});

		mSBDetailBackBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Scrolls the date strip back to the date last tapped, since returning to the time
				// view refetches slots through setCalendarToSelectedDate.
				mHorizontalListView.setSelection(mSelectedDateIndex);
				mInputManager.hideSoftInputFromWindow(
						mSBDurationET.getWindowToken(), 0);
				displayAvailableTime(mCreateSBDetailLayout,mCreateSBBaseLayout, "right");

			}
		});

		mStaffEditBT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Editing the staff member restarts from the staff list; a new pick then goes
				// through the duration step again.
				displayResource(mCreateSBDetailLayout,mCreateSBAlternativeLayout, "right");
			}
		});

		mTimeEditBT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mHorizontalListView.setSelection(mSelectedDateIndex);
				displayAvailableTime(mCreateSBDetailLayout,mCreateSBBaseLayout, "right");
			}
		});

		mDurationEditBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				displaySlotBlockerDuration(mCreateSBDetailLayout,mCreateSBAlternativeLayout, "right");
				

			}
		});

		// Edit notes
		mNotesEditBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The current note text goes out as the "notes" extra; the edited text comes back
				// in onActivityResult under CREATE_NOTES.
				Intent lNotesIntent = new Intent(SlotBlocker.this,
						NotesActivity.class);
				lNotesIntent.putExtra("notes", mNotesTV.getText());
				startActivityForResult(lNotesIntent, CREATE_NOTES);
				overridePendingTransition(R.anim.slide_out_top,
						R.anim.fixed_position);

			}
		});

		mSearchStaff.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Case-insensitive substring match on "resourceName"; an empty or all-space
					// query matches every row, since contains("") is true. A new list and a new
					// adapter are built on every keystroke, so mStaffList is never changed.
					String lConstraint = s.toString().toLowerCase().trim();

					mStaffListDuplicate = new ArrayList<HashMap<String, Object>>();

					if (mStaffList != null) {
						for (int index = 0; index < mStaffList.size(); index++) {
							if (mStaffList.get(index).get("resourceName")
									.toString().toLowerCase().trim()
									.contains(lConstraint)) {
								mStaffListDuplicate.add(mStaffList.get(index));
							}
						}

						mStaffAdaptar = new ResourceAdaptar(mContext,
								R.layout.select_resource_row, mStaffListDuplicate);

						mStaffListView.setAdapter(mStaffAdaptar);
						mStaffAdaptar.notifyDataSetChanged();
					}

				} catch (Exception e) {
					LogCat.errorLog(TAG,
							"Exception while filtering resource - ", e);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Returning null accepts an edit and "" rejects it. The value checked is the current text
		// followed by the typed text: "14" then "4" tests 144 and is kept, "144" then "0" tests
		// 1440 and is dropped, a first "0" tests 0 and is dropped, and a non-digit fails parseInt
		// and is dropped. A deletion passes in an empty source, so the old in-range text is
		// checked and the deletion is allowed.
		mSBDurationET.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {

				try {
					int input = Integer.parseInt(dest.toString()
							+ source.toString());
					if (isInRange(1, 1439, input))
						return null;
				} catch (NumberFormatException e) {
				}
				return "";
			}
		} });

		mHorizontalListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Get avaialable time from server first
						mSelectedDateIndex = position;
						// Each tap on a date starts a new slot fetch for that date, even if the
						// same date is tapped again.
						getAvailabeTime(position);
					}
				});

		mSBDurationET.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Handles both a hardware Enter key and the IME Done action the same way as a tick
				// tap; returning false leaves the event unconsumed.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					mInputManager.hideSoftInputFromWindow(
							mSBDurationET.getWindowToken(), 0);

					if (mValidatorBT.getTag().equals("true")) {
						mServiceDuration = Integer.toString(Integer
								.parseInt(mSBDurationET.getText().toString()));
						displayAvailableTime(mCreateSBAlternativeLayout,mCreateSBBaseLayout, "left");
					}
				}
				return false;
			}
		});

		// Save starts disabled. SetView has an empty background step, so setSlotBlockerView runs
		// on the UI thread only after onCreate has returned.
		setSelectorButtonStates(false);
		new SetView().execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key takes the same exit path as the header back button, including the
		// unsaved-changes prompt, and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitCreateAppointment();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Chooses among three entry modes. A staff login uses the user's own key, name and email from
	 * shared preferences; the "lStaffFilter" extra uses the staff filter preferences; otherwise
	 * the staff list is shown. In the first two modes the staff list is never loaded, so
	 * SetAvailableSlotHorizontalLVTask builds the date strip that GetContactTask would otherwise
	 * build.
	 */
	public void setSlotBlockerView() {

		
		Boolean lStaffFilter = getIntent().getBooleanExtra("lStaffFilter", false);
		mIsStaffLogin = GlobalVariables.getSharedPreference(mContext).getString(GlobalVariables.SM_LOGIN_ACCESS, "")
				.equals(GlobalVariables.STAFF_ACCESS);
		
		if (mIsStaffLogin) {
			mStaffEditBT.setVisibility(View.GONE);
			mSBDurationBackBT.setVisibility(View.INVISIBLE);
			mStaffKey = GlobalVariables.getSharedPreference(mContext).getString(
					GlobalVariables.SM_STAFF_LOGIN_KEY, "");
			mResourceName = GlobalVariables.getSharedPreference(mContext).getString(
					GlobalVariables.SM_FULLNAME, "");
			mResourceEmail = GlobalVariables.getSharedPreference(mContext).getString(
					GlobalVariables.SM_LOGIN, "");
			new SetAvailableSlotHorizontalLVTask().execute();
			displaySlotBlockerDuration(mCreateSBBaseLayout,mCreateSBAlternativeLayout, "none");
		} else if (lStaffFilter) {
			mStaffEditBT.setVisibility(View.GONE);
			mSBDurationBackBT.setVisibility(View.INVISIBLE);
			mStaffKey = GlobalVariables.getSharedPreference(mContext).getString(
					GlobalVariables.APPOINTMENT_STAFF_FILTER, "");
			mResourceName = GlobalVariables.getSharedPreference(mContext).getString(
					GlobalVariables.APPOINTMENT_FILTER_STAFFNAME, "");
			mResourceEmail = GlobalVariables.getSharedPreference(mContext).getString(
					GlobalVariables.APPOINTMENT_FILTER_STAFFEMAIL, "");
			new SetAvailableSlotHorizontalLVTask().execute();
			displaySlotBlockerDuration(mCreateSBBaseLayout,mCreateSBAlternativeLayout, "none");
		} else {
			displayResource(mCreateSBAlternativeLayout,mCreateSBBaseLayout, "none");
		}
		
		// These resets run after the mode branch; the search box is hidden here, but
		// GetContactTask's displayResourceList runs later and sets its final visibility.
		mSearchContactLayout.setVisibility(View.GONE);
		setValidatorSelector(false);
		mInputManager.hideSoftInputFromWindow(
				mSearchStaff.getWindowToken(), 0);
		mSelectedDate = "";
		mStaffBackBT.setVisibility(View.GONE);
		mHorizontalListView.setHorizontalScrollBarEnabled(false);
		mSaveBT.setText("Block");

	}
	
	/**
	 * navigationType "left" or "right" picks the slide animation, and "none" shows the view
	 * without one. Staff are loaded only while the shown list is empty. On the first show the load
	 * starts at once; after a slide it starts 300 ms later. On Honeycomb and later it runs on the
	 * thread pool rather than the serial default executor.
	 */
	private void displayResource(final LinearLayout exitLayout, final LinearLayout enterLayout,
			String navigationType) {
		try {
			mInputManager.hideSoftInputFromWindow(
					mSearchStaff.getWindowToken(), 0);
			mSearchStaff.clearFocus();

			if ("left".equalsIgnoreCase(navigationType)) {
				mViewUtility.moveViewToLeft(exitLayout, enterLayout);
			} else if ("right".equalsIgnoreCase(navigationType)) {
				mViewUtility.moveViewToRight(exitLayout, enterLayout);
			}

			setSlideContentView(exitLayout, enterLayout, mContactView);
			mStaffTitle.setText("SELECT A STAFF MEMBER");
			mSearchStaff.setText("");
			mSearchStaff.setHint("Search Staff");
			setSelectorButtonStates(false);

			mCreateSBDetailLayout.setVisibility(View.GONE);
			mCustomerLayout.setVisibility(View.GONE);
			mStaffLayout.setVisibility(View.VISIBLE);
			mSaveBT.setVisibility(View.VISIBLE);
			mValidatorBT.setVisibility(View.GONE);

			if (mStaffListDuplicate.size() < 1) {
				if (navigationType.equals("none")) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new GetContactTask().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] {});
					} else {
						new GetContactTask().execute(new String[] {});
					}
				} else {
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new GetContactTask()
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												new String[] {});
							} else {
								new GetContactTask().execute(new String[] {});
							}
						}
					}, 300);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the duration entry with the tick button in place of Save, and disables Save. The
	 * keyboard is toggled 300 ms after focus is requested so the field gets input once the new
	 * view is in place.
	 */
	private void displaySlotBlockerDuration(LinearLayout exitLayout, LinearLayout enterLayout,
			String navigationType) {

		try {
			if ("left".equalsIgnoreCase(navigationType)) {
				mViewUtility.moveViewToLeft(exitLayout, enterLayout);
			} else if ("right".equalsIgnoreCase(navigationType)) {
				mViewUtility.moveViewToRight(exitLayout, enterLayout);
			}

			mSaveBT.setVisibility(View.INVISIBLE);
			mValidatorBT.setVisibility(View.VISIBLE);

			setSlideContentView(exitLayout, enterLayout, mSlotBlockerDurationView);
			setSelectorButtonStates(false);
			mSBDurationET.requestFocus();
			
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mInputManager.toggleSoftInputFromWindow(
							mSBDurationET.getApplicationWindowToken(),
							InputMethodManager.SHOW_FORCED, 0);
				}
			}, 300);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any navigationType other than "left" slides right. It relies on mAvailableDateList already
	 * being built; if it is not, setCalendarToSelectedDate catches and prints the exception and no
	 * fetch starts.
	 */
	private void displayAvailableTime(LinearLayout exitLayout, LinearLayout enterLayout,String navigationType) {
		try {

			if ("left".equalsIgnoreCase(navigationType)) {
				mViewUtility.moveViewToLeft(exitLayout, enterLayout);
			} else {
				mViewUtility.moveViewToRight(exitLayout, enterLayout);
			}

			mSaveBT.setVisibility(View.VISIBLE);
			mValidatorBT.setVisibility(View.GONE);
			setSelectorButtonStates(false);
			setSlideContentView(exitLayout, enterLayout,mAvailableTimeView);

			mNoSlotAvailableLayout.setVisibility(View.GONE);
			mTimeSlotGridView.setVisibility(View.VISIBLE);
			setCalendarToSelectedDate();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Fills the review view from the shared fields. The day-of-month of mSelectedDate goes to
	 * setSuffix, and the lowercased result is placed between "EEE. MMM. dd" and ", yyyy".
	 */
	private void displayCreateAppointment(LinearLayout exitLayout, LinearLayout enterLayout,String navigationType) {

		try {

			if ("left".equalsIgnoreCase(navigationType)) {
				mViewUtility.moveViewToLeft(exitLayout, enterLayout);
			} else if ("right".equalsIgnoreCase(navigationType)) {
				mViewUtility.moveViewToRight(exitLayout, enterLayout);
			}

			setSlideContentView(exitLayout, enterLayout,mSlotBlockerDetailView);

			String lDateSuffix = new CommonUtilities()
					.setSuffix(Integer.parseInt(new SimpleDateFormat(
							"dd",
							Locale.ENGLISH).format(new Date(mSelectedDate))));

			mDateTV.setText(new SimpleDateFormat("EEE. MMM. dd",
					Locale.ENGLISH).format(new Date(mSelectedDate))
					+ lDateSuffix.toLowerCase()
					+ new SimpleDateFormat(", yyyy", Locale.ENGLISH)
							.format(new Date(mSelectedDate)));

			mTimeTV.setText(mApptTime + " - " + mApptEndTime);

			mCreateSBBaseLayout.setVisibility(View.GONE);

			mSaveBT.setVisibility(View.VISIBLE);
			mValidatorBT.setVisibility(View.GONE);

			// Under an hour shows "45 Mins"; otherwise hours and minutes: 60 gives "1hr", 61 gives
			// "1hr 1Min", 75 gives "1hr 15Mins", 121 gives "2hrs 1Min", and 135 gives "2hrs
			// 15Mins". 120 falls to the last branch and gives "2hrs 0Mins".
			int lDuration = Integer.parseInt(mServiceDuration);
			if (lDuration >= 1 * 60) {

				int lHr = lDuration / 60;
				int lMin = lDuration % 60;

				String lDurationString;
				if (lMin == 0 && lHr == 1) {
					lDurationString = lHr + "hr";
				} else if (lMin == 1 && lHr == 1) {
					lDurationString = lHr + "hr " + lMin + "Min";
				} else if (lMin > 1 && lHr == 1) {
					lDurationString = lHr + "hr " + lMin + "Mins";
				} else if (lMin == 1 && lHr > 1) {
					lDurationString = lHr + "hrs " + lMin + "Min";
				} else {
					lDurationString = lHr + "hrs " + lMin + "Mins";
				}
				mDurationTV.setText(lDurationString);

			} else {
				mDurationTV.setText(lDuration + " Mins");
			}

			mStaffNameTV.setText(StringEscapeUtils.unescapeHtml4(mResourceName));
			mStaffEmailTV.setText(StringEscapeUtils
					.unescapeHtml4(mResourceEmail));

			// The staff edit button stays hidden for a staff login, and also when exactly one
			// staff member was loaded, since there is nothing else to pick.
			if (mIsStaffLogin) {
				mStaffEditBT.setVisibility(View.GONE);
			} else {
				if (mStaffList != null && mStaffList.size() == 1) {
					mStaffEditBT.setVisibility(View.GONE);
				} else {
					mStaffEditBT.setVisibility(View.VISIBLE);
				}
			}

			// Applies the Save state again from its current tag, so arriving here never changes
			// whether Save is enabled.
			if ("false"
					.equalsIgnoreCase(mSaveBT.getTag().toString().trim())) {
				setSelectorButtonStates(false);
			} else {
				setSelectorButtonStates(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * With no "lApptDate" extra, it fetches slots for the strip entry marked selected. With the
	 * extra, it fetches for each entry whose "fulldate" Long, formatted as "MMM dd yyyy", equals
	 * the extra; DateFormat.format accepts a Number as milliseconds. The loop does not stop at the
	 * first match.
	 */
	private void setCalendarToSelectedDate() {
		try {

			String lApptDate = "";
			if (getIntent().getStringExtra("lApptDate") != null) {
				lApptDate = getIntent().getStringExtra("lApptDate");
			}

			for (int count = 0; count < mAvailableDateList.size(); count++) {

				if (lApptDate.equals("")) {
					if (mAvailableDateList.get(count).get("selected")
							.equals(true)) {
						mHorizontalListView.setSelection(count);
						getAvailabeTime(count);
					}
				} else {
					if (lApptDate.equals(new SimpleDateFormat(
							"MMM dd yyyy",
							Locale.ENGLISH).format(mAvailableDateList.get(
							count).get("fulldate")))) {
						getAvailabeTime(count);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Marks the tapped date as selected, stores it as "MM/dd/yyyy" for the request and for
	 * constructApptParams, and starts the fetch only when a network is available; otherwise it
	 * shows a toast and the old grid stays.
	 */
	private void getAvailabeTime(int position) {
		try {
			updateSelectedDate(position);
			mSelectedDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
					.format(new Date((Long) mAvailableDateList.get(position)
							.get("fulldate")));
			mHorizontalListView.setSelection(position);

			LogCat.infoLog(TAG, "Status - " + new GetAvailableTimeTask().getStatus());

			if (new PhoneUtilities().isNetworkAvailable(mContext)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new GetAvailableTimeTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
				} else {
					new GetAvailableTimeTask().execute(new Void[] {});
				}
			} else {
				new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK,
						"failure", mContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves exactly one entry with "selected" true, the one at selectedPosition; an out-of-range
	 * position leaves all false.
	 */
	private void updateSelectedDate(int selectedPosition) {
		try {
			for (int count = 0; count < mAvailableDateList.size(); count++) {
				if (count == selectedPosition) {
					mAvailableDateList.get(count).put("selected", true);
				} else {
					mAvailableDateList.get(count).put("selected", false);
				}
				mAvailableDateAdaptar.notifyDataSetChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Set states of save button based on input
	private void setSelectorButtonStates(boolean enable) {
		// The "true"/"false" tag set here is what the Save click, displayCreateAppointment and
		// exitCreateAppointment read back.
		if (enable) {
			mSaveBT.setBackgroundResource(R.drawable.green_btn_selector);
			mSaveBT.setTag("true");
			mSaveBT.setTextColor(getResources().getColor(R.color.white));
		} else {
			mSaveBT.setBackgroundResource(R.drawable.gray_btn);
			mSaveBT.setTag("false");
			mSaveBT.setTextColor(getResources().getColor(
					R.color.disableTextColor));
		}
	}

	// Set states of validator button based on input
	private void setValidatorSelector(boolean enable) {
		// Both states keep the tick icon; only the background and the tag change, and the tag is
		// what the tick click and the Done key check.
		if (enable) {
			mValidatorBT.setBackgroundResource(R.drawable.green_btn_selector);
			mValidatorBT.setTag("true");
			mValidatorBT.setImageResource(R.drawable.tick_ic);
		} else {
			mValidatorBT.setBackgroundResource(R.drawable.gray_btn);
			mValidatorBT.setTag("false");
			mValidatorBT.setImageResource(R.drawable.tick_ic);
		}
	}

	private void setSlideContentView(LinearLayout pExitLayout,
			LinearLayout pEnterLayout, View pVisibleContentView) {

		// The step view is sized to fill the container and becomes its only child; the entering
		// container is shown and the exiting one is hidden.
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pVisibleContentView.setLayoutParams(param);
		pEnterLayout.removeAllViews();
		pEnterLayout.addView(pVisibleContentView);
		pEnterLayout.setVisibility(View.VISIBLE);
		pExitLayout.setVisibility(View.GONE);
	}

	/**
	 * Fetches free slots for mStaffKey, mServiceDuration and mSelectedDate. Clearing the adapter
	 * first keeps old slots from being tapped while the fetch runs.
	 */
	public class GetAvailableTimeTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			try {
				mTimeSlotGridView.setAdapter(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// publishProgress moves the progress dialog onto the UI thread through
			// onProgressUpdate, since doInBackground cannot touch views.
			publishProgress();

			int lDuration = Integer.parseInt(mServiceDuration);

			mAvailableSlotList = new CreateNewUtility().getAvailableTimeSlot(
					mStaffKey, Integer.toString(lDuration), mSelectedDate,
					"noKey", mContext);

			// Only a null list counts as failure; an empty list still succeeds and shows an empty
			// grid rather than the no-slot layout.
			if (mAvailableSlotList != null) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			mProgressDialog = new ViewUtilities().displayProgressDialog(
					GlobalVariables.AVAILABLE_SLOTS, mContext);
			mProgressDialog.setCancelable(false);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mProgressDialog.dismiss();
			try {
				if (result) {
					mTimeSlotAdaptar = new CheckAvailabilityAdaptar(mContext,
							R.layout.createappointment_checkavailability,
							mAvailableSlotList);
					mTimeSlotGridView.setAdapter(mTimeSlotAdaptar);
					mNoSlotAvailableLayout.setVisibility(View.GONE);
				} else {
					mTimeSlotGridView.setAdapter(null);
					mNoSlotAvailableLayout.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				LogCat.errorLog(this.getClass().getName(),
						"Exception while getting available time slot - ", e);
			}
		}
	}

	/**
	 * Loads resources of type "Resources" off the UI thread; both list fields then refer to the
	 * same list until a search replaces the filtered one.
	 */
	private class GetContactTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {

			mStaffList = new ResourceTable(mContext)
					.getAllResourceByType("Resources");

			mStaffListDuplicate = mStaffList;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				displayResourceList();
				Calendar lCal = Calendar.getInstance();
				if (mCreateApptForSelectedDate) {
					long lDateMilli = new SimpleDateFormat(
							"MMM dd yyyy",
							Locale.ENGLISH).parse(
							mSelectedDate).getTime();
					lCal.setTimeInMillis(lDateMilli);
					setAvailableSlot(lCal); // Set display of available date
				} else {
					setAvailableSlot(lCal); // Set display of available date
				}
			} catch (Exception e) {
				LogCat.errorLog(this.getClass().getName(),
						"Exception on GetResourceTask postexecute - ", e);
			}
		}
	}

	/**
	 * Sorts the shown list by "resourceName", warns when it is empty, and shows the search box
	 * only when there are more rows than STAFF_CUSTOMER_SEARCH_VISIBLE_COUNT.
	 */
	private void displayResourceList() {

		try {
			mStaffListDuplicate = new CommonUtilities().sortCollection(
					mStaffListDuplicate, "resourceName");

			if (mStaffListDuplicate.size() == 0) {
				new ViewUtilities().displayToast(
						GlobalVariables.STAFF_NOT_AVAILABLE, "others", mContext);
			}

			mStaffAdaptar = new ResourceAdaptar(mContext,
					R.layout.select_resource_row, mStaffListDuplicate);
			mStaffListView.setAdapter(mStaffAdaptar);
			mStaffAdaptar.notifyDataSetChanged();
			if (mStaffAdaptar.getCount() > GlobalVariables.STAFF_CUSTOMER_SEARCH_VISIBLE_COUNT) {
				mSearchContactLayout.setVisibility(View.VISIBLE);
			} else {
				mSearchContactLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Builds the date strip's entries from the given day with CreateNewUtility.setCalendar and
	 * attaches a new adapter; setCalendarToSelectedDate and getAvailabeTime depend on this list.
	 */
	private void setAvailableSlot(Calendar cal) {

		try {
			mAvailableDateList = new ArrayList<HashMap<String, Object>>();

			mAvailableDateList = new CreateNewUtility().setCalendar(cal);
			mAvailableDateAdaptar = new AvailableDateAdaptar(mContext,
					R.layout.select_availabledate_row, mAvailableDateList);
			mHorizontalListView.setAdapter(mAvailableDateAdaptar);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inclusive check that works with the bounds in either order: (1, 1439, 1439) is true, and (1,
	 * 1439, 0) and (1, 1439, 1440) are false.
	 */
	private boolean isInRange(int min, int max, int value) {
		if (max > min) {
			return value >= min && value <= max;
		} else {
			return value >= max && value <= min;
		}
	}

	/**
	 * Used when the staff list is skipped. It waits 300 ms in the background, then builds the date
	 * strip from today on the UI thread.
	 */
	private class SetAvailableSlotHorizontalLVTask extends
			AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				Calendar lCal = Calendar.getInstance();
				setAvailableSlot(lCal); // Set display of available date
			} catch (Exception e) {
				LogCat.errorLog(TAG,
						"Exception on GetResourceTask postexecute - ", e);
			}

		}
	}
	
	/**
	 * Its background step does nothing; it only defers setSlotBlockerView to the UI thread after
	 * onCreate.
	 */
	private class SetView extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {

			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setSlotBlockerView();
		}
	}
	
	/**
	 * Builds the request map. If the company key is empty, it returns an empty map; if any parse
	 * fails, it returns null, and CreateApptTask then fails on its put and reports false.
	 */
	private HashMap<String, Object> constructApptParams() {
		HashMap<String, Object> lAppt = new HashMap<String, Object>();
		try {

			String lCompanyKey = GlobalVariables.getSharedPreference(mContext)
					.getString(GlobalVariables.SM_COMPANY_KEY, "");

			if (!lCompanyKey.equals("")) {
				Date date = (new Date());
				Calendar calendar = Calendar.getInstance();

				String lStartDate = mSelectedDate;
				String lStartTime = mApptTime;
				LogCat.infoLog(TAG, "appt date - " + lStartDate);
				LogCat.infoLog(TAG, "appt time - " + lStartTime);
				calendar.setTime(new Date(lStartDate + " " + lStartTime));
				// Key is "sb" plus the first 16 hex digits of a random UUID with dashes removed,
				// 18 characters in all; CreateApptTask reuses it in the analytics event.
				lAppt.put("key", "sb" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
				lAppt.put("CUID", GlobalVariables.getSharedPreference(mContext)
						.getString(GlobalVariables.SM_COMPANY_KEY, ""));
				lAppt.put("resourceKey", mStaffKey);
				lAppt.put("serviceKey", "slotBlocker");
				lAppt.put("customerKey", "slotBlocker");
				// From_date, To_date and createdDate all use the current time, not the slot time.
				// They are formatted with a 24-hour clock in the GMT time zone.
				SimpleDateFormat lGmtFormat = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss",
						Locale.ENGLISH);
				// Only lGmtFormat is pinned to GMT; the startDate and AptStartDate/AptEndDate
				// formatters below use the device's default time zone.
				lGmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				lAppt.put("From_date", lGmtFormat.format(date) + " GMT");
				lAppt.put("To_date", lGmtFormat.format(date) + " GMT");
				lAppt.put("createdDate", lGmtFormat.format(date)
						+ " GMT");
				lAppt.put("CreatedDateLong", date.getTime());
				lAppt.put("startDate", new SimpleDateFormat("dd MMM yyyy hh:mm a",
						Locale.ENGLISH).format(new Date(lStartDate + " " + lStartTime).getTime()));
				lAppt.put("endDate", "");
				// Minutes from midnight in 24-hour terms: a start of "10:30 AM" gives 630, and an
				// end of "11:59 PM" gives 1439.
				lAppt.put("startTime", (calendar.get(Calendar.HOUR_OF_DAY) * 60)
						+ calendar.get(Calendar.MINUTE));
				calendar.setTime(new Date(lStartDate + " " + mApptEndTime.trim()));
				lAppt.put("endTime", (calendar.get(Calendar.HOUR_OF_DAY) * 60)
						+ calendar.get(Calendar.MINUTE));
				lAppt.put("StartTimeLong", new Date(lStartDate + " " + lStartTime.trim()).getTime());
				lAppt.put("EndTimeLong", new Date(lStartDate + " " + mApptEndTime.trim()).getTime());
				// The placeholder text shown when no note exists is sent as an empty comment
				// instead of as a note.
				if ("Add slot blocker notes.".equalsIgnoreCase(
						new CommonUtilities().escapeHtml(mNotesTV.getText().toString().trim())))
				{
					lAppt.put("Comments", "");
				} else {
					lAppt.put("Comments",
							new CommonUtilities().escapeHtml(mNotesTV.getText().toString().trim()));
				}
				LogCat.infoLog(TAG, "Notes - " + new CommonUtilities().escapeHtml(mNotesTV.getText().toString().trim()));
				lAppt.put("status", "confirmed");
				lAppt.put("appointmentStatus", "");
				lAppt.put("apptflag", "add");
				// Unlike the fields above, these use the slot's own date and
				// time.
				lAppt.put("AptStartDate",new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss",Locale.ENGLISH).format(
								new Date(mSelectedDate + " "+ mApptTime).getTime())
								+ " GMT");
				// Same pattern as AptStartDate but with the end time; CreateApptTask reads
				// AptStartDate back for its analytics label.
				lAppt.put("AptEndDate",new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss",Locale.ENGLISH).format(
								new Date(mSelectedDate + " "+ mApptEndTime).getTime())
								+ " GMT");
				lAppt.put("deviceToken", GlobalVariables.getDeviceUniqueID(mContext));
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return lAppt;
	}
	
	/**
	 * Posts the blocker built by constructApptParams. On a true "response", it stores the returned
	 * appointment locally, logs an analytics event and closes the screen. The request text and the
	 * raw reply are kept in fields so onPostExecute can report a failure.
	 */
	private class CreateApptTask extends AsyncTask<Void, Void, Boolean> {

		String lFailureStatus = "";
		String lRequestParam = "";
		String lAppointmentCreationResponse = "";
		
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.BLOCKING_SLOT, mContext);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Boolean doInBackground(Void... arg0) {

			try {

				ArrayList<HashMap<String, Object>> lResponseList = new ArrayList<HashMap<String, Object>>();

				// Create new Appointment
				HashMap<String, Object> lAppointmentObject = constructApptParams();
				HashMap<String, Object> lCustomerObject = new HashMap<String, Object>();
				// An empty "customer" object is added to every request, alongside the
				// "slotBlocker" service and customer keys.
				lAppointmentObject.put("customer", lCustomerObject);
				ObjectMapper lMapper = new ObjectMapper();
				Writer lWriter = new StringWriter();
				lMapper.writeValue(lWriter, lAppointmentObject);
				// lRequestParam keeps "&" as "%26" for the failure report, while the server
				// receives the JSON with "&" restored.
				lRequestParam = lWriter.toString().replace("&", "%26");

				lAppointmentCreationResponse = new AppointmentUtility().createSlotBlocker(lRequestParam.replace("%26", "&"), mContext);

				HashMap<String, Object> lResponse = lMapper.readValue(lAppointmentCreationResponse, HashMap.class);
				Boolean mStatusVal = false;
				mStatusVal = (Boolean) lResponse.get("response");

				if (mStatusVal) {

					// The first "appt" node anywhere in the reply is wrapped in a one-element
					// list, because insertAppointment takes a JSON array.
					JsonNode lJsonNode = lMapper.readValue(lAppointmentCreationResponse, JsonNode.class);
					List<JsonNode> lApptNodes = lJsonNode.findValues("appt");
					
					String lAppointmentJson = lApptNodes.get(0).toString();
					HashMap<String, Object> lResponse1 = lMapper.readValue(lAppointmentJson, HashMap.class);
					lResponseList.add(lResponse1);

					// Store it in local database
					Writer lWriter2 = new StringWriter();
					lMapper.writeValue(lWriter2, lResponseList);

					new AppointmentUtility().insertAppointment(lWriter2.toString(), mContext,false);
					
					String lApptKey =  lAppointmentObject.get("key").toString();
					String lApptTime =  lAppointmentObject.get("AptStartDate").toString();
					String lCustomerName = "Slot Blocker";
					
					
					new AnalyticsHelper().triggerEvent("Appointments","Booked at "+lApptTime+" for "+lCustomerName.trim()+"(Appt key : "+lApptKey+")",mContext);
					
					return true;

				} else {
					// The server's "message" is kept so onPostExecute can tell a duplicate-slot
					// refusal apart from other failures.
					lFailureStatus = lResponse.get("message").toString().trim();
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			mProgressDialog.dismiss();

			try {
				if (result) {
					// Save is disabled before exiting, so a second tap finds the tag "false" and
					// cannot post again.
					setSelectorButtonStates(false);
					new ViewUtilities().exitActivity("create","success","Successfully Created!",(Activity)mContext);
				} else {
					// A case-insensitive match on the server's duplicate message gets its own
					// toast without a report; any other failure also sends an ExceptionReport with
					// the request and the reply.
					if ("Duplicate appointment exist at same time!".equalsIgnoreCase(lFailureStatus)) {
						new ViewUtilities().displayToast("Appointment Exist At Same Time!", "failure", mContext);
					} else {
						new ViewUtilities().displayToast(GlobalVariables.UNABLE_TO_BOOK_APPT, "failure", mContext);
						new ExceptionReport("create slotblocker", lRequestParam, new Exception(lAppointmentCreationResponse), mContext);
					}
				}
			} catch (Exception e) {
				LogCat.errorLog(TAG,"Exception while getting available time slot - ", e);
				new ExceptionReport("create appointment", lRequestParam, e,mContext);
			}
		}
	}
	
	private void exitCreateAppointment() {
		try {
			mInputManager.hideSoftInputFromWindow(mSearchStaff.getWindowToken(), 0);
			// An enabled Save means a complete selection has not been saved, so the user is asked
			// before leaving; otherwise the screen closes at once.
			if ("true".equalsIgnoreCase(mSaveBT.getTag().toString())) {
				displayAlertDialog(GlobalVariables.SLOTBLOCKER_NOT_SAVED, "Yes", "No");
			} else {
				new ViewUtilities().exitActivityToBottom(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void displayAlertDialog(String alertmessage,String rightbtntitle,String leftbtntitle) {
		try {

			// The dialog cannot be cancelled by back or by an outside touch, so only its two
			// buttons close it; "No" just dismisses it, and "Yes" also closes the screen.
			final Dialog dialog = new Dialog(mContext,R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			// The width is 80% of the activity's decor view width, for example 1080 px gives 864
			// px; the height wraps the content.
			window.setLayout((int) (this.getWindow().peekDecorView().getWidth() * 0.80),LinearLayout.LayoutParams.WRAP_CONTENT);

			TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);
			TextView leftBtnText = (TextView) dialog.findViewById(R.id.Dialog_LeftBtn);
			TextView rightBtnText = (TextView) dialog.findViewById(R.id.Dialog_RightBtn);

			text.setText(Html.fromHtml(alertmessage));
			leftBtnText.setText(leftbtntitle);
			rightBtnText.setText(rightbtntitle);

			LinearLayout lNo = (LinearLayout) dialog.findViewById(R.id.CancelLayout);
			LinearLayout lYes = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);

			lNo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();

				}
			});

			lYes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
					new ViewUtilities().exitActivityToBottom(SlotBlocker.this);

				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogCat.infoLog(TAG, "requestcode - " + requestCode+ "\t\tresultCode - " + resultCode);
		LogCat.infoLog(TAG, "data - " + data);
		switch (requestCode) {
		case CREATE_NOTES: {
			if (resultCode == RESULT_OK) {
				// Acts only when the returned text differs from the shown text, ignoring case. An
				// empty result brings the placeholder back; anything else is shown HTML-unescaped
				// and enables Save, so changed notes count as unsaved.
				if (!data.getStringExtra("notes").equalsIgnoreCase(
						mNotesTV.getText().toString().trim())) {
					if ("".equalsIgnoreCase(data.getStringExtra("notes"))) {
						mNotesTV.setText("Add slot blocker notes.");
					} else {
						mNotesTV.setText(StringEscapeUtils
								.unescapeHtml4(data.getStringExtra("notes")));
					}
					setSelectorButtonStates(true);
					LogCat.infoLog(getLocalClassName(), "existing notes - "+ mNotesTV.getText().toString());
				}
			} else if (resultCode == RESULT_CANCELED) {
				LogCat.infoLog(TAG, "add notes cancelled...");
			}
			break;
		}

		default:
			break;
		}
	}
	
}
