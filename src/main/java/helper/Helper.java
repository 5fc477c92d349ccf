package helper;

import java.io.IOException;
import java.util.Map;

import util.NetworkUtils;

/**
 * Request and duration-text helpers of the booking-policy screens.
 */
public class Helper {

    public String constructJson(Map<String, ?> fields) throws IOException {
        return new NetworkUtils().constructJson(fields);
    }

    public String formatMinutes(int minutes) {
        return NetworkUtils.formatMinutes(minutes);
    }

    /** A lead time in minutes as text, e.g. 1590 gives "1 day 2 hrs 30 mins". */
    public static String formatLeadTime(long minutes) {
        return NetworkUtils.formatMinutes((int) minutes);
    }

    /** Text with simple HTML markup (e.g. a font colour) as styled text. */
    public static android.text.Spanned fromHtml(String html) {
        return androidx.core.text.HtmlCompat.fromHtml(html, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /** A duration as the time-off editor shows it, e.g. 90 gives "1 h 30 m". */
    public static String formatDuration(int minutes) {
        return minutes / 60 + " h " + minutes % 60 + " m";
    }

    /** Whether both dates fall on the same calendar day in the device's time zone. */
    public static boolean isSameDay(java.util.Date first, java.util.Date second) {
        return NetworkUtils.isSameDay(first, second);
    }

    /** Density-independent pixels as pixels on the context's screen. */
    public static float dpToPx(float dp, android.content.Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static boolean isAppInstalled(android.content.Context context, String packageName) {
        return NetworkUtils.isAppInstalled(context, packageName);
    }
}
