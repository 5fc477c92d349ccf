/*
 * Drives a multi-step screen that creates, edits or deletes a blocked time slot for one staff
 * member: pick staff, pick a duration, pick a date and a server-offered slot, then review and
 * submit. The string currentStep ("staff", "duration", "timeslot", "create") is shared state that
 * both the Next handler and handleBackNavigation switch on. Fields such as staffKey,
 * durationMinutes, apiDate, startTime and endTime collect the choices that buildSlotBlockerParams
 * turns into a request. AsyncTasks load staff from a local table, fetch slots, and send POST, PUT
 * or DELETE requests, then broadcast a refresh. Working days from the staff's business hours gate
 * every slot fetch.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import api.ApiClient;
import app.ui.common.listener.DurationPickerListener;
import common.AppHelper;
import config.RemoteConfigHolder;
import dao.CustomerPageDao;
import network.ApiRequest;
import session.UserSession;
import storage.BusinessHoursStore;
import adapters.TimeSlotAdapter;
import util.NetworkUtils;
import utils.DateFormats;

import com.obmelin.setmore.adaptar.ResourceAdaptar;
import com.obmelin.setmore.database.AppointmentTable;
import com.obmelin.setmore.database.CustomerPageTable;
import com.obmelin.setmore.database.ResourceTable;
import helper.CustomerPageWriter;
import com.obmelin.setmore.util.AppointmentUtility;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.ExceptionReport;
import com.obmelin.setmore.util.GlobalVariables;

import com.obmelin.setmore.R;
import com.obmelin.setmore.monthcalendarpicker.CompactCalendarView;
import dialogs.DialogHelper;
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview;
import com.obmelin.setmore.viewhelper.LatoRegularTextview;
import com.obmelin.setmore.viewhelper.LatoSemiBoldTextview;
import com.obmelin.setmore.weekcalender.WeekDatePicker;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.BusinessHoursJDO;
import com.braledor.library.jdo.CustomerPageJDO;
import com.braledor.library.util.AppointmentNotifier;
import com.braledor.library.util.PreferenceHelper;

import java.io.StringWriter;
import java.text.ParseException;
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
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Implements DurationPickerListener so the picker opened from the duration row reports back
 * through onDurationPicked, which writes total minutes into durationInput. Most fields are views
 * bound in onCreate; the rest hold the choices that carry from one step to the next.
 */
public class SlotBlockerActivity extends AppCompatActivity implements DurationPickerListener {
	String logTag = "SlotBlockerActivity";
	Context context;
	FirebaseRemoteConfig remoteConfig;
	SharedPreferences prefs;
	GridView timeGridView;
	ListView staffListView;
	LinearLayout selectStaffLayout, selectTimeLayout;
	RelativeLayout staffSearchLayout;
	EditText staffSearchInput;
	LinearLayout durationLayout, closeLayout, contactLayout;
	LinearLayout createLayout, timeLayout;
	LatoRegularTextview durationInput, durationText;
	LatoRegularTextview offHourHeaderView, offHourDescView;
	LinearLayout offHourLayout;
	AppCompatImageView closeButton;
	RelativeLayout scheduleLayout;
	RelativeLayout durationRow;
	LatoSemiBoldTextview todayButton, currentDateView;
	LatoRegularMediumTextview headerText, staffNotAvailableView;
	LatoRegularMediumTextview durationNoteView, blockDurationView;
	WeekDatePicker weekDatePicker;
	LatoRegularTextview staffLabel, noteLabel, nextButton, subHeaderText, manageSettingsView, findOpeningButton;
	TableLayout weekdayNameTable;
	LinearLayout commentLayout;
	CompactCalendarView calendarView;
	TextView commentText;
	TextView dateView, startTimeTextView, endTimeTextView, staffTextView;
	ImageView dateForwardIcon, dateTimeForwardIcon, staffForwardIcon, notesForwardIcon;
	/**
	 * Reassigned in onCreate with the app locale; only the month header text uses it.
	 */
	SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
	/**
	 * Stays in Locale.ENGLISH, and every assignment of apiDate uses this MM/dd/yyyy pattern, so
	 * the text is digits whatever the app language. The slot fetch sends apiDate as is, and
	 * buildSlotBlockerParams parses it joined with a clock time.
	 */
	SimpleDateFormat apiDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
	AppCompatImageView noSlotImage;

	/**
	 * resources holds every staff map read by LoadResourcesTask. filteredResources is the list the
	 * ResourceAdaptar is built over, so the search watcher clears and refills it rather than
	 * swapping it. Each map carries keys such as resourceKey, resourceName, resourcePhone,
	 * resourceEmail and the resourceSelected flag, and the same map object sits in both lists.
	 */
	List<HashMap<String, Object>> resources = new ArrayList<>();
	List<HashMap<String, Object>> filteredResources = new ArrayList<>();

	/**
	 * Clock text of the chosen slot, compared against "12:00 AM" in several places;
	 * buildSlotBlockerParams parses each one after apiDate with Date(String).
	 */
	String startTime, endTime;
	/**
	 * Whole minutes as text, parsed with Integer.parseInt by the slot fetches and
	 * buildSlotBlockerParams, so it must stay numeric. The Next press on the duration step copies
	 * durationInput into it, and picking a slot that ends at 12:00 AM lowers it by one.
	 */
	String durationMinutes = "15";
	/**
	 * In edit mode these come from launch extras in loadExistingBlocker; startTimeLong and
	 * endTimeLong are epoch milliseconds held as text and parsed only for the multiday date
	 * labels.
	 */
	String apptKey, staffKey, staffName, apiDate, startTimeLong, endTimeLong;

	/**
	 * headerDate is only set when an existing blocker is loaded; displayDate is the text shown as
	 * the date on the review screen.
	 */
	String headerDate = "";
	String displayDate;
	SimpleDateFormat displayDateFormat;
	boolean editMode = false, forSelectedDate = false;
	Locale locale;
	/**
	 * The chosen day in milliseconds. Each date handler sets it together with apiDate, so the week
	 * strip, month calendar and slot request agree. Back navigation and staff picks restore the
	 * pickers from it.
	 */
	Long selectedDateMillis;

	/**
	 * Slot maps from the fetch result's AvailableSlot entry, each read for "starttime", "endtime"
	 * and a Boolean "offHourTiming". Grid positions index straight into this list, so the adapter
	 * is rebuilt whenever the list object changes.
	 */
	ArrayList<HashMap<String, Object>> availableSlots = new ArrayList<>();
	BusinessHoursJDO businessHours;
	BusinessHoursStore businessHoursStore;

	String startWeekDay;
	TimeSlotAdapter timeSlotAdapter;
	ResourceAdaptar resourceAdapter;
	Intent launchIntent;
	/**
	 * currentStep takes "staff", "duration", "timeslot" or "create"; it starts at "staff" and is
	 * rewritten by each step change. actionType is the launch extra, empty when absent;
	 * "actionTypeStaff" fixes the staff from the extras.
	 */
	String actionType, currentStep = "staff";
	/**
	 * One of "all_days_nonworking", "non_working_hour", "no_slot_found" or "no_opening_found". It
	 * is set right before showOffHourState, which picks the texts, link visibility and image from
	 * it.
	 */
	String offHourState = "";
	/**
	 * The staff map last tapped in the list, or null until a row is tapped; its resourceKey also
	 * feeds the working-hours reload on request code 1002.
	 */
	HashMap<String, Object> selectedResource = null;
	boolean calendarExpanded;
	/**
	 * Becomes true in edit mode when a different slot or a different note is chosen. On the review
	 * step it turns the Next press from a delete prompt into an update, and it makes leaving ask
	 * for confirmation.
	 */
	boolean hasChanges = false;
	/**
	 * False for the three external calendar event keys; it blocks opening the note editor and
	 * reopening the duration step from the review screen.
	 */
	boolean commentEnabled = true;
	LinearLayout multidayLayout, singleDayLayout;
	LatoRegularTextview startDateView, endDateView, startTimeView, endTimeView, durationView;
	/**
	 * creatingNew marks that an earlier step was reopened from the review screen, and staffMode
	 * tells whether that step was the staff list. handleBackNavigation reads both to slide back to
	 * review instead of leaving; a slot tap resets creatingNew.
	 */
	boolean creatingNew = false, staffMode = false;
	/**
	 * One dialog shared by every task; each task's onPreExecute replaces it, and onPostExecute
	 * dismisses whatever it points to at that moment.
	 */
	Dialog progressDialog;
	NetworkUtils formatHelper = new NetworkUtils();
	/**
	 * Starts as an instance that has not been executed, so its status is PENDING and the RUNNING
	 * checks pass on first use. An AsyncTask can run only once, so startSlotFetch stores a fresh
	 * one here for each fetch.
	 */
	FetchAvailableSlotsTask fetchSlotsTask = new FetchAvailableSlotsTask();

	LatoSemiBoldTextview mondayLabel, tuesdayLabel, wednesdayLabel, thursdayLabel, fridayLabel, saturdayLabel, sundayLabel;

	/**
	 * Request code for CommentActivity results; onActivityResult also handles code 1002 by
	 * reloading working hours.
	 */
	public static int COMMENT_REQUEST_CODE = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slot_blocker);

		context = this;
		// Read throughout for login access ("lLoginAccess", default "ADMIN"), the staff login key
		// and name, the start weekday, the company key and the scope.
		prefs = PreferenceHelper.getPreferences(this);

		headerText = (LatoRegularMediumTextview) findViewById(R.id.header_bold);
		nextButton = findViewById(R.id.next);
		subHeaderText = findViewById(R.id.sub_header);
		timeLayout = (LinearLayout) findViewById(R.id.slot_blocker_time_layout);
		closeLayout = (LinearLayout) findViewById(R.id.slot_blocker_close);
		staffListView = (ListView) findViewById(R.id.staff_listview);
		durationLayout = (LinearLayout) findViewById(R.id.slot_blocker_duration_layout);
		durationInput = (LatoRegularTextview) findViewById(R.id.slot_duration);
		durationText = (LatoRegularTextview) findViewById(R.id.slot_duration_text);
		selectStaffLayout = (LinearLayout) findViewById(R.id.select_staff_layout);
		selectTimeLayout = (LinearLayout) findViewById(R.id.select_time);
		contactLayout = (LinearLayout) findViewById(R.id.slot_blocker_contact_layout);
		createLayout = (LinearLayout) findViewById(R.id.create_slotblocker_layout);
		timeGridView = (GridView) findViewById(R.id.time_listview);
		scheduleLayout = (RelativeLayout) findViewById(R.id.my_schedule_listview_llayout);
		todayButton = (LatoSemiBoldTextview) findViewById(R.id.today);
		currentDateView = (LatoSemiBoldTextview) findViewById(R.id.currentDate_calendar);
		staffForwardIcon = (ImageView) findViewById(R.id.Staff_section_forward_image);
		closeButton = (AppCompatImageView) findViewById(R.id.close);
		dateView = (TextView) findViewById(R.id.slot_blocker_date_tv);
		startTimeTextView = (TextView) findViewById(R.id.slot_blocker_start_time_tv);
		endTimeTextView = (TextView) findViewById(R.id.slot_blocker_end_time_tv);
		staffTextView = (TextView) findViewById(R.id.slot_blocker_staff_tv);
		commentText = (TextView) findViewById(R.id.slot_blocker_comment_tv);
		commentLayout = (LinearLayout) findViewById(R.id.slot_blocker_camera_comment_layout);
		mondayLabel = (LatoSemiBoldTextview) findViewById(R.id.day_monday);
		tuesdayLabel = (LatoSemiBoldTextview) findViewById(R.id.day_tuesday);
		wednesdayLabel = (LatoSemiBoldTextview) findViewById(R.id.day_wednesday);
		thursdayLabel = (LatoSemiBoldTextview) findViewById(R.id.day_thursday);
		fridayLabel = (LatoSemiBoldTextview) findViewById(R.id.day_friday);
		saturdayLabel = (LatoSemiBoldTextview) findViewById(R.id.day_saturday);
		sundayLabel = (LatoSemiBoldTextview) findViewById(R.id.day_sunday);
		dateForwardIcon = (ImageView) findViewById(R.id.date_forward_icon);
		dateTimeForwardIcon = (ImageView) findViewById(R.id.Staff_section_forward_image);
		notesForwardIcon = (ImageView) findViewById(R.id.notes_forward);
		manageSettingsView = (LatoRegularTextview) findViewById(R.id.manage_settings);
		startWeekDay = prefs.getString("startWeekDay", "Monday");
		staffSearchLayout = (RelativeLayout) findViewById(R.id.staff_search_layout);
		staffNotAvailableView = (LatoRegularMediumTextview) findViewById(R.id.StaffNotAvailable);
		staffSearchInput = (EditText) findViewById(R.id.staff_search);
		weekdayNameTable = (TableLayout) findViewById(R.id.table_layout_weekdayname);
		durationNoteView = (LatoRegularMediumTextview) findViewById(R.id.select_duration_note);
		blockDurationView = (LatoRegularMediumTextview) findViewById(R.id.block_duration_min);
		staffLabel = (LatoRegularTextview) findViewById(R.id.slot_staff_label);
		noteLabel = (LatoRegularTextview) findViewById(R.id.note_label);
		weekDatePicker = findViewById(R.id.weekdayview);
		multidayLayout = (LinearLayout) findViewById(R.id.multiday_event_layout);
		startDateView = (LatoRegularTextview) findViewById(R.id.start_date);
		endDateView = (LatoRegularTextview) findViewById(R.id.end_date);
		startTimeView = (LatoRegularTextview) findViewById(R.id.start_time);
		endTimeView = (LatoRegularTextview) findViewById(R.id.end_time);
		durationView = (LatoRegularTextview) findViewById(R.id.event_duraiton);
		singleDayLayout = (LinearLayout) findViewById(R.id.single_day_layout);
		durationRow = (RelativeLayout) findViewById(R.id.slot_duration_rl);
		offHourHeaderView = (LatoRegularTextview) findViewById(R.id.offhour_header);
		offHourDescView = (LatoRegularTextview) findViewById(R.id.offhour_desc);
		findOpeningButton = (LatoRegularTextview) findViewById(R.id.find_slot_opening);
		noSlotImage = (AppCompatImageView) findViewById(R.id.no_slot_img);
		// Both default to now; the forSelectedDate branch and loadExistingBlocker can overwrite
		// them later in onCreate.
		apiDate = apiDateFormat.format(new Date());
		selectedDateMillis = new Date().getTime();
		launchIntent = getIntent();
		// Falls back to an empty string when the extra is missing, so the later equalsIgnoreCase
		// calls on actionType never start from null.
		actionType = launchIntent.getStringExtra("actionType") != null ? getIntent().getStringExtra("actionType") : "";
		editMode = launchIntent.getBooleanExtra("editMode", false);
		forSelectedDate = launchIntent.getBooleanExtra("forSelectedDate", false);
		calendarView = findViewById(R.id.compactcalendar_view);
		getIntent().getBooleanExtra("lByWidget", false);

		locale = AppHelper.getLocale(context);
		remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig;
		// Both display formats are rebuilt with AppHelper's locale so month and day names follow
		// the app language, unlike apiDateFormat.
		monthFormat = new SimpleDateFormat("MMM yyyy", locale);
		displayDateFormat = new SimpleDateFormat("EEE MMM dd, yyyy", locale);

		businessHoursStore = new BusinessHoursStore(context);
		CustomerPageDao customerPageStore = new CustomerPageDao(context);
		customerPageStore.getCustomerPage();
		offHourLayout = findViewById(R.id.offhour_layout);

		displayDate = displayDateFormat.format(new Date());

		launchIntent.getBooleanExtra("forSelectedDate", false);

		calendarView.setMonthScrollEnabled(false);

		// Every visible label comes from remote config: the first argument is the key, the second
		// the namespace string passed alongside it.
		nextButton.setText(remoteConfig.getString("next", "configns:firebase"));
		headerText.setText(remoteConfig.getString("select_staff", "configns:firebase"));
		staffSearchInput.setHint(remoteConfig.getString("search_text", "configns:firebase"));
		subHeaderText.setText(remoteConfig.getString("new_slot_blocker", "configns:firebase"));
		durationNoteView.setText(remoteConfig.getString("select_duration_note", "configns:firebase"));
		blockDurationView.setText(remoteConfig.getString("block_duration_min", "configns:firebase"));
		staffLabel.setText(remoteConfig.getString("staff_text", "configns:firebase"));
		noteLabel.setText(remoteConfig.getString("note_text", "configns:firebase"));
		commentText.setText(remoteConfig.getString("add_note", "configns:firebase"));
		todayButton.setText(remoteConfig.getString("today", "configns:firebase"));
		findOpeningButton.setText(remoteConfig.getString("find_an_opening", "configns:firebase"));

		// Chooses the opening step. Edit mode opens on the review step with the saved blocker. A
		// login whose access is not STAFF, on a launch not marked actionTypeStaff, starts on the
		// staff list and loads staff in the background. Every other launch has a fixed staff and
		// opens on the duration step with Next already enabled.
		if (editMode) {
			loadExistingBlocker();
		} else if (!prefs.getString("lLoginAccess", "ADMIN").equalsIgnoreCase("STAFF") && !actionType.equalsIgnoreCase("actionTypeStaff")) {
			// New blockers default to 30 minutes in both the raw and formatted duration views.
			durationInput.setText("30");
			durationText.setText("30mins");
			// Staff rows come from a local table read on a pool thread; the list itself is filled
			// in that task's onPostExecute.
			new LoadResourcesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Resources");
			selectTimeLayout.setVisibility(View.INVISIBLE);
			durationLayout.setVisibility(View.GONE);
			createLayout.setVerticalGravity(View.GONE);
			selectStaffLayout.setVisibility(View.VISIBLE);
		} else {
			selectStaffLayout.setVisibility(View.GONE);
			selectTimeLayout.setVisibility(View.INVISIBLE);
			durationLayout.setVisibility(View.VISIBLE);
			createLayout.setVerticalGravity(View.GONE);
			currentStep = "duration";
			headerText.setText(remoteConfig.getString("select_duration", "configns:firebase"));
			durationInput.setText("30");
			durationText.setText("30mins");
			// The Next handler ignores presses unless this tag parses as true; the duration is
			// already 30 here, so Next is enabled at once.
			nextButton.setTag("true");
			nextButton.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
		}
		// A launch for a given staff member takes key and name from the extras, makes the staff
		// row look inert, and loads that staff's business hours, which the working-day checks read
		// before any fetch.
		if (actionType.equalsIgnoreCase("actionTypeStaff")) {
			staffKey = launchIntent.getStringExtra("StaffKey");
			staffName = launchIntent.getStringExtra("StaffName");
			launchIntent.getStringExtra("StaffEmail");
			contactLayout.setBackground(null);
			staffForwardIcon.setVisibility(View.INVISIBLE);
			staffTextView.setTextColor(ContextCompat.getColor(context, R.color.darker_gray));
			businessHours = businessHoursStore.get(staffKey);
		}
		// A STAFF login always blocks its own time: key and name come from prefs, and because this
		// runs after the actionTypeStaff block it overrides any staff from the extras.
		if (prefs.getString("lLoginAccess", "ADMIN").equalsIgnoreCase("STAFF")) {
			staffKey = prefs.getString("SetmoreStaffLoginKey", "ADMIN");
			staffName = prefs.getString("lFullName", "ADMIN");
			prefs.getString("lLogin", "ADMIN");
			contactLayout.setBackground(null);
			staffForwardIcon.setVisibility(View.INVISIBLE);
			staffTextView.setTextColor(ContextCompat.getColor(context, R.color.darker_gray));
			businessHours = businessHoursStore.get(staffKey);
		}
		// Any apptcustomerkey extra restyles the review rows. For the three external calendar
		// event keys the header names the event kind, note and time editing are switched off
		// through commentEnabled, and the forward arrows are hidden.
		if (launchIntent.getStringExtra("apptcustomerkey") != null) {
			if (launchIntent.getStringExtra("apptcustomerkey").equalsIgnoreCase("googleEventCustomerKey")
					|| launchIntent.getStringExtra("apptcustomerkey").equalsIgnoreCase("office365EventCustomerKey")
					|| launchIntent.getStringExtra("apptcustomerkey").equalsIgnoreCase("outlookEventCustomerKey")) {
				if (launchIntent.getStringExtra("apptcustomerkey").equalsIgnoreCase("googleEventCustomerKey"))
					headerText.setText(remoteConfig.getString("google_event", "configns:firebase"));
				else if (launchIntent.getStringExtra("apptcustomerkey").equalsIgnoreCase("office365EventCustomerKey"))
					headerText.setText(remoteConfig.getString("office_365_event", "configns:firebase"));
				else if (launchIntent.getStringExtra("apptcustomerkey").equalsIgnoreCase("outlookEventCustomerKey"))
					headerText.setText(remoteConfig.getString("outlook_event", "configns:firebase"));
				commentEnabled = false;
				dateForwardIcon.setVisibility(View.INVISIBLE);
				dateTimeForwardIcon.setVisibility(View.INVISIBLE);
				notesForwardIcon.setVisibility(View.INVISIBLE);
			} else {
				commentEnabled = true;
			}
			contactLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
			timeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
			staffTextView.setTextColor(ContextCompat.getColor(context, R.color.darker_gray));
			startTimeTextView.setTextColor(ContextCompat.getColor(context, R.color.lightest_gray));
			endTimeTextView.setTextColor(ContextCompat.getColor(context, R.color.lightest_gray));
			dateView.setTextColor(ContextCompat.getColor(context, R.color.darker_gray));
		}

		// Opens a three-choice dialog from the off-hours panel: update working hours, activate off
		// hours, or cancel. The activate row is hidden unless UserSession reports an admin; each
		// row's listener receives this activity and the dialog so it can close it.
		manageSettingsView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				context.getPackageManager();
				final Dialog sendFeedbackDialog = new Dialog(context, R.style.DialogCustomTheme);
				sendFeedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				sendFeedbackDialog.setContentView(R.layout.choose_dialog_box);
				sendFeedbackDialog.setCanceledOnTouchOutside(true);
				sendFeedbackDialog.setCancelable(true);
				Window window = sendFeedbackDialog.getWindow();
				window.setGravity(Gravity.CENTER);
				// Width is 80% of the window's decor view width, e.g. 1080 px gives 864 px, and
				// height wraps the content; the decor view exists once setContentView has run.
				window.setLayout(((int) (getWindow().peekDecorView().getWidth() * 0.8)), ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView alertText = (TextView) sendFeedbackDialog.findViewById(R.id.Alert_Message);
				TextView topText = (TextView) sendFeedbackDialog.findViewById(R.id.Dialog_UpBtn);
				TextView bottomText = (TextView) sendFeedbackDialog.findViewById(R.id.Dialog_bottomBtn);
				TextView cancelText = (TextView) sendFeedbackDialog.findViewById(R.id.cancel);
				LinearLayout downLayout = (LinearLayout) sendFeedbackDialog.findViewById(R.id.downlayout);
				LinearLayout upLayout = (LinearLayout) sendFeedbackDialog.findViewById(R.id.uplayout);
				LinearLayout removeLayout = (LinearLayout) sendFeedbackDialog.findViewById(R.id.removelayout);
				removeLayout.setVisibility(View.GONE);
				alertText.setText(remoteConfig.getString("non_working_hours_alert", "configns:firebase"));
				topText.setText(remoteConfig.getString("update_my_working_hours", "configns:firebase"));
				bottomText.setText(remoteConfig.getString("activate_offhour", "configns:firebase"));
				cancelText.setText(remoteConfig.getString("cancel", "configns:firebase"));
				if (!UserSession.getInstance(context).isAdmin())
					downLayout.setVisibility(View.GONE);
				downLayout.setOnClickListener(new ActivateOffHoursClickListener(SlotBlockerActivity.this, sendFeedbackDialog));
				upLayout.setOnClickListener(new UpdateWorkingHoursClickListener(SlotBlockerActivity.this, sendFeedbackDialog));
				cancelText.setOnClickListener(new CancelChooseDialogClickListener(SlotBlockerActivity.this, sendFeedbackDialog));
				sendFeedbackDialog.show();
			}
		});

		// Month-calendar taps sync the week strip and the three date fields, then gate the fetch.
		// No working days at all shows the all-days panel; a non-working weekday shows the
		// off-hours panel unless UserSession allows off hours; otherwise slots are fetched, or
		// without network the grid is rebound to the current list and an alert shown.
		calendarView.setDateSelectionListener(new CompactCalendarView.DateSelectionListener() {
			@Override
			public void onDateSelected(Date dateClicked) {
				// LocalDate.parse reads ISO text, so DateFormats.YYYY_MM_DD_FORMAT has to produce
				// yyyy-MM-dd here; the same round trip converts Date to LocalDate throughout this
				// class.
				LocalDate date = LocalDate.parse(DateFormats.YYYY_MM_DD_FORMAT.format(dateClicked));
				currentDateView.setText(monthFormat.format(dateClicked));
				weekDatePicker.setSelectedDate(date);
				apiDate = apiDateFormat.format(dateClicked);
				selectedDateMillis = dateClicked.getTime();
				displayDate = displayDateFormat.format(dateClicked);

				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateClicked);
				// hasNoWorkingDays and isWorkingDay both read businessHours, so a staff must have
				// been chosen or fixed before a date can be tested.
				if (hasNoWorkingDays()) {
					timeGridView.setVisibility(View.GONE);
					offHourState = "all_days_nonworking";
					showOffHourState();
				} else if (!UserSession.getInstance(context).isOffHoursAllowed() && !isWorkingDay(calendar.get(Calendar.DAY_OF_WEEK))) {
					timeGridView.setVisibility(View.GONE);
					offHourState = "non_working_hour";
					showOffHourState();
				} else {
					offHourLayout.setVisibility(View.GONE);
					if (!NetworkUtils.isNetworkAvailable(context)) {
						timeSlotAdapter = new TimeSlotAdapter(context, availableSlots);
						timeGridView.setAdapter(timeSlotAdapter);
						new DialogHelper().showAlert(remoteConfig.getString("no_network", "configns:firebase"), "failure", SlotBlockerActivity.this, "");
						return;
					}
					SlotBlockerActivity.this.startSlotFetch();
				}
			}

			@Override
			public void onMonthScrolled(Date firstDayOfMonth) {
				currentDateView.setText(monthFormat.format(firstDayOfMonth));
			}
		});

		// Toggles the month calendar by sliding the schedule area down or back up. The distance is
		// the calendar height minus the weekday row and week strip heights, e.g. 900 - (60 + 120)
		// = 720 px. calendarExpanded flips as each animation starts, so the next tap runs the
		// other branch.
		currentDateView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int x = calendarView.getMeasuredHeight();

				if (!calendarExpanded) {
					int y = weekdayNameTable.getMeasuredHeight();
					int appTopMargin = weekDatePicker.getMeasuredHeight();
					float absolute = x - (y + appTopMargin);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							0, 0, 0, absolute);
					translateAnimation.setDuration(300);
					translateAnimation.setAnimationListener(new CalendarExpandAnimationListener(SlotBlockerActivity.this, x));
					calendarExpanded = true;
					// A hardware layer lets the view draw from a cached texture while it moves.
					scheduleLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					scheduleLayout.startAnimation(translateAnimation);
				} else {
					int y = weekdayNameTable.getMeasuredHeight();
					int appTopMargin = weekDatePicker.getMeasuredHeight();
					float absolute = x - (y + appTopMargin);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							0, 0, absolute, 0);
					translateAnimation.setDuration(300);
					translateAnimation.setAnimationListener(new CalendarCollapseAnimationListener(SlotBlockerActivity.this));
					//Reset the margins
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Collapsing puts the top margin back to the weekday row plus week strip
					// height before the reverse slide, so the schedule ends just under the week
					// strip.
					int appTopMargin1 = weekDatePicker.getMeasuredHeight();
					lp.topMargin = weekdayNameTable.getMeasuredHeight() + appTopMargin1;
					calendarExpanded = false;
					scheduleLayout.setLayoutParams(lp);
					scheduleLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					scheduleLayout.startAnimation(translateAnimation);
				}
			}
		});

		closeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The close button and the hardware back key share handleBackNavigation, so both
				// step back one screen rather than always leaving.
				handleBackNavigation();
			}
		});

		// Advances one step, and only while the tag reads true. The duration step stores the
		// minutes, shows the slot grid and starts a fetch; the timeslot step does nothing because
		// a slot tap advances; the review step creates, updates or asks before deleting.
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Boolean.valueOf(nextButton.getTag().toString())) {
					// Every step except review shares this header reset; the back arrow replaces
					// the close icon everywhere but the staff step.
					if (!"create".equals(currentStep)) {
						nextButton.setText(remoteConfig.getString("next", "configns:firebase"));
						subHeaderText.setVisibility(View.VISIBLE);
						if (editMode)
							subHeaderText.setText(remoteConfig.getString("slot_blocker_text", "configns:firebase"));
						nextButton.setVisibility(View.VISIBLE);
						if (!currentStep.equalsIgnoreCase("staff")) {
							closeButton.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.back_arrow_white));
						}
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					switch (currentStep) {
						case "duration":
							// Next is hidden on the slot step because picking a slot is what moves
							// on.
							nextButton.setVisibility(View.GONE);
							String duration = durationInput.getText().toString().trim();
							// durationInput is set only by code and onDurationPicked, so it holds
							// whole minutes such as "30" or "105".
							durationMinutes = duration;
							currentStep = "timeslot";
							headerText.setText(remoteConfig.getString("select_date_time", "configns:firebase"));
							new DialogHelper().slideForward(durationLayout, selectTimeLayout, context.getResources().getDisplayMetrics().widthPixels);
							durationLayout.setVisibility(View.GONE);
							selectStaffLayout.setVisibility(View.GONE);
							createLayout.setVisibility(View.GONE);
							selectTimeLayout.setVisibility(View.VISIBLE);
							View viewl = getCurrentFocus();
							nextButton.setTag("true");
							nextButton.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
							if (viewl != null) {
								imm.hideSoftInputFromWindow(viewl.getWindowToken(), 0);
							}

							// The gate uses the stored day rather than today, so a date chosen
							// earlier decides whether a panel or a fetch follows.
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(selectedDateMillis);
							int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
							if (hasNoWorkingDays()) {
								timeGridView.setVisibility(View.GONE);
								offHourState = "all_days_nonworking";
								showOffHourState();
							} else if (!UserSession.getInstance(context).isOffHoursAllowed() && !isWorkingDay(dayOfWeek)) {
								timeGridView.setVisibility(View.GONE);
								offHourState = "non_working_hour";
								showOffHourState();
							} else {
								offHourLayout.setVisibility(View.GONE);
								// Without network the grid gets an adapter over the current list
								// and the alert is shown; return skips the fetch.
								if (!NetworkUtils.isNetworkAvailable(context)) {
									timeSlotAdapter = new TimeSlotAdapter(context, availableSlots);
									timeGridView.setAdapter(timeSlotAdapter);
									new DialogHelper().showAlert(remoteConfig.getString("no_network", "configns:firebase"), "failure", SlotBlockerActivity.this, "");
									return;
								}
								SlotBlockerActivity.this.startSlotFetch();
							}
							break;
						case "timeslot":
							break;
						case "create":
							// Review step: no network shows a fixed English alert; edit mode with
							// changes saves through UpdateSlotBlockerTask; edit mode without
							// changes asks before deleting; otherwise CreateSlotBlockerTask posts
							// a new blocker.
							if (!NetworkUtils.isNetworkAvailable(context)) {
								new DialogHelper().showAlert("No Internet Connection", "failure", SlotBlockerActivity.this, "");
							} else if (editMode) {
								if (hasChanges) {
									new UpdateSlotBlockerTask().execute();
								} else {
									// Ask before deleting the existing blocker or event
									try {
										// The dialog can't be dismissed by an outside touch or
										// back, so one of its two buttons must be pressed.
										final Dialog deleteDialog = new Dialog(SlotBlockerActivity.this, R.style.DialogCustomTheme);
										deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										deleteDialog.setContentView(R.layout.alert_popup);
										deleteDialog.setCanceledOnTouchOutside(false);
										deleteDialog.setCancelable(false);
										Window window = deleteDialog.getWindow();
										window.setGravity(Gravity.CENTER);
										window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
										TextView leftText = (TextView) deleteDialog.findViewById(R.id.Dialog_LeftBtn);
										TextView rightText = (TextView) deleteDialog.findViewById(R.id.Dialog_RightBtn);
										TextView alertText = (TextView) deleteDialog.findViewById(R.id.Alert_Message);
										((TextView) deleteDialog.findViewById(R.id.Alert_Title)).setText(remoteConfig.getString("delete", "configns:firebase"));
										launchIntent.getStringExtra("apptcustomerkey");
										// The extra is dereferenced directly, so edit launches
										// must carry apptcustomerkey; the three external calendar
										// keys get the event wording, any other key the
										// slot-blocker wording.
										if (!launchIntent.getStringExtra("apptcustomerkey").equalsIgnoreCase("googleEventCustomerKey")
												&& !launchIntent.getStringExtra("apptcustomerkey").equalsIgnoreCase("office365EventCustomerKey")
												&& !launchIntent.getStringExtra("apptcustomerkey").equalsIgnoreCase("outlookEventCustomerKey")) {
											alertText.setText(remoteConfig.getString("delete_this_slotblocker", "configns:firebase"));
										} else {
											alertText.setText(remoteConfig.getString("delete_this_event", "configns:firebase"));
										}
										rightText.setText(remoteConfig.getString("yes", "configns:firebase"));
										leftText.setText(remoteConfig.getString("no", "configns:firebase"));
										LinearLayout confirmLayout = (LinearLayout) deleteDialog.findViewById(R.id.ConfirmLayout);
										LinearLayout cancelLayout = (LinearLayout) deleteDialog.findViewById(R.id.CancelLayout);
										confirmLayout.setOnClickListener(new DeleteBlockerConfirmListener(SlotBlockerActivity.this, deleteDialog));
										cancelLayout.setOnClickListener(new DeleteBlockerCancelListener(SlotBlockerActivity.this, deleteDialog));
										deleteDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else {
								new CreateSlotBlockerTask().execute();
							}
							break;
						default:
							break;
					}
				}
			}
		});

		commentText.setMovementMethod(new ScrollingMovementMethod());

		durationRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the hour and minute picker seeded with the current minutes, which
				// Integer.parseInt needs as numeric text; the choice returns through
				// onDurationPicked.
				new DialogHelper().showDurationPicker(SlotBlockerActivity.this, true, SlotBlockerActivity.this, Integer.parseInt(durationInput.getText().toString()));
			}
		});

		//Text watcher for Duration text view
		durationInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// An empty duration disables Next through its tag and dims its colour; any text
				// enables it again.
				if ("".equals(durationInput.getText().toString().trim())) {
					nextButton.setTag("false");
					nextButton.setTextColor(ContextCompat.getColorStateList(context, R.color.white_transperency));
				} else {
					nextButton.setTag("true");
					nextButton.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// On Clicking Add notes
		commentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add_note placeholder is never passed on as a note: only text that differs
				// from it goes to CommentActivity as the current comment. The result returns to
				// onActivityResult under COMMENT_REQUEST_CODE.
				if (commentEnabled) {
					Intent intent = new Intent(SlotBlockerActivity.this, CommentActivity.class);
					String comment = "";
					if (!commentText.getText().toString().equals(remoteConfig.getString("add_note", "configns:firebase")))
						comment = commentText.getText().toString().trim();
					intent.putExtra("comment", comment);
					intent.putExtra("actionType", "SlotBlocker");
					startActivityForResult(intent, COMMENT_REQUEST_CODE);
					SlotBlockerActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			}
		});

		// On Clicking the notes editbox
		commentText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same behaviour as the layout tap, so either target opens the note editor.
				if (commentEnabled) {
					Intent intent = new Intent(SlotBlockerActivity.this, CommentActivity.class);
					String comment = "";
					if (!commentText.getText().toString().equals(remoteConfig.getString("add_note", "configns:firebase")))
						comment = commentText.getText().toString().trim();
					intent.putExtra("comment", comment);
					intent.putExtra("actionType", "SlotBlocker");
					startActivityForResult(intent, COMMENT_REQUEST_CODE);
					SlotBlockerActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			}
		});

		// Jumps to today and fetches directly; unlike the other date handlers it runs no
		// working-day check before the fetch, and without network it rebinds the grid and alerts.
		todayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				calendarView.setCurrentDate(new Date());
				selectedDateMillis = new Date().getTime();
				apiDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
				LocalDate date = LocalDate.parse(DateFormats.YYYY_MM_DD_FORMAT.format(new Date()));
				weekDatePicker.setSelectedDate(date);
				if (NetworkUtils.isNetworkAvailable(context)) {
					SlotBlockerActivity.this.startSlotFetch();
				} else {
					timeSlotAdapter = new TimeSlotAdapter(context, availableSlots);
					timeGridView.setAdapter(timeSlotAdapter);
					new DialogHelper().showAlert(remoteConfig.getString("no_network", "configns:firebase"), "failure", SlotBlockerActivity.this, "");
				}
				currentDateView.setText(monthFormat.format(new Date()));
				((Calendar) Calendar.getInstance().clone()).setTime(new Date());
			}
		});

		// On the review screen, tapping the time row reopens the duration step; creatingNew is set
		// and staffMode cleared so back returns to review. Nothing happens while commentEnabled is
		// false.
		timeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (commentEnabled) {
					new DialogHelper().slideForward(createLayout, durationLayout, context.getResources().getDisplayMetrics().widthPixels);
					durationLayout.setVisibility(View.VISIBLE);
					selectStaffLayout.setVisibility(View.GONE);
					selectTimeLayout.setVisibility(View.GONE);
					createLayout.setVisibility(View.GONE);
					creatingNew = true;
					currentStep = "duration";
					headerText.setText(remoteConfig.getString("slot_block_duration", "configns:firebase"));
					nextButton.setText(remoteConfig.getString("next", "configns:firebase"));
					nextButton.setVisibility(View.VISIBLE);
					staffMode = false;
					closeButton.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.back_arrow_white));
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(durationInput, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});

		// Tapping the staff row reopens the staff list only for new blockers whose staff is not
		// fixed by launch or login; staffMode is set so back returns to review.
		contactLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!editMode && !actionType.equalsIgnoreCase("actionTypeStaff") && !prefs.getString("lLoginAccess", "ADMIN").equalsIgnoreCase("STAFF")) {
					new DialogHelper().slideBack(createLayout, selectStaffLayout, context.getResources().getDisplayMetrics().widthPixels);
					durationLayout.setVisibility(View.GONE);
					selectStaffLayout.setVisibility(View.VISIBLE);
					selectTimeLayout.setVisibility(View.GONE);
					createLayout.setVisibility(View.GONE);
					creatingNew = true;
					currentStep = "staff";
					nextButton.setText(remoteConfig.getString("next", "configns:firebase"));
					nextButton.setVisibility(View.VISIBLE);
					staffMode = true;
					closeButton.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.back_arrow_white));
				}
			}
		});

		//For selecting a different staff
		staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears the flag on the previous pick in both lists so only one row shows as
				// selected.
				if (selectedResource != null) {
					int prevResourceIndex = resources.indexOf(selectedResource);
					resources.get(prevResourceIndex).put("resourceSelected", Boolean.FALSE);
					if (filteredResources.indexOf(selectedResource) >= 0) {
						int prevFilteredResourceIndex = filteredResources.indexOf(selectedResource);
						filteredResources.get(prevFilteredResourceIndex).put("resourceSelected", Boolean.FALSE);
					}
				}
				selectedResource = filteredResources.get(position);
				// The picked staff's business hours now drive the working-day colours and the
				// checks before each fetch.
				businessHours = businessHoursStore.get(selectedResource.get("resourceKey").toString());
				updateWorkingDays();
				nextButton.setTag("true");
				currentStep = "duration";
				closeButton.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.back_arrow_white));

				int index = resources.indexOf(selectedResource);
				(selectedResource).put("resourceSelected", Boolean.TRUE);
				filteredResources.set(position, selectedResource);
				resources.set(index, selectedResource);
				// The date pickers are put back on selectedDateMillis so they match the stored day
				// when the slot step opens.
				calendarView.setCurrentDate(new Date(selectedDateMillis));
				LocalDate datel = LocalDate.parse(DateFormats.YYYY_MM_DD_FORMAT.format(new Date(selectedDateMillis)));
				weekDatePicker.setSelectedDate(datel);
				updateStaffList();

				// On clicking the staff row
				currentStep = "duration";
				headerText.setText(remoteConfig.getString("select_duration", "configns:firebase"));
				// selectedResource was just assigned, so this always runs; its key and name become
				// the blocker's staff.
				if (selectedResource != null) {
					staffKey = (String) selectedResource.get("resourceKey");
					staffName = (String) selectedResource.get("resourceName");
					String staffEmail = (String) selectedResource.get("resourceEmail");
				}
				durationLayout.setVisibility(View.VISIBLE);
				new DialogHelper().slideForward(selectStaffLayout, durationLayout, context.getResources().getDisplayMetrics().widthPixels);
				selectTimeLayout.setVisibility(View.GONE);
				selectStaffLayout.setVisibility(View.GONE);
				createLayout.setVisibility(View.GONE);

				// Next starts enabled only when a duration is already entered.
				if ("".equals(durationInput.getText().toString())) {
					nextButton.setTag("false");
					nextButton.setTextColor(ContextCompat.getColorStateList(context, R.color.white_transperency));
				} else {
					nextButton.setTag("true");
					nextButton.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(durationInput, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		// Picking a slot fills the review screen and moves to the create step. An end of 12:00 AM
		// means the slot runs to midnight, so it is shown as 11:59 PM and the duration drops by
		// one: 11:30 PM for 30 minutes becomes 11:30 PM to 11:59 PM, 29 minutes.
		timeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				currentStep = "create";
				creatingNew = false;
				subHeaderText.setVisibility(View.GONE);
				nextButton.setTag("true");
				nextButton.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
				nextButton.setVisibility(View.VISIBLE);
				startTime = (String) availableSlots.get(position).get("starttime");
				endTime = (String) availableSlots.get(position).get("endtime");
				if (endTime.equalsIgnoreCase("12:00 AM")) {
					endTime = "11:59 PM";
					durationMinutes = String.valueOf(Integer.parseInt(durationMinutes) - 1);
				}
				closeButton.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.close_btn));
				try {
					// A parse failure is caught and leaves the previous time text on screen.
					startTimeTextView.setText(DateFormats.TIME_FORMAT.format(DateFormats.timeFormat.parse(startTime)).toLowerCase());
					endTimeTextView.setText(DateFormats.TIME_FORMAT.format(DateFormats.timeFormat.parse(endTime)).toLowerCase() + " (" + NetworkUtils.formatDuration(Integer.parseInt(durationMinutes)) + ")");
				} catch (Exception e) {
					e.printStackTrace();
				}
				dateView.setText(displayDate);
				// Names are unescaped from HTML entities before display, e.g. &amp; becomes &.
				staffTextView.setText(StringEscapeUtils.unescapeHtml4(staffName));
				new DialogHelper().slideForward(selectTimeLayout, createLayout, context.getResources().getDisplayMetrics().widthPixels);
				durationLayout.setVisibility(View.GONE);
				selectStaffLayout.setVisibility(View.GONE);
				selectTimeLayout.setVisibility(View.GONE);
				createLayout.setVisibility(View.VISIBLE);

				if (editMode) {
					// Only a pick whose start and end equal the launch extras, read as clock
					// times, keeps the Delete action. Any other pick sets hasChanges, which turns
					// the next press into a save through UpdateSlotBlockerTask.
					if (startTime.equalsIgnoreCase(CommonUtilities.convertMinToTime(Integer.parseInt(launchIntent.getStringExtra("startTime")))) && endTime.equalsIgnoreCase(launchEndClockTime())) {
						headerText.setText(remoteConfig.getString("slot_blocker_detail", "configns:firebase"));
						nextButton.setText(remoteConfig.getString("delete", "configns:firebase"));
					} else {
						headerText.setText(remoteConfig.getString("slot_blocker_detail", "configns:firebase"));
						nextButton.setText(remoteConfig.getString("save", "configns:firebase"));
						hasChanges = true;
					}
				} else {
					headerText.setText(remoteConfig.getString("new_slot_blocker", "configns:firebase"));
					nextButton.setText(remoteConfig.getString("done", "configns:firebase"));
				}
			}
		});

		// Filters staff case-insensitively: a row stays when its unescaped name, phone or email
		// contains the trimmed query, and an empty query keeps everyone since every string
		// contains "". The list is rebuilt in place, then redrawn by updateStaffList.
		staffSearchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence lcharSequence, int i, int i1, int i2) {
				String searchStr = lcharSequence.toString().trim();
				if (filteredResources != null) {
					filteredResources.clear();
				} else {
					filteredResources = new ArrayList<>();
					resourceAdapter = null;
				}
				if (resources != null) {
					for (int i3 = 0; i3 < resources.size(); i3++) {
						String str = StringEscapeUtils.unescapeHtml4(resources.get(i3).get("resourceName").toString());
						String str1 = "";
						if (resources.get(i3).get("resourcePhone") != null) {
							str1 = StringEscapeUtils.unescapeHtml4(resources.get(i3).get("resourcePhone").toString());
						}
						String str2 = "";
						if (resources.get(i3).get("resourceEmail") != null) {
							str2 = StringEscapeUtils.unescapeHtml4(resources.get(i3).get("resourceEmail").toString());
						}
						if (str.toLowerCase().trim().contains(searchStr.toLowerCase()) || str1.toLowerCase().trim().contains(searchStr.toLowerCase()) || str2.toLowerCase().trim().contains(searchStr.toLowerCase())) {
							filteredResources.add(resources.get(i3));
						}

					}
					updateStaffList();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// A launch for a chosen date takes lApptDate, or now when absent, and sets all date fields
		// and pickers before any fetch; on failure the defaults from earlier in onCreate remain.
		if (forSelectedDate) {
			try {
				long startDateLong = getIntent().getLongExtra("lApptDate", new Date().getTime());
				selectedDateMillis = startDateLong;
				apiDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(startDateLong);
				displayDate = displayDateFormat.format(startDateLong);

				calendarView.setCurrentDate(new Date(selectedDateMillis));
				LocalDate datel = LocalDate.parse(DateFormats.YYYY_MM_DD_FORMAT.format(new Date(selectedDateMillis)));
				weekDatePicker.setSelectedDate(datel);
				currentDateView.setText(monthFormat.format(new Date(selectedDateMillis)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LocalDate datel = LocalDate.parse(DateFormats.YYYY_MM_DD_FORMAT.format(new Date()));
			weekDatePicker.setSelectedDate(datel);
			calendarView.setCurrentDate(new Date());
			currentDateView.setText(monthFormat.format(new Date()));
		}

		weekDatePicker.setOnDateSelectedListener(new WeekDatePicker.OnDateSelectedListener() {
			@Override
			public void onDateSelected(LocalDate date) {
				// Date changes are ignored while a slot fetch is running, so the stored date
				// cannot change under a request in flight.
				if (fetchSlotsTask.getStatus() == AsyncTask.Status.RUNNING)
					return;
				try {
					weekDatePicker.setSelectedDate(date);
					Date dateClicked = DateFormats.YYYY_MM_DD_FORMAT.parse(date.toString());
					calendarView.setCurrentDate(dateClicked);
					currentDateView.setText(monthFormat.format(dateClicked));
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dateClicked);
					apiDate = apiDateFormat.format(dateClicked);
					selectedDateMillis = dateClicked.getTime();
					if (hasNoWorkingDays()) {
						offHourState = "all_days_nonworking";
						showOffHourState();
					} else if (!UserSession.getInstance(context).isOffHoursAllowed() && !isWorkingDay(calendar.get(Calendar.DAY_OF_WEEK))) {
						offHourState = "non_working_hour";
						showOffHourState();
					} else {
						offHourLayout.setVisibility(View.GONE);
						selectDate(dateClicked);
					}
				} catch (ParseException pe) {
					pe.printStackTrace();
				}
			}
		});

		// Same as the selection listener, except the grid is hidden first and any exception is
		// caught.
		weekDatePicker.setOnDateClickListener(new WeekDatePicker.OnDateClickListener() {
			@Override
			public void onDateClick(LocalDate date) {
				if (fetchSlotsTask.getStatus() == AsyncTask.Status.RUNNING)
					return;
				try {
					timeGridView.setVisibility(View.GONE);
					Date dateClicked = DateFormats.YYYY_MM_DD_FORMAT.parse(date.toString());
					weekDatePicker.setSelectedDate(date);
					calendarView.setCurrentDate(dateClicked);
					currentDateView.setText(monthFormat.format(dateClicked));
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dateClicked);
					apiDate = apiDateFormat.format(dateClicked);
					selectedDateMillis = dateClicked.getTime();
					if (hasNoWorkingDays()) {
						offHourState = "all_days_nonworking";
						showOffHourState();
					} else if (!UserSession.getInstance(context).isOffHoursAllowed() && !isWorkingDay(calendar.get(Calendar.DAY_OF_WEEK))) {
						offHourState = "non_working_hour";
						showOffHourState();
					} else {
						offHourLayout.setVisibility(View.GONE);
						selectDate(dateClicked);
					}
				} catch (Exception pe) {
					pe.printStackTrace();
				}
			}
		});

		findOpeningButton.setOnClickListener(this::onFindOpeningClick);
		// The week strip takes its start day from UserSession, while the header labels and month
		// calendar below follow the startWeekDay pref.
		weekDatePicker.setStartDay(UserSession.getInstance(context).getStartOfWeek());

		startWeekDay = prefs.getString("startWeekDay", "Monday");
		// The seven label views are fixed columns named after Monday to Sunday; each branch
		// rotates the day texts so the first column shows the configured start day, and sets the
		// month calendar's first day to match. Any value not matched, Friday included, falls into
		// the last branch.
		if (startWeekDay.equalsIgnoreCase("Sunday")) {
			mondayLabel.setText(remoteConfig.getString("sun_text", "configns:firebase"));
			tuesdayLabel.setText(remoteConfig.getString("mon_text", "configns:firebase"));
			wednesdayLabel.setText(remoteConfig.getString("tue_text", "configns:firebase"));
			thursdayLabel.setText(remoteConfig.getString("wed_text", "configns:firebase"));
			fridayLabel.setText(remoteConfig.getString("thu_text", "configns:firebase"));
			saturdayLabel.setText(remoteConfig.getString("fri_text", "configns:firebase"));
			sundayLabel.setText(remoteConfig.getString("sat_text", "configns:firebase"));
			calendarView.setFirstDayOfWeek(Calendar.SUNDAY);
		} else if (startWeekDay.equalsIgnoreCase("Saturday")) {
			mondayLabel.setText(remoteConfig.getString("sat_text", "configns:firebase"));
			tuesdayLabel.setText(remoteConfig.getString("sun_text", "configns:firebase"));
			wednesdayLabel.setText(remoteConfig.getString("mon_text", "configns:firebase"));
			thursdayLabel.setText(remoteConfig.getString("tue_text", "configns:firebase"));
			fridayLabel.setText(remoteConfig.getString("wed_text", "configns:firebase"));
			saturdayLabel.setText(remoteConfig.getString("thu_text", "configns:firebase"));
			sundayLabel.setText(remoteConfig.getString("fri_text", "configns:firebase"));
			calendarView.setFirstDayOfWeek(Calendar.SATURDAY);
		} else if (startWeekDay.equalsIgnoreCase("Monday")) {
			mondayLabel.setText(remoteConfig.getString("mon_text", "configns:firebase"));
			tuesdayLabel.setText(remoteConfig.getString("tue_text", "configns:firebase"));
			wednesdayLabel.setText(remoteConfig.getString("wed_text", "configns:firebase"));
			thursdayLabel.setText(remoteConfig.getString("thu_text", "configns:firebase"));
			fridayLabel.setText(remoteConfig.getString("fri_text", "configns:firebase"));
			saturdayLabel.setText(remoteConfig.getString("sat_text", "configns:firebase"));
			sundayLabel.setText(remoteConfig.getString("sun_text", "configns:firebase"));
			calendarView.setFirstDayOfWeek(Calendar.MONDAY);
		} else if (startWeekDay.equalsIgnoreCase("Tuesday")) {
			mondayLabel.setText(remoteConfig.getString("tue_text", "configns:firebase"));
			tuesdayLabel.setText(remoteConfig.getString("wed_text", "configns:firebase"));
			wednesdayLabel.setText(remoteConfig.getString("thu_text", "configns:firebase"));
			thursdayLabel.setText(remoteConfig.getString("fri_text", "configns:firebase"));
			fridayLabel.setText(remoteConfig.getString("sat_text", "configns:firebase"));
			saturdayLabel.setText(remoteConfig.getString("sun_text", "configns:firebase"));
			sundayLabel.setText(remoteConfig.getString("mon_text", "configns:firebase"));
			calendarView.setFirstDayOfWeek(Calendar.TUESDAY);
		} else if (startWeekDay.equalsIgnoreCase("Wednesday")) {
			mondayLabel.setText(remoteConfig.getString("wed_text", "configns:firebase"));
			tuesdayLabel.setText(remoteConfig.getString("thu_text", "configns:firebase"));
			wednesdayLabel.setText(remoteConfig.getString("fri_text", "configns:firebase"));
			thursdayLabel.setText(remoteConfig.getString("sat_text", "configns:firebase"));
			fridayLabel.setText(remoteConfig.getString("sun_text", "configns:firebase"));
			saturdayLabel.setText(remoteConfig.getString("mon_text", "configns:firebase"));
			sundayLabel.setText(remoteConfig.getString("tue_text", "configns:firebase"));
			calendarView.setFirstDayOfWeek(Calendar.WEDNESDAY);
		} else if (startWeekDay.equalsIgnoreCase("Thursday")) {
			mondayLabel.setText(remoteConfig.getString("thu_text", "configns:firebase"));
			tuesdayLabel.setText(remoteConfig.getString("fri_text", "configns:firebase"));
			wednesdayLabel.setText(remoteConfig.getString("sat_text", "configns:firebase"));
			thursdayLabel.setText(remoteConfig.getString("sun_text", "configns:firebase"));
			fridayLabel.setText(remoteConfig.getString("mon_text", "configns:firebase"));
			saturdayLabel.setText(remoteConfig.getString("tue_text", "configns:firebase"));
			sundayLabel.setText(remoteConfig.getString("wed_text", "configns:firebase"));
			calendarView.setFirstDayOfWeek(Calendar.THURSDAY);
		} else {
			mondayLabel.setText(remoteConfig.getString("fri_text", "configns:firebase"));
			tuesdayLabel.setText(remoteConfig.getString("sat_text", "configns:firebase"));
			wednesdayLabel.setText(remoteConfig.getString("sun_text", "configns:firebase"));
			thursdayLabel.setText(remoteConfig.getString("mon_text", "configns:firebase"));
			fridayLabel.setText(remoteConfig.getString("tue_text", "configns:firebase"));
			saturdayLabel.setText(remoteConfig.getString("wed_text", "configns:firebase"));
			sundayLabel.setText(remoteConfig.getString("thu_text", "configns:firebase"));
			calendarView.setFirstDayOfWeek(Calendar.FRIDAY);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that is still showing keeps its window from outliving the destroyed
		// activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Reads all staff of type "Resources" from the local ResourceTable on a pool thread, then
	 * shows the staff step with the list filled.
	 */
	private class LoadResourcesTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh list is made on the main thread before the background read, which copies
			// every row into it.
			filteredResources = new ArrayList<>();
		}

		@Override
		protected Void doInBackground(String... params) {
			//Fetch Resources
			resources = new ResourceTable(context).getAllResourceByType("Resources");
			filteredResources.addAll(resources);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				selectStaffLayout.setVisibility(View.VISIBLE);
				selectTimeLayout.setVisibility(View.INVISIBLE);
				durationLayout.setVisibility(View.GONE);
				createLayout.setVerticalGravity(View.GONE);
				// Builds the adapter on its first call; any exception here is swallowed.
				updateStaffList();
			} catch (Exception e) {
				// ignored
			}
		}
	}

	/**
	 * Only one slot fetch runs at a time; a request made while one is running is dropped, not
	 * queued. A new task object is needed each time because an AsyncTask executes once.
	 */
	private void startSlotFetch() {
		if (fetchSlotsTask.getStatus() != AsyncTask.Status.RUNNING) {
			fetchSlotsTask = new FetchAvailableSlotsTask();
			fetchSlotsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Runs DialogHelper's exit for the current mode, then finishes the activity.
	 */
	private void dismissAndFinish() {
		if (editMode) {
			new DialogHelper().exitEdit(this);
		} else {
			new DialogHelper().exitCreate(this);
		}
		finish();
	}

	/**
	 * Quit confirmation: the right button dismisses and leaves through dismissAndFinish, the left
	 * only dismisses. Callers pass "no" for the left and "yes" for the right. Width is 85% of the
	 * window, e.g. 1080 px gives 918 px.
	 */
	private void showConfirmDialog(final String message, final String leftButton, final String rightButton) {
		try {
			final Dialog alertDialog = new Dialog(this, R.style.DialogCustomTheme);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.alert_popup);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(false);
			Window window = alertDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView alertText = (TextView) alertDialog.findViewById(R.id.Alert_Message);
			TextView alertTitle = (TextView) alertDialog.findViewById(R.id.Alert_Title);
			TextView leftText = (TextView) alertDialog.findViewById(R.id.Dialog_LeftBtn);
			TextView rightText = (TextView) alertDialog.findViewById(R.id.Dialog_RightBtn);
			alertText.setText(NetworkUtils.formatText(message));
			leftText.setText(leftButton);
			rightText.setText(rightButton);
			alertTitle.setText(remoteConfig.getString("cancel_slot_blocker", "configns:firebase"));

			LinearLayout confirmLayout = (LinearLayout) alertDialog.findViewById(R.id.ConfirmLayout);
			LinearLayout cancelLayout = (LinearLayout) alertDialog.findViewById(R.id.CancelLayout);
			confirmLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					dismissAndFinish();
				}
			});

			cancelLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});

			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Steps back once, mirroring Next. Slot returns to duration. Duration returns to review when
	 * editing or when it was reopened from review, leaves when the staff is fixed and nothing was
	 * reopened, and otherwise returns to the staff list. Review asks before discarding a new or
	 * changed blocker. Staff returns to review if reopened, otherwise leaves.
	 */
	private void handleBackNavigation() {
		if (!"create".equals(currentStep)) {
			nextButton.setText(remoteConfig.getString("next", "configns:firebase"));
			nextButton.setVisibility(View.VISIBLE);
			subHeaderText.setVisibility(View.VISIBLE);
			if (editMode)
				subHeaderText.setText(remoteConfig.getString("showslot_blocker", "configns:firebase"));
			closeButton.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.close_btn));
		}
		switch (currentStep) {
			case "timeslot":
				// The close icon signals leaving: a fixed-staff flow that was not reopened from
				// review has no staff step behind duration.
				if (!creatingNew && (prefs.getString("lLoginAccess", "ADMIN").equalsIgnoreCase("STAFF") || actionType.equalsIgnoreCase("actionTypeStaff")))
					closeButton.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.close_btn));
				else
					closeButton.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.back_arrow_white));
				if (editMode)
					headerText.setText(remoteConfig.getString("slot_block_duration", "configns:firebase"));
				else
					headerText.setText(remoteConfig.getString("select_duration", "configns:firebase"));
				currentStep = "duration";
				new DialogHelper().slideBack(selectTimeLayout, durationLayout, context.getResources().getDisplayMetrics().widthPixels);
				durationLayout.setVisibility(View.VISIBLE);
				selectStaffLayout.setVisibility(View.GONE);
				selectTimeLayout.setVisibility(View.GONE);
				createLayout.setVisibility(View.GONE);
				// The week strip, month calendar and month header are reset from
				// selectedDateMillis so they show the stored day again.
				LocalDate date = LocalDate.parse(DateFormats.YYYY_MM_DD_FORMAT.format(new Date(selectedDateMillis)));
				weekDatePicker.setSelectedDate(date);
				calendarView.setCurrentDate(new Date(selectedDateMillis));
				currentDateView.setText(monthFormat.format(new Date(selectedDateMillis)));
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(durationInput, InputMethodManager.SHOW_IMPLICIT);
				break;
			case "duration":
				if (editMode) {
					subHeaderText.setVisibility(View.GONE);
					headerText.setText(remoteConfig.getString("slot_blocker_detail", "configns:firebase"));
					currentStep = "create";
					nextButton.setText(remoteConfig.getString("delete", "configns:firebase"));
					new DialogHelper().slideBack(durationLayout, createLayout, context.getResources().getDisplayMetrics().widthPixels);
					durationLayout.setVisibility(View.GONE);
					selectStaffLayout.setVisibility(View.GONE);
					selectTimeLayout.setVisibility(View.GONE);
					createLayout.setVisibility(View.VISIBLE);
				} else if (creatingNew && !staffMode) {
					subHeaderText.setVisibility(View.GONE);
					headerText.setText(remoteConfig.getString("new_slot_blocker", "configns:firebase"));
					currentStep = "create";
					nextButton.setText(remoteConfig.getString("done", "configns:firebase"));
					creatingNew = false;
					new DialogHelper().slideForward(durationLayout, createLayout, context.getResources().getDisplayMetrics().widthPixels);
					durationLayout.setVisibility(View.GONE);
					selectStaffLayout.setVisibility(View.GONE);
					selectTimeLayout.setVisibility(View.GONE);
					createLayout.setVisibility(View.VISIBLE);
				} else if (!creatingNew && (prefs.getString("lLoginAccess", "ADMIN").equalsIgnoreCase("STAFF") || actionType.equalsIgnoreCase("actionTypeStaff"))) {
					dismissAndFinish();
				} else {
					headerText.setText(remoteConfig.getString("select_staff", "configns:firebase"));
					currentStep = "staff";
					nextButton.setTag("true");
					nextButton.setTextColor(ContextCompat.getColorStateList(context, R.color.white_transperency));
					new DialogHelper().slideBack(durationLayout, selectStaffLayout, context.getResources().getDisplayMetrics().widthPixels);
					selectStaffLayout.setVisibility(View.VISIBLE);
					selectTimeLayout.setVisibility(View.GONE);
					durationLayout.setVisibility(View.GONE);
					createLayout.setVisibility(View.GONE);
					if (creatingNew)
						closeButton.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.back_arrow_white));
					else
						closeButton.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.close_btn));
				}
				break;
			case "create":
				// Leaving an unchanged edit needs no confirmation; new blockers and changed edits
				// do.
				if (!editMode) {
					showConfirmDialog(remoteConfig.getString("quit_without_saving_slotblocker", "configns:firebase"), remoteConfig.getString("no", "configns:firebase"), remoteConfig.getString("yes", "configns:firebase"));
				} else if (hasChanges) {
					showConfirmDialog(remoteConfig.getString("quit_without_saving_slotblocker", "configns:firebase"), remoteConfig.getString("no", "configns:firebase"), remoteConfig.getString("yes", "configns:firebase"));
				} else {
					new DialogHelper().exitEdit(SlotBlockerActivity.this);
				}
				break;
			case "staff":
				if (creatingNew) {
					subHeaderText.setVisibility(View.GONE);
					headerText.setText(remoteConfig.getString("new_slot_blocker", "configns:firebase"));
					currentStep = "create";
					nextButton.setText(remoteConfig.getString("done", "configns:firebase"));
					nextButton.setTextColor(ContextCompat.getColorStateList(context, R.color.white_transperency));
					creatingNew = false;
					new DialogHelper().slideForward(selectStaffLayout, createLayout, context.getResources().getDisplayMetrics().widthPixels);
					durationLayout.setVisibility(View.GONE);
					selectStaffLayout.setVisibility(View.GONE);
					selectTimeLayout.setVisibility(View.GONE);
					createLayout.setVisibility(View.VISIBLE);
				} else {
					dismissAndFinish();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Posts a new blocker: parameters are built off the main thread and sent as JSON to
	 * createAppointmentURL. The parsed reply picks the alert: success stores the returned
	 * appointment locally, "slot_already_booked" gets its own message, and other failures are
	 * reported through ExceptionReport.
	 */
	private class CreateSlotBlockerTask extends AsyncTask<Void, Void, ApiRequest> {

		HashMap<String, Object> requestParams = null;
		ApiRequest request;

		@Override
		protected ApiRequest doInBackground(Void... voids) {

			try {
				requestParams = buildSlotBlockerParams(SlotBlockerActivity.this);
				request = new ApiRequest();
				request.setBody(formatHelper.toJson(requestParams));
				request.setUrl(GlobalVariables.createAppointmentURL(context));
				request.setRequestType("POST");
				new ApiClient(context).execute(request);
				Log.d(logTag, "The response is : " + request.getResponse());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// request stays null if building the params or the request throws before it is
			// assigned.
			return request;
		}

		@Override
		protected void onPostExecute(ApiRequest response) {
			super.onPostExecute(response);
			try {
				if (request.getResponse() != null) {
					ObjectMapper mapper = new ObjectMapper();
					JsonNode node = mapper.readValue(request.getResponse(), JsonNode.class);
					HashMap<String, Object> map = mapper.readValue(request.getResponse(), HashMap.class);
					JsonNode dataNode = mapper.readValue(response.getResponse(), JsonNode.class).path("data");
					// A reply without a Boolean response field throws here, and the outer catch
					// logs it and reports it.
					boolean appointmentSuccess = (Boolean) map.get("response");
					if (appointmentSuccess) {
						node.findValues("appt").get(0).asText();
						List<String> lAppointment = new ArrayList<>();
						// The first "appt" node under data is wrapped in a one-item list whose
						// toString gives JSON array text such as [{...}], the form passed to
						// insertAppointment.
						lAppointment.add(dataNode.findValues("appt").get(0).toString());
						AppointmentUtility poster = new AppointmentUtility();
						poster.insertAppointment(lAppointment.toString(), context, false);
						new DialogHelper().showAlert(remoteConfig.getString("slot_blocker_created", "configns:firebase"), "success", SlotBlockerActivity.this, "create");
					} else {
						if (map.get("error").toString().equals("slot_already_booked")) {
							new DialogHelper().showAlert(remoteConfig.getString("this_slot_has_blocked", "configns:firebase"), "failure", SlotBlockerActivity.this, "");
						} else {
							new DialogHelper().showAlert(remoteConfig.getString("something_went_wrong", "configns:firebase"), "failure", SlotBlockerActivity.this, "");
							// Report non handled errors
							try {
								new ExceptionReport("create slotblocker", requestParams.toString(), new Exception(response.getResponse()), context);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					// Any parsed reply, success or not, triggers the refresh broadcast.
					sendRefreshBroadcast(SlotBlockerActivity.this);
				} else {
					new DialogHelper().showAlert(remoteConfig.getString("something_went_wrong", "configns:firebase"), "failure", SlotBlockerActivity.this, "");
					// Report non handled errors
					try {
						new ExceptionReport("create slotblocker", requestParams.toString(), new Exception(response.getResponse()), context);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// The dialog is dismissed only while the activity is not finishing.
				if (!isFinishing()) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Report non handled errors
				new ExceptionReport("create slotblocker", requestParams.toString(), e, context);

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new DialogHelper().createProgressDialog(remoteConfig.getString("creating_slot_blocker", "configns:firebase"), context);
		}
	}

	/**
	 * Deletes the blocker named by apptKey with a DELETE to the appointment URL plus "/" and the
	 * key. On success the local appointment is marked Cancelled and a refresh is broadcast; every
	 * outcome alert is tagged "edit".
	 */
	class DeleteAppointmentTask extends AsyncTask<String, Void, Void> {

		String responseBody = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new DialogHelper().createProgressDialog(remoteConfig.getString("deleting_appointment", "configns:firebase"), context);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(String... strings) {
			try {
				ApiRequest bookingResponse = new ApiRequest();
				bookingResponse.setUrl(GlobalVariables.createAppointmentURL(context) + "/" + apptKey);
				bookingResponse.setRequestType("DELETE");
				new ApiClient(context).execute(bookingResponse);
				responseBody = bookingResponse.getResponse();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// responseBody starts as "", so a failed request reaches the JSON parse and is
				// caught there, where the generic failure is shown as for a null body.
				if (responseBody != null) {
					JSONObject jsonObject = new JSONObject(responseBody);
					boolean appointmentSuccess = jsonObject.getBoolean("response");
					if (appointmentSuccess) {
						// The local row's status is changed to Cancelled rather than the row being
						// removed.
						new AppointmentTable(context).updateAppointmentStatus(apptKey, "Cancelled");
						new DialogHelper().showAlert(remoteConfig.getString("delete_success", "configns:firebase"), "success", SlotBlockerActivity.this, "edit");
						sendRefreshBroadcast(SlotBlockerActivity.this);
					} else {
						new DialogHelper().showAlert(remoteConfig.getString("something_went_wrong", "configns:firebase"), "failure", SlotBlockerActivity.this, "edit");
					}
				} else {
					new DialogHelper().showAlert(remoteConfig.getString("something_went_wrong", "configns:firebase"), "failure", SlotBlockerActivity.this, "edit");
				}
				if (!isFinishing()) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (!isFinishing()) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					new DialogHelper().showAlert(remoteConfig.getString("something_went_wrong", "configns:firebase"), "failure", SlotBlockerActivity.this, "edit");
				}
			}

		}
	}

	/**
	 * Saves an edited blocker with a PUT to the appointment URL using the edit-mode params keyed
	 * by apptKey; any exception returns null, which shows the generic failure.
	 */
	class UpdateSlotBlockerTask extends AsyncTask<Void, Void, ApiRequest> {
		HashMap<String, Object> requestParams;

		@Override
		protected ApiRequest doInBackground(Void... params) {
			ApiRequest bookingResponse;
			try {
				requestParams = buildSlotBlockerParams(SlotBlockerActivity.this);
				formatHelper.toJson(requestParams).toString();

				bookingResponse = new ApiRequest();
				bookingResponse.setBody(formatHelper.toJson(requestParams));
				bookingResponse.setRequestType("PUT");
				bookingResponse.setUrl(GlobalVariables.createAppointmentURL(context));
				new ApiClient(context).execute(bookingResponse);
				Log.d(logTag, "The response is : " + bookingResponse.getResponse());
			} catch (Exception e) {
				e.printStackTrace();
				bookingResponse = null;
			}
			return bookingResponse;
		}


		@Override
		protected void onPostExecute(ApiRequest response) {
			super.onPostExecute(response);
			try {
				if (response != null && response.getResponse() != null) {
					ObjectMapper mapper = new ObjectMapper();
					JsonNode node = mapper.readValue(response.getResponse(), JsonNode.class);
					HashMap<String, Object> map = mapper.readValue(response.getResponse(), HashMap.class);
					mapper.readValue(response.getResponse(), JsonNode.class).path("data");
					boolean appointmentSuccess = (Boolean) map.get("response");
					if (appointmentSuccess) {
						List<String> lAppointment = new ArrayList<>();
						// The first "appt" node is searched in the whole reply here, not only
						// under data as in the create task.
						lAppointment.add(node.findValues("appt").get(0).toString());
						AppointmentUtility poster = new AppointmentUtility();
						poster.insertAppointment(lAppointment.toString(), context, false);
						new DialogHelper().showAlert(remoteConfig.getString("blocker_updated", "configns:firebase"), "success", SlotBlockerActivity.this, "edit");
					} else {
						new DialogHelper().showAlert(remoteConfig.getString("something_went_wrong", "configns:firebase"), "failure", SlotBlockerActivity.this, "");
					}
					// The refresh is broadcast after any parsed reply.
					sendRefreshBroadcast(SlotBlockerActivity.this);
				} else {
					new DialogHelper().showAlert(remoteConfig.getString("something_went_wrong", "configns:firebase"), "failure", SlotBlockerActivity.this, "");
				}
				if (!isFinishing()) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Report non handled errors
				new ExceptionReport("update slotblocker", requestParams.toString() + " ====== Response - " + response.getResponse(), e, context);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new DialogHelper().createProgressDialog(remoteConfig.getString("updating_slot_blocker", "configns:firebase"), context);
		}

	}

	/**
	 * Fetches the chosen day's slots for staffKey, durationMinutes and apiDate through
	 * AppointmentNotifier; edit mode passes apptKey where new blockers pass the literal "noKey".
	 */
	private class FetchAvailableSlotsTask extends AsyncTask<Void, Void, HashMap<String, Object>> {

		private FetchAvailableSlotsTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Old slots are cleared and the progress dialog created only when online; offline only
			// an alert is shown, and the fetch still runs.
			if (NetworkUtils.isNetworkAvailable(context)) {
				availableSlots.clear();
				progressDialog = new DialogHelper().createProgressDialog(remoteConfig.getString("fetching_slots", "configns:firebase"), context);
			} else {
				new DialogHelper().showAlert(remoteConfig.getString("no_network", "configns:firebase"), "failure", SlotBlockerActivity.this, "");
			}
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... values) {
			HashMap<String, Object> mTimeSlotList = null;
			int duration = Integer.parseInt(durationMinutes);
			try {
				if (editMode) {
					mTimeSlotList = new AppointmentNotifier(context).fetchTimeSlots(staffKey, duration, apiDate, apptKey, false, false);
				} else {
					mTimeSlotList = new AppointmentNotifier(context).fetchTimeSlots(staffKey, duration, apiDate, "noKey", false, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mTimeSlotList;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> mTimeSlotList) {
			super.onPostExecute(mTimeSlotList);
			// A null result leaves the grid and panel as they were. If AvailableSlot is missing,
			// the cleared list stays and an empty grid is shown; a null list shows the no-slot
			// panel.
			if (mTimeSlotList != null) {
				if (mTimeSlotList.containsKey("AvailableSlot"))
					availableSlots = (ArrayList<HashMap<String, Object>>) mTimeSlotList.get("AvailableSlot");
				if (availableSlots != null) {
					timeGridView.setVisibility(View.VISIBLE);
					offHourLayout.setVisibility(View.GONE);
					timeSlotAdapter = new TimeSlotAdapter(context, availableSlots);
					timeGridView.setAdapter(timeSlotAdapter);
					// Scrolls the grid to the first slot whose offHourTiming is false; every slot
					// map needs that Boolean, since the cast fails on null.
					for (int i = 0; i < availableSlots.size(); i++) {
						if (!(Boolean) availableSlots.get(i).get("offHourTiming")) {
							timeGridView.setSelection(i);
							break;
						}
					}
				} else {
					availableSlots = new ArrayList<>();
					timeGridView.setVisibility(View.GONE);
					offHourState = "no_slot_found";
					showOffHourState();
				}
			}
			if (!SlotBlockerActivity.this.isFinishing()) {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
		}
	}

	/**
	 * Backs the find-an-opening button: the same fetch with the last flag true, after which the
	 * pickers and the date fields jump to the reply's nextAvailableDate. It is started directly,
	 * without the running check in startSlotFetch.
	 */
	private class FetchNextAvailableSlotsTask extends AsyncTask<Void, Void, HashMap<String, Object>> {

		@Override
		protected HashMap<String, Object> doInBackground(Void... values) {
			HashMap<String, Object> mTimeSlotList = null;
			int duration = Integer.parseInt(durationMinutes);
			try {
				if (editMode) {
					mTimeSlotList = new AppointmentNotifier(context).fetchTimeSlots(staffKey, duration, apiDate, apptKey, false, true);
				} else {
					mTimeSlotList = new AppointmentNotifier(context).fetchTimeSlots(staffKey, duration, apiDate, "noKey", false, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mTimeSlotList;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> mTimeSlotList) {
			super.onPostExecute(mTimeSlotList);
			if (mTimeSlotList != null) {
				if (mTimeSlotList.containsKey("AvailableSlot"))
					availableSlots = (ArrayList<HashMap<String, Object>>) mTimeSlotList.get("AvailableSlot");
				if (availableSlots != null) {
					timeGridView.setVisibility(View.VISIBLE);
					offHourLayout.setVisibility(View.GONE);
					timeSlotAdapter = new TimeSlotAdapter(context, availableSlots);
					timeGridView.setAdapter(timeSlotAdapter);
					for (int i = 0; i < availableSlots.size(); i++) {
						if (!(Boolean) availableSlots.get(i).get("offHourTiming")) {
							timeGridView.setSelection(i);
							break;
						}
					}
				} else {
					availableSlots = new ArrayList<>();
					timeGridView.setVisibility(View.GONE);
					// An empty result switches the panel to its keep-looking form.
					offHourState = "no_opening_found";
					showOffHourState();
				}
				String nextAvaliableDate = (String) mTimeSlotList.get("nextAvailableDate");
				// isAvailable must be present, as unboxing a null Boolean fails.
				boolean isNextDateAvailable = (Boolean) mTimeSlotList.get("isAvailable");
				try {
					// With nothing available and no date returned, the search date moves 14 days
					// past apiDate, so the next keep-looking press searches from two weeks later.
					// A null date throws and is caught, leaving the date fields unchanged.
					if (!isNextDateAvailable && nextAvaliableDate.equalsIgnoreCase("")) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(apiDateFormat.parse(apiDate));
						calendar.add(Calendar.DATE, 14);
						nextAvaliableDate = DateFormats.DD_MM_YYYY_FORMAT.format(calendar.getTime());
					}
					// The same dd/MM/yyyy text is parsed twice, once into a Date for the month
					// calendar and once into a LocalDate for the week strip.
					Date actualDate = DateFormats.DD_MM_YYYY_FORMAT.parse(nextAvaliableDate);
					LocalDate date = LocalDate.parse(nextAvaliableDate, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
					currentDateView.setText(monthFormat.format(actualDate));
					weekDatePicker.setSelectedDate(date);
					calendarView.setCurrentDate(actualDate);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(actualDate);
					apiDate = apiDateFormat.format(actualDate);
					selectedDateMillis = actualDate.getTime();
					displayDate = displayDateFormat.format(actualDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!SlotBlockerActivity.this.isFinishing()) {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new DialogHelper().createProgressDialog(remoteConfig.getString("fetching_slots", "configns:firebase"), context);
		}
	}

	/**
	 * Working days are a string of digits where 0 is Sunday and 6 Saturday, one below Calendar's
	 * DAY_OF_WEEK values 1 to 7. With "12345", Monday (2) tests "1" and is working, Saturday (7)
	 * tests "6" and is not. It is a substring test, so separators between digits don't change the
	 * result.
	 */
	boolean isWorkingDay(int day) {
		boolean isWorkingDay = false;
		switch (day) {
			case Calendar.SUNDAY:
				isWorkingDay = businessHours.getWorkingDays().contains("0");
				break;
			case Calendar.MONDAY:
				isWorkingDay = businessHours.getWorkingDays().contains("1");
				break;
			case Calendar.TUESDAY:
				isWorkingDay = businessHours.getWorkingDays().contains("2");
				break;
			case Calendar.WEDNESDAY:
				isWorkingDay = businessHours.getWorkingDays().contains("3");
				break;
			case Calendar.THURSDAY:
				isWorkingDay = businessHours.getWorkingDays().contains("4");
				break;
			case Calendar.FRIDAY:
				isWorkingDay = businessHours.getWorkingDays().contains("5");
				break;
			case Calendar.SATURDAY:
				isWorkingDay = businessHours.getWorkingDays().contains("6");
				break;
		}
		return isWorkingDay;
	}

	/**
	 * An empty working-days string means no working day at all; businessHours must be set first.
	 */
	boolean hasNoWorkingDays() {
		return businessHours.getWorkingDays().equalsIgnoreCase("");
	}

	/**
	 * The same test, used before searching for an opening.
	 */
	private boolean isWorkingHoursEmpty() {
		return businessHours.getWorkingDays().equalsIgnoreCase("");
	}

	/**
	 * Fills the off-hours panel for offHourState. The local actionType here is the login-access
	 * pref and shadows the field. The manage-settings link is shown for ADMIN, STAFF_ADMIN, or
	 * STAFF whose parsed scope contains WORKHOURS_BREAK_ACCESS, in the two non-working states
	 * only, and hidden in the two no-slot states.
	 */
	void showOffHourState() {
		final String actionType = prefs.getString("lLoginAccess", "");
		String docScope = NetworkUtils.parseScope(prefs.getString("scope", ""));
		offHourLayout.setVisibility(View.VISIBLE);
		if (offHourState.equalsIgnoreCase("all_days_nonworking")) {
			offHourHeaderView.setText(remoteConfig.getString("non_working_hours", "configns:firebase"));
			offHourDescView.setText(remoteConfig.getString("non_working_hours_info", "configns:firebase"));
			if (actionType.equalsIgnoreCase("ADMIN") || actionType.equalsIgnoreCase("STAFF_ADMIN") || (actionType.equalsIgnoreCase("STAFF") && docScope.contains("WORKHOURS_BREAK_ACCESS"))) {
				manageSettingsView.setVisibility(View.VISIBLE);
			}
			findOpeningButton.setText(remoteConfig.getString("find_an_opening", "configns:firebase"));
			noSlotImage.setImageResource(R.drawable.ic_nonworkinghour_placeholder);
		} else if (offHourState.equalsIgnoreCase("non_working_hour")) {
			offHourHeaderView.setText(remoteConfig.getString("non_working_hours", "configns:firebase"));
			if (actionType.equalsIgnoreCase("ADMIN") || actionType.equalsIgnoreCase("STAFF_ADMIN") || (actionType.equalsIgnoreCase("STAFF") && docScope.contains("WORKHOURS_BREAK_ACCESS"))) {
				manageSettingsView.setVisibility(View.VISIBLE);
			}
			// Receptionists and scoped staff get a description about their access instead of the
			// general one.
			if (actionType.equalsIgnoreCase("RECEPTIONIST")
					|| (actionType.equalsIgnoreCase("STAFF") && docScope.contains("WORKHOURS_BREAK_ACCESS")))
				offHourDescView.setText(remoteConfig.getString("off_hour_desc_reception_staff_access", "configns:firebase"));
			else
				offHourDescView.setText(remoteConfig.getString("non_working_hours_info", "configns:firebase"));
			findOpeningButton.setText(remoteConfig.getString("find_an_opening", "configns:firebase"));
			noSlotImage.setImageResource(R.drawable.ic_nonworkinghour_placeholder);
		} else if (offHourState.equalsIgnoreCase("no_slot_found")) {
			offHourHeaderView.setText(remoteConfig.getString("no_slots_available", "configns:firebase"));
			offHourDescView.setText(remoteConfig.getString("no_slots_available_info", "configns:firebase"));
			manageSettingsView.setVisibility(View.GONE);
			findOpeningButton.setText(remoteConfig.getString("find_an_opening", "configns:firebase"));
			noSlotImage.setImageResource(R.drawable.ic_noslot_placeholder);
		} else if (offHourState.equalsIgnoreCase("no_opening_found")) {
			// The keep-looking state relabels the button, so a further press runs another
			// next-available search from the moved date.
			offHourHeaderView.setText(remoteConfig.getString("continue_searching", "configns:firebase"));
			offHourDescView.setText(remoteConfig.getString("no_opening_found_info", "configns:firebase"));
			manageSettingsView.setVisibility(View.GONE);
			findOpeningButton.setText(remoteConfig.getString("keep_looking", "configns:firebase"));
			noSlotImage.setImageResource(R.drawable.ic_slot_continue_placeholder);
		}
	}

	/**
	 * Needs network; otherwise only the alert is shown and the stored date is unchanged. The three
	 * date fields are set before startSlotFetch reads them.
	 */
	void selectDate(Date date) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			selectedDateMillis = date.getTime();
			apiDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(date);
			displayDate = displayDateFormat.format(date);
			startSlotFetch();
			currentDateView.setText(monthFormat.format(date));
		} else {
			new DialogHelper().showAlert(remoteConfig.getString("no_network", "configns:firebase"), "failure", SlotBlockerActivity.this, "");
		}
	}

	/**
	 * All header labels are reset to one colour, then the working-day string and off-hours flag go
	 * to the week strip and month calendar; an empty or missing string leaves the pickers as they
	 * were.
	 */
	private void updateWorkingDays() {
		mondayLabel.setTextColor(ContextCompat.getColor(context, R.color.text_color18));
		tuesdayLabel.setTextColor(ContextCompat.getColor(context, R.color.text_color18));
		wednesdayLabel.setTextColor(ContextCompat.getColor(context, R.color.text_color18));
		thursdayLabel.setTextColor(ContextCompat.getColor(context, R.color.text_color18));
		fridayLabel.setTextColor(ContextCompat.getColor(context, R.color.text_color18));
		saturdayLabel.setTextColor(ContextCompat.getColor(context, R.color.text_color18));
		sundayLabel.setTextColor(ContextCompat.getColor(context, R.color.text_color18));
		businessHours.getWorkingDays();
		BusinessHoursJDO jdo = businessHours;
		if (jdo != null && jdo.getWorkingDays() != null && !businessHours.getWorkingDays().equalsIgnoreCase("")) {
			weekDatePicker.setWorkingDays(businessHours.getWorkingDays(), UserSession.getInstance(context).isOffHoursAllowed());
			calendarView.setWorkingDays(businessHours.getWorkingDays(), UserSession.getInstance(context).isOffHoursAllowed());
		}
	}

	/**
	 * The first call builds the adapter over filteredResources and later calls only notify it, so
	 * that list object must stay the same one. The search box shows only above 8 staff: 8 hides
	 * it, 9 shows it. An empty filter result swaps the list for the no-results text.
	 */
	void updateStaffList() {
		if (resourceAdapter == null) {
			resourceAdapter = new ResourceAdaptar(context, R.layout.select_resource_row, filteredResources);
			staffListView.setAdapter(resourceAdapter);
		} else {
			resourceAdapter.notifyDataSetChanged();
			staffNotAvailableView.setText(remoteConfig.getString("no_results_found", "configns:firebase"));
		}
		if (resources.size() <= 8) {
			staffSearchLayout.setVisibility(View.GONE);
		} else {
			staffSearchLayout.setVisibility(View.VISIBLE);
		}
		if (filteredResources.size() > 0) {
			staffNotAvailableView.setVisibility(View.GONE);
			staffListView.setVisibility(View.VISIBLE);
		} else {
			staffNotAvailableView.setVisibility(View.VISIBLE);
			staffListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns the activity's choices into the request map. The start is parsed from apiDate plus
	 * startTime in the default time zone, and the end adds the duration, 30 minutes being
	 * 1,800,000 ms. Edit mode sends a short map keyed by apptKey; create sends the full set only
	 * when a company key is stored, else an empty map. Any exception returns null.
	 */
	static HashMap<String, Object> buildSlotBlockerParams(SlotBlockerActivity context) {
		HashMap<String, Object> requestParams = new HashMap<>();
		try {
			long startTimeLong = new Date(context.apiDate + " " + context.startTime).getTime();
			long endTimeLong = Integer.parseInt(context.durationMinutes) * 60 * 1000 + startTimeLong;
			SimpleDateFormat timeClock = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
			// E.g. 11:00 PM plus 60 minutes formats as 12:00 AM, and taking off 60,000 ms gives
			// 11:59 PM.
			if (timeClock.format(endTimeLong).equalsIgnoreCase("12:00 AM")) //For slots ending at midnight, endtime is 23:59
				endTimeLong = endTimeLong - 60 * 1000;

			if (context.editMode) {
				String companyKey = PreferenceHelper.getPreferences(context.context).getString("SetmoreCompanyKey", "");
				requestParams.put("key", context.apptKey);
				requestParams.put("CUID", companyKey);
				requestParams.put("resourceKey", context.staffKey);
				requestParams.put("serviceKey", "slotBlocker");
				requestParams.put("customerKey", "slotBlocker");
				String comment = "";
				if (!context.commentText.getText().toString().equals(context.remoteConfig.getString("add_note", "configns:firebase")))
					comment = context.commentText.getText().toString().trim();
				requestParams.put("Comments", comment);
				requestParams.put("startDate", new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(startTimeLong));
				// AptStartDate/AptEndDate use 24-hour "HH" in the default time zone with " GMT"
				// appended, while the create-only From_date/To_date below are formatted in GMT.
				requestParams.put("AptStartDate", new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss", Locale.ENGLISH).format(startTimeLong) + " GMT");
				requestParams.put("AptEndDate", new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss", Locale.ENGLISH).format(endTimeLong) + " GMT");
			} else {
				String companyKey = PreferenceHelper.getPreferences(context.context).getString("SetmoreCompanyKey", "");
				if (!companyKey.equals("")) {
					Date createdDate = new Date();
					Calendar cal = Calendar.getInstance();
					cal.setTime(new Date(context.apiDate + " " + context.startTime));
					// New keys are "sb" plus the first 16 hex digits of a random UUID with its
					// dashes removed, 18 characters in all.
					requestParams.put("key", "sb" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
					requestParams.put("CUID", companyKey);
					requestParams.put("resourceKey", context.staffKey);
					requestParams.put("serviceKey", "slotBlocker");
					requestParams.put("customerKey", "slotBlocker");
					SimpleDateFormat gmtFormat = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss", Locale.ENGLISH);
					gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					// gmtFormat prints the instant in GMT, so a local 09:30 in a zone two hours
					// ahead of GMT prints as 07:30.
					requestParams.put("From_date", gmtFormat.format(startTimeLong) + " GMT");
					requestParams.put("To_date", gmtFormat.format(endTimeLong) + " GMT");
					requestParams.put("createdDate", gmtFormat.format(createdDate) + " GMT");
					requestParams.put("CreatedDateLong", createdDate.getTime());
					Date date = new Date(context.apiDate + " " + context.startTime);
					requestParams.put("startDate", new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(date.getTime()));
					requestParams.put("endDate", "");
					// Start and end are also sent as minutes after midnight, e.g. 9:30 AM is 570;
					// an end at midnight reads 0 and is sent as 1439.
					requestParams.put("startTime", cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE));
					cal.setTime(new Date(context.apiDate + " " + context.endTime.trim()));
					int endTime = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
					if (endTime == 0) {
						requestParams.put("endTime", 23 * 60 + 59);
					} else {
						requestParams.put("endTime", endTime);
					}
					requestParams.put("StartTimeLong", startTimeLong);
					requestParams.put("EndTimeLong", endTimeLong);
					String comment = "";
					if (!context.commentText.getText().toString().equals(context.remoteConfig.getString("add_note", "configns:firebase")))
						comment = context.commentText.getText().toString().trim();
					requestParams.put("Comments", comment);
					requestParams.put("status", "confirmed");
					requestParams.put("appointmentStatus", "Active");
					requestParams.put("apptflag", "add");

					requestParams.put("AptStartDate", new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss", Locale.ENGLISH).format(startTimeLong) + " GMT");
					requestParams.put("AptEndDate", new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss", Locale.ENGLISH).format(endTimeLong) + " GMT");

					// Local wall-clock text in the default time zone, with no zone suffix.
					requestParams.put("apptStartTimeStr", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH).format(startTimeLong));
					requestParams.put("apptEndTimeStr", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH).format(endTimeLong));
					requestParams.put("deviceToken", GlobalVariables.getDeviceUniqueID(context.context));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			requestParams = null;
		}
		return requestParams;
	}

	/**
	 * Fills the review screen from launch extras for an existing blocker; startTime and endTime
	 * arrive as minutes after midnight in text. The whole body is one try block, so a missing or
	 * non-numeric extra stops it part way.
	 */
	private void loadExistingBlocker() {
		try {
			nextButton.setVisibility(View.VISIBLE);
			nextButton.setText(remoteConfig.getString("delete", "configns:firebase"));
			headerText.setText(remoteConfig.getString("slot_blocker_detail", "configns:firebase"));
			subHeaderText.setVisibility(View.GONE);
			nextButton.setTag("true");
			currentStep = "create";
			nextButton.setTextColor(ContextCompat.getColorStateList(context, R.color.white));
			closeButton.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.back_arrow_white));

			apptKey = launchIntent.getStringExtra("apptKey");
			startTime = launchIntent.getStringExtra("startTime");
			endTime = launchIntent.getStringExtra("endTime");
			staffKey = launchIntent.getStringExtra("staffkey");
			startTimeLong = launchIntent.getStringExtra("startTimeLong");
			endTimeLong = launchIntent.getStringExtra("endTimeLong");
			long startDateLong = launchIntent.getLongExtra("lApptDate", new Date().getTime());
			launchIntent.getLongExtra("lApptDate", new Date().getTime());

			headerDate = DateFormats.dateFormatShort.format(startDateLong);
			displayDate = displayDateFormat.format(startDateLong);
			apiDate = apiDateFormat.format(startDateLong);
			staffName = new ResourceTable(context).getContactNameByKey(staffKey);
			businessHours = businessHoursStore.get(staffKey);
			// An end of "0" is midnight, so the duration runs to 1440: a start of 1320 (10:00 PM)
			// gives 120 minutes. Otherwise it is end minus start, e.g. 600 - 540 = 60.
			if (endTime.equalsIgnoreCase("0")) {
				durationMinutes = String.valueOf(24 * 60 - Integer.parseInt(startTime));
			} else {
				durationMinutes = String.valueOf(Integer.parseInt(endTime) - Integer.parseInt(startTime));
			}
			startTime = CommonUtilities.convertMinToTime(Integer.parseInt(startTime));
			// Ends beyond a day wrap for display, so 1500 becomes 60, one hour past midnight; a
			// midnight end then shows as 11:59 PM, matching the slot strings.
			endTime = CommonUtilities.convertMinToTime(Integer.parseInt(endTime) > 24 * 60 ? Integer.parseInt(endTime) % (24 * 60) : Integer.parseInt(endTime));
			if (endTime.equalsIgnoreCase("12:00 AM"))
				endTime = "11:59 PM";
			// External calendar events with empty notes hide the note row; apptnotes must be
			// present because equals is called on it.
			if (launchIntent.getStringExtra("apptcustomerkey").equalsIgnoreCase("googleEventCustomerKey")
					|| launchIntent.getStringExtra("apptcustomerkey").equalsIgnoreCase("office365EventCustomerKey")
					|| launchIntent.getStringExtra("apptcustomerkey").equalsIgnoreCase("outlookEventCustomerKey")) {
				if (getIntent().getStringExtra("apptnotes").equals(""))
					commentLayout.setVisibility(View.GONE);
			}
			// Beyond 1440 minutes the multiday layout with start and end dates replaces the
			// single-day row.
			if (Integer.valueOf(durationMinutes) > 24 * 60) {
				//showMultidayLayout
				singleDayLayout.setVisibility(View.GONE);
				multidayLayout.setVisibility(View.VISIBLE);
			} else {
				//Show duration view
				singleDayLayout.setVisibility(View.VISIBLE);
				multidayLayout.setVisibility(View.GONE);
			}
			String notes = StringEscapeUtils.unescapeHtml4(getIntent().getStringExtra("apptnotes").equals("") ? remoteConfig.getString("add_note", "configns:firebase") : getIntent().getStringExtra("apptnotes"));
			commentText.setText(notes);
			startTimeTextView.setText(startTime);
			endTimeTextView.setText(endTime + " (" + NetworkUtils.formatDuration(Integer.parseInt(durationMinutes)) + ")");
			durationInput.setText(durationMinutes);
			durationText.setText(NetworkUtils.formatDuration(Integer.parseInt(durationMinutes)));
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(startDateLong);
			calendar.add(Calendar.MINUTE, Integer.parseInt(launchIntent.getStringExtra("startTime")));
			calendar.add(Calendar.MINUTE, Integer.valueOf(durationMinutes));

			dateView.setText(headerDate);

			// The multiday labels come from the epoch-millisecond extras, which must parse as
			// long.
			startDateView.setText(DateFormats.dateFormatShort.format(new Date(Long.parseLong(startTimeLong))));
			endDateView.setText(DateFormats.dateFormatShort.format(new Date(Long.parseLong(endTimeLong))));
			startTimeView.setText(startTime);
			endTimeView.setText(endTime);
			// This duration text uses the raw extras, without the midnight rule applied above.
			durationView.setText("Duration: " + NetworkUtils.formatMinutes(Integer.parseInt(launchIntent.getStringExtra("endTime")) - Integer.parseInt(launchIntent.getStringExtra("startTime"))));
			staffTextView.setText(StringEscapeUtils.unescapeHtml4(staffName));

			selectTimeLayout.setVisibility(View.INVISIBLE);
			durationLayout.setVisibility(View.GONE);
			createLayout.setVerticalGravity(View.VISIBLE);
			selectStaffLayout.setVisibility(View.GONE);

			dateTimeForwardIcon.setVisibility(View.GONE);
			createLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The launch endTime extra as clock text, converted the same way as in loadExistingBlocker.
	 */
	private String launchEndClockTime() {
		// E.g. an extra of "1500" wraps to 60 before conversion, the same reduction
		// loadExistingBlocker applies.
		int endMinutes = Integer.parseInt(launchIntent.getStringExtra("endTime"));
		String clockTime = CommonUtilities.convertMinToTime(endMinutes > 24 * 60 ? endMinutes % (24 * 60) : endMinutes);
		return clockTime.equalsIgnoreCase("12:00 AM") ? "11:59 PM" : clockTime;
	}

	/**
	 * Notifies receivers of this local broadcast action with refreshWholeView false; the activity
	 * is taken only to reach its context field.
	 */
	static void sendRefreshBroadcast(SlotBlockerActivity context) {
		Intent refreshIntent = new Intent();
		refreshIntent.setAction("com.braledor.AppointmentContentRefresh");
		refreshIntent.putExtra("refreshWholeView", false);
		LocalBroadcastManager.getInstance(context.context).sendBroadcast(refreshIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackNavigation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With no working days the user gets an alert of type working_hour instead of a search.
	 */
	public void onFindOpeningClick(View view) {
		if (isWorkingHoursEmpty()) {
			new DialogHelper().showAlert(remoteConfig.getString("update_hour_for_opening", "configns:firebase"), "working_hour", this, "");
		} else {
			new SlotBlockerActivity.FetchNextAvailableSlotsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onDurationPicked(int newSelectedHour, int newSelectedMinute) {
		int mins = newSelectedHour * 60 + newSelectedMinute;
		durationInput.setText(String.valueOf(mins));
		durationText.setText(NetworkUtils.formatDuration(mins));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == COMMENT_REQUEST_CODE) {
				// The placeholder counts as an empty note, so a note returned unchanged does not
				// mark the edit as changed.
				String shownComment = commentText.getText().toString().equals(remoteConfig.getString("add_note", "configns:firebase")) ? "" : commentText.getText().toString();
				if (editMode && !data.getExtras().getString("comment", "").equals(shownComment)) {
					currentStep = "create";
					nextButton.setText(remoteConfig.getString("save", "configns:firebase"));
					hasChanges = true;
					// The new note is written into the launch intent's apptnotes extra as well as
					// shown on screen.
					getIntent().putExtra("apptnotes", data.getExtras().getString("comment", ""));
				}
				// An empty note or the placeholder text shows the placeholder; anything else is
				// shown formatted and trimmed.
				commentText.setText(!data.getStringExtra("comment").equalsIgnoreCase("") && !data.getStringExtra("comment").equals(remoteConfig.getString("add_note", "configns:firebase")) ? NetworkUtils.formatText(data.getStringExtra("comment")).toString().trim() : remoteConfig.getString("add_note", "configns:firebase"));
			} else if (requestCode == 1002) {
				// Request 1002 reloads the selected staff's hours, recolours the working days and
				// refetches slots; selectedResource must be non-null.
				businessHours = businessHoursStore.get(selectedResource.get("resourceKey").toString());
				updateWorkingDays();
				startSlotFetch();
			}
		}
	}

	//To show the Appointment calendar while processing the request
	class CustomerPageLoadTask extends AsyncTask<String, Void, Boolean> {

		HashMap<String, Object> responseMap, customerPageMap;
		CustomerPageJDO customerPage;
		Boolean dataProcessStatus;

		CustomerPageLoadTask() {

		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Sends the stored customer page back as a PUT with openAppoint set to "open" and each
			// list field serialized to JSON text first, then saves the returned customerPage node
			// locally when the reply's response is true. dataProcessStatus stays null if anything
			// throws before it is set.
			try {
				customerPage = new CustomerPageDao(context).getCustomerPage();

				//Load Customer Page
				HashMap<String, Object> requestParams1 = new CustomerPageTable(context).getCompanyPage();
				requestParams1.put("openAppoint", "open");
				requestParams1.put("requiredFields", NetworkUtils.toJson(customerPage.getRequiredFields()));
				requestParams1.put("additionalFields", NetworkUtils.toJson(customerPage.getAdditionalFields()));
				requestParams1.put("showLabel", NetworkUtils.toJson(customerPage.getShowLabel()));
				requestParams1.put("resourcesInOrder", NetworkUtils.toJson(customerPage.getResourcesInOrder()));
				requestParams1.put("customisedLabels", NetworkUtils.toJson(customerPage.getCustomisedLabels()));
				requestParams1.put("requiredContactFields", NetworkUtils.toJson(customerPage.getRequiredContactFields()));
				requestParams1.put("disabledTabs", NetworkUtils.toJson(customerPage.getDisabledTabs()));
				requestParams1.put("customCheckbox", NetworkUtils.toJson(customerPage.getCustomCheckbox()));
				requestParams1.put("customerNotes", customerPage.getCustomerNotes());
				//Add device token for notifications
				requestParams1.put("deviceToken", GlobalVariables.getDeviceUniqueID(context));
				//Add Double booking value
				requestParams1.put("isDoubleBooking", Boolean.parseBoolean(customerPage.getDoubleBooking()));

				ObjectMapper mapper1 = new ObjectMapper();
				StringWriter writer1 = new StringWriter();
				mapper1.writeValue(writer1, requestParams1);
				ApiRequest bookingRequest = new ApiRequest();
				bookingRequest.setBody(writer1.toString());
				bookingRequest.setUrl(GlobalVariables.getCustomerPageUpdateUrl(context));
				bookingRequest.setRequestType("PUT");
				String bookingResponse = new ApiClient(context).execute(bookingRequest).getResponse();
				JsonNode node = mapper1.readValue(bookingResponse, JsonNode.class);
				String loadCustomerPage = node.findValues("customerPage").get(0).toString();
				responseMap = mapper1.readValue(bookingResponse, HashMap.class);
				customerPageMap = mapper1.readValue(loadCustomerPage, HashMap.class);
				// A reply without a response field counts as false.
				boolean responseStatus = responseMap.containsKey("response") ? Boolean.valueOf(responseMap.get("response").toString()) : false;
				dataProcessStatus = responseStatus;
				if (responseStatus) {
					CustomerPageWriter helper = new CustomerPageWriter(context);
					helper.save(loadCustomerPage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dataProcessStatus;
		}

		/**
		 * After the dialog closes, a customer-page local broadcast goes out, and the stored date
		 * passes the same working-day gate as the date handlers before a slot fetch.
		 */
		@Override
		protected void onPostExecute(final Boolean success) {
			try {
				if (customerPageMap != null && "open".equalsIgnoreCase((String) customerPageMap.get("openAppoint"))) {
					new CreateNewUtility();
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Intent firedIntent = new Intent("com.braledor.CustomerPage");
				LocalBroadcastManager.getInstance(context).sendBroadcast(firedIntent);
				try {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(apiDateFormat.parse(apiDate));
					if (hasNoWorkingDays()) {
						offHourState = "all_days_nonworking";
						showOffHourState();
					} else if (!UserSession.getInstance(context).isOffHoursAllowed() && !isWorkingDay(calendar.get(Calendar.DAY_OF_WEEK))) {
						offHourState = "non_working_hour";
						showOffHourState();
					} else {
						offHourLayout.setVisibility(View.GONE);
						SlotBlockerActivity.this.startSlotFetch();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			// Any dialog still showing is closed first because progressDialog is about to be
			// replaced.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = new DialogHelper().createProgressDialog(SlotBlockerActivity.this.remoteConfig.getString("processing", "configns:firebase"), context);
			progressDialog.show();
		}
	}
}
