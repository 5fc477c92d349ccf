/*
 * Shows the sessions of one class, read from a local SessionStore, and fills that store from the
 * paged search API when needed. LoadSessionsTask reads the store off the main thread into
 * fetchedSessions, then copies the result into the sessions list that backs the adapter and
 * scrolls toward the current time. When the very first read is empty, it starts FetchSessionsTask,
 * which pages the API with a cursor, saves each page to the store and then runs LoadSessionsTask
 * again, so the list only ever shows what the store holds. Swipe-to-refresh, a local broadcast and
 * an OK result from a child screen all lead back into this same load path.
 */
package com.obmelin.setmore.CustomEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obmelin.setmore.CustomEvent.session.CreateSessionAppointmentActivity;
import com.obmelin.setmore.R;
import com.obmelin.setmore.helper.FirebaseRemoteConfigHelper;
import dialogs.DialogHelper;
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.CustomEventJDO;
import com.braledor.library.util.ApiClient;
import com.braledor.library.util.AppConstants;
import com.braledor.library.util.AppointmentNotifier;
import com.braledor.library.util.ParamSerializer;
import app.data.core.db.SessionStore;
import app.data.core.net.BookingResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SessionActivity extends AppCompatActivity {
    String logTag = SessionActivity.class.getName();
    Context context;
    AppCompatImageView closeButton;
    ListView sessionList;
    CustomerAppointmentAdapter adapter;
    LatoRegularMediumTextview addSessionText,headerText;
    LatoRegularMediumTextview placeholderText;
    /**
     * Backs the adapter; LoadSessionsTask refills this same list with clear and addAll, and
     * updateSessionList only notifies an existing adapter, so the field must not be reassigned.
     */
    List<CustomEventJDO> sessions = new ArrayList<CustomEventJDO>();
    /**
     * Written by LoadSessionsTask on its background thread and read in its onPostExecute; it keeps
     * the previous result if a store read throws.
     */
    List<CustomEventJDO> fetchedSessions;
    /**
     * Defaults to "all" when the launching intent has no classKey extra; FetchSessionsTask sends
     * this value as the single service id.
     */
    String classKey = "all";
    String className = "";
    /**
     * Created by LoadSessionsTask and reused by FetchSessionsTask to save pages, so a load must
     * run before any fetch; onCreate starts one first.
     */
    SessionStore sessionStore;
    SwipeRefreshLayout refreshLayout;
    /**
     * Lets an empty store trigger a network fetch only once per activity instance; the fetch ends
     * by reloading, and without this flag an empty result would start another fetch each time.
     */
    Boolean firstLoad = true;
    FirebaseRemoteConfig remoteConfig;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dropping the adapter makes updateSessionList build a new one and set it on the list view
        // after the reload; this only happens if the store returns at least one session, since
        // updateSessionList is not called otherwise.
        if (resultCode == RESULT_OK) {
            try {
                adapter = null;
                new LoadSessionsTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);
        context = this;
        // The caller receives RESULT_OK however this screen is closed; onStop sets it again.
        setResult(RESULT_OK);
        closeButton = (AppCompatImageView) findViewById(R.id.close);
        sessionList = (ListView) findViewById(R.id.classappointment_listView);
        addSessionText = (LatoRegularMediumTextview) findViewById(R.id.add_Newsession);
        placeholderText = (LatoRegularMediumTextview) findViewById(R.id.contentplaceholder);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        headerText = (LatoRegularMediumTextview) findViewById(R.id.latoBoldTextview3);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        remoteConfig = FirebaseRemoteConfigHelper.remoteConfig;

        sessionList.setFastScrollEnabled(true);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.app_default_green));

        if (getIntent().hasExtra("classKey")) {
            classKey = getIntent().getStringExtra("classKey");
        }
        if (getIntent().hasExtra("className")) {
            className = getIntent().getStringExtra("className");
        }
        getIntent().getStringExtra("classKey");

        addSessionText.setText(remoteConfig.getString("session_text", "configns:firebase"));
        // With className "Yoga" the header reads "Yoga's " followed by the configured sessions
        // text; without the extra it starts with "'s ".
        headerText.setConvertedText(className + "'s "+ remoteConfig.getString("sessions", "configns:firebase"));

        placeholderText.setText(remoteConfig.getString("no_sessions", "configns:firebase"));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                closeActivity(SessionActivity.this);
            }
        });

        addSessionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CreateSessionAppointmentActivity.class);
                intent.putExtra("classKey", classKey);
                intent.putExtra("fromClassView", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
            }
        });

        // A manual refresh goes to the network; the fetch's onPostExecute then reloads the list
        // from the store.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new FetchSessionsTask().execute();
            }
        });

        sessionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, CreateSessionAppointmentActivity.class);
                // Position i indexes the sessions field, the same list handed to the adapter; the
                // session id is sent under both extra names.
                intent.putExtra("key", sessions.get(i).getId());
                intent.putExtra("appointmentinfo", sessions.get(i).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        // The first display comes from the store only; the network is reached from here only when
        // that read is empty.
        new LoadSessionsTask().execute();

        // Each broadcast rereads the store without calling the API; onDestroy unregisters this
        // receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(
                refreshReceiver,
                new IntentFilter("com.braledor.AppointmentContentRefresh")
        );
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            new LoadSessionsTask().execute();
        }
    };

    @Override
    public void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true after finishing stops the default back handling, so only the custom exit
        // transition runs, in the same order closeActivity uses for the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            new DialogHelper().applyExitTransition(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        setResult(RESULT_OK);
    }


    public void updateSessionList() {
        // The first call creates the adapter over the sessions field; later calls only notify it
        // of the in-place change.
        if (adapter == null) {
            adapter = new CustomerAppointmentAdapter(context, R.layout.customer_appointment_row, sessions, "session");
            sessionList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // With no sessions the swipe container is hidden too, so pull-to-refresh is not available
        // from the empty state.
        if (sessions.size() > 0) {
            placeholderText.setVisibility(View.GONE);
            sessionList.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            placeholderText.setVisibility(View.VISIBLE);
            sessionList.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private class LoadSessionsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                sessionStore = new SessionStore(context);
                fetchedSessions = sessionStore.fetchSessions(classKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Only a non-empty read replaces the displayed list; an empty read keeps the old
                // rows in sessions and either starts the one-time fetch or hides the list behind
                // the placeholder.
                if (fetchedSessions.size() > 0) {
                    sessions.clear();
                    sessions.addAll(fetchedSessions);
                    updateSessionList();

                    // Scroll down to today or upcoming appointments
                    if (sessions.size() > 0) {
                        // With start times ahead, ahead, past, past, the loop stops at i = 2 and
                        // the selection becomes 1; if no session has started, or the first one
                        // already has, index stays 0.
                        int index = 0;
                        Date date = new Date();
                        for (int i = 0; i < sessions.size(); i++) {
                            CustomEventJDO appointment = sessions.get(i);
                            if (appointment.getStartTime() <= date.getTime()) {
                                index = i;
                                break;
                            }
                        }
                        // Select the entry just before the first one that has already started
                        index = index != 0 ? index - 1 : index;
                        sessionList.setSelection(index);
                    }
                } else {
                    if (firstLoad) {
                        firstLoad = false;
                        // Skipped while a swipe refresh is already fetching, so two fetches do not
                        // run at once; the spinner is shown for the automatic fetch.
                        if (!refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(true);
                            new FetchSessionsTask().execute();
                        }
                    } else {
                        placeholderText.setVisibility(View.VISIBLE);
                        sessionList.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Errors here are only printed; the list and placeholder keep their current state.
                e.printStackTrace();
            }
        }
    }

    ;

    public class FetchSessionsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Paging state lives in each task: cursor is empty before the first page, hasMore drives
         * the loop and failed decides the error dialog; one request object is reused for every
         * page.
         */
        String cursor = "", response = null;
        boolean hasMore = true, failed = false;
        BookingResponse request = new BookingResponse();

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // With an empty class key no request is made and failed stays false, so
                // onPostExecute just reloads from the store.
                if (!"".equals(classKey)) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    HashMap<String, Object> params = new HashMap<>();
                    // Page through the results while the server returns a cursor
                    while (hasMore) {
                        // Parameters are rebuilt for every page; the cursor is added only once the
                        // server has returned one, so the first request carries none.
                        params.clear();
                        params.put("limit", 50);
                        params.put("serviceIds", new String[]{classKey});
                        params.put("status", "confirmed");
                        params.put("sortOrder", "DESC");
                        params.put("type", "SESSION");
                        params.put("isParent", false);
                        if (!cursor.equals("")) {
                            params.put("cursor", cursor);
                        }
                        // The serialized parameter map travels as a single URL-encoded q value on
                        // the search endpoint.
                        String url = AppConstants.searchUrl + "?q=" + Uri.encode(new ParamSerializer().serialize(params));

                        request.setUrl(url);
                        request.setMethod("GET");
                        ApiClient apiClient = new ApiClient(context);
                        apiClient.execute(request);
                        // The response text is read back from the request object after the client
                        // has run it; a null or empty body ends paging as a failure.
                        response = request.getResponse();
                        request.toString();
                        if (response != null && !response.equalsIgnoreCase("")) {
                            JsonNode rootNode = objectMapper.readValue(response, JsonNode.class);
                            List<JsonNode> data = rootNode.findValues("events", null);
                            if (data == null) {
                                data = Collections.emptyList();
                            }
                            // findValues returns an empty list when the response has no "events"
                            // field. get(0) then throws, and the outer catch ends the whole paging
                            // loop as a failure.
                            List<CustomEventJDO> sessions = objectMapper.readValue(data.get(0).toString(),
                                    new TypeReference<List<CustomEventJDO>>() {
                                    });
                            ArrayList<String> eventIdList = new ArrayList<String>();
                            // Each page is saved to the store before the next request, so pages
                            // already saved stay even if a later page fails; this local list
                            // shadows the activity field and does not change the screen.
                            sessionStore.saveSessions(sessions);
                            for (CustomEventJDO event : sessions) {
                                eventIdList.add(event.getId());
                            }
                            // Notifications are scheduled per page, for that page's event ids
                            // only.
                            if (eventIdList.size() > 0) {
                                new AppointmentNotifier(context).scheduleNotifications(eventIdList);
                            }
                            // The body is parsed a second time as a map only to read data.cursor;
                            // a present, non-null cursor requests another page, anything else ends
                            // the loop.
                            HashMap<String, Object> data1 = objectMapper.readValue(response, HashMap.class);
                            HashMap<String, Object> dataNode = (HashMap) data1.get("data");
                            if (dataNode.containsKey("cursor") && dataNode.get("cursor") != null) {
                                hasMore = true;
                                cursor = dataNode.get("cursor").toString();
                            } else {
                                hasMore = false;
                                cursor = "";
                            }
                        } else {
                            hasMore = false;
                            failed = true;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception stops paging and marks the fetch failed, keeping whatever pages
                // were already saved.
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Skipped once the activity is finishing, so no view or dialog is touched on a closing
            // screen.
            if (!isFinishing()) {
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (failed) {
                        new DialogHelper().showMessage(remoteConfig.getString("something_went_wrong", "configns:firebase"), "failure", SessionActivity.this, "");
                    }
                    // The reload runs even after a failure, so any pages saved before the error
                    // are still shown.
                    new LoadSessionsTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    ;

    /**
     * Used by the close button; finishes first, then applies the exit transition, like the back
     * key.
     */
    static void closeActivity(SessionActivity sessionActivity) {
        sessionActivity.finish();
        new DialogHelper().applyExitTransition(sessionActivity);
    }
}
