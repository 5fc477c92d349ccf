/*
 * Shows one customer's confirmed appointments, taken from the contact passed in the clientDetail
 * intent extra. On creation it sets localized texts from remote config and starts
 * FetchAppointmentsTask. That task requests pages from the appointments API, follows the response
 * cursor and saves each page through AppointmentRepository. When it finishes,
 * LoadLocalAppointmentsTask reads the customer's appointments back from that repository into the
 * shared appointments list, and showAppointments binds or refreshes the adapter. Tapping a row
 * opens the appointment or session screen. Back and the back button both go through
 * finishWithResult, which reports whether the list was reloaded on a resume.
 */
package com.obmelin.setmore.customer.ui;

import data.AppointmentRepository;
import data.ContactRepository;

import adapter.CustomEventAdapter;

import network.ApiRequest;
import com.synorix.api.http.HttpMethod;

import api.ApiClient;
import utils.JobIds;
import util.NetworkUtils;

import config.RemoteConfigHolder;

import format.NameFormatter;

import base.BaseActivity;

import android.app.Dialog;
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

import com.obmelin.setmore.R;
import com.obmelin.setmore.customevent.appointment.ui.Appointment;
import com.obmelin.setmore.customevent.session.ui.CreateSessionAppointmentActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ContactJDO;
import com.braledor.library.jdo.CustomEventJDO;

import dialogs.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class CustomerApptActivity extends BaseActivity {

    /**
     * Self reference used as the Context inside the inner tasks and listeners.
     */
    CustomerApptActivity activity;
    CustomEventAdapter adapter;
    /**
     * The list the adapter shows; it is cleared and refilled in place, so the adapter keeps the
     * same reference and only needs notifyDataSetChanged.
     */
    ArrayList<CustomEventJDO> appointments;
    LinearLayout backLayout;
    LinearLayout addButtonLayout;
    /**
     * Gates both the progress dialog in onPreExecute and the one-time initial scroll in
     * showAppointments, which sets it to false.
     */
    boolean firstLoad;
    /**
     * Written on a background thread by LoadLocalAppointmentsTask and read in its onPostExecute on
     * the main thread.
     */
    ArrayList<CustomEventJDO> fetchedAppointments;
    ContactJDO customer;
    String customerKey;
    TextView addText, noAppointmentsText, titleText;
    String TAG="CustomerApptActivity";
    /**
     * The scroll listener starts a further fetch only while this is non-empty.
     */
    String nextCursor = "";
    /**
     * Each FetchAppointmentsTask run appends its start and end time here.
     */
    ArrayList<Long> dateRange = new ArrayList();
    ListView listView;
    Dialog progressDialog;
    FirebaseRemoteConfig localizer;
    boolean changed = false;
    /**
     * Set after the first network fetch finishes; until then onResume does not reload.
     */
    boolean loaded;

    public CustomerApptActivity() {
        firstLoad = true;
    }

    static void showAppointments(CustomerApptActivity customerApptActivity) {

        if (customerApptActivity.adapter == null) {
            customerApptActivity.adapter = new CustomEventAdapter(customerApptActivity, customerApptActivity.appointments, "customer");
            customerApptActivity.listView.setAdapter(customerApptActivity.adapter);
            try {
                // Scrolls once, to the first appointment that starts at or before now (the last
                // one when all are later). For example, with [future, future, past] the loop stops
                // at i = 2 and the selection is 2.
                if (customerApptActivity.firstLoad) {
                    int i;
                    Long now = Long.valueOf(new Date().getTime());
                    Iterator it = customerApptActivity.appointments.iterator();
                    // stop at the first appointment that starts now or earlier
                    for (i = 0; it.hasNext(); i++) {
                        if (new Date(((CustomEventJDO) it.next()).getStartDateTime()).getTime() <= now) {
                            break;
                        }
                    }
                    // The clamp keeps the index valid. An empty list gives max(-1, 0) = 0, and
                    // when the loop runs off the end, i equals the size and is lowered to size -
                    // 1.
                    customerApptActivity.listView.setSelection(
                            Math.min(i, Math.max(customerApptActivity.appointments.size() - 1, 0)));
                    customerApptActivity.firstLoad = false;
                    return;
                }
                return;
            } catch (Exception e) {
                return;
            }
        }
        // The adapter already exists, so the refilled shared list only needs a refresh.
        customerApptActivity.adapter.notifyDataSetChanged();
    }

    /**
     * changed becomes true on any resume after the first
     * load.
     */
    private void finishWithResult() {
        // The caller gets RESULT_OK only if the list was reloaded on a later resume, and
        // RESULT_CANCELED otherwise.
        if (changed) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }

        new DialogHelper().closeActivity(this);
    }

    protected final void onCreate(Bundle bundle) {
        final CustomEventJDO loaderItem;
        super.onCreate(bundle);
        setContentView(R.layout.activity_apptlistfortab);
        activity = this;
        backLayout = (LinearLayout) findViewById(R.id.customerBackBttn);
        addButtonLayout = (LinearLayout) findViewById(R.id.addApptBtn);
        listView = (ListView) findViewById(R.id.listview);
        noAppointmentsText = (TextView) findViewById(R.id.noappointmentstv);
        titleText = (TextView) findViewById(R.id.customerName);
        addText = (TextView) findViewById(R.id.addApptText);
        customer = getIntent().getSerializableExtra("clientDetail") != null ? (ContactJDO) getIntent().getSerializableExtra("clientDetail") : null;
        if (customer != null) {
            // All repository and API queries for this screen use this key.
            customerKey = customer.getKey();
        }
        appointments = new ArrayList();
        localizer = RemoteConfigHolder.mFirebaseRemoteConfig;
        new AppointmentRepository(activity);
        // Footer placeholder shown while another page loads. The contains check in the scroll
        // listener keeps it from being added twice.
        loaderItem = new CustomEventJDO();
        loaderItem.setLoaderinFooter(true);
        loaderItem.setId("12345");
        addText.setText(localizer.getString("appointment_text"));
        // The title is built from the first name, "'s " and the lowercased localized appointments
        // text, then capitalized.
        titleText.setText(NameFormatter.capitalize(NameFormatter.capitalize(customer.getFirstName() + "'s " + localizer.getString("appointments_text").toLowerCase())));
        noAppointmentsText.setText(localizer.getString("no_appointments"));
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                goBack(CustomerApptActivity.this);
            }
        });
        addButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new OpenAppointmentTask().execute(new Void[0]);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public final void onScrollStateChanged(AbsListView absListView, int i) {
                // Only a scroll state change that leaves the last row of the list visible can
                // trigger loading more.
                if (listView.getLastVisiblePosition() == appointments.size() - 1) {
                    AsyncTask.Status status = AsyncTask.Status.RUNNING;
                    if (!nextCursor.equalsIgnoreCase("") && !appointments.contains(loaderItem)) {
                        appointments.add(loaderItem);
                        showAppointments(CustomerApptActivity.this);
                        // Runs on the thread pool, so it does not wait behind other AsyncTasks on
                        // the default serial executor.
                        new FetchAppointmentsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[0]);
                    }
                }
            }

            public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    // Any exception is swallowed, for example one from an item whose type is null,
                    // so such a tap does nothing.
                    CustomEventJDO customEventJDO = (CustomEventJDO) listView.getAdapter().getItem(i);
                    Intent intent;
                    // Items of type appt open Appointment in edit mode by id. Every other type
                    // opens the session screen with the whole object as an extra.
                    if (customEventJDO.getType().equals("appt")) {
                        String tag = TAG;
                        customEventJDO.toString();
                        intent = new Intent(CustomerApptActivity.this, Appointment.class);
                        intent.putExtra("actionType", "actionTypeCustomer");
                        intent.putExtra("key", customEventJDO.getId());
                        intent.putExtra("editMode", true);
                        startActivity(intent);
                    } else {
                        intent = new Intent(activity, CreateSessionAppointmentActivity.class);
                        intent.putExtra("key", customEventJDO.getId());
                        intent.putExtra("appointmentinfo", customEventJDO);
                        startActivity(intent);
                    }
                    overridePendingTransition(R.anim.bottom_up, R.anim.up_bottom_down);
                } catch (Exception e) {
                }
            }
        });
        // The add button is shown only for contacts whose status equals Active, ignoring case.
        if (customer.getStatus().equalsIgnoreCase("Active")) {
            addButtonLayout.setVisibility(View.VISIBLE);
        } else {
            addButtonLayout.setVisibility(View.GONE);
        }
        new FetchAppointmentsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[0]);
    }

    protected final void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog from outliving its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Back goes through finishWithResult so that the activity result
     * is always set.
     */
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Every key other than back keeps the default handling.
        if (i != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i, keyEvent);
        }
        finishWithResult();
        // Returning true consumes back, so the activity closes only through finishWithResult.
        return true;
    }

    static void goBack(CustomerApptActivity customerApptActivity) {
        customerApptActivity.finishWithResult();
    }

    protected final void onResume() {
        super.onResume();
        // Before the first fetch completes, resumes do nothing, so only a resume after that
        // reloads the list and marks it changed.
        if (loaded) {
            new LoadLocalAppointmentsTask().execute(new Void[0]);
            changed = true;
        }
    }

    /**
     * Runs on the default serial executor and refreshes the UI from the local store, not from the
     * network response.
     */
    final class LoadLocalAppointmentsTask extends AsyncTask<Void, Object, Object> {

        LoadLocalAppointmentsTask() {
        }

        protected final Object doInBackground(Void[] voidArr) {
            AppointmentRepository appointmentStore = new AppointmentRepository(activity);
            fetchedAppointments = (ArrayList) appointmentStore.getByCustomer(customerKey);
            return null;
        }

        protected final void onPostExecute(Object obj) {
            super.onPostExecute((Void)obj);
            // The list is cleared and refilled instead of replaced, which keeps the adapter's
            // reference valid.
            appointments.clear();
            appointments.addAll(fetchedAppointments);
            // The empty message is visible only when the customer has no stored appointments.
            if (appointments.size() == 0) {
                noAppointmentsText.setVisibility(View.VISIBLE);
            } else {
                String tag = TAG;
                appointments.size();
                noAppointmentsText.setVisibility(View.GONE);
            }
            showAppointments(CustomerApptActivity.this);
        }
    }


    /**
     * Each instance starts with an empty cursor and hasMore true, so every run pages again from
     * the first page.
     */
    public final class FetchAppointmentsTask extends AsyncTask<ArrayList<Long>, Object, Object> {
        long endTime;
        boolean hasMore;
        String cursor;
        String response;
        long startTime;
        ApiRequest request;

        public FetchAppointmentsTask() {
            hasMore = true;
            cursor = "";
            response = null;
            request = new ApiRequest();
        }

        protected final void onPostExecute(Object obj) {
            final Long l = (Long) obj;
            // After the pages are stored, the list is reloaded from the local repository, unless
            // the activity is finishing.
            if (!isFinishing()) {
                loaded = true;
                try {
                    new LoadLocalAppointmentsTask().execute(new Void[0]);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        }

        protected final void onPreExecute() {
            super.onPreExecute();
            // Only the first load shows a blocking progress dialog; later fetches rely on the
            // footer loader row.
            if (firstLoad) {
                progressDialog = new DialogHelper().showProgress(localizer.getString("fetching_appointments"), activity);
            }
        }

        protected final Object doInBackground(ArrayList<Long>[] arrayLists) {
            HashMap map;
            try {
                if (!"".equals(customerKey)) {
                    startTime = new Date().getTime();
                    Calendar instance = Calendar.getInstance();
                    instance.setTimeInMillis(startTime);
                    // endTime is two months after startTime, e.g. 15
                    // January gives 15 March.
                    instance.add(Calendar.MONTH, 2);
                    // Computed only here; the request parameters below carry no date range.
                    endTime = instance.getTimeInMillis();
                    new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(startTime);
                    new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(Long.valueOf(endTime));
                    dateRange.add(Long.valueOf(startTime));
                    dateRange.add(Long.valueOf(endTime));
                    ObjectMapper objectMapper = new ObjectMapper();
                    HashMap hashMap = new HashMap();
                    // page through the results until no cursor is returned
                    while (hasMore) {
                        // The map is rebuilt for each page. The cursor is sent only after the
                        // first page; for example, a response whose data.cursor is abc makes the
                        // next request carry cursor abc.
                        hashMap.clear();
                        hashMap.put("limit", 50);
                        hashMap.put("status", "confirmed");
                        hashMap.put("sortOrder", "DESC");
                        hashMap.put("consumerIds", new String[]{customerKey});
                        if (!cursor.equals("")) {
                            hashMap.put("cursor", cursor);
                        }
                        // The query map is serialized to JSON, URI-encoded, and sent as the q
                        // parameter of a GET request.
                        request.setUrl(JobIds.appointmentsUrl + "?q=" + Uri.encode(new NetworkUtils().toJson(hashMap)));
                        request.setRequestType(HttpMethod.GET.name());
                        try {
                            new ApiClient(activity).execute(request);
                            response = request.getResponse();
                            String tag = TAG;
                            request.toString();
                        } catch (Exception e) {
                            response = null;
                        }
                        if (response == null || response.equalsIgnoreCase("")) {
                            hasMore = false;
                        } else {
                            String tag = TAG;
                            // Each page is stored before its cursor is parsed, so pages already
                            // fetched stay saved even if a later step fails.
                            new AppointmentRepository(activity).saveAppointments(response);
                            map = (HashMap) objectMapper.readValue(response, HashMap.class).get("data");
                            // Paging continues only while data holds a non-null cursor. If data
                            // itself is missing, map is null and the outer catch ends the fetch.
                            if (map.containsKey("cursor") && map.get("cursor") != null) {
                                hasMore = true;
                                cursor = map.get("cursor").toString();
                            } else {
                                hasMore = false;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            return startTime;
        }
    }


    /**
     * Opens the new-appointment screen for this customer after looking up the contact in the
     * background.
     */
    public final class OpenAppointmentTask extends AsyncTask<Void, Object, Object> {

        ContactJDO contact;

        protected final Object doInBackground(Void[] voidArr) {
            try {
                // A failed lookup leaves contact null; the screen still opens, because the intent
                // carries only the customer key.
                contact = ContactRepository.getInstance(activity).getContact(customerKey);
            } catch (Exception e) {
            }
            return contact;
        }

        protected final void onPostExecute(Object obj) {
            super.onPostExecute((ContactJDO) obj);
            Intent intent = new Intent(activity, Appointment.class);
            intent.putExtra("actionType", "actionTypeCustomer");
            intent.putExtra("customerKey", customerKey);
            intent.putExtra("cameFrom", "Customer");
            startActivity(intent);
            overridePendingTransition(2130772050, 2130772005);
        }
    }
}
