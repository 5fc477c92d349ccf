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
        return new FetchHistoryStore(context).isWeekFetched(calendar.get(Calendar.WEEK_OF_YEAR) + "-" + calendar.get(Calendar.YEAR));
    }
}
