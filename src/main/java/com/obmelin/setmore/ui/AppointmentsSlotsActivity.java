/*
 * Lets the user pick the length of appointment slots, shows it, and sends it to the server
 * together with the device's view and notification preferences. The last saved length comes from
 * shared preferences, and a picker selection goes through applySelectedSlot, which shows the save
 * button only when the selection differs from that saved value. The save button's Boolean tag
 * doubles as the unsaved-changes flag read by the close button, the back button, the hardware back
 * key and hasUnsavedChanges, which either ask before leaving or exit directly. Saving runs
 * SaveSettingsTask, which posts the map from buildSettingsMap, creating the setting when no usable
 * key is stored and updating it otherwise, then marks the new value as saved on success.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;

import actions.LeaveScreenClickListener;
import analytics.AnalyticsTracker;
import base.BaseActivity;
import dialogs.DialogHelper;
import listeners.CancelDialogClickListener;
import api.AccountApiClient;
import picker.CustomTimePicker;
import util.BroadcastHelper;
import repository.SettingsRepository;
import network.ApiRequest;
import common.AppHelper;
import config.RemoteConfigHolder;
import utils.DeviceHelper;
import util.NetworkUtils;

public class AppointmentsSlotsActivity extends BaseActivity {
    public static final int NONE;

    static {
        NONE = 0;
    }

    RelativeLayout timeSlotLayout;
    CustomTimePicker timePicker;
    LinearLayout backButton, saveButton;
    TextView slotText, slotTimeText, slotSizeNote, slotLabel, saveLabel;
    com.google.firebase.remoteconfig.FirebaseRemoteConfig strings;
    /**
     * selectedSlotMinutes is the value currently shown and sent on save; savedSlotMinutes is the
     * last value known to be stored, and the two are compared to decide whether saving is offered.
     */
    int selectedSlotMinutes = 0, savedSlotMinutes;
    /**
     * These only seed the picker with the saved value split into hours and leftover minutes.
     */
    int savedSlotHours, savedSlotRemainder;
    /**
     * Shared between the save task's pre-execute and post-execute steps so the progress dialog
     * opened before the request can be dismissed after it.
     */
    Dialog progressDialog;
    String logTag = getClass().getSimpleName();
    SharedPreferences prefs;
    AppHelper settingsStore;
    AppCompatImageView closeButton;
    /**
     * Self reference used inside anonymous listeners and the save task where this would refer to
     * the inner object.
     */
    AppointmentsSlotsActivity activity;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_slots);

        settingsStore = new AppHelper(this);
        backButton = findViewById(R.id.backButton);
        saveButton = findViewById(R.id.saveButton);
        timeSlotLayout = findViewById(R.id.timeSlotLayout);
        slotTimeText = findViewById(R.id.slotTimeText);
        slotLabel = findViewById(R.id.slotLabel);
        slotText = findViewById(R.id.slotText);
        slotSizeNote = findViewById(R.id.slotSizeNote);
        saveLabel = findViewById(R.id.saveLabel);
        activity = this;
        prefs = getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
        closeButton = findViewById(R.id.closeBtn);
        // Every visible label and message on this screen is looked up by key from this holder
        // rather than from string resources.
        strings = RemoteConfigHolder.remoteStrings;

        // Falls back to 15 minutes when nothing is stored; for example 90 splits into 1 hour and
        // 30 minutes for the picker.
        savedSlotMinutes = prefs.getInt("AvailableApptSlot", 15);
        savedSlotHours = savedSlotMinutes / 60;
        savedSlotRemainder = savedSlotMinutes % 60;

        slotLabel.setText(strings.getString("appt_slot_label"));
        slotText.setText(strings.getString("appt_slot_text"));
        slotSizeNote.setText(strings.getString("appt_slot_size_note"));
        saveLabel.setText(strings.getString("save"));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxing the tag relies on updateSaveButton(false) having set it during
                // onCreate; a null tag would throw here.
                if ((Boolean) saveButton.getTag()) {
                    openConfirmDialog(AppointmentsSlotsActivity.this, strings.getString("quit_without_saving"), strings.getString("no"), strings.getString("yes"));
                } else {
                    exitScreen(AppointmentsSlotsActivity.this);
                }
            }
        });

        timeSlotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timePicker is assigned later in onCreate, but clicks are only delivered after
                // onCreate returns, so it is set by then.
                timePicker.show();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same unsaved-changes check as the close button, written as a comparison with
                // false.
                if (saveButton.getTag().equals(false)) {
                    exitScreen(AppointmentsSlotsActivity.this);
                } else {
                    String message = strings.getString("slot_not_updated");
                    String negativeText = strings.getString("no");
                    String positiveText = strings.getString("yes");
                    try {
                        // Builds the same prompt layout as showConfirmDialog, but with a save
                        // header and its own confirm and dismiss listeners.
                        Dialog dialog = new Dialog(activity, R.style.cust_detailcard);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.common_dialog_prompt);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.getWindow().setGravity(Gravity.CENTER);

                        TextView messageView = dialog.findViewById(R.id.dialogTxtView);
                        TextView negativeBtn = dialog.findViewById(R.id.cancelBtn);
                        TextView positiveBtn = dialog.findViewById(R.id.submitBtn);
                        TextView headerView = dialog.findViewById(R.id.header_confirmation);

                        messageView.setText(message);
                        negativeBtn.setText(negativeText);
                        positiveBtn.setText(positiveText);
                        headerView.setText(strings.getString("save"));

                        LinearLayout submitBtn = dialog.findViewById(R.id.submitButton);
                        LinearLayout cancelBtn = dialog.findViewById(R.id.cancelButton);

                        submitBtn.setOnClickListener(new ConfirmExitListener(AppointmentsSlotsActivity.this, dialog));
                        cancelBtn.setOnClickListener(new DismissDialogListener(dialog));
                        dialog.show();
                    } catch (Exception e) {
                        // The prompt is optional; failures to show it are ignored
                    }
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked before the tag, so with no network the message appears
                // even when there is nothing to save; the tag check guards against saving an
                // unchanged value.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    if ((Boolean) saveButton.getTag()) {
                        new SaveSettingsTask().execute();
                    }
                } else {
                    new DialogHelper().showMessage("No Internet Connection", "failure", AppointmentsSlotsActivity.this, "");
                }
            }
        });

        // Set initial slot time
        slotTimeText.setText(NetworkUtils.formatMinutes(savedSlotMinutes));
        // Starting the selection equal to the saved value keeps it consistent with hiding the save
        // button below.
        selectedSlotMinutes = savedSlotMinutes;

        // Initial save button state: hidden
        updateSaveButton(false);

        // Setup time picker
        timePicker = new CustomTimePicker(
                activity,
                new TimePickListener(this),
                savedSlotHours,
                savedSlotRemainder,
                true,
                false
        );
        // Tapping outside the picker closes it without applying a value.
        timePicker.setCanceledOnTouchOutside(true);
    }

    static void applySelectedSlot(AppointmentsSlotsActivity activity, int hour, int minute) {
        // Combines the picker values into minutes, for example 1 hour 45 minutes gives 105. Save
        // is offered only when this differs from the last saved value.
        int totalMinutes = activity.selectedSlotMinutes = hour * 60 + minute;
        activity.slotTimeText.setText(NetworkUtils.formatMinutes(totalMinutes));
        activity.updateSaveButton(activity.selectedSlotMinutes != activity.savedSlotMinutes);
    }

    /**
     * Visibility and tag always change together, so the unsaved-changes flag matches whether the
     * save button is shown.
     */
    private void updateSaveButton(Boolean isEnabled) {
        if (!isEnabled) {
            saveButton.setVisibility(View.GONE);
            saveButton.setTag(false);
        } else if (selectedSlotMinutes == 0) {
            new DialogHelper().showMessage(strings.getString("invalid_slot_time"), "failure", this, "");
            saveButton.setVisibility(View.GONE);
            saveButton.setTag(false);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setTag(true);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key and returning true keeps the base class from finishing the screen
        // before the prompt is answered.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((Boolean) saveButton.getTag()) {
                showConfirmDialog(strings.getString("quit_without_saving"), strings.getString("no"), strings.getString("yes"));
            } else {
                exitScreen(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean hasUnsavedChanges() {
        // Reports the save button's tag, which is true only while a changed, non-zero selection is
        // waiting to be saved.
        return (Boolean) saveButton.getTag();
    }

    /**
     * Shows the leave-without-saving prompt; it cannot be dismissed by touching outside or
     * pressing back, so one of its two buttons must be chosen.
     */
    private void showConfirmDialog(String title, String falseBtn, String trueBtn) {
        try {
            Dialog deleteDialog = new Dialog(this, R.style.cust_detailcard);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.common_dialog_prompt);
            deleteDialog.setCanceledOnTouchOutside(false);
            deleteDialog.setCancelable(false);
            deleteDialog.getWindow().setGravity(Gravity.CENTER);

            TextView messageView = deleteDialog.findViewById(R.id.dialogTxtView);
            TextView negativeBtn = deleteDialog.findViewById(R.id.cancelBtn);
            TextView positiveBtn = deleteDialog.findViewById(R.id.submitBtn);
            TextView headerView = deleteDialog.findViewById(R.id.header_confirmation);

            headerView.setText(strings.getString("exit"));
            // The title text is passed through NetworkUtils.formatMessage before display, unlike
            // the back button's prompt, which shows its message directly.
            messageView.setText(NetworkUtils.formatMessage(title));
            negativeBtn.setText(falseBtn);
            positiveBtn.setText(trueBtn);

            LinearLayout submitBtn = deleteDialog.findViewById(R.id.submitButton);
            LinearLayout cancelBtn = deleteDialog.findViewById(R.id.cancelButton);

            submitBtn.setOnClickListener(new LeaveScreenClickListener(this, deleteDialog, 2));
            cancelBtn.setOnClickListener(new CancelDialogClickListener(deleteDialog, 2));
            deleteDialog.show();
        } catch (Exception e) {
            // The prompt is optional; failures to show it are ignored
        }
    }

    static void openConfirmDialog(AppointmentsSlotsActivity activity, String title, String falseBtn, String trueBtn) {
        activity.showConfirmDialog(title, falseBtn, trueBtn);
    }

    /**
     * DialogHelper.exitScreen is called before finish, so it still acts on a live activity.
     */
    static void exitScreen(AppointmentsSlotsActivity activity) {
        new DialogHelper().exitScreen(activity);
        activity.finish();
    }

    // Builds the device settings payload sent to the server
    public final HashMap<String, Object> buildSettingsMap() {
        // The payload has top-level identity fields plus three nested maps for view, notification
        // and custom settings.
        HashMap<String, Object> settings = new HashMap<>();
        HashMap<String, Object> viewSettings = new HashMap<>();
        HashMap<String, Object> notificationSettings = new HashMap<>();
        HashMap<String, Object> customSettings = new HashMap<>();

        // Each call passes a preference name, its default, the target map and the name used for it
        // in the payload.
        BroadcastHelper.putPreference(prefs, "googleEventEnabled", true, viewSettings, "showgoogleevents");
        BroadcastHelper.putPreference(prefs, "slotBlockerEnabled", true, viewSettings, "showslotblocker");
        BroadcastHelper.putPreference(prefs, "weekIncomeDisplyed", true, viewSettings, "showtotalweekincome");
        BroadcastHelper.putPreference(prefs, "outlookEventEnabled", true, viewSettings, "showoutlookevents");
        BroadcastHelper.putPreference(prefs, "lApptCreated", true, notificationSettings, "notification_appointment_create");
        BroadcastHelper.putPreference(prefs, "lApptUdated", true, notificationSettings, "notification_appointment_update");
        BroadcastHelper.putPreference(prefs, "lApptDeleted", true, notificationSettings, "notification_appointment_delete");
        BroadcastHelper.putPreference(prefs, "lCusCreated", true, notificationSettings, "notification_customer_create");
        BroadcastHelper.putPreference(prefs, "lCusUdated", true, notificationSettings, "notification_customer_update");
        BroadcastHelper.putPreference(prefs, "lCusDeleted", true, notificationSettings, "notification_customer_delete");
        BroadcastHelper.putPreference(prefs, "lStaffCreated", true, notificationSettings, "notification_staff_create");
        BroadcastHelper.putPreference(prefs, "lStaffUdated", true, notificationSettings, "notification_staff_update");
        BroadcastHelper.putPreference(prefs, "lStaffDeleted", true, notificationSettings, "notification_staff_delete");
        BroadcastHelper.putPreference(prefs, "lServiceCreated", false, notificationSettings, "notification_service_create");
        BroadcastHelper.putPreference(prefs, "lServiceUdated", false, notificationSettings, "notification_service_update");
        BroadcastHelper.putPreference(prefs, "lServiceDeleted", false, notificationSettings, "notification_service_delete");
        BroadcastHelper.putPreference(prefs, "lCategoryCreated", false, notificationSettings, "notification_category_create");
        BroadcastHelper.putPreference(prefs, "lCategoryUdated", false, notificationSettings, "notification_category_update");
        BroadcastHelper.putPreference(prefs, "lCategoryDeleted", false, notificationSettings, "notification_category_delete");
        // Sends the current selection, not the saved value, so the request carries the change
        // being saved.
        customSettings.put("apptTimeSlot", selectedSlotMinutes);

        // An empty string when no key is stored, which sends the save task down its create branch.
        settings.put("key", prefs.getString("lSettingKey", ""));
        // Both timestamps are taken from separate Date objects at build time, so they are equal or
        // a few milliseconds apart.
        settings.put("dateCreated", new Date().getTime());
        settings.put("lastModified", new Date().getTime());
        settings.put("settingType", "DEVICE");
        settings.put("userKey", prefs.getString("setmoreUserKey", ""));
        settings.put("companyKey", prefs.getString("SetmoreCompanyKey", ""));
        settings.put("deviceKey", new DeviceHelper(activity).getDeviceKey());
        settings.put("viewSettings", viewSettings);
        settings.put("notificationSettings", notificationSettings);
        settings.put("customSettings", customSettings);
        settings.toString();

        return settings;
    }

    /**
     * Runs the save off the main thread: shows progress, posts the settings, then updates the
     * screen with the result.
     */
    private final class SaveSettingsTask extends AsyncTask<String, String, Boolean> {
        /**
         * Kept as fields so onPostExecute can store the parsed server response after
         * doInBackground finishes.
         */
        HashMap<String, Object> responseSettings;
        String responseJson;
        Boolean success;

        @Override
        protected final void onPreExecute() {
            // Made non-cancelable so the user cannot dismiss it while the request is still in
            // flight.
            progressDialog = new DialogHelper().showProgress(strings.getString("saving"), AppointmentsSlotsActivity.this);
            progressDialog.setCancelable(false);
        }

        @Override
        protected final Boolean doInBackground(String... strings) {
            ObjectMapper mapper;
            try {
                ApiRequest apiRequest = new ApiRequest();
                mapper = new ObjectMapper();
                StringWriter writer = new StringWriter();
                HashMap<String, Object> settings = buildSettingsMap();

                settings.toString();

                // Without a stored key the setting is created, otherwise it is updated
                if (settings.get("key") == null || settings.get("key").equals("") || settings.get("key").equals("defaultdevicesetting")) {
                    // The key field is dropped so the create request carries no key, including
                    // when the stored key is the placeholder value.
                    settings.remove("key");
                    mapper.writeValue(writer, settings);
                    String jsonRequest = writer.toString();
                    apiRequest.setBody(jsonRequest);

                    responseJson = new AccountApiClient(activity, 1).createSettings(apiRequest).getBody();
                    responseSettings = mapper.readValue(responseJson, HashMap.class);

                    // If the response has no "response" field, the null is unboxed in the check
                    // below, throws, and the catch reports false.
                    success = (Boolean) responseSettings.get("response");

                    if (success) {
                        JsonNode rootNode = mapper.readValue(responseJson, JsonNode.class);
                        // Takes the first "setting" field found anywhere in the response tree; if
                        // there is none, get(0) throws and the save reports false.
                        JsonNode settingNode = rootNode.findValues("setting").get(0);
                        HashMap<String, Object> settingMap = mapper.readValue(settingNode.toString(), HashMap.class);
                        // The returned setting is written to both local stores before the result
                        // is handed back.
                        settingsStore.saveSettings(settingMap);
                        new SettingsRepository(activity).saveSettings(settingMap);
                    }
                    return success;
                }
                // The update request keeps the stored key so the server knows which setting to
                // change.
                mapper.writeValue(writer, settings);
                String jsonRequest = writer.toString();
                apiRequest.setBody(jsonRequest);

                responseJson = new AccountApiClient(activity, 1).updateSettings(apiRequest).getBody();
                responseSettings = mapper.readValue(responseJson, HashMap.class);

                success = (Boolean) responseSettings.get("response");

                if (!success) {
                    return success;
                }
            } catch (Exception e) {
                // Any failure while building, sending or parsing ends the task as unsuccessful,
                // and the failure message is shown.
                return false;
            }
            try {
                // mapper is always assigned here, because any exception before this point has
                // already returned.
                JsonNode rootNode = mapper.readValue(responseJson, JsonNode.class);
                JsonNode timeSlotNode = rootNode.findValues("apptTimeSlot").get(0);
                timeSlotNode.toString();
            } catch (Exception e) {
                // A missing time slot in the response does not fail the save
            }
            return success;
        }

        @Override
        protected final void onPostExecute(Boolean isSuccess) {
            // Guards against a dialog that was never created or is already gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (isSuccess) {
                try {
                    // Stores the whole parsed response map on both the create and update paths.
                    settingsStore.saveSettings(responseSettings);
                    // The selection becomes the new baseline, so a later picker change is compared
                    // against the value just saved.
                    savedSlotMinutes = selectedSlotMinutes;
                    saveButton.setVisibility(View.GONE);
                    saveButton.setTag(false);
                } catch (Exception e) {
                    // Local state update failures are ignored
                }
                // The success message and analytics event are still issued even if the local
                // update above threw.
                new DialogHelper().showMessage(strings.getString("update_success"), "success", AppointmentsSlotsActivity.this, "edit");
                new AnalyticsTracker().logEvent(activity, "", "Setting_Appointment_slots", "Setting_Appointment_slots");
            } else {
                // On failure the selection and the visible save button are left as they were, so
                // the user can try again.
                new DialogHelper().showMessage(strings.getString("update_failed"), "failure", AppointmentsSlotsActivity.this, "");
            }
        }
    }
}
