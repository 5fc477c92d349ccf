/*
 * Lets the user pick which customers attend a session event, and sends only the changes to the
 * server. The event arrives as a serialized intent extra, and its customer keys seed
 * selectedCustomerKeys. Row taps and newly created customers then edit that working list.
 * updateSaveButtonState compares the working list with the event's own list and stores in the save
 * button's tag whether there are unsaved changes; the save, close and back paths all read that
 * tag. LoadCustomersTask fills the list off the main thread and runs again on a local broadcast
 * and after a customer is created. UpdateAttendeesTask turns the difference into one
 * assign/unassign request, resends it while the reply carries an error node, and reports the
 * outcome in a dialog.
 */
package com.obmelin.setmore.CustomEvent.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import com.obmelin.setmore.helper.FirebaseRemoteConfigHelper;
import com.obmelin.setmore.ui.CreateCustomer;
import dialogs.DialogHelper;
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.CustomEventJDO;
import com.braledor.library.jdo.CustomerContactJDO;
import com.braledor.library.util.CommonUtils;
import com.braledor.library.util.PreferenceHelper;

import lib.core.util.log.Logger;
import lib.data.local.dao.CustomEventDao;
import lib.data.local.dao.CustomerDao;
import lib.data.local.listener.BookingCallback;
import lib.ui.list.adapter.AttendeeAdapter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAttendeeActivity extends AppCompatActivity implements BookingCallback{

	String logTag = "Selectattendee";
	RelativeLayout searchLayout;
	RelativeLayout addCustomerLayout;
	ImageView clearSearchButton;
	ListView clientListView;
	EditText searchEditText;
	LinearLayout progressBar;
	LatoRegularMediumTextview contentPlaceholder;
	LatoRegularMediumTextview headerText;
	LatoRegularMediumTextview addCustomerText;
	LatoRegularMediumTextview titleText;
	/**
	 * Besides being the save control, its tag holds state: the string "true" when the working
	 * selection differs from the event's saved customers, and "false" otherwise.
	 */
	LatoRegularMediumTextview saveButton;
    AppCompatImageView closeButton;
	/**
	 * Backing list handed to AttendeeAdapter; LoadCustomersTask clears and refills this same
	 * object rather than replacing it, so the adapter keeps showing current data.
	 */
	List<CustomerContactJDO> customerContacts;
	AttendeeAdapter attendeeAdapter;
	Dialog progressDialog ;
	/**
	 * Request code for the CreateCustomer screen; onActivityResult acts only on results carrying
	 * this code.
	 */
	int attendeeRequestCode=1;
	Context activityContext;
	CustomEventJDO customEvent;
	/**
	 * Working set of chosen customer keys. It is compared with customEvent.getCustomer() to decide
	 * whether anything needs saving and to compute the assign and unassign lists.
	 */
	ArrayList<String> selectedCustomerKeys;
	FirebaseRemoteConfig stringResolver;

	/**
	 * Both lists are created before onCreate and never reassigned, so the references used by the
	 * adapter and the tasks stay the same for the activity's lifetime.
	 */
	public SelectAttendeeActivity() {
		customerContacts = new ArrayList<CustomerContactJDO>();
		selectedCustomerKeys = new ArrayList<String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_attendee);
		activityContext = this;
		clientListView = (ListView) findViewById(R.id.client_listview);
		searchEditText = (EditText) findViewById(R.id.search);
		clearSearchButton = (ImageView) findViewById(R.id.clear_search);
		closeButton = (AppCompatImageView) findViewById(R.id.close);
		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		addCustomerLayout = (RelativeLayout) findViewById(R.id.add_customer);
		PreferenceHelper.initialize(activityContext);
		progressBar = (LinearLayout) findViewById(R.id.progressBar);
		contentPlaceholder = (LatoRegularMediumTextview) findViewById(R.id.contentplaceholder);
		saveButton = (LatoRegularMediumTextview) findViewById(R.id.save);
		headerText = (LatoRegularMediumTextview)findViewById(R.id.header);
		titleText = (LatoRegularMediumTextview)findViewById(R.id.titletv);
		addCustomerText = (LatoRegularMediumTextview)findViewById(R.id.add_NewCustomer);

		// The extra is required: if it is missing, the next line fails on null. Its keys are
		// copied into selectedCustomerKeys, which leaves the event's own list as the baseline for
		// change detection.
		customEvent = (CustomEventJDO) getIntent().getSerializableExtra("appointmentinfo");
		selectedCustomerKeys.addAll(customEvent.getCustomer());
		Log.i(logTag,"CustomerList: "+selectedCustomerKeys.toString()+"JDOList: "+customEvent.getCustomer().toString());
		stringResolver = FirebaseRemoteConfigHelper.mFirebaseRemoteConfig;
		// Every visible label is looked up from Remote Config by key rather than from string
		// resources.
		headerText.setText(stringResolver.getString("add_attendee","configns:firebase"));
		titleText.setText(stringResolver.getString("session_detail_text","configns:firebase"));
		addCustomerText.setText(stringResolver.getString("new_customer","configns:firebase"));
		searchEditText.setHint(stringResolver.getString("search_text","configns:firebase"));
		saveButton.setText(stringResolver.getString("save","configns:firebase"));
		contentPlaceholder.setText(stringResolver.getString("no_results_found","configns:firebase"));
		// Starts as "false" because nothing differs from the saved event until the user edits the
		// selection.
		saveButton.setTag("false");
		clearSearchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEditText.setText("");
				clearSearchButton.setVisibility(View.GONE);
			}
		});
		addCustomerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The typed search text goes along as a suggested name, so a search with no match
				// can lead straight into creating that customer; the result comes back to
				// onActivityResult.
				Intent intent=new Intent(activityContext, CreateCustomer.class);
				intent.putExtra("actionType", "addattendee");
				intent.putExtra("SuggestedName", searchEditText.getText().toString());
				startActivityForResult(intent, attendeeRequestCode);
				overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				if (searchEditText.getText().toString().equals("")) {
					clearSearchButton.setVisibility(View.GONE);
				} else {
					clearSearchButton.setVisibility(View.VISIBLE);
				}
				// Filtering waits until the first LoadCustomersTask has created the adapter; text
				// typed before then is not applied when the adapter appears.
				if(attendeeAdapter!=null)
					attendeeAdapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With unsaved changes the user must confirm before leaving; otherwise the screen
				// closes at once.
				if (saveButton.getTag().equals("true")) {
					showConfirmDialog(stringResolver.getString("cancel_without_saving","configns:firebase"), stringResolver.getString("no","configns:firebase"), stringResolver.getString("yes","configns:firebase"));
				} else {
					exitScreen();
				}
			}

		});


		clientListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// The seat limit only blocks adding. Example: with maxSeats 3 and three keys
				// selected, tapping an unselected row shows the limit message and changes nothing.
				// Tapping a selected row still falls through and deselects it.
				if ((!((CustomerContactJDO) clientListView.getAdapter().getItem(position)).isSelected()) && Integer.valueOf(customEvent.getMaxSeats())== selectedCustomerKeys.size()) {
					new DialogHelper().showMessage(stringResolver.getString("slot_limit_exceeds","configns:firebase"),"failure",SelectAttendeeActivity.this,"");
					return;
				}
				Log.i(logTag, "CustomerList: " + selectedCustomerKeys.toString() + "JDOList: " + customEvent.getCustomer().toString());
				// The row flag and the key set are toggled separately. They stay in step because
				// LoadCustomersTask sets each row's flag from those same keys.
				if (((CustomerContactJDO) clientListView.getAdapter().getItem(position)).isSelected()) {
					((CustomerContactJDO) clientListView.getAdapter().getItem(position)).setSelected(false);
				}
				else{
					((CustomerContactJDO) clientListView.getAdapter().getItem(position)).setSelected(true);
				}

				if (selectedCustomerKeys.contains(((CustomerContactJDO)clientListView.getAdapter().getItem(position)).getKey())){
					selectedCustomerKeys.remove(((CustomerContactJDO)clientListView.getAdapter().getItem(position)).getKey());
				}else {
					selectedCustomerKeys.add(((CustomerContactJDO) clientListView.getAdapter().getItem(position)).getKey());
				}
				Log.i(logTag, "CustomerList: " + selectedCustomerKeys.toString() + "JDOList: " + customEvent.getCustomer().toString());
				// Redraw the rows for the new flag, then recompute whether the selection now
				// differs from the saved one.
				attendeeAdapter.notifyDataSetChanged();
				updateSaveButtonState();
			}
		});
		clientListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Any touch on the list hides the keyboard; returning false leaves the touch
				// unconsumed, so scrolling and item clicks still happen.
				InputMethodManager inputManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				return false;
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check uses < here, unlike the tap check, because the selection can already
				// exceed maxSeats: onActivityResult adds a created customer's key without a seat
				// check. Example: maxSeats 2, two chosen, then a new customer is created, giving 3
				// keys, and save is refused.
				if (Integer.valueOf(customEvent.getMaxSeats()) < selectedCustomerKeys.size()) {
					new DialogHelper().showMessage(stringResolver.getString("slot_limit_exceeds","configns:firebase"),"failure",SelectAttendeeActivity.this,"");

					return;
				}
				// A request is sent only when there are changes and a network connection; a tap on
				// the dimmed save button does nothing.
				if (saveButton.getTag().equals("true")) {

					if (CommonUtils.isNetworkAvailable(activityContext))
						new UpdateAttendeesTask().execute();
					else {
						new DialogHelper().showMessage(stringResolver.getString("no_network","configns:firebase"), "failure", SelectAttendeeActivity.this, "");
					}
				}
			}
		});
		// Start the initial load, then listen for the local broadcast so that each one triggers
		// another LoadCustomersTask while the screen exists.
		new LoadCustomersTask().execute();
		LocalBroadcastManager.getInstance(activityContext).registerReceiver(refreshReceiver, new IntentFilter("com.braledor.CustomerContentRefresh"));

	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in onCreate; without it, the receiver, which refers to this
		// activity, would stay registered after the activity is destroyed.
		LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same rule as the close button and is consumed by returning
		// true, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (saveButton.getTag().equals("true")) {
				showConfirmDialog(stringResolver.getString("cancel_without_saving","configns:firebase"), stringResolver.getString("no","configns:firebase"), stringResolver.getString("yes","configns:firebase"));
			} else {
				exitScreen();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Sorts both lists in place because List.equals depends on order. Example: working [c,a] and
	 * saved [a,c] both become [a,c] and are equal, so the tag is "false" and the text uses the
	 * translucent color. Working [a,b] against saved [a,c] gives "true" and white text. After
	 * sorting, the last working key is no longer the newest one.
	 */
	void updateSaveButtonState() {
		Log.i(logTag,"CustomerList: "+selectedCustomerKeys.toString()+"JDOList: "+customEvent.getCustomer().toString());
		Collections.sort(selectedCustomerKeys);
		Collections.sort(customEvent.getCustomer());
		Log.i(logTag,"CustomerList: "+selectedCustomerKeys.toString()+"JDOList: "+customEvent.getCustomer().toString());
		if (!selectedCustomerKeys.equals(customEvent.getCustomer())) {
			saveButton.setTag("true");
			saveButton.setTextColor(ContextCompat.getColor(activityContext,R.color.white));
		} else {
			saveButton.setTag("false");
			saveButton.setTextColor(ContextCompat.getColor(activityContext,R.color.white_transperency));
		} 
	}

	/**
	 * Reads all customers from CustomerDao on a background thread, sets each row's selected flag,
	 * then hands the list to the adapter on the UI thread.
	 */
	class LoadCustomersTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Stays null if the DAO call throws, in which case the shown list is left unchanged.
		 */
		List<CustomerContactJDO> loadedItems;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try{
				List<CustomerContactJDO> items = CustomerDao.getInstance(activityContext).getAllCustomers();
				loadedItems = items;
				// The first load marks rows from the event's saved customers. Later loads use the
				// working selection, so unsaved choices, and a key just returned by
				// CreateCustomer, survive the reload.
				if(attendeeAdapter == null) {
					for (int i = 0; i <items.size(); i++) {
						if (customEvent.getCustomer().contains(items.get(i).getKey())) {
							items.get(i).setSelected(true);
						} else {
							items.get(i).setSelected(false);
						}
					}

				} else {
					for (int i = 0; i <items.size(); i++) {
						if (selectedCustomerKeys.contains(items.get(i).getKey())) {
							items.get(i).setSelected(true);
						} else {
							items.get(i).setSelected(false);
						}
					}

				}
			}catch(Exception ex){
				ex.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				progressBar.setVisibility(View.GONE);
				// The list swap is posted to the view's queue and runs after this method returns.
				// The scroll request below is posted later, so it runs after the adapter has the
				// new data.
				clientListView.post(new Runnable() {

					@Override
					public void run() {
						if (loadedItems != null) {
							// Clear and refill rather than reassign, because the adapter holds
							// this same list object.
							customerContacts.clear();
							customerContacts.addAll(loadedItems);
						}
						if (attendeeAdapter == null) {
							attendeeAdapter = new AttendeeAdapter(activityContext, customerContacts, SelectAttendeeActivity.this);
							clientListView.setAdapter(attendeeAdapter);
						} else {
							attendeeAdapter.notifyDataSetChanged();
						}
					}
				});

				// Scroll to the most recently selected customer
				for(int i=0;i<loadedItems.size();i++){
					// The last working key is the most recently appended one, such as a customer
					// just created, as long as updateSaveButtonState has not sorted the list
					// since. Keys are compared ignoring case.
					if (loadedItems.get(i).getKey().equalsIgnoreCase(selectedCustomerKeys.get(selectedCustomerKeys.size()-1))) {
						final int selectedPosition = i;
						clientListView.post(() -> clientListView.setSelection(selectedPosition));
						break;
					}
				}
				// Recompute the save state, since a created customer may have changed the
				// selection.
				updateSaveButtonState();

			}catch(Exception ex) {
				ex.printStackTrace();
			}

		}
	}
	/**
	 * Builds a modal dialog from alert_popup that neither back nor an outside touch can dismiss,
	 * so the user must pick a button. Its width is 85% of the activity's decor view (for example
	 * 1080 px gives 918 px), and its height wraps the content. If building it fails, the error is
	 * printed and no dialog appears.
	 */
	void showConfirmDialog(String message, String leftbuttonText, String rightButtonText){
		try {

			final Dialog dialog = new Dialog(SelectAttendeeActivity.this,R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout((int)(SelectAttendeeActivity.this.getWindow().peekDecorView().getWidth()*0.85), WindowManager.LayoutParams.WRAP_CONTENT);
			TextView message1 = (TextView) dialog.findViewById(R.id.Alert_Message);
			TextView leftText = (TextView) dialog.findViewById(R.id.Dialog_LeftBtn);
			TextView rightText = (TextView) dialog.findViewById(R.id.Dialog_RightBtn);
			TextView heading = (TextView) dialog.findViewById(R.id.Alert_Title);
			heading.setText(stringResolver.getString("exit","configns:firebase"));

			message1.setText(CommonUtils.formatText(message));
			leftText.setText(leftbuttonText);
			rightText.setText(rightButtonText);
			LinearLayout confirmButton = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
			LinearLayout cancelButton = (LinearLayout) dialog.findViewById(R.id.CancelLayout);
			// Confirming discards the unsaved selection and leaves the screen; cancelling only
			// closes the dialog.
			confirmButton.setOnClickListener(v -> {
                dialog.dismiss();
                exitScreen();

            });
			cancelButton.setOnClickListener(v -> dialog.dismiss());
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reloads the customer list whenever the broadcast registered in onCreate arrives.
	 */
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			new LoadCustomersTask().execute();

		}
	};


	/**
	 * Both leave paths end here, and the closing is done by DialogHelper.
	 */
	void exitScreen(){
		new DialogHelper().closeActivity(this);
	}

	/**
	 * A false flag hides the list and shows the no-results placeholder; true reverses that. The
	 * adapter receives this activity as its callback when LoadCustomersTask creates it.
	 */
	@Override
	public void onFilterResult(boolean updateFlag) {
		if (updateFlag) {
			clientListView.setVisibility(View.VISIBLE);
			contentPlaceholder.setVisibility(View.GONE);
		} else {
			clientListView.setVisibility(View.GONE);
			contentPlaceholder.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Sends the attendee changes for customEvent under a progress dialog, then updates the local
	 * event record and shows the outcome. The assign and unassign lists are filled in the
	 * background step and read again by onPostExecute.
	 */
	class UpdateAttendeesTask extends AsyncTask<Void,Void,Void>{
		/**
		 * Counts resends made by the retry loop, which stops at five.
		 */
		int attempts = 0;
		ArrayList<String> customersToUnassign = new ArrayList<String>();
		/**
		 * Set once a reply no longer pairs "response" true with an error node, which ends the
		 * retries.
		 */
		boolean lAddedAllAttendee = false;
		ArrayList<String> customersToAssign = new ArrayList<String>();
		/**
		 * Holds the latest raw reply; it stays null if no request was sent or the first request
		 * threw, and onPostExecute reports that as a failure.
		 */
		String response;

		public UpdateAttendeesTask() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			sendAttendeeUpdate();
			return null;
		}

		protected Void sendAttendeeUpdate() {
			try {
				ArrayList<String> lCustomers = new ArrayList<String>();
				lCustomers.add(customEvent.getId());
				// Diff against the saved list. Example: saved [a,b] and selected [b,c] give
				// unassign [a] and assign [c]; the unchanged b is sent in neither.
				for (String customerkey : customEvent.getCustomer()) {
					if (!selectedCustomerKeys.contains(customerkey)) {
						customersToUnassign.add(customerkey);
					}
				}
				for (String customerkey : selectedCustomerKeys) {
					if (!customEvent.getCustomer().contains(customerkey)) {
						customersToAssign.add(customerkey);
					}

				}
				// With no difference nothing is sent. Save starts this task only when the tag says
				// the lists differ.
				if (customersToAssign.size() > 0 || customersToUnassign.size() > 0) {
					String lRequest = buildRequestBody();
					Logger.log(logTag, "lAddRemoverequest attendee- " + lRequest);
					response = new com.braledor.library.util.RequestHandler(activityContext).updateSessionAttendees(lRequest, customEvent.getId()).getBody();
					Logger.log(logTag, " add/remove response  " + response);
					ObjectMapper OM = new ObjectMapper();
					JSONObject responseObject = new JSONObject(response);
					JsonNode root = OM.readValue(response, JsonNode.class);
					JsonNode daata = root.path("data");
					JsonNode errorNode = root.path("error");
					Logger.log(logTag, "  lAddedAllAttendee " + lAddedAllAttendee);

					// Resend the request while the server reports errors, at most five times
					while ((lAddedAllAttendee == false) && (attempts < 5)) {
						attempts++;
						Logger.log(logTag, "  inside while loop ");
						// Resend only when "response" is true and an error node is also present.
						// The same body is rebuilt because the assign and unassign lists do not
						// change between attempts. Any other reply ends the loop as done.
						if (responseObject.getBoolean("response") && !errorNode.isMissingNode()) {
							Logger.log(logTag, "  inside while loop has failure  node");
							ArrayList<String> errorList = OM.readValue(errorNode.toString(), ArrayList.class);
							lRequest = buildRequestBody();
							Logger.log(logTag, "lAddRemoveRequest attendee- " + lRequest);
							response = new com.braledor.library.util.RequestHandler(activityContext).updateSessionAttendees(lRequest, customEvent.getId()).getBody();
							Logger.log(logTag, " add/remove response  " + response);
						} else {
							Logger.log(logTag, "  inside while loop has  no failure  node");
							lAddedAllAttendee = true;
						}
						// Parse the current reply so the next pass checks the latest one.
						responseObject = new JSONObject(response);
						root = OM.readValue(response, JsonNode.class);
						daata = root.path("data");
						errorNode = root.path("error");
					}
					// Reached when five resends have all been made without a clean reply.
					if (!lAddedAllAttendee) {
						new DialogHelper().showMessage(stringResolver.getString("unable_to_process_please_try_again"), "failure", SelectAttendeeActivity.this, "");
					}
				}
			} catch (JsonParseException jsEx) {
				jsEx.printStackTrace();
			} catch (JSONException jsEx) {
				jsEx.printStackTrace();
			} catch (JsonMappingException jsEx) {
				jsEx.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		/**
		 * Serializes the diff with Jackson. For event id E and the example above, the result is
		 * {"assign":[{"consumer":"c"}],"unassign":["E_a"]}. An empty list leaves its key out, and
		 * HashMap fixes no key order. On an IOException it returns whatever was written so far.
		 */
		public String buildRequestBody() {
			StringWriter swr = new StringWriter();
			ObjectMapper om = new ObjectMapper();
			Map<String, Object> dataAttribute = new HashMap<String, Object>();
			try {
				if (customersToAssign.size() > 0) {
					ArrayList<Map<String, Object>> assignList = new ArrayList<Map<String, Object>>();
					for (String cus : customersToAssign) {
						Map<String, Object> assignJSON = new HashMap<>();
						assignJSON.put("consumer", cus);
						assignList.add(assignJSON);
					}
					dataAttribute.put("assign", assignList);
				}
				if (customersToUnassign.size() > 0) {
					ArrayList<String> unassign = new ArrayList<String>();
					for (String cus : customersToUnassign) {

						unassign.add(customEvent.getId() + "_" + cus);
					}
					dataAttribute.put("unassign", unassign);
				}
				om.writeValue(swr, dataAttribute);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return swr.toString();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			boolean lAddSuccessFull = response != null;
			boolean lNoSuccessMessage = true;
			boolean lPaymentProcessing = false;
			boolean lTempReserved = false;
			if (response != null) {
				ArrayList<String> failedList = new ArrayList<>();
				try {
					JSONObject resObj = new JSONObject(response);

					if (resObj.getBoolean("response")) {
						if (resObj.has("msg") && resObj.getString("msg").contains("successfully")) {
							lNoSuccessMessage = true;
							SelectAttendeeActivity.this.setResult(Activity.RESULT_OK);

							// Applies the same diff locally: saved [a,b] minus [a] plus [c] gives
							// [b,c], which is then stored for the event through CustomEventDao as
							// a formatted string.
							ArrayList<String> attendeeNames = customEvent.getCustomer();

							if (customersToUnassign.size() > 0) {
								attendeeNames.removeAll(customersToUnassign);
							}
							if (customersToAssign.size() > 0) {
								attendeeNames.addAll(customersToAssign);
							}
							new CustomEventDao(SelectAttendeeActivity.this.activityContext).updateCustomers(customEvent.getId(), CommonUtils.formatListString(attendeeNames.toString()));


						} else {
							lAddSuccessFull = false;
						}
					} else if (resObj.has("msg") && resObj.getString("msg").equals("Payment is processing")) {
						if (resObj.has("data")) {
							JSONObject data = resObj.getJSONObject("data");
							if (data.has("paymentKeys")) {
								ArrayList<String> keys = (ArrayList<String>) new CommonUtils().parseList(data.get("paymentKeys").toString());
								if (keys.size() > 0) {
									lPaymentProcessing = true;
								}
							}
						}
					} else {
						lAddSuccessFull = false;
						lNoSuccessMessage = false;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					lAddSuccessFull = false;
				}

			}
			// Set on every path, so the caller receives RESULT_OK whatever the outcome.
			SelectAttendeeActivity.this.setResult(Activity.RESULT_OK);
			if (lPaymentProcessing) {

				new DialogHelper().showMessage("Payment is in progress \n Attendees could not be processed.", "failure", (Activity) activityContext, "create");

			} else if (lTempReserved) {
				new DialogHelper().showMessage("Slot Temporarily Reserved Client is in the process of booking an appointment. if the booking is not completed in 6 minutes the slot will no longer be reserved.", "failure", (Activity) activityContext, "create");
			} else if (lAddSuccessFull && lNoSuccessMessage) {
				new DialogHelper().showMessage(stringResolver.getString("update_success","configns:firebase"), "success", SelectAttendeeActivity.this, "create");
			} else {

				new DialogHelper().showMessage(stringResolver.getString("update_failed", "configns:firebase"), "failure", SelectAttendeeActivity.this, "create");
			}

			// The progress dialog from onPreExecute is dismissed only while the activity is not
			// finishing.
			if (!SelectAttendeeActivity.this.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the activity field so onPostExecute can dismiss it.
			progressDialog = new DialogHelper().createProgressDialog(stringResolver.getString("processing","configns:firebase"),activityContext);
			progressDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A created customer's key joins the working selection before the reload, so the reload
		// marks that row selected and scrolls to it. There is no seat check here; the save handler
		// enforces the limit.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == attendeeRequestCode) {
				// data is used without a null check, so a RESULT_OK result must come with an
				// Intent.
				if (data.hasExtra("resourceKey")) {
					selectedCustomerKeys.add(data.getStringExtra("resourceKey"));
				}
				new LoadCustomersTask().execute();
			}
		}
	}
}
