/*
 * Shows the sessions of one service, picked by the "classKey" intent extra, and keeps them in step
 * with the server. LoadSessionsTask reads events from local storage into the shared sessions list
 * and scrolls near the current time. If the first local read comes back empty, RefreshSessionsTask
 * pages through the appointments API by cursor, saves each page locally, syncs its ids, and then
 * starts another local load. A local broadcast and an OK activity result also trigger a local
 * reload, so the list always shows what the repository holds rather than the raw server response.
 */
package com.obmelin.setmore.customevent.session.ui;

import data.AppointmentRepository;

import network.ApiRequest;
import com.synorix.api.http.HttpMethod;

import util.AppointmentApiClient;
import api.EventSyncClient;
import utils.JobIds;
import util.NetworkUtils;

import config.RemoteConfigHolder;

import format.NameFormatter;

import util.BroadcastHelper;

import base.BaseActivity;

import adapters.EventListAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.braledor.library.jdo.CustomEventJDO;

import dialogs.DialogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionActivity extends BaseActivity {
    /**
     * Given 0 in the static initializer below.
     */
    public static final int defaultIndex;
    SessionActivity activity;
    ListView sessionList;
    TextView emptyText, addSessionText, titleText;
    AppCompatImageView backButton;
    EventListAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Result of the last repository read. It is written in doInBackground and read in
     * onPostExecute, and is null until a read succeeds; a null value makes size() throw inside the
     * try, so nothing is shown.
     */
    ArrayList fetchedSessions;
    String tag = this.getClass().getName();
    com.google.firebase.remoteconfig.FirebaseRemoteConfig strings;

    /**
     * Backing list handed to the adapter. Its contents are replaced in place with clear and
     * addAll, so the same adapter sees new data after notifyDataSetChanged.
     */
    ArrayList sessions = new ArrayList<>();
    /**
     * Used when no "classKey" extra is given. RefreshSessionsTask skips the server only for an
     * empty key, so the default is sent as a service id like any other.
     */
    String serviceKey = "all";
    String className = "";
    /**
     * Lets an empty local result start one server refresh; every later empty result shows the
     * empty text instead.
     */
    Boolean firstLoad = true;


    /**
     * Any "com.braledor.AppointmentContentRefresh" local broadcast reloads the list from local
     * storage.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new LoadSessionsTask().execute();
        }
    };

    static {
        defaultIndex = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);
        activity = this;
        // Set up front so the caller gets RESULT_OK however this screen ends; onStop sets it
        // again.
        setResult(RESULT_OK);

        backButton = findViewById(R.id.backButton);
        sessionList = findViewById(R.id.session_list);
        addSessionText = findViewById(R.id.session_text);
        emptyText = findViewById(R.id.emptyText);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        titleText = findViewById(R.id.title_text);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        strings = RemoteConfigHolder.mFirebaseRemoteConfig;
        sessionList.setFastScrollEnabled(true);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorPrimary));

        if (getIntent().hasExtra("classKey"))
            serviceKey = getIntent().getStringExtra("classKey");
        if (getIntent().hasExtra("className")) {
            className = getIntent().getStringExtra("className");
        }
        if (getIntent().hasExtra("classKey")) {
            serviceKey = getIntent().getStringExtra("classKey");
        }

        addSessionText.setText(strings.getString("session_text"));
        // For className "Yoga" the text passed to the formatter is "Yoga's " followed by the
        // remote "sessions" string.
        titleText.setText(NameFormatter.format(className + "'s " + strings.getString("sessions")));
        emptyText.setText(strings.getString("no_sessions"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                new DialogHelper().applyExitTransition(activity);
            }
        });

        addSessionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the create screen for a new session under this service; "fromClassView"
                // tells that screen where it was started from.
                Intent intent = new Intent(SessionActivity.this.activity, CreateSessionAppointmentActivity.class);
                intent.putExtra("classKey", serviceKey);
                intent.putExtra("fromClassView", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_start, R.anim.slide_right_to_left_end);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new RefreshSessionsTask().execute();
            }
        });

        sessionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView a, View view, int position, long id) {
                // position indexes sessions, the same list the adapter shows. The event id is sent
                // under both "key" and "appointmentinfo".
                Intent intent = new Intent(SessionActivity.this.activity, CreateSessionAppointmentActivity.class);
                intent.putExtra("key", ((CustomEventJDO) sessions.get(position)).getId());
                intent.putExtra("appointmentinfo", ((CustomEventJDO) sessions.get(position)).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_top_to_bottom_start, R.anim.slide_top_to_bottom_end);
            }
        });

        // First fill comes from local storage; the server is contacted only if this returns
        // nothing.
        new LoadSessionsTask().execute();

        // The receiver stays registered until onDestroy unregisters it.
        BroadcastHelper.registerReceiver("com.braledor.AppointmentContentRefresh", LocalBroadcastManager.getInstance(activity), refreshReceiver);
    }

    private final class LoadSessionsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any failure here is swallowed, leaving fetchedSessions as it was (null or the
                // previous result).
                fetchedSessions = (ArrayList) new AppointmentRepository(activity).getEventsByServiceKey(serviceKey);
                String TAG = tag;
                fetchedSessions.size();

            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                int index = 0;
                // Only a non-empty result replaces the list; an empty one leaves the old sessions
                // in place.
                if (fetchedSessions.size() > 0) {
                    sessions.clear();
                    sessions.addAll(fetchedSessions);
                    updateViews();
                    if (sessions.size() > 0) {
                        Date today = new Date();
                        // Sessions are sorted newest first; find the first one that has already started
                        for (int i = 0; i < sessions.size(); i++) {
                            if (((CustomEventJDO) sessions.get(i)).getStartTime() <= today.getTime()) {
                                index = i;
                                break;
                            }
                        }
                        // Steps back one row so the row above the first started session is
                        // selected. For starts [in 2 days, tomorrow, yesterday] the loop stops at
                        // 2 and the selection is 1, tomorrow's session. If none has started, or
                        // the first row has, the selection stays 0.
                        if (index != 0) {
                            index = index - 1;
                        }
                        sessionList.setSelection(index);
                    }

                } else {
                    // The isRefreshing check keeps a pull-to-refresh that is already running from
                    // being doubled by this automatic refresh.
                    if (firstLoad) {
                        firstLoad = false;
                        if (!swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(true);
                            new RefreshSessionsTask().execute();
                        }
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        sessionList.setVisibility(View.GONE);
                        swipeRefresh.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Creates the adapter over sessions on the first call only; later calls just notify it. Then
     * shows either the list or the empty text, depending on whether sessions holds anything.
     */
    public void updateViews() {
        if (adapter == null) {
            adapter = new EventListAdapter
                    (activity, sessions, "session");
            sessionList.setAdapter(adapter);
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (sessions.size() > 0) {
            emptyText.setVisibility(View.GONE);
            sessionList.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            sessionList.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (resultCode == RESULT_OK) {
                // Clearing the adapter makes updateViews build and set a new one on the next load.
                adapter = null;
                new LoadSessionsTask().execute();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Pages through confirmed SESSION events for serviceKey on the server. Each refresh uses a new
     * instance, so cursor starts empty and hasMorePages starts true; failed records whether
     * onPostExecute should show an error.
     */
    public final class RefreshSessionsTask extends AsyncTask<Void, String, Void> {
        boolean hasMorePages = true;

        String responseBody = null;
        ApiRequest request = new ApiRequest();


        String cursor = "";
        boolean failed = false;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // With an empty key no request is made, but onPostExecute still reloads from local
                // storage.
                if (!"".equals(serviceKey)) {
                    ObjectMapper mapper = new ObjectMapper();
                    HashMap appointmentFilterParams = new HashMap<String, Object>();
                    // Fetch all pages, following the cursor returned by the server
                    while (hasMorePages) {
                        // The map is rebuilt for every page, so only the cursor differs between
                        // requests; each page asks for at most 50 events, newest first.
                        appointmentFilterParams.clear();
                        appointmentFilterParams.put("limit", 50);
                        appointmentFilterParams.put("serviceIds", new String[]{serviceKey});
                        appointmentFilterParams.put("status", "confirmed");
                        appointmentFilterParams.put("sortOrder", "DESC");
                        appointmentFilterParams.put("type", "SESSION");
                        appointmentFilterParams.put("isParent", false);
                        if (!cursor.equals("")) {
                            appointmentFilterParams.put("cursor", cursor);
                        }
                        // The whole filter map is sent as URL-encoded JSON in the single "q" query
                        // parameter.
                        String requestParams = JobIds.appointmentsUrl + "?q=" + Uri.encode(new NetworkUtils().toJson(appointmentFilterParams));
                        request.setUrl(requestParams);
                        request.setRequestType(HttpMethod.GET.name());
                        // The response is read back from the same request object once execute
                        // returns.
                        new AppointmentApiClient(activity).execute(request);
                        responseBody = request.getResponse();
                        String requestTag = tag;
                        request.toString();
                        if (responseBody != null && !responseBody.equalsIgnoreCase("")) {

                            String eventTag = tag;
                            // findValues searches the whole tree and the first "events" field
                            // found is used. If there is none, get(0) throws and the catch below
                            // ends paging as a failure.
                            List<CustomEventJDO> customEventList = mapper.readValue(
                                    mapper.readValue(responseBody, JsonNode.class).findValues("events")
                                            .get(0).toString(), new TypeReference<List<CustomEventJDO>>() {
                                    });

                            final ArrayList<String> eventIds = new ArrayList<String>();
                            // Each page is saved before it is synced, so earlier pages stay stored
                            // even if a later page fails.
                            new AppointmentRepository(activity).saveEvents(customEventList);

                            for (CustomEventJDO jdo : customEventList) {
                                eventIds.add(jdo.getId());
                            }

                            // Only this page's ids are synced, and only when the page had events.
                            if (eventIds.size() > 0) {
                                new EventSyncClient(activity).syncEvents(eventIds);
                            }


                            // The body is parsed a second time as a plain map to reach "data". If
                            // "data" is absent, data is null and containsKey throws, which the
                            // catch below turns into a failure.
                            Map<String, Object> pagination = mapper.readValue(responseBody, HashMap.class);
                            Map<String, Object> data = (Map<String, Object>) pagination.get("data");
                            // A non-null "cursor" in "data" fetches the next page with it; a
                            // missing or null cursor ends paging.
                            if (data.containsKey("cursor") && data.get("cursor") != null) {
                                hasMorePages = true;
                                cursor = data.get("cursor").toString();
                            } else {
                                hasMorePages = false;
                                cursor = "";
                            }

                        } else {
                            // An empty or null response body, a failed request, also ends paging.
                            hasMorePages = false;
                            failed = true;
                        }
                    }

                }
            } catch (Exception e) {
                // Any exception leaves the loop at once; pages saved before it stay stored.
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Skipped once the activity is finishing. Otherwise it stops the spinner, reports a
            // failure if one happened, and always reloads from local storage so any saved pages
            // appear.
            if (!isFinishing()) {
                try {
                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);
                    if (failed)
                        new DialogHelper().showMessage(strings.getString("something_went_wrong"), "failure", activity, "");
                    new LoadSessionsTask().execute();


                } catch (Exception ignored) {
                }
            }
        }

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

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the receiver cannot start a load on a destroyed
        // screen.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the back button: finish with the exit transition, and
        // consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            new DialogHelper().applyExitTransition(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
