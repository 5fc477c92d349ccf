/*
 * Shows a checklist of staff loaded from the local "Resources" records, headed by an "All Staff"
 * row added in code, and returns the chosen staff keys to the calling screen. onCreate reads any
 * preselected keys from the "selected_staff" extra and starts ResourcesLoader. Its onPostExecute
 * adds the "All Staff" row at the top, applies the starting selection and attaches the adapter.
 * Row taps edit the "resourceSelected" flags of the shared resources list in place. Both the back
 * arrow and the hardware back key go through finishWithSelection, which reads those flags to build
 * the result.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;

import com.obmelin.setmore.adaptar.StaffAdapter;
import base.BaseActivity;
import common.AppHelper;
import config.RemoteConfigHolder;
import data.ContactRepository;
import dialogs.DialogHelper;
import utils.ReminderState;

/**
 * The type Select staff reminder activity.
 */
public class SelectStaffReminderActivity extends BaseActivity {

    /**
     * The Resources.
     */
    ArrayList<HashMap> resources;
    /**
     * The Activity.
     */
    SelectStaffReminderActivity activity;
    /**
     * The Back button.
     */
    AppCompatImageView backButton;
    /**
     * The Staff list.
     */
    ListView staffList;
    /**
     * The Title view.
     */
    TextView titleView;
    /**
     * The Staff adapter.
     */
    StaffAdapter staffAdapter;
    /**
     * The Strings.
     */
    FirebaseRemoteConfig strings;
    /**
     * The Prefs.
     */
    SharedPreferences prefs;

    /**
     * The Selected keys.
     */
    ArrayList selectedKeys = new ArrayList();
    /**
     * The Initial selected keys.
     */
    ArrayList initialSelectedKeys = new ArrayList();
    /**
     * The Objects.
     */
    ObjectMapper objects = new ObjectMapper();

    /**
     * Finish with selection.
     */
    private void finishWithSelection() {
        // The exit path is chosen from the stored reminder staff key string, not from the rows on
        // screen: an empty or absent value shows a prompt that cannot be cancelled instead of
        // returning a result.
        String lListOfReminderKeys = prefs.getString("lListOfReminderStaffKeys", "");
        if (lListOfReminderKeys.equals("")) {
            try {
                Dialog d = new Dialog(activity, R.style.DialogCustomTheme);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.error_layout_cancel);
                d.setCanceledOnTouchOutside(false);
                d.setCancelable(false);
                d.getWindow().setGravity(Gravity.CENTER);
                TextView cancel = d.findViewById(R.id.cancel_btn);
                TextView ok = d.findViewById(R.id.ok_btn);
                TextView tv = d.findViewById(R.id.tv);
                TextView heading = d.findViewById(R.id.heading);
                heading.setText(strings.getString("exit"));
                tv.setText(strings.getString("select_atleat_one_staff"));
                ok.setText(strings.getString("ok"));
                cancel.setText(strings.getString("exit"));
                LinearLayout oklayout = d.findViewById(R.id.ok_layout);
                LinearLayout cancelLayout = d.findViewById(R.id.cancel_layout);
                // OK only closes the prompt, while the exit button also gets this activity so it
                // can leave the screen.
                oklayout.setOnClickListener(new ClosePromptClickListener(d));
                cancelLayout.setOnClickListener(new ExitClickListener(this, d));
                d.show();
            } catch (Exception e) {

            }

        } else {
            ArrayList<String> selectedList = new ArrayList<>();
            // Row 0 is the "All Staff" row added by ResourcesLoader, so the loops start at 1. When
            // row 0 is checked, every staff key is returned whatever the individual flags say.
            if (resources.get(0).get("resourceSelected").equals(true)) {
                for (int i = 1; i < resources.size(); i++) {
                    selectedList.add((String) resources.get(i).get("resourceKey"));
                }
            } else {
                for (int i = 1; i < resources.size(); i++) {
                    if (resources.get(i).get("resourceSelected").equals(true)) {
                        selectedList.add((String) resources.get(i).get("resourceKey"));
                    }
                }


            }
            selectedList.toString();
            Intent i = new Intent();
            // The list goes out in its toString form, so keys a and b arrive as the single string
            // "[a, b]" rather than as a string array.
            i.putExtra("staff_list", selectedList.toString());
            setResult(RESULT_OK, i);
            // setResult has already run, so the caller receives the list when the screen exits.
            new DialogHelper().exitScreen(activity);

        }
    }

    /**
     * The type Resources loader.
     */
    private final class ResourcesLoader extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If this load throws, resources becomes an empty list, so onPostExecute still
                // adds the "All Staff" row and sets the adapter.
                resources = (ArrayList) ContactRepository.getInstance(activity).getRecords("Resources");
            } catch (Exception e) {
                resources = new ArrayList<>();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Runs on the main thread after doInBackground, and dismisses the shared reminder
                // state before the list is built.
                ReminderState.getInstance().dismiss();
                HashMap selectAll = new HashMap();
                selectAll.put("resourceName", "All Staff");
                selectAll.put("resourceKey", "all_staff");
                selectAll.put("resourceSelected", false);
                // Inserting at index 0 after loading shifts every staff row up by one, so adapter
                // positions equal list indexes and staff start at 1.
                resources.add(0, selectAll);
                String lListOfReminderKeys;
                // The default only matters when no key string is stored: an admin with a staff
                // login falls back to "self", and anyone else falls back to "adminLogin", which
                // takes the preselected-keys branch.
                if (prefs.getString("lLoginAccess", "").equals("ADMIN") && prefs.getBoolean("SetmoreStaffLogin", false)) {
                    lListOfReminderKeys = prefs.getString("lListOfReminderStaffKeys", "self");
                } else {
                    lListOfReminderKeys = prefs.getString("lListOfReminderStaffKeys", "adminLogin");
                }
                try{
                if (!lListOfReminderKeys.equals("")) {
                    // For "self", only the row whose key matches the logged-in staff key is
                    // checked, and every other row, including All Staff, is cleared.
                    if (lListOfReminderKeys.equals("self")) {
                        for (int i = 0; i < resources.size(); i++) {
                            if (prefs.getString("SetmoreStaffLoginKey", "").equals(resources.get(i).get("resourceKey")))
                                resources.get(i).put("resourceSelected", true);
                            else
                                resources.get(i).put("resourceSelected", false);
                        }

                    } else {
                        // Uses the list object from the intent extra directly rather than a copy.
                        selectedKeys = initialSelectedKeys;
                        // Compares the preselected count with the number of staff rows: with three
                        // staff (four rows) and three preselected keys, All Staff is marked
                        // checked and the individual rows are left as loaded.
                        if (selectedKeys.size() == resources.size() - 1) {
                            resources.get(0).put("resourceSelected", true);
                        } else {
                            for (int i = 0; i < resources.size(); i++) {
                                resources.get(i).put("resourceSelected", false);
                                if (selectedKeys.contains(resources.get(i).get("resourceKey")))
                                    resources.get(i).put("resourceSelected", true);
                                else
                                    resources.get(i).put("resourceSelected", false);
                            }
                        }
                    }
                }}catch(Exception e){

                }
                staffAdapter = new StaffAdapter(activity, resources);
                staffList.setAdapter(staffAdapter);
                staffAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_list_conference);
        activity = this;
        prefs = getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
        backButton = findViewById(R.id.back_iv);
        staffList = findViewById(R.id.staff_list);
        titleView = findViewById(R.id.title);
        strings = RemoteConfigHolder.remoteStrings;
        // Without the extra, the initial list stays empty, so the preselected-keys branch checks
        // no staff row.
        if (getIntent().hasExtra("selected_staff")) {
            initialSelectedKeys = getIntent().getStringArrayListExtra("selected_staff");
        }
        titleView.setText(strings.getString("select_staff"));

        // Listeners are attached before loading, but the list has no adapter until ResourcesLoader
        // finishes, so no row click can arrive earlier.
        goBackButtonClicked();
        itemClickInit();
        (new ResourcesLoader()).execute();
    }

    private void goBackButtonClicked() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
    }

    private void itemClickInit() {
        staffList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                boolean checkedStatus = (boolean) resources.get(position).get("resourceSelected");
                String className = getLocalClassName();
                // Toggles the tapped row and always unchecks All Staff first; the checks below
                // decide whether All Staff ends up checked.
                resources.get(position).put("resourceSelected", !checkedStatus);
                resources.get(0).put("resourceSelected", false);
                staffAdapter.notifyDataSetChanged();
                // Tapping All Staff clears every staff row and leaves only All Staff checked, even
                // if it was already checked, since this overrides the toggle above.
                if (position == 0) {
                    for (int i = 0; i < resources.size(); i++) {
                        resources.get(i).put("resourceSelected", false);
                    }
                    resources.get(0).put("resourceSelected", true);
                }

                ArrayList<String> selectedStaffKeys = new ArrayList<>();
                for (int i = 1; i < resources.size(); i++) {
                    if (resources.get(i).get("resourceSelected").equals(true)) {
                        selectedStaffKeys.add((String) resources.get(i).get("resourceKey"));
                    }
                }
                // The selection collapses to All Staff both when every staff row is checked and
                // when none is: with two staff, checking both clears them and checks row 0
                // instead.
                if (selectedStaffKeys.size() == resources.size() - 1) {
                    for (int j = 1; j < resources.size(); j++) {
                        resources.get(j).put("resourceSelected", false);
                    }
                    resources.get(0).put("resourceSelected", true);
                    staffAdapter.notifyDataSetChanged();
                }
                if (selectedStaffKeys.size() == 0) {
                    resources.get(0).put("resourceSelected", true);
                    staffAdapter.notifyDataSetChanged();
                }

                // Flags a change after every tap, even when the net selection ends up the same.
                new AppHelper(activity).setChanged(true);

            }
        });
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed here so it follows the same result-or-prompt path as the
            // back arrow instead of closing the screen directly.
            case KeyEvent.KEYCODE_BACK:
                finishWithSelection();
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
