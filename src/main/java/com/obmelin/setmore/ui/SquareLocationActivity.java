/*
 * Lets the user pick a default location from a list and saves that choice to the server through
 * PaymentApi. The "fromSettingsPage" intent extra sets the mode. In settings mode the list is
 * fetched by LoadLocationsTask, and the location whose id matches the stored default_location_id
 * is marked. Otherwise the list comes from the intent. A row tap sets a "selected" flag on every
 * location map and enables saving. The save button's tag then gates SaveLocationTask, which stores
 * the server's reply in shared preferences and either stays on this screen or goes on to
 * PaymentSettingsActivity.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import androidx.core.content.ContextCompat;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import api.PaymentApi;
import network.ApiRequest;
import util.NetworkUtils;
import base.BaseActivity;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import adapter.LocationListAdapter;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class SquareLocationActivity extends BaseActivity {
    TextView titleView;
    /**
     * Points to this activity, and is used as the Context inside the inner listener and task
     * classes.
     */
    SquareLocationActivity activity;
    AppCompatImageView backButton;
    /**
     * Each entry is a JSON object read by Jackson as a map with at least "id" and "name". This
     * screen adds or overwrites a boolean "selected" key on every entry.
     */
    ArrayList<HashMap<String, Object>> locations;
    ListView locationListView;

    /**
     * Holds the stored default id in settings mode, set after loading and after each successful
     * save. It is read only when fromSettingsPage is true, so it can stay null in the other mode.
     */
    String defaultLocationId;
    /**
     * This is the row tapped last, or after loading the stored default. SaveLocationTask reads its
     * "id".
     */
    HashMap<String, Object> selectedLocation;
    FirebaseRemoteConfig remoteConfig;
    DialogHelper dialogHelper;
    SharedPreferences preferences;

    String tag = this.getClass().getName();

    TextView saveButton;

    LocationListAdapter adapter = null;

    /**
     * This flag chooses how the list is loaded, what back does, and where a successful save leads.
     */
    boolean fromSettingsPage = false;

    /**
     * The tag string, "true" or "false", works as the enabled flag that the save click handler
     * checks. The colour change only reflects that flag and does not block clicks.
     */
    private void updateSaveButtonState(Boolean state) {
        if (state) {
            saveButton.setTextColor(ContextCompat.getColorStateList(this.activity, R.color.Blue2));
            saveButton.setTag("true");
        } else {
            saveButton.setTextColor(ContextCompat.getColorStateList(this.activity, R.color.lightgray));
            saveButton.setTag("false");
        }
    }

    private void showStopActivationDialog() {
        // In settings mode there is no activation to stop, so back just closes the screen without
        // asking.
        if (this.fromSettingsPage) {
            new DialogHelper().closeScreen(this);
            return;
        }
        String stopSquareMessage = this.remoteConfig.getString("stop_square_activation");
        String noText = this.remoteConfig.getString("no");
        String yesText = this.remoteConfig.getString("yes");
        try {
            final Dialog paynowOptionsDialog = new Dialog(this, R.style.NewDialog);
            // The title feature has to be turned off before setContentView.
            paynowOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            paynowOptionsDialog.setContentView(R.layout.mark_delivered_dialog);
            // The dialog can't be dismissed by an outside touch or by back, so the user has to
            // pick yes or no.
            paynowOptionsDialog.setCanceledOnTouchOutside(false);
            paynowOptionsDialog.setCancelable(false);
            paynowOptionsDialog.getWindow().setGravity(Gravity.CENTER);
            TextView heading = (TextView) paynowOptionsDialog.findViewById(R.id.heading);
            TextView message = (TextView) paynowOptionsDialog.findViewById(R.id.message);
            TextView noTxt = (TextView) paynowOptionsDialog.findViewById(R.id.no_txt);
            TextView yesTxt = (TextView) paynowOptionsDialog.findViewById(R.id.yes_txt);
            heading.setText(this.remoteConfig.getString("cancel_activation"));
            message.setText(stopSquareMessage);
            noTxt.setText(noText);
            yesTxt.setText(yesText);
            LinearLayout currYesLayout = (LinearLayout) paynowOptionsDialog.findViewById(R.id.yes);
            LinearLayout currNoLayout = (LinearLayout) paynowOptionsDialog.findViewById(R.id.no);
            // Yes gets both the activity and the dialog, while no gets only the dialog.
            currYesLayout.setOnClickListener(new StopActivationListener(this, paynowOptionsDialog));
            currNoLayout.setOnClickListener(new DismissDialogListener(paynowOptionsDialog));
            paynowOptionsDialog.show();
        } catch (Exception bravoExp3) {
        }
    }

    /**
     * Fetches the location list in the background and parses it in onPostExecute, which runs on
     * the main thread and can update the fields and the list view.
     */
    private final class LoadLocationsTask extends AsyncTask<String, Void, Void> {
        String responseBody;
        Dialog progressDialog;

        private LoadLocationsTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before the request starts and is cancelled first in
            // onPostExecute, whatever the reply turns out to be.
            this.progressDialog = new DialogHelper().showProgressDialog(SquareLocationActivity.this.getResources().getString(R.string.processing), SquareLocationActivity.this.activity);
        }

        @Override
        protected Void doInBackground(String... uri) {
            this.responseBody = new PaymentApi(SquareLocationActivity.this.activity).getSquareLocations().execute();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.cancel();
                }
                if (this.responseBody != null) {
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode response = mapper.readValue(this.responseBody, JsonNode.class);
                    // findValues collects every field named "response" anywhere in the tree, in
                    // traversal order. For {"response":true,...} the first value's toString is
                    // "true" and matches. A string value "true" prints with quotes and doesn't
                    // match.
                    if (response.findValues("response").get(0).toString().equals("true")) {
                        String locationsString = response.findValues("locations").get(0).toString();
                        // The locations node is written back out as text and read as an untyped
                        // ArrayList, so each element becomes a Jackson map that the loop below
                        // treats as a HashMap.
                        SquareLocationActivity.this.locations = mapper.readValue(locationsString, ArrayList.class);
                        String defaultLocationId = SquareLocationActivity.this.preferences.getString("default_location_id", "");
                        SquareLocationActivity.this.defaultLocationId = defaultLocationId;
                        for (HashMap<String, Object> location : SquareLocationActivity.this.locations) {
                            // The stored id is a String, so the match only holds when the JSON id
                            // is also a string with the same text. If more than one entry matches,
                            // each is flagged and the last becomes selectedLocation.
                            if (defaultLocationId.equals(location.get("id"))) {
                                location.put("selected", true);
                                SquareLocationActivity.this.selectedLocation = location;
                            }
                        }
                        SquareLocationActivity.this.populateList();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The first call creates the adapter and attaches it to the list. Later calls only ask that
     * adapter to redraw after the flags in locations change.
     */
    private void populateList() {
        if (this.adapter == null) {
            LocationListAdapter locationListAdapter = new LocationListAdapter(this.activity, this.locations);
            this.adapter = locationListAdapter;
            this.locationListView.setAdapter(locationListAdapter);
            return;
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_location);
        this.activity = this;
        // LoadLocationsTask reads the stored default from this preferences file, and
        // SaveLocationTask writes to it.
        this.preferences = getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        this.backButton = (AppCompatImageView) findViewById(R.id.back_button);
        this.titleView = (TextView) findViewById(R.id.title);
        this.locationListView = (ListView) findViewById(R.id.location_listview);
        this.saveButton = (TextView) findViewById(R.id.save_button);
        this.remoteConfig = RemoteConfigHolder.remoteStrings;
        DialogHelper dialogHelper2 = new DialogHelper();
        this.dialogHelper = dialogHelper2;
        this.fromSettingsPage = getIntent().getBooleanExtra("fromSettingsPage", false);
        this.titleView.setText(this.remoteConfig.getString("select_square_location"));
        if (this.fromSettingsPage) {
            this.saveButton.setText(this.remoteConfig.getString("save"));
            // executeOnExecutor runs the load on the thread pool rather than AsyncTask's default
            // serial executor.
            new LoadLocationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            this.saveButton.setText(this.remoteConfig.getString("save"));
            // In this mode the launching intent must carry a serializable "locationList" of
            // location maps.
            this.locations = (ArrayList) getIntent().getSerializableExtra("locationList");
            this.locations.size();
            populateList();
        }
        // Saving starts disabled and is enabled only by a row tap.
        updateSaveButtonState(Boolean.valueOf(false));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SquareLocationActivity.this.showStopActivationDialog();
            }
        });
        this.locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String logTag = SquareLocationActivity.this.tag;
                Objects.toString(SquareLocationActivity.this.locations.get(position).get("name"));
                for (HashMap<String, Object> location : SquareLocationActivity.this.locations) {
                    // The tapped row's id is compared with every entry. For example, tapping an
                    // entry with id "B" sets "selected" to true on each entry with id "B" and to
                    // false on all others.
                    if (SquareLocationActivity.this.locations.get(position).get("id").equals(location.get("id"))) {
                        location.put("selected", true);
                    } else {
                        location.put("selected", false);
                    }
                }
                SquareLocationActivity.this.selectedLocation = SquareLocationActivity.this.locations.get(position);
                // From settings, saving is only enabled when the choice differs from the current default
                if (!SquareLocationActivity.this.fromSettingsPage) {
                    SquareLocationActivity.this.updateSaveButtonState(true);
                } else if (!SquareLocationActivity.this.defaultLocationId.equals(SquareLocationActivity.this.selectedLocation.get("id"))) {
                    SquareLocationActivity.this.updateSaveButtonState(true);
                } else {
                    SquareLocationActivity.this.updateSaveButtonState(false);
                }
                SquareLocationActivity.this.adapter.notifyDataSetChanged();
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check comes first. When online, a disabled button (tag "false") does
                // nothing; when offline, the no_network message is shown whatever the tag.
                if (NetworkUtils.isNetworkAvailable(SquareLocationActivity.this.activity)) {
                    if (SquareLocationActivity.this.saveButton.getTag().equals("true")) {
                        new SaveLocationTask().execute(new String[0]);
                    }
                } else {
                    SquareLocationActivity.this.dialogHelper.showStatusMessage(SquareLocationActivity.this.remoteConfig.getString("no_network"), "failure", SquareLocationActivity.this, "");
                }
            }
        });
    }

    /**
     * Posts the selected id in the background. Any exception is turned into requestFailed, and the
     * reply is handled on the main thread.
     */
    private final class SaveLocationTask extends AsyncTask<String, Void, Void> {
        Dialog progressDialog;
        String responseBody;
        boolean requestFailed;

        private SaveLocationTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new DialogHelper().showProgressDialog(SquareLocationActivity.this.getResources().getString(R.string.parsing_data), SquareLocationActivity.this.activity);
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // The body sent is a JSON object with one key. For example, id "L2" gives
                // {"defaultLocationID":"L2"}.
                String locationId = SquareLocationActivity.this.selectedLocation.get("id").toString();
                if (locationId != null && !locationId.equals("")) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    StringWriter stringWriter = new StringWriter();
                    HashMap<String, String> location = new HashMap<>();
                    location.put("defaultLocationID", locationId);
                    objectMapper.writeValue(stringWriter, location);
                    ApiRequest request = new ApiRequest();
                    request.setBody(stringWriter.toString());
                    this.responseBody = new PaymentApi(SquareLocationActivity.this.activity).updateSquareSettings(request).execute();
                    String logTag = SquareLocationActivity.this.tag;
                }
            } catch (Exception e) {
                // Any failure while building the body or making the request gives the same
                // no_network message in onPostExecute.
                this.requestFailed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.cancel();
                }
                if (this.requestFailed) {
                    SquareLocationActivity.this.dialogHelper.showStatusMessage(SquareLocationActivity.this.remoteConfig.getString("no_network"), "failure", SquareLocationActivity.this, "");
                    return;
                }
                // A null or empty body with no failure closes the progress dialog and shows
                // nothing.
                if (this.responseBody != null && !this.responseBody.equals("")) {
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode response = mapper.readValue(this.responseBody, JsonNode.class);
                    if (response.findValues("response").get(0).toString().equals("true")) {
                        // get(1) is the second field named "response" found anywhere in the reply.
                        // It must be an object holding merchantID, defaultLocationID and
                        // defaultLocationName.
                        HashMap<String, String> details = mapper.readValue(response.findValues("response").get(1).toString(), HashMap.class);
                        // Each apply updates the in-memory preferences at once and writes to disk
                        // asynchronously, so the getString below already sees the new default.
                        SquareLocationActivity.this.preferences.edit().putString("square_merchant_id", details.get("merchantID")).apply();
                        SquareLocationActivity.this.preferences.edit().putString("default_location_id", details.get("defaultLocationID")).apply();
                        SquareLocationActivity.this.preferences.edit().putString("default_location_name", details.get("defaultLocationName")).apply();
                        SquareLocationActivity.this.preferences.edit().putString("enabled_payment_method", "square").apply();
                        if (SquareLocationActivity.this.fromSettingsPage) {
                            // Resetting the baseline to the saved id means tapping that same row
                            // again keeps save disabled.
                            SquareLocationActivity.this.defaultLocationId = SquareLocationActivity.this.preferences.getString("default_location_id", "");
                            SquareLocationActivity.this.updateSaveButtonState(false);
                            new DialogHelper().showStatusMessage(RemoteConfigHolder.remoteStrings.getString("update_success"), "success", SquareLocationActivity.this, "edit");
                            return;
                        }
                        // Outside settings mode, a successful save moves on to
                        // PaymentSettingsActivity with "showInstallScreen" set, and finish removes
                        // this screen from the back stack.
                        Intent intent = new Intent(SquareLocationActivity.this, PaymentSettingsActivity.class);
                        intent.putExtra("showInstallScreen", true);
                        SquareLocationActivity.this.startActivity(intent);
                        SquareLocationActivity.this.overridePendingTransition(R.anim.slide_from_right_to_center, R.anim.slide_from_center_to_left);
                        SquareLocationActivity.this.finish();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it goes through
        // showStopActivationDialog instead of finishing directly.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than back keep the default handling.
            return super.onKeyDown(keyCode, event);
        }
        showStopActivationDialog();
        return true;
    }
}
