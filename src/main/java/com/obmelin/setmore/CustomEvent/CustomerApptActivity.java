/*
 * Shows one contact's confirmed appointments and lets the user open one or start a new one. On
 * create, AppointmentsFetchTask pages through the events API for this contact, saving each page
 * locally and caching its ids. When it finishes, it sets pendingRefresh and starts EventsLoadTask,
 * which reads the contact's stored events into the shared events list. refreshAppointmentList then
 * binds or refreshes the list view. Later resumes reload from the local store, and refreshed
 * decides which result the screen returns on back.
 */
package com.obmelin.setmore.CustomEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obmelin.setmore.CustomEvent.appointment.Appointment;
import com.obmelin.setmore.CustomEvent.session.CreateSessionAppointmentActivity;
import com.obmelin.setmore.R;
import com.obmelin.setmore.helper.FirebaseRemoteConfigHelper;
import dialogs.DialogHelper;
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ContactJDO;
import com.braledor.library.jdo.CustomEventJDO;
import com.braledor.library.util.AppConstants;
import com.braledor.library.util.AppointmentNotifier;
import com.braledor.library.util.HttpClient;
import com.braledor.library.util.QueryStringBuilder;
import core.data.store.dao.ContactDao;
import core.data.store.dao.JdoHelper;
import core.data.store.remote.BookingResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CustomerApptActivity extends AppCompatActivity {

	LinearLayout backLayout, addAppointmentLayout;
	ListView appointmentListView;
	TextView noAppointmentView;
	LatoRegularMediumTextview staffNameView, saveView;
	ContactJDO client;
	String customerKey;
	CustomerAppointmentAdapter adapter;
	/**
	 * events is the list the adapter is bound to, so it is changed in place. fetchedEvents is
	 * filled on a background thread and copied into events on the main thread.
	 */
	ArrayList<CustomEventJDO> events, fetchedEvents;
	Context context;
	String logTag = CustomerApptActivity.class.getSimpleName();
	FirebaseRemoteConfig remoteConfig;
	/**
	 * The scroll listener loads another page only while this is non-empty; AppointmentsFetchTask
	 * pages with its own field of the same name.
	 */
	String cursor = "";
	ArrayList<Long> dateRange = new ArrayList<Long>();
	/**
	 * Set once onResume reloads after a completed fetch; finishWithResult turns it into RESULT_OK,
	 * otherwise RESULT_CANCELED.
	 */
	boolean refreshed = false;
	Dialog progressDialog;
	/**
	 * Gates both the progress dialog and the initial scroll position; refreshAppointmentList
	 * clears it after the adapter's first build.
	 */
	boolean firstLoad = true;
	JdoHelper jdoHelper;
	/**
	 * Stays false until the first fetch completes, so the resume that follows onCreate does not
	 * start a second local load.
	 */
	boolean pendingRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_appt_layout);
		context = this;
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		addAppointmentLayout = (LinearLayout) findViewById(R.id.AddAppointment);
		appointmentListView = (ListView) findViewById(R.id.appointment_listview);
		noAppointmentView = (TextView) findViewById(R.id.noAppointment_Customer);
		staffNameView = (LatoRegularMediumTextview) findViewById(R.id.myschedule_staffname);
		saveView = (LatoRegularMediumTextview) findViewById(R.id.save);
		ContactJDO contact = null;
		if (getIntent().getSerializableExtra("clientDetail") != null)
			contact = (ContactJDO) getIntent().getSerializableExtra("clientDetail");
		client = contact;
		// The key filters both the API query (consumerIds) and the local lookup in EventsLoadTask.
		customerKey = contact.getKey();
		events = new ArrayList<CustomEventJDO>();
		remoteConfig = FirebaseRemoteConfigHelper.mFirebaseRemoteConfig;
		jdoHelper = new JdoHelper(context);
		// Placeholder row with loaderinFooter set, appended to events while another page is
		// fetched; the contains check below keeps a second copy of it out.
		final CustomEventJDO loader = new CustomEventJDO();
		loader.setLoaderinFooter(true);
		loader.setId("12345");
		saveView.setText(remoteConfig.getString("appointment_text", "configns:firebase"));
		StringBuilder builder = new StringBuilder();
		builder.append(client.getFirstName()).append("'s ");
		// The heading is the client's first name plus "'s " and the lowercased appointments_text
		// value, passed twice through k.a.a.b.a.b.
		staffNameView.setText(k.a.a.b.a.b(k.a.a.b.a.b(
				builder.append(remoteConfig.getString("appointments_text", "configns:firebase").toLowerCase()).toString())));
		noAppointmentView.setText(remoteConfig.getString("no_appointments", "configns:firebase"));
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		addAppointmentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ContactLoadTask().execute();
			}
		});
		appointmentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Runs on scroll state changes only when the last visible row is the last item in
				// events.
				if (appointmentListView.getLastVisiblePosition() == events.size() - 1) {
					// status is assigned RUNNING just above, so the test reduces to a non-empty
					// cursor and no loader row already present.
					AsyncTask.Status status = AsyncTask.Status.RUNNING;
					if (status == AsyncTask.Status.RUNNING && !cursor.equalsIgnoreCase("") && !events.contains(loader)) {
						events.add(loader);
						refreshAppointmentList(CustomerApptActivity.this);
						new AppointmentsFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		appointmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				try {
					// Exceptions here, for example from a null type, are printed and the click
					// does nothing.
					CustomEventJDO customEventJDO = (CustomEventJDO) appointmentListView.getAdapter().getItem(position);
					// Type "appt" opens Appointment in edit mode by id; any other type opens the
					// session screen with the whole event passed as an extra.
					if (customEventJDO.getType().equals("appt")) {
						Intent intent = new Intent(CustomerApptActivity.this, Appointment.class);
						intent.putExtra("actionType", "actionTypeCustomer");
						intent.putExtra("key", customEventJDO.getId());
						intent.putExtra("editMode", true);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
					} else {
						Intent intent = new Intent(context, CreateSessionAppointmentActivity.class);
						intent.putExtra("key", customEventJDO.getId());
						intent.putExtra("appointmentinfo", customEventJDO);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// Only Active contacts get the add button.
		if (client.getStatus().equalsIgnoreCase("Active"))
			addAppointmentLayout.setVisibility(View.VISIBLE);
		else
			addAppointmentLayout.setVisibility(View.GONE);
		// Runs on the thread pool so it is not queued behind other AsyncTasks on the default
		// serial executor.
		new AppointmentsFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Shared by the back row and the hardware back key, so both return the same result code.
	 */
	private void finishWithResult() {
		if (refreshed)
			setResult(Activity.RESULT_OK);
		else
			setResult(Activity.RESULT_CANCELED);
		new DialogHelper().closeActivity(CustomerApptActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so a fetch still running at teardown does not leave the dialog attached
		// to a destroyed window.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After the first fetch, returning from the appointment screens reloads the local store so
		// edits made there show up.
		if (pendingRefresh) {
			new EventsLoadTask().execute();
			refreshed = true;
		}
	}

	public class AppointmentsFetchTask extends AsyncTask<ArrayList<CustomEventJDO>, Integer, Long> {
		String responseBody = null;
		boolean hasMore = true;
		String cursor = "";
		long startTime, endTime;
		BookingResponse request = new BookingResponse();

		@Override protected Long doInBackground(ArrayList<CustomEventJDO>... lists) {
			try {
				// With an empty key, no request is sent, and doInBackground returns 0 because
				// startTime was never set.
				if (!"".equals(customerKey)) {
					startTime = new Date().getTime();
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(startTime);
					// The window runs from now to two calendar months later, for example 15 Jan to
					// 15 Mar. Each run appends both ends to dateRange.
					calendar.add(Calendar.MONTH, 2);
					endTime = calendar.getTimeInMillis();
					String fromDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(startTime);
					String toDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(endTime);
					dateRange.add(startTime);
					dateRange.add(endTime);
					ObjectMapper jsonMapper = new ObjectMapper();
					Map<String, Object> params = new HashMap<String, Object>();
					while (hasMore) {
						// Cleared on every pass so the only change between requests is the cursor.
						params.clear();
						params.put("limit", 50);
						params.put("status", "confirmed");
						params.put("sortOrder", "DESC");
						params.put("consumerIds", new String[] { customerKey });
						if (!cursor.equals("")) {
							params.put("cursor", cursor);
						}
						// The parameter map becomes a query string that is URL-encoded into the
						// single q parameter.
						String url = AppConstants.EVENTS_API_URL + "?q=" + Uri.encode(new QueryStringBuilder().build(params));
						request.setUrl(url);
						request.setMethod("GET");
						try {
							HttpClient client = new HttpClient(context);
							client.send(request);
							responseBody = request.getResponseBody();
						} catch (Exception e) {
							e.printStackTrace();
							responseBody = null;
						}
						if (responseBody != null && !responseBody.equalsIgnoreCase("")) {
							//Parsing the response using JsonNode
							JsonNode rootNode = jsonMapper.readValue(responseBody, JsonNode.class);
							// findValues gathers every "events" field at any depth, and only the
							// first match is parsed into events.
							List<JsonNode> list = rootNode.findValues("events", null);
							if (null == list) list = Collections.EMPTY_LIST;
							List<CustomEventJDO> events = jsonMapper.readValue(list.get(0).toString(), new TypeReference<List<CustomEventJDO>>() { });
							ArrayList<String> eventIds = new ArrayList<>();
							// The page is stored locally before its ids are cached, so
							// EventsLoadTask can later read it back.
							jdoHelper.saveEvents(events);
							for (CustomEventJDO event : events) {
								eventIds.add(event.getId());
							}
							if (eventIds.size() > 0)
								new AppointmentNotifier(context).cacheEvents(eventIds);
							//Parsing the response using hashmap
							Map<String, HashMap<String, Object>> projectMap = jsonMapper.readValue(responseBody, HashMap.class);
							HashMap<String, Object> eventsResponse = projectMap.get("data");
							if (eventsResponse.containsKey("cursor") && eventsResponse.get("cursor") != null) {
								hasMore = true;
								cursor = eventsResponse.get("cursor").toString();
							} else hasMore = false;
						} else hasMore = false;
					}
				}
			} catch (Exception e) {
				// Any parse or lookup failure ends paging silently, and onPostExecute still
				// reloads whatever was saved.
				e.printStackTrace();
			}
			return startTime;
		}

		@Override protected void onPostExecute(Long startTime) {
			// UI work is skipped if the activity is already finishing; otherwise every completion
			// reloads from the local store.
			if (!isFinishing()) {
				pendingRefresh = true;
				try {
					new EventsLoadTask().execute();
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override protected void onPreExecute() {
			super.onPreExecute();
			// The blocking dialog appears only before the first load; later page fetches show the
			// footer loader instead.
			if (firstLoad)
				progressDialog =
						new DialogHelper().showProgressDialog(remoteConfig.getString("fetching_appointments", "configns:firebase"), context);
		}
	}

	class EventsLoadTask extends AsyncTask<Void, Void, Void> {
		@Override protected Void doInBackground(Void... params) {
			// Reads the stored events on the background thread; the list is handed over in
			// onPostExecute.
			fetchedEvents = (ArrayList<CustomEventJDO>) new AppointmentNotifier(context).getEventsForCustomer(customerKey);
			return null;
		}

		@Override protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// Clears and refills the list in place because the adapter holds this exact list, and
			// notifyDataSetChanged needs it to see the change.
			events.clear();
			events.addAll(fetchedEvents);
			if (events.size() == 0) {
				noAppointmentView.setVisibility(View.VISIBLE);
			} else {
				noAppointmentView.setVisibility(View.GONE);
			}
			refreshAppointmentList(CustomerApptActivity.this);
		}
	}

	/**
	 * Builds the adapter once over events; every later call only notifies it.
	 */
	static void refreshAppointmentList(final CustomerApptActivity customerApptActivity) {
		if (customerApptActivity.adapter == null) {
			customerApptActivity.adapter = new CustomerAppointmentAdapter(customerApptActivity,
					R.layout.customer_appointment_row, customerApptActivity.events, "customer");
			customerApptActivity.appointmentListView.setAdapter(customerApptActivity.adapter);
			try {
				if (customerApptActivity.firstLoad) {
					Long current = new Date().getTime();
					// Walks from the top while start times are in the future. Example: three
					// future events followed by a past one give index 3.
					int index = 0;
					for (CustomEventJDO event : customerApptActivity.events) {
						if (new Date(event.getStartDateTime()).getTime() > current) index++;
						else break;
					}
					// The index is clamped to the last row, and an empty list gives 0. For
					// example, five future events in a list of five give index 5, and the
					// selection becomes 4.
					customerApptActivity.appointmentListView.setSelection(
							Math.min(index, Math.max(customerApptActivity.events.size() - 1, 0)));
					customerApptActivity.firstLoad = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			customerApptActivity.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Looks the contact up again from ContactDao before opening Appointment for a new booking. The
	 * intent carries only actionType and customerKey, and a failed lookup is printed while the
	 * screen still opens.
	 */
	public class ContactLoadTask extends AsyncTask<Void, Void, ContactJDO> {
		ContactJDO contact;

		@Override protected ContactJDO doInBackground(Void... voids) {
			try {
				contact = ContactDao.getInstance(context).getContact(customerKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return contact;
		}

		@Override protected void onPostExecute(ContactJDO contactJDO) {
			super.onPostExecute(contactJDO);
			Intent intent = new Intent(context, Appointment.class);
			intent.putExtra("actionType", "actionTypeCustomer");
			intent.putExtra("customerKey", customerKey);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
		}
	}
}
