package common;

import com.obmelin.setmore.R;
import android.content.ComponentName;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.obmelin.setmore.ApplicationContext;
import com.obmelin.setmore.dto.Device;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Account helpers of the legacy code: the user's locale, the push token and the app's state.
 */
public class AppHelper {

    private final Context context;

    public AppHelper() {
        this(ApplicationContext.getContext());
    }

    public AppHelper(Context context) {
        this.context = context;
    }

    /** The locale that the app's resources use. */
    public static Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return context.getResources().getConfiguration().getLocales().get(0);
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Keeps the device's push token and sends it to the server with the signed-in user's keys, on
     * a background thread. A failure is logged and not retried.
     */
    public void registerPushToken(final String token) {
        final SharedPreferences preferences = GlobalVariables.getSharedPreference(context);
        preferences.edit().putString(GlobalVariables.SM_GCM_KEY, token).apply();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> info = new HashMap<String, Object>();
                    info.put("companyKey", preferences.getString(GlobalVariables.SM_COMPANY_KEY, ""));
                    info.put("deviceToken", token);
                    info.put("device", "android");
                    info.put("isStaffLogin", preferences.getBoolean(GlobalVariables.SM_STAFF_LOGIN, false));
                    info.put("staffKey", preferences.getString(GlobalVariables.SM_STAFF_LOGIN_KEY, ""));
                    info.put("deviceUniqueKey", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    info.put("deviceinfo", new Device().toJSON());
                    String body = new ObjectMapper().writeValueAsString(info);
                    CustomHttpClient.executeHttpPost(GlobalVariables.uploadDeviceInfoToSetmoreURL(context), body,
                            CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                } catch (Exception e) {
                    LogCat.errorLog(getClass().getName(), "Exception while sending the push token", e);
                }
            }
        }).start();
    }

    /**
     * Marks the data that a push may have changed as stale, so that the next screen reloads it;
     * force also drops the remote texts' fetch time.
     */
    public void refreshState(Context context, boolean force) {
        SharedPreferences.Editor editor = GlobalVariables.getSharedPreference(context).edit();
        editor.putBoolean("stateStale", true);
        if (force)
            editor.remove("configFetchTime");
        editor.apply();
    }

    /**
     * Has the home-screen widgets reload their appointment list.
     */
    public void syncWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, "com.obmelin.setmore.widget.SetmoreWidget");
        manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(widget), R.id.simpleListView);
    }

    /** A new intent with the same action, data, type, categories, flags and extras. */
    public Intent copyIntent(Intent intent) {
        return new Intent(intent);
    }

    /**
     * The intent that ServiceToStartActivity routes for a tapped widget row: the row's extras,
     * with "type" "1" (the appointment screen) unless the row names another.
     */
    public Intent buildLaunchIntent(Intent clicked) {
        Intent launch = new Intent();
        if (clicked.getExtras() != null)
            launch.putExtras(clicked.getExtras());
        if (!launch.hasExtra("type"))
            launch.putExtra("type", "1");
        return launch;
    }

    /** Whether the screen is at least 600 dp on its shorter side. */
    public boolean isTablet() {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Whether the screens are laid out for landscape. */
    public boolean isLandscapeLayout() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The first and last millisecond of the week around the date, the week starting on the
     * stored start day (a day's English name; Monday when none is stored).
     */
    public Date[] getWeekRange(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        String startDay = GlobalVariables.getSharedPreference(context).getString(GlobalVariables.START_WEEK_DAY, "Monday");
        int first = Calendar.MONDAY;
        String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
        for (int day = 0; day < days.length; day++)
            if (days[day].equalsIgnoreCase(startDay))
                first = Calendar.SUNDAY + day;
        while (calendar.get(Calendar.DAY_OF_WEEK) != first)
            calendar.add(Calendar.DATE, -1);
        Date start = calendar.getTime();
        calendar.add(Calendar.DATE, 7);
        return new Date[] { start, new Date(calendar.getTimeInMillis() - 1) };
    }

    /** Colours the status bar of the activity's window ("#rrggbb"). */
    public void setStatusBarColor(android.app.Activity activity, String color) {
        activity.getWindow().setStatusBarColor(android.graphics.Color.parseColor(color));
    }

    /** Dark status bar icons, for a light status bar. */
    public void setLightStatusBar(android.app.Activity activity) {
        android.view.View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }


    /**
     * Puts text on the clipboard under the given label and tells the user with a short message.
     */
    public void copyText(Context context, String label, String text, String message) {
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(label, text));
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    // Members the account screens call.

    /** Puts text on the clipboard under label and says so with a short message. */
    public void copyToClipboard(android.app.Activity activity, String label, String text, String message) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(label, text));
        android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Whether text is an e-mail address. */
    public boolean isValidEmail(String text) {
        return text != null && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * Keeps the app's language ("English", "Spanish", ...) as "languageSelected"; with apply, the
     * app's resources take its locale at once.
     */
    public void applyLanguage(String language, boolean apply) {
        GlobalVariables.getSharedPreference(context).edit().putString("languageSelected", language).apply();
        if (apply) {
            Locale locale;
            switch (language) {
                case "Spanish": locale = new Locale("es"); break;
                case "Portuguese": locale = new Locale("pt"); break;
                case "French": locale = Locale.FRENCH; break;
                case "German": locale = Locale.GERMAN; break;
                case "Italian": locale = Locale.ITALIAN; break;
                default: locale = Locale.ENGLISH;
            }
            Locale.setDefault(locale);
            android.content.res.Configuration configuration = context.getResources().getConfiguration();
            configuration.setLocale(locale);
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }

    /** A day's name ("Monday") in the app's language: its remote text ("monday"), else as given. */
    public String localizeDay(String day) {
        String text = config.RemoteConfigHolder.mFirebaseRemoteConfig.getString(day.toLowerCase(Locale.US));
        return text == null || text.isEmpty() ? day : text;
    }

    /** The currencies the server offers, as its JSON list; "" when they can't be fetched. */
    public String getCurrency(android.app.Activity activity) {
        try {
            return CustomHttpClient.executeHttpGet(GlobalVariables.getAllCurrenyURL());
        } catch (Exception e) {
            return "";
        }
    }

    /** Keeps the company's custom field names, as a JSON list under "customFields". */
    public void saveCustomFields(java.util.List<String> fields) {
        GlobalVariables.getSharedPreference(context).edit()
                .putString("customFields", new org.json.JSONArray(fields == null ? new java.util.ArrayList<String>() : fields).toString()).apply();
    }

    /** Hides the soft keyboard from the screen this helper was made with. */
    public void hideKeyboard() {
        if (!(context instanceof android.app.Activity))
            return;
        android.view.View focus = ((android.app.Activity) context).getCurrentFocus();
        if (focus != null) {
            android.view.inputmethod.InputMethodManager keyboard = (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Notes in the preferences that this device finished a sign-up. */
    public void markSignupCompleted(android.app.Activity activity) {
        GlobalVariables.getSharedPreference(activity).edit().putBoolean("signupCompleted", true).apply();
    }

    /** Keeps a device setting the server returned (see repository.SettingsRepository). */
    public void saveSettings(java.util.Map<String, Object> settings) {
        new repository.SettingsRepository(context).saveSettings(settings);
    }


    // The home screen's members.
    /** Opens the premium upgrade screen from the home screen. */
    public void showUpgradeScreen(android.app.Activity activity) {
        helpers.ActivityNavigator.navigate(activity, 0, "BottomNavigation");
    }

    /** Shows the remote configuration's prompt (prompt_header_msg, prompt_desc_msg). */
    public void showPrompt(android.app.Activity activity) {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig texts = config.RemoteConfigHolder.remoteConfig;
        new android.app.AlertDialog.Builder(activity)
                .setTitle(texts.getString("prompt_header_msg"))
                .setMessage(texts.getString("prompt_desc_msg"))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** From Android 8 a notification needs a channel: the app's reminders and updates go to "default". */
    public void initOreoFeatures() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        android.app.NotificationManager manager = context.getSystemService(android.app.NotificationManager.class);
        manager.createNotificationChannel(new android.app.NotificationChannel("default", "Appointments", android.app.NotificationManager.IMPORTANCE_DEFAULT));
    }

    /** From Android 8 the manifest's connectivity receiver gets no broadcasts: it is registered here. */
    public void registerOreoFeatures() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        context.getApplicationContext().registerReceiver(new com.obmelin.setmore.reciever.NetworkChangeReceiver(),
                new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // An amount as the payment screens show it, with two decimals, e.g. 12.5 gives "12.50".
    public String formatAmount(Float amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    /** Run after a setting was saved on the server: the screens reload what they keep of it. */
    public void refreshSettings(Context context) {
        refreshState(context, false);
    }






    /** Turns the appointment reminders on or off (utils.ReminderState reads it). */
    public void setRemindersEnabled(boolean enabled) {
        context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
                .putBoolean("lReminderRunning", enabled).commit();
            }

    /** A percentage as the payment screens show it, with two decimals, e.g. 7.6923 gives "7.69". */
    public String formatPercentage(Float percent) {
        return String.format(Locale.ENGLISH, "%.2f", percent);
    }

    /** Tells the open screens that a payment was taken, as the card payment screen does. */
    public void onPaymentComplete(android.app.Activity activity) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("com.braledor.PaymentDone"));
    }

    /** After the attendees of a session changed: the screens and the widget reload their data. */
    public void syncData(Context context) {
        refreshState(context, false);
        syncWidget(context);
    }

    // The upgrade screen, once the server confirmed a purchase.

    /** Stores the bought subscription's id as the account's plan (the plan type the login stores). */
    public void saveSubscription(String sku) {
        GlobalVariables.getSharedPreference(context).edit().putString(GlobalVariables.SM_PLAN_TYPE, sku).apply();
    }

    // The home screen's start.

    /**
     * Asks the server once whether the account moved to the new app, and keeps the answer's
     * status under "migrationStatus". Throws when the server can't be reached or answers no JSON.
     */
    public void fetchMigrationStatus() throws Exception {
        SharedPreferences preferences = GlobalVariables.getSharedPreference(context);
        String body = new org.json.JSONObject().put("accountId", preferences.getString("SetmoreCompanyKey", "")).toString();
        String reply = CustomHttpClient.executeHttpPost(GlobalVariables.SETMORE_API + "/api/v1/legacy/migrate/account",
                body, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
        org.json.JSONObject data = new org.json.JSONObject(reply).optJSONObject("data");
        if (data != null)
            preferences.edit().putString("migrationStatus", data.optString("migrationStatus")).apply();
    }

    /**
     * The home screen's sync when it opens, with the push's sync payload ("" when none): the
     * screens and the widget reload their data (util.SyncManager applies a payload).
     */
    public void syncData(String payload) {
        syncData(context);
    }

    // The background sync.

    /** Whether the background sync should fetch appointments now: online, or not asked to be. */
    public boolean shouldSyncAppointments(Context context, boolean needsNetwork) {
        return !needsNetwork || util.NetworkUtils.isNetworkAvailable(context);
    }

    /** The user signed out during the customer sync: the next login's sync starts at the first page. */
    public void handleSignedOut(Context context) {
        utils.PreferenceStore.getPreferences(context).edit().putString("lastInsertedCustomerIndex", "").apply();
    }

    /** With Stripe as the payment gateway: keeps the company's Stripe key ("stripePushableKey") for the card screens. */
    public void initStripe() throws java.io.IOException {
        String reply = new api.PaymentApi(context).fetchStripeKey().execute();
        if (reply == null)
            return;
        com.fasterxml.jackson.databind.JsonNode key = new com.fasterxml.jackson.databind.ObjectMapper().readTree(reply).findValue("stripePushableKey");
        if (key != null)
            GlobalVariables.getSharedPreference(context).edit().putString("stripePushableKey", key.asText()).apply();
    }

    // The reminder staff picker marks the reminder settings as changed.

    /** Marks whether the reminder settings changed since they were last sent. */
    public void setChanged(boolean changed) {
        context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
                .putBoolean("lReminderSettingsChanged", changed).apply();
    }

    /** refreshSettings for the context this validator was made with (account creation). */
    public void refreshSettings() {
        refreshSettings(context);
    }

    // The reminder alarm's notification (common.UtilityProvider of the legacy receivers).

    /**
     * Posts the reminder of an event with the picture (may be null) under the tag "reminder_" + its
     * key and id 7777 + position, the ones NotificationActionReciever cancels. Its buttons send
     * the key and the action (CALL and SMS for an appointment, VIEW always) to that receiver.
     */
    public void postReminderNotification(android.graphics.Bitmap picture, com.braledor.library.jdo.CustomEventJDO event, int position) {
        initOreoFeatures();
        String when = new java.text.SimpleDateFormat("h:mm a", Locale.ENGLISH).format(new Date(event.getStartTime()));
        String title = event.getTitle() == null || event.getTitle().isEmpty() ? "Appointment Reminder" : event.getTitle();
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, "default")
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(when)
                .setAutoCancel(true)
                .setContentIntent(reminderAction(event, "com.obmelin.setmore.Reminder.VIEW", position));
        if (picture != null)
            builder.setLargeIcon(picture);
        if ("APPOINTMENT".equalsIgnoreCase(event.getType())) {
            builder.addAction(0, "Call", reminderAction(event, "com.obmelin.setmore.Reminder.CALL", position));
            builder.addAction(0, "SMS", reminderAction(event, "com.obmelin.setmore.Reminder.SMS", position));
        }
        builder.addAction(0, "View", reminderAction(event, "com.obmelin.setmore.Reminder.VIEW", position));
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify("reminder_" + event.getId(), 7777 + position, builder.build());
    }

    private android.app.PendingIntent reminderAction(com.braledor.library.jdo.CustomEventJDO event, String action, int position) {
        Intent intent = new Intent(action).setClassName(context, "com.obmelin.setmore.reciever.NotificationActionReciever");
        intent.putExtra("key", event.getId());
        intent.putExtra("action_type", action);
        return android.app.PendingIntent.getBroadcast(context, position * 3 + (action.endsWith("CALL") ? 0 : action.endsWith("SMS") ? 1 : 2), intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
    }
}
