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
}
