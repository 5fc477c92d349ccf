package util;

import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.Calendar;
import java.util.Date;

import utils.PreferenceStore;

/**
 * Network and date helpers of the legacy code.
 */
public class NetworkUtils {

    /**
     * The User-Agent of the app's requests: package and version, then the device and Android
     * release.
     */
    public static String getUserAgent(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * Whether both dates fall on the same calendar day in the default time zone.
     */
    public static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Notes the time of the last push that the server sent.
     */
    public static void onPushReceived(Context context) {
        new PreferenceStore(context).put("lastPushTime", System.currentTimeMillis());
    }

    /**
     * Whether the device has a network connection that is up.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The value as JSON, e.g. ["a","b"] for a list; "" when it can't be written. */
    public static String toJson(Object value) {
        try {
            return new ObjectMapper().writeValueAsString(value);
        } catch (Exception e) {
            return "";
        }
    }

    /** The HTML as styled text. */
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
