/*
 * Shows and edits the home-screen widget's settings: which kinds of entries it shows and which
 * appointment range it covers. onCreate binds the views, sets label text from remote config, and
 * hides rows that do not apply to this user. It then attaches a click handler to each row and
 * option. Each handler writes one preference and then calls refreshCheckStates. refreshCheckStates
 * redraws every checkbox and switch from the stored values and asks AppHelper to sync the widget.
 * The "showevents" preference holds a string of digits, one per enabled entry kind, and the
 * "widget_appt" preference holds one of four range keys.
 */
package com.obmelin.setmore.widget;

import config.RemoteConfigHolder;
import common.AppHelper;

import prefs.PreferenceUtil;

import base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import dialogs.DialogHelper;

import analytics.AnalyticsTracker;

import session.UserSession;

/**
 * Settings screen for the home-screen widget. Each choice is written straight to the shared
 * "com.obmelin.setmore" preferences, so there is no save step and leaving the screen keeps
 * whatever was last tapped.
 */
public class WidgetSettingActivity extends BaseActivity{
    /**
     * Holds this activity so the anonymous click listeners can pass it as a Context and
     * refreshCheckStates can pass it to analytics and the widget sync.
     */
    WidgetSettingActivity context;
    RelativeLayout staffRow, appointmentsRow, classesRow, googleEventsRow, outlookEventsRow, eventRow;
    LinearLayout classesSection, todayOption, upcomingOption, weekUpcomingOption, weekOption;
    CheckBox todayAllCheck, todayUpcomingCheck, weekUpcomingCheck, weekAllCheck;

    SwitchCompat appointmentsSwitch;
    SwitchCompat classesSwitch;
    SwitchCompat googleEventsSwitch;
    SwitchCompat outlookEventsSwitch;
    SwitchCompat eventSwitch;

    TextView widgetSettingsLabel, showEventsLabel, appointmentsLabel, classesLabel, eventLabel, googleEventsLabel, outlookEventsLabel, widgetWillShowLabel;
    TextView todayUpcomingLabel, todayAllLabel, weekUpcomingLabel, weekAllLabel, scheduleForLabel;
    String className = getClass().getName();
    /**
     * In-memory copy of the "showevents" digit string. Each row handler reloads it from
     * preferences, changes it and writes it back. refreshCheckStates reads only this field, so the
     * field must be current before that method runs.
     */
    String showEvents = "";
    /**
     * Remote config instance that supplies all label text on this screen, taken from
     * RemoteConfigHolder in onCreate.
     */
    com.google.firebase.remoteconfig.FirebaseRemoteConfig strings;

    /**
     * True only when the stored "lLoginAccess" value is exactly "STAFF". A missing value reads as
     * "" and counts as not staff.
     */
    Boolean isStaff;
    AppCompatImageView helpButton;

    SharedPreferences preferences;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_settings_layout);

        context = this;

        // All widget settings on this screen are read from and written to this single private
        // preferences file.
        preferences = getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);

        helpButton = findViewById(R.id.helpButton);

        new ObjectMapper();
        isStaff = preferences.getString("lLoginAccess", "").equals("STAFF");
        preferences.getString("widget_appt", "TodayAppt");
        preferences.getString("all_staff", "all_staff");

        todayOption = findViewById(R.id.todayOption);
        upcomingOption = findViewById(R.id.upcomingOption);
        weekOption = findViewById(R.id.weekOption);
        weekUpcomingOption = findViewById(R.id.weekUpcomingOption);
        staffRow = findViewById(R.id.staffRow);
        appointmentsRow = findViewById(R.id.appointmentsRow);
        classesRow = findViewById(R.id.classesRow);
        classesSection = findViewById(R.id.classesSection);
        googleEventsRow = findViewById(R.id.googleEventsRow);
        outlookEventsRow = findViewById(R.id.outlookEventsRow);
        eventRow = findViewById(R.id.eventRow);
        todayAllCheck = findViewById(R.id.todayAllCheck);
        todayUpcomingCheck = findViewById(R.id.todayUpcomingCheck);
        weekAllCheck = findViewById(R.id.weekAllCheck);
        weekUpcomingCheck = findViewById(R.id.weekUpcomingCheck);

        appointmentsSwitch = findViewById(R.id.appointmentsSwitch);
        classesSwitch = findViewById(R.id.classesSwitch);
        googleEventsSwitch = findViewById(R.id.googleEventsSwitch);
        outlookEventsSwitch = findViewById(R.id.outlookEventsSwitch);
        eventSwitch = findViewById(R.id.eventSwitch);

        widgetSettingsLabel = findViewById(R.id.widgetSettingsLabel);
        showEventsLabel = findViewById(R.id.showEventsLabel);
        appointmentsLabel = findViewById(R.id.appointmentsLabel);
        classesLabel = findViewById(R.id.classesLabel);
        eventLabel = findViewById(R.id.eventLabel);
        googleEventsLabel = findViewById(R.id.googleEventsLabel);
        outlookEventsLabel = findViewById(R.id.outlookEventsLabel);
        widgetWillShowLabel = findViewById(R.id.widgetWillShowLabel);
        todayUpcomingLabel = findViewById(R.id.todayUpcomingLabel);
        todayAllLabel = findViewById(R.id.todayAllLabel);
        weekUpcomingLabel = findViewById(R.id.weekUpcomingLabel);
        weekAllLabel = findViewById(R.id.weekAllLabel);
        scheduleForLabel = findViewById(R.id.scheduleForLabel);

        // Loads the enabled entry kinds before any handler runs, so the first refreshCheckStates
        // call at the end of onCreate has the saved state. If the key is missing, the empty string
        // leaves every switch off.
        showEvents = preferences.getString("showevents", "");


        preferences.getString("lLoginAccess", "ADMIN").equals("ADMIN");


        // The labels below call getString on this instance, so it must be assigned before they are
        // set.
        strings = RemoteConfigHolder.config;

        // Staff users cannot reach the staff picker. Any other access value, including none, shows
        // the row.
        if (isStaff) {
            staffRow.setVisibility(View.GONE);
        } else {
            staffRow.setVisibility(View.VISIBLE);
        }


        widgetSettingsLabel.setText(strings.getString("widget_settings"));
        showEventsLabel.setText(strings.getString("show_events"));
        appointmentsLabel.setText(strings.getString("appointments_text"));
        classesLabel.setText(strings.getString("classes"));
        eventLabel.setText(strings.getString("event"));
        googleEventsLabel.setText(strings.getString("google_events"));
        outlookEventsLabel.setText(strings.getString("outlook_events"));
        widgetWillShowLabel.setText(strings.getString("widget_will_show"));
        todayUpcomingLabel.setText(strings.getString("today_upcoming_appt"));
        todayAllLabel.setText(strings.getString("today_all_appt"));
        weekUpcomingLabel.setText(strings.getString("week_upcoming_appt"));
        weekAllLabel.setText(strings.getString("week_all_appt"));
        scheduleForLabel.setText(strings.getString("schedule_for"));

        // The classes toggle row and the classes section are shown or hidden together, based on
        // the user session.
        if(UserSession.getInstance(context).isClassesHidden()){
            classesRow.setVisibility(View.GONE);
            classesSection.setVisibility(View.GONE);
        }else{
            classesRow.setVisibility(View.VISIBLE);
            classesSection.setVisibility(View.VISIBLE);
        }


        // The Google and Outlook rows are only ever hidden here, when their enable flags are false
        // or missing. Otherwise they keep the visibility the layout gives them.
        if(!preferences.getBoolean("googleEventEnabled", false)){
            googleEventsRow.setVisibility(View.GONE);
        }

        if(!preferences.getBoolean("outlookEventEnabled", false)){
            outlookEventsRow.setVisibility(View.GONE);
        }

        // The help button calls the same closeScreen helper as the back key in onKeyDown.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogHelper().closeScreen(WidgetSettingActivity.this);
            }
        });

        // Opens SelectStaff with a slide-in-from-right transition. The staff choice itself is not
        // handled in this activity.
        staffRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectStaff.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Toggles appointments, whose digit is "1". The switch state decides the direction, and
        // the string is reloaded first so edits made elsewhere are not overwritten.
        appointmentsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEvents = preferences.getString("showevents", "");

                // Turning off removes every "1" from the string. For example, "132" becomes "32",
                // which leaves classes and Google events on.
                if (appointmentsSwitch.isChecked()) {
                    showEvents = showEvents.replace("1", "");
                    preferences.edit().putString("showevents", showEvents).commit();
                    appointmentsSwitch.setChecked(false);
                } else {
                    // Turning on appends the digit. For example, "32" becomes "321". Order does
                    // not matter, because refreshCheckStates only checks whether each digit is
                    // present.
                    appointmentsSwitch.setChecked(true);
                    showEvents = showEvents + "1";
                    preferences.edit().putString("showevents", showEvents).commit();
                }
                // The analytics event name is built from the switch state after the toggle, so it
                // ends in "On" or "Off".
                String checkStatus = appointmentsSwitch.isChecked() ? "On" : "Off";
                new AnalyticsTracker().trackEvent(context,"","Widget_Show_Appointments_"+checkStatus,"Widget_Show_Appointments_"+checkStatus);
                // Redraws every control from the updated showEvents field and syncs the widget.
                refreshCheckStates();
            }
        });

        // Same toggle as the appointments row, using digit "2" for classes.
        classesRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEvents = preferences.getString("showevents", "");
                if (classesSwitch.isChecked()) {
                    showEvents = showEvents.replace("2", "");
                    preferences.edit().putString("showevents", showEvents).commit();
                    classesSwitch.setChecked(false);
                } else {
                    classesSwitch.setChecked(true);
                    showEvents = showEvents + "2";
                    preferences.edit().putString("showevents", showEvents).commit();
                }
                String checkStatus = classesSwitch.isChecked() ? "On" : "Off";
                new AnalyticsTracker().trackEvent(context,"","Widget_Show_Classes_"+checkStatus,"Widget_Show_Classes_"+checkStatus);
                refreshCheckStates();
            }
        });

        // Same toggle pattern, using digit "3" for Google events. This row can only be tapped when
        // googleEventEnabled allowed it to stay visible.
        googleEventsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEvents = preferences.getString("showevents", "");
                if (googleEventsSwitch.isChecked()) {
                    showEvents = showEvents.replace("3", "");
                    preferences.edit().putString("showevents", showEvents).commit();
                    googleEventsSwitch.setChecked(false);
                } else {
                    googleEventsSwitch.setChecked(true);
                    showEvents = showEvents + "3";
                    preferences.edit().putString("showevents", showEvents).commit();
                }
                String checkStatus = googleEventsSwitch.isChecked() ? "On" : "Off";
                new AnalyticsTracker().trackEvent(context,"","Widget_Google_Events_"+checkStatus,"Widget_Google_Events_"+checkStatus);
                refreshCheckStates();
            }
        });

        // Same toggle pattern, using digit "4" for Outlook events.
        outlookEventsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEvents = preferences.getString("showevents", "");
                if (outlookEventsSwitch.isChecked()) {
                    showEvents = showEvents.replace("4", "");
                    preferences.edit().putString("showevents", showEvents).commit();
                    outlookEventsSwitch.setChecked(false);
                } else {
                    outlookEventsSwitch.setChecked(true);
                    showEvents = showEvents + "4";
                    preferences.edit().putString("showevents", showEvents).commit();
                }
                String checkStatus = outlookEventsSwitch.isChecked() ? "On" : "Off";
                new AnalyticsTracker().trackEvent(context,"","Widget_Outlook_Events_"+checkStatus,"Widget_Outlook_Events_"+checkStatus);
                refreshCheckStates();
            }
        });

        // Same toggle pattern, using digit "5" for the remaining event kind.
        eventRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEvents = preferences.getString("showevents", "");
                if (eventSwitch.isChecked()) {
                    showEvents = showEvents.replace("5", "");
                    preferences.edit().putString("showevents", showEvents).commit();
                    eventSwitch.setChecked(false);
                } else {
                    eventSwitch.setChecked(true);
                    showEvents = showEvents + "5";
                    preferences.edit().putString("showevents", showEvents).commit();
                }
                String checkStatus = eventSwitch.isChecked() ? "On" : "Off";
                // The analytics name here is joined straight to On/Off, so it reads
                // "Widget_EventOn" or "Widget_EventOff".
                new AnalyticsTracker().trackEvent(context,"","Widget_Event"+checkStatus,"Widget_Event"+checkStatus);
                refreshCheckStates();
            }
        });

        // Each of the four range options stores its own key in "widget_appt" and then redraws. The
        // values must match the case labels in refreshCheckStates exactly, including their
        // capitalisation.
        todayOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.putString(preferences, "widget_appt", "TodayAppt");
                refreshCheckStates();
            }
        });
        upcomingOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.putString(preferences, "widget_appt", "UpComingAppt");
                refreshCheckStates();

            }
        });
        weekUpcomingOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.putString(preferences, "widget_appt", "weekUpcomingAppt");
                refreshCheckStates();

            }
        });
        weekOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.putString(preferences, "widget_appt", "weekAppt");
                refreshCheckStates();

            }
        });

        // Draws the saved state once when the screen opens. This also logs the current range to
        // analytics and syncs the widget.
        refreshCheckStates();



    }

    /**
     * Catches the back key and calls closeScreen instead of the default back handling. Returning
     * true marks the key as handled. All other keys go to the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new DialogHelper().closeScreen(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes the screen and widget match the stored settings. It is called after every change and
     * once at startup. Exactly one range checkbox ends up checked for each known "widget_appt"
     * value. Each switch reflects whether its digit appears in showEvents. Each call finishes by
     * syncing the widget.
     */
    public final void refreshCheckStates() {
        // Appointment range selection
        String configuredApptType =
                preferences.getString("widget_appt", "TodayAppt");

        // A missing key falls back to "TodayAppt". A stored value that matches no case leaves all
        // four checkboxes as they were and logs no range event.
        switch (configuredApptType) {
            case "TodayAppt":
                todayAllCheck.setChecked(true);
                todayUpcomingCheck.setChecked(false);
                weekAllCheck.setChecked(false);
                weekUpcomingCheck.setChecked(false);
                // The range event is logged on every call, not only when the range changes. So a
                // switch toggle also logs the current range again.
                new AnalyticsTracker().trackEvent(context, "", "Widget_Appt_Today_All", "Widget_Appt_Today_All");
                break;

            case "UpComingAppt":
                todayAllCheck.setChecked(false);
                todayUpcomingCheck.setChecked(true);
                weekAllCheck.setChecked(false);
                weekUpcomingCheck.setChecked(false);
                new AnalyticsTracker().trackEvent(context, "", "Widget_Appt_Today_Upcoming", "Widget_Appt_Today_Upcoming");
                break;

            case "weekAppt":
                todayAllCheck.setChecked(false);
                todayUpcomingCheck.setChecked(false);
                weekAllCheck.setChecked(true);
                weekUpcomingCheck.setChecked(false);
                new AnalyticsTracker().trackEvent(context, "", "Widget_Appt_Week_All", "Widget_Appt_Week_All");
                break;

            case "weekUpcomingAppt":
                todayAllCheck.setChecked(false);
                todayUpcomingCheck.setChecked(false);
                weekAllCheck.setChecked(false);
                weekUpcomingCheck.setChecked(true);
                new AnalyticsTracker().trackEvent(context, "", "Widget_Appt_Week_Upcoming", "Widget_Appt_Week_Upcoming");
                break;
        }


        // Switch states
        if (showEvents.contains("1")) {
            appointmentsSwitch.setChecked(true);
        } else {
            appointmentsSwitch.setChecked(false);
        }

        // Digit-to-switch mapping: "1" appointments, "2" classes, "3" Google events, "4" Outlook
        // events, "5" event. For example, showEvents "25" turns on classes and event and turns off
        // the other three.
        if (showEvents.contains("2")) {
            classesSwitch.setChecked(true);
        } else {
            classesSwitch.setChecked(false);
        }

        if (showEvents.contains("3")) {
            googleEventsSwitch.setChecked(true);
        } else {
            googleEventsSwitch.setChecked(false);
        }

        if (showEvents.contains("4")) {
            outlookEventsSwitch.setChecked(true);
        } else {
            outlookEventsSwitch.setChecked(false);
        }
        if (showEvents.contains("5")) {
            eventSwitch.setChecked(true);
        } else {
            eventSwitch.setChecked(false);
        }
        // Syncing runs after every redraw, so each tap on any row or option triggers a widget sync
        // with the newly written preferences.
        new AppHelper().syncWidget(context);
    }
}
