/*
 * Settings screen that binds its rows and switches, labels them with remote-config strings, and
 * shows stored state: the customer page from the DAO for open appointments and double booking, the
 * session for custom duration and cost, and shared preferences for the rest. A tap on a toggle row
 * never flips its switch directly; it computes the opposite of the current state and hands it to
 * the SettingPresenter. No code here sets a switch except the load and refresh methods, which
 * reread stored state. refreshSettings runs those reads in onCreate and again in onResume, so
 * changes made in child screens show on return. Navigation rows open child activities with a
 * left-slide transition, and the SettingView progress and message callbacks sit at the bottom.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.CustomerPageJDO;

import java.util.HashMap;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import common.AppHelper;
import config.RemoteConfigHolder;
import contract.SettingView;
import dao.CustomerPageDao;
import util.NetworkUtils;
import utils.PreferenceStore;
import session.UserSession;
import presenter.SettingPresenter;
import helpers.ActivityNavigator;
import dialogs.DialogHelper;

public class SettingActivity extends BaseActivity implements SettingView {

    public static final int DEFAULT_REQUEST_CODE = 0;
    /**
     * Set in onCreate from PreferenceStore. The role check, the plan check and every
     * preference-backed value go through it, so it must be set before refreshSettings runs.
     */
    SharedPreferences prefs;

    /**
     * The same object as this, kept as a Context for the DAO, the session, intents and dialogs
     * used inside the anonymous listeners.
     */
    SettingActivity activityContext;

    /**
     * Holds only the most recent dialog from showProgress; each call replaces it, and hideProgress
     * dismisses it.
     */
    Dialog progressDialog;
    /**
     * Cached customer page. Every load method overwrites it with a fresh DAO read, and it is null
     * when the DAO returns nothing.
     */
    CustomerPageJDO customerPage;

    FirebaseRemoteConfig remoteConfig;
    AppCompatImageView backButton;
    TextView apptSlotLabel;
    RelativeLayout googleEventRow;
    RelativeLayout outlookEventRow;
    RelativeLayout apptSlotRow;
    RelativeLayout bookingPoliciesRow;
    RelativeLayout slotBlockerRow;
    TextView googleEventLabel;
    TextView outlookEventLabel;
    TextView slotBlockerLabel;
    TextView doubleBookingLabel;
    TextView languageValue;
    TextView actionSettingsLabel;
    TextView businessHoursLabel;
    SwitchCompat weeklyIncomeSwitch;
    RelativeLayout weeklyIncomeRow;
    TextView weeklyIncomeLabel;
    RelativeLayout openAppointRow;
    RelativeLayout doubleBookingRow;
    RelativeLayout weekStartDayRow;
    RelativeLayout languageRow;
    RelativeLayout customDurationRow, customCostRow;
    TextView bookingPageUrlLabel;
    RelativeLayout companyDetailsRow, businessHoursRow;
    TextView calendarSettingsLabel;
    TextView viewOptionsLabel;
    TextView weekStartDayLabel;
    TextView weekStartDayValue;
    TextView apptSlotValue;
    LinearLayout adminSection;
    TextView bookingPoliciesLabel, customDurationLabel, customCostLabel;


    /**
     * Lock icons shown in place of the Google and Outlook switches when the plan type marks a free
     * plan.
     */
    AppCompatImageView googleLockIcon;
    AppCompatImageView outlookLockIcon;
    TextView companyDetailsLabel;
    /**
     * Presenter that receives this activity as its view. The toggle rows send it the inverted
     * switch state and do not change the switches themselves.
     */
    SettingPresenter settingsUpdater;

    SwitchCompat openAppointSwitch;
    SwitchCompat doubleBookingSwitch;
    SwitchCompat customDurationSwitch, customCostSwitch;
    SwitchCompat googleEventSwitch;
    SwitchCompat outlookEventSwitch;
    SwitchCompat slotBlockerSwitch;

    TextView languageLabel;
    TextView offHoursBookingLabel;


    AnalyticsTracker analyticsTracker;


    /**
     * Checks the switch only when the stored openAppoint value equals "open". A null page, a null
     * value, or any other text, including the empty string the row sends to turn it off, leaves it
     * unchecked. Comparing from the literal keeps a null value from throwing.
     */
    public void loadOpenAppointState() {
        customerPage = new CustomerPageDao(activityContext).getCustomerPage();

        if (customerPage != null) {
            if ("open".equals(customerPage.getOpenAppoint())) {
                openAppointSwitch.setChecked(true);
            } else {
                openAppointSwitch.setChecked(false);
            }
        } else {
            openAppointSwitch.setChecked(false);
        }
    }



    /**
     * Checks the switch only for the exact, case-sensitive text "true". For example, "True",
     * "false", null or a missing page all give unchecked. The row writes String.valueOf of a
     * boolean, which yields exactly "true" or "false".
     */
    public void loadDoubleBookingState() {
        customerPage = new CustomerPageDao(activityContext).getCustomerPage();

        if (customerPage != null) {
            if (customerPage.getDoubleBooking() != null && customerPage.getDoubleBooking().equals("true")) {
                doubleBookingSwitch.setChecked(true);
            } else {
                doubleBookingSwitch.setChecked(false);
            }
        } else {
            doubleBookingSwitch.setChecked(false);
        }
    }





    /**
     * Every view is bound before anything reads it. The label texts, the role check and
     * refreshSettings all dereference these fields, so moving one of those steps above its
     * findViewById would throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        activityContext = this;
        prefs = PreferenceStore.getPreferences(activityContext);
        backButton = (AppCompatImageView) findViewById(R.id.actionButton);
        weekStartDayValue = (TextView) findViewById(R.id.week_start_day_value);
        apptSlotValue = (TextView) findViewById(R.id.appointment_slot_value);
        languageRow = (RelativeLayout) findViewById(R.id.language_row);
        languageValue = (TextView) findViewById(R.id.language_value);
        actionSettingsLabel = (TextView) findViewById(R.id.actionSettings);
        businessHoursLabel = (TextView) findViewById(R.id.business_hours_label);
        languageLabel = (TextView) findViewById(R.id.language_label);
        offHoursBookingLabel = (TextView) findViewById(R.id.off_hours_booking_label);
        doubleBookingLabel = (TextView) findViewById(R.id.double_booking_label);
        apptSlotLabel = (TextView) findViewById(R.id.appointment_label);
        weekStartDayLabel = (TextView) findViewById(R.id.week_start_day_label);
        googleEventLabel = (TextView) findViewById(R.id.show_google_label);
        outlookEventLabel = (TextView) findViewById(R.id.show_outlook_label);
        slotBlockerLabel = (TextView) findViewById(R.id.show_slot_label);
        weeklyIncomeLabel = (TextView) findViewById(R.id.weekly_income_label);
        bookingPageUrlLabel = (TextView) findViewById(R.id.booking_url_mvalue);
        companyDetailsRow = (RelativeLayout) findViewById(R.id.company_details_row);
        companyDetailsLabel = (TextView) findViewById(R.id.company_details_label);
        googleLockIcon = (AppCompatImageView) findViewById(R.id.locked_img_google);
        outlookLockIcon = (AppCompatImageView) findViewById(R.id.locked_img_outlook);

        // Static config held app-wide. It must already be set when this screen opens, because the
        // label texts below call getString on it directly.
        remoteConfig = RemoteConfigHolder.remoteConfig;

        calendarSettingsLabel = (TextView) findViewById(R.id.calendar_settings);
        viewOptionsLabel = (TextView) findViewById(R.id.view_options);
        googleEventRow = (RelativeLayout) findViewById(R.id.google_event_row);
        outlookEventRow = (RelativeLayout) findViewById(R.id.outlook_event_row);
        slotBlockerRow = (RelativeLayout) findViewById(R.id.slot_blocker_row);
        apptSlotRow = (RelativeLayout) findViewById(R.id.appointment_row);
        bookingPoliciesRow = (RelativeLayout) findViewById(R.id.booking_policies_row);
        bookingPoliciesLabel = (TextView) findViewById(R.id.booking_policies_label);

        customDurationLabel = (TextView) findViewById(R.id.service_duration_label);
        customCostLabel = (TextView) findViewById(R.id.service_cost_label);

        // Built before the click listeners that capture it. Passing this as the view links the
        // presenter to the SettingView callbacks at the end of the class.
        settingsUpdater = new SettingPresenter(this, activityContext);

        businessHoursRow = (RelativeLayout) findViewById(R.id.business_hours_row);
        weekStartDayRow = (RelativeLayout) findViewById(R.id.week_start_day_row);
        weeklyIncomeRow = (RelativeLayout) findViewById(R.id.weekly_income_row);
        openAppointRow = (RelativeLayout) findViewById(R.id.open_appoint_row);
        doubleBookingRow = (RelativeLayout) findViewById(R.id.double_booking_row);
        customDurationRow = findViewById(R.id.custom_duration_row);
        customCostRow = findViewById(R.id.custom_cost_row);

        adminSection = (LinearLayout) findViewById(R.id.admin_setting_group);

        openAppointSwitch = (SwitchCompat) findViewById(R.id.open_appoint_switch);
        doubleBookingSwitch = (SwitchCompat) findViewById(R.id.double_booking_switch);
        customCostSwitch = findViewById(R.id.custom_cost_switch);

        customDurationSwitch = findViewById(R.id.custom_duration_switch);
        googleEventSwitch = (SwitchCompat) findViewById(R.id.sw_google);
        outlookEventSwitch = (SwitchCompat) findViewById(R.id.sw_outlook);
        weeklyIncomeSwitch = (SwitchCompat) findViewById(R.id.weekly_income_switch);
        slotBlockerSwitch = (SwitchCompat) findViewById(R.id.sw_slot);

        analyticsTracker = new AnalyticsTracker();

        // Each call replaces the layout's text with one remote-config value, looked up by key.
        actionSettingsLabel.setText(remoteConfig.getString("action_settings"));
        businessHoursLabel.setText(remoteConfig.getString("business_hours"));
        languageLabel.setText(remoteConfig.getString("language"));
        offHoursBookingLabel.setText(remoteConfig.getString("off_hours_booking"));
        doubleBookingLabel.setText(remoteConfig.getString("double_booking"));
        apptSlotLabel.setText(remoteConfig.getString("appt_slot_label"));
        weekStartDayLabel.setText(remoteConfig.getString("week_start_day"));
        googleEventLabel.setText(remoteConfig.getString("showgoogle_label"));
        outlookEventLabel.setText(remoteConfig.getString("showoutlook_label"));
        slotBlockerLabel.setText(remoteConfig.getString("showslot_blocker"));
        weeklyIncomeLabel.setText(remoteConfig.getString("weekly_income_label"));
        companyDetailsLabel.setText(remoteConfig.getString("company_details"));
        bookingPageUrlLabel.setText(remoteConfig.getString("bookingpage_url"));
        calendarSettingsLabel.setText(remoteConfig.getString("calendar_settings"));
        viewOptionsLabel.setText(remoteConfig.getString("view_options"));
        bookingPoliciesLabel.setText(remoteConfig.getString("booking_policies"));

        customDurationLabel.setText(remoteConfig.getString("custom_service_duration"));
        customCostLabel.setText(remoteConfig.getString("custom_service_cost"));

        // The slot blocker row is hidden for every user, though its click listener and state
        // loading are still wired below.
        slotBlockerRow.setVisibility(View.GONE);

        // Only a stored access of ADMIN, in any letter case, shows the admin group, the week start
        // day row and the weekly income row. A missing key falls back to STAFF and hides all
        // three.
        if (prefs.getString("lLoginAccess", "STAFF").equalsIgnoreCase("ADMIN")) {
            adminSection.setVisibility(View.VISIBLE);
            weekStartDayRow.setVisibility(View.VISIBLE);
            weeklyIncomeRow.setVisibility(View.VISIBLE);
        } else {
            adminSection.setVisibility(View.GONE);
            weekStartDayRow.setVisibility(View.GONE);
            weeklyIncomeRow.setVisibility(View.GONE);
        }
        // Runs after the views and prefs are bound because it sets every switch and value. On
        // first display onResume runs it once more right after onCreate.
        refreshSettings();

        // There is no else branch, so when the session allows company details the row keeps the
        // visibility set in the layout.
        if (!UserSession.getInstance(activityContext).canViewCompanyDetails()) {
            companyDetailsRow.setVisibility(View.GONE);
        }

        // Finishes first, then applies the back transition to this activity, the same steps
        // onKeyDown takes for the hardware back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                new DialogHelper().applyBackTransition(SettingActivity.this);
            }
        });
        companyDetailsRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentCompanyDetail = new Intent(activityContext, CompanyDetailActivity.class);
                startActivity(intentCompanyDetail);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });


        apptSlotRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSlotsTimming = new Intent(activityContext, AppointmentsSlotsActivity.class);
                startActivity(intentSlotsTimming);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });

        businessHoursRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent businessHourSettingsIntent = new Intent(activityContext, WorkingHoursActivity.class);
                // Passes the stored company key, or an empty string if none is stored, together
                // with the Company action type.
                businessHourSettingsIntent.putExtra("lKey", prefs.getString("SetmoreCompanyKey", ""));
                businessHourSettingsIntent.putExtra("actionType", "Company");
                startActivity(businessHourSettingsIntent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });

        bookingPoliciesRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSlotsTimming = new Intent(activityContext, BookingPolicies.class);
                startActivity(intentSlotsTimming);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });

        weekStartDayRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startWeeksDayIntent = new Intent(activityContext, SetWeekStartDay.class);
                startActivity(startWeeksDayIntent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
        // Sends the opposite of the current switch state as isDoubleBooking; for example, a
        // checked switch sends "false". The switch stays as it is until the double-booking state
        // is loaded again.
        doubleBookingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean toggle = !doubleBookingSwitch.isChecked();
                settingsUpdater.new UpdateCustomerPageTask().execute(new HashMap[]{settingsUpdater.buildParams("isDoubleBooking", String.valueOf(toggle))});
            }
        });
        // Turning on sends openAppoint as "open" and turning off sends an empty string.
        // loadOpenAppointState maps these two values back to checked and unchecked.
        openAppointRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean toggle = !openAppointSwitch.isChecked();
                if (toggle) {
                    settingsUpdater.new UpdateCustomerPageTask().execute(new HashMap[]{settingsUpdater.buildParams("openAppoint", "open")});
                } else {
                    settingsUpdater.new UpdateCustomerPageTask().execute(new HashMap[]{settingsUpdater.buildParams("openAppoint", "")});
                }
            }
        });

        // Unlike the customer-page rows, this uses UpdateSettingTask with the inverted state and a
        // setting key. The analytics event is tracked on every tap, whatever the task's outcome.
        customDurationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean toggle = !customDurationSwitch.isChecked();
                settingsUpdater.new UpdateSettingTask(toggle, "customDuration").execute(new HashMap[0]);
                analyticsTracker.trackEvent(activityContext, "", "Setting", "custom_service_duration_setting");

            }
        });

        // Same flow as the custom duration row, with the customCost key. The switch itself is
        // refreshed from the session's isCustomCostEnabled.
        customCostRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean toggle = !customCostSwitch.isChecked();
                settingsUpdater.new UpdateSettingTask(toggle, "customCost").execute(new HashMap[0]);
                analyticsTracker.trackEvent(activityContext, "", "Setting", "custom_service_cost_setting");
            }
        });


        // Unsubscribed users are sent to the subscription page and nothing is toggled; subscribed
        // users pass the inverted switch state to the presenter. The subscription check runs on
        // every tap, whichever of the switch or lock icon the plan check below displays.
        googleEventRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ActivityNavigator.isSubscribed()) {
                    ActivityNavigator.openSubscriptionPage(SettingActivity.this, 1, "general");

                    analyticsTracker.trackEvent(activityContext, "", "Purchase flow", "Subscription_LandingPage_ShowGoogleEvent");
                } else {
                    settingsUpdater.setGoogleEventsEnabled(!googleEventSwitch.isChecked());
                }
            }
        });

        slotBlockerRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsUpdater.setSlotBlockerEnabled(!slotBlockerSwitch.isChecked());
            }
        });

        // Same gate as the Google row, except that the analytics event is sent before the
        // subscription page opens.
        outlookEventRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ActivityNavigator.isSubscribed()) {
                    analyticsTracker.trackEvent(activityContext, "", "Purchase flow", "Subscription_LandingPage_ShowOfficeEvent");

                    ActivityNavigator.openSubscriptionPage(SettingActivity.this, 1, "general");
                } else {
                    settingsUpdater.setOutlookEventsEnabled(!outlookEventSwitch.isChecked());
                }
            }
        });

        // Sends the inverted weekly income state under the calendarStats key, while the switch is
        // read back from the weekIncomeDisplyed preference.
        weeklyIncomeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean toggle = !weeklyIncomeSwitch.isChecked();
                settingsUpdater.new UpdateSettingTask(toggle, "calendarStats").execute(new HashMap[0]);
                analyticsTracker.trackEvent(activityContext, "", "Setting", "show_weekly_income_setting");
            }
        });


        // Returning from the language screen resumes this activity, and onResume then shows the
        // stored languageSelected value.
        languageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startLanguageAct = new Intent(activityContext, LanguageSetting.class);
                startActivity(startLanguageAct);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }

        });

        // Free plan users see lock icons instead of the calendar sync switches
        if (prefs.getString("lPlanType", "").contains("freePlan_v3")) {
            // Reached when the plan type text contains freePlan_v3 anywhere in it. Only visibility
            // changes here; row taps still go through the subscription check.
            googleEventSwitch.setVisibility(View.GONE);
            outlookEventSwitch.setVisibility(View.GONE);
            googleLockIcon.setVisibility(View.VISIBLE);
            outlookLockIcon.setVisibility(View.VISIBLE);

        } else {
            // Also taken when no plan type is stored, because the empty default contains no
            // freePlan_v3 text.
            googleEventSwitch.setVisibility(View.VISIBLE);
            outlookEventSwitch.setVisibility(View.VISIBLE);
            googleLockIcon.setVisibility(View.GONE);
            outlookLockIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Consumes only the back key by returning true, so the default back handling never runs for
     * it; all other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            new DialogHelper().applyBackTransition(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rereads all stored state so that changes made in child screens opened from this one appear
     * when this screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshSettings();
    }

    /**
     * Each load method below fetches the customer page again itself, so the methods also work when
     * called alone; the fetch here only primes the field.
     */
    private void refreshSettings() {
        customerPage = new CustomerPageDao(activityContext).getCustomerPage();
        loadOpenAppointState();
        loadDoubleBookingState();
        refreshCustomDurationSwitch();
        refreshCustomCostSwitch();
        // A missing slot length becomes 0 minutes before formatting. The week start day defaults
        // to Monday and is localized for display, while the language name, defaulting to English,
        // is shown as stored.
        apptSlotValue.setText(NetworkUtils.formatMinutes(prefs.getInt("AvailableApptSlot", 0)));
        weekStartDayValue.setText(new AppHelper().localizeDay(prefs.getString("startWeekDay", "Monday")));
        loadGoogleEventState();
        loadOutlookEventState();
        loadSlotBlockerState();
        loadWeeklyIncomeState();
        languageValue.setText(prefs.getString("languageSelected", "English"));
    }

    /**
     * Reads the session singleton, not the customer page or preferences.
     */
    public void refreshCustomDurationSwitch() {
        customDurationSwitch.setChecked(UserSession.getInstance(activityContext).isCustomDurationEnabled());
    }

    public void refreshCustomCostSwitch() {
        customCostSwitch.setChecked(UserSession.getInstance(activityContext).isCustomCostEnabled());
    }


    /**
     * The Google, slot blocker, Outlook and weekly income switches each read one preference
     * boolean that defaults to true, so a user with no stored value sees the switch checked.
     */
    public void loadGoogleEventState() {
        if (prefs.getBoolean("googleEventEnabled", true)) {
            googleEventSwitch.setChecked(true);
        } else {
            googleEventSwitch.setChecked(false);
        }
    }


    public void loadSlotBlockerState() {
        if (prefs.getBoolean("slotBlockerEnabled", true)) {
            slotBlockerSwitch.setChecked(true);
        } else {
            slotBlockerSwitch.setChecked(false);
        }
    }

    public void loadOutlookEventState() {

        if (prefs.getBoolean("outlookEventEnabled", true)) {
            outlookEventSwitch.setChecked(true);
        } else {
            outlookEventSwitch.setChecked(false);
        }

    }


    public void loadWeeklyIncomeState() {
        if (prefs.getBoolean("weekIncomeDisplyed", true)) {
            weeklyIncomeSwitch.setChecked(true);
        } else {
            weeklyIncomeSwitch.setChecked(false);
        }
    }

    @Override
    public boolean shouldLockOrientation() {
        return false;
    }

    /**
     * Dismisses a dialog that is still showing before creating the new one, so the field never
     * drops a visible dialog; then shows a new dialog with the given message.
     */
    @Override
    public void showProgress(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new DialogHelper().createProgressDialog(message, activityContext);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing when no dialog was ever created or the current one is already closed, so
        // repeated calls have no effect.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void hideKeyboard() {

    }

    /**
     * Passes message and toastMessage to the alert helper, with this activity as the host.
     */
    @Override
    public void showMessage(String message, String toastMessage, String tagActivity) {
        new DialogHelper().showAlert(message, toastMessage, this, "");
    }

}
