/*
 * Android screen for choosing which customers attend a custom event, within its seat limit, and
 * for saving the changes to the server. onCreate reads the event passed in the intent and seeds
 * selectedCustomerKeys from its customer keys. It then wires the search, list, back and save
 * controls and starts LoadCustomersTask to fill allCustomers and mark which entries are selected.
 * List taps, removals from the horizontal strip and new customers from CreateCustomer all change
 * the shared key list and contact list, after which updateSaveButtonState marks the screen dirty.
 * SaveAttendeesTask sends only the added and removed keys, updates the local AppointmentRepository
 * on success and shows a result dialog.
 */
package com.obmelin.setmore.customevent.session.ui;

import data.AppointmentRepository;
import data.ContactRepository;

import util.AppointmentApiClient;
import util.NetworkUtils;
import utils.PreferenceStore;
import session.PrivilegeLevel;
import session.UserSession;


import config.RemoteConfigHolder;
import util.BroadcastHelper;
import base.BaseActivity;
import listeners.ConfirmClickListener;
import listeners.DialogDismissClickListener;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.customer.ui.CreateCustomer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.CustomEventJDO;
import com.braledor.library.jdo.CustomerContactJDO;

import dialogs.DialogHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;


public class SelectAttendeeActivity extends BaseActivity implements AttendeeListListener, AttendeeSelectionCallback {

	AppCompatImageView back;
	ListView customersListView;
	EditText search;
	ImageView clearSearchImg;
	SelectAttendeeActivity activityContext;
    /**
     * Every contact loaded by LoadCustomersTask, raw-typed and cast to CustomerContactJDO where
     * read; onSelectedAttendeeRemoved looks items up here to clear their selected flag.
     */
    ArrayList allCustomers = new ArrayList<>();
    /**
     * Working set of attendee keys, including unsaved changes. It starts as the event's saved keys
     * and is compared against them to decide whether there is anything to save.
     */
    ArrayList<String> selectedCustomerKeys = new ArrayList<>();
    /**
     * Contact objects for the horizontal selected-attendees strip, kept in step with
     * selectedCustomerKeys by the click and remove handlers.
     */
    ArrayList<CustomerContactJDO> selectedCustomers = new ArrayList<>();
    String logTag = "Selectattendee";
    CustomerAdapter customerSearchAdapter;
    FirebaseRemoteConfig labels;
    TextView save;
    SelectedAttendeeAdapter selectedAdapter;
    CustomEventJDO appointment;
    public static final int DEFAULT_COUNT = 0;
    RecyclerView selectedAttendeesView;
    Dialog progressDialog;

    /**
     * Request code for the CreateCustomer screen, matched in onActivityResult.
     */
    int requestCode = 1;

    TextView headerText;
    TextView headerDescription,newCustomerTextView,selectedCountView;
    LinearLayout loadingLayout;
    TextView noResultsFound;
    RelativeLayout topLayout,newCustomerLayout, emptyViewLayout;


    /**
     * Reloads the contact list on the "com.braledor.CustomerContentRefresh" local broadcast
     * registered at the end of onCreate.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            selectedCustomers.clear();
            new LoadCustomersTask().execute();
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_attendee);
		activityContext = this;
		customersListView = findViewById(R.id.selectcustomer_listview);
        search = findViewById(R.id.searchbox_selectcustomers);
        clearSearchImg = findViewById(R.id.clear_search);
        back = findViewById(R.id.back_selectcustomers);
        topLayout = findViewById(R.id.top_layout);
        newCustomerLayout = findViewById(R.id.add_new_attendee_layout);
        PreferenceStore.getPreferences(activityContext);
        loadingLayout = findViewById(R.id.loading_root_container);
        noResultsFound = findViewById(R.id.no_results_message);
        emptyViewLayout = findViewById(R.id.empty_container);
        save = findViewById(R.id.save_session_changes);
        headerText = findViewById(R.id.session_details_text);
        headerDescription = findViewById(R.id.layout_desc);
        newCustomerTextView = findViewById(R.id.new_customer_text);

        // The event must be passed as the "appointmentinfo" extra; the next line dereferences it
        // with no null check.
        appointment = (CustomEventJDO) getIntent().getSerializableExtra("appointmentinfo");
        // addAll copies the keys into this list, so edits here stay apart from the event's own
        // list until a save succeeds.
        selectedCustomerKeys.addAll(appointment.getCustomer());
        Log.i(logTag, "CustomerList: " + selectedCustomerKeys.toString()+"JDOList: " +appointment.getCustomer().toString());
        // Labels come from the shared remote config, which must already be set before this screen
        // opens, because every getString below uses it.
        labels = RemoteConfigHolder.mFirebaseRemoteConfig;
        selectedCountView = findViewById(R.id.selected_count_view);
        selectedAttendeesView = findViewById(R.id.selected_attendees_view);

        headerText.setText(labels.getString("add_attendee"));
        headerDescription.setText(labels.getString("session_detail_text"));
        newCustomerTextView.setText(labels.getString("new_customer"));
        search.setHint(labels.getString("search_text"));
        save.setText(labels.getString("save"));
        noResultsFound.setText(labels.getString("no_results_found"));
        // Pluralised count text, for example 0 gives " No customer selected", 1 gives "1 customer
        // selected" and 3 gives "3 customers selected"; the same expression is repeated wherever
        // the count changes.
        selectedCountView.setText(selectedCustomerKeys.size()>0?selectedCustomerKeys.size()+(selectedCustomerKeys.size()>1?" customers selected":" customer selected"): " No customer selected");
        selectedAttendeesView.setLayoutManager(new LinearLayoutManager(SelectAttendeeActivity.this,LinearLayoutManager.HORIZONTAL,false));

        // The save button's tag acts as the unsaved-changes flag, "true" or "false", set by
        // updateSaveButtonState and read by the back handlers and the save click.
        save.setTag("false");
        clearSearchImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search.setText("");
                clearSearchImg.setVisibility(View.GONE);
            }
        });

        newCustomerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Adding a new customer is refused once the selection already fills every seat;
                // otherwise the search text is passed on as a suggested name.
                if (Integer.valueOf(appointment.getMaxSeats()).intValue()==selectedCustomerKeys.size()) {
                    new DialogHelper().showMessage(labels.getString("slot_limit_exceeds"), "failure",
                            SelectAttendeeActivity.this, "");
                } else {
                    Intent i = new Intent(activityContext,
                            CreateCustomer.class);
                    i.putExtra("actionType", "addattendee");
                    i.putExtra("SuggestedName",search.getText().toString());
                    startActivityForResult(i, requestCode);
                    overridePendingTransition(R.anim.slide_up_dialog,
                            R.anim.hold);
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
                if (search.getText().toString()
                        .equals("")) {
                    clearSearchImg
                            .setVisibility(View.GONE);
                } else {
                    clearSearchImg
                            .setVisibility(View.VISIBLE);
                }
                // Each keystroke re-filters the list adapter, but only after it exists; before the
                // first load finishes, typing only toggles the clear icon.
                if (customerSearchAdapter != null)
                    customerSearchAdapter.getFilter().filter(
                            arg0.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0,
                                          int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With unsaved changes, back asks for confirmation first; otherwise the screen
                // closes at once.
                if(save.getTag().equals("true")){
                    showCancelDialog(activityContext,  labels.getString("cancel_without_saving"), labels.getString("no"), labels.getString("yes"));
                }else{
                    closeScreen();
                }
            }
        });

        customersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                // The seat limit is checked only when the tapped contact would be added;
                // deselecting is always allowed, even at full capacity.
                if(!((CustomerContactJDO)customersListView.getAdapter().getItem(position)).isSelected() ){
                    if (Integer.valueOf(appointment.getMaxSeats()).intValue()==selectedCustomerKeys.size()) {
                        new DialogHelper().showMessage(labels.getString("slot_limit_exceeds"), "failure",
                                SelectAttendeeActivity.this, "");
                        return;
                    }
                }

                Log.i(logTag, "CustomerList: " + selectedCustomerKeys.toString()+"JDOList: " +appointment.getCustomer().toString());

                // The contact's selected flag is flipped first, then the key is added to or
                // removed from the two working lists, so the flag and the lists move together.
                if(((CustomerContactJDO)customersListView.getAdapter().getItem(position)).isSelected()){
                    ((CustomerContactJDO)customersListView.getAdapter().getItem(position)).setSelected(false);
                }else{
                    ((CustomerContactJDO)customersListView.getAdapter().getItem(position)).setSelected(true);
                }

                if (selectedCustomerKeys.contains(((CustomerContactJDO)customersListView.getAdapter().getItem(position)).getKey())) {
                    selectedCustomerKeys.remove(((CustomerContactJDO)customersListView.getAdapter().getItem(position)).getKey());
                    selectedCustomers.remove(((CustomerContactJDO) customersListView.getAdapter().getItem(position)));
                    selectedAdapter.notifyDataSetChanged();
                } else {
                    selectedCustomerKeys.add((((CustomerContactJDO)customersListView.getAdapter().getItem(position)).getKey()));
                    selectedCustomers.add(((CustomerContactJDO) customersListView.getAdapter().getItem(position)));
                    selectedAdapter.notifyDataSetChanged();
                    // After an add the strip scrolls to the newest chip, which is the last one, or
                    // to the first when only one is selected.
                    if(selectedCustomers.size()>1){
                        selectedAttendeesView.smoothScrollToPosition(selectedCustomers.size()-1);
                    }else{
                        selectedAttendeesView.smoothScrollToPosition(0);
                    }
                }

                updateSelectedVisibility();
                Log.i(logTag, "CustomerList: " + selectedCustomerKeys.toString()+"JDOList: " +appointment.getCustomer().toString());
                customerSearchAdapter.notifyDataSetChanged();
                updateSaveButtonState();

                // For every privilege other than staff, the search box is cleared after each pick,
                // which refilters the list back to all contacts; staff keep their search text.
                if(!UserSession.getInstance(activityContext).getPrivilege().equalsIgnoreCase(PrivilegeLevel.STAFF_PRIVILEGE.toString())){
                    search.setText("");
                }

                customersListView.smoothScrollToPosition(position);
                 // This count text uses "No Customer" with a capital C, unlike the other places
                 // that set it.
                 selectedCountView.setText(selectedCustomerKeys.size()>0?selectedCustomerKeys.size()+(selectedCustomerKeys.size()>1?" customers selected" : " customer selected"): " No Customer selected");
            }

        });
        customersListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Touching the list hides the keyboard; returning false lets the list still handle
                // the touch for scrolling and clicks.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

                return false;
            }
        });
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Save is refused only when the selection is over the seat count; equal to the
                // seat count is allowed.
                if (Integer.valueOf(appointment.getMaxSeats()).intValue()<selectedCustomerKeys.size()) {
                    new DialogHelper().showMessage(labels.getString("slot_limit_exceeds"), "failure",
                            SelectAttendeeActivity.this, "");
                } else {
                    // Nothing is sent unless the selection differs from the saved keys, and a
                    // missing network connection shows a message instead of starting the task.
                    if (save.getTag().equals("true")) {
                        if (NetworkUtils.isNetworkAvailable(activityContext)) {
                            new SaveAttendeesTask().execute();
                        } else {
                            new DialogHelper().showMessage(labels.getString("no_network"), "failure",
                                    SelectAttendeeActivity.this, "");
                        }
                    }
                }
            }
        });
        // The initial load runs after all listeners are set, and the refresh receiver is
        // registered last; onDestroy unregisters it.
        new LoadCustomersTask().execute();

        BroadcastHelper.registerReceiver("com.braledor.CustomerContentRefresh", LocalBroadcastManager.getInstance(activityContext), refreshReceiver);
    }

    /**
     * Sends the difference between the saved attendees and the current selection to the server. It
     * resends while the server reports errors, then updates local storage and tells the user the
     * outcome.
     */
    final class SaveAttendeesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Number of loop passes made in doInBackground, capped at 5.
         */
        int retryCount =0;
        /**
         * Keys that are in the saved event but no longer selected; these are sent as "unassign"
         * entries.
         */
        ArrayList<String> unassignedKeys=new ArrayList<>();
        String responseBody;
        boolean finished=false;
        boolean requestFailed=false;
        /**
         * Keys that are selected but not yet in the saved event; these are sent as "assign"
         * entries.
         */
        ArrayList<String> assignedKeys =new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new DialogHelper().createProgressDialog(
                    labels.getString("processing"), activityContext);
            progressDialog.show();
        }


        /**
         * Computes both key differences by membership, for example saved [a,b] against selected
         * [b,c] gives unassignedKeys [a] and assignedKeys [c]. It sends the request only when
         * either difference is non-empty, so with no changes responseBody stays null.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<String> job = new ArrayList<>();
                job.add(appointment.getId());
                for(String str : appointment.getCustomer()){
                    if(!selectedCustomerKeys.contains(str)){
                        unassignedKeys.add(str);
                    }
                }
                for(String str : selectedCustomerKeys){
                    if(!appointment.getCustomer().contains(str)){
                        assignedKeys.add(str);
                    }
                }

                if (assignedKeys.size()>0 || unassignedKeys.size()>0) {
                    String data=buildRequestBody();
                    responseBody = new AppointmentApiClient(activityContext).updateAttendees(data, appointment.getId()).getBody();
                    ObjectMapper mapper = new ObjectMapper();
                    JSONObject serverResult = new JSONObject(responseBody);
                    JsonNode result = mapper.readValue(responseBody, JsonNode.class);
                    JsonNode errorResult = result.path("data");
                    errorResult = result.path("error");
                    // resend the request while the server still reports errors, at most 5 times
                    while(!finished && retryCount<5){
                        retryCount++;
                        // A reply with "response" true that still carries an "error" node causes a
                        // resend of the same body, since the key differences do not change between
                        // passes. Any other reply ends the loop. Each pass reparses the latest
                        // reply, so after 5 resends finished stays false.
                        if(serverResult.getBoolean("response") && !errorResult.isMissingNode()){
                            ArrayList<JSONObject> jsonstringList = mapper.readValue(errorResult.toString(), ArrayList.class);
                            data=buildRequestBody();
                            responseBody = new AppointmentApiClient(activityContext).updateAttendees(data, appointment.getId()).getBody();
                        }else{
                            finished=true;
                        }
                        serverResult = new JSONObject(responseBody);
                        result = mapper.readValue(responseBody, JsonNode.class);
                        errorResult = result.path("data");
                        errorResult = result.path("error");

                    }
                    if(!finished){
                        new DialogHelper().showMessage(labels.getString("unable_to_process_please_try_again"), "failure", SelectAttendeeActivity.this, "");
                    }
                }
            } catch (Exception e) {
                // Any parse or network exception here only sets this flag; onPostExecute then
                // reports failure unless a response body was already read.
                requestFailed=true;
            }
            return null;
        }

        /**
         * Reads the last response to choose one of four messages. A "Payment is processing" reply
         * with a non-empty paymentKeys list takes the payment message. Any other false response
         * means failure. A true response whose msg contains "successfully" writes the new customer
         * list locally.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ArrayList<String> customerList = new ArrayList<>();
            // updateFailed starts from the background exception flag, so an exception before any
            // reply is reported as a failure.
            boolean updateFailed=requestFailed, reserved=false, paymentInProgress =false;
            if(responseBody!=null){
                try{
                    JSONObject serverResult = new JSONObject(responseBody);

                    // A false "response" splits on the exact msg "Payment is processing"; any
                    // other msg, or none, marks the update failed.
                    if(!serverResult.getBoolean("response")){
                        if(serverResult.has("msg") && serverResult.getString("msg").equals("Payment is processing")){
                            if(serverResult.has("data")){
                                JSONObject data = serverResult.getJSONObject("data");
                                if(data.has("paymentKeys")){
                                    Object keys = new NetworkUtils().parseList(data.get("paymentKeys").toString());
                                    if(((ArrayList)keys).size()>0){
                                        paymentInProgress = true;
                                        reserved=true;
                                    }
                                }
                            }
                        } else {
                            updateFailed=true;
                        }
                    } else {
                        if(serverResult.has("msg") && serverResult.getString("msg").contains("successfully")){
                            setResult(RESULT_OK);
                            // The saved keys minus unassignedKeys plus assignedKeys, for example
                            // [a,b] minus [a] plus [c] gives [b,c]. The result's toString form is
                            // stored for the event after passing through
                            // NetworkUtils.removeBrackets.
                            customerList = appointment.getCustomer();
                            try {
                                if(unassignedKeys.size()>0){
                                    customerList.removeAll(unassignedKeys);
                                }


                                if(assignedKeys.size()>0){
                                    customerList.addAll(assignedKeys);
                                }
                            } catch (Exception e) {
                                updateFailed=true;
                            }
                            if(!updateFailed){
                                AppointmentRepository appointmentRepository = new AppointmentRepository(activityContext);
                                appointmentRepository.updateCustomers(appointment.getId(), NetworkUtils.removeBrackets(customerList.toString()));
                            }
                        }
                    }
                }catch (Exception e){
                    updateFailed=true;
                }
            }

            // RESULT_OK is returned to the caller in every outcome, not only after a successful
            // save.
            setResult(RESULT_OK);
            if(paymentInProgress){
                new DialogHelper().showMessage("Payment is in progress \n Attendees could not be processed.", "failure",
                        activityContext, "create");
            } else if(reserved){
                new DialogHelper().showMessage("Slot Temporarily Reserved Client is in the process of booking an appointment. if the booking is not completed in 6 minutes the slot will no longer be reserved.", "failure",
                        activityContext, "create");
            }else if (updateFailed) {
                new DialogHelper().showMessage(labels.getString("update_failed"),
                        "failure",
                        SelectAttendeeActivity.this,
                        "create");
            } else {
                new DialogHelper().showMessage(labels.getString("update_success"), "success",
                        SelectAttendeeActivity.this, "create");
            }

            // The progress dialog is dismissed only while the activity is still alive, after the
            // result message has been shown.
            if (!isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        }

        /**
         * Serialises the pending changes to JSON with Jackson. For example, event E with
         * assignedKeys [c] and unassignedKeys [a] gives "assign" as [{"consumer":"c"}], "unassign"
         * as ["E_a"] and "source" as "Android". HashMap gives no fixed key order.
         */
        public String buildRequestBody() {
            StringWriter writer = new StringWriter();
            ObjectMapper mapper = new ObjectMapper();
            HashMap filterMap = new HashMap();
            HashMap assignedObjMap;
            // The "assign" and "unassign" keys are added only when their lists are non-empty, so
            // the body carries only the kinds of change that exist.
            if(assignedKeys.size()>0){
                ArrayList<HashMap<String, String>> assignList = new ArrayList<>();
                for(String str : assignedKeys){
                    assignedObjMap = new HashMap();
                    assignedObjMap.put("consumer", str);
                    assignList.add(assignedObjMap);
                }
                filterMap.put("assign", assignList);
            }
            if(unassignedKeys.size()>0){
                ArrayList<String> removeList = new ArrayList<>();
                for(String str : unassignedKeys){
                    // Removals are sent as the event id and the customer key joined by an
                    // underscore, not as the bare customer key.
                    removeList.add(appointment.getId()+"_"+str);
                }
                filterMap.put("unassign", removeList);
            }

            filterMap.put("source", "Android");
            // An IOException is swallowed, and whatever the writer holds is returned.
            try {
                mapper.writeValue(writer, filterMap);
            } catch (IOException e) {
            }
            return writer.toString();
        }
    }


	/**
	 * Reads all contacts from ContactRepository off the main thread and works out which are
	 * selected. onPostExecute then fills the shared lists and refreshes the views.
	 */
	final class LoadCustomersTask extends
    AsyncTask<Void, Void, Void> {
        /**
         * Null when the repository read throws, in which case onPostExecute leaves allCustomers
         * and selectedCustomers unchanged.
         */
        List<CustomerContactJDO> loadedCustomers;
        ArrayList<CustomerContactJDO> loadedSelection = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                List<CustomerContactJDO> customerContactList = ContactRepository.getInstance(activityContext).getAllCustomers();
                loadedCustomers = customerContactList;
                // Before customerSearchAdapter exists, the selection is taken from the event's
                // saved keys. On later loads it is taken from selectedCustomerKeys, which keeps
                // unsaved picks and any key just returned by CreateCustomer.
                if (customerSearchAdapter == null) {
                    for(int i=0;i<customerContactList.size(); i++){
                        if(appointment.getCustomer().contains(customerContactList.get(i).getKey())){
                            customerContactList.get(i).setSelected(true);
                            // Appended to selectedCustomers in onPostExecute. onActivityResult
                            // clears that list before reloading.
                            loadedSelection.add(customerContactList.get(i));
                        }else{
                            customerContactList.get(i).setSelected(false);
                        }

                    }
                }else{
                    for(int i=0;i<customerContactList.size(); i++){
                        if(selectedCustomerKeys.contains(customerContactList.get(i).getKey())){
                            customerContactList.get(i).setSelected(true);
                            loadedSelection.add(customerContactList.get(i));
                        }else{
                            customerContactList.get(i).setSelected(false);
                        }

                    }
                }
            } catch (Exception ex) {
            }
            return null;
        }

        /**
         * Swaps in the loaded lists, then posts AttendeeListsRunnable and a later setSelection so
         * both run in order after this method. Any exception ends the method silently.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                loadingLayout.setVisibility(View.GONE);
                // The lists the adapters hold change here, on the main thread, not while loading.
                if (loadedCustomers != null) {
                    // allCustomers is replaced, but selectedCustomers is only appended to, so
                    // every caller that reloads clears it first to avoid duplicate chips.
                    allCustomers.clear();
                    allCustomers.addAll(loadedCustomers);
                    selectedCustomers.addAll(loadedSelection);
                }

                customersListView.post(new AttendeeListsRunnable(SelectAttendeeActivity.this));

                // jump to the most recently selected customer
                for (int i = 0; i < allCustomers.size(); i++) {
                    // Compares keys ignoring case against the last key in selectedCustomerKeys.
                    // When that list is empty, get throws and the catch ends the method before the
                    // two update calls below.
                    if (((CustomerContactJDO) allCustomers.get(i))
                            .getKey().equalsIgnoreCase(selectedCustomerKeys.get(selectedCustomerKeys.size()-1))) {
                        // Posted after the adapter is set: without one, setSelection does nothing.
                        final int selectedPosition = i;
                        customersListView.post(() -> customersListView.setSelection(selectedPosition));
                        break;
                    }
                }
                updateSelectedVisibility();
                updateSaveButtonState();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The hardware back key follows the same unsaved-changes check as the on-screen back arrow and
     * always consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if(save.getTag().equals("true")){
                showCancelDialog(activityContext,  labels.getString("cancel_without_saving"), labels.getString("no"), labels.getString("yes"));
            }else{
                closeScreen();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Closing goes through DialogHelper.closeActivity rather than calling finish here.
	 */
	void closeScreen(){
        new DialogHelper().closeActivity(activityContext);
	}

    /**
     * Unregisters the receiver registered in onCreate so broadcasts stop reaching a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * The strip is shown only while at least one key is selected; the count comes from the key
     * list, not from selectedCustomers.
     */
    private void updateSelectedVisibility() {
        if (selectedCustomerKeys.size() > 0) {
            selectedAttendeesView.setVisibility(View.VISIBLE);
        } else {
            selectedAttendeesView.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry point that opens the confirmation dialog on the given activity.
     */
    static void showCancelDialog(SelectAttendeeActivity obj, String title, String cancel_text_value, String exit_text_value) {
        obj.showCancelConfirmation(title, cancel_text_value, exit_text_value);
    }

    /**
     * Builds a non-cancellable, untitled dialog from report_card_popup. The message goes in the
     * title view, cancel_text_value in text1 and exit_text_value on the cancel button, while the
     * confirm button always shows the "exit" label. Any exception while building it is swallowed,
     * and the dialog is not shown.
     */
    private void showCancelConfirmation(String message, String cancel_text_value, String exit_text_value) {
        try {
            final Dialog dialog = new Dialog(this, R.style.DialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.report_card_popup);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);

            TextView title = dialog.findViewById(R.id.common_popup_title);
            TextView text = dialog.findViewById(R.id.text1);
            TextView cancel = dialog.findViewById(R.id.cancel);
            TextView confirm = dialog.findViewById(R.id.ok);
            confirm.setText(labels.getString("exit"));
            title.setText(NetworkUtils.formatText(message));
            text.setText(cancel_text_value);
            cancel.setText(exit_text_value);
            LinearLayout confirmation = dialog.findViewById(R.id.confirmation);
            LinearLayout cancellation = dialog.findViewById(R.id.cancellation);

            // The confirm row and the cancel row are handled by separate listener classes, each
            // given this dialog.
            confirmation.setOnClickListener(new ConfirmClickListener(this, dialog, 3));

            cancellation.setOnClickListener(new DialogDismissClickListener(dialog, 2));
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses the given dialog before closing the screen, so the dialog does not outlive the
     * activity.
     */
    public static void dismissDialogAndClose(SelectAttendeeActivity obj, Dialog dialog) {
        dialog.dismiss();
        obj.closeScreen();
    }

    /**
     * Handles removal of the chip at position in selectedCustomers. It drops the key, clears the
     * matching contact's selected flag in allCustomers (found with indexOf, so by equals), then
     * removes the chip and refreshes both adapters and the count.
     */
    @Override
    public void onSelectedAttendeeRemoved(View v, int position) {
        if(selectedCustomerKeys.contains(selectedCustomers.get(position).getKey())){
            selectedCustomerKeys.remove(selectedCustomers.get(position).getKey());
        }
        if(allCustomers.contains(selectedCustomers.get(position))){
            ((CustomerContactJDO) allCustomers.get(allCustomers.indexOf(selectedCustomers.get(position)))).setSelected(false);
        }
        customerSearchAdapter.notifyDataSetChanged();
        // The chip is removed only after its key and list entry have been read above, because
        // position indexes this list.
        selectedCustomers.remove(position);
        selectedAdapter.notifyDataSetChanged();
        updateSelectedVisibility();
        updateSaveButtonState();
        selectedCountView.setText(selectedCustomerKeys.size()>0?selectedCustomerKeys.size()+(selectedCustomerKeys.size()>1?" customers selected":" customer selected"): " No customer selected");
    }

    /**
     * Decides whether there are unsaved changes by comparing the working keys with the event's
     * saved keys, ignoring order.
     */
    void updateSaveButtonState(){
        Log.i(logTag, "CustomerList: " + selectedCustomerKeys.toString()+"JDOList: " +appointment.getCustomer().toString());
        // Both lists are sorted in place before equals, so [b,a] against [a,b] counts as unchanged
        // and sets the tag to "false", while [a] against [a,b] sets it to "true" with the header
        // colour.
        Collections.sort(selectedCustomerKeys);
        Collections.sort(appointment.getCustomer());
        Log.i(logTag, "CustomerList: " + selectedCustomerKeys.toString()+"JDOList: " +appointment.getCustomer().toString());
        if (!selectedCustomerKeys.equals(appointment.getCustomer())) {
            save.setTag("true");
            save.setTextColor(ContextCompat.getColorStateList(activityContext, R.color.application_header_background_color));
        } else {
            save.setTag("false");
            save.setTextColor(ContextCompat.getColorStateList(activityContext, R.color.text_color_grey));
        }
    }

    /**
     * A customer created on CreateCustomer comes back as the "resourceKey" extra. Its key is added
     * to the selection, and the list reloads so the new contact appears already selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                // The key is added without a seat check; the new-customer button checked capacity
                // before opening CreateCustomer.
                if(data.hasExtra("resourceKey")){
                    selectedCustomerKeys.add(data.getStringExtra("resourceKey"));
                }
                selectedCountView.setText(selectedCustomerKeys.size()>0?selectedCustomerKeys.size()+(selectedCustomerKeys.size()>1?" customers selected":" customer selected"): " No customer selected");
                // Cleared before reloading because LoadCustomersTask appends its selection to this
                // list.
                selectedCustomers.clear();
                new LoadCustomersTask().execute();
            }
        }
    }
    /**
     * Chooses which of the list, the no-results text and the empty view is visible after the
     * adapter reports whether its results are empty.
     */
    @Override
    public void onResultsLoaded(boolean hasResults) {
        if (hasResults) {
        	// Staff see the empty view until at least 3 non-space characters are typed, even when
        	// matches exist; for example "ab" keeps the list hidden and "abc" shows it.
        	if (UserSession.getInstance(activityContext).getPrivilege().equalsIgnoreCase(PrivilegeLevel.STAFF_PRIVILEGE.toString()) && search.getText().toString().trim().length()<3) {
        		customersListView.setVisibility(View.GONE);
        		noResultsFound.setVisibility(View.GONE);
        		emptyViewLayout.setVisibility(View.VISIBLE);
		   } else {
			   customersListView.setVisibility(View.VISIBLE);
        	   noResultsFound.setVisibility(View.GONE);
        	   emptyViewLayout.setVisibility(View.GONE);
           }
        } else {
        	customersListView.setVisibility(View.GONE);
        	noResultsFound.setVisibility(View.VISIBLE);
        	emptyViewLayout.setVisibility(View.GONE);
        }
    }
}
