/*
 * Lets the user choose which staff the widget covers and stores the choice in the shared
 * preference "all_staff". onCreate wires up the views and starts StaffLoadTask. The task loads
 * contacts in the background, puts a synthetic "All Staff" row at index 0, marks rows from the
 * saved value, and only then creates the adapter. Each click toggles a row and keeps row 0
 * exclusive of individual picks. It then saves either "all_staff" or the bracketed list of picked
 * keys and asks AppHelper to sync the widget. The staffs list is what the task fills, the adapter
 * is built from and the click listener reads.
 */
package com.obmelin.setmore.widget;

import data.ContactRepository;

import common.AppHelper;
import config.RemoteConfigHolder;

import prefs.PreferenceUtil;

import base.BaseActivity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ContactJDO;

import dialogs.DialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.SelectableStaffAdapter;

public class SelectStaff extends BaseActivity {
    SharedPreferences prefs;
    ListView staffList;
    String tag = getClass().getName();
    /**
     * Keys parsed back out of the saved preference; onPostExecute replaces it with a fixed-size
     * Arrays.asList view.
     */
    List<String> selectedKeys = new ArrayList();
    SelectableStaffAdapter adapter;
    /**
     * Untyped list of ContactJDO rows. It stays empty until StaffLoadTask finishes, then is
     * replaced, and from then on index 0 is the "All Staff" row.
     */
    ArrayList staffs = new ArrayList();
    /**
     * Kept so the anonymous listeners and the inner task can pass this activity as a Context.
     */
    SelectStaff activity;
    AppCompatImageView homeButton;
    TextView titleView;

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_staff);
        this.staffList = (ListView) findViewById(R.id.staff_list);
        this.titleView = (TextView) findViewById(R.id.titleView);
        this.activity = this;
        // SetmoreWidget opens the same preference file, which is how the saved selection and the
        // "widget_appt" mode reach the widget.
        SharedPreferences sharedPreferences = getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
        this.prefs = sharedPreferences;
        sharedPreferences.getString("lLoginAccess", "").equals("STAFF");
        this.prefs.getString("widget_appt", "TodayAppt");
        this.prefs.getString("all_staff", "all_staff");
        this.homeButton = (AppCompatImageView) findViewById(R.id.homeButton);
        // The title is looked up by key in Remote Config rather than taken from string resources.
        FirebaseRemoteConfig remoteStrings = RemoteConfigHolder.mFirebaseRemoteConfig;
        this.titleView.setText(remoteStrings.getString("select_staff"));
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogHelper().closeScreen(SelectStaff.this);
            }
        });
        // Runs on the thread pool instead of the default serial executor. The adapter is attached
        // only in onPostExecute, so the list has no rows to click until the task finishes.
        new StaffLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        this.staffList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The tapped row flips, then row 0 is cleared so that any individual pick drops
                // "All Staff". If the tap was on row 0 itself, the check below sets it again.
                boolean z = !((ContactJDO) SelectStaff.this.staffs.get(i)).isResourceSelected();
                ((ContactJDO) SelectStaff.this.staffs.get(i)).setResourceSelected(z);
                ((ContactJDO) SelectStaff.this.staffs.get(0)).setResourceSelected(false);
                SelectStaff.this.adapter.notifyDataSetChanged();

                // Picking "All Staff" clears every individual selection
                if ("All Staff".equalsIgnoreCase(((ContactJDO) SelectStaff.this.staffs.get(i)).getFirstName().toString().trim())) {
                    for (int i2 = 0; i2 < SelectStaff.this.staffs.size(); i2++) {
                        ((ContactJDO) SelectStaff.this.staffs.get(i2)).setResourceSelected(false);
                    }
                    ((ContactJDO) SelectStaff.this.staffs.get(0)).setResourceSelected(true);
                }
                // When row 0 is set, only the sentinel "all_staff" is saved, and the individual
                // keys are ignored.
                if (((ContactJDO) SelectStaff.this.staffs.get(0)).isResourceSelected()) {
                    PreferenceUtil.putString(SelectStaff.this.prefs, "all_staff", "all_staff");
                } else {
                    ArrayList listarry = new ArrayList();
                    // Starts at 1 to skip the synthetic "All Staff" row.
                    for (int i3 = 1; i3 < SelectStaff.this.staffs.size(); i3++) {
                        boolean resourceSelected = ((ContactJDO) SelectStaff.this.staffs.get(i3)).isResourceSelected();
                        if (resourceSelected) {
                            listarry.add(((ContactJDO) SelectStaff.this.staffs.get(i3)).getKey());
                        }
                    }
                    if (listarry.size() != 0) {
                        // With keys A and B ticked, toString gives "[A, B]". onPostExecute later
                        // splits this back into A and B.
                        String s = listarry.toString();
                        PreferenceUtil.putString(SelectStaff.this.prefs, "all_staff", s);
                    } else {
                        // Unticking the last individual row falls back to all staff and re-ticks
                        // row 0, so the saved value and the list never show an empty selection.
                        PreferenceUtil.putString(SelectStaff.this.prefs, "all_staff", "all_staff");
                        ((ContactJDO) SelectStaff.this.staffs.get(0)).setResourceSelected(true);
                        SelectStaff.this.adapter.notifyDataSetChanged();
                    }
                }
                String tag = SelectStaff.this.tag;
                SelectStaff.this.prefs.getString("all_staff", "");
                // Runs after every click, so each toggle reaches the widget at once, with no
                // separate save step.
                new AppHelper().syncWidget(SelectStaff.this.activity);
            }
        });
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back goes through navigateBack, the same as the home button.
        if (i != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i, keyEvent);
        }
        new DialogHelper().closeScreen(this);
        // Returning true consumes the back key, so the default handling does not also finish the
        // activity.
        return true;
    }

    /**
     * Loads contacts off the UI thread. doInBackground returns null on any exception, and
     * onPostExecute treats that as no contacts.
     */
    private final class StaffLoadTask extends AsyncTask<Void, Void, List<ContactJDO>> {
        @Override
        protected final List<ContactJDO> doInBackground(Void[] voidArr) {
            List<ContactJDO> list = null;
            try {
                list = ContactRepository.getInstance(SelectStaff.this.activity).getAllContacts();
            } catch (Exception e) {
            }
            return list;
        }

        @Override
        protected final void onPostExecute(List<ContactJDO> list) {
            try {
                // On null, staffs keeps its previous contents, which start out empty, so the
                // screen then shows only the "All Staff" row.
                if (list != null) {
                    SelectStaff.this.staffs = new ArrayList();
                    SelectStaff.this.staffs.addAll(list);
                }
                ContactJDO contact = new ContactJDO();
                contact.setFirstName("All Staff");
                contact.setKey("all_staff");
                contact.setResourceSelected(false);
                // The synthetic row's key equals the saved sentinel, so the key-matching loop
                // below also ticks row 0 if "all_staff" appears among the saved keys.
                SelectStaff.this.staffs.add(0, contact);
                // Saved selection is either "all_staff" or a list's toString() of staff keys
                String string = SelectStaff.this.prefs.getString("all_staff", "all_staff");
                // Example: "[A, B]" splits into "[A" and " B]", and trimming and stripping
                // brackets gives "A" and "B". The plain sentinel "all_staff" becomes a one-element
                // list.
                String[] split = string.split(",");
                for (int i = 0; i < split.length; i++) {
                   split[i] = split[i].trim().replace("[", "").replace("]", "");
                }
                String logTag = SelectStaff.this.tag;
                SelectStaff.this.selectedKeys = Arrays.asList(split);
                String listTag = SelectStaff.this.tag;
                SelectStaff.this.selectedKeys.toString();
                SelectStaff.this.selectedKeys.size();
                // For the exact sentinel, only row 0 is ticked, and other rows keep whatever
                // selection flag they carried from the repository.
                if (string.equals("all_staff")) {
                    ((ContactJDO) SelectStaff.this.staffs.get(0)).setResourceSelected(true);
                } else {
                    // Each row, row 0 included, is cleared first and then ticked only if its key
                    // exactly matches one of the parsed keys.
                    for (int i2 = 0; i2 < SelectStaff.this.staffs.size(); i2++) {
                        String itemTag = SelectStaff.this.tag;
                        String key = ((ContactJDO) SelectStaff.this.staffs.get(i2)).getKey();
                        ((ContactJDO) SelectStaff.this.staffs.get(i2)).setResourceSelected(false);
                        if (SelectStaff.this.selectedKeys.contains(((ContactJDO) SelectStaff.this.staffs.get(i2)).getKey())) {
                            String matchTag = SelectStaff.this.tag;
                            String key2 = ((ContactJDO) SelectStaff.this.staffs.get(i2)).getKey();
                            ((ContactJDO) SelectStaff.this.staffs.get(i2)).setResourceSelected(true);
                        } else {
                            String missTag = SelectStaff.this.tag;
                            String key3 = ((ContactJDO) SelectStaff.this.staffs.get(i2)).getKey();
                            SelectStaff.this.selectedKeys.toString();
                        }
                    }
                }
                SelectStaff.this.staffs.size();
                SelectStaff selectStaff = SelectStaff.this;
                // The adapter is created last, after every selection flag is final, so the first
                // draw already shows the saved choice. Any exception in this method leaves the
                // list without an adapter.
                selectStaff.adapter = new SelectableStaffAdapter(selectStaff.activity, R.layout.staff_item_select, SelectStaff.this.staffs, false);
                SelectStaff.this.staffList.setAdapter(SelectStaff.this.adapter);
            } catch (Exception e) {
            }
        }
    }
}
