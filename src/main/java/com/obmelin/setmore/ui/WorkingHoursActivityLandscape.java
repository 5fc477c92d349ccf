/*
 * Edits a seven-day schedule of opening hours, either for the business (actionType "Company",
 * which adds a time zone row) or for one person, and also serves as a sign-up step when the
 * "signup" extra is set. A presenter loads the days into onHoursLoaded and populateHours, which
 * fill the rows and the per-day minute fields. Switches, time picks and text watchers then feed
 * checkForChanges, which compares every row with the loaded copy and drives the save button and
 * the persisted "hourUnsaved" flag. buildRequestBody serializes the switches and minute fields as
 * JSON, and onSaveResult either confirms in place or, during sign-up, registers the user and moves
 * on. Back handling reads "hourUnsaved" to choose between leaving at once and asking before
 * discarding.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.obmelin.setmore.ApplicationContext;
import com.obmelin.setmore.R;
import com.obmelin.setmore.notification.fcm.RegistrationIntentService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.TimePickerJDO;
import com.braledor.library.jdo.TimeZoneJDO;
import com.smartlook.sdk.smartlook.Smartlook;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import listeners.TimePickerCallback;
import listeners.DialogCancelClickListener;
import listeners.StayOnScreenClickListener;
import config.RemoteConfigHolder;
import dao.TimeZoneDao;
import dialogs.DialogHelper;
import text.StringFormatter;
import listeners.FridayCheckedListener;
import listeners.HoursBinder;
import listeners.MondayCheckedListener;
import listeners.SaturdayCheckedListener;
import listeners.SundayCheckedListener;
import listeners.ThursdayCheckedListener;
import listeners.TuesdayCheckedListener;
import listeners.WednesdayCheckedListener;
import format.NameFormatter;
import presenters.WorkingHoursPresenter;
import utils.JobIds;
import util.NetworkUtils;
import utils.PreferenceStore;
import session.UserSession;
import views.WorkingHoursView;

/**
 * Implements both the time picker callback (onTimeSelected) and the presenter's view interface.
 * Each day has a start text, an end text, a switch, a row layout and a label, and days are indexed
 * 0 for Sunday through 6 for Saturday in hours, originalHours and setDayOpen.
 */
public class WorkingHoursActivityLandscape extends BaseActivity implements TimePickerCallback, WorkingHoursView{
	/**
	 * Self reference used as the Context for preferences, DAOs and dialogs, and reached by the
	 * static handlers through their screen parameter.
	 */
	WorkingHoursActivityLandscape activity;
	/**
	 * Remote Config instance from RemoteConfigHolder; every visible label and message is read from
	 * it by key.
	 */
	FirebaseRemoteConfig localizer;
	/**
	 * Writer for values such as "timeZone", "timeZoneId" and the saved hours; reads go through
	 * preferences.
	 */
	PreferenceStore userPrefs;
	/**
	 * Set by showLoading and dismissed by hideLoading, only while it is showing.
	 */
	Dialog progressDialog;

	/**
	 * The "actionType" extra. "Company" shows the time zone row and business wording, and any
	 * other value shows the person's name instead; it must be present, since several checks call
	 * equals on it.
	 */
	String actionType;
	/**
	 * The "lKey" extra, passed unchanged to presenter.load.
	 */
	String extraKey;
	/**
	 * Request code for the time zone picker; onActivityResult reacts only to this code together
	 * with RESULT_OK.
	 */
	int timezoneRequestCode = 1001;
	/**
	 * Set by applyBreakChoice from the chosen radio position and then passed to the presenter.
	 */
	boolean breakEnabled = false;
	/**
	 * The "signup" extra. During sign-up the save button is always enabled and labelled skip or
	 * next, and a finished save leads on to the next screen.
	 */
	boolean isSignUp = false;
	/**
	 * Open state of each day as loaded, set through setDayOpen; checkForChanges counts a switch
	 * that disagrees with its flag as a change.
	 */
	boolean sundayOpen = false, mondayOpen = false, tuesdayOpen = false, wednesdayOpen = false, thursdayOpen = false, fridayOpen = false, saturdayOpen = false;
	/**
	 * hideCloseButton hides the back button during sign-up and makes the hardware back key ask
	 * first. hasChanges and timeZoneChanged together decide whether updateSaveButtonText may
	 * restore the skip label.
	 */
	boolean hideCloseButton = false, hasChanges = false, timeZoneChanged = false;
	TextView nameText, mondayStartText, mondayEndText, tuesdayStartText, tuesdayEndText, wednesdayStartText,  wednesdayEndText, thursdayStartText, thursdayEndText, fridayStartText,  fridayEndText, saturdayStartText, saturdayEndText, titleText;
	TextView sundayStartText,  sundayEndText, mondayLabel, tuesdayLabel, wednesdayLabel, thursdayLabel, fridayLabel, saturdayLabel, sundayLabel, timezoneLabel;
	SwitchCompat sundaySwitch, mondaySwitch, tuesdaySwitch, wednesdaySwitch, thursdaySwitch, fridaySwitch, saturdaySwitch;
	RelativeLayout timezoneLayout, mondayLayout, tuesdayLayout, wednesdayLayout, thursdayLayout, fridayLayout, saturdayLayout, sundayLayout;
	TextView timezoneText;

	/**
	 * Time zone text as shown once onCreate has filled it; later text is compared with this value
	 * to set timeZoneChanged.
	 */
	String originalTimeZone;
	/**
	 * loginAccess comes from "lLoginAccess" with "STAFF" as the default. For STAFF or
	 * RECEPTIONIST, accessScope holds the parsed "scope", which populateHours searches for
	 * WORKHOURS_BREAK_ACCESS.
	 */
	String loginAccess, accessScope;
	String timeZoneShortName = "";
	/**
	 * Day maps in use, keyed "starttime", "endtime" and "open_closed"; replaced by onHoursLoaded
	 * and written back by collectHours. Both lists need seven entries, since each day is read by
	 * index.
	 */
	ArrayList<HashMap<String, Object>> hours = new ArrayList<>();
	/**
	 * Snapshot list from onHoursLoaded that checkForChanges compares against; an empty list makes
	 * that check stop early.
	 */
	ArrayList<HashMap<String, Object>> originalHours = new ArrayList<>();
	/**
	 * Indexes of the open days, appended by populateHours in order; with Sunday, Monday and Friday
	 * open it becomes "015". The shown code only appends to it and never clears it.
	 */
	String openDays = "";
	AppCompatImageView backButton;
	TextView saveButton;
	LinearLayout contentLayout;
	WorkingHoursPresenter presenter;

	/**
	 * Defaults are minutes after midnight: 480 = 8 × 60 is 08:00 and 1020 = 17 × 60 is 17:00. They
	 * are set to the loaded hours by populateHours and to a picked time by the picker, and are what
	 * buildRequestBody sends.
	 */
	int mondayStartMinutes = 480, mondayEndMinutes = 1020,
			tuesdayStartMinutes = 480, tuesdayEndMinutes = 1020,
			wednesdayStartMinutes = 480, wednesdayEndMinutes = 1020,
			thursdayStartMinutes = 480, thursdayEndMinutes = 1020,
			fridayStartMinutes = 480, fridayEndMinutes = 1020,
			saturdayStartMinutes = 480, saturdayEndMinutes = 1020,
			sundayStartMinutes = 480, sundayEndMinutes = 1020;


	/**
	 * Shared preferences read for the role, the scope, the time zone, the company key and the
	 * "hourUnsaved" flag.
	 */
	SharedPreferences preferences;

	// Confirmation of the "quit without saving" dialog.
	public static void confirmDiscard(WorkingHoursActivityLandscape screen, Dialog dialog) {
		dialog.dismiss();
		// In sign-up with the close button hidden, only closeScreen runs: no flags are cleared and
		// no result is set. Otherwise "breakUnsaved" and "hourUnsaved" are both reset, so later
		// checks of these flags see nothing pending, and the screen ends as cancelled.
		if (screen.isSignUp && screen.hideCloseButton) {
			new DialogHelper().closeScreen(screen);
		} else {
			new PreferenceStore(screen.activity).put("breakUnsaved", false);
			new PreferenceStore(screen.activity).put("hourUnsaved", false);
			screen.setResult(RESULT_CANCELED);
			screen.finish();
			new DialogHelper().closeScreen(screen);
		}
	}

	/**
	 * Maps the checked radio button to its position in the group. Position 0 turns breaks off and
	 * position 1 turns them on; any other position, such as -1 when no child matches the checked
	 * id, leaves breakEnabled as it was. The dialog is dismissed first, and the presenter always
	 * receives the current value, whether it changed or not.
	 */
	public static void applyBreakChoice(WorkingHoursActivityLandscape screen, RadioGroup group, Dialog dialog) {
		int index = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
		if (index == 0) {
			screen.breakEnabled = false;
		} else if (index == 1) {
			screen.breakEnabled = true;
		}
		dialog.dismiss();
		screen.presenter.applyBreakSetting(screen.breakEnabled, screen.isSignUp, null);
	}

	// Day switch handlers: enable or dim the day's row, then re-evaluate changes.
	public static void onMondayToggled(WorkingHoursActivityLandscape screen) {
		// Alpha 0.5 marks the row as closed, and unclickable texts keep taps from reaching the
		// time listeners. The open flag from setDayOpen is left alone, so checkForChanges sees the
		// switch differ from the loaded state.
		if (screen.mondaySwitch.isChecked()) {
			screen.mondayLayout.setAlpha(1.0f);
			screen.mondayStartText.setClickable(true);
			screen.mondayEndText.setClickable(true);
		} else {
			screen.mondayLayout.setAlpha(0.5f);
			screen.mondayStartText.setClickable(false);
			screen.mondayEndText.setClickable(false);
		}
		screen.checkForChanges();
	}

	public static void onFridayToggled(WorkingHoursActivityLandscape screen) {
		// Friday counterpart of onMondayToggled, applied to the Friday row and texts.
		if (screen.fridaySwitch.isChecked()) {
			screen.fridayLayout.setAlpha(1.0f);
			screen.fridayStartText.setClickable(true);
			screen.fridayEndText.setClickable(true);
		} else {
			screen.fridayLayout.setAlpha(0.5f);
			screen.fridayStartText.setClickable(false);
			screen.fridayEndText.setClickable(false);
		}
		screen.checkForChanges();
	}

	/**
	 * Handles the on-screen back button. Outside sign-up it leaves at once with RESULT_CANCELED
	 * when "hourUnsaved" is false; otherwise it asks, with wording chosen by actionType. In
	 * sign-up it never asks and returns RESULT_OK with the stored "timeZone" short name under both
	 * extras. It does not check hideCloseButton, because that flag hides this button.
	 */
	public static void onBackTapped(WorkingHoursActivityLandscape screen) {
		boolean unSaved = screen.preferences.getBoolean("hourUnsaved", false);
		if (!screen.isSignUp) {
			if (!unSaved) {
				screen.setResult(RESULT_CANCELED);
				screen.finish();
				new DialogHelper().closeScreen(screen);
			} else if (screen.actionType.equalsIgnoreCase("Company")) {
				screen.showConfirmDialog(screen.localizer.getString("business_quit_without_save"), screen.localizer.getString("no"), screen.localizer.getString("yes"));
			} else {
				screen.showConfirmDialog(screen.localizer.getString("quit_without_save_workinghour"), screen.localizer.getString("no"),
						screen.localizer.getString("yes"));
			}
		} else {
			Intent intent = new Intent();
			String timezoneString = screen.preferences.getString("timeZone", "");
			intent.putExtra("timezoneselected", timezoneString);
			intent.putExtra("timezone", timezoneString);
			screen.setResult(RESULT_OK, intent);
			new DialogHelper().closeScreen(screen);
		}
	}

	public static void onWednesdayToggled(WorkingHoursActivityLandscape screen) {
		// Wednesday counterpart of onMondayToggled.
		if (screen.wednesdaySwitch.isChecked()) {
			screen.wednesdayLayout.setAlpha(1.0f);
			screen.wednesdayStartText.setClickable(true);
			screen.wednesdayEndText.setClickable(true);
		} else {
			screen.wednesdayLayout.setAlpha(0.5f);
			screen.wednesdayStartText.setClickable(false);
			screen.wednesdayEndText.setClickable(false);
		}
		screen.checkForChanges();
	}

	public static void onTuesdayToggled(WorkingHoursActivityLandscape screen) {
		// Tuesday counterpart of onMondayToggled.
		if (screen.tuesdaySwitch.isChecked()) {
			screen.tuesdayLayout.setAlpha(1.0f);
			screen.tuesdayStartText.setClickable(true);
			screen.tuesdayEndText.setClickable(true);
		} else {
			screen.tuesdayLayout.setAlpha(0.5f);
			screen.tuesdayStartText.setClickable(false);
			screen.tuesdayEndText.setClickable(false);
		}
		screen.checkForChanges();
	}

	public static void onSundayToggled(WorkingHoursActivityLandscape screen) {
		// Sunday counterpart of onMondayToggled; Sunday is index 0 in hours and setDayOpen.
		if (screen.sundaySwitch.isChecked()) {
			screen.sundayLayout.setAlpha(1.0f);
			screen.sundayStartText.setClickable(true);
			screen.sundayEndText.setClickable(true);
		} else {
			screen.sundayLayout.setAlpha(0.5f);
			screen.sundayStartText.setClickable(false);
			screen.sundayEndText.setClickable(false);
		}
		screen.checkForChanges();
	}

	public static void onSaturdayToggled(WorkingHoursActivityLandscape screen) {
		// Saturday counterpart of onMondayToggled; Saturday is index 6 in hours and setDayOpen.
		if (screen.saturdaySwitch.isChecked()) {
			screen.saturdayLayout.setAlpha(1.0f);
			screen.saturdayStartText.setClickable(true);
			screen.saturdayEndText.setClickable(true);
		} else {
			screen.saturdayLayout.setAlpha(0.5f);
			screen.saturdayStartText.setClickable(false);
			screen.saturdayEndText.setClickable(false);
		}
		screen.checkForChanges();
	}

	public static void onThursdayToggled(WorkingHoursActivityLandscape screen) {
		// Thursday counterpart of onMondayToggled.
		if (screen.thursdaySwitch.isChecked()) {
			screen.thursdayLayout.setAlpha(1.0f);
			screen.thursdayStartText.setClickable(true);
			screen.thursdayEndText.setClickable(true);
		} else {
			screen.thursdayLayout.setAlpha(0.5f);
			screen.thursdayStartText.setClickable(false);
			screen.thursdayEndText.setClickable(false);
		}
		screen.checkForChanges();
	}

	@Override
	protected final void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workinghours_landscape);
		activity = this;

		// Every view reference is looked up before any presenter call or listener below can use
		// it.
		mondayStartText = findViewById(R.id.mondayStartText);
		mondayEndText = findViewById(R.id.mondayEndText);
		tuesdayStartText = findViewById(R.id.tuesdayStartText);
		tuesdayEndText = findViewById(R.id.tuesdayEndText);
		wednesdayStartText = findViewById(R.id.wednesdayStartText);
		wednesdayEndText = findViewById(R.id.wednesdayEndText);
		thursdayStartText = findViewById(R.id.thursdayStartText);
		thursdayEndText = findViewById(R.id.thursdayEndText);
		fridayStartText = findViewById(R.id.fridayStartText);
		fridayEndText = findViewById(R.id.fridayEndText);
		saturdayStartText = findViewById(R.id.saturdayStartText);
		saturdayEndText = findViewById(R.id.saturdayEndText);
		sundayStartText = findViewById(R.id.sundayStartText);
		sundayEndText = findViewById(R.id.sundayEndText);


		mondaySwitch = findViewById(R.id.mondaySwitch);
		tuesdaySwitch = findViewById(R.id.tuesdaySwitch);
		wednesdaySwitch = findViewById(R.id.wednesdaySwitch);
		thursdaySwitch = findViewById(R.id.thursdaySwitch);
		fridaySwitch = findViewById(R.id.fridaySwitch);
		saturdaySwitch = findViewById(R.id.saturdaySwitch);
		sundaySwitch = findViewById(R.id.sundaySwitch);
		mondayLayout = findViewById(R.id.mondayLayout);
		tuesdayLayout = findViewById(R.id.tuesdayLayout);
		wednesdayLayout = findViewById(R.id.wednesdayLayout);
		thursdayLayout = findViewById(R.id.thursdayLayout);
		fridayLayout = findViewById(R.id.fridayLayout);
		saturdayLayout = findViewById(R.id.saturdayLayout);
		sundayLayout = findViewById(R.id.sundayLayout);
		contentLayout = findViewById(R.id.contentLayout);
		backButton = findViewById(R.id.backButton);
		nameText = findViewById(R.id.nameText);
		titleText = findViewById(R.id.titleText);
		saveButton = findViewById(R.id.saveButton);
		mondayLabel = findViewById(R.id.mondayLabel);
		tuesdayLabel = findViewById(R.id.tuesdayLabel);
		wednesdayLabel = findViewById(R.id.wednesdayLabel);
		thursdayLabel = findViewById(R.id.thursdayLabel);
		fridayLabel = findViewById(R.id.fridayLabel);
		saturdayLabel = findViewById(R.id.saturdayLabel);
		sundayLabel = findViewById(R.id.sundayLabel);
		timezoneLayout = findViewById(R.id.timezoneLayout);
		timezoneText = findViewById(R.id.timezoneText);
		timezoneLabel = findViewById(R.id.timezoneLabel);
		// The extras bundle must exist, because each read below dereferences getExtras() directly.
		preferences  = PreferenceStore.getPreferences(activity);
		actionType = getIntent().getExtras().getString("actionType");
		extraKey = getIntent().getExtras().getString("lKey");
		isSignUp = getIntent().getExtras().getBoolean("signup", false);
		hideCloseButton = getIntent().getExtras().getBoolean("hideclosebutton", false);

		localizer  = RemoteConfigHolder.mFirebaseRemoteConfig;
		loginAccess = preferences.getString("lLoginAccess", "STAFF");
		userPrefs = new PreferenceStore(this);
		// The presenter receives this activity both as the Context and as the view it reports back
		// to.
		presenter = new WorkingHoursPresenter(this, localizer, this);

		// Only these two roles get a parsed scope. For any other role, accessScope stays null and
		// populateHours skips the scope check.
		if(loginAccess.equals("STAFF")|| loginAccess.equals("RECEPTIONIST")){
			accessScope = NetworkUtils.parseScope(preferences.getString("scope", ""));
		}

		// Loading starts here, before the labels, the title and the listeners below are set up.
		presenter.load(actionType, extraKey);
		// Reads the same "signup" flag a second time, through the intent rather than the bundle.
		isSignUp = getIntent().getBooleanExtra("signup", false);

		saveButton.setText(localizer.getString("save"));
		mondayLabel.setText(localizer.getString("monday"));
		tuesdayLabel.setText(localizer.getString("tuesday"));
		wednesdayLabel.setText(localizer.getString("wednesday"));
		thursdayLabel.setText(localizer.getString("thursday"));
		fridayLabel.setText(localizer.getString("friday"));
		saturdayLabel.setText(localizer.getString("saturday"));
		sundayLabel.setText(localizer.getString("sunday"));
		timezoneLabel.setText(localizer.getString("timezone"));

		// Sign-up sessions start screen recording if it is not already running and open a timed
		// event for this step.
		if(isSignUp){
			if(!Smartlook.isRecording()) {
				Smartlook.startRecording();
			}
			Smartlook.startTimedCustomEvent("SignUp_BH_Updated");
		}

		// Only the Company case loads and shows the time zone. For other actions the row is hidden
		// and the "name" extra is formatted into nameText.
		if(actionType.equals("Company")){
			nameText.setVisibility(View.GONE);
			timezoneLayout.setVisibility(View.VISIBLE);
			loadTimeZone();
			titleText.setText(localizer.getString("business_hours"));
		}else{
			timezoneLayout.setVisibility(View.GONE);
			nameText.setText(NameFormatter.format(getIntent().getExtras().getString("name")));
			titleText.setText(localizer.getString("working_days"));
		}

		// Captured after loadTimeZone, so it holds the zone shown at start; for non-Company
		// actions it is whatever text the hidden view holds from the layout.
		originalTimeZone = timezoneText.getText().toString();

		// Sign-up overrides the title and starts the save button as an enabled skip button.
		if(isSignUp){
			nameText.setVisibility(View.GONE);
			titleText.setText(localizer.getString("set_hours"));
			saveButton.setText(localizer.getString("skip"));
			titleText.setTextSize(20);
			updateSaveButtonState(true);

			if(hideCloseButton) {
				backButton.setVisibility(View.GONE);
			}
		}

		// Each listener receives this activity and an integer code, and the time texts use several
		// listener classes with different codes. Changing one field's behaviour means changing its
		// class and code pair here.
		ToTapListener toTapListener = new ToTapListener();
		timezoneLayout.setOnClickListener(toTapListener);
		saveButton.setOnClickListener(new ActionClickListener(this,0));
		backButton.setOnClickListener(new OpenClickListener(this,1));
		mondaySwitch.setOnCheckedChangeListener(new MondayCheckedListener(this,1));
		tuesdaySwitch.setOnCheckedChangeListener(new TuesdayCheckedListener(this,1));
		wednesdaySwitch.setOnCheckedChangeListener(new WednesdayCheckedListener(this,1));
		thursdaySwitch.setOnCheckedChangeListener(new ThursdayCheckedListener(this,1));
		fridaySwitch.setOnCheckedChangeListener(new FridayCheckedListener(this,1));
		saturdaySwitch.setOnCheckedChangeListener(new SaturdayCheckedListener(this,1));
		sundaySwitch.setOnCheckedChangeListener(new SundayCheckedListener(this,1));
		mondayStartText.setOnClickListener(new MondayClickListener(this,2));
		mondayEndText.setOnClickListener(new EndClickListener(this,0));
		tuesdayStartText.setOnClickListener(new StartClickListener(this,0));
		tuesdayEndText.setOnClickListener(new OpenClickListener(this,0));
		wednesdayStartText.setOnClickListener(new WednesdayClickListener(this,0));
		wednesdayEndText.setOnClickListener(new SundayClickListener(this,0));
		thursdayStartText.setOnClickListener(new MondayClickListener(this,0));
		thursdayEndText.setOnClickListener(new FinishClickListener(this,4));
		fridayStartText.setOnClickListener(new ActionClickListener(this,1));
		fridayEndText.setOnClickListener(new EndClickListener(this,1));
		saturdayStartText.setOnClickListener(new StartClickListener(this,1));
		saturdayEndText.setOnClickListener(new WednesdayClickListener(this,1));
		sundayStartText.setOnClickListener(new SundayClickListener(this,1));
		sundayEndText.setOnClickListener(new MondayClickListener(this,1));

		// Once attached, every text change on a time field runs recheckChanges, so each later
		// setText from populateHours or onTimeSelected re-evaluates the save button.
		sundayStartText.addTextChangedListener(textWatcher);
		sundayEndText.addTextChangedListener(textWatcher);
		mondayStartText.addTextChangedListener(textWatcher);
		mondayEndText.addTextChangedListener(textWatcher);
		tuesdayStartText.addTextChangedListener(textWatcher);
		tuesdayEndText.addTextChangedListener(textWatcher);
		wednesdayStartText.addTextChangedListener(textWatcher);
		wednesdayEndText.addTextChangedListener(textWatcher);
		thursdayStartText.addTextChangedListener(textWatcher);
		thursdayEndText.addTextChangedListener(textWatcher);
		fridayStartText.addTextChangedListener(textWatcher);
		fridayEndText.addTextChangedListener(textWatcher);
		saturdayStartText.addTextChangedListener(textWatcher);
		saturdayEndText.addTextChangedListener(textWatcher);
	}

	/**
	 * Marks the save button enabled or disabled through its tag ("true" or "false") and its text
	 * color. Outside sign-up it also persists "hourUnsaved", which the back handlers and
	 * hasUnsavedHours read. In sign-up the button is always enabled and the flag is left
	 * untouched, whatever enable says.
	 */
	private void updateSaveButtonState(boolean enable){
		if(isSignUp) {
			saveButton.setTag("true");
			saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.white));
		} else {
			if (enable) {
				saveButton.setTag("true");
				saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.white));
				new PreferenceStore(activity).put("hourUnsaved", true);
			} else {
				saveButton.setTag("false");
				saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.colorPrimaryDisabled));
				new PreferenceStore(activity).put("hourUnsaved", false);
			}
		}
	}


	/**
	 * Walks the view tree depth first and makes every descendant unclickable, without changing the
	 * group passed in. Non-clickable children no longer take taps, so the taps fall through to the
	 * parent's listener set in populateHours.
	 */
	private void disableChildClicks(ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			child.setClickable(false);
			if (child instanceof ViewGroup)
				disableChildClicks((ViewGroup) child);
		}
	}

	/**
	 * Acts only in sign-up. Enabling labels the button next and, when the time zone differs from
	 * the start, sends an event with the shown zone and the platform; a JSONException just leaves
	 * those properties out. Disabling restores skip only when neither the hours nor the time zone
	 * changed, so a changed zone keeps next even after the hours match again.
	 */
	private void updateSaveButtonText(Boolean eanable) {
		if(isSignUp) {
			if (eanable) {
				saveButton.setText(localizer.getString("next"));
				if (timeZoneChanged) {
					JSONObject personProperties = new JSONObject();
					try {
						personProperties.put("value", timezoneText.getText().toString());
						personProperties.put("platform", "Android");
					} catch (JSONException e) {
					}
					Smartlook.trackCustomEvent("onboarding_businessHours_timezone_update", personProperties);
				}
			} else {
				if(!hasChanges && !timeZoneChanged) {
					saveButton.setText(localizer.getString("skip"));
				}
			}
		}
	}

	/**
	 * Only onTextChanged acts; the before and after hooks are empty.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			recheckChanges();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Builds a centered dialog with no title bar that neither back nor an outside tap can cancel,
	 * so one of the two options must be picked. The title argument fills the message text, while
	 * the heading always comes from "cancel_hours". Any exception, such as a missing view in the
	 * layout, is swallowed and no dialog appears.
	 */
	private void showConfirmDialog(String title, String leftOption, String rightOption) {
		try {
			Dialog confirmDialog = new Dialog(WorkingHoursActivityLandscape.this, R.style.DialogAnimation);
			confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			confirmDialog.setContentView(R.layout.dialoge_confirm_without_save);
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.setCancelable(false);
			Window window = confirmDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			TextView txtTitle = confirmDialog.findViewById(R.id.Title);
			TextView txtMessage = confirmDialog.findViewById(R.id.txtmessage);
			TextView txtLeftOption = confirmDialog.findViewById(R.id.txtleftoption);
			TextView txtRightOption = confirmDialog.findViewById(R.id.txtRightoption);

			txtMessage.setText(title);
			txtLeftOption.setText(leftOption);
			txtRightOption.setText(rightOption);

			txtTitle.setText(localizer.getString("cancel_hours"));
			LinearLayout leftOptionLayout = confirmDialog.findViewById(R.id.leftlayoutcontent);
			LinearLayout rightOptionLayout = confirmDialog.findViewById(R.id.rightlayoutcontent);
			// The left layout gets a DialogCancelClickListener bound to this activity and the
			// dialog; the right layout gets a StayOnScreenClickListener bound only to the dialog.
			leftOptionLayout.setOnClickListener(new DialogCancelClickListener(this,confirmDialog,7));
			rightOptionLayout.setOnClickListener(new StayOnScreenClickListener(confirmDialog,6));

			confirmDialog.show();
		}catch (Exception e){
			//Do Nothing
		}

	}

	/**
	 * Compares each day, Sunday first, against originalHours: the start text, the end text, and
	 * the switch against the loaded open flag. The first differing day enables the button, sets
	 * hasChanges and returns; each matching day before it resets both, so when all seven match the
	 * button ends disabled outside sign-up. With only Wednesday's end edited, Sunday to Tuesday
	 * each reset to unchanged, then Wednesday enables and stops.
	 */
	private void checkForChanges() {
		// In sign-up this first marks a change, but the comparison below still runs, and when
		// nothing differs it clears hasChanges and can relabel the button skip.
		if(isSignUp){
			updateSaveButtonState(true);
			hasChanges = true;
			updateSaveButtonText(true);
		}
		// Without a snapshot nothing is compared, and outside sign-up the button keeps its current
		// state.
		if (originalHours == null || originalHours.size() <= 0)
			return;
		//placing sunday first

		if (!StringFormatter.read(sundayStartText).equals(originalHours.get(0).get("starttime"))
				|| !StringFormatter.read(sundayEndText).equals(originalHours.get(0).get("endtime"))|| ((!sundayOpen) == sundaySwitch.isChecked())) {
			updateSaveButtonState(true);
			hasChanges = true;
			updateSaveButtonText(true);
			return;
		} else {
			updateSaveButtonState(false);
			hasChanges = false;
			updateSaveButtonText(false);
		}
		// The switch test counts as a change when the switch disagrees with the loaded flag. For a
		// day loaded closed with its switch on, !false == true holds; for a day loaded open with
		// its switch on, false == true fails.
		if (!StringFormatter.read(mondayStartText).equals(originalHours.get(1).get("starttime"))
				|| !StringFormatter.read(mondayEndText).equals(originalHours.get(1).get("endtime")) || ((!mondayOpen) == mondaySwitch.isChecked())) {
			updateSaveButtonState(true);
			hasChanges = true;
			updateSaveButtonText(true);
			return;
		} else {
			updateSaveButtonState(false);
			hasChanges = false;
			updateSaveButtonText(false);
		}
		if (!StringFormatter.read(tuesdayStartText).equals(originalHours.get(2).get("starttime"))
				|| !StringFormatter.read(tuesdayEndText).equals(originalHours.get(2).get("endtime")) || ((!tuesdayOpen) == tuesdaySwitch.isChecked())) {
			updateSaveButtonState(true);
			hasChanges = true;
			updateSaveButtonText(true);
			return;
		} else {
			updateSaveButtonState(false);
			hasChanges = false;
			updateSaveButtonText(false);
		}
		if (!StringFormatter.read(wednesdayStartText).equals(originalHours.get(3).get("starttime"))
				|| !StringFormatter.read(wednesdayEndText).equals(originalHours.get(3).get("endtime")) || ((!wednesdayOpen) == wednesdaySwitch.isChecked())) {
			updateSaveButtonState(true);
			hasChanges = true;
			updateSaveButtonText(true);
			return;
		} else {
			updateSaveButtonState(false);
			hasChanges = false;
			updateSaveButtonText(false);
		}
		if (!StringFormatter.read(thursdayStartText).equals(originalHours.get(4).get("starttime"))
				|| !StringFormatter.read(thursdayEndText).equals(originalHours.get(4).get("endtime")) || ((!thursdayOpen) == thursdaySwitch.isChecked())) {
			updateSaveButtonState(true);
			hasChanges = true;
			updateSaveButtonText(true);
			return;
		} else {
			updateSaveButtonState(false);
			hasChanges = false;
			updateSaveButtonText(false);
		}
		if (!StringFormatter.read(fridayStartText).equals(originalHours.get(5).get("starttime"))
				|| !StringFormatter.read(fridayEndText).equals(originalHours.get(5).get("endtime")) || ((!fridayOpen) == fridaySwitch.isChecked())) {
			updateSaveButtonState(true);
			hasChanges = true;
			updateSaveButtonText(true);
			return;
		} else {
			updateSaveButtonState(false);
			hasChanges = false;
			updateSaveButtonText(false);
		}
		if (!StringFormatter.read(saturdayStartText).equals(originalHours.get(6).get("starttime"))
				|| !StringFormatter.read(saturdayEndText).equals(originalHours.get(6).get("endtime")) || ((!saturdayOpen) == saturdaySwitch.isChecked())) {
			updateSaveButtonState(true);
			hasChanges = true;
			updateSaveButtonText(true);
			return;
		} else {
			updateSaveButtonState(false);
			hasChanges = false;
			updateSaveButtonText(false);
		}
	}


	/**
	 * Without a stored "timeZone", the device's default zone id is mapped through findZoneKey and
	 * looked up by the mapped key, or by the raw id when the mapping is empty. The result is shown
	 * through toDisplayName and stored as short name and id. With a stored short name, that name
	 * is looked up and its full name is shown as is. Any failure, such as a lookup returning null,
	 * is printed and leaves the text unchanged.
	 */
	private void loadTimeZone() {
		try {
			String timeZoneId = preferences.getString("timeZone","");
			if(preferences.getString("timeZone","").equals("")){
				String localTimezone = TimeZone.getDefault().getID();
				String mappedZone = new TimeZoneDao(activity).findZoneKey(localTimezone);
				TimeZoneJDO jdo = null;
				if(mappedZone != null && !mappedZone.equalsIgnoreCase("")) {
					jdo = new TimeZoneDao(activity).findById(mappedZone);
				} else {
					jdo = new TimeZoneDao(activity).findById(localTimezone);
				}

				String longName = jdo.getTimeZoneFullName();
				timezoneText.setText(NetworkUtils.toDisplayName(longName));
				String shortName = jdo.getTimeZoneShortName();
				timeZoneShortName = shortName;
				userPrefs.put("timeZone", shortName);
				userPrefs.put("timeZoneId", jdo.getTimeZoneID());
			}else{
				String shortId= preferences.getString("timeZone","");
				// A stored Asia/Kolkata is looked up as Asia/Calcutta, the older IANA name of the
				// same zone.
				if(shortId.equals("Asia/Kolkata")){
					shortId = "Asia/Calcutta";
				}
				TimeZoneJDO jdo = new TimeZoneDao(activity).findByName(
						shortId);
				String longName = jdo.getTimeZoneFullName();
				timezoneText.setText(longName);
			}

		}catch (Exception e){
			e.printStackTrace(); 
		}
	}
	/**
	 * Opens the time zone picker for a result under timezoneRequestCode, passing the sign-up flag;
	 * onActivityResult handles the return. Health accounts get a failure message instead, and the
	 * picker does not open.
	 */
	class ToTapListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (UserSession.get(activity).isHealthAccount()) {
				new DialogHelper().showMessage("You cannot modify the time zone settings on your Brightdesk Care " +
						"account. Please contact support for further help.", "failure", WorkingHoursActivityLandscape.this,"");
				return;
			}
			Smartlook.trackCustomEvent("onboarding_businessHours_timezone_tap", "platform", "Android");
			Intent timezone = new Intent(activity, TimeZoneActivity.class);
			timezone.putExtra("signup", isSignUp);
			startActivityForResult(timezone, timezoneRequestCode);
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}



	@Override
	public final void onTimeSelected(TimePickerJDO time, int timeValue) {
		String startTimeString = time.getStartTimeString();
		String endTimeString = time.getEndTimeString();
		String day = time.getDaySelected();
		switch (day) {
			case "Sunday":
				sundayStartText.setText(time.getStartTimeString());
				sundayEndText.setText(time.getEndTimeString());
				sundayStartMinutes = Integer.parseInt(time.getStartTimeInMinute());
				sundayEndMinutes = Integer.parseInt(time.getEndTimeInMinute());
				break;
			case "Monday":
				mondayStartText.setText(time.getStartTimeString());
				mondayEndText.setText(time.getEndTimeString());
				mondayStartMinutes = Integer.parseInt(time.getStartTimeInMinute());
				mondayEndMinutes = Integer.parseInt(time.getEndTimeInMinute());
				break;
			case "Tuesday":
				tuesdayStartText.setText(time.getStartTimeString());
				tuesdayEndText.setText(time.getEndTimeString());
				tuesdayStartMinutes = Integer.parseInt(time.getStartTimeInMinute());
				tuesdayEndMinutes = Integer.parseInt(time.getEndTimeInMinute());
				break;
			case "Wednesday":
				wednesdayStartText.setText(time.getStartTimeString());
				wednesdayEndText.setText(time.getEndTimeString());
				wednesdayStartMinutes = Integer.parseInt(time.getStartTimeInMinute());
				wednesdayEndMinutes = Integer.parseInt(time.getEndTimeInMinute());
				break;
			case "Thursday":
				thursdayStartText.setText(time.getStartTimeString());
				thursdayEndText.setText(time.getEndTimeString());
				thursdayStartMinutes = Integer.parseInt(time.getStartTimeInMinute());
				thursdayEndMinutes = Integer.parseInt(time.getEndTimeInMinute());
				break;
			case "Friday":
				fridayStartText.setText(time.getStartTimeString());
				fridayEndText.setText(time.getEndTimeString());
				fridayStartMinutes = Integer.parseInt(time.getStartTimeInMinute());
				fridayEndMinutes = Integer.parseInt(time.getEndTimeInMinute());
				break;
			case "Saturday":
				saturdayStartText.setText(time.getStartTimeString());
				saturdayEndText.setText(time.getEndTimeString());
				saturdayStartMinutes = Integer.parseInt(time.getStartTimeInMinute());
				saturdayEndMinutes = Integer.parseInt(time.getEndTimeInMinute());
				break;
		}
	}

	@Override
	public final void onSaveResult() {
		System.out.println("   setResult  postExecuteForSetBusinessHour  " + isSignUp);
		if (!isSignUp) {
			System.out.println("WorkingHoursActivity   setResult  postExecuteForSetBusinessHour  ");
			setResult(RESULT_OK);
			new PreferenceStore(activity).put("hourUnsaved", false);
			updateSaveButtonState(false);
			AnalyticsTracker tracker = new AnalyticsTracker();
			tracker.track(this, "", "Setting_BH_Update", "Setting_BH_Update");
			if (actionType.equals("Company"))
				new DialogHelper().showMessage(localizer.getString("business_update_success"), "success", WorkingHoursActivityLandscape.this, "edit");
			else
				new DialogHelper().showMessage(localizer.getString("workinghour_update_success"), "success", WorkingHoursActivityLandscape.this, "edit");
		} else if (isSignUp) {
			// The trimmed stored key becomes the messaging user id and is empty when none is
			// stored.
			String userKey = preferences.getString("setmoreUserKey", "").trim();
			// Intercom registration happens only when JobIds.intercomDisabled is false. The hash is set
			// first, and only when one is stored.
			if (!JobIds.intercomDisabled) {
				String hasKey = PreferenceStore.getPreferences(ApplicationContext.getContext()).getString("intercom_haskey", "");
				if (!hasKey.equals("")) {
					Intercom.client().setUserHash(hasKey);
				}
				Intercom.client().registerIdentifiedUser(new Registration().withUserId(userKey));
			}
			RemoteConfigHolder.initialize(activity);
			// Queued under the fixed REGISTRATION_JOB_ID with an empty intent.
			JobIntentService.enqueueWork(activity, RegistrationIntentService.class, JobIds.REGISTRATION_JOB_ID, new Intent());
			// Company sign-up shows no success message at this point.
			if (!actionType.equals("Company")) {
				new DialogHelper().showMessage(localizer.getString("workinghour_update_success"), "success", WorkingHoursActivityLandscape.this, "");
			}

			AnalyticsTracker tracker;
			tracker = new AnalyticsTracker();

			// The button still reads skip only when updateSaveButtonText found nothing changed, so
			// the label chooses between the skip event and the updated event.
			if(saveButton.getText().toString().equals(localizer.getString("skip"))) {
				tracker = new AnalyticsTracker();
				tracker.track(this, "", "businessHrs_skip", "businessHrs_skip");
			} else {
				tracker = new AnalyticsTracker();
				tracker.track(this, "", "SignUp_BH_Updated", "SignUp_BH_Updated");
			}

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Clears the not-touchable window flag before navigating, so input works again
					// if it had been set.
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					// The next screen gets fixed flags plus the incoming "loginType" extra, and
					// finish removes this screen from the back stack.
					Intent intent = new Intent(WorkingHoursActivityLandscape.this, SignupCompletedForV2SignUp.class);
					intent.putExtra("fromSignUp", false);
					intent.putExtra("loadPremium", true);
					intent.putExtra("fromV2SignUp", true);
					intent.putExtra("loginType", getIntent().getStringExtra("loginType"));
					startActivity(intent);
					overridePendingTransition(R.anim.fadein, R.anim.fadeout);
					finish();
				}
			}, 200);
		}
	}

	@Override
	public final void onHoursLoaded(ArrayList<HashMap<String, Object>> loadedHours) {
		hours = new ArrayList<>();
		originalHours = new ArrayList<>();
		hours = loadedHours;
		originalHours.addAll(loadedHours);
	}

	@Override
	public final void showLoading(String message, boolean cancelable) {
		progressDialog = new DialogHelper().createProgressDialog(message, activity);
		progressDialog.setCancelable(cancelable);
	}

	@Override
	public final void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public final String buildRequestBody() {
		ObjectMapper mapper = new ObjectMapper();
		Writer json = new StringWriter();

		try {
			HashMap<String, Object> body = new HashMap<String, Object>();
			body.put("type", "ACCOUNT");
			body.put("roundTheClock", false);
			body.put("timezone", preferences.getString("timeZoneId", "America/Los_Angeles"));
			body.put("accountId", preferences.getString("SetmoreCompanyKey", ""));

			HashMap<String, Object> mondayConfig = new HashMap<String, Object>();
			mondayConfig.put("start",mondayStartMinutes);
			mondayConfig.put("end",mondayEndMinutes);
			ArrayList<HashMap<String, Object>> listMonday = new ArrayList<HashMap<String, Object>>();
			listMonday.add(mondayConfig);

			HashMap<String, Object> monday = new HashMap<String, Object>();
			monday.put("hours",listMonday);

			HashMap<String, Object> tuesdayConfig = new HashMap<String, Object>();
			tuesdayConfig.put("start",tuesdayStartMinutes);
			tuesdayConfig.put("end",tuesdayEndMinutes);
			ArrayList<HashMap<String, Object>> listTuesday = new ArrayList<HashMap<String, Object>>();
			listTuesday.add(tuesdayConfig);

			HashMap<String, Object> tuesday = new HashMap<String, Object>();
			tuesday.put("hours",listTuesday);

			HashMap<String, Object> wednesdayConfig = new HashMap<String, Object>();
			wednesdayConfig.put("start",wednesdayStartMinutes);
			wednesdayConfig.put("end",wednesdayEndMinutes);
			ArrayList<HashMap<String, Object>> listWednesday = new ArrayList<HashMap<String, Object>>();
			listWednesday.add(wednesdayConfig);

			HashMap<String, Object> wednesday = new HashMap<String, Object>();
			wednesday.put("hours",listWednesday);

			HashMap<String, Object> thursdayConfig = new HashMap<String, Object>();
			thursdayConfig.put("start",thursdayStartMinutes);
			thursdayConfig.put("end",thursdayEndMinutes);
			ArrayList<HashMap<String, Object>> listThursday = new ArrayList<HashMap<String, Object>>();
			listThursday.add(thursdayConfig);

			HashMap<String, Object> thursday = new HashMap<String, Object>();
			thursday.put("hours",listThursday);

			HashMap<String, Object> fridayConfig = new HashMap<String, Object>();
			fridayConfig.put("start",fridayStartMinutes);
			fridayConfig.put("end",fridayEndMinutes);
			ArrayList<HashMap<String, Object>> listFriday = new ArrayList<HashMap<String, Object>>();
			listFriday.add(fridayConfig);

			HashMap<String, Object> friday = new HashMap<String, Object>();
			friday.put("hours",listFriday);

			HashMap<String, Object> saturdayConfig = new HashMap<String, Object>();
			saturdayConfig.put("start",saturdayStartMinutes);
			saturdayConfig.put("end",saturdayEndMinutes);
			ArrayList<HashMap<String, Object>> listSaturday = new ArrayList<HashMap<String, Object>>();
			listSaturday.add(saturdayConfig);

			HashMap<String, Object> saturday = new HashMap<String, Object>();
			saturday.put("hours",listSaturday);

			HashMap<String, Object> sundayConfig = new HashMap<String, Object>();
			sundayConfig.put("start",sundayStartMinutes);
			sundayConfig.put("end",sundayEndMinutes);
			ArrayList<HashMap<String, Object>> listSunday = new ArrayList<HashMap<String, Object>>();
			listSunday.add(sundayConfig);

			HashMap<String, Object> sunday = new HashMap<String, Object>();
			sunday.put("hours",listSunday);

			// Each day follows its switch as it is now, not the open flag from setDayOpen; a
			// closed day becomes an empty object.
			HashMap<String, Object> weekDayConfig = new HashMap<String, Object>();
			if(mondaySwitch.isChecked()){
				weekDayConfig.put("MO",monday);
			}else{
				weekDayConfig.put("MO",new HashMap<String, Object>());
			}
			if(tuesdaySwitch.isChecked()){
				weekDayConfig.put("TU",tuesday);
			}else{
				weekDayConfig.put("TU",new HashMap<String, Object>());
			}
			if(wednesdaySwitch.isChecked()){
				weekDayConfig.put("WE",wednesday);
			}else{
				weekDayConfig.put("WE",new HashMap<String, Object>());
			}
			if(thursdaySwitch.isChecked()){
				weekDayConfig.put("TH",thursday);
			}else{
				weekDayConfig.put("TH",new HashMap<String, Object>());
			}
			if(fridaySwitch.isChecked()){
				weekDayConfig.put("FR",friday);
			}else{
				weekDayConfig.put("FR",new HashMap<String, Object>());
			}
			if(saturdaySwitch.isChecked()){
				weekDayConfig.put("SA",saturday);
			}else{
				weekDayConfig.put("SA",new HashMap<String, Object>());
			}
			if(sundaySwitch.isChecked()){
				weekDayConfig.put("SU",sunday);
			}else{
				weekDayConfig.put("SU",new HashMap<String, Object>());
			}
			body.put("weekDayConfig", weekDayConfig);

			mapper.writeValue(json, body);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return json.toString();
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == timezoneRequestCode && resultCode == RESULT_OK) {

			loadTimeZone();
			if(!timezoneText.getText().toString().equals(originalTimeZone)) {
				timeZoneChanged = true;
				updateSaveButtonText(true);
			} else {
				timeZoneChanged = false;
				updateSaveButtonText(false);
			}
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean unSaved = preferences.getBoolean("hourUnsaved", false);
			if (!isSignUp) {
				if (!unSaved) {
					setResult(RESULT_CANCELED);
					finish();
					new DialogHelper().closeScreen(WorkingHoursActivityLandscape.this);
				} else {
					if(actionType.equalsIgnoreCase("Company")) {
						showConfirmDialog(localizer.getString("business_quit_without_save"), localizer.getString("no"), localizer.getString("yes"));
					} else {
						showConfirmDialog(localizer.getString("quit_without_save_workinghour"), localizer.getString("no"), localizer.getString("yes"));
					}
				}
			} else {
				if(hideCloseButton) {
					showConfirmDialog(localizer.getString("sign_up_progress"), localizer.getString("no"), localizer.getString("yes"));
				} else {
					Intent intent = new Intent();
					String timezoneString = preferences.getString("timeZone", "");
					intent.putExtra("timezoneselected", timezoneString);
					intent.putExtra("timezone", timezoneString);
					setResult(RESULT_OK, intent);
					new DialogHelper().closeScreen(WorkingHoursActivityLandscape.this);
				}
			}

			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void onResume() {
		super.onResume();
		
		if (isSignUp) {
			try {
				String timezoneId;
				String signupTimezone;
				if (actionType.equals("Company")) {
					timezoneId = preferences.getString("timeZoneId", "");
					if(!timezoneId.equals("")) {
						signupTimezone = new TimeZoneDao(activity).findById(timezoneId).getTimeZoneFullName();
						timezoneText.setText(signupTimezone);
					}
					if (!timezoneText.getText().toString().equals(originalTimeZone)) {
						timeZoneChanged = true;
						updateSaveButtonText(true);
					}
				}



			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Used by the text watcher; it only forwards to checkForChanges.
	 */
	private void recheckChanges(){
		checkForChanges();
	}

	@Override
	public final void setDayOpen(int day, boolean isChecked) {
		if(day == 1)
			mondayOpen = isChecked;
		else if (day == 2)
			tuesdayOpen = isChecked;
		else if(day == 3)
			wednesdayOpen = isChecked;
		else if(day == 4)
			thursdayOpen = isChecked;
		else if(day == 5)
			fridayOpen = isChecked;
		else if(day == 6)
			saturdayOpen = isChecked;
		else if(day == 0)
			sundayOpen = isChecked;
	}

	@Override
	public final void collectHours() {
		HoursBinder.bind(sundayStartText, hours.get(0), "starttime");
		HoursBinder.bind(sundayEndText, hours.get(0), "endtime");

		HoursBinder.bind(mondayStartText, hours.get(1), "starttime");
		HoursBinder.bind(mondayEndText, hours.get(1), "endtime");

		HoursBinder.bind(tuesdayStartText, hours.get(2), "starttime");
		HoursBinder.bind(tuesdayEndText, hours.get(2), "endtime");

		HoursBinder.bind(wednesdayStartText, hours.get(3), "starttime");
		HoursBinder.bind(wednesdayEndText, hours.get(3), "endtime");

		HoursBinder.bind(thursdayStartText, hours.get(4), "starttime");
		HoursBinder.bind(thursdayEndText, hours.get(4), "endtime");

		HoursBinder.bind(fridayStartText, hours.get(5), "starttime");
		HoursBinder.bind(fridayEndText, hours.get(5), "endtime");

		HoursBinder.bind(saturdayStartText, hours.get(6), "starttime");
		HoursBinder.bind(saturdayEndText, hours.get(6), "endtime");

		hours.get(0).put("open_closed", sundaySwitch.isChecked());
		hours.get(1).put("open_closed", mondaySwitch.isChecked());
		hours.get(2).put("open_closed", tuesdaySwitch.isChecked());
		hours.get(3).put("open_closed", wednesdaySwitch.isChecked());
		hours.get(4).put("open_closed", thursdaySwitch.isChecked());
		hours.get(5).put("open_closed", fridaySwitch.isChecked());
		hours.get(6).put("open_closed", saturdaySwitch.isChecked());
	}
	
	@Override
	public final void populateHours(){
		try {
			sundayStartText.setText((String) hours.get(0).get("starttime"));
			sundayEndText.setText((String) hours.get(0).get("endtime"));
			mondayStartText.setText((String) hours.get(1).get("starttime"));
			mondayEndText.setText((String) hours.get(1).get("endtime"));
			tuesdayStartText.setText((String) hours.get(2).get("starttime"));
			tuesdayEndText.setText((String) hours.get(2).get("endtime"));
			wednesdayStartText.setText((String) hours.get(3).get("starttime"));
			wednesdayEndText.setText((String) hours.get(3).get("endtime"));
			thursdayStartText.setText((String) hours.get(4).get("starttime"));
			thursdayEndText.setText((String) hours.get(4).get("endtime"));
			fridayStartText.setText((String) hours.get(5).get("starttime"));
			fridayEndText.setText((String) hours.get(5).get("endtime"));
			saturdayStartText.setText((String) hours.get(6).get("starttime"));
			saturdayEndText.setText((String) hours.get(6).get("endtime"));
			sundayStartMinutes = DialogHelper.minutesOf((String) hours.get(0).get("starttime"));
			sundayEndMinutes = DialogHelper.minutesOf((String) hours.get(0).get("endtime"));
			mondayStartMinutes = DialogHelper.minutesOf((String) hours.get(1).get("starttime"));
			mondayEndMinutes = DialogHelper.minutesOf((String) hours.get(1).get("endtime"));
			tuesdayStartMinutes = DialogHelper.minutesOf((String) hours.get(2).get("starttime"));
			tuesdayEndMinutes = DialogHelper.minutesOf((String) hours.get(2).get("endtime"));
			wednesdayStartMinutes = DialogHelper.minutesOf((String) hours.get(3).get("starttime"));
			wednesdayEndMinutes = DialogHelper.minutesOf((String) hours.get(3).get("endtime"));
			thursdayStartMinutes = DialogHelper.minutesOf((String) hours.get(4).get("starttime"));
			thursdayEndMinutes = DialogHelper.minutesOf((String) hours.get(4).get("endtime"));
			fridayStartMinutes = DialogHelper.minutesOf((String) hours.get(5).get("starttime"));
			fridayEndMinutes = DialogHelper.minutesOf((String) hours.get(5).get("endtime"));
			saturdayStartMinutes = DialogHelper.minutesOf((String) hours.get(6).get("starttime"));
			saturdayEndMinutes = DialogHelper.minutesOf((String) hours.get(6).get("endtime"));

			// access stays true unless the role is STAFF or RECEPTIONIST and the scope lacks
			// WORKHOURS_BREAK_ACCESS.
			boolean isOpen = false;
			boolean access = true;
			if(loginAccess.equals("STAFF")|| loginAccess.equals("RECEPTIONIST")) {
				access = accessScope.contains("WORKHOURS_BREAK_ACCESS");
			}
			// The cast unboxes "open_closed", so a null or non-Boolean value throws and ends the
			// method here. Open days add their index to openDays; closed days are dimmed and their
			// time texts made unclickable.
			isOpen = (boolean) hours.get(0).get("open_closed");
			if (isOpen) {
				openDays = openDays + "0";
				sundaySwitch.setChecked(true);
			} else {
				sundaySwitch.setChecked(false);
				sundayStartText.setClickable(false);
				sundayEndText.setClickable(false);
				sundayLayout.setAlpha(0.5f);
			}

			isOpen = (boolean) hours.get(1).get("open_closed");
			if (isOpen) {
				openDays = openDays + "1";
				mondaySwitch.setChecked(true);
			} else {
				mondaySwitch.setChecked(false);
				mondayStartText.setClickable(false);
				mondayEndText.setClickable(false);
				mondayLayout.setAlpha(0.5f);
			}

			isOpen = (boolean) hours.get(2).get("open_closed");
			if (isOpen) {
				openDays = openDays + "2";
				tuesdaySwitch.setChecked(true);
			} else {
				tuesdaySwitch.setChecked(false);
				tuesdayStartText.setClickable(false);
				tuesdayEndText.setClickable(false);
				tuesdayLayout.setAlpha(0.5f);
			}

			isOpen = (boolean) hours.get(3).get("open_closed");
			if (isOpen) {
				openDays = openDays + "3";
				wednesdaySwitch.setChecked(true);
			} else {
				wednesdaySwitch.setChecked(false);
				wednesdayStartText.setClickable(false);
				wednesdayEndText.setClickable(false);
				wednesdayLayout.setAlpha(0.5f);
			}

			isOpen = (boolean) hours.get(4).get("open_closed");
			if (isOpen) {
				openDays = openDays + "4";
				thursdaySwitch.setChecked(true);
			} else {
				thursdaySwitch.setChecked(false);
				thursdayStartText.setClickable(false);
				thursdayEndText.setClickable(false);
				thursdayLayout.setAlpha(0.5f);
			}

			isOpen = (boolean) hours.get(5).get("open_closed");
			if (isOpen) {
				openDays = openDays + "5";
				fridaySwitch.setChecked(true);
			} else {
				fridaySwitch.setChecked(false);
				fridayStartText.setClickable(false);
				fridayEndText.setClickable(false);
				fridayLayout.setAlpha(0.5f);
			}

			isOpen = (boolean) hours.get(6).get("open_closed");
			if (isOpen) {
				openDays = openDays + "6";
				saturdaySwitch.setChecked(true);
			} else {
				saturdaySwitch.setChecked(false);
				saturdayStartText.setClickable(false);
				saturdayEndText.setClickable(false);
				saturdayLayout.setAlpha(0.5f);
			}

			// Without access, every row is dimmed and every view inside contentLayout stops taking
			// clicks. contentLayout then gets its own listener, so a tap anywhere in it reaches
			// that one listener.
			if(!access){
				mondayLayout.setAlpha(0.5f);
				tuesdayLayout.setAlpha(0.5f);
				wednesdayLayout.setAlpha(0.5f);
				thursdayLayout.setAlpha(0.5f);
				fridayLayout.setAlpha(0.5f);
				saturdayLayout.setAlpha(0.5f);
				sundayLayout.setAlpha(0.5f);
				disableChildClicks(contentLayout);
				contentLayout.setOnClickListener(new StartClickListener(this,2));
			}
		}catch (Exception e){ 

		}
	}
	
	@Override
	public final void saveHours(HashMap<String, Object> values) {
		userPrefs.save(values);
	}

	@Override
	public final boolean hasUnsavedHours() {
		return preferences.getBoolean("hourUnsaved", false);
	}
	
	@Override
	protected final void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A time field's tap: the picker opens on that day's hours, on the start or the end time that
	 * was tapped, and onTimeSelected gets the pick.
	 */
	static void onTimeFieldClicked(WorkingHoursActivityLandscape activity, View field) {
		// Both arrays run Sunday to Saturday, matching the hours indexes, and are handed with the
		// tapped view to WorkingHoursActivity.openTimePicker.
		TextView[] starts = {activity.sundayStartText, activity.mondayStartText, activity.tuesdayStartText,
				activity.wednesdayStartText, activity.thursdayStartText, activity.fridayStartText, activity.saturdayStartText};
		TextView[] ends = {activity.sundayEndText, activity.mondayEndText, activity.tuesdayEndText,
				activity.wednesdayEndText, activity.thursdayEndText, activity.fridayEndText, activity.saturdayEndText};
		WorkingHoursActivity.openTimePicker(activity, activity, starts, ends, field);
	}

	@Override
	public final void quitWithoutSaving(Dialog dialog) {
		confirmDiscard(this, dialog);
	}
}
