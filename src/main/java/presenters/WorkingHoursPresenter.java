package presenters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import dialogs.DialogHelper;
import views.WorkingHoursView;

/**
 * The working hours screens' work: loads the week of the business ("Company") or of a staff
 * member ("Resource") from the server and saves the edited week back. The server's week is
 * {"weekDayConfig": {"MO": {"hours": [{"start": 480, "end": 1020}]}, "TU": {}, ...}} with
 * minutes after midnight, the form the screens' buildRequestBody writes; an empty day is closed.
 */
public class WorkingHoursPresenter {

    private static final String[] DAY_CODES = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    private final Activity activity;
    private final FirebaseRemoteConfig strings;
    private final WorkingHoursView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;

    public WorkingHoursPresenter(Activity activity, FirebaseRemoteConfig strings, WorkingHoursView view) {
        this.activity = activity;
        this.strings = strings;
        this.view = view;
    }

    /**
     * Fetches the week of the company or staff member with this key and shows it. A week that
     * can't be fetched is shown as the screens' defaults: 8:00 AM to 5:00 PM, Monday to Friday
     * open.
     */
    public void load(String actionType, String key) {
        url = "Company".equals(actionType)
                ? GlobalVariables.updateCompanyBusinessHourURL(activity, key)
                : GlobalVariables.getStaffWorkingHourListURL(activity) + "/" + key;
        view.showLoading(strings.getString("loading"), false);
        new Thread(() -> {
            JSONObject week;
            try {
                week = new JSONObject(CustomHttpClient.executeHttpGet(url)).optJSONObject("weekDayConfig");
            } catch (Exception e) {
                week = null;
            }
            final ArrayList<HashMap<String, Object>> hours = toDays(week);
            main.post(() -> showHours(hours));
        }).start();
    }

    private void showHours(ArrayList<HashMap<String, Object>> hours) {
        view.hideLoading();
        // Fresh hours from the server: nothing is unsaved.
        HashMap<String, Object> saved = new HashMap<>();
        saved.put("hourUnsaved", false);
        view.saveHours(saved);
        view.onHoursLoaded(hours);
        for (int day = 0; day < hours.size(); day++)
            view.setDayOpen(day, (Boolean) hours.get(day).get("open_closed"));
        view.populateHours();
    }

    /** The week as the screens' day maps, Sunday first. */
    static ArrayList<HashMap<String, Object>> toDays(JSONObject week) {
        ArrayList<HashMap<String, Object>> days = new ArrayList<>();
        for (int day = 0; day < DAY_CODES.length; day++) {
            int start = 480, end = 1020;
            boolean open = day >= 1 && day <= 5;
            if (week != null) {
                JSONObject config = week.optJSONObject(DAY_CODES[day]);
                JSONArray ranges = config == null ? null : config.optJSONArray("hours");
                open = ranges != null && ranges.length() > 0;
                if (open) {
                    start = ranges.optJSONObject(0).optInt("start", start);
                    end = ranges.optJSONObject(0).optInt("end", end);
                }
            }
            HashMap<String, Object> hours = new HashMap<>();
            hours.put("starttime", timeText(start));
            hours.put("endtime", timeText(end));
            hours.put("open_closed", open);
            days.add(hours);
        }
        return days;
    }

    /** Minutes after midnight as the screens show them, e.g. 1020 gives "5:00 PM". */
    static String timeText(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(Calendar.MINUTE, minutes % 60);
        return new SimpleDateFormat("h:mm a", Locale.US).format(calendar.getTime());
    }

    /**
     * Sends the shown week to the server. Outside sign-up a week with no unsaved change is not
     * sent (the save button is greyed then); in sign-up it always is, so skip saves the defaults.
     */
    public void save(boolean signup) {
        if (url == null || (!signup && !view.hasUnsavedHours())) return;
        view.collectHours();
        final String body = view.buildRequestBody();
        view.showLoading(strings.getString("saving"), false);
        new Thread(() -> {
            boolean saved;
            try {
                String reply = CustomHttpClient.executeHttpPut(url, body, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                saved = reply != null && !reply.isEmpty() && new JSONObject(reply).optBoolean("response", true);
            } catch (Exception e) {
                saved = false;
            }
            final boolean done = saved;
            main.post(() -> {
                view.hideLoading();
                if (done) {
                    view.onSaveResult();
                } else {
                    new DialogHelper().showMessage(GlobalVariables.UNABLE_TO_SAVE_BUSINESS_TIME, "failure", activity, "");
                }
            });
        }).start();
    }

    /** Keeps whether staff breaks are on (UserSession#isBreakEnabled reads it); then done runs, if given. */
    public void applyBreakSetting(boolean breakEnabled, boolean signup, Runnable done) {
        HashMap<String, Object> setting = new HashMap<>();
        setting.put("breakEnabled", breakEnabled);
        view.saveHours(setting);
        if (done != null) done.run();
    }
}
