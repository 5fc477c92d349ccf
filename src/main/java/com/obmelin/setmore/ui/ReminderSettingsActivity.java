/*
 * Lets the user turn reminders on or off and choose how many minutes ahead to be reminded. Admin
 * or receptionist logins can also pick which staff members' items trigger reminders. The screen
 * keeps a saved baseline: staff keys and duration in shared preferences, the on/off state in
 * ReminderState. hasUnsavedChanges compares the on-screen values with that baseline and shows the
 * toolbar save button only when something differs. The save button sends the values through
 * ReminderApi, built with this activity, while the ReminderSettingsListener methods here show and
 * hide progress, store the duration, reload the staff baseline and post a status. The back button
 * and back key both run the same check and then either ask for confirmation or exit through
 * saveAndFinish.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.R;

import analytics.AnalyticsTracker;
import api.ReminderApi;
import base.BaseActivity;
import common.AppHelper;
import config.RemoteConfigHolder;
import contract.ReminderSettingsListener;
import util.NetworkUtils;
import session.UserSession;
import dialogs.DialogHelper;
import utils.ReminderState;
import text.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class ReminderSettingsActivity extends BaseActivity implements ReminderSettingsListener {
    SharedPreferences preferences;
    Spinner durationSpinner;
    ReminderSettingsActivity activity;
    Dialog progressDialog;
    AppCompatImageView backButton;
    RelativeLayout reminderToggleRow;
    LinearLayout reminderOptionsLayout;
    SwitchCompat reminderSwitch;
    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    TextView saveButton;
    TextView titleText;
    TextView turnOnReminderText;
    TextView remindMeBeforeText;
    boolean canSelectStaff;
    boolean spinnerReady;
    TextView scheduleForText;
    AppHelper appHelper;
    NetworkUtils networkUtils = new NetworkUtils();
    /**
     * Request code that onActivityResult matches to recognise the staff picker's answer.
     */
    int staffRequestCode = 10001;
    /**
     * savedStaffKeys is the stored baseline and selectedStaffKeys the on-screen choice. They are
     * separate lists, so picking staff never changes the baseline until reloadStaffKeys reads
     * preferences again.
     */
    ArrayList savedStaffKeys = new ArrayList();
    List<String> selectedStaffKeys = new ArrayList<>();
    LinearLayout staffRow;
    ReminderApi reminderApi;

    public boolean hasUnsavedChanges() {
        boolean changed = false;
        // Staff is compared only for admin or receptionist accounts per UserSession, while
        // canSelectStaff comes from the lLoginAccess preference. Lists are compared as sets by
        // containsAll both ways, so order and repeats do not count: [a, b] against [b, a, a] is no
        // change.
        if (UserSession.getInstance(this.activity).isAdmin() || UserSession.getInstance(this.activity).isReceptionist()) {
            if (!this.selectedStaffKeys.containsAll(this.savedStaffKeys) || !this.savedStaffKeys.containsAll(this.selectedStaffKeys)) {
                this.selectedStaffKeys.toString();
                this.savedStaffKeys.toString();
                changed = true;
            } else {
                this.selectedStaffKeys.toString();
                this.savedStaffKeys.toString();
            }
        }
        // The duration is the leading number of the spinner label, for example "05 mins" parses to
        // 5. It is compared with the stored lReminderDuration, defaulting to 0, so with nothing
        // stored any nonzero selection counts as a change.
        if (Integer.parseInt(this.durationSpinner.getSelectedItem().toString().split(" ")[0]) != this.preferences.getInt("lReminderDuration", 0)) {
            Integer.parseInt(this.durationSpinner.getSelectedItem().toString().split(" ")[0]);
            this.preferences.getInt("lReminderDuration", 0);
            changed = true;
        } else {
            Integer.parseInt(this.durationSpinner.getSelectedItem().toString().split(" ")[0]);
            this.preferences.getInt("lReminderDuration", 0);
        }
        // The on/off state is compared against ReminderState, not against preferences.
        if (this.reminderSwitch.isChecked() != ReminderState.getInstance().isReminderEnabled().booleanValue()) {
            this.reminderSwitch.isChecked();
            ReminderState.getInstance().isReminderEnabled();
            changed = true;
        } else {
            this.reminderSwitch.isChecked();
            ReminderState.getInstance().isReminderEnabled();
        }
        // Any differing part keeps the save button visible. Each call also updates the button,
        // which is why other methods call this just for that side effect.
        this.saveButton.setVisibility(changed ? View.VISIBLE : View.GONE);
        return changed;
    }

    private void showConfirmDialog(String str, String str2, String str3) {
        try {
            // Builds a modal dialog that neither a touch outside nor back can cancel. The message
            // and the two button texts come from the caller, and the header is the remote config
            // string for save. One button layout gets UnsavedChangesDialogListener and the other
            // only dismisses; any exception is swallowed and no dialog shows.
            Dialog dialog = new Dialog(this, 2131951944);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(2131558496);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
            TextView textView2 = (TextView) dialog.findViewById(R.id.dialog_negative_text);
            TextView textView3 = (TextView) dialog.findViewById(R.id.dialog_positive_text);
            TextView textView4 = (TextView) dialog.findViewById(R.id.dialog_header);
            textView.setText(str);
            textView2.setText(str2);
            textView3.setText(str3);
            textView4.setText(this.remoteConfig.getString("save"));
            LinearLayout linearLayout = (LinearLayout) dialog.findViewById(2131361809);
            LinearLayout linearLayout2 = (LinearLayout) dialog.findViewById(2131361807);
            linearLayout.setOnClickListener(new UnsavedChangesDialogListener(this, dialog));
            linearLayout2.setOnClickListener(new DismissDialogListener(dialog));
            dialog.show();
        } catch (Exception unused) {
        }
    }

    @Override
    public final boolean canNavigateAway() {
        // Also refreshes the save button, since hasUnsavedChanges sets its visibility.
        return !hasUnsavedChanges();
    }

    @Override
    public final void hideProgressDialog() {
        Dialog dialog = this.progressDialog;
        // progressDialog stays null until showProgressDialog first runs, so the null check covers
        // a hide that comes before any show.
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final void onEnabledChanged(boolean z) {
        this.appHelper.setRemindersEnabled(z);
    }

    @Override
    public final void onReminderDurationChanged(int i) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putInt("lReminderDuration", i);
        // commit writes synchronously, so later reads of lReminderDuration, including the one in
        // hasUnsavedChanges, see the new value at once. The analytics event is built from the
        // minutes with Reminder_Timing_ and _mins.
        edit.commit();
        new AnalyticsTracker().trackEvent(this.activity, "", StringFormatter.concat("Reminder_Timing_", i, "_mins"), StringFormatter.concat("Reminder_Timing_", i, "_mins"));
    }

    @Override
    public final void onSaveResult(boolean z) {
        // Both outcomes report with status success and action edit; only the message key differs.
        if (z) {
            showStatus(this.remoteConfig.getString("reminder_settings_updated"), "success", "edit");
            return;
        }
        showStatus(this.remoteConfig.getString("reminder_cancelled"), "success", "edit");
    }

    @Override
    public final void reloadStaffKeys() {
        // Cleared and refilled in place from the stored staff list, which makes it the new
        // baseline for hasUnsavedChanges.
        this.savedStaffKeys.clear();
        this.savedStaffKeys.addAll(this.networkUtils.parseList(this.preferences.getString("lListOfReminderStaffKeys", "")));
    }

    @Override
    public final void refreshState() {
        hasUnsavedChanges();
    }

    /**
     * An empty stored staff list blocks leaving when a staff-selecting user has chosen staff, and
     * the not-saved prompt shows instead.
     */
    public final void saveAndFinish() {
        if (this.canSelectStaff && !this.selectedStaffKeys.isEmpty() && this.preferences.getString("lListOfReminderStaffKeys", "").equals("")) {
            showConfirmDialog(this.remoteConfig.getString("settings_not_saved"), this.remoteConfig.getString("no"), this.remoteConfig.getString("yes"));
            return;
        }
        // In every other case, for example no staff chosen or a staff list already stored,
        // DialogHelper.exitScreen runs and then the activity finishes.
        new DialogHelper().exitScreen(this);
        finish();
    }

    @Override
    public final void setResultOk() {
        setResult(RESULT_OK);
    }

    @Override
    public final void showProgressDialog(String str) {
        Dialog dialog = this.progressDialog;
        // Any dialog still showing is dismissed first, so the field holds only the newest one and
        // hideProgressDialog can close it.
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = new DialogHelper().showProgressDialog(str, this.activity);
        this.progressDialog.show();
    }

    @Override
    protected final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only the staff picker's request with RESULT_OK (-1) is handled, so a cancelled picker
        // leaves the selection as it was. The returned staff_list replaces selectedStaffKeys, not
        // the baseline, so the save button appears if the sets now differ.
        if (i == this.staffRequestCode && i2 == -1) {
            this.preferences.getString("lListOfReminderStaffKeys", "");
            intent.getStringExtra("staff_list");
            this.selectedStaffKeys.clear();
            this.selectedStaffKeys.addAll(this.networkUtils.parseList(intent.getStringExtra("staff_list")));
            hasUnsavedChanges();
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        List<String> list;
        super.onCreate(bundle);
        setContentView(R.layout.reminder_settings);
        this.activity = this;
        this.preferences = getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
        this.durationSpinner = (Spinner) findViewById(R.id.reminder_duration_spinner);
        this.backButton = (AppCompatImageView) findViewById(2131362546);
        this.reminderToggleRow = (RelativeLayout) findViewById(R.id.reminder_toggle_row);
        this.reminderOptionsLayout = (LinearLayout) findViewById(2131363204);
        this.reminderSwitch = (SwitchCompat) findViewById(R.id.reminder_switch);
        this.staffRow = (LinearLayout) findViewById(R.id.reminder_staff_row);
        ListView listView = (ListView) findViewById(R.id.reminder_staff_list);
        this.titleText = (TextView) findViewById(R.id.legacy_toolbar_title);
        this.turnOnReminderText = (TextView) findViewById(R.id.turn_on_reminder_text);
        TextView textView = (TextView) findViewById(R.id.turn_on_reminder_note);
        this.remindMeBeforeText = (TextView) findViewById(R.id.remind_me_before_text);
        this.scheduleForText = (TextView) findViewById(R.id.schedule_for_text);
        this.saveButton = (TextView) findViewById(R.id.legacy_toolbar_save);
        new ObjectMapper();
        this.remoteConfig = RemoteConfigHolder.remoteConfig;
        // Staff selection is offered when lLoginAccess is ADMIN or RECEPTIONIST. This flag decides
        // the staff row's visibility, which save API is called and the check in saveAndFinish.
        this.canSelectStaff = this.preferences.getString("lLoginAccess", "").equals("ADMIN") || this.preferences.getString("lLoginAccess", "").equals("RECEPTIONIST");
        this.appHelper = new AppHelper(this.activity);
        this.appHelper = new AppHelper(this.activity);
        this.reminderApi = new ReminderApi(this.activity);
        this.preferences.getString("lListOfReminderStaffKeys", "");
        // An empty stored string gives an empty list without parsing; otherwise the stored list is
        // parsed. selectedStaffKeys takes that list itself and savedStaffKeys gets a copy of its
        // items, so the two start equal but change separately.
        if (this.preferences.getString("lListOfReminderStaffKeys", "").equals("")) {
            list = new ArrayList<>();
        } else {
            list = this.networkUtils.parseList(this.preferences.getString("lListOfReminderStaffKeys", ""));
        }
        this.selectedStaffKeys = list;
        this.savedStaffKeys.addAll(list);
        this.selectedStaffKeys.toString();
        this.titleText.setText(this.remoteConfig.getString("reminder_settings"));
        this.turnOnReminderText.setText(this.remoteConfig.getString("turn_on_reminder"));
        this.remindMeBeforeText.setText(this.remoteConfig.getString("remind_me_before"));
        this.scheduleForText.setText(this.remoteConfig.getString("schedule_for"));
        this.staffRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is started by class name with the current selection as
                // selected_staff; its answer arrives in onActivityResult under staffRequestCode.
                Intent intent = new Intent().setClassName(ReminderSettingsActivity.this.activity, "com.obmelin.setmore.ui.SelectStaffReminderActivity");
                intent.putStringArrayListExtra("selected_staff", (ArrayList) ReminderSettingsActivity.this.selectedStaffKeys);
                ReminderSettingsActivity reminderSettingsActivity = ReminderSettingsActivity.this;
                reminderSettingsActivity.startActivityForResult(intent, reminderSettingsActivity.staffRequestCode);
                ReminderSettingsActivity.this.overridePendingTransition(2130772045, 2130772048);
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReminderSettingsActivity reminderSettingsActivity = ReminderSettingsActivity.this;
                // Staff-selecting logins send the staff keys along with the on/off state and
                // minutes; others send only the on/off state and minutes. The minutes are parsed
                // from the label as in hasUnsavedChanges.
                if (reminderSettingsActivity.canSelectStaff) {
                    reminderSettingsActivity.reminderApi.updateStaffReminderSettings(reminderSettingsActivity.reminderSwitch.isChecked(), Integer.parseInt(ReminderSettingsActivity.this.durationSpinner.getSelectedItem().toString().split(" ")[0]), ReminderSettingsActivity.this.selectedStaffKeys);
                    return;
                }
                reminderSettingsActivity.reminderApi.updateReminderSettings(reminderSettingsActivity.reminderSwitch.isChecked(), Integer.parseInt(ReminderSettingsActivity.this.durationSpinner.getSelectedItem().toString().split(" ")[0]));
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same routing as the back key in onKeyDown: unsaved changes bring up the prompt,
                // otherwise saveAndFinish runs.
                if (ReminderSettingsActivity.this.hasUnsavedChanges()) {
                    ReminderSettingsActivity reminderSettingsActivity = ReminderSettingsActivity.this;
                    reminderSettingsActivity.showConfirmDialog(reminderSettingsActivity.remoteConfig.getString("settings_not_saved"), ReminderSettingsActivity.this.remoteConfig.getString("no"), ReminderSettingsActivity.this.remoteConfig.getString("yes"));
                    return;
                }
                ReminderSettingsActivity.this.saveAndFinish();
            }
        });
        this.durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // The first selection comes from restoring the saved duration
                if (ReminderSettingsActivity.this.spinnerReady) {
                    ReminderSettingsActivity.this.hasUnsavedChanges();
                }
                ReminderSettingsActivity.this.spinnerReady = true;
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.reminderToggleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReminderSettingsActivity reminderSettingsActivity = ReminderSettingsActivity.this;
                // Turning off unchecks the switch first and then collapses the options; turning on
                // expands first and then checks. Each case posts its runnable 200 milliseconds
                // later, while hasUnsavedChanges runs at once against ReminderState.
                if (reminderSettingsActivity.reminderSwitch.isChecked()) {
                    reminderSettingsActivity.reminderSwitch.setChecked(false);
                    new DialogHelper();
                    DialogHelper.collapse(reminderSettingsActivity.reminderOptionsLayout);
                    new Handler().postDelayed(new ReminderOffRunnable(reminderSettingsActivity), 200);
                } else {
                    new DialogHelper();
                    DialogHelper.expand(reminderSettingsActivity.reminderOptionsLayout);
                    new Handler().postDelayed(new ReminderOnRunnable(reminderSettingsActivity), 200);
                    reminderSettingsActivity.reminderSwitch.setChecked(true);
                }
                ReminderSettingsActivity.this.hasUnsavedChanges();
            }
        });
        try {
            int duration = ReminderState.getInstance().getReminderDuration();
            String str = "0";
            // Durations below 10 are zero-padded to match the spinner labels, so 5 becomes "05".
            // Each label whose first word matches is selected, so with no match the spinner keeps
            // its default item.
            String durationText = duration < 10 ? str.concat(Integer.toString(duration)) : Integer.toString(duration);
            String[] stringArray = getResources().getStringArray(R.array.reminder_durations);
            for (int i = 0; i < stringArray.length; i++) {
                if (stringArray[i].split(" ")[0].equals(durationText)) {
                    this.durationSpinner.setSelection(i);
                }
            }
            ReminderState.getInstance().isReminderEnabled();
            // When reminders are on, the options show, and the staff row shows only for
            // staff-selecting logins. When off, the options are hidden and the staff row keeps its
            // layout visibility.
            if (ReminderState.getInstance().isReminderEnabled()) {
                this.reminderSwitch.setChecked(true);
                this.reminderOptionsLayout.setVisibility(View.VISIBLE);
                if (this.canSelectStaff) {
                    this.staffRow.setVisibility(View.VISIBLE);
                } else {
                    this.staffRow.setVisibility(View.GONE);
                }
            } else {
                this.reminderSwitch.setChecked(false);
                this.reminderOptionsLayout.setVisibility(View.GONE);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Returning true consumes the back key, so back never finishes directly
        // and always goes through the prompt or saveAndFinish.
        if (i != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i, keyEvent);
        }
        if (hasUnsavedChanges()) {
            showConfirmDialog(this.remoteConfig.getString("settings_not_saved"), this.remoteConfig.getString("no"), this.remoteConfig.getString("yes"));
        } else {
            saveAndFinish();
        }
        return true;
    }
}
