/*
 * Handles reminder notification actions delivered as broadcasts. onReceive reads the event key and
 * action type from the intent extras, loads the stored event and, for appointments, its first
 * customer's contact. It then opens the dialer, opens an SMS view, or routes to a screen through
 * launchReminderTarget. Afterwards it cancels the matching reminder notification and closes the
 * notification shade. The event, key, context and preferences are kept in fields, so
 * launchReminderTarget only works after onReceive has set them in the same call.
 */
package com.obmelin.setmore.reciever;

import data.ContactRepository;
import data.AppointmentRepository;

import session.UserSession;
import utils.AccessChecker;
import util.NetworkUtils;

import common.AppHelper;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.obmelin.setmore.customevent.appointment.ui.Appointment;
import com.obmelin.setmore.customevent.appointment.ui.ExternalEventActivity;
import com.obmelin.setmore.customevent.session.ui.CreateSessionAppointmentActivity;
import com.obmelin.setmore.ui.BottomNavigationFragmentActivityLandscape;
import com.obmelin.setmore.ui.EventActivity;
import com.obmelin.setmore.ui.HealthAccountAuthenticationActivity;
import com.obmelin.setmore.ui.PassCode;
import com.obmelin.setmore.ui.PasscodeForHealthAccount;
import com.obmelin.setmore.ui.StartActivity;
import com.braledor.library.jdo.ContactJDO;
import com.braledor.library.jdo.CustomEventJDO;

import java.util.List;

public class NotificationActionReciever extends BroadcastReceiver {

    /**
     * Event loaded for the tapped key; set in onReceive and read by launchReminderTarget to choose
     * the screen.
     */
    CustomEventJDO customEvent;
    Context context;
    String eventKey;
    SharedPreferences preferences;
    /**
     * Filled only when the event type is APPOINTMENT; the CALL and SMS branches read its mobile
     * number.
     */
    ContactJDO contact;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle notificationBundleInfo = intent.getExtras();
        this.context = context;
        preferences = context.getSharedPreferences
                ("com.obmelin.setmore", Context.MODE_PRIVATE);
        // Any exception ends the handler silently, so every step after the failing one, including
        // the notification cancel and the shade close, is skipped.
        try {

            eventKey = notificationBundleInfo
                    .getString("key");
            String items = notificationBundleInfo.toString();

            // Get action type
            String action = notificationBundleInfo.getString("action_type");

            // Initialize repository to fetch appointment details
            AppointmentRepository repository = new AppointmentRepository(this.context);

            // Retrieve event details using key
            customEvent = repository.getEvent(eventKey);

            // Fetch customer details if the event is an appointment
            if (customEvent != null
                    && customEvent.getType().equalsIgnoreCase("APPOINTMENT")) {

                // The type comparison is case-insensitive, and only the first entry of the event's
                // customer list is looked up, as a "Customer" contact.
                ContactRepository contactRepo = ContactRepository.getInstance(this.context);

                // Get the first customer associated with the event
                String customerKey = customEvent.getCustomer().get(0);

                contact = contactRepo.getContact(
                        customerKey,
                        "Customer"
                );
            }

            // Handle CALL action
            if ("com.obmelin.setmore.Reminder.CALL".equals(action)) {

                String contactNumber = contact.getMobileNo();

                if (contactNumber != null) {
                    // ACTION_DIAL fills the dialer with the number without placing the call.
                    Intent callIntent = new Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + contactNumber)
                    );
                    // NEW_TASK is needed because the activity is started from the application
                    // context of a receiver, which has no task of its own.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(callIntent);
                }
            }

            // Handle SMS action
            else if ("com.obmelin.setmore.Reminder.SMS".equals(action)) {

                if (contact.getMobileNo() != null) {
                    // An "sms:" URI viewed with ACTION_VIEW opens the messaging app addressed to
                    // the contact.
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.setData(Uri.parse("sms:" + contact.getMobileNo()));
                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(smsIntent);
                }
            }

            // Handle VIEW action
            else if ("com.obmelin.setmore.Reminder.VIEW".equals(action)) {

                // Where this leads depends on login, passcode, account and layout state.
                launchReminderTarget();
            }

            // Cancel the posted reminder notification
            String postedNotificationKeys = preferences
                    .getString("lRemiderPostedApptKey", "");

            NotificationManager notificationManager =
                    (NotificationManager) context.getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);

            if (!postedNotificationKeys.equalsIgnoreCase("")) {

                List<String> keysList = new NetworkUtils()
                        .toList(postedNotificationKeys);

                int notificationIndex = keysList.indexOf(
                        notificationBundleInfo.getString("key")
                );

                keysList.toString();

                // The tag is "reminder_" plus the key, and the id is the key's index in the stored
                // posted list plus 7778. A key at index 2 cancels id 7780; a key missing from the
                // list (index -1) gives id 7777.
                notificationManager.cancel(
                        "reminder_" + notificationBundleInfo.getString("key"),
                        notificationIndex + 7777 + 1
                );

            } else {
                // With no record of posted keys, every notification from this app is cleared.
                notificationManager.cancelAll();
            }

            // Close system dialogs
            Intent closeDialogIntent =
                    new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

            // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade so the opened dialer,
            // SMS app or screen is visible.
            this.context.sendBroadcast(closeDialogIntent);

        } catch (Exception ignored) {

        }
    }

    /**
     * Chooses the screen for a VIEW tap. With no passcode set, a logged-in user goes straight to
     * the event's screen; with a passcode set, they go to PassCode with an "actionType" naming the
     * target. A user who is not logged in goes to StartActivity. Landscape layouts use the
     * bottom-navigation activity, with "sentFrom" and "notificationType" extras, instead of the
     * dedicated screen. This method needs customEvent, eventKey, context and preferences from
     * onReceive. A type other than SESSION, EVENT or APPOINTMENT launches nothing.
     */
    public void launchReminderTarget() {
        boolean lPassCodeEnable = preferences.getBoolean("passcodeEnable", false);


        if (preferences != null && preferences.getBoolean("loggedIn", false)) {
            // PassCode is the default target, and each branch replaces it only when the passcode
            // is off. The extras added afterwards land on whichever intent was chosen.
            Intent intent = new Intent(context, PassCode.class);
            switch (customEvent.getType()) {

                case "SESSION":
                    if (!lPassCodeEnable) {
                        if (new AppHelper().isLandscapeLayout()) {
                            intent = new Intent(context, BottomNavigationFragmentActivityLandscape.class);
                            intent.putExtra("sentFrom", "Notification");
                            intent.putExtra("notificationType", "session");
                        } else {
                            intent = new Intent(context, CreateSessionAppointmentActivity.class);
                        }

                    } else {
                        intent.putExtra("actionType", "launchCreateSession");
                    }
                    intent.putExtra("key", eventKey);
                    // Only the session branch also passes the whole event object, under
                    // "appointmentinfo".
                    intent.putExtra("appointmentinfo", customEvent);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                    break;

                case "EVENT":
                    // The source match is case-insensitive, so "Google" or "OFFICE365" also take
                    // the external-event path; any other source opens the regular event screen.
                    if (customEvent.getSource().equalsIgnoreCase("google") ||
                            customEvent.getSource().equalsIgnoreCase("office365")) {

                        if (!lPassCodeEnable) {
                            if (new AppHelper().isLandscapeLayout()) {
                                intent = new Intent(context, BottomNavigationFragmentActivityLandscape.class);
                                intent.putExtra("sentFrom", "Notification");
                                intent.putExtra("notificationType", "external_event");
                            } else {
                                intent = new Intent(context, ExternalEventActivity.class);
                            }

                        } else {
                            intent.putExtra("actionType", "launchExternalEvent");
                        }
                        intent.putExtra("editMode", true);
                        intent.putExtra("key", eventKey);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intent);
                    } else {
                        if (!lPassCodeEnable) {
                            if (new AppHelper().isLandscapeLayout()) {
                                intent = new Intent(context, BottomNavigationFragmentActivityLandscape.class);
                                intent.putExtra("sentFrom", "Notification");
                                intent.putExtra("notificationType", "event");
                            } else {
                                intent = new Intent(context, EventActivity.class);
                            }

                        } else {
                            intent.putExtra("actionType", "launchEvent");
                        }


                        intent.putExtra("editMode", true);
                        intent.putExtra("key", eventKey);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intent);
                    }
                    break;

                case "APPOINTMENT":
                    // Health accounts without a passcode still pass a lock screen. They get
                    // HealthAccountAuthenticationActivity when AccessChecker reports the device
                    // can authenticate, otherwise PasscodeForHealthAccount, and both are told to
                    // continue to "launchCreateAppt".
                    if (!lPassCodeEnable && UserSession.getInstance(context).isHealthAccount()) {
                        AccessChecker SamsungChecker = new AccessChecker();
                        if (SamsungChecker.canAuthenticate(context)) {
                            intent = new Intent(context, HealthAccountAuthenticationActivity.class);
                        } else {
                            intent = new Intent(context, PasscodeForHealthAccount.class);
                        }
                        intent.putExtra("actionType", "launchCreateAppt");
                    } else if (!lPassCodeEnable) {
                        if (new AppHelper().isLandscapeLayout()) {
                            intent = new Intent(context, BottomNavigationFragmentActivityLandscape.class);
                            intent.putExtra("sentFrom", "Notification");
                            intent.putExtra("notificationType", "appt");
                        } else {
                            intent = new Intent(context, Appointment.class);
                        }
                    } else {
                        intent.putExtra("actionType", "launchCreateAppt");
                    }

                    intent.putExtra("key", eventKey);

                    // Appointments open in edit mode, as events do; sessions get no editMode
                    // extra.
                    intent.putExtra("editMode", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                    break;
            }

        } else {
            Intent intent = new Intent(context, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);


        }
    }
}
