/*
 * Drives the home-screen widget that lists appointments. onEnabled renders every instance and
 * schedules a daily repeating broadcast to WidgetSyncReceiver, and onDisabled cancels it through
 * an equal PendingIntent. onUpdate rebuilds each instance: it binds the list to WidgetService and
 * installs a broadcast template for row taps. It then sets header labels, empty-view text and
 * button targets from the "widget_appt" mode, the login flag, the passcode flag, device type and
 * health-account status. onReceive sends row-tap broadcasts to ServiceToStartActivity through
 * JobIntentService, then re-renders all instances whenever any exist.
 */
package com.obmelin.setmore.widget;

import text.TextBuilder;

import utils.JobIds;
import util.NetworkUtils;
import session.UserSession;

import common.AppHelper;
import config.RemoteConfigHolder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import com.obmelin.setmore.R;
import com.obmelin.setmore.customevent.appointment.ui.Appointment;
import com.obmelin.setmore.reciever.WidgetSyncReceiver;
import com.obmelin.setmore.service.ServiceToStartActivity;
import com.obmelin.setmore.ui.BottomNavigationFragmentActivityLandscape;
import com.obmelin.setmore.ui.PassCode;
import com.obmelin.setmore.ui.StartActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.AppointmentWithDetailsJDO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import analytics.AnalyticsTracker;

public class SetmoreWidget extends AppWidgetProvider {
    /**
     * Rebuilt for each widget id inside onUpdate and pushed to that id at the end of the same
     * iteration.
     */
    RemoteViews views;
    FirebaseRemoteConfig strings;
    SimpleDateFormat sdfDismiss = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
    /**
     * Formats the header range as "dd MMM - dd MMM". The English locale keeps month abbreviations
     * in English whatever the device language.
     */
    SimpleDateFormat sdfSet = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
    SharedPreferences prefs;

    public final void onDisabled(Context context) {
        super.onDisabled(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WidgetSyncReceiver.class);
        // cancel only works if this PendingIntent matches the one from onEnabled. It does, because
        // it has the same receiver class, request code 0 and no data; extras take no part in the
        // match.
        alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    public final void onEnabled(Context context) {
        super.onEnabled(context);
        ComponentName componentName = new ComponentName(context, SetmoreWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(componentName));
        Calendar calendar = Calendar.getInstance();
        // Sets the trigger to midnight at the start of the current day, which has already passed.
        // AlarmManager therefore delivers the first alarm soon and later ones roughly a day apart.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Intent intent = new Intent(context, WidgetSyncReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Type 0 is RTC_WAKEUP: wall-clock time that wakes the device. The inexact variant lets
        // the system batch delivery near each daily slot.
        alarmManager.setInexactRepeating(0, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, broadcast);
    }

    public final void onReceive(Context context, Intent intent) {
        // super.onReceive already dispatches standard widget actions to onUpdate, onEnabled and
        // onDisabled. A plain update broadcast therefore renders once there and again at the end
        // of this method.
        super.onReceive(context, intent);
        try {
            ComponentName thisWidget = new ComponentName(context, SetmoreWidget.class);
            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
            // With no placed instances, nothing happens, not even the launch for a tapped row.
            if (appWidgetIds != null && appWidgetIds.length != 0) {
                // This action comes from the template installed in onUpdate. Because that template
                // is mutable, the platform merges the tapped row's fill-in extras into the
                // broadcast that arrives here.
                if (!(intent == null || intent.getAction() == null || !intent.getAction().toString().equals("com.example.list.item.click"))) {
                    AppHelper dataRepo = new AppHelper();
                    // AppHelper turns the broadcast into the activity launch intent; the
                    // serialized appointment under "appt" is copied across explicitly.
                    Intent launchIntent = dataRepo.buildLaunchIntent(intent);
                    if (intent.hasExtra("appt")) {
                        launchIntent.putExtra("appt", (AppointmentWithDetailsJDO) intent.getSerializableExtra("appt"));
                    }
                    launchIntent.toUri(Intent.URI_INTENT_SCHEME);
                    // The launch is queued to ServiceToStartActivity under the fixed job id rather
                    // than started from the receiver.
                    JobIntentService.enqueueWork(context, ServiceToStartActivity.class, JobIds.SERVICE_TO_START_ACTIVITY, launchIntent);
                }
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so a bad broadcast never propagates out of the
            // receiver.
            Log.e("SetmoreWidget", "Widget broadcast handling failed", e);
        }
    }


    /**
     * iArr is ignored and the ids are fetched again, so every instance is refreshed even when a
     * caller passes a subset.
     */
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        super.onUpdate(context, appWidgetManager, iArr);
        // Remote strings and preferences are fetched again on each update, so changes made in
        // SelectStaff or the settings screen show up on the next refresh.
        strings = RemoteConfigHolder.remoteStrings;
        prefs = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, SetmoreWidget.class));
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        for (int appWidgetId : appWidgetIds) {
            boolean isLoggedIn = prefs.getBoolean("loggedIn", false);
            Intent intent;
            views = new RemoteViews(context.getPackageName(), R.layout.setmore_widget);
            intent = new Intent(context, WidgetService.class);
            intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            intent.putExtra("appWidgetId", appWidgetId);
            // Putting the intent's own URI in its data makes intents for different widget ids
            // unequal under Intent.filterEquals, which ignores extras. Without it, every instance
            // could share one list factory.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(appWidgetId, R.id.simpleListView, intent);
            // The no_appointment view shows whenever the adapter has no rows. Its text is chosen
            // below from the login state and the mode.
            views.setEmptyView(R.id.simpleListView, R.id.no_appointment);
            Intent clickIntent = new Intent(context, SetmoreWidget.class);
            clickIntent.setAction("com.example.list.item.click");
            clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
            // FLAG_MUTABLE is needed so that each row's fill-in intent can be merged into this
            // template when a row is tapped.
            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_MUTABLE);
            views.setPendingIntentTemplate(R.id.simpleListView, clickPendingIntent);
            RemoteViews rv = this.views;
            // Health accounts get only a fixed message, and this branch assigns no button targets.
            if (!UserSession.getInstance(context).isHealthAccount()) {
                if (isLoggedIn) {
                    String todayDate = (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH) + "/" + cal.get(Calendar.YEAR);
                    try {
                        SimpleDateFormat SDF_Format_Date = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
                        Date date = SDF_Format_Date.parse(todayDate + " " + "00:00:00");
                        cal.setTime(date);

                    } catch (ParseException e) {
                    }
                    String string = prefs.getString("startWeekDay", "1");
                    String widgetAppt = prefs.getString("widget_appt", "TodayAppt");
                    AppHelper obj = new AppHelper(context);
                    // days[0] and days[1] serve as the first and last day of the current week in
                    // the range labels.
                    Date[] days = obj.getWeekRange(new Date());
                    // Modes: "weekAppt" shows the week range, "weekUpcomingAppt" shows today to
                    // week end, and "TodayAppt" shows today. Any other stored value falls through
                    // to the last branch.
                    if (widgetAppt.equals("weekAppt")) {
                        rv.setTextViewText(R.id.dateText, this.strings.getString("all_schedules"));
                        rv.setTextViewText(R.id.allText, sdfSet.format(days[0]) + " - " + sdfSet.format(days[1]));
                        StringBuilder sb = new StringBuilder();
                        TextBuilder.appendWithSuffix(this.strings, "no_appt_this_week", sb, "<br>");
                        TextBuilder.appendWithSuffix(this.strings, "tap_to", sb, " <b>+");
                        sb.append(this.strings.getString("book_appt"));
                        sb.append("<b>");
                        // The empty-state prompt is assembled as HTML with a line break and bold
                        // markers, then converted by fromHtml so the styling shows in the
                        // TextView.
                        rv.setTextViewText(R.id.no_appointment, NetworkUtils.fromHtml(sb.toString()));
                    } else if (widgetAppt.equals("weekUpcomingAppt")) {
                        rv.setTextViewText(R.id.dateText, this.strings.getString("upcoming_schedule"));
                        Date dismissReasonDate = new Date();
                        // Unlike "weekAppt", the range starts at the current date, not at the
                        // week's first day.
                        rv.setTextViewText(R.id.allText, sdfSet.format(dismissReasonDate) + " - " + sdfSet.format(new Date(days[1].getTime())));
                        StringBuilder sb2 = new StringBuilder();
                        TextBuilder.appendWithSuffix(this.strings, "no_upcoming_appt_this_week", sb2, "<br>");
                        TextBuilder.appendWithSuffix(this.strings, "tap_to", sb2, " <b>+");
                        sb2.append(this.strings.getString("book_appt"));
                        sb2.append("<b>");
                        rv.setTextViewText(R.id.no_appointment, NetworkUtils.fromHtml(sb2.toString()));
                    } else if (widgetAppt.equals("TodayAppt")) {
                        rv.setTextViewText(R.id.allText, this.strings.getString("today"));
                        rv.setTextViewText(R.id.dateText, this.strings.getString("all_schedules"));
                        StringBuilder sb3 = new StringBuilder();
                        TextBuilder.appendWithSuffix(this.strings, "no_schedule_today", sb3, "<br>");
                        TextBuilder.appendWithSuffix(this.strings, "tap_to", sb3, " <b>+");
                        sb3.append(this.strings.getString("book_appt"));
                        sb3.append("<b>");
                        rv.setTextViewText(R.id.no_appointment, NetworkUtils.fromHtml(sb3.toString()));
                    } else {
                        // Reached by any mode string other than the three above, and labels the
                        // widget as today's upcoming schedule.
                        rv.setTextViewText(R.id.allText, this.strings.getString("today"));
                        rv.setTextViewText(R.id.dateText, this.strings.getString("upcoming_schedule"));
                        StringBuilder sb4 = new StringBuilder();
                        TextBuilder.appendWithSuffix(this.strings, "no_upcoming_schedule_today", sb4, "<br>");
                        TextBuilder.appendWithSuffix(this.strings, "tap_to", sb4, " <b>+");
                        sb4.append(this.strings.getString("book_appt"));
                        rv.setTextViewText(R.id.no_appointment, NetworkUtils.fromHtml(sb4.toString()));
                    }
                    // With a passcode set, the settings and create buttons both open PassCode. Its
                    // actionType tells it which screen to continue to once the passcode is
                    // accepted.
                    if (prefs.getBoolean("passcodeEnable", false)) {
                        intent = new Intent(context, PassCode.class);
                        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                        intent.putExtra("actionType", "launchWidgetSetting");
                    } else if (new AppHelper().isTablet()) {
                        intent = new Intent(context, BottomNavigationFragmentActivityLandscape.class);
                        intent.putExtra("otherInfo", "widgetSetting");
                        intent.putExtra("sentFrom", "widget");
                        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    } else {
                        intent = new Intent(context, WidgetSettingActivity.class);
                        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    }
                    // The settings and create targets use different request codes, so they
                    // remain separate PendingIntents even when only extras differ.
                    PendingIntent settingPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    rv.setOnClickPendingIntent(R.id.settingBtn, settingPendingIntent);
                    if (prefs.getBoolean("passcodeEnable", false)) {
                        intent = new Intent(context, PassCode.class);
                        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                        intent.putExtra("actionType", "launchCreateAppt");
                    } else if (new AppHelper().isTablet()) {
                        intent = new Intent(context, BottomNavigationFragmentActivityLandscape.class);
                        intent.putExtra("otherInfo", "createAppt");
                        intent.putExtra("sentFrom", "widget");
                        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    } else {
                        intent = new Intent(context, Appointment.class);
                        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    }
                    // Logged during every render of every instance, not when a button is tapped.
                    new AnalyticsTracker().trackEvent(context, "", "Widget_To_SetmoreApp", "Widget_To_SetmoreApp");
                    PendingIntent addAppPendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
                    rv.setOnClickPendingIntent(R.id.no_appointment, addAppPendingIntent);
                    // The empty-state text and emptyView both lead to the create-appointment
                    // target.
                    rv.setOnClickPendingIntent(R.id.emptyView, addAppPendingIntent);
                    Intent startIntent = new Intent(context, StartActivity.class);
                    startIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    // Shares request code 0 with the settings PendingIntent, but the different
                    // target component keeps them separate PendingIntents.
                    rv.setOnClickPendingIntent(R.id.plusBtn, PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_IMMUTABLE));

                } else {
                    // When logged out, the settings button, empty text and emptyView all open
                    // StartActivity, and the empty text asks the user to log in.
                    intent = new Intent(context, StartActivity.class);
                    intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    PendingIntent calendarIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    rv.setOnClickPendingIntent(R.id.no_appointment, calendarIntent);
                    rv.setOnClickPendingIntent(R.id.emptyView, calendarIntent);
                    rv.setOnClickPendingIntent(R.id.settingBtn, calendarIntent);
                    rv.setTextViewText(R.id.no_appointment, NetworkUtils.fromHtml(strings.getString("please_login_to_view_appt")));
                }
            } else {
                // A literal English message, not looked up in Remote Config like the other texts.
                rv.setTextViewText(R.id.no_appointment, NetworkUtils.fromHtml("Not Available for Setmore Health Accounts"));
            }
            // views holds the RemoteViews built in this iteration, so each widget id receives its
            // own instance.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

}
