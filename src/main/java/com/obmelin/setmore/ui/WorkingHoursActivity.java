/*
 * Shows and edits seven days of start and end times, with an open switch per day and, for the
 * "Company" action type, a time zone, then builds the JSON body that saves them. A
 * WorkingHoursPresenter loads the hours and calls back into onHoursLoaded, populateHours,
 * setDayOpen and onSaveResult through the WorkingHoursView interface, and the loaded list is kept
 * both as loadedHours and as the baseline hoursCopy. Every edit to a time field or switch runs
 * updateSaveState, which compares the screen with that baseline. That check drives the save button
 * colour, its label during signup and the "hourUnsaved" preference. Back navigation reads that
 * preference to decide between leaving at once and asking for confirmation. Picked times are held
 * both as display strings in the text views and as minutes since midnight, and buildRequestBody
 * sends only the minutes.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import listener.DialogCloseListener;
import config.RemoteConfigHolder;
import dao.TimeZoneDao;
import dialogs.DialogHelper;
import format.NameFormatter;
import listeners.StayOnScreenClickListener;
import listeners.HoursBinder;
import listeners.TimePickerCallback;
import presenters.WorkingHoursPresenter;
import text.StringFormatter;
import utils.JobIds;
import util.NetworkUtils;
import utils.PreferenceStore;
import session.UserSession;
import views.WorkingHoursView;
import listeners.FridayCheckedListener;
import listeners.MondayCheckedListener;
import listeners.SaturdayCheckedListener;
import listeners.SundayCheckedListener;
import listeners.ThursdayCheckedListener;
import listeners.TuesdayCheckedListener;
import listeners.WednesdayCheckedListener;

/**
 * Acts both as the time picker's callback and as the presenter's view, so one instance receives
 * picker results as well as load and save outcomes.
 */
public class WorkingHoursActivity extends BaseActivity implements TimePickerCallback, WorkingHoursView {

    public static final int NONE = 0;

    /**
     * Set to this in onCreate; the static helpers reach the activity through their parameter, and
     * the PreferenceStore and DialogHelper calls use this field as their context.
     */
    WorkingHoursActivity context;
    /**
     * openDays gains one digit, 0 for Sunday through 6 for Saturday, for each open day each time
     * populateHours runs; for example, Sunday and Wednesday open give "03". actionType and lKey
     * come from the intent extras and are passed to the presenter's load, and timeZoneShortName is
     * the short name that loadTimeZone stores under the "timeZone" preference.
     */
    String openDays = "", actionType, timeZoneShortName = "", lKey;
    Dialog progressDialog;
    TextView titleText, subtitleText, mondayStart, mondayEnd, tuesdayStart, tuesdayEnd, wednesdayStart, wednesdayEnd,
            thursdayStart, thursdayEnd, fridayStart, fridayEnd, saturdayStart, saturdayEnd, sundayStart, sundayEnd,
            timeZoneText, mondayLabel, tuesdayLabel, wednesdayLabel, thursdayLabel, fridayLabel, saturdayLabel,
            sundayLabel, timeZoneLabel;
    TextView saveButton;
    /**
     * Request code used to launch the time zone screen; onActivityResult reacts only to a result
     * carrying this same value.
     */
    int requestCode = 1001;
    /**
     * Minutes since midnight per day, defaulting to 480 (8 × 60, 08:00) and 1020 (17 × 60, 17:00).
     * populateHours sets them to the loaded hours and onTimeSelected to a picked time, and
     * buildRequestBody sends them.
     */
    int mondayStartMinute = 480, mondayEndMinute = 1020, tuesdayStartMinute = 480, tuesdayEndMinute = 1020,
            wednesdayStartMinute = 480, wednesdayEndMinute = 1020,
            thursdayStartMinute = 480, thursdayEndMinute = 1020, fridayStartMinute = 480, fridayEndMinute = 1020,
            saturdayStartMinute = 480, saturdayEndMinute = 1020, sundayStartMinute = 480, sundayEndMinute = 1020;
    AppCompatImageView backButton;
    /**
     * isSignup and hideCloseButton come from the "signup" and "hideclosebutton" extras and split
     * nearly every navigation and save branch below.
     */
    boolean hideCloseButton = false, isSignup = false, isfeedback = false;
    /**
     * Read side of the app's preferences, obtained from PreferenceStore.getPreferences; writes go
     * through PreferenceStore.put instead.
     */
    SharedPreferences prefs;
    SwitchCompat mondaySwitch, tuesdaySwitch, wednesdaySwitch, thursdaySwitch,
            fridaySwitch, saturdaySwitch, sundaySwitch;
    /**
     * Baseline open flags recorded through setDayOpen; updateSaveState treats a switch that
     * differs from its flag as an unsaved change.
     */
    boolean sundayOpen = false, mondayOpen = false,
            tuesdayOpen = false,
            wednesdayOpen = false, thursdayOpen = false, fridayOpen = false,
            saturdayOpen = false;
    /**
     * Row containers, set to half alpha when their day is closed or when the user lacks edit
     * access.
     */
    RelativeLayout mondayLayout, tuesdayLayout, wednesdayLayout, thursdayLayout, fridayLayout, saturdayLayout,
            sundayLayout, timeZoneLayout;
    LinearLayout daysLayout;
    PreferenceStore preferenceStore;
    /**
     * Role read from the "lLoginAccess" preference, "STAFF" when absent; STAFF and RECEPTIONIST
     * also get a parsed scope that gates editing in populateHours.
     */
    String loginAccess;
    WorkingHoursPresenter presenter;
    /**
     * Remote config that supplies every user-visible string looked up by key, such as "save",
     * "skip" or the day names.
     */
    FirebaseRemoteConfig strings;
    /**
     * hasChanges holds the last outcome of updateSaveState; updateSaveLabel falls back to "skip"
     * only when neither hasChanges nor timeZoneChanged is true.
     */
    boolean hasChanges = false;
    boolean timeZoneChanged = false;
    /**
     * Time zone display text captured once in onCreate; onActivityResult and onResume compare the
     * current text against it to decide whether the zone changed.
     */
    String initialTimeZone;
    /**
     * Assigned only for STAFF and RECEPTIONIST, and read only for those two roles in
     * populateHours.
     */
    String scope;
    /**
     * loadedHours holds seven maps, index 0 for Sunday through 6 for Saturday, each with
     * "starttime", "endtime" and "open_closed". hoursCopy is a second list over the same map
     * objects, so any value put into an entry through loadedHours also shows through hoursCopy.
     */
    ArrayList<HashMap<String, Object>> loadedHours = new ArrayList<>();
    ArrayList<HashMap<String, Object>> hoursCopy = new ArrayList<>();


    /**
     * Dismisses only when a dialog exists and is showing, so a call before showLoading, or a
     * second call, does nothing.
     */
    @Override
    public final void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void showLoading(String message, boolean cancellable) {
        // Each call builds a new progress dialog and replaces the reference, so hideLoading can
        // dismiss only the latest one.
        progressDialog = new DialogHelper().showProgress(message, context);
        progressDialog.setCancelable(cancellable);
    }

    /**
     * Attached to all fourteen time fields in onCreate; any text change made after that, whether
     * picked or set by populateHours, reruns the unsaved-change check.
     */
    TextWatcher textWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public final void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            WorkingHoursActivity.onFieldChanged(WorkingHoursActivity.this);
        }
    };

    /**
     * Static bridge from the watcher to the private updateSaveState.
     */
    static void onFieldChanged(WorkingHoursActivity activity) {
        activity.updateSaveState();
    }

    /**
     * Pattern shared by all seven day toggles. A checked day gets full alpha and clickable time
     * fields, and an unchecked one gets half alpha and inert fields. In both cases the save state
     * is recomputed, since flipping a switch can be the only change on screen.
     */
    public static void onMondayToggled(WorkingHoursActivity activity) {
        if (activity.mondaySwitch.isChecked()) {
            activity.mondayLayout.setAlpha(1.0f);
            activity.mondayStart.setClickable(true);
            activity.mondayEnd.setClickable(true);
        } else {
            activity.mondayLayout.setAlpha(0.5f);
            activity.mondayStart.setClickable(false);
            activity.mondayEnd.setClickable(false);
        }
        activity.updateSaveState();
    }

    /**
     * Same as the Monday handler, applied to Tuesday's row, fields and switch.
     */
    public static void onTuesdayToggled(WorkingHoursActivity activity) {
        if (activity.tuesdaySwitch.isChecked()) {
            activity.tuesdayLayout.setAlpha(1.0f);
            activity.tuesdayStart.setClickable(true);
            activity.tuesdayEnd.setClickable(true);
        } else {
            activity.tuesdayLayout.setAlpha(0.5f);
            activity.tuesdayStart.setClickable(false);
            activity.tuesdayEnd.setClickable(false);
        }
        activity.updateSaveState();
    }

    public static void onWednesdayToggled(WorkingHoursActivity activity) {
        if (activity.wednesdaySwitch.isChecked()) {
            activity.wednesdayLayout.setAlpha(1.0f);
            activity.wednesdayStart.setClickable(true);
            activity.wednesdayEnd.setClickable(true);
        } else {
            activity.wednesdayLayout.setAlpha(0.5f);
            activity.wednesdayStart.setClickable(false);
            activity.wednesdayEnd.setClickable(false);
        }
        activity.updateSaveState();
    }

    public static void onThursdayToggled(WorkingHoursActivity activity) {
        if (activity.thursdaySwitch.isChecked()) {
            activity.thursdayLayout.setAlpha(1.0f);
            activity.thursdayStart.setClickable(true);
            activity.thursdayEnd.setClickable(true);
        } else {
            activity.thursdayLayout.setAlpha(0.5f);
            activity.thursdayStart.setClickable(false);
            activity.thursdayEnd.setClickable(false);
        }
        activity.updateSaveState();
    }

    public static void onFridayToggled(WorkingHoursActivity activity) {
        if (activity.fridaySwitch.isChecked()) {
            activity.fridayLayout.setAlpha(1.0f);
            activity.fridayStart.setClickable(true);
            activity.fridayEnd.setClickable(true);
        } else {
            activity.fridayLayout.setAlpha(0.5f);
            activity.fridayStart.setClickable(false);
            activity.fridayEnd.setClickable(false);
        }
        activity.updateSaveState();
    }

    public static void onSaturdayToggled(WorkingHoursActivity activity) {
        if (activity.saturdaySwitch.isChecked()) {
            activity.saturdayLayout.setAlpha(1.0f);
            activity.saturdayStart.setClickable(true);
            activity.saturdayEnd.setClickable(true);
        } else {
            activity.saturdayLayout.setAlpha(0.5f);
            activity.saturdayStart.setClickable(false);
            activity.saturdayEnd.setClickable(false);
        }
        activity.updateSaveState();
    }

    /**
     * Sunday is index 0 in hoursCopy, so its switch is compared against sundayOpen first in
     * updateSaveState's chain.
     */
    public static void onSundayToggled(WorkingHoursActivity activity) {
        if (activity.sundaySwitch.isChecked()) {
            activity.sundayLayout.setAlpha(1.0f);
            activity.sundayStart.setClickable(true);
            activity.sundayEnd.setClickable(true);
        } else {
            activity.sundayLayout.setAlpha(0.5f);
            activity.sundayStart.setClickable(false);
            activity.sundayEnd.setClickable(false);
        }
        activity.updateSaveState();
    }

    /**
     * Reached through quitWithoutSaving with the confirmation dialog. During signup with the close
     * button hidden it only closes the screen. Otherwise it first clears both the "breakUnsaved"
     * and "hourUnsaved" flags, so the next visit does not start out marked unsaved, and then
     * returns RESULT_CANCELED.
     */
    public static void onQuitConfirmed(WorkingHoursActivity activity, Dialog dialog) {
        dialog.dismiss();
        if (activity.isSignup && activity.hideCloseButton) {
            new DialogHelper().closeScreen(activity);
        } else {
            new PreferenceStore(activity.context).put("breakUnsaved", false);
            new PreferenceStore(activity.context).put("hourUnsaved", false);
            activity.setResult(RESULT_CANCELED);
            activity.finish();
            new DialogHelper().closeScreen(activity);
        }
    }

    /**
     * Outside signup it leaves at once with RESULT_CANCELED when "hourUnsaved" is false, and
     * otherwise asks for confirmation with a message chosen by action type. In signup it always
     * returns RESULT_OK with the stored time zone under both "timezoneselected" and "timezone".
     * The hardware back key in onKeyDown behaves differently here: it asks first when the close
     * button is hidden.
     */
    public static void onBackButtonClicked(WorkingHoursActivity activity) {
        boolean unsaved = activity.prefs.getBoolean("hourUnsaved", false);
        if (!activity.isSignup) {
            if (!unsaved) {
                activity.setResult(RESULT_CANCELED);
                activity.finish();
                new DialogHelper().closeScreen(activity);
            } else if (activity.actionType.equalsIgnoreCase("Company")) {
                activity.showConfirmDialog(activity.strings.getString("business_quit_without_save"), activity.strings.getString("no"), activity.strings.getString("yes"));
            } else {
                activity.showConfirmDialog(activity.strings.getString("quit_without_save_workinghour"), activity.strings.getString("no"), activity.strings.getString("yes"));
            }
        } else {
            Intent intent = new Intent();
            // The "timeZone" preference holds the short name written by loadTimeZone, or an empty
            // string when nothing was stored.
            String selectedTimezone = activity.prefs.getString("timeZone", "");
            intent.putExtra("timezoneselected", selectedTimezone);
            intent.putExtra("timezone", selectedTimezone);
            activity.setResult(RESULT_OK, intent);
            new DialogHelper().closeScreen(activity);
        }
    }

    /**
     * With no stored "timeZone", it resolves the device's default zone, displays it, and stores
     * its short name and ID. With a stored zone, it only looks that zone up by name and displays
     * its full name. Any failure, such as a lookup returning no record, is printed and leaves the
     * current text unchanged.
     */
    private void loadTimeZone() {
        try {
            String timeZoneId;
            timeZoneId = prefs.getString("timeZone", "");
            if (prefs.getString("timeZone", "").equals("")) {
                timeZoneId = TimeZone.getDefault().getID();
                // The zone key found for the device ID is preferred; when none is found, or it is
                // empty, the raw device ID is passed to findById instead.
                String findzone = new TimeZoneDao(context).findZoneKey(timeZoneId);

                TimeZoneJDO timeZoneJDO;
                TimeZoneDao timeZoneDao;
                if (findzone != null && !findzone.equalsIgnoreCase("")) {
                    timeZoneDao = new TimeZoneDao(context);
                    timeZoneJDO = timeZoneDao.findById(findzone);
                } else {
                    timeZoneDao = new TimeZoneDao(context);
                    timeZoneJDO = timeZoneDao.findById(timeZoneId);
                }

                timeZoneJDO.getTimeZoneFullName();
                // The first-time path passes the full name through NetworkUtils.toDisplayName,
                // while the stored-zone path below shows the full name as it is.
                timeZoneText.setText(NetworkUtils.toDisplayName(timeZoneJDO.getTimeZoneFullName()));
                timeZoneShortName = timeZoneJDO.getTimeZoneShortName();
                // Storing the short name under "timeZone" makes later calls take the else branch,
                // which looks the zone up by that name.
                preferenceStore.put("timeZone", timeZoneShortName);
                preferenceStore.put("timeZoneId", timeZoneJDO.getTimeZoneID());

            } else {
                timeZoneId = prefs.getString("timeZone", "");

                // The time zone table is looked up with Asia/Calcutta instead of Asia/Kolkata
                if (timeZoneId.equals("Asia/Kolkata")) {
                    timeZoneId = "Asia/Calcutta";
                }
                TimeZoneDao timeZoneDao = new TimeZoneDao(context);
                // findByName is given the stored short name, after the renaming above, and its
                // full name is shown without further formatting.
                TimeZoneJDO timeZoneJDO = timeZoneDao.findByName(timeZoneId);
                timeZoneText.setText(timeZoneJDO.getTimeZoneFullName());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTimeSelected(TimePickerJDO timePickerJDO, int mSelectedPosition) {
        timePickerJDO.getStartTimeString();
        timePickerJDO.getEndTimeString();

        switch (timePickerJDO.getDaySelected()) {
            case "Sunday":
                sundayStart.setText(timePickerJDO.getStartTimeString());
                sundayEnd.setText(timePickerJDO.getEndTimeString());
                sundayStartMinute = Integer.parseInt(timePickerJDO.getStartTimeInMinute());
                sundayEndMinute = Integer.parseInt(timePickerJDO.getEndTimeInMinute());
                break;
            case "Monday":
                mondayStart.setText(timePickerJDO.getStartTimeString());
                mondayEnd.setText(timePickerJDO.getEndTimeString());
                mondayStartMinute = Integer.parseInt(timePickerJDO.getStartTimeInMinute());
                mondayEndMinute = Integer.parseInt(timePickerJDO.getEndTimeInMinute());
                break;
            case "Tuesday":
                tuesdayStart.setText(timePickerJDO.getStartTimeString());
                tuesdayEnd.setText(timePickerJDO.getEndTimeString());
                tuesdayStartMinute = Integer.parseInt(timePickerJDO.getStartTimeInMinute());
                tuesdayEndMinute = Integer.parseInt(timePickerJDO.getEndTimeInMinute());
                break;
            case "Wednesday":
                wednesdayStart.setText(timePickerJDO.getStartTimeString());
                wednesdayEnd.setText(timePickerJDO.getEndTimeString());
                wednesdayStartMinute = Integer.parseInt(timePickerJDO.getStartTimeInMinute());
                wednesdayEndMinute = Integer.parseInt(timePickerJDO.getEndTimeInMinute());
                break;
            case "Thursday":
                thursdayStart.setText(timePickerJDO.getStartTimeString());
                thursdayEnd.setText(timePickerJDO.getEndTimeString());
                thursdayStartMinute = Integer.parseInt(timePickerJDO.getStartTimeInMinute());
                thursdayEndMinute = Integer.parseInt(timePickerJDO.getEndTimeInMinute());
                break;
            case "Friday":
                fridayStart.setText(timePickerJDO.getStartTimeString());
                fridayEnd.setText(timePickerJDO.getEndTimeString());
                fridayStartMinute = Integer.parseInt(timePickerJDO.getStartTimeInMinute());
                fridayEndMinute = Integer.parseInt(timePickerJDO.getEndTimeInMinute());
                break;
            case "Saturday":
                saturdayStart.setText(timePickerJDO.getStartTimeString());
                saturdayEnd.setText(timePickerJDO.getEndTimeString());
                saturdayStartMinute = Integer.parseInt(timePickerJDO.getStartTimeInMinute());
                saturdayEndMinute = Integer.parseInt(timePickerJDO.getEndTimeInMinute());
                break;

            // A day name outside the seven cases, including one in a different letter case,
            // changes nothing.
            default:
                break;

        }

    }

    /**
     * Acts only during signup. A change sets the label to "next" and, when the time zone was
     * changed, also reports a custom analytics event carrying the displayed zone name. No change
     * restores "skip" only when neither the hours nor the time zone differ, so a changed time zone
     * keeps "next".
     */
    private void updateSaveLabel(Boolean state) {

        if (isSignup) {
            if (state) {
                saveButton.setText(strings.getString("next"));

                if (timeZoneChanged) {

                     JSONObject params = new JSONObject();
                    try {
                        params.put("value", timeZoneText.getText().toString());
                        params.put("platform", "Android");
                    } catch (JSONException e) {
                    }
                    Smartlook.trackCustomEvent("onboarding_businessHours_timezone_update", params);
                }
            } else if (!hasChanges && !timeZoneChanged) {
                saveButton.setText(strings.getString("skip"));
            }
        }

    }

    /**
     * Called once the presenter reports a save. Outside signup it returns RESULT_OK, clears the
     * unsaved state and shows a success message while staying on screen. In signup it identifies
     * the user to Intercom unless that is disabled, initialises remote config, queues the
     * registration job and then, after a 200 ms delay on a Handler of the calling thread, opens
     * the signup-completed screen.
     */
    @Override
    public final void onSaveResult() {
        System.out.println("   setResult  postExecuteForSetBusinessHour  " + isSignup);
        if (!isSignup) {
            System.out.println("WorkingHoursActivity" + "   setResult  postExecuteForSetBusinessHour  ");
            setResult(RESULT_OK);
            // false here means saved: updateSaveButton writes "hourUnsaved" as false again and
            // turns the button grey.
            Boolean state = false;
            new PreferenceStore(context).put("hourUnsaved", state);
            updateSaveButton(state);
            new AnalyticsTracker().track(this, "", "Setting_BH_Update", "Setting_BH_Update");
            // equals here, unlike the case-insensitive check in the back handlers, chooses between
            // the business and working-hour success texts.
            if (actionType.equals("Company")) {
                new DialogHelper().showMessage(strings.getString("business_update_success"), "success", this, "edit");
            } else {
                new DialogHelper().showMessage(strings.getString("workinghour_update_success"), "success", this, "edit");
            }

        } else if (isSignup) {

            String userKey = prefs.getString("setmoreUserKey", "");
            // Trimmed before use so that stray whitespace in the stored key does not reach the
            // registered identity.
            userKey = userKey.trim();
            if (!JobIds.intercomDisabled) {

                SharedPreferences preferences = PreferenceStore.getPreferences(ApplicationContext.getContext());
                String haskey = preferences.getString("intercom_haskey", "");
                // The stored user hash is applied before registration, and only when it is
                // non-empty.
                if (!haskey.equals("")) {
                    Intercom.client().setUserHash(haskey);
                }
                Intercom.client().registerIdentifiedUser(new Registration().withUserId(userKey));
            }

            RemoteConfigHolder.initialize(context);

            // Remote config initialisation and the registration job both start before the delayed
            // navigation below is scheduled.
            JobIntentService.enqueueWork(context, RegistrationIntentService.class, JobIds.REGISTRATION_JOB_ID, new Intent());

            // Company signups get no success message here; other action types show it with an
            // empty tag.
            if (!(actionType.equals("Company"))) {
                new DialogHelper().showMessage(strings.getString("workinghour_update_success"), "success", this, "");
            }

            // A button still reading "skip" means nothing was changed, so the skip event is
            // tracked instead of the update event; this depends on updateSaveLabel having kept the
            // label current.
            if (saveButton.getText().toString().equals(strings.getString("skip"))) {
                new AnalyticsTracker().track(this, "", "businessHrs_skip_V2", "businessHrs_skip_V2");

            } else {
                new AnalyticsTracker().track(this, "", "SignUp_BH_Updated", "SignUp_BH_Updated");

            }
            new Handler().postDelayed(new Runnable() {

                public final void run() {
                    // Clearing FLAG_NOT_TOUCHABLE restores touch input to this window if the flag
                    // had been set. The next screen then receives the login type passed through
                    // from this screen's own intent.
                    WorkingHoursActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Intent intent = new Intent(WorkingHoursActivity.this, SignupCompletedForV2SignUp.class);
                    intent.putExtra("fromSignUp", false);
                    intent.putExtra("loadPremium", true);
                    intent.putExtra("fromV2SignUp", true);
                    intent.putExtra("loginType", getIntent().getStringExtra("loginType"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_up, R.anim.pop_down_disappear);
                    finish();
                }
            }, 200);
        }
    }

    /**
     * Recurses depth first through every descendant, making each one non-clickable; the layout
     * passed in is not itself changed, so a listener set on it afterwards still receives taps.
     */
    private void disableClicks(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setClickable(false);
            if (child instanceof ViewGroup) {
                disableClicks((ViewGroup) child);
            }
        }
    }

    @Override
    public final void onHoursLoaded(ArrayList<HashMap<String, Object>> loadedHours) {
        this.loadedHours = new ArrayList<HashMap<String, Object>>();
        hoursCopy = new ArrayList<>();

        this.loadedHours = loadedHours;
        hoursCopy.addAll(loadedHours);
    }

    @Override
    public final void collectHours() {
        HoursBinder.bind(sundayStart, loadedHours.get(0), "starttime");
        HoursBinder.bind(sundayEnd, loadedHours.get(0), "endtime");
        HoursBinder.bind(mondayStart, loadedHours.get(1), "starttime");
        HoursBinder.bind(mondayEnd, loadedHours.get(1), "endtime");
        HoursBinder.bind(tuesdayStart, loadedHours.get(2), "starttime");
        HoursBinder.bind(tuesdayEnd, loadedHours.get(2), "endtime");
        HoursBinder.bind(wednesdayStart, loadedHours.get(3), "starttime");
        HoursBinder.bind(wednesdayEnd, loadedHours.get(3), "endtime");
        HoursBinder.bind(thursdayStart, loadedHours.get(4), "starttime");
        HoursBinder.bind(thursdayEnd, loadedHours.get(4), "endtime");
        HoursBinder.bind(fridayStart, loadedHours.get(5), "starttime");
        HoursBinder.bind(fridayEnd, loadedHours.get(5), "endtime");
        HoursBinder.bind(saturdayStart, loadedHours.get(6), "starttime");
        HoursBinder.bind(saturdayEnd, loadedHours.get(6), "endtime");

        loadedHours.get(0).put("open_closed", sundaySwitch.isChecked());
        loadedHours.get(1).put("open_closed", mondaySwitch.isChecked());
        loadedHours.get(2).put("open_closed", tuesdaySwitch.isChecked());
        loadedHours.get(3).put("open_closed", wednesdaySwitch.isChecked());
        loadedHours.get(4).put("open_closed", thursdaySwitch.isChecked());
        loadedHours.get(5).put("open_closed", fridaySwitch.isChecked());
        loadedHours.get(6).put("open_closed", saturdaySwitch.isChecked());

    }

    /**
     * During signup the button is always green and tagged "true", whatever state is passed, and
     * the unsaved preference is left untouched. Elsewhere the colour, the tag string and the
     * "hourUnsaved" preference all follow state; back navigation and hasUnsavedHours later read
     * that preference.
     */
    private void updateSaveButton(Boolean state) {
        if (isSignup) {
            saveButton.setTag("true");
            saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.green_onboarding));
        } else {

            if (state) {
                    saveButton.setTag("true");
                    saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.green_onboarding));
                    new PreferenceStore(context).put("hourUnsaved", true);
            } else {
                saveButton.setTag("false");
                saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.grey_740));
                new PreferenceStore(context).put("hourUnsaved", false);
            }
        }
    }

    /**
     * During signup the button is first marked as changed, and the comparison below may then
     * overwrite hasChanges and the label. The chain checks the days from Sunday to Saturday. It
     * compares each day's shown start and end with hoursCopy, and its switch with the open flag
     * from setDayOpen. The first day that differs ends the chain with true, and only a week with
     * no difference ends with false. Example: if only Tuesday's end text changed, Sunday and
     * Monday each write false, then Tuesday writes true.
     */
    private void updateSaveState() {
        if (isSignup) {
            Boolean state3 = true;
            updateSaveButton(state3);
            hasChanges = true;
            updateSaveLabel(state3);
        }

        // With no baseline loaded yet the whole comparison is skipped, and the state left by any
        // earlier call stays.
        if ((hoursCopy != null) && hoursCopy.size() > 0) {

            // The text read from the view is compared with the stored map value using equals, so
            // the two must match exactly, including their format; a missing key counts as a
            // change, because equals(null) is false.
            if (StringFormatter.read(sundayStart).equals(hoursCopy.get(0).get("starttime")) == false
                    || StringFormatter.read(sundayEnd).equals(hoursCopy.get(0).get("endtime")) == false
                    || sundayOpen != sundaySwitch.isChecked()) {

                Boolean state = true;
                updateSaveButton(state);
                hasChanges = true;
                updateSaveLabel(state);
            } else {
                // Each matching day writes false immediately, and a later differing day overwrites
                // it with true, so during one run the "hourUnsaved" flag can pass through false
                // before ending as true.
                Boolean state1 = false;
                updateSaveButton(state1);
                hasChanges = false;
                updateSaveLabel(state1);

                if (StringFormatter.read(mondayStart).equals(hoursCopy.get(1).get("starttime")) == false
                        || StringFormatter.read(mondayEnd).equals(hoursCopy.get(1).get("endtime")) == false
                        || mondayOpen != mondaySwitch.isChecked()) {

                    Boolean state = true;
                    updateSaveButton(state);
                    hasChanges = true;
                    updateSaveLabel(state);
                } else {
                    state1 = false;
                    updateSaveButton(state1);
                    hasChanges = false;
                    updateSaveLabel(state1);

                    if (StringFormatter.read(tuesdayStart).equals(hoursCopy.get(2).get("starttime")) == false
                            || StringFormatter.read(tuesdayEnd).equals(hoursCopy.get(2).get("endtime")) == false
                            || tuesdayOpen != tuesdaySwitch.isChecked()) {

                        Boolean state = true;
                        updateSaveButton(state);
                        hasChanges = true;
                        updateSaveLabel(state);
                    } else {
                        state1 = false;
                        updateSaveButton(state1);
                        hasChanges = false;
                        updateSaveLabel(state1);

                        if (StringFormatter.read(wednesdayStart).equals(hoursCopy.get(3).get("starttime")) == false
                                || StringFormatter.read(wednesdayEnd).equals(hoursCopy.get(3).get("endtime")) == false
                                || wednesdayOpen != wednesdaySwitch.isChecked()) {

                            Boolean state = true;
                            updateSaveButton(state);
                            hasChanges = true;
                            updateSaveLabel(state);
                        } else {
                            state1 = false;
                            updateSaveButton(state1);
                            hasChanges = false;
                            updateSaveLabel(state1);

                            if (StringFormatter.read(thursdayStart).equals(hoursCopy.get(4).get("starttime")) == false
                                    || StringFormatter.read(thursdayEnd).equals(hoursCopy.get(4).get("endtime")) == false
                                    || thursdayOpen != thursdaySwitch.isChecked()) {

                                Boolean state = true;
                                updateSaveButton(state);
                                hasChanges = true;
                                updateSaveLabel(state);
                            } else {
                                state1 = false;
                                updateSaveButton(state1);
                                hasChanges = false;
                                updateSaveLabel(state1);

                                if (StringFormatter.read(fridayStart).equals(hoursCopy.get(5).get("starttime")) == false
                                        || StringFormatter.read(fridayEnd).equals(hoursCopy.get(5).get("endtime")) == false
                                        || fridayOpen != fridaySwitch.isChecked()) {

                                    Boolean state = true;
                                    updateSaveButton(state);
                                    hasChanges = true;
                                    updateSaveLabel(state);
                                } else {
                                    state1 = false;
                                    updateSaveButton(state1);
                                    hasChanges = false;
                                    updateSaveLabel(state1);

                                    if (StringFormatter.read(saturdayStart).equals(hoursCopy.get(6).get("starttime")) == false
                                            || StringFormatter.read(saturdayEnd).equals(hoursCopy.get(6).get("endtime")) == false
                                            || saturdayOpen != saturdaySwitch.isChecked()) {

                                        Boolean state = true;
                                        updateSaveButton(state);
                                        hasChanges = true;
                                        updateSaveLabel(state);
                                    } else {
                                        state1 = false;
                                        updateSaveButton(state1);
                                        hasChanges = false;
                                        updateSaveLabel(state1);
                                    }

                                }

                            }

                        }

                    }
                }

            }
        }
    }

    @Override
    public final void populateHours() {

        try {

            sundayStart.setText((String) loadedHours.get(0).get("starttime"));
            sundayEnd.setText((String) loadedHours.get(0).get("endtime"));
            mondayStart.setText((String) loadedHours.get(1).get("starttime"));
            mondayEnd.setText((String) loadedHours.get(1).get("endtime"));
            tuesdayStart.setText((String) loadedHours.get(2).get("starttime"));
            tuesdayEnd.setText((String) loadedHours.get(2).get("endtime"));
            wednesdayStart.setText((String) loadedHours.get(3).get("starttime"));
            wednesdayEnd.setText((String) loadedHours.get(3).get("endtime"));
            thursdayStart.setText((String) loadedHours.get(4).get("starttime"));
            thursdayEnd.setText((String) loadedHours.get(4).get("endtime"));
            fridayStart.setText((String) loadedHours.get(5).get("starttime"));
            fridayEnd.setText((String) loadedHours.get(5).get("endtime"));
            saturdayStart.setText((String) loadedHours.get(6).get("starttime"));
            saturdayEnd.setText((String) loadedHours.get(6).get("endtime"));
            // Minutes come from the same strings through DialogHelper.minutesOf, so
            // buildRequestBody sends what is shown until a new time is picked.
            sundayStartMinute = DialogHelper.minutesOf((String) loadedHours.get(0).get("starttime"));
            sundayEndMinute = DialogHelper.minutesOf((String) loadedHours.get(0).get("endtime"));
            mondayStartMinute = DialogHelper.minutesOf((String) loadedHours.get(1).get("starttime"));
            mondayEndMinute = DialogHelper.minutesOf((String) loadedHours.get(1).get("endtime"));
            tuesdayStartMinute = DialogHelper.minutesOf((String) loadedHours.get(2).get("starttime"));
            tuesdayEndMinute = DialogHelper.minutesOf((String) loadedHours.get(2).get("endtime"));
            wednesdayStartMinute = DialogHelper.minutesOf((String) loadedHours.get(3).get("starttime"));
            wednesdayEndMinute = DialogHelper.minutesOf((String) loadedHours.get(3).get("endtime"));
            thursdayStartMinute = DialogHelper.minutesOf((String) loadedHours.get(4).get("starttime"));
            thursdayEndMinute = DialogHelper.minutesOf((String) loadedHours.get(4).get("endtime"));
            fridayStartMinute = DialogHelper.minutesOf((String) loadedHours.get(5).get("starttime"));
            fridayEndMinute = DialogHelper.minutesOf((String) loadedHours.get(5).get("endtime"));
            saturdayStartMinute = DialogHelper.minutesOf((String) loadedHours.get(6).get("starttime"));
            saturdayEndMinute = DialogHelper.minutesOf((String) loadedHours.get(6).get("endtime"));

            // Roles other than STAFF and RECEPTIONIST always keep edit access; those two need the
            // scope to contain "WORKHOURS_BREAK_ACCESS".
            boolean shouldCheckForBreakAccess = (loginAccess.equals("STAFF") || loginAccess.equals("RECEPTIONIST")) ? scope.contains("WORKHOURS_BREAK_ACCESS") : true;

            // The (boolean) cast unboxes the stored value, so an "open_closed" that is null or not
            // a Boolean throws and ends population here.
            if ((boolean) loadedHours.get(0).get("open_closed")) {
                // An open day appends its index and is switched on; its fields keep whatever
                // clickability they already had.
                openDays += "" + 0;
                sundaySwitch.setChecked(true);
            } else {
                sundaySwitch.setChecked(false);
                sundayStart.setClickable(false);
                sundayEnd.setClickable(false);
                sundayLayout.setAlpha(0.5f);

            }

            if ((boolean) loadedHours.get(1).get("open_closed")) {
                openDays += "" + 1;
                mondaySwitch.setChecked(true);
            } else {
                mondaySwitch.setChecked(false);
                mondayStart.setClickable(false);
                mondayEnd.setClickable(false);
                mondayLayout.setAlpha(0.5f);

            }

            if ((boolean) loadedHours.get(2).get("open_closed")) {
                openDays += "" + 2;
                tuesdaySwitch.setChecked(true);
            } else {
                tuesdaySwitch.setChecked(false);
                tuesdayStart.setClickable(false);
                tuesdayEnd.setClickable(false);
                tuesdayLayout.setAlpha(0.5f);

            }

            if ((boolean) loadedHours.get(3).get("open_closed")) {
                openDays += "" + 3;
                wednesdaySwitch.setChecked(true);
            } else {
                wednesdaySwitch.setChecked(false);
                wednesdayStart.setClickable(false);
                wednesdayEnd.setClickable(false);
                wednesdayLayout.setAlpha(0.5f);

            }

            if ((boolean) loadedHours.get(4).get("open_closed")) {
                openDays += "" + 4;
                thursdaySwitch.setChecked(true);
            } else {
                thursdaySwitch.setChecked(false);
                thursdayStart.setClickable(false);
                thursdayEnd.setClickable(false);
                thursdayLayout.setAlpha(0.5f);

            }

            if ((boolean) loadedHours.get(5).get("open_closed")) {
                openDays += "" + 5;
                fridaySwitch.setChecked(true);
            } else {
                fridaySwitch.setChecked(false);
                fridayStart.setClickable(false);
                fridayEnd.setClickable(false);
                fridayLayout.setAlpha(0.5f);

            }

            if ((boolean) loadedHours.get(6).get("open_closed")) {
                openDays += "" + 6;
                saturdaySwitch.setChecked(true);
            } else {
                saturdaySwitch.setChecked(false);
                saturdayStart.setClickable(false);
                saturdayEnd.setClickable(false);
                saturdayLayout.setAlpha(0.5f);

            }

            // Applied after the per-day settings, so it overrides them: even open days are shown
            // dimmed and cannot be tapped.
            if (!shouldCheckForBreakAccess) {
                mondayLayout.setAlpha(.5f);
                tuesdayLayout.setAlpha(.5f);
                wednesdayLayout.setAlpha(.5f);
                thursdayLayout.setAlpha(.5f);
                fridayLayout.setAlpha(.5f);
                saturdayLayout.setAlpha(.5f);
                sundayLayout.setAlpha(.5f);
                disableClicks(daysLayout);

                // Set after disableClicks, which leaves daysLayout itself alone, so taps on the
                // locked area still reach this listener.
                daysLayout.setOnClickListener(new StartClickListener(this, 2));

            }
        }catch (Exception e){
            // Malformed hour entries are ignored
        }

    }

    @Override
    public final void saveHours(HashMap<String, Object> map) {
        preferenceStore.save(map);
    }

    @Override
    public final boolean hasUnsavedHours() {
        return prefs.getBoolean("hourUnsaved", false);
    }

    @Override
    public final String buildRequestBody() {
        ObjectMapper mapperObj = new ObjectMapper();

        // get object as a json string
        StringWriter jsonStr = new StringWriter();
        try {
            HashMap<String, Object> root = new HashMap<>();
            root.put("type", "ACCOUNT");
            root.put("roundTheClock", false);
            // Falls back to "America/Los_Angeles" when no zone ID has been stored, and to an empty
            // accountId when no company key is stored.
            root.put("timezone", prefs.getString("timeZoneId", "America/Los_Angeles"));
            root.put("accountId", prefs.getString("SetmoreCompanyKey", ""));

            // All seven day objects are built whether or not the day is open; the switch checks
            // below decide which ones are sent.
            HashMap<String, Object> mondayNightHours = new HashMap<>();
            mondayNightHours.put("start", mondayStartMinute);
            mondayNightHours.put("end", mondayEndMinute);

            ArrayList<Object> mondayHours = new ArrayList<>();
            mondayHours.add(mondayNightHours);

            HashMap<String, Object> mondayDayHours = new HashMap<>();
            mondayDayHours.put("hours", mondayHours);

            HashMap<String, Object> tuesdayNightHours = new HashMap<>();
            tuesdayNightHours.put("start", tuesdayStartMinute);
            tuesdayNightHours.put("end", tuesdayEndMinute);

            ArrayList<Object> tuesdayHours = new ArrayList<>();
            tuesdayHours.add(tuesdayNightHours);

            HashMap<String, Object> tuesdayDayHours = new HashMap<>();
            tuesdayDayHours.put("hours", tuesdayHours);

            HashMap<String, Object> wednesdayNightHours = new HashMap<>();
            wednesdayNightHours.put("start", wednesdayStartMinute);
            wednesdayNightHours.put("end", wednesdayEndMinute);

            ArrayList<Object> wednesdayHours = new ArrayList<>();
            wednesdayHours.add(wednesdayNightHours);

            HashMap<String, Object> wednesdayDayHours = new HashMap<>();
            wednesdayDayHours.put("hours", wednesdayHours);

            HashMap<String, Object> thursdayNightHours = new HashMap<>();
            thursdayNightHours.put("start", thursdayStartMinute);
            thursdayNightHours.put("end", thursdayEndMinute);

            ArrayList<Object> thursdayHours = new ArrayList<>();
            thursdayHours.add(thursdayNightHours);

            HashMap<String, Object> thursdayDayHours = new HashMap<>();
            thursdayDayHours.put("hours", thursdayHours);

            HashMap<String, Object> fridayNightHours = new HashMap<>();
            fridayNightHours.put("start", fridayStartMinute);
            fridayNightHours.put("end", fridayEndMinute);

            ArrayList<Object> fridayHours = new ArrayList<>();
            fridayHours.add(fridayNightHours);

            HashMap<String, Object> fridayDayHours = new HashMap<>();
            fridayDayHours.put("hours", fridayHours);

            HashMap<String, Object> saturdayNightHours = new HashMap<>();
            saturdayNightHours.put("start", saturdayStartMinute);
            saturdayNightHours.put("end", saturdayEndMinute);

            ArrayList<Object> saturdayHours = new ArrayList<>();
            saturdayHours.add(saturdayNightHours);

            HashMap<String, Object> saturdayDayHours = new HashMap<>();
            saturdayDayHours.put("hours", saturdayHours);

            HashMap<String, Object> sundayNightHours = new HashMap<>();
            sundayNightHours.put("start", sundayStartMinute);
            sundayNightHours.put("end", sundayEndMinute);

            ArrayList<Object> sundayHours = new ArrayList<>();
            sundayHours.add(sundayNightHours);

            HashMap<String, Object> sundayDayHours = new HashMap<>();
            sundayDayHours.put("hours", sundayHours);

            // Open or closed is read from the switches when the body is built, not from
            // loadedHours, so a toggle not yet saved is included.
            HashMap<String, Object> weekDayConfig = new HashMap<>();
            if (mondaySwitch.isChecked()) {
                weekDayConfig.put("MO", mondayDayHours);
            } else {
                weekDayConfig.put("MO", new HashMap<String, Object>());
            }
            if (tuesdaySwitch.isChecked()) {
                weekDayConfig.put("TU", tuesdayDayHours);
            } else {
                weekDayConfig.put("TU", new HashMap<String, Object>());
            }
            if (wednesdaySwitch.isChecked()) {
                weekDayConfig.put("WE", wednesdayDayHours);
            } else {
                weekDayConfig.put("WE", new HashMap<String, Object>());
            }
            if (thursdaySwitch.isChecked()) {
                weekDayConfig.put("TH", thursdayDayHours);
            } else {
                weekDayConfig.put("TH", new HashMap<String, Object>());
            }
            if (fridaySwitch.isChecked()) {
                weekDayConfig.put("FR", fridayDayHours);
            } else {
                weekDayConfig.put("FR", new HashMap<String, Object>());
            }
            if (saturdaySwitch.isChecked()) {
                weekDayConfig.put("SA", saturdayDayHours);
            } else {
                weekDayConfig.put("SA", new HashMap<String, Object>());
            }
            if (sundaySwitch.isChecked()) {
                weekDayConfig.put("SU", sundayDayHours);
            } else {
                weekDayConfig.put("SU", new HashMap<String, Object>());
            }

            root.put("weekDayConfig", weekDayConfig);

            // If serialisation throws, the stack trace is printed and whatever the writer holds,
            // possibly an empty string, is returned.
            mapperObj.writeValue(jsonStr, root);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStr.toString();
    }

    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            loadTimeZone();

            if (timeZoneText.getText().toString().equals(initialTimeZone) == false) {
                timeZoneChanged = true;
                updateSaveLabel(true);
            } else {
                timeZoneChanged = false;
                updateSaveLabel(false);
            }
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_hours_with_time_zone);
        context = this;
        mondayStart = findViewById(R.id.m_start_text);
        mondayEnd = findViewById(R.id.m_end_text);
        tuesdayStart = findViewById(R.id.t_start_text);
        tuesdayEnd = findViewById(R.id.t_end_text);
        wednesdayStart = findViewById(R.id.w_start_text);
        wednesdayEnd = findViewById(R.id.w_end_text);
        thursdayStart = findViewById(R.id.th_start_text);
        thursdayEnd = findViewById(R.id.th_end_text);
        fridayStart = findViewById(R.id.f_start_text);
        fridayEnd = findViewById(R.id.f_end_text);
        saturdayStart = findViewById(R.id.s_start_text);
        saturdayEnd = findViewById(R.id.s_end_text);
        sundayStart = findViewById(R.id.sn_start_text);
        sundayEnd = findViewById(R.id.sn_end_text);
        mondaySwitch = findViewById(R.id.m_switch);
        tuesdaySwitch = findViewById(R.id.t_switch);
        wednesdaySwitch = findViewById(R.id.w_switch);
        thursdaySwitch = findViewById(R.id.th_switch);
        fridaySwitch = findViewById(R.id.f_switch);
        saturdaySwitch = findViewById(R.id.s_switch);
        sundaySwitch = findViewById(R.id.sn_switch);

        mondayLayout = findViewById(R.id.m_layout);
        tuesdayLayout = findViewById(R.id.t_layout);
        wednesdayLayout = findViewById(R.id.w_layout);
        thursdayLayout = findViewById(R.id.th_layout);
        fridayLayout = findViewById(R.id.f_layout);
        saturdayLayout = findViewById(R.id.s_layout);
        sundayLayout = findViewById(R.id.sn_layout);
        daysLayout = findViewById(R.id.days_layout);

        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.toolbar_title);
        subtitleText = findViewById(R.id.subtitle_text);
        saveButton = findViewById(R.id.save_button);
        mondayLabel = findViewById(R.id.m_text_label);
        tuesdayLabel = findViewById(R.id.t_text_label);
        wednesdayLabel = findViewById(R.id.w_text_label);
        thursdayLabel = findViewById(R.id.th_text_label);
        fridayLabel = findViewById(R.id.f_text_label);
        saturdayLabel = findViewById(R.id.s_text_label);
        sundayLabel = findViewById(R.id.sn_text_label);
        timeZoneLayout = findViewById(R.id.timezone_layout);
        timeZoneText = findViewById(R.id.tz_details);
        timeZoneLabel = findViewById(R.id.timezone_label);
        prefs = PreferenceStore.getPreferences(context);

        // getExtras() must not be null here; launching without extras throws at this line.
        actionType = getIntent().getExtras().getString("actionType");
        lKey = getIntent().getExtras().getString("lKey");
        isSignup = getIntent().getExtras().getBoolean("signup", false);
        hideCloseButton = getIntent().getExtras().getBoolean("hideclosebutton", false);
        strings = RemoteConfigHolder.mFirebaseRemoteConfig;
        loginAccess = prefs.getString("lLoginAccess", "STAFF");
        preferenceStore = new PreferenceStore(this);
        presenter = new WorkingHoursPresenter(this, strings, this);
        // Only these two roles get a parsed scope; for other roles scope stays null, and
        // populateHours does not read it.
        if (loginAccess.equals("STAFF") || loginAccess.equals("RECEPTIONIST")) {
            scope = NetworkUtils.parseScope(prefs.getString("scope", ""));
        }
        // The load starts after every view above is bound, so callbacks into populateHours and the
        // other view methods find the fields set.
        presenter.load(actionType, lKey);
        isSignup = getIntent().getBooleanExtra("signup", false);

        saveButton.setText(strings.getString("save"));
        mondayLabel.setText(strings.getString("monday"));
        tuesdayLabel.setText(strings.getString("tuesday"));
        wednesdayLabel.setText(strings.getString("wednesday"));
        thursdayLabel.setText(strings.getString("thursday"));
        fridayLabel.setText(strings.getString("friday"));
        saturdayLabel.setText(strings.getString("saturday"));
        sundayLabel.setText(strings.getString("sunday"));
        timeZoneLabel.setText(strings.getString("timezone"));
        // During signup, session recording is started if needed and a timed custom event named
        // after the update event is begun.
        if (isSignup) {
            if (!Smartlook.isRecording()) {
                Smartlook.startRecording();
            }

            Smartlook.startTimedCustomEvent("SignUp_BH_Updated");
        }

        // Only the Company action shows the time zone row and loads the zone. Other action types
        // show the formatted "name" extra and leave timeZoneText as laid out, so for them
        // initialTimeZone is that text.
        if (actionType.equals("Company")) {
            titleText.setVisibility(View.GONE);
            timeZoneLayout.setVisibility(View.VISIBLE);
            loadTimeZone();
            subtitleText.setText(strings.getString("business_hours"));

        } else {
            timeZoneLayout.setVisibility(View.GONE);
            String text = getIntent().getExtras().getString("name");
            titleText.setText(NameFormatter.format(text));
            subtitleText.setText(strings.getString("working_days"));


        }
        initialTimeZone = timeZoneText.getText().toString();

        // Signup replaces the titles and starts the button as "skip", coloured green through
        // updateSaveButton, because the hours may be accepted unchanged.
        if (isSignup) {
            titleText.setVisibility(View.GONE);
            subtitleText.setText(strings.getString("set_hours"));
            saveButton.setText(strings.getString("skip"));
            subtitleText.setTextSize(20);
            updateSaveButton(true);

            if (hideCloseButton) {
                backButton.setVisibility(View.GONE);
            }

        }
        timeZoneLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // A health account gets a failure message instead of the time zone picker.
                if (UserSession.get(context).isHealthAccount()) {
                    new DialogHelper().showMessage("You cannot modify the time zone settings on your Bookwell Care account. Please contact support for further help.",
                            "failure", WorkingHoursActivity.this, "");

                } else {
                    Smartlook.trackCustomEvent("onboarding_businessHours_timezone_tap", "platform", "Android");
                    Intent intent = new Intent(context, TimeZoneActivity.class);
                    intent.putExtra("signup", isSignup);
                    // Uses the requestCode field, the same value onActivityResult checks before
                    // reloading the zone.
                    startActivityForResult(intent, requestCode);
                    overridePendingTransition(R.anim.bottom_up, R.anim.pop_down_disappear);
                }
            }
        });

        saveButton.setOnClickListener(new ActionClickListener(this, 0));
        backButton.setOnClickListener(new OpenClickListener(this, 1));
        mondaySwitch.setOnCheckedChangeListener(new MondayCheckedListener(this, 0));
        tuesdaySwitch.setOnCheckedChangeListener(new TuesdayCheckedListener(this, 0));
        wednesdaySwitch.setOnCheckedChangeListener(new WednesdayCheckedListener(this, 0));
        thursdaySwitch.setOnCheckedChangeListener(new ThursdayCheckedListener(this, 0));
        fridaySwitch.setOnCheckedChangeListener(new FridayCheckedListener(this, 0));
        saturdaySwitch.setOnCheckedChangeListener(new SaturdayCheckedListener(this, 0));
        sundaySwitch.setOnCheckedChangeListener(new SundayCheckedListener(this, 0));

        mondayStart.setOnClickListener(new MondayClickListener(this, 2));
        mondayEnd.setOnClickListener(new EndClickListener(this, 0));
        tuesdayStart.setOnClickListener(new StartClickListener(this, 0));
        tuesdayEnd.setOnClickListener(new OpenClickListener(this, 0));
        wednesdayStart.setOnClickListener(new WednesdayClickListener(this, 0));
        wednesdayEnd.setOnClickListener(new SundayClickListener(this, 0));
        thursdayStart.setOnClickListener(new MondayClickListener(this, 0));
        thursdayEnd.setOnClickListener(new FinishClickListener(this, 4));
        fridayStart.setOnClickListener(new ActionClickListener(this, 1));
        fridayEnd.setOnClickListener(new EndClickListener(this, 1));
        saturdayStart.setOnClickListener(new StartClickListener(this, 1));
        saturdayEnd.setOnClickListener(new WednesdayClickListener(this, 1));
        sundayStart.setOnClickListener(new SundayClickListener(this, 1));
        sundayEnd.setOnClickListener(new MondayClickListener(this, 1));

        // Every time field gets the same watcher, so a change to any of the fourteen reruns
        // updateSaveState.
        sundayStart.addTextChangedListener(textWatcher);
        sundayEnd.addTextChangedListener(textWatcher);
        mondayStart.addTextChangedListener(textWatcher);
        mondayEnd.addTextChangedListener(textWatcher);
        tuesdayStart.addTextChangedListener(textWatcher);
        tuesdayEnd.addTextChangedListener(textWatcher);
        wednesdayStart.addTextChangedListener(textWatcher);
        wednesdayEnd.addTextChangedListener(textWatcher);
        thursdayStart.addTextChangedListener(textWatcher);
        thursdayEnd.addTextChangedListener(textWatcher);
        fridayStart.addTextChangedListener(textWatcher);
        fridayEnd.addTextChangedListener(textWatcher);
        saturdayStart.addTextChangedListener(textWatcher);
        saturdayEnd.addTextChangedListener(textWatcher);

    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            boolean unsaved = prefs.getBoolean("hourUnsaved", false);
            if (!isSignup) {

                if (!unsaved) {
                    setResult(RESULT_CANCELED);
                    finish();
                    new DialogHelper().closeScreen(this);
                } else {

                    if (actionType.equalsIgnoreCase("Company")) {
                        showConfirmDialog(strings.getString("business_quit_without_save"), strings.getString("no"), strings.getString("yes"));
                    } else {
                        showConfirmDialog(strings.getString("quit_without_save_workinghour"), strings.getString("no"), strings.getString("yes"));
                    }
                }

            } else if (isSignup) {
                // Hiding the close button marks a signup that should not be left casually, so the
                // back key asks before leaving.
                if (hideCloseButton) {
                    showConfirmDialog(strings.getString("sign_up_progress"), strings.getString("no"), strings.getString("yes"));

                } else {
                    Intent intent = new Intent();
                    String selectedTimezone = prefs.getString("timeZone", "");
                    intent.putExtra("timezoneselected", selectedTimezone);
                    intent.putExtra("timezone", selectedTimezone);
                    setResult(RESULT_OK, intent);
                    new DialogHelper().closeScreen(this);

                }


            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds an untitled dialog that cannot be cancelled, so it closes only through its two
     * choices. The message and both button texts come from the caller, and the header from
     * "cancel_hours". Any exception while building it is swallowed; in that case no dialog appears
     * and the screen stays as it was.
     */
    private void showConfirmDialog(String text, String noText, String yesText) {
        try {
            final Dialog dialog = new Dialog(this,
                    R.style.prompt_dialog);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_cancel_confirmation);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            TextView confirm_text = dialog.findViewById(R.id.confirm_text);
            TextView header_text = dialog.findViewById(R.id.header_text);
            TextView no_text = dialog.findViewById(R.id.no_text);
            TextView yes_text = dialog.findViewById(R.id.yes_text);

            confirm_text.setText(text);
            no_text.setText(noText);
            yes_text.setText(yesText);
            // The header text is the same for every caller, whatever message is passed in.
            header_text.setText(strings.getString("cancel_hours"));

            LinearLayout noLayout = dialog.findViewById(R.id.no_layout);
            LinearLayout yesLayout = dialog.findViewById(R.id.yes_layout);
            noLayout.setOnClickListener(new DialogCloseListener(this,dialog,8));
            yesLayout.setOnClickListener(new StayOnScreenClickListener(dialog,9));


            dialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if (isSignup) {
            try {

                if (actionType.equals("Company")) {

                    String timeZone = prefs.getString("timeZoneId", "");
                    if (!timeZone.equals("")) {
                        TimeZoneDao timeZoneDao = new TimeZoneDao(context);
                        TimeZoneJDO timeZoneJDO = timeZoneDao.findById(timeZone);
                        timeZoneText.setText(timeZoneJDO.getTimeZoneFullName());
                    }

                    if (timeZoneText.getText().toString().equals(initialTimeZone) == false) {
                        timeZoneChanged = true;
                        updateSaveLabel(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void setDayOpen(int weekDay, boolean open) {
        if (weekDay == 1) {
            mondayOpen = open;
        } else if (weekDay == 2) {
            tuesdayOpen = open;
        } else if (weekDay == 3) {
            wednesdayOpen = open;
        } else if (weekDay == 4) {
            thursdayOpen = open;
        } else if (weekDay == 5) {
            fridayOpen = open;
        } else if (weekDay == 6) {
            saturdayOpen = open;
        } else if (weekDay == 0) {
            sundayOpen = open;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A time field's tap: the picker opens on that day's hours, on the start or the end time that
     * was tapped, and onTimeSelected gets the pick.
     */
    static void onTimeFieldClicked(WorkingHoursActivity activity, View field) {
        // Both arrays are ordered Sunday first, so their indices match the day names in
        // openTimePicker and the loadedHours order.
        TextView[] starts = {activity.sundayStart, activity.mondayStart, activity.tuesdayStart,
                activity.wednesdayStart, activity.thursdayStart, activity.fridayStart, activity.saturdayStart};
        TextView[] ends = {activity.sundayEnd, activity.mondayEnd, activity.tuesdayEnd,
                activity.wednesdayEnd, activity.thursdayEnd, activity.fridayEnd, activity.saturdayEnd};
        openTimePicker(activity, activity, starts, ends, field);
    }

    /** Opens the picker on the day (Sunday first) whose start or end field was tapped. */
    static void openTimePicker(BaseActivity activity, TimePickerCallback callback, TextView[] starts, TextView[] ends, View field) {
        // Fields are matched by identity, not by text. The picker is told whether the start field
        // was tapped, is given both current strings, and gets the day index as its position; a
        // field found in neither array opens nothing.
        String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        for (int day = 0; day < days.length; day++) {
            if (field == starts[day] || field == ends[day]) {
                TimePickerJDO time = new TimePickerJDO();
                time.setDaySelected(days[day]);
                time.setFromSelected(field == starts[day]);
                time.setStartTimeString(starts[day].getText().toString());
                time.setEndTimeString(ends[day].getText().toString());
                new DialogHelper().showTimePicker(activity, time, callback, day);
            }
        }
    }

    @Override
    public final void quitWithoutSaving(Dialog dialog) {
        onQuitConfirmed(this, dialog);
    }
}
