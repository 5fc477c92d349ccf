/*
 * Shows a staff member's weekly breaks, lets permitted users add, edit and delete them, and saves
 * them to the server. A background load reads the staff hours and the break data, stored or
 * fetched, decodes each day's "::"-joined break string into per-day lists, and flattens them into
 * items: one header per day, Monday first, each followed by its breaks. The adapter renders items,
 * sends time picks to onTimeSelected and removes deleted rows from items directly. After each
 * change, h2 rebuilds the per-day lists from items, and checkUnsavedChanges compares the
 * re-encoded strings with the loaded ones to set the save button and the breakUnsaved flag. Saving
 * rebuilds the lists, sends them as JSON and stores the server's reply locally.
 */
package com.obmelin.setmore.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmelin.setmore.R;
import com.daimajia.swipe.SwipeLayout;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.BusinessHoursJDO;
import com.braledor.library.jdo.ItemJDO;
import com.braledor.library.jdo.TimePickerJDO;

import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import api.ApiRequestBuilder;
import base.BaseActivity;
import common.AppHelper;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import format.NameFormatter;
import listeners.TimePickerCallback;
import network.ApiRequest;
import storage.BusinessHoursReader;
import storage.BusinessHoursStore;
import util.NetworkUtils;
import utils.PreferenceStore;
import utils.StaffBreakStore;

public class StaffBreakActivity extends BaseActivity implements TimePickerCallback {
    String TAG = StaffBreakActivity.class.getSimpleName();
    /**
     * resourceKey comes from the "lKey" extra and keys both the load and the ResourceKey sent on
     * save; loginAccess together with scope decides edit rights in the adapter.
     */
    String resourceKey, loginAccess;
    AppCompatImageView backButton;
    TextView titleText, subtitleText;
    TextView saveButton;

    Dialog progressDialog;
    /**
     * Seven day header maps indexed 0 for Sunday through 6 for Saturday, each holding open_closed,
     * the two time flags and the long and short day names; setupAdapter reads them in Monday-first
     * order.
     */
    ArrayList<HashMap<String, Object>> dayEntries = new ArrayList<>();
    /**
     * Encoded break strings as loaded, keyed "0" (Sunday) to "6" (Saturday); checkUnsavedChanges
     * compares rebuilt strings against these, so they are the baseline for the unsaved state.
     */
    HashMap<String, Object> dayValues;
    /**
     * Digits of the open days in ascending order, for example "12345" for Monday to Friday; built
     * in onPostExecute and handed to the time picker.
     */
    String workingDaysCode = "";
    /**
     * Per-day break maps holding starttime, endtime, startSecond, endSecond and open_closed. They
     * are filled from the loaded strings, then rebuilt from items by h2 before each encode, so
     * once the list is shown items is the working copy.
     */
    ArrayList<HashMap<String, Object>> mondayBreaks = new ArrayList<>();
    ArrayList<HashMap<String, Object>> tuesdayBreaks = new ArrayList<>();
    ArrayList<HashMap<String, Object>> wednesdayBreaks = new ArrayList<>();
    ArrayList<HashMap<String, Object>> thursdayBreaks = new ArrayList<>();
    ArrayList<HashMap<String, Object>> fridayBreaks = new ArrayList<>();
    ArrayList<HashMap<String, Object>> saturdayBreaks = new ArrayList<>();
    ArrayList<HashMap<String, Object>> sundayBreaks = new ArrayList<>();
    /**
     * Rows read by the adapter, all ItemJDO: type 0 is a day header whose map is that day's entry,
     * type 1 is a break whose text names its day; indexes here are adapter positions.
     */
    ArrayList items;
    BreakListAdapter adapter;
    SharedPreferences prefs;
    NetworkUtils apiHelper = new NetworkUtils();
    FirebaseRemoteConfig remoteConfig;
    String scope = "";
    RecyclerView recyclerView;
    /**
     * staffHours supplies the open days; breakHours supplies the stored break strings plus the
     * keys and hours sent back on save.
     */
    BusinessHoursJDO staffHours, breakHours;
    /**
     * Set in onCreate and later replaced by onCreateViewHolder with the parent's context.
     */
    Context context;

    /**
     * Loads the staff hours and break data off the main thread, then builds the day entries, break
     * lists and adapter on it. Started once from onCreate with resourceKey as its only argument.
     */
    @SuppressLint("StaticFieldLeak")
    public class BusinessHoursLoadTask extends AsyncTask<String, Void, BusinessHoursJDO> {

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work; onPostExecute dismisses it on every path,
            // including a null result.
            progressDialog = new DialogHelper().showProgress(remoteConfig.getString("please_wait"), context);
        }

        @Override
        protected BusinessHoursJDO doInBackground(String... strings) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                // Staff hours are read every time; break data is fetched from the server only when
                // BusinessHoursStore has no entry for this key.
                staffHours = new BusinessHoursReader(context).read(strings[0]);
                new BusinessHoursStore(context).exists(strings[0]);
                if (!new BusinessHoursStore(context).exists(strings[0])) {
                    // The body is parsed as a JSON tree; a body that is not JSON throws, the catch
                    // swallows it, and breakHours keeps its previous value.
                    String jsonResponse = new ApiRequestBuilder(context).getStaffBreaks(strings[0]).getBody();
                    JsonNode root = mapper.readValue(jsonResponse, JsonNode.class);

                    // findValues collects every "staffBreaks" field in the tree and only the first
                    // is saved. With none, get(0) throws, the exception is swallowed, and on a
                    // first load breakHours stays null, so the task returns null.
                    List<JsonNode> staffBreaks = root.findValues("staffBreaks");
                    new StaffBreakStore(context).saveStaffBreaks(staffBreaks.get(0).toString());
                    // The break data is read back from BusinessHoursStore rather than taken from
                    // the parsed JSON.
                    breakHours = new BusinessHoursStore(context).get(strings[0]);
                } else {
                    breakHours = new BusinessHoursStore(context).get(strings[0]);
                }
            } catch (Exception e) {

            }
            // Returns the staff hours, not the breaks, or null where the breaks could not be had.
            // onPostExecute takes the open days from this and the break strings from breakHours.
            return breakHours == null ? null : staffHours;
        }

        @Override
        protected void onPostExecute(BusinessHoursJDO aBoolean) {
            try {
                // A null result skips all list building, leaving the screen without an adapter;
                // only the progress dialog is closed.
                if (aBoolean != null) {
                    String workingdays = aBoolean.getWorkingDays();
                    // A missing or empty working-day code becomes "9", which matches no day index
                    // 0 to 6, so every day is shown closed.
                    if (workingdays == null || workingdays.equals(""))
                        workingdays = "9";

                    ArrayList<Integer> workingDays = new ArrayList<>();
                    // Each character is one day digit, so "135" opens Monday, Wednesday and
                    // Friday; a non-digit character throws NumberFormatException, which the outer
                    // catch swallows before any row is built.
                    for (int i = 0; i < workingdays.length(); i++) {
                        workingDays.add(Integer.parseInt(String.valueOf(workingdays.charAt(i))));
                    }

                    // Keys "0" to "6" follow the same Sunday-first order as days below, so
                    // dayValues.get(i + "") lines up with days[i].
                    dayValues = new HashMap<>();
                    dayValues.put("0", breakHours.getSunday());
                    dayValues.put("1", breakHours.getMonday());
                    dayValues.put("2", breakHours.getTuesday());
                    dayValues.put("3", breakHours.getWednesday());
                    dayValues.put("4", breakHours.getThusday());
                    dayValues.put("5", breakHours.getFriday());
                    dayValues.put("6", breakHours.getSaturday());

                    String[] days = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
                    String[] shortdays = new String[]{"su", "mo", "tu", "we", "th", "fr", "sa"};

                    for (int i = 0; i < days.length; i++) {
                        String value = (String) dayValues.get(i + "");
                        HashMap<String, Object> itemChecked = new HashMap<>();
                        if (workingDays.contains(i)) {
                            itemChecked.put("open_closed", true);
                            // Appended in loop order, so the code lists open days in ascending
                            // order with Sunday first.
                            workingDaysCode = workingDaysCode + i;
                        } else {
                            itemChecked.put("open_closed", false);
                        }

                        itemChecked.put("start_time_flag", false);
                        itemChecked.put("end_time_flag", false);
                        itemChecked.put("weekdays", days[i]);
                        itemChecked.put("weekdaysShort", shortdays[i]);
                        // Each break splits into five comma fields: day digit, start text, start
                        // minutes, end text, end minutes. "1,12:00 PM,720,1:00 PM,780" gives
                        // starttime "12:00 PM", startSecond "720", endtime "1:00 PM", endSecond
                        // "780". The minutes stay Strings because onTimeSelected casts them back
                        // with (String). A break with fewer than five fields throws and aborts the
                        // whole build.
                        if (value != null && !value.equals("")) {
                            for (int n = 0; n < value.split("::").length; n++) {
                                HashMap<String, Object> sHour = new HashMap<>();
                                sHour.put("starttime", value.split("::")[n].split(",")[1]);
                                sHour.put("endtime", value.split("::")[n].split(",")[3]);
                                sHour.put("startSecond", value.split("::")[n].split(",")[2]);
                                sHour.put("endSecond", value.split("::")[n].split(",")[4]);
                                // Each break inherits its day's open state, which later decides
                                // whether the row can be swiped, edited or deleted.
                                sHour.put("open_closed", itemChecked.get("open_closed"));
                                if (i == 1) {
                                    mondayBreaks.add(sHour);
                                } else if (i == 2) {
                                    tuesdayBreaks.add(sHour);
                                } else if (i == 3) {
                                    wednesdayBreaks.add(sHour);
                                } else if (i == 4) {
                                    thursdayBreaks.add(sHour);
                                } else if (i == 5) {
                                    fridayBreaks.add(sHour);
                                } else if (i == 6) {
                                    saturdayBreaks.add(sHour);
                                } else if (i == 0) {
                                    sundayBreaks.add(sHour);
                                }
                            }
                        }

                        dayEntries.add(itemChecked);
                    }


                    // Runs only after all seven day entries exist, since setupAdapter reads
                    // dayEntries at indexes 0 to 6.
                    setupAdapter();


                }

            } catch (Exception e) {

            }
            // Reached even when the build threw, so the dialog is closed after loading whether or
            // not the lists were built.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Sends the edited breaks to the server and, on a success response, stores the returned break
     * record locally; the save button starts it only while its tag is "true".
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveBreaksTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressDialog = new DialogHelper().showProgress(remoteConfig.getString("saving"), context);
            // Not cancelable, so the user cannot dismiss the dialog while the save request runs.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean res = false;
            try {
                // buildSaveRequest first rebuilds the day lists from items, so the request
                // reflects the rows currently shown.
                String b = buildSaveRequest(StaffBreakActivity.this);
                ApiRequest ar = new ApiRequest();
                ar.setBody(b);
                String string = new ApiRequestBuilder(context).updateStaffBreaks(ar).getBody();
                HashMap<String, Object> result = apiHelper.parseResponse(string);
                // The "response" value must be a true Boolean; a missing value or any failure in
                // the request, parse or casts throws inside the try, and the task reports failure.
                if ((Boolean) result.get("response")) {
                    HashMap<String, Object> resultMap = (HashMap<String, Object>) result.get("data");
                    HashMap<String, Object> breakMap = (HashMap<String, Object>) resultMap.get("staffBreak");
                    // Convert the returned staff break map to a BusinessHoursJDO and store it locally.
                    ObjectMapper mapper = new ObjectMapper();
                    StringWriter writer = new StringWriter();
                    // Writing the map to a JSON string and reading it back lets Jackson bind the
                    // generic server map onto BusinessHoursJDO fields.
                    mapper.writeValue(writer, breakMap);
                    BusinessHoursJDO staffBreakJdo = mapper.readValue(writer.toString(), BusinessHoursJDO.class);
                    new BusinessHoursStore(context).save(staffBreakJdo);
                    res = true;
                }
            } catch (Exception e) {

            }

            return res;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success the stored breakUnsaved flag is cleared and updateSaveButton sets the tag
            // to "false", so another tap does nothing until the next change.
            if (aBoolean) {
                setResult(RESULT_OK);
                new PreferenceStore(context).putBoolean("breakUnsaved", false);
                updateSaveButton(false);
                // A local broadcast reaches only receivers registered with LocalBroadcastManager
                // in this app for that action string.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
                        "com.braledor.staff.breaks"));
                String ttl = remoteConfig.getString("update_success");
                new DialogHelper().showStatusMessage(ttl, "success", StaffBreakActivity.this, "edit");
            } else {
                String ttl = remoteConfig.getString("unable_to_update_break");
                new DialogHelper().showStatusMessage(ttl, "failure", StaffBreakActivity.this, "edit");
            }
        }
    }

    /**
     * Builds the JSON body for the update call from breakHours and the current rows. It needs a
     * completed load, since breakHours supplies the key, company key and hours; a null breakHours
     * throws, which SaveBreaksTask treats as a failed save.
     */
    private static String buildSaveRequest(StaffBreakActivity staffBreakActivity) throws Exception {
        staffBreakActivity.h2();
        HashMap<String, Object> param = new HashMap<>();
        param.put("key", staffBreakActivity.breakHours.getKey());
        param.put("ResourceKey", staffBreakActivity.resourceKey);
        param.put("CompanyKey", staffBreakActivity.breakHours.getCompanyKey());
        param.put("BH_StartTime", staffBreakActivity.breakHours.getStartTime());
        param.put("BH_EndTime", staffBreakActivity.breakHours.getEndTime());
        param.put("BH_StrtTimeinMillis", staffBreakActivity.breakHours.getStrtTimeinMillis());
        param.put("BH_EndTimeinMillis", staffBreakActivity.breakHours.getEndTimeinMillis());
        // WorkingDays here lists the days that have at least one break, in Monday to Saturday then
        // Sunday order: breaks on Monday and Sunday give "10". This is not the open-day code kept
        // in workingDaysCode.
        StringBuilder workingDay = new StringBuilder();
        if (!staffBreakActivity.mondayBreaks.isEmpty()) {
            workingDay.append("1");
        }
        if (!staffBreakActivity.tuesdayBreaks.isEmpty()) {
            workingDay.append("2");
        }
        if (!staffBreakActivity.wednesdayBreaks.isEmpty()) {
            workingDay.append("3");
        }
        if (!staffBreakActivity.thursdayBreaks.isEmpty()) {
            workingDay.append("4");
        }
        if (!staffBreakActivity.fridayBreaks.isEmpty()) {
            workingDay.append("5");
        }
        if (!staffBreakActivity.saturdayBreaks.isEmpty()) {
            workingDay.append("6");
        }
        if (!staffBreakActivity.sundayBreaks.isEmpty()) {
            workingDay.append("0");
        }
        param.put("WorkingDays", workingDay.toString());

        // Each day key carries that day's encoded break string, or "" when the day has no breaks.
        param.put("mo", staffBreakActivity.buildBreakString("mo"));
        param.put("tu", staffBreakActivity.buildBreakString("tu"));
        param.put("we", staffBreakActivity.buildBreakString("we"));
        param.put("th", staffBreakActivity.buildBreakString("th"));
        param.put("fr", staffBreakActivity.buildBreakString("fr"));
        param.put("sa", staffBreakActivity.buildBreakString("sa"));
        param.put("su", staffBreakActivity.buildBreakString("su"));
        param.put("restrictiontype", "Week");
        return staffBreakActivity.apiHelper.toJson(param);
    }

    /**
     * Lays out items Monday first and Sunday last, each day header followed by its breaks in
     * stored order; dayEntries is Sunday-indexed, hence get(1) first and get(0) last. With two
     * Monday breaks, Monday's header is at 0, its breaks at 1 and 2, and Tuesday's header at 3.
     */
    private void setupAdapter() {
        items = new ArrayList();
        items.add(new ItemJDO(0, dayEntries.get(1), "Monday"));
        addBreaksToItems(mondayBreaks, "Monday");
        items.add(new ItemJDO(0, dayEntries.get(2), "Tuesday"));
        addBreaksToItems(tuesdayBreaks, "Tuesday");
        items.add(new ItemJDO(0, dayEntries.get(3), "Wednesday"));
        addBreaksToItems(wednesdayBreaks, "Wednesday");
        items.add(new ItemJDO(0, dayEntries.get(4), "Thursday"));
        addBreaksToItems(thursdayBreaks, "Thursday");
        items.add(new ItemJDO(0, dayEntries.get(5), "Friday"));
        addBreaksToItems(fridayBreaks, "Friday");
        items.add(new ItemJDO(0, dayEntries.get(6), "Saturday"));
        addBreaksToItems(saturdayBreaks, "Saturday");
        items.add(new ItemJDO(0, dayEntries.get(0), "Sunday"));
        addBreaksToItems(sundayBreaks, "Sunday");
        // The adapter reads items directly, so later changes to items only need a notify call.
        adapter = new BreakListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Type 1 rows carry the day name as text; h2 and onTimeSelected match breaks to days by that
     * name.
     */
    private void addBreaksToItems(ArrayList<HashMap<String, Object>> breaks, String day) {
        for (int i = 0; i < breaks.size(); i++) {
            items.add(new ItemJDO(1, breaks.get(i), day));
        }
    }

    /**
     * Turns a picker result into the same map shape as a loaded break. startSecond and endSecond
     * hold the picker's minute strings, which onTimeSelected parses as integers; open_closed is
     * true because this file opens the picker only from open days.
     */
    private HashMap<String, Object> buildBreakMap(TimePickerJDO picker) {
        HashMap<String, Object> breakEntry = new HashMap<>();
        breakEntry.put("starttime", picker.getStartTimeString());
        breakEntry.put("endtime", picker.getEndTimeString());
        breakEntry.put("startSecond", picker.getStartTimeInMinute());
        breakEntry.put("endSecond", picker.getEndTimeInMinute());
        breakEntry.put("open_closed", true);
        return breakEntry;
    }

    /**
     * Called from the back button and the hardware back key. Without pending changes it exits at
     * once with RESULT_CANCELED; otherwise it asks before leaving.
     */
    private void confirmExit() {
        if (!prefs.getBoolean("breakUnsaved", false)) {
            setResult(RESULT_CANCELED);
            finish();
            new DialogHelper().finishTransition(this);
            return;
        }
        String message = remoteConfig.getString("staff_not_updated");
        String cancelLabel = remoteConfig.getString("no");
        String okLabel = remoteConfig.getString("yes");
        try {
            // Not cancelable by outside touch or back, so only the two views wired below close it.
            Dialog dialog = new Dialog(this, R.style.fadeinout);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_validation);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            TextView desc = dialog.findViewById(R.id.textView1);
            TextView txtDiscard = dialog.findViewById(R.id.madalcancel);
            TextView txtDismiss = dialog.findViewById(R.id.txtOk);
            TextView txtSave = dialog.findViewById(R.id.txtSave);
            desc.setText(NetworkUtils.formatMessage(message));
            txtDiscard.setText(cancelLabel);
            txtDismiss.setText(okLabel);
            txtSave.setText(remoteConfig.getString("save"));
            LinearLayout btnDiscard = dialog.findViewById(R.id.viewDiscard);
            LinearLayout btnDismiss = dialog.findViewById(R.id.viewOk);
            // Exits with RESULT_CANCELED, dropping the changes that live only in items.
            btnDiscard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_CANCELED);
                    finish();
                    new DialogHelper().finishTransition(StaffBreakActivity.this);
                    dialog.dismiss();
                }
            });
            // Closes only the dialog; the changes and the unsaved flag stay as they are.
            btnDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // A failure while building or showing the dialog is swallowed, leaving the user on
            // this screen.
            dialog.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Marks the screen as changed when any day's rebuilt break string differs from the loaded one.
     * Days are checked Sunday, then Monday to Saturday; the first mismatch sets the changed state
     * and stops, and only seven matches clear it. A loaded Monday of "1,12:00 PM,720,1:00 PM,780"
     * with that single row still present rebuilds identically, so deleting and re-adding the same
     * break counts as no change.
     */
    private void checkUnsavedChanges() {
        // h2 must run first so buildBreakString encodes the rows now shown, not the lists left by
        // the previous call.
        h2();
        try {

            // Minutes are recomputed from the time text, so a loaded string whose minute fields
            // disagree with its times also counts as changed. A null loaded value makes equals
            // throw, and the catch leaves the button and flag as they were.
            if (!dayValues.get("0").equals(buildBreakString("su"))) {
                updateSaveButton(true);
            } else {
                updateSaveButton(false);
                Objects.toString(dayValues.get("1"));
                buildBreakString("mo");
                if (!dayValues.get("1").equals(buildBreakString("mo"))) {
                    updateSaveButton(true);
                } else {
                    updateSaveButton(false);
                    if (!dayValues.get("2").equals(buildBreakString("tu"))) {
                        updateSaveButton(true);
                    } else {
                        updateSaveButton(false);
                        if (!dayValues.get("3").equals(buildBreakString("we"))) {
                            updateSaveButton(true);
                        } else {
                            updateSaveButton(false);
                            if (!dayValues.get("4").equals(buildBreakString("th"))) {
                                updateSaveButton(true);
                            } else {
                                updateSaveButton(false);
                                if (!dayValues.get("5").equals(buildBreakString("fr"))) {
                                    updateSaveButton(true);
                                } else {
                                    updateSaveButton(false);
                                    if (!dayValues.get("6").equals(buildBreakString("sa"))) {
                                        updateSaveButton(true);
                                    } else {
                                        updateSaveButton(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Keeps the save button and the breakUnsaved flag in step: the "true"/"false" string tag gates
     * the save click, and the flag is stored under the key that confirmExit and
     * hasNoUnsavedChanges read.
     */
    private void updateSaveButton(Boolean updated) {
        if (updated) {
            saveButton.setTag("true");
            saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.title_color));
            new PreferenceStore(context).putBoolean("breakUnsaved", true);
        } else {
            saveButton.setTag("false");
            saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.opacity_30_percent_color));
            new PreferenceStore(context).putBoolean("breakUnsaved", false);
        }
    }

    // Each break is encoded as "day,start,startMinutes,end,endMinutes"; breaks are joined by "::".
    private String buildBreakString(String dayKey) {
        // Reads the per-day lists, so callers run h2 first, and recomputes minutes from the time
        // text instead of using startSecond and endSecond. Monday rows 12:00 PM to 1:00 PM and
        // 3:00 PM to 3:30 PM give "1,12:00 PM,720,1:00 PM,780::1,3:00 PM,900,3:30 PM,930". An
        // empty list or an unknown key gives "".
        StringBuilder entries = new StringBuilder();
        if (dayKey.equals("mo")) {
            for (int s = 0; s < mondayBreaks.size(); s++) {
                // The separator goes before every break but the first, so the result has no
                // leading or trailing "::".
                if (s != 0) {
                    entries.append("::");
                }
                entries.append("1,");
                entries.append(mondayBreaks.get(s).get("starttime") + ",");
                entries.append(parseTimeToMinutes(mondayBreaks.get(s).get("starttime").toString()) + ",");
                entries.append(mondayBreaks.get(s).get("endtime") + ",");
                entries.append(parseTimeToMinutes(mondayBreaks.get(s).get("endtime").toString()));

            }
        } else if (dayKey.equals("tu")) {
            for (int s = 0; s < tuesdayBreaks.size(); s++) {
                if (s != 0) {
                    entries.append("::");
                }
                entries.append("2,");
                entries.append(tuesdayBreaks.get(s).get("starttime") + ",");
                entries.append(parseTimeToMinutes(tuesdayBreaks.get(s).get("starttime").toString()) + ",");
                entries.append(tuesdayBreaks.get(s).get("endtime") + ",");
                entries.append(parseTimeToMinutes(tuesdayBreaks.get(s).get("endtime").toString()));
            }
        } else if (dayKey.equals("we")) {
            for (int s = 0; s < wednesdayBreaks.size(); s++) {
                if (s != 0) {
                    entries.append("::");
                }
                entries.append("3,");
                entries.append(wednesdayBreaks.get(s).get("starttime") + ",");
                entries.append(parseTimeToMinutes(wednesdayBreaks.get(s).get("starttime").toString()) + ",");
                entries.append(wednesdayBreaks.get(s).get("endtime") + ",");
                entries.append(parseTimeToMinutes(wednesdayBreaks.get(s).get("endtime").toString()));
            }
        } else if (dayKey.equals("th")) {
            for (int s = 0; s < thursdayBreaks.size(); s++) {
                if (s != 0) {
                    entries.append("::");
                }
                entries.append("4,");
                entries.append(thursdayBreaks.get(s).get("starttime") + ",");
                entries.append(parseTimeToMinutes(thursdayBreaks.get(s).get("starttime").toString()) + ",");
                entries.append(thursdayBreaks.get(s).get("endtime") + ",");
                entries.append(parseTimeToMinutes(thursdayBreaks.get(s).get("endtime").toString()));
            }
        } else if (dayKey.equals("fr")) {
            for (int s = 0; s < fridayBreaks.size(); s++) {
                if (s != 0) {
                    entries.append("::");
                }
                entries.append("5,");
                entries.append(fridayBreaks.get(s).get("starttime") + ",");
                entries.append(parseTimeToMinutes(fridayBreaks.get(s).get("starttime").toString()) + ",");
                entries.append(fridayBreaks.get(s).get("endtime") + ",");
                entries.append(parseTimeToMinutes(fridayBreaks.get(s).get("endtime").toString()));
            }
        } else if (dayKey.equals("sa")) {
            for (int s = 0; s < saturdayBreaks.size(); s++) {
                if (s != 0) {
                    entries.append("::");
                }
                entries.append("6,");
                entries.append(saturdayBreaks.get(s).get("starttime") + ",");
                entries.append(parseTimeToMinutes(saturdayBreaks.get(s).get("starttime").toString()) + ",");
                entries.append(saturdayBreaks.get(s).get("endtime") + ",");
                entries.append(parseTimeToMinutes(saturdayBreaks.get(s).get("endtime").toString()));
            }
        } else if (dayKey.equals("su")) {
            for (int s = 0; s < sundayBreaks.size(); s++) {
                if (s != 0) {
                    entries.append("::");
                }
                entries.append("0,");
                entries.append(sundayBreaks.get(s).get("starttime") + ",");
                entries.append(parseTimeToMinutes(sundayBreaks.get(s).get("starttime").toString()) + ",");
                entries.append(sundayBreaks.get(s).get("endtime") + ",");
                entries.append(parseTimeToMinutes(sundayBreaks.get(s).get("endtime").toString()));
            }
        }
        return entries.toString();
    }

    /**
     * Converts "h:mm a" English text to minutes since midnight. 12:15 AM gives 15, 12:30 PM gives
     * 12 * 60 + 30 = 750 with no offset, and 1:00 PM gives 60 + 720 = 780. Text that does not
     * parse gives 0, because the ParseException is caught and totalMinutes keeps its starting
     * value.
     */
    private int parseTimeToMinutes(String timeString) {
        int totalMinutes = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            String meridiem = new SimpleDateFormat("a", Locale.ENGLISH).format(formatter.parse(timeString.trim()));
            String hour = new SimpleDateFormat("h", Locale.ENGLISH).format(formatter.parse(timeString.trim()));
            // The midnight hour counts only its minutes. Pattern "h" formats hours as 1 to 12, so
            // of the three hour checks only "12" can match.
            if ("am".equalsIgnoreCase(meridiem)
                    && ("12".equalsIgnoreCase(hour) || "0".equalsIgnoreCase(hour) || "00".equalsIgnoreCase(hour))) {
                totalMinutes = Integer.parseInt(new SimpleDateFormat("mm", Locale.ENGLISH).format(formatter.parse(timeString.trim())));
            } else {
                totalMinutes = Integer.parseInt(new SimpleDateFormat("h", Locale.ENGLISH).format(formatter.parse(timeString.trim()))) * 60
                        + Integer.parseInt(new SimpleDateFormat("mm", Locale.ENGLISH).format(formatter.parse(timeString.trim())));
            }
            // PM adds twelve hours except in the noon hour, which the else branch above already
            // counted as 12 * 60.
            if ("pm".equalsIgnoreCase(meridiem)
                    && !("12".equalsIgnoreCase(hour) || "0".equalsIgnoreCase(hour) || "00".equalsIgnoreCase(hour))) {
                totalMinutes += 12 * 60;
            }
        } catch (NumberFormatException | ParseException ignored) {

        }
        return totalMinutes;
    }

    /**
     * Rebuilds the seven per-day lists from the break rows in items, keeping their top-to-bottom
     * order, so the lists hold the same map objects as the rows. Headers are skipped, and a break
     * whose text is not a weekday name is left out.
     */
    private void h2() {
        mondayBreaks.clear();
        tuesdayBreaks.clear();
        wednesdayBreaks.clear();
        thursdayBreaks.clear();
        fridayBreaks.clear();
        saturdayBreaks.clear();
        sundayBreaks.clear();
        for (Object item : items) {
            ItemJDO entry = (ItemJDO) item;
            if (entry.type == 1) {
                if (entry.text.equalsIgnoreCase("Monday")) {
                    mondayBreaks.add(entry.lBreaks);
                } else if (entry.text.equalsIgnoreCase("Tuesday")) {
                    tuesdayBreaks.add(entry.lBreaks);
                } else if (entry.text.equalsIgnoreCase("Wednesday")) {
                    wednesdayBreaks.add(entry.lBreaks);
                } else if (entry.text.equalsIgnoreCase("Thursday")) {
                    thursdayBreaks.add(entry.lBreaks);
                } else if (entry.text.equalsIgnoreCase("Friday")) {
                    fridayBreaks.add(entry.lBreaks);
                } else if (entry.text.equalsIgnoreCase("Saturday")) {
                    saturdayBreaks.add(entry.lBreaks);
                } else if (entry.text.equalsIgnoreCase("Sunday")) {
                    sundayBreaks.add(entry.lBreaks);
                }
            }
        }
    }

    /**
     * Receives picker results: index is the row being edited, or -1 for a new break started from a
     * day header. Both paths end by rechecking for unsaved changes, except when a new break is
     * refused.
     */
    @Override
    public void onTimeSelected(TimePickerJDO timeframe, int index) {
        timeframe.getDaySelected();
        // An edit replaces the row at the same position; the overlap and closed-day checks below
        // apply only to new breaks.
        if (index != -1) {
            items.set(index, new ItemJDO(1, buildBreakMap(timeframe), timeframe.getDaySelected()));
            adapter.notifyDataSetChanged();
        } else {
            // A new break: insert it right below the selected day's header.
            String day = timeframe.getDaySelected();
            // If no header matches the day, dayIndex stays 0 and the break is inserted at position
            // 1.
            int dayIndex = 0;
            for (Object item : items) {
                ItemJDO entry = (ItemJDO) item;
                if (entry.type == 0 && entry.text.equals(day)) {
                    dayIndex = items.indexOf(entry);
                    break;
                }
            }
            int insertIndex = dayIndex + 1;
            // Picker minutes must be integer text, or NumberFormatException is thrown out of this
            // callback.
            int newStart = Integer.parseInt(timeframe.getStartTimeInMinute());
            int newEnd = Integer.parseInt(timeframe.getEndTimeInMinute());
            for (Object item : items) {
                ItemJDO entry = (ItemJDO) item;
                // Each break row's minutes are parsed before the day filter, so rows of other days
                // must also hold integer text.
                if (entry.type != 0) {
                    int existStart = Integer.parseInt((String) entry.lBreaks.get("startSecond"));
                    int existEnd = Integer.parseInt((String) entry.lBreaks.get("endSecond"));
                    if (!timeframe.getDaySelected().equals(entry.text)) continue;
                    // Rejects a new break that overlaps an existing one. With a break at 720-780, a
                    // new one at 750-810, 720-780 or 700-800 is refused, while one starting exactly
                    // at 780 is allowed.
                    if (newStart < existEnd && newEnd > existStart) {
                        new DialogHelper().showStatusMessage(remoteConfig.getString("invalid_time_selection"),
                                "failure", StaffBreakActivity.this, "");
                        return;
                    }
                } else if (!((Boolean) entry.lBreaks.get("open_closed"))
                        && timeframe.getDaySelected().equals(entry.text)) {
                    // Reached for the selected day's header when its open_closed is false: a new
                    // break on a closed day is refused.
                    new DialogHelper().showStatusMessage(remoteConfig.getString("invalid_time_selection"),
                            "failure", StaffBreakActivity.this, "");
                    return;
                }
            }
            // Inserted directly under the header, so the newest break appears first for its day
            // and is encoded first on save.
            items.add(insertIndex, new ItemJDO(1, buildBreakMap(timeframe), timeframe.getDaySelected()));
            adapter.notifyItemInserted(insertIndex);
            new Handler().postDelayed(new DelayedRefreshRunnable(StaffBreakActivity.this), 300);
        }
        // Runs after edits and after accepted insertions; refusals return earlier and leave the
        // unsaved state unchanged.
        checkUnsavedChanges();
    }

    /**
     * Binds views, reads the extras and login role, sets labels from remote config, and starts the
     * load last, since the load task's dialog needs context and remoteConfig already set. The
     * intent must carry extras, with "lKey" naming the resource and "name" giving the title.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_break);
        context = this;
        prefs = PreferenceStore.getPreferences(this);

        recyclerView = findViewById(R.id.recyclerView);
        saveButton = findViewById(R.id.save);

        Bundle bb = getIntent().getExtras();
        bb.getString("actionType");
        resourceKey = bb.getString("lKey");
        backButton = findViewById(R.id.backButton);
        titleText = findViewById(R.id.title);
        subtitleText = findViewById(R.id.subtitle);
        // A missing login access counts as STAFF, which puts edit rights under the scope check.
        loginAccess = prefs.getString("lLoginAccess", "STAFF");
        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig;

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        titleText.setText(NameFormatter.format(getIntent().getExtras().getString("name")));

        subtitleText.setText(remoteConfig.getString("breaks"));

        saveButton.setText(remoteConfig.getString("save"));
        saveButton.setTag("false");

        // Only STAFF and RECEPTIONIST get a parsed scope; for other roles it stays "" and the
        // adapter grants editing anyway.
        if (loginAccess.equals("STAFF") || loginAccess.equals("RECEPTIONIST")) {
            scope = NetworkUtils.parseScope(prefs.getString("scope", ""));
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the string set by updateSaveButton, so taps before any change do
                // nothing.
                if (saveButton.getTag().equals("true")) {
                    new SaveBreaksTask().execute();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                confirmExit();

            }
        });


        new BusinessHoursLoadTask().execute(resourceKey);
    }

    /**
     * The back key shows the exit check, and the event still goes on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            confirmExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The inverse of the stored breakUnsaved flag.
     */
    @Override
    public boolean hasNoUnsavedChanges() {
        return !prefs.getBoolean("breakUnsaved", false);
    }

    /**
     * Renders items as day headers and break rows and routes taps either to the time picker or to
     * deletion. Picker results reach onTimeSelected with the row's position, or -1 for a new
     * break.
     */
    public class BreakListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        boolean canEdit;

        BreakListAdapter() {

            // Fixed when the adapter is created: roles other than STAFF and RECEPTIONIST can
            // always edit, and those two only with WORKHOURS_BREAK_ACCESS in scope.
            canEdit = (!loginAccess.equals("STAFF") && !loginAccess.equals("RECEPTIONIST"))
                    || scope.contains("WORKHOURS_BREAK_ACCESS");
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Replaces the activity's context field with the parent's context, which later color
            // lookups and tasks use.
            context = parent.getContext();
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (viewType) {
                case 0: {
                    View view = inflater.inflate(R.layout.staff_break_list_item, parent, false);
                    return new DayHeaderHolder(view);
                }
                case 1: {
                    View view = inflater.inflate(R.layout.time_picker_item, parent, false);
                    return new BreakRowHolder(view);
                }

                // getItemViewType returns the row's ItemJDO type, and the rows built in this file
                // use only 0 and 1.
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The listeners below capture position, so they act on the row index as it was at this
            // bind.
            final ItemJDO entry = (ItemJDO) items.get(position);
            switch (entry.type) {
                case 0: {
                    DayHeaderHolder dayHolder = (DayHeaderHolder) holder;
                    dayHolder.statusText.setText(remoteConfig.getString("break"));

                    // Position 0 is Monday's header, the first row; its break container is hidden
                    // with INVISIBLE, so it keeps its space.
                    if (position == 0) {
                        dayHolder.breakContainer.setVisibility(View.INVISIBLE);
                    } else {
                        dayHolder.breakContainer.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = dayHolder.breakContainer.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        dayHolder.breakContainer.setLayoutParams(layoutParams);
                    }

                    dayHolder.dayTitle.setText(new AppHelper().localizeDay(entry.text));

                    // Open days show the add label; closed days replace it with the "closed" text
                    // in the toggle color and hide the indicator.
                    if ((Boolean) entry.lBreaks.get("open_closed")) {
                        dayHolder.dayTitle.setAlpha(1.0f);
                        dayHolder.statusText.setVisibility(View.VISIBLE);
                        dayHolder.indicator.setVisibility(View.VISIBLE);
                        dayHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.title_color));
                    } else {
                        dayHolder.statusText.setVisibility(View.VISIBLE);
                        dayHolder.indicator.setVisibility(View.INVISIBLE);
                        dayHolder.statusText.setText(remoteConfig.getString("closed"));
                        dayHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.toggle_color));
                        dayHolder.dayTitle.setTextColor(ContextCompat.getColor(context, R.color.toggle_color));
                    }

                    dayHolder.statusText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps on a closed day's label do nothing. On an open day the picker
                            // starts at 12:00 PM to 1:00 PM with index -1, which onTimeSelected
                            // treats as a new break.
                            if ((Boolean) entry.lBreaks.get("open_closed")) {
                                if (canEdit) {
                                    TimePickerJDO breakItem = new TimePickerJDO();
                                    breakItem.setStartTimeString("12:00 PM");
                                    breakItem.setEndTimeString("1:00 PM");
                                    breakItem.setDaySelected(entry.text);
                                    breakItem.setFromSelected(true);
                                    breakItem.setCompleteDayValue(getDayValue(StaffBreakActivity.this, entry.text));
                                    breakItem.setWorkingDays(workingDaysCode);
                                    new DialogHelper().showTimePicker(StaffBreakActivity.this, breakItem, StaffBreakActivity.this, -1);
                                } else {
                                    new DialogHelper().showStatusMessage(remoteConfig.getString("unable_to_update_breaks"),
                                            "failure", StaffBreakActivity.this, "");
                                }
                            }
                        }
                    });

                    // Headers are dimmed to half opacity for STAFF and RECEPTIONIST without edit
                    // rights.
                    if ((loginAccess.equals("STAFF") || loginAccess.equals("RECEPTIONIST")) && !canEdit) {
                        dayHolder.dayTitle.setAlpha(0.5f);
                        dayHolder.statusText.setAlpha(0.5f);
                    }
                    break;
                }

                case 1: {
                    LinearLayout breakLayout = (LinearLayout) holder.itemView;
                    HashMap<String, Object> breakData = entry.lBreaks;
                    TextView startTimeText = breakLayout.findViewById(R.id.startTime);
                    TextView endTimeText = breakLayout.findViewById(R.id.endTime);
                    LinearLayout deleteButton = breakLayout.findViewById(R.id.delete);
                    TextView deleteLabel = breakLayout.findViewById(R.id.kClose);
                    final SwipeLayout swipeLayout = breakLayout.findViewById(R.id.main_swipe_layout);

                    // The open state is stored in the view tags, which the click listeners read
                    // back to ignore taps on rows of closed days.
                    startTimeText.setTag(entry.lBreaks.get("open_closed"));
                    endTimeText.setTag(entry.lBreaks.get("open_closed"));
                    deleteButton.setTag(entry.lBreaks.get("open_closed"));

                    deleteLabel.setText(remoteConfig.getString("delete") + "?");

                    // Only rows of open days use the lay-down swipe mode; rows of closed days are
                    // closed.
                    if ((Boolean) deleteButton.getTag()) {
                        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                    } else {
                        swipeLayout.close();
                    }

                    if (breakData != null) {
                        startTimeText.setText(breakData.get("starttime").toString());
                        endTimeText.setText(breakData.get("endtime").toString());
                        if (entry.lBreaks.get("open_closed") != null) {
                            if ((Boolean) entry.lBreaks.get("open_closed")) {
                                startTimeText.setAlpha(1.0f);
                                endTimeText.setAlpha(1.0f);
                            } else {
                                startTimeText.setAlpha(0.4f);
                                endTimeText.setAlpha(0.4f);
                            }
                        }
                    }
                    Objects.toString(breakData);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!(Boolean) deleteButton.getTag()) {
                                return;
                            }
                            if (canEdit) {
                                // Removes the row at the bound position. Rows below move up one
                                // place but keep listeners bound to their old positions until the
                                // full refresh 500 ms later rebinds them.
                                getActivity().items.remove(position);
                                notifyItemRemoved(position);
                                checkUnsavedChanges();
                                new Handler().postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                notifyDataSetChanged();
                                            }
                                        }, 500);


                            } else {
                                new DialogHelper().showStatusMessage(remoteConfig.getString("unable_to_update_breaks"),
                                        "failure", StaffBreakActivity.this, "");
                            }
                        }
                    });

                    // Start and end taps both reopen the picker with the row's current times and
                    // its position, so the result replaces this row. The start tap also passes the
                    // day's stored break string; the end tap does not.
                    startTimeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!(Boolean) startTimeText.getTag()) {
                                return;
                            }
                            if (canEdit) {
                                TimePickerJDO breakItem = new TimePickerJDO();
                                breakItem.setStartTimeString(startTimeText.getText().toString());
                                breakItem.setEndTimeString(endTimeText.getText().toString());
                                breakItem.setDaySelected(entry.text);
                                breakItem.setFromSelected(true);
                                breakItem.setCompleteDayValue(getDayValue(StaffBreakActivity.this, entry.text));
                                breakItem.setWorkingDays(workingDaysCode);
                                new DialogHelper().showTimePicker(StaffBreakActivity.this, breakItem, StaffBreakActivity.this, position);
                            } else {
                                new DialogHelper().showStatusMessage(remoteConfig.getString("unable_to_update_breaks"),
                                        "failure", StaffBreakActivity.this, "");
                            }
                        }
                    });
                    endTimeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!(Boolean) endTimeText.getTag()) {
                                return;
                            }
                            if (canEdit) {
                                TimePickerJDO breakItem = new TimePickerJDO();
                                breakItem.setStartTimeString(startTimeText.getText().toString());
                                breakItem.setEndTimeString(endTimeText.getText().toString());
                                breakItem.setDaySelected(entry.text);
                                breakItem.setFromSelected(false);
                                breakItem.setWorkingDays(workingDaysCode);
                                new DialogHelper().showTimePicker(StaffBreakActivity.this, breakItem, StaffBreakActivity.this, position);
                            } else {
                                new DialogHelper().showStatusMessage(remoteConfig.getString("unable_to_update_breaks"),
                                        "failure", StaffBreakActivity.this, "");
                            }
                        }
                    });
                    // The whole break row is dimmed for STAFF and RECEPTIONIST without edit
                    // rights.
                    if ((loginAccess.equals("STAFF") || loginAccess.equals("RECEPTIONIST")) && !canEdit) {
                        breakLayout.setAlpha(0.5f);
                    }
                    break;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            return ((ItemJDO) items.get(position)).type;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds a header's title, status label, break container and indicator, looked up once for
         * each inflated header.
         */
        private class DayHeaderHolder extends RecyclerView.ViewHolder {
            public TextView dayTitle;
            public TextView statusText;
            public LinearLayout breakContainer;
            public TextView indicator;

            public DayHeaderHolder(View itemView) {
                super(itemView);
                dayTitle = (TextView) itemView.findViewById(R.id.break_day_title);
                statusText = (TextView) itemView.findViewById(R.id.breakdays);
                breakContainer = (LinearLayout) itemView.findViewById(R.id.breakContainer);
                indicator = (TextView) itemView.findViewById(R.id.tv_indicator);
            }
        }

        /**
         * Gives listeners inside the adapter the enclosing activity, whose items list they change.
         */
        final StaffBreakActivity getActivity() {
            return StaffBreakActivity.this;
        }
    }

    /**
     * Maps an English day name to that day's stored break string in breakHours, and any other name
     * to ""; the header and start-time taps pass the result to the picker as the complete day
     * value.
     */
    static String getDayValue(StaffBreakActivity staffBreakActivity, String text) {
        String result;
        switch (text) {
            case "Monday":
                result = staffBreakActivity.breakHours.getMonday();
                break;
            case "Tuesday":
                result = staffBreakActivity.breakHours.getTuesday();
                break;
            case "Wednesday":
                result = staffBreakActivity.breakHours.getWednesday();
                break;
            case "Friday":
                result = staffBreakActivity.breakHours.getFriday();
                break;
            case "Saturday":
                result = staffBreakActivity.breakHours.getSaturday();
                break;
            case "Sunday":
                result = staffBreakActivity.breakHours.getSunday();
                break;
            case "Thursday":
                result = staffBreakActivity.breakHours.getThusday();
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

}
