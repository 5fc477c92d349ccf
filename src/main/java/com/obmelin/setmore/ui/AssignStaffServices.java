/*
 * Lets the user choose which services a staff member is assigned, in a searchable checklist, and
 * saves only the changes. onCreate wires the views and listeners, then starts LoadServicesTask.
 * Its onPostExecute fills allServices and displayedServices with service maps and calls
 * setupAdapter and updateSelectedCount. Item taps and the select-all box flip each map's
 * "serviceSelected" flag and keep assignKeys and unassignKeys as the difference from
 * originallyAssignedKeys. The save button's "true"/"false" tag records whether that difference is
 * non-empty. SaveServicesTask posts both lists, applies the server's reported changes through
 * ServiceRepository and may reload, while back navigation with pending changes asks for
 * confirmation first.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ContactJDO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapters.ServiceListAdapter;
import base.BaseActivity;
import config.RemoteConfigHolder;
import data.ServiceRepository;
import dialogs.DialogHelper;
import format.NameFormatter;
import listener.OnItemClickListener;
import network.ApiRequestBuilder;
import network.ApiRequest;
import util.NetworkUtils;

/**
 * Assign Services to Staff
 */
public class AssignStaffServices extends BaseActivity implements View.OnClickListener {

    String logTag = AssignStaffServices.class.getSimpleName();

    //Display List
    AssignStaffServices context;
    RecyclerView recyclerView;
    ServiceListAdapter adapter;
    /**
     * Filtered subset shown by the adapter. It holds the same HashMap objects as allServices, so
     * setting a "serviceSelected" flag through either list changes both.
     */
    ArrayList displayedServices;

    //Header
    AppCompatImageView backButton;
    EditText searchEditText;
    TextView saveButton;
    TextView nameText;

    //Footer
    RelativeLayout scrollToTopContainer;

    //Service List
    ArrayList allServices;
    /**
     * Keys that were assigned when the list was last loaded. LoadServicesTask replaces it only
     * when staffKey is non-empty; otherwise it stays empty, so every tick goes to assignKeys and
     * no untick reaches unassignKeys.
     */
    ArrayList originallyAssignedKeys = new ArrayList();
    /**
     * Originally assigned keys that are now unticked. assignKeys holds the reverse: keys that are
     * now ticked but were not originally assigned. Because each list only takes keys from its own
     * side of originallyAssignedKeys, the handlers keep the two lists disjoint.
     */
    ArrayList unassignKeys;
    ArrayList assignKeys;
    /**
     * Empty means no staff was passed in. LoadServicesTask then skips the assigned-key lookup.
     */
    String staffKey = "";

    //Data
    ContactJDO staffDetail;
    String firstName;
    String lastName;

    TextView emptyText;
    CheckBox selectAllCheckBox;
    TextView selectedCountText;
    RelativeLayout selectAllContainer;

    /**
     * Created in SaveServicesTask.onPreExecute and dismissed in its onPostExecute.
     */
    Dialog progressDialog;

    NetworkUtils appUtils = new NetworkUtils();
    TextView selectAllText;

    /**
     * Firebase Remote Config instance; the UI texts are read from it by key.
     */
    FirebaseRemoteConfig strings;

    /**
     * Sets the tag to "true" with the highlight color when either pending list has entries, and to
     * "false" with grey otherwise. Save clicks and the back prompt read only this tag, so it must
     * be refreshed after every change to the lists. The method is static, so the activity is
     * passed in explicitly.
     */
    private static void updateSaveButton(final AssignStaffServices context) {
        if (context.assignKeys.size() > 0 || context.unassignKeys.size() > 0) {
            context.saveButton.setTag("true");
            context.saveButton.setTextColor(ContextCompat.getColorStateList(context.context, R.color.color_48d8c4));
        } else {
            context.saveButton.setTag("false");
            context.saveButton.setTextColor(ContextCompat.getColorStateList(context.context, R.color.color_BBBBBB));
        }
    }

    /**
     * With no pending changes it leaves at once. Otherwise it shows a non-cancelable, titleless
     * dialog whose texts come from remote config. The "no" area gets a
     * LeaveWithoutSavingClickListener built from this activity and the dialog, and the "yes" area
     * a ClosePromptClickListener. Any exception while building the dialog is swallowed and the
     * activity stays open.
     */
    private void showCancelConfirmation() {
        if ("false".equals(saveButton.getTag())) {

            finishWithResult();

        } else {
            String message = strings.getString("staff_not_updated");
            String noText = strings.getString("no");
            String yesText = strings.getString("yes");
            try {
                final Dialog dialog = new Dialog(context, R.style.AlertDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_popup);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.getWindow().setGravity(Gravity.CENTER);
                TextView header = dialog.findViewById(R.id.header);
                TextView info = dialog.findViewById(R.id.info);
                TextView no = dialog.findViewById(R.id.no);
                TextView yes = dialog.findViewById(R.id.yes);
                info.setText(NetworkUtils.formatMessage(message));
                header.setText(strings.getString("cancel_update_service"));
                no.setText(noText);
                yes.setText(yesText);
                View noClick = dialog.findViewById(R.id.noClick);
                View yesClick = dialog.findViewById(R.id.yesClick);
                noClick.setOnClickListener(new LeaveWithoutSavingClickListener(this, dialog));
                yesClick.setOnClickListener(new ClosePromptClickListener(dialog));
                dialog.show();
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Returns RESULT_CANCELED with the received staffDetail, then applies the exit transition.
     * This call replaces any RESULT_OK that SaveServicesTask set earlier.
     */
    void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("staffDetail", staffDetail);
        setResult(RESULT_CANCELED, intent);
        finish();
        new DialogHelper().applyExitTransition(AssignStaffServices.this);
    }

    /**
     * The first call binds a new adapter to the current displayedServices. Later calls only
     * refresh it and switch the empty text to "no results", since an empty list then comes from a
     * filter that matched nothing. The select-all row is shown once more than one item is
     * displayed; nothing here hides it again. The item listener is set again on every call.
     */
    public final void setupAdapter() {
        if (adapter == null) {
            adapter = new ServiceListAdapter(context, displayedServices);
            recyclerView.setAdapter(adapter);
            // Posted so the check runs after layout, when visible positions are known.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // When both the first and last items are on screen, the whole list fits and
                    // the scroll-to-top footer is hidden. For example, with 5 items all visible,
                    // first is 0 and last is 4, which equals size - 1, so the footer is GONE.
                    if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0 && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == displayedServices.size() - 1) {
                        scrollToTopContainer.setVisibility(View.GONE);
                    } else {
                        scrollToTopContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
            emptyText.setText(strings.getString("no_results_found"));
        }
        if (displayedServices.size() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (displayedServices.size() > 1) {
                selectAllContainer.setVisibility(View.VISIBLE);
            }
        } else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // Flips the tapped item's flag, then updates the pending lists against the original set.
        // Example: service S was originally assigned. Unticking it adds S to unassignKeys. Ticking
        // it again removes S from unassignKeys and does not add it to assignKeys, because it is
        // original. Both lists end empty, and the save button turns grey again.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Negative positions are ignored.
                if (position >= 0) {
                    boolean selected = (boolean) ((HashMap) displayedServices.get(position)).get("serviceSelected");
                    ((HashMap) displayedServices.get(position)).put("serviceSelected", !selected);
                    adapter.notifyDataSetChanged();

                    String currentItem = ((HashMap) displayedServices.get(position)).get(
                            "serviceKey").toString();
                    if ((boolean) (((HashMap) displayedServices.get(position)).get("serviceSelected"))) {
                        if (!assignKeys.contains(currentItem) && !originallyAssignedKeys.contains(currentItem)) {
                            assignKeys.add(currentItem);
                        }
                        if (unassignKeys.contains(currentItem)) {
                            unassignKeys.remove(currentItem);
                        }
                    } else {
                        if (assignKeys.contains(currentItem)) {
                            assignKeys.remove(currentItem);
                        }
                        if(!unassignKeys.contains(currentItem) && originallyAssignedKeys.contains(currentItem)){
                            unassignKeys.add(currentItem);
                        }
                    }
                    updateSaveButton(context);
                    // Clearing the search box goes through the TextWatcher below, which refills
                    // displayedServices from allServices once the text is empty.
                    searchEditText.setText("");
                    updateSelectedCount();
                }
            }
        });
    }

    /**
     * Counts ticked items among the displayed ones only, but compares that count with the size of
     * allServices. "All selected" therefore needs an unfiltered list that is fully ticked.
     * Example: 10 services, a filter showing 3 that are all ticked gives 3 ≠ 10, so "3 Service
     * selected" with the box unchecked. With no services at all, 0 == 0 gives "all selected".
     */
    void updateSelectedCount() {
        int selectedCount = 0;
        for (HashMap item : (ArrayList<HashMap>) displayedServices) {
            if ((boolean) item.get("serviceSelected")) {
                selectedCount++;
            }
        }

        if (selectedCount == allServices.size()) {
            selectedCountText.setText(getResources().getString(R.string.all_selected));
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
            if (selectedCount > 0) {
                selectedCountText.setText(selectedCount + " Service selected");
            } else {
                selectedCountText.setText("No Service selected");
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These view ids must exist in this layout, or the finds below return null.
        setContentView(R.layout.assign_staff_services);

        context = this;
        recyclerView =
                findViewById(R.id.serviceList);
        backButton = findViewById(R.id.backButton);
        searchEditText = findViewById(R.id.inventory_search_text);
        saveButton = findViewById(R.id.saveButton);
        nameText = findViewById(R.id.serviceNameText);
        scrollToTopContainer = findViewById(R.id.scrollToTopContainer);
        emptyText = findViewById(R.id.emptyText);
        selectAllCheckBox = findViewById(R.id.selectAllCheckBox);
        selectedCountText = findViewById(R.id.serviceAssignedCountText);
        selectAllContainer = findViewById(R.id.selectAllContainer);
        selectAllText = findViewById(R.id.selectAllText);

        // Fresh pending lists and display list. displayedServices is replaced again when loading
        // finishes.
        unassignKeys = new ArrayList();
        assignKeys = new ArrayList();
        displayedServices = new ArrayList();
        // Null when the extra is absent. In that case staffKey stays empty and the name text is
        // not set.
        staffDetail = getIntent().getSerializableExtra("staffDetail") != null ? (ContactJDO) getIntent().getSerializableExtra("staffDetail") : null;
        strings = RemoteConfigHolder.mFirebaseRemoteConfig;
        // Keeps the keyboard hidden on entry even though the screen has a search field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no pending changes, so back leaves without a prompt.
        saveButton.setTag("false");
        saveButton.setText(strings.getString("save"));
        selectAllText.setText(strings.getString("service_all"));

        // Checks connectivity first. With a connection, the task runs only when there are pending
        // changes; otherwise the tap does nothing.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    new DialogHelper().showMessage("No Internet Connection", "failure", AssignStaffServices.this, "");
                } else {
                    if ("true".equals(saveButton.getTag())) {
                        new SaveServicesTask().execute();
                    }
                }

            }
        });

        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pending keys of the displayed items are rebuilt and only displayed items are
                // touched. Pending choices for hidden services are kept.
                for (HashMap item : (ArrayList<HashMap>) displayedServices) {
                    // A CheckBox has already toggled its state before its click listener runs, so
                    // isChecked below is the new state.
                    assignKeys.remove(item.get("serviceKey").toString());
                    unassignKeys.remove(item.get("serviceKey").toString());
                }
                int selectedCount = 0;
                // With no services, the else branch runs over an empty list and nothing changes.
                if (selectAllCheckBox.isChecked() && allServices.size() > 0) {
                    // Only displayed items are counted and flagged. Example: a filter shows 2
                    // items and one of them is originally assigned. Checking the box flags both,
                    // adds only the other to assignKeys, and shows "2 Service selected".
                    for (HashMap item : (ArrayList<HashMap>) displayedServices) {
                        selectedCount++;
                        item.put("serviceSelected", true);
                        if (!assignKeys.contains(item.get("serviceKey").toString()) && !originallyAssignedKeys.contains(item.get("serviceKey").toString())) {
                            assignKeys.add(item.get("serviceKey").toString());
                        }
                    }
                } else {
                    for (HashMap item : (ArrayList<HashMap>) displayedServices) {
                        item.put("serviceSelected", false);
                        if(!unassignKeys.contains(item.get("serviceKey").toString()) && originallyAssignedKeys.contains(item.get("serviceKey").toString())){
                            unassignKeys.add(item.get("serviceKey").toString());
                        }
                    }
                }

                if (selectedCount > 0) {
                    selectedCountText.setText(selectedCount + " Service selected");
                } else {
                    selectedCountText.setText(strings.getString("no_service_selected"));
                }
                adapter.notifyDataSetChanged();
                updateSaveButton(context);
            }
        });

        // Refilters on every edit. displayedServices is cleared and refilled in place because the
        // adapter holds that same list object.
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                displayedServices.clear();
                // Whitespace-only input is trimmed to empty, which restores the full list.
                String textFilter = s.toString().trim();

                try {
                    if (textFilter.length() > 0) {
                        for (HashMap item : (ArrayList<HashMap>) allServices) {
                            // Matches a case-insensitive substring of the formatted service name.
                            if (NameFormatter.formatName(item.get("serviceName").toString()).toLowerCase().trim()
                                    .contains(textFilter.toLowerCase())) {
                                displayedServices.add(item);
                            }
                        }
                    } else {
                        // Typing before loading finishes meets a null allServices. That exception
                        // is caught and leaves the display list empty.
                        displayedServices.addAll(allServices);
                    }
                    setupAdapter();
                    adapter.notifyDataSetChanged();
                } catch (Exception ignored) {
                }
            }
        });

        // Hides the keyboard on any touch on the list. It returns false so scrolling and item
        // clicks still get the event.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                return false;
            }
        });

        if (staffDetail != null) {
            firstName = staffDetail.getFirstName();
            lastName = staffDetail.getLastName();
            staffKey = staffDetail.getKey();
            // The displayed name is built from the first and last names joined by a space, then
            // formatted.
            nameText.setText(NameFormatter.formatName(firstName + " " + lastName));
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelConfirmation();
            }
        });

        // Runs on the thread-pool executor instead of the default serial one, so it does not wait
        // behind other AsyncTasks.
        new LoadServicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reads all services and the staff's assigned keys off the UI thread, marks each service map,
     * and swaps the results into the activity's lists on the UI thread.
     */
    private final class LoadServicesTask extends AsyncTask<String, Void, String> {
        ArrayList loadedServices;
        ArrayList loadedAssignedKeys;

        @Override
        protected String doInBackground(String... strings) {
            // A fresh list is built here and handed to the UI thread in onPostExecute.
            loadedServices = new ArrayList();
            loadedServices.addAll(new ServiceRepository(context).getServices("all"));
            if (!"".equals(staffKey)) {
                loadedAssignedKeys =
                        new ServiceRepository(context).getAssignedServiceKeys(staffKey);
                // On a match the flag is set true and the inner loop stops. On each miss it is set
                // false. If the assigned keys are empty, the inner loop never runs and this
                // code sets no flag.
                for (int index = 0; index < loadedServices.size(); index++) {
                    for (int k = 0; k < loadedAssignedKeys.size(); k++) {
                        // Both keys are trimmed, so stray whitespace on either side still matches.
                        if (loadedAssignedKeys.get(k).toString().trim().equals(((HashMap) (loadedServices.get(index))).get(
                                "serviceKey").toString().trim())) {
                            ((HashMap) (loadedServices.get(index))).put("serviceSelected",
                                    true);
                            break;
                        }
                        ((HashMap) (loadedServices.get(index))).put("serviceSelected",
                                false);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A fresh list is used, so the old adapter would still point at the previous
            // list. Nulling the adapter makes setupAdapter create a new adapter bound to this
            // list.
            displayedServices = new ArrayList();
            adapter = null;
            displayedServices.addAll(loadedServices);
            // Holds the same maps as displayedServices, but as a separate list, so filtering
            // displayedServices leaves the full set intact.
            allServices = new ArrayList();
            allServices.addAll(displayedServices);
            // With no staff key, loadedAssignedKeys was never filled, so the previous
            // originallyAssignedKeys is kept.
            if (!"".equals(staffKey)) {
                originallyAssignedKeys = loadedAssignedKeys;
            }
            setupAdapter();
            updateSelectedCount();

        }
    }

    /**
     * Sends staffKey with both pending lists as JSON. The raw response is kept in a field for
     * onPostExecute. An IOException leaves it null.
     */
    private final class SaveServicesTask extends AsyncTask<String, Void, String> {
        String response;

        @Override
        protected String doInBackground(String... strings) {
            try {
                HashMap params = new HashMap<>();
                params.put("staffKey", staffKey);
                params.put("assignServices", assignKeys);
                params.put("unAssignServices", unassignKeys);
                String jsonParam = appUtils.toJson(params);
                ApiRequest request = new ApiRequest();
                request.setBody(jsonParam);
                response =
                        new ApiRequestBuilder(context)
                                .withRequest(request)
                                .execute();
            } catch (IOException ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                HashMap resp = appUtils.parseResponse(response);
                // Success resets the tag so leaving no longer prompts. The server lists decide
                // which keys are written to the local repository.
                if (null != resp && true == (boolean) resp.get("response")) {
                    saveButton.setTag("false");
                    StringBuilder assign = new StringBuilder();
                    StringBuilder unAssign = new StringBuilder();
                    HashMap<String, List> data = (HashMap) resp.get("data");
                    List<HashMap> assignedServices = data.get("assignedServices") != null ?
                            data.get("assignedServices") : new ArrayList<>();
                    List<HashMap> unassignedServices = data.get("unAssignedServices") != null ? data.get("unAssignedServices") : new ArrayList<>();
                    List<HashMap> futureApptServices = data.get("futureApptServices") != null ? data.get("futureApptServices") : new ArrayList<>();
                    if (assignedServices != null && assignedServices.size() > 0) {
                        for (HashMap map : assignedServices) {
                            // Keys are joined with a trailing comma that is removed afterwards.
                            // For example, a and b give "a,b," and then "a,b".
                            assign.append((String) map.get("key") + ",");
                        }
                        assign.deleteCharAt(assign.length() - 1);
                    }
                    if (unassignedServices != null && unassignedServices.size() > 0) {
                        for (HashMap map : unassignedServices) {
                            unAssign.append((String) map.get("key") + ",");
                        }
                        unAssign.deleteCharAt(unAssign.length() - 1);
                    }
                    // The repository is called only for non-empty lists.
                    if (!"".equals(assign.toString())) {
                        new ServiceRepository(context).assignServices(assign.toString(), staffKey);
                    }
                    if (!"".equals(unAssign.toString())) {
                        new ServiceRepository(context).unassignServices(unAssign.toString(), staffKey);
                    }
                    setResult(Activity.RESULT_OK);
                    // With no future-appointment services, plain success is shown. If some exist
                    // and nothing was assigned or unassigned, a failure is shown, the pending
                    // lists are cleared, and the list is reloaded so the checks match the
                    // repository again. Otherwise success is shown together with the count of
                    // services left assigned.
                    if (futureApptServices.size() == 0) {
                        new DialogHelper().showMessage(strings.getString("update_success"), "success", AssignStaffServices.this, "edit");
                    } else if (futureApptServices.size() != 0 && assignedServices.size() == 0 && unassignedServices != null && unassignedServices.size() == 0) {
                        new DialogHelper().showMessage(strings.getString("service_cannot_assign_has_future_appt"), "failure", AssignStaffServices.this, "");
                        assignKeys.clear();
                        unassignKeys.clear();
                        new LoadServicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new DialogHelper().showMessage(strings.getString("update_success") + ". <br> " + futureApptServices.size() + " Service cannot be unassign! It has future Appointments.", "success", AssignStaffServices.this, "edit");
                    }
                } else {
                    // A failed save sets the tag back to "true" so the user can retry, and leaving
                    // still prompts.
                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setTag("true");
                    new DialogHelper().showMessage(strings.getString("update_failed"), "failure", AssignStaffServices.this, "");
                }
            } catch (Exception ignored) {
                // Any exception while reading the response is shown as a general error and keeps
                // the changes pending.
                new DialogHelper().showMessage(strings.getString("something_went_wrong"), "failure", AssignStaffServices.this, "");
                saveButton.setVisibility(View.VISIBLE);
                saveButton.setTag("true");
            }
        }

        /**
         * Shows the progress dialog before the request starts; onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper dialogHelper = new DialogHelper();
            progressDialog =
                    dialogHelper.showProgress(strings.getString("saving"), context);
        }
    }

    /**
     * Back is routed through the unsaved-changes prompt and consumed, so the default finish does
     * not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showCancelConfirmation();
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
