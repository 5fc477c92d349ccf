/*
 * Turns a request carrying a type extra into an activity launch: type 1 opens appointment
 * creation, 2 session appointment creation, 3 EventActivity and 4 ExternalEventActivity. Each case
 * copies the incoming intent with AppHelper.copyIntent so its extras carry over. When
 * passcodeEnable is set, most paths send the copy to PassCode instead, with the widget-update
 * action and an actionType extra naming the screen to open. Every launch starts in a new, cleared
 * task.
 */
package com.obmelin.setmore.service;

import common.AppHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.obmelin.setmore.customevent.appointment.ui.Appointment;
import com.obmelin.setmore.customevent.appointment.ui.ExternalEventActivity;
import com.obmelin.setmore.customevent.session.ui.CreateSessionAppointmentActivity;
import com.obmelin.setmore.ui.BottomNavigationFragmentActivity;
import com.obmelin.setmore.ui.BottomNavigationFragmentActivityLandscape;
import com.obmelin.setmore.ui.EventActivity;
import com.obmelin.setmore.ui.PassCode;

/**
 * prefs is loaded at the start of each onHandleWork call and read once in each case.
 */
public class ServiceToStartActivity extends JobIntentService {    SharedPreferences prefs;

    @Override
    protected final void onHandleWork(@NonNull Intent intent) {
        try {
            prefs = this.getSharedPreferences(
                    "com.obmelin.setmore", MODE_PRIVATE);
            intent.toUri(Intent.URI_INTENT_SCHEME).toString();
            String typeOfService = intent.getStringExtra("type");

            // A missing type extra makes the switch on a null string throw, which the catch
            // swallows, so nothing is launched; unknown values fall to default.
            switch (typeOfService) {
                case "1":
                    Intent intentForCreateAppointmentActivity;
                    boolean passcode = prefs.getBoolean("passcodeEnable", false);
                    intentForCreateAppointmentActivity = new AppHelper().copyIntent(intent);
                    // Unlike the other cases, type 1 sets the widget-update action and actionType
                    // on every path, not only for PassCode.
                    intentForCreateAppointmentActivity.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    intentForCreateAppointmentActivity.putExtra("actionType", "launchCreateAppt");
                    if (!passcode) {
                        // A PROCESSING extra routes to the bottom-navigation screen with
                        // PAYMENT_PROCESSING_ALERT set, choosing the landscape variant when
                        // AppHelper reports a landscape layout.
                        if (intentForCreateAppointmentActivity.hasExtra("PROCESSING")) {
                            intentForCreateAppointmentActivity.setClass(this,new AppHelper().isLandscapeLayout() ? BottomNavigationFragmentActivityLandscape.class : BottomNavigationFragmentActivity.class);
                            intentForCreateAppointmentActivity.putExtra("PAYMENT_PROCESSING_ALERT", true);
                        } else {
                            intentForCreateAppointmentActivity.setClass(this, Appointment.class);
                        }
                    } else {
                        // PassCode receives launchCreateAppt as the actionType set above.
                        intentForCreateAppointmentActivity.setClass(this, PassCode.class);
                    }

                    // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK
                    // then clears the task the activity starts into.
                    intentForCreateAppointmentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentForCreateAppointmentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentForCreateAppointmentActivity);
                    break;

                case "2":
                    boolean passcodeForSession = prefs.getBoolean("passcodeEnable", false);
                    Intent sessionIntent;
                    sessionIntent = new AppHelper().copyIntent(intent);
                    // For type 2 the action and actionType are set only on the PassCode path.
                    if (!passcodeForSession) {
                        sessionIntent.setClass(this, CreateSessionAppointmentActivity.class);
                    } else {
                        sessionIntent.setClass(this, PassCode.class);
                        sessionIntent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        sessionIntent.putExtra("actionType", "launchCreateSession");
                    }
                    // The copy's data becomes the original
                    // intent's URI form.
                    sessionIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                    sessionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sessionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(sessionIntent);
                    break;

                case "3":
                    boolean passcodeForSlot = prefs.getBoolean("passcodeEnable", false);
                    Intent intentForSlot = new AppHelper().copyIntent(intent);

                    // Both branches add the same two flags; they differ only in target class,
                    // action and actionType.
                    if (!passcodeForSlot) {
                        intentForSlot.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentForSlot.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intentForSlot.setClass(this, EventActivity.class);
                    } else {
                        intentForSlot.setClass(this, PassCode.class);
                        intentForSlot.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        intentForSlot.putExtra("actionType", "launchSlotBlocker");
                        intentForSlot.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentForSlot.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    }
                    startActivity(intentForSlot);
                    break;

                case "4":
                    boolean passcodeForCustomOpener = prefs.getBoolean("passcodeEnable", false);
                    Intent intentForCustomOpener;
                    if (!passcodeForCustomOpener) {
                        intentForCustomOpener = new AppHelper().copyIntent(intent);
                        intentForCustomOpener.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentForCustomOpener.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intentForCustomOpener.setClass(this, ExternalEventActivity.class);
                    } else {
                        intentForCustomOpener = new AppHelper().copyIntent(intent);
                        intentForCustomOpener.setClass(this, PassCode.class);
                        intentForCustomOpener.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        intentForCustomOpener.putExtra("actionType", "launchCustomevent");
                        intentForCustomOpener.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentForCustomOpener.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }

                    // There is no break after this launch, so control falls into default, which
                    // only breaks.
                    startActivity(intentForCustomOpener);

                default:
                    break;
            }
        } catch (Exception outOfMemory) {

        }
    }
}
