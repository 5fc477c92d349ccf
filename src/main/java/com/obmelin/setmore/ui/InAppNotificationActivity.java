/*
 * Shows a settings screen of twelve notification switches (appointment, customer, staff and
 * service events, each created, updated or deleted) and saves them to the backend as one device
 * settings record. onCreate binds the views, sets the remote-config labels, hides sections by
 * login role and loads the stored switch values with applyStoredAlertSettings, which also records
 * each value as the baseline. Every row tap toggles its switch and calls updateSaveButtonState,
 * which compares all twelve switches with those baselines and stores the result as the save
 * button's tag. The back paths and the save click read that tag. Saving runs SaveSettingsTask in
 * the background, which sends the payload from buildSettingsPayload as an update or a create, then
 * reloads the baselines and schedules the screen to close.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import base.BaseActivity;
import common.AppHelper;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import util.BroadcastHelper;
import api.AccountApiClient;
import repository.SettingsRepository;
import network.ApiRequest;
import utils.DeviceHelper;
import util.NetworkUtils;
import utils.PreferenceStore;
import session.UserSession;

/**
 * In-app notification preferences screen for device settings.
 *
 * <p>The class configures switches for appointment, staff, customer, and service alerts, shows or
 * hides sections based on the login role, and sends changes to the backend device settings.
 */
public class InAppNotificationActivity extends BaseActivity {

    AppCompatImageView backButton;
    /**
     * Doubles as the dirty flag: its tag always holds a Boolean, false while the form matches the
     * baselines and true once it differs, and both click handlers read that tag.
     */
    TextView saveButton;

    CheckBox apptCreatedCheck, apptUpdatedCheck, apptDeletedCheck;
    /**
     * Hidden in onCreate when the session reports a restricted user.
     */
    LinearLayout restrictedSection;
    CheckBox customerCreatedCheck, customerUpdatedCheck, customerDeletedCheck;
    CheckBox staffCreatedCheck, staffUpdatedCheck, staffDeletedCheck;
    CheckBox serviceCreatedCheck, serviceUpdatedCheck, serviceDeletedCheck;

    String className = getClass().getName();

    LinearLayout apptCreatedRow, apptUpdatedRow, apptDeletedRow;
    LinearLayout customerCreatedRow, customerUpdatedRow, customerDeletedRow;
    LinearLayout staffCreatedRow, staffUpdatedRow, staffDeletedRow;
    LinearLayout serviceCreatedRow, serviceUpdatedRow, serviceDeletedRow;
    /**
     * Exactly one of these is hidden for a staff or receptionist login; both stay visible for any
     * other role.
     */
    LinearLayout managerSection, receptionSection;

    /**
     * Points at this same activity and is passed wherever a Context is needed, including from the
     * background task.
     */
    InAppNotificationActivity context;
    /**
     * The app's private preference file; it supplies the login role, the stored switch values and
     * the fallback appointment slot length.
     */
    SharedPreferences prefs;

    AppHelper settingsCache;

    /**
     * Supplies the device key written into every saved payload.
     */
    DeviceHelper deviceKeyProvider;

    /**
     * Firebase Remote Config instance from which every visible label and message on this screen is
     * read by key.
     */
    com.google.firebase.remoteconfig.FirebaseRemoteConfig stringProvider;

    TextView alertsTitle, apptSectionTitle, customerSectionTitle, staffSectionTitle;
    TextView apptCreatedLabel, apptUpdatedLabel, apptDeletedLabel;
    TextView customerCreatedLabel, customerUpdatedLabel, customerDeletedLabel;
    TextView staffCreatedLabel, staffUpdatedLabel, staffDeletedLabel;
    /**
     * Baselines for the dirty check. They stay null until applyStoredAlertSettings runs, and
     * unboxing a null baseline in updateSaveButtonState would throw, so that method must run
     * before any row can be tapped.
     */
    Boolean initialApptCreated, initialApptUpdated, initialApptDeleted;
    Boolean initialCustomerCreated, initialCustomerUpdated, initialCustomerDeleted;
    /**
     * Derived once in onCreate from the stored login access string; at most one can be true,
     * because the string is compared against two different values.
     */
    Boolean isStaffLogin, isReceptionistLogin;
    Boolean initialStaffCreated, initialStaffUpdated, initialStaffDeleted;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it stays null until the first
     * save starts.
     */
    Dialog progressDialog;
    Boolean initialServiceCreated, initialServiceUpdated, initialServiceDeleted;
    /**
     * Loaded in onCreate from font resources; labels of switches stored as on get the bold face
     * and those stored as off get the regular one.
     */
    Typeface regularTypeface, boldTypeface;

    /**
     * Enables the save action only when the form differs from the persisted values and hides it
     * when the user has reverted to the original state.
     */
    static void updateSaveButtonState(InAppNotificationActivity activity) {
        // All twelve switches must match their baselines for the form to count as unchanged. If
        // even one differs, for example appointment created switched off while its baseline is
        // true, the chain fails and the button is shown with tag true.
        if (activity.apptCreatedCheck.isChecked() == activity.initialApptCreated.booleanValue()
                && activity.apptUpdatedCheck.isChecked() == activity.initialApptUpdated.booleanValue()
                && activity.apptDeletedCheck.isChecked() == activity.initialApptDeleted.booleanValue()
                && activity.customerCreatedCheck.isChecked() == activity.initialCustomerCreated.booleanValue()
                && activity.customerUpdatedCheck.isChecked() == activity.initialCustomerUpdated.booleanValue()
                && activity.customerDeletedCheck.isChecked() == activity.initialCustomerDeleted.booleanValue()
                && activity.staffCreatedCheck.isChecked() == activity.initialStaffCreated.booleanValue()
                && activity.staffUpdatedCheck.isChecked() == activity.initialStaffUpdated.booleanValue()
                && activity.staffDeletedCheck.isChecked() == activity.initialStaffDeleted.booleanValue()
                && activity.serviceCreatedCheck.isChecked() == activity.initialServiceCreated.booleanValue()
                && activity.serviceUpdatedCheck.isChecked() == activity.initialServiceUpdated.booleanValue()
                && activity.serviceDeletedCheck.isChecked() == activity.initialServiceDeleted.booleanValue()) {
            // Invisible rather than gone, so the toolbar keeps its layout while the button is
            // hidden.
            activity.saveButton.setVisibility(View.INVISIBLE);
            activity.saveButton.setTag(false);
            return;
        }
        // The tag set here is what the save click checks before it starts a SaveSettingsTask.
        activity.saveButton.setVisibility(View.VISIBLE);
        activity.saveButton.setTag(true);
    }

    /**
     * Runs the dialog helper's exit step and finishes the screen.
     */
    static void exitScreen(InAppNotificationActivity activity) {
        // Fails fast with a NullPointerException before any exit step runs.
        Objects.requireNonNull(activity);
        // The helper's exit step runs before finish(), so it sees an activity that is not yet
        // finishing.
        new DialogHelper().exitScreen(activity);
        activity.finish();
    }

    /**
     * Static entry point used after a successful save, so the switches and baselines are re-read
     * from the preference file.
     */
    static void reloadPreferences(InAppNotificationActivity activity) {
        activity.applyStoredAlertSettings();
    }

    /**
     * Each switch, its baseline and its label's typeface are set from the same stored value, so
     * after this call the form counts as unchanged. The label typeface follows the stored value,
     * not the live switch, and is refreshed only when this method runs again.
     */
    private void applyStoredAlertSettings() {
        // Reads the field once into a local so that all twelve lookups use the same preference
        // object.
        SharedPreferences prefs = this.prefs;
        // The appointment, customer and staff keys default to true, so a key that was never
        // written shows as on; for example, on an empty preference file nine switches start
        // checked.
        if (prefs.getBoolean("lApptCreated", true)) {
            apptCreatedCheck.setChecked(true);
            apptCreatedLabel.setTypeface(boldTypeface);
            initialApptCreated = true;
        } else {
            apptCreatedLabel.setTypeface(regularTypeface);
            apptCreatedCheck.setChecked(false);
            initialApptCreated = false;
        }

        // The keys are read exactly as spelled here, so any code that writes these values must use
        // the same spelling.
        if (prefs.getBoolean("lApptUdated", true)) {
            apptUpdatedCheck.setChecked(true);
            initialApptUpdated = true;
            apptUpdatedLabel.setTypeface(boldTypeface);
        } else {
            apptUpdatedCheck.setChecked(false);
            initialApptUpdated = false;
            apptUpdatedLabel.setTypeface(regularTypeface);
        }

        if (prefs.getBoolean("lApptDeleted", true)) {
            apptDeletedCheck.setChecked(true);
            initialApptDeleted = true;
            apptDeletedLabel.setTypeface(boldTypeface);
        } else {
            apptDeletedCheck.setChecked(false);
            initialApptDeleted = false;
            apptDeletedLabel.setTypeface(regularTypeface);
        }

        if (prefs.getBoolean("lCusCreated", true)) {
            customerCreatedCheck.setChecked(true);
            initialCustomerCreated = true;
            customerCreatedLabel.setTypeface(boldTypeface);
        } else {
            customerCreatedCheck.setChecked(false);
            initialCustomerCreated = false;
            customerCreatedLabel.setTypeface(regularTypeface);
        }

        if (prefs.getBoolean("lCusUdated", true)) {
            customerUpdatedCheck.setChecked(true);
            initialCustomerUpdated = true;
            customerUpdatedLabel.setTypeface(boldTypeface);
        } else {
            customerUpdatedCheck.setChecked(false);
            initialCustomerUpdated = false;
            customerUpdatedLabel.setTypeface(regularTypeface);
        }

        if (prefs.getBoolean("lCusDeleted", true)) {
            customerDeletedCheck.setChecked(true);
            initialCustomerDeleted = true;
            customerDeletedLabel.setTypeface(boldTypeface);
        } else {
            customerDeletedCheck.setChecked(false);
            initialCustomerDeleted = false;
            customerDeletedLabel.setTypeface(regularTypeface);
        }

        if (prefs.getBoolean("lStaffCreated", true)) {
            staffCreatedCheck.setChecked(true);
            initialStaffCreated = true;
            staffCreatedLabel.setTypeface(boldTypeface);
        } else {
            staffCreatedCheck.setChecked(false);
            initialStaffCreated = false;
            staffCreatedLabel.setTypeface(regularTypeface);
        }

        if (prefs.getBoolean("lStaffUdated", true)) {
            staffUpdatedCheck.setChecked(true);
            initialStaffUpdated = true;
            staffUpdatedLabel.setTypeface(boldTypeface);
        } else {
            staffUpdatedCheck.setChecked(false);
            initialStaffUpdated = false;
            staffUpdatedLabel.setTypeface(regularTypeface);
        }

        if (prefs.getBoolean("lStaffDeleted", true)) {
            staffDeletedCheck.setChecked(true);
            initialStaffDeleted = true;
            staffDeletedLabel.setTypeface(boldTypeface);
        } else {
            staffDeletedCheck.setChecked(false);
            initialStaffDeleted = false;
            staffDeletedLabel.setTypeface(regularTypeface);
        }

        // The three service keys default to false, so they start off when absent, and their rows
        // have no label whose typeface changes.
        if (prefs.getBoolean("lServiceCreated", false)) {
            serviceCreatedCheck.setChecked(true);
            initialServiceCreated = true;
        } else {
            serviceCreatedCheck.setChecked(false);
            initialServiceCreated = false;
        }

        if (prefs.getBoolean("lServiceUdated", false)) {
            serviceUpdatedCheck.setChecked(true);
            initialServiceUpdated = true;
        } else {
            serviceUpdatedCheck.setChecked(false);
            initialServiceUpdated = false;
        }

        if (prefs.getBoolean("lServiceDeleted", false)) {
            serviceDeletedCheck.setChecked(true);
            initialServiceDeleted = true;
        } else {
            serviceDeletedCheck.setChecked(false);
            initialServiceDeleted = false;
        }
    }

    /**
     * Builds the device settings payload from the switches shown on this screen together with the
     * stored view and custom settings.
     */
    public final HashMap<String, Object> buildSettingsPayload() {
        // Reads from the preference store helper rather than the screen's own prefs field; the two
        // are used side by side below.
        SharedPreferences preferences = PreferenceStore.getPreferences(context);
        HashMap<String, Object> viewSettings = new HashMap<>();
        HashMap<String, Object> outerPayload = new HashMap<>();
        HashMap<String, Object> notificationSettings = new HashMap<>();
        HashMap<String, Object> customSettings = new HashMap<>();

        // Each call receives a stored key, a default of true, the target map and the payload field
        // name for one of the three view flags.
        BroadcastHelper.putPreference(preferences, "googleEventEnabled", true, viewSettings, "showgoogleevents");
        BroadcastHelper.putPreference(preferences, "slotBlockerEnabled", true, viewSettings, "showslotblocker");
        BroadcastHelper.putPreference(preferences, "weekIncomeDisplyed", true, viewSettings, "showtotalweekincome");

        // The payload takes the live switch states rather than the baselines, so unsaved taps are
        // what get sent.
        notificationSettings.put("notification_appointment_create", apptCreatedCheck.isChecked());
        notificationSettings.put("notification_appointment_update", apptUpdatedCheck.isChecked());
        notificationSettings.put("notification_appointment_delete", apptDeletedCheck.isChecked());
        notificationSettings.put("notification_customer_create", customerCreatedCheck.isChecked());
        notificationSettings.put("notification_customer_update", customerUpdatedCheck.isChecked());
        notificationSettings.put("notification_customer_delete", customerDeletedCheck.isChecked());
        notificationSettings.put("notification_staff_create", staffCreatedCheck.isChecked());
        notificationSettings.put("notification_staff_update", staffUpdatedCheck.isChecked());
        notificationSettings.put("notification_staff_delete", staffDeletedCheck.isChecked());
        notificationSettings.put("notification_service_create", serviceCreatedCheck.isChecked());
        notificationSettings.put("notification_service_update", serviceUpdatedCheck.isChecked());
        notificationSettings.put("notification_service_delete", serviceDeletedCheck.isChecked());
        // The category flags are always sent as false because this screen has no switches for
        // them.
        notificationSettings.put("notification_category_create", Boolean.FALSE);
        notificationSettings.put("notification_category_update", Boolean.FALSE);
        notificationSettings.put("notification_category_delete", Boolean.FALSE);

        // Falls back through two sources: the helper's preferences first, then this screen's
        // prefs, then 15. If neither holds AvailableApptSlot, 15 is sent.
        customSettings.put("apptTimeSlot", preferences.getInt("AvailableApptSlot", prefs.getInt("AvailableApptSlot", 15)));

        // A missing setting key becomes an empty string, which the save task treats as having no
        // stored setting and sends as a create.
        outerPayload.put("key", preferences.getString("lSettingKey", ""));
        // The two timestamps come from separate Date objects, both in milliseconds since the
        // epoch, so they can differ by the time between the two calls.
        outerPayload.put("dateCreated", new Date().getTime());
        outerPayload.put("lastModified", new Date().getTime());
        outerPayload.put("settingType", "DEVICE");
        outerPayload.put("userKey", preferences.getString("setmoreUserKey", ""));
        outerPayload.put("companyKey", preferences.getString("SetmoreCompanyKey", ""));
        // Identifies this device to the backend because the setting type is DEVICE.
        outerPayload.put("deviceKey", deviceKeyProvider.getDeviceKey());
        // The three nested maps are put into the outer map as objects, so Jackson writes them as
        // nested JSON objects when the task serializes the payload.
        outerPayload.put("viewSettings", viewSettings);
        outerPayload.put("notificationSettings", notificationSettings);
        outerPayload.put("customSettings", customSettings);

        outerPayload.toString();
        return outerPayload;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558619);
        context = this;

        // Role and switch values are read from this file, so it must be opened before the role
        // checks and before applyStoredAlertSettings.
        prefs = getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
        // A missing value defaults to an empty string, which matches neither role and leaves both
        // sections visible.
        isStaffLogin = Boolean.valueOf(prefs.getString("lLoginAccess", "").equals("STAFF"));
        isReceptionistLogin = Boolean.valueOf(prefs.getString("lLoginAccess", "").equals("RECEPTIONIST"));

        backButton = findViewById(2131362546);
        saveButton = findViewById(R.id.legacy_toolbar_save);
        apptCreatedCheck = findViewById(2131361797);
        apptUpdatedCheck = findViewById(2131361801);
        apptDeletedCheck = findViewById(2131361799);
        restrictedSection = findViewById(2131362765);
        customerCreatedCheck = findViewById(2131361811);
        customerUpdatedCheck = findViewById(2131361815);
        customerDeletedCheck = findViewById(2131361813);
        staffCreatedCheck = findViewById(2131361876);
        staffUpdatedCheck = findViewById(2131361881);
        staffDeletedCheck = findViewById(2131361878);
        serviceCreatedCheck = findViewById(2131361868);
        serviceUpdatedCheck = findViewById(2131361872);
        serviceDeletedCheck = findViewById(2131361870);

        apptCreatedRow = findViewById(2131361798);
        apptUpdatedRow = findViewById(2131361802);
        apptDeletedRow = findViewById(2131361800);
        customerCreatedRow = findViewById(2131361812);
        customerUpdatedRow = findViewById(2131361816);
        customerDeletedRow = findViewById(2131361814);
        staffCreatedRow = findViewById(2131361877);
        staffUpdatedRow = findViewById(2131361882);
        staffDeletedRow = findViewById(2131361879);
        serviceCreatedRow = findViewById(2131361869);
        serviceUpdatedRow = findViewById(2131361873);
        serviceDeletedRow = findViewById(2131361871);

        managerSection = findViewById(2131363704);
        receptionSection = findViewById(2131363703);

        alertsTitle = findViewById(R.id.legacy_toolbar_title);
        apptSectionTitle = findViewById(2131363418);
        customerSectionTitle = findViewById(2131363417);
        staffSectionTitle = findViewById(2131363415);
        apptCreatedLabel = findViewById(2131362213);
        apptUpdatedLabel = findViewById(2131362231);
        apptDeletedLabel = findViewById(2131362214);
        customerCreatedLabel = findViewById(2131362754);
        customerUpdatedLabel = findViewById(2131362770);
        customerDeletedLabel = findViewById(2131362755);
        staffCreatedLabel = findViewById(2131364487);
        staffUpdatedLabel = findViewById(2131364529);
        staffDeletedLabel = findViewById(2131364489);

        // All label text below comes from remote config, so the labels show whatever value that
        // instance holds under each key.
        stringProvider = RemoteConfigHolder.remoteStrings;
        deviceKeyProvider = new DeviceHelper(context);
        settingsCache = new AppHelper(context);

        boldTypeface = ResourcesCompat.getFont(context, 2131296256);
        regularTypeface = ResourcesCompat.getFont(context, 2131296257);

        prefs.getString("accessToken", "");
        // The created, updated and deleted labels reuse the same three keys in every section.
        alertsTitle.setText(stringProvider.getString("push_activity_alerts"));
        apptSectionTitle.setText(stringProvider.getString("notify_when_appt"));
        customerSectionTitle.setText(stringProvider.getString("notify_when_customer"));
        staffSectionTitle.setText(stringProvider.getString("notify_when_staff"));
        apptCreatedLabel.setText(stringProvider.getString("created"));
        apptUpdatedLabel.setText(stringProvider.getString("updated"));
        apptDeletedLabel.setText(stringProvider.getString("deleted"));
        customerCreatedLabel.setText(stringProvider.getString("created"));
        customerUpdatedLabel.setText(stringProvider.getString("updated"));
        customerDeletedLabel.setText(stringProvider.getString("deleted"));
        staffCreatedLabel.setText(stringProvider.getString("created"));
        staffUpdatedLabel.setText(stringProvider.getString("updated"));
        staffDeletedLabel.setText(stringProvider.getString("deleted"));
        saveButton.setText(stringProvider.getString("save"));

        // Setting the Boolean tag here, before any listener is attached, guarantees the back
        // handler's tag check never sees a null tag.
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setTag(false);

        // A staff login hides the manager section and a receptionist login hides the reception
        // section; the final branch explicitly shows both for every other role.
        if (isStaffLogin.booleanValue()) {
            managerSection.setVisibility(View.GONE);
        } else if (isReceptionistLogin.booleanValue()) {
            receptionSection.setVisibility(View.GONE);
        } else {
            managerSection.setVisibility(View.VISIBLE);
            receptionSection.setVisibility(View.VISIBLE);
        }

        // This check runs after the role checks and can only hide the restricted section, never
        // show it.
        if (UserSession.getInstance(context).isRestrictedUser()) {
            restrictedSection.setVisibility(View.GONE);
        }

        // Must run before the row listeners can fire, because it sets the baselines that
        // updateSaveButtonState unboxes.
        applyStoredAlertSettings();

        // The back button closes the screen right away when nothing has changed, and otherwise
        // asks before leaving.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tag of false means the form matches the baselines, so the screen exits without
                // a prompt.
                if (saveButton.getTag().equals(Boolean.valueOf(false))) {
                    exitScreen(InAppNotificationActivity.this);
                    return;
                }
                // The message, the no label and the yes label are passed in this order and go into
                // the dialog's text views in the same order.
                showDiscardDialog(stringProvider.getString("settings_not_saved"), stringProvider.getString("no"), stringProvider.getString("yes"));
            }

            private void showDiscardDialog(String message, String noText, String yesText) {
                InAppNotificationActivity activity = InAppNotificationActivity.this;
                try {
                    // The dialog is built in code with a custom style and layout, so its views are
                    // looked up on the dialog rather than on the activity.
                    Dialog dialog = new Dialog(activity, 2131951944);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(2131558496);
                    // Cancelling by touch outside and by the back key are both off, so the prompt
                    // closes only through one of its two layouts.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    TextView dialogMessage = dialog.findViewById(R.id.dialog_message);
                    TextView noButton = dialog.findViewById(R.id.dialog_negative_text);
                    TextView yesButton = dialog.findViewById(R.id.dialog_positive_text);
                    // The message text goes through NetworkUtils.formatMessage before it is shown.
                    dialogMessage.setText(NetworkUtils.formatMessage(message));
                    noButton.setText(noText);
                    yesButton.setText(yesText);
                    LinearLayout noLayout = dialog.findViewById(R.id.btnTwoLayoutDialog);
                    LinearLayout yesLayout = dialog.findViewById(R.id.imgYesLayout);
                    // The layout showing the negative text gets a SaveConfirmListener built with
                    // the activity and the dialog, while the layout showing the positive text gets
                    // a DismissDialogListener holding only the dialog.
                    noLayout.setOnClickListener(new SaveConfirmListener(activity, dialog));
                    yesLayout.setOnClickListener(new DismissDialogListener(dialog));
                    // Any exception while building or showing the dialog is dropped, so the prompt
                    // does not appear and the screen stays open.
                    dialog.show();
                } catch (Exception ignored) {
                }
            }
        });

        // The network check comes first, so with no connection a failure message appears whatever
        // the tag holds.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or showing the dialog is dropped, so the prompt
                // does not appear and the screen stays open.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    new DialogHelper().showStatusMessage(
                            stringProvider.getString("no_network"),
                            "failure",
                            InAppNotificationActivity.this,
                            ""
                    );
                } else if ((Boolean) saveButton.getTag()) {
                    // A new task object is created on each click because an AsyncTask instance can
                    // be executed only once.
                    new SaveSettingsTask().execute();
                }
            }
        });

        // Each row acts as one large tap target: it flips its switch and then re-runs the dirty
        // check over all twelve switches.
        apptCreatedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling by hand and then recomputing means a second tap on the same row
                // restores the baseline and hides the save button again.
                apptCreatedCheck.setChecked(!apptCreatedCheck.isChecked());
                updateSaveButtonState(InAppNotificationActivity.this);
            }
        });

        apptUpdatedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apptUpdatedCheck.setChecked(!apptUpdatedCheck.isChecked());
                updateSaveButtonState(InAppNotificationActivity.this);
            }
        });

        apptDeletedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apptDeletedCheck.setChecked(!apptDeletedCheck.isChecked());
                updateSaveButtonState(InAppNotificationActivity.this);
            }
        });

        customerCreatedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerCreatedCheck.setChecked(!customerCreatedCheck.isChecked());
                updateSaveButtonState(InAppNotificationActivity.this);
            }
        });

        customerUpdatedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerUpdatedCheck.setChecked(!customerUpdatedCheck.isChecked());
                updateSaveButtonState(InAppNotificationActivity.this);
            }
        });

        customerDeletedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerDeletedCheck.setChecked(!customerDeletedCheck.isChecked());
                updateSaveButtonState(InAppNotificationActivity.this);
            }
        });

        // The if/else form here has the same effect as the single negation used by the rows above.
        staffCreatedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (staffCreatedCheck.isChecked()) {
                    staffCreatedCheck.setChecked(false);
                } else {
                    staffCreatedCheck.setChecked(true);
                }
                updateSaveButtonState(InAppNotificationActivity.this);
            }
        });

        staffUpdatedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (staffUpdatedCheck.isChecked()) {
                    staffUpdatedCheck.setChecked(false);
                } else {
                    staffUpdatedCheck.setChecked(true);
                }
                updateSaveButtonState(InAppNotificationActivity.this);
            }
        });

        staffDeletedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (staffDeletedCheck.isChecked()) {
                    staffDeletedCheck.setChecked(false);
                } else {
                    staffDeletedCheck.setChecked(true);
                }
                updateSaveButtonState(InAppNotificationActivity.this);
            }
        });

        // The service rows behave like the others, but their labels keep the typeface set at load.
        serviceCreatedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceCreatedCheck.isChecked()) {
                    serviceCreatedCheck.setChecked(false);
                } else {
                    serviceCreatedCheck.setChecked(true);
                }
                updateSaveButtonState(InAppNotificationActivity.this);
            }
        });

        serviceUpdatedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceUpdatedCheck.isChecked()) {
                    serviceUpdatedCheck.setChecked(false);
                } else {
                    serviceUpdatedCheck.setChecked(true);
                }
                updateSaveButtonState(InAppNotificationActivity.this);
            }
        });

        serviceDeletedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (serviceDeletedCheck.isChecked()) {
                    serviceDeletedCheck.setChecked(false);
                } else {
                    serviceDeletedCheck.setChecked(true);
                }
                updateSaveButtonState(InAppNotificationActivity.this);
            }
        });
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the
        // on-screen back button, including its unsaved-changes prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default back handling does not also finish
            // the activity.
            backButton.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the current switch states to the backend, updating the stored device setting when a
     * setting key exists and creating a new one otherwise.
     */
    final class SaveSettingsTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Parsed reply from the backend. doInBackground sets it and onPostExecute reads it on the
         * main thread, so it stays null if the call failed before parsing.
         */
        HashMap<String, Object> responseMap;
        String lastResponse;
        /**
         * Stays null if the reply has no response field, which onPostExecute treats as a failure.
         */
        Boolean saveSucceeded;

        @Override
        protected final Boolean doInBackground(String[] strings) {
            try {
                // One mapper is used both to write the request body and to read the reply.
                ObjectMapper jsonMapper = new ObjectMapper();
                StringWriter jsonWriter = new StringWriter();
                HashMap<String, Object> payload = buildSettingsPayload();
                // Chooses between update and create: a key that is non-null, non-empty and not the
                // default device setting marker selects the update path, and anything else, such
                // as an empty key, selects the create path.
                if (payload.get("key") != null && !payload.get("key").equals("") && !payload.get("key").equals("defaultdevicesetting")) {
                    jsonMapper.writeValue(jsonWriter, payload);
                    String body = jsonWriter.toString();
                    ApiRequest request = new ApiRequest();
                    request.setBody(body);
                    // The client call runs on the background thread, so blocking network work
                    // stays off the main thread.
                    String response = new AccountApiClient(context, 1).updateSettings(request).getResponse();
                    lastResponse = response;
                    // On the update path a null reply counts as a failure instead of being parsed.
                    if (response != null) {
                        // The reply is expected to be a JSON object; any other shape makes the
                        // parse throw, which the catch turns into false.
                        responseMap = jsonMapper.readValue(response, HashMap.class);
                        // The cast assumes the response field holds a JSON boolean. For a reply of
                        // {"response":true} this yields true, and a missing field yields null.
                        saveSucceeded = (Boolean) responseMap.get("response");
                    } else {
                        saveSucceeded = false;
                    }
                } else {
                    ApiRequest request = new ApiRequest();
                    // The create path removes the key entry before serializing, so the body
                    // carries no key field at all.
                    payload.remove("key");
                    jsonMapper.writeValue(jsonWriter, payload);
                    String body = jsonWriter.toString();
                    request.setBody(body);
                    String response = new AccountApiClient(context, 1).createSettings(request).getResponse();
                    lastResponse = response;
                    // Unlike the update path, a null reply is not checked here; any exception from
                    // parsing ends in the catch and a result of false.
                    responseMap = jsonMapper.readValue(response, HashMap.class);
                    saveSucceeded = (Boolean) responseMap.get("response");
                    // Unboxing throws if the response field is missing, and the catch then returns
                    // false.
                    if (saveSucceeded.booleanValue()) {
                        // findValues searches the whole reply tree for fields named setting and
                        // takes the first match, then turns that node back into a map. If none is
                        // found, get(0) throws and the result is false.
                        HashMap<String, Object> responseData = jsonMapper.readValue(jsonMapper.readValue(lastResponse, JsonNode.class).findValues("setting").get(0).toString(), HashMap.class);
                        // The whole reply goes to the settings cache, while only the extracted
                        // setting object goes to the repository.
                        settingsCache.saveSettings(responseMap);
                        new SettingsRepository(context).saveSettings(responseData);
                    }
                }
                // May return null when the reply lacks a response field; onPostExecute handles
                // that case.
                return saveSucceeded;
            } catch (Exception e) {
                // Any failure, whether serialization, network, parsing or a cast, is reported as
                // an ordinary unsuccessful save.
                return false;
            }
        }

        @Override
        protected final void onPostExecute(Boolean success) {
            // A null result fails the null check and takes the failure branch, so only an explicit
            // true counts as success.
            if (success != null && success) {
                new DialogHelper().showStatusMessage(stringProvider.getString("update_success"), "success", InAppNotificationActivity.this, "edit");
                try {
                    // Passes the reply map to the settings cache again; on the create path
                    // doInBackground has already passed it once.
                    settingsCache.saveSettings(responseMap);
                    saveButton.setVisibility(View.INVISIBLE);
                    saveButton.setTag(false);
                } catch (Exception ignored) {
                }
                // Re-reading the preference file resets the switches and baselines, so the form
                // counts as unchanged against whatever values are now stored.
                reloadPreferences(InAppNotificationActivity.this);
                // A Handler created without a looper binds to the current thread's looper, and
                // onPostExecute runs on the main thread, so the delayed runnable also runs there,
                // 2000 ms later, after the success message has had time to show.
                new android.os.Handler().postDelayed(new DelayedFinishRunnable(InAppNotificationActivity.this), 2000L);
            } else {
                // On failure the screen stays open and the save button keeps its tag, so the user
                // can try again.
                new DialogHelper().showStatusMessage(stringProvider.getString("update_failed"), "failure", InAppNotificationActivity.this, "edit");
            }
            // The dismiss is skipped once the activity is finishing, and also when the dialog was
            // never created or is no longer showing.
            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the main thread before doInBackground starts, so the progress dialog is
            // already on screen while the request is in flight.
            progressDialog = new DialogHelper().showProgressDialog(stringProvider.getString("updating_settings"), context);
            // A non-cancelable dialog keeps the user from dismissing it while the save is running;
            // it is closed only by onPostExecute.
            progressDialog.setCancelable(false);
        }
    }
}
