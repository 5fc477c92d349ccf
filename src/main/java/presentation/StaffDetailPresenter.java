package presentation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.braledor.library.jdo.BusinessHoursJDO;
import com.braledor.library.jdo.ContactJDO;
import com.braledor.library.jdo.StaffCalendarSyncInfoJDO;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.database.ServiceTable;
import com.obmelin.setmore.ui.StaffDetailAcitivityNew;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ResourceUtilities;

import java.util.HashMap;
import java.util.Map;

import config.RemoteConfigHolder;
import contract.StaffDetailView;
import data.ServiceRepository;
import database.StaffCalendarSyncTable;
import database.StaffDatabase;
import storage.BusinessHoursReader;

/**
 * The staff detail screen's work: the staff member from the local store, the counts of services
 * and the working days, the calendar syncs (kept locally, fetched, connected in the browser,
 * changed and turned off on the server), the booking URL and the staff member's deletion. Results
 * go to the screen's StaffDetailView on the main thread.
 */
public class StaffDetailPresenter {

    private final StaffDetailAcitivityNew activity;
    private final String staffKey;
    private final StaffDetailView view;
    private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public StaffDetailPresenter(StaffDetailAcitivityNew activity, String staffKey, StaffDetailView view) {
        this.activity = activity;
        this.staffKey = staffKey == null ? "" : staffKey;
        this.view = view;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
    }

    /** The stored staff member with the key, or null when none is stored. */
    public ContactJDO findStaff(String key) {
        ContactJDO staff = StaffDatabase.getINSTANCE(activity).getResourceByKey(key);
        return staff == null || staff.getKey() == null || staff.getKey().isEmpty() ? null : staff;
    }

    /** The staff member as stored after an edit. */
    public ContactJDO fetchStaff(String key) {
        return findStaff(key);
    }

    /** Counts the services the staff member gives and all services. */
    public void refreshServices() {
        new AsyncTask<Void, Void, int[]>() {
            @Override
            protected int[] doInBackground(Void... params) {
                ServiceRepository services = new ServiceRepository(activity);
                return new int[]{services.getAssignedServiceKeys(staffKey).size(), services.getServices("all").size()};
            }

            @Override
            protected void onPostExecute(int[] counts) {
                view.showServicesCount(counts[0], counts[1]);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Shows the staff member's working days, as stored. */
    public void refreshWorkingHours() {
        new AsyncTask<Void, Void, BusinessHoursJDO>() {
            @Override
            protected BusinessHoursJDO doInBackground(Void... params) {
                return new BusinessHoursReader(activity).read(staffKey);
            }

            @Override
            protected void onPostExecute(BusinessHoursJDO hours) {
                if (hours != null && hours.getWorkingDays() != null)
                    view.showWeekdays(hours.getWorkingDays());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Opens the server's sign-in for the calendar ("google", "office365", "outlook") in the browser; it returns to the screen's onNewIntent. */
    public void connectCalendar(String syncType) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalVariables.connectStaffCalendarURL(syncType, staffKey))));
    }

    /** The staff member's booking URL as the generate screen kept it; "" when none. */
    public String getStaffBookingUrl(String key) {
        return prefs().getString("staffBookingUrl_" + key, "");
    }

    /** The company's booking page URL that the login kept; "" when none. */
    public String getShareUrl(SharedPreferences preferences) {
        return preferences.getString(GlobalVariables.SHARE_APP_PAGE, "");
    }

    /** Turns the calendar sync off on the server; the reply goes to onSyncResponse. */
    public void disconnectCalendar(final String name) {
        final HashMap<String, Object> body = new HashMap<>();
        body.put("staffKey", staffKey);
        body.put("syncType", name);
        activity.showLoading(RemoteConfigHolder.mFirebaseRemoteConfig.getString("please_wait"));
        new AsyncTask<Void, Void, JsonNode>() {
            @Override
            protected JsonNode doInBackground(Void... params) {
                return post(GlobalVariables.disconnectStaffCalendarURL(), body);
            }

            @Override
            protected void onPostExecute(JsonNode reply) {
                view.hideLoading();
                view.onSyncResponse(reply != null ? reply : mapper.createObjectNode(), name);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Sends the calendar picked for a sync (calendarName, calendarId, syncKey, syncType), then shows the syncs again. */
    public void updateCalendarSync(Map<String, Object> params) {
        final HashMap<String, Object> body = new HashMap<>(params);
        body.put("staffKey", staffKey);
        activity.showLoading(RemoteConfigHolder.mFirebaseRemoteConfig.getString("please_wait"));
        new AsyncTask<Void, Void, JsonNode>() {
            @Override
            protected JsonNode doInBackground(Void... params) {
                return post(GlobalVariables.updateStaffCalendarSyncURL(), body);
            }

            @Override
            protected void onPostExecute(JsonNode reply) {
                view.hideLoading();
                if (reply == null) {
                    view.showMessage(RemoteConfigHolder.mFirebaseRemoteConfig.getString("failed_to_sync_calendar"), "failure", "");
                    return;
                }
                new LoadCalendarSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Deletes the staff member on the server; on success the stored record takes the server's
     * (deleted) one, the services drop the staff member and the screen closes with RESULT_OK.
     */
    public void deleteStaff() {
        activity.showLoading(RemoteConfigHolder.mFirebaseRemoteConfig.getString("please_wait"));
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    HashMap<String, Object> resource = new HashMap<>();
                    resource.put("resourceKey", staffKey);
                    ResourceUtilities resources = new ResourceUtilities();
                    JsonNode reply = mapper.readTree(resources.deleteStaff(resource, activity));
                    if ("Success".equalsIgnoreCase(reply.path("Response").asText().trim())) {
                        resources.insertResourceDetailsToDatabase("[" + reply.findValues("data").get(0).toString() + "]", activity, true);
                        new ServiceTable(activity).removeDeletedResourceInService(staffKey);
                        return null;
                    }
                    return reply.path("Message").asText("");
                } catch (Exception e) {
                    LogCat.errorLog(getClass().getName(), "staff delete failed", e);
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String failure) {
                view.hideLoading();
                if (failure == null) {
                    activity.setResult(StaffDetailAcitivityNew.RESULT_OK);
                    activity.finish();
                } else {
                    view.showMessage(failure.isEmpty() ? RemoteConfigHolder.mFirebaseRemoteConfig.getString("something_went_wrong") : failure, "failure", "");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private JsonNode post(String url, Map<String, Object> body) {
        try {
            return mapper.readTree(CustomHttpClient.executeHttpPost(url, mapper.writeValueAsString(body), CustomHttpClient.HTTP_CONTENTTYPE_JSON));
        } catch (Exception e) {
            LogCat.errorLog(getClass().getName(), "calendar sync request failed: " + url, e);
            return null;
        }
    }

    /** Shows the calendar syncs kept on the device for the staff member. */
    public class LoadStaffTask extends AsyncTask<Void, Void, StaffCalendarSyncInfoJDO> {
        @Override
        protected StaffCalendarSyncInfoJDO doInBackground(Void... params) {
            return new StaffCalendarSyncTable(activity).getStaffCalendarSyncInfo(staffKey);
        }

        @Override
        protected void onPostExecute(StaffCalendarSyncInfoJDO info) {
            if (info != null)
                view.showCalendarSync(info);
        }
    }

    /**
     * Fetches the staff member's calendar syncs (and booking URL, when the reply has one), keeps
     * them, and shows them and the booking URL.
     */
    public class LoadCalendarSyncTask extends AsyncTask<Void, Void, StaffCalendarSyncInfoJDO> {
        @Override
        protected StaffCalendarSyncInfoJDO doInBackground(Void... params) {
            try {
                JsonNode reply = mapper.readTree(CustomHttpClient.executeHttpGet(GlobalVariables.getStaffCalendarSyncURL(staffKey)));
                JsonNode data = reply.has("data") ? reply.get("data") : reply;
                StaffCalendarSyncInfoJDO info = mapper.treeToValue(data, StaffCalendarSyncInfoJDO.class);
                info.setStaffKey(staffKey);
                new StaffCalendarSyncTable(activity).saveSync(info);
                String bookingUrl = data.path("bookingUrl").asText("");
                if (!bookingUrl.isEmpty())
                    prefs().edit().putString("staffBookingUrl_" + staffKey, bookingUrl).apply();
                return info;
            } catch (Exception e) {
                LogCat.errorLog(getClass().getName(), "calendar sync fetch failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(StaffCalendarSyncInfoJDO info) {
            if (info != null)
                view.showCalendarSync(info);
            // Only a kept URL is shown again: an empty one would start this task once more.
            if (!getStaffBookingUrl(staffKey).isEmpty())
                view.refreshBookingUrl();
        }
    }

    /** Run when the browser's calendar sign-in returned with success: the syncs are fetched again. */
    public class SyncResultTask extends LoadCalendarSyncTask {
        public SyncResultTask(Uri result) {
        }
    }
}
