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

    // Whether an app (e.g. Square's point of sale) is installed.
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Members the account screens call.

    /** A message's text with its HTML markup applied. */
    public static CharSequence formatText(String message) {
        return android.text.Html.fromHtml(message, android.text.Html.FROM_HTML_MODE_LEGACY);
    }

    /** The map as a JSON object's text. */
    public String toJson(java.util.Map<String, ?> values) {
        return new org.json.JSONObject(values).toString();
    }

    // ---- Booking-policy screens ----

    /** Whether a connection is up; the booking-policy screens save only then. */
    public static boolean isConnectedToInternet(Context context) {
        return isNetworkAvailable(context);
    }

    /** Minutes as text, e.g. 1590 gives "1 day 2 hrs 30 mins" and 0 gives "0 mins". */
    public static String formatMinutes(int minutes) {
        StringBuilder text = new StringBuilder();
        int days = minutes / 1440, hours = minutes % 1440 / 60, mins = minutes % 60;
        if (days > 0)
            text.append(days).append(days == 1 ? " day" : " days");
        if (hours > 0)
            text.append(text.length() > 0 ? " " : "").append(hours).append(hours == 1 ? " hr" : " hrs");
        if (mins > 0 || text.length() == 0)
            text.append(text.length() > 0 ? " " : "").append(mins).append(mins == 1 ? " min" : " mins");
        return text.toString();
    }

    public static String formatDuration(int minutes) {
        return formatMinutes(minutes);
    }

    /** The fields as one JSON object. */
    public String constructJson(java.util.Map<String, ?> fields) throws java.io.IOException {
        return new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(fields);
    }

    /** A text value as the server takes it inside JSON: URL-encoded. */
    public String encodeValue(String value) throws java.io.UnsupportedEncodingException {
        return java.net.URLEncoder.encode(value, "UTF-8");
    }

    public String toJsonValue(String value) throws java.io.UnsupportedEncodingException {
        return encodeValue(value);
    }

    /** A message's text with its HTML markup (e.g. "<br>") applied. */
    public static CharSequence formatMessage(String message) {
        return formatText(message);
    }

    /** The server's JSON reply as a map of maps and lists; null when it is no JSON object. */
    public java.util.HashMap parseResponse(String response) {
        try {
            return new com.fasterxml.jackson.databind.ObjectMapper().readValue(response, java.util.HashMap.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The user's access scopes as stored ("[A, B]"): the names, comma-separated ("A,B"). */
    public static String parseScope(String scope) {
        return scope == null ? "" : scope.replace("[", "").replace("]", "").replace(" ", "");
    }

    /** The value as JSON, e.g. ["a","b"] for a list; "" when it can't be written. */
    public static String toJson(Object value) {
        try {
            return new ObjectMapper().writeValueAsString(value);
        } catch (Exception e) {
            return "";
        }
    }

    /** The country of the SIM (ISO code, e.g. "us"), or "" without one. */
    public String getCountryCode(Context context) {
        android.telephony.TelephonyManager manager = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null || manager.getSimCountryIso() == null ? "" : manager.getSimCountryIso();
    }

    /** Whether a connection is up. */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** The HTML as styled text. */
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** Density-independent pixels in pixels on this screen. */
    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The device and app, for error reports: "model=..;android=..;app=..". */
    public static String getDeviceDetails(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return "model=" + Build.MANUFACTURER + " " + Build.MODEL + ";android=" + Build.VERSION.RELEASE + ";app=" + version;
    }

    // Whether the device is online (the refund form sends only then).
    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /** A list stored as text, "[a, b]" or "a,b", as its items; "" gives none. */
    public java.util.List<String> parseList(String text) {
        java.util.List<String> items = new java.util.ArrayList<>();
        for (String item : text.replace("[", "").replace("]", "").split(",")) {
            if (!item.trim().isEmpty())
                items.add(item.trim());
        }
        return items;
    }

    // The booking flow passes the minutes as text, e.g. "45" -> "45 mins".
    public String formatDuration(String minutes) {
        return formatMinutes(Integer.parseInt(minutes.trim()));
    }

    // The customer form's text.

    /** The text trimmed, with its runs of white space as one space. */
    public String sanitize(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    /** A full name as {first name, last name}: split at the first space; the last name may be "". */
    public String[] splitName(String name) {
        String clean = sanitize(name);
        int space = clean.indexOf(' ');
        return space < 0 ? new String[]{clean, ""} : new String[]{clean.substring(0, space), clean.substring(space + 1)};
    }

    /** The device's region (ISO alpha-2, upper case): the SIM's country, else the locale's. */
    public String getRegionCode(Context context) {
        String sim = getCountryCode(context);
        return (sim.isEmpty() ? java.util.Locale.getDefault().getCountry() : sim).toUpperCase(java.util.Locale.ROOT);
    }

    /** A stored list's text without its square brackets, e.g. "[A, B]" gives "A, B"; null gives "". */
    public static String removeBrackets(String text) {
        return text == null ? "" : text.replace("[", "").replace("]", "");
    }

    /** A phone number as its digits only, e.g. "(555) 123-4567" gives "5551234567"; null gives "". */
    public static String normalizeNumber(String number) {
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }

    // The background services' week bounds and token check.

    /** Moves the date back to the week's first day (firstDay a Calendar day constant). */
    public static void moveToWeekStart(java.util.Calendar calendar, int firstDay) {
        while (calendar.get(java.util.Calendar.DAY_OF_WEEK) != firstDay)
            calendar.add(java.util.Calendar.DATE, -1);
    }

    /** Moves the date on to the week's last day, the day before firstDay. */
    public static void moveToWeekEnd(java.util.Calendar calendar, int firstDay) {
        int lastDay = firstDay == java.util.Calendar.SUNDAY ? java.util.Calendar.SATURDAY : firstDay - 1;
        while (calendar.get(java.util.Calendar.DAY_OF_WEEK) != lastDay)
            calendar.add(java.util.Calendar.DATE, 1);
    }

    /** The Calendar day constant of an English day name ("Monday"); Monday for an unknown name. */
    public static int getDayOfWeek(String name) {
        String[] names = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name))
                return i + 1;
        }
        return java.util.Calendar.MONDAY;
    }

    /**
     * Makes sure the stored API token can sign the background calls: the legacy token does not
     * expire, so only a missing one fails (TokenResponseException).
     */
    public static void refreshAuthorization(Context context) throws com.synorix.api.exception.TokenResponseException {
        if (com.obmelin.setmore.util.GlobalVariables.getSharedPreference(context)
                .getString(com.obmelin.setmore.util.GlobalVariables.SETMORE_API_TOKEN_KEY, "").isEmpty())
            throw new com.synorix.api.exception.TokenResponseException("No API token is stored");
    }

    /** The first whole number in the text (e.g. "[15]" gives "15"); "" when there is none. */
    public static String parseNumber(String text) {
        java.util.regex.Matcher number = java.util.regex.Pattern.compile("-?\\d+").matcher(text);
        return number.find() ? number.group() : "";
    }

    // The working hours screens' time zone.

    /** A zone's name as shown, its IDs' underscores as spaces, e.g. "America/New_York" gives "America/New York". */
    public static String toDisplayName(String zoneName) {
        return zoneName == null ? "" : zoneName.replace('_', ' ');
    }

    /** The dial code of the device's region (getRegionCode), e.g. "+44"; "" for an unknown region. */
    public String getDefaultCountryCode(Context context) {
        int code = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getCountryCodeForRegion(getRegionCode(context));
        return code == 0 ? "" : "+" + code;
    }

    // The working hours screens' time zone.

    /**
     * The ID under which the local time zone table holds the device's zone, found by ID or by
     * alias; "" when the table has no such zone.
     */
    public String findZoneKey(Context context, String deviceZoneId) {
        for (com.braledor.library.jdo.TimeZoneJDO zone : new dao.TimeZoneDao(context).getTimeZones()) {
            if (deviceZoneId.equals(zone.getTimeZoneID()) || deviceZoneId.equals(zone.getTimeZoneShortNameAlias()))
                return zone.getTimeZoneID();
        }
        return "";
    }

    // The reminder alarm's stored key lists and settings, and its notification pictures.

    /** A JSON array of strings, e.g. ["a","b"], as a list; "" or null gives an empty list. */
    @SuppressWarnings("unchecked")
    public java.util.List<String> toList(String json) throws java.io.IOException {
        if (json == null || json.trim().isEmpty())
            return new java.util.ArrayList<>();
        return new ObjectMapper().readValue(json, java.util.ArrayList.class);
    }

    /** A JSON object as a map; "" or null gives an empty map. */
    @SuppressWarnings("unchecked")
    public java.util.HashMap<String, Object> toMap(String json) throws java.io.IOException {
        if (json == null || json.trim().isEmpty())
            return new java.util.HashMap<>();
        return new ObjectMapper().readValue(json, java.util.HashMap.class);
    }

    /** The picture at the address, or null when it can't be loaded. */
    public android.graphics.Bitmap getBitmap(String url) {
        if (url == null || url.isEmpty())
            return null;
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (java.io.InputStream in = connection.getInputStream()) {
                return android.graphics.BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** An image address as a full https address: "//host/x" gets the scheme; null gives "". */
    public static String resolveImageUrl(String url) {
        if (url == null)
            return "";
        String trimmed = url.trim();
        return trimmed.startsWith("//") ? "https:" + trimmed : trimmed;
    }

    /** Plain text for an HTML line: its markup characters escaped and line breaks as <br>; null gives "". */
    public static String cleanText(String text) {
        return text == null ? "" : android.text.TextUtils.htmlEncode(text).replace("\n", "<br>");
    }
}
