package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.util.AppointmentUtility;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import data.FetchHistoryStore;

/**
 * The background services' appointment calls: a date range's appointments into the local
 * appointment table, and whether a week was already brought in.
 */
public class AppointmentApiClient extends api.ApiClient {

    private final Context context;

    public AppointmentApiClient(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Fetches the appointments from start to end (both "MMM dd yyyy") and stores them, as the
     * calendar screen does: "all_staff" asks for the whole company, a staff key for that staff
     * member, "" for the signed-in login (a staff login's own appointments, else the company's).
     */
    public void fetchAppointments(String start, String end, String staffKey) throws Exception {
        SharedPreferences preferences = GlobalVariables.getSharedPreference(context);
        String companyKey = preferences.getString(GlobalVariables.SM_COMPANY_KEY, "");
        if (companyKey.isEmpty())
            return;
        if (staffKey.isEmpty() && preferences.getBoolean(GlobalVariables.SM_STAFF_LOGIN, false))
            staffKey = preferences.getString(GlobalVariables.SM_STAFF_LOGIN_KEY, companyKey);

        // The times go out as the local wall-clock time read as GMT, as the calendar screen sends them.
        Calendar now = Calendar.getInstance();
        long offset = now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET);
        SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);

        HashMap<String, Object> values = new HashMap<String, Object>();
        if (staffKey.isEmpty() || staffKey.equalsIgnoreCase("all_staff"))
            values.put("companyKey", companyKey);
        else
            values.put("staffKey", staffKey);
        values.put("startTime", format.parse(start).getTime() + offset);
        values.put("endTime", format.parse(end).getTime() + offset);

        String reply = CustomHttpClient.executeHttpPost(GlobalVariables.fetchAppointmentBetweenDateRangeURL(context),
                "data=" + new ObjectMapper().writeValueAsString(values), CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
        new AppointmentUtility().insertAppointment(reply, context, false);
    }

    /**
     * Whether the week of the date ("WEEK_OF_YEAR-YEAR") is already stored. The fetch always
     * brings in every staff member's appointments, so a week fetched for anyone counts.
     */
    public boolean isWeekFetched(Calendar calendar) {
        return new FetchHistoryStore(context).isWeekFetched(FetchHistoryStore.weekInfo(calendar));
    }

    // The reminder alarm brings in the events it reminds of; the attendee picker saves a
    // session's attendees.

    /** Fetches the events with these keys from the events list and stores them. */
    public void fetchAppointments(java.util.List<String> keys) throws Exception {
        if (keys == null || keys.isEmpty())
            return;
        HashMap<String, Object> filter = new HashMap<String, Object>();
        filter.put("eventIds", keys);
        network.ApiRequest request = new network.ApiRequest();
        request.setUrl(utils.JobIds.appointmentsUrl + "?q=" + android.net.Uri.encode(new ObjectMapper().writeValueAsString(filter)));
        request.setRequestType("GET");
        String reply = execute(request).getResponse();
        if (reply == null || reply.isEmpty())
            return;
        com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper()
                .configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        java.util.List<com.fasterxml.jackson.databind.JsonNode> found = mapper.readTree(reply).findValues("events");
        if (found.isEmpty())
            return;
        java.util.List<com.braledor.library.jdo.CustomEventJDO> events = mapper.readValue(found.get(0).toString(),
                new com.fasterxml.jackson.core.type.TypeReference<java.util.List<com.braledor.library.jdo.CustomEventJDO>>() {
                });
        new data.AppointmentRepository(context).saveEvents(events);
    }

    /** Sends the session's attendee changes (the body's "assign" and "unassign" keys); the reply is in the returned request. */
    public network.ApiRequest updateAttendees(String body, String appointmentKey) throws java.io.IOException {
        network.ApiRequest request = new network.ApiRequest();
        request.setUrl(GlobalVariables.SETMORE_API + "/api/legacy/events/" + appointmentKey + "/attendees");
        request.setRequestType("PUT");
        request.setBody(body);
        return execute(request);
    }
}
