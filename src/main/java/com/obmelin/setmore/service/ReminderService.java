/*
 * Schedules the next appointment reminder as an exact wake-up alarm. It reads the lead time in
 * minutes and the reminder staff keys from preferences, loads appointments for those keys after
 * now plus the lead time, and sorts them by start time. The keys of the earliest appointments
 * sharing the first start time are saved as lRemiderApptKey for ReminderAlarmReciever, and the
 * posted list is reset to empty. The alarm is set for that start time minus the lead.
 */
package com.obmelin.setmore.service;

import data.AppointmentRepository;

import utils.DeviceHelper;
import util.NetworkUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.SetmoreJobIntent;

import com.obmelin.setmore.reciever.ReminderAlarmReciever;
import com.braledor.library.jdo.AppointmentWithDetailsJDO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ReminderService extends SetmoreJobIntent {
    NetworkUtils jsonHelper = new NetworkUtils();
    /**
     * Holds minutes until onHandleWork converts it to milliseconds; for example, the default 15
     * becomes 15 × 60 × 1000 = 900,000.
     */
    int reminderDurationMs = 15;


    @Override
    protected final void onHandleWork(@NonNull Intent intent) {
        try {
            SharedPreferences sprefs = getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
            String timeZoneString = sprefs.getString("timeZone", "");

            String staffKeyCsv = sprefs.getString("lListOfReminderStaffKeys", "adminLogin");
            reminderDurationMs = sprefs.getInt("lReminderDuration", 15);
            reminderDurationMs *= (60 * 1000);
            TimeZone timeZone = TimeZone.getTimeZone(sprefs.getString("timeZone", ""));
            Calendar calendar = Calendar.getInstance();
            // Setting the time zone does not change the instant, so triggerAt is simply now plus
            // the lead time.
            calendar.setTimeZone(timeZone);
            calendar.add(Calendar.MILLISECOND, reminderDurationMs);
            long triggerAt = calendar.getTimeInMillis();
            calendar.getTime().toString();
            ArrayList<String> staffKeyArray = new ArrayList<String>();
            // The stored value is wrapped in a one-element list, serialized to JSON and stripped
            // of brackets, quotes and backslashes, which gives back the stored text without quotes
            // or backslashes.
            staffKeyArray.add(staffKeyCsv);
            staffKeyCsv = jsonHelper.toJson(staffKeyArray);
            staffKeyCsv = staffKeyCsv.replace("[", "").replace("]", "").replaceAll("\"", "").replaceAll("\\\\", "");
            List<AppointmentWithDetailsJDO>  appointmentList = new AppointmentRepository(this).getAppointmentsAfter(staffKeyCsv, triggerAt);

            ArrayList<AppointmentWithDetailsJDO> appointmentResultArr = new ArrayList(appointmentList);
            DeviceHelper deviceHelper = new DeviceHelper(this);
            deviceHelper.sortByStartTime(appointmentResultArr);
            for (int i = 0; i < appointmentResultArr.size(); i++) {

                Date sysDate = new Date(Long.parseLong(appointmentResultArr.get(i).getStartTimeLong()));
                sysDate.toString();
            }

            long initialTriggerTime = 0;
            Long startTime = null;
            ArrayList<String> sendNotificationList = new ArrayList<>();
            Long lstartTime = null;



            // With no appointments lstartTime stays null, nothing is scheduled and the stored keys
            // are left as they were.
            if (appointmentResultArr.size() > 0) {
                Long dbTime;
                dbTime = Long.parseLong(appointmentResultArr.get(0).getStartTimeLong());
                calendar.clear();
                calendar.setTimeInMillis(dbTime);
                calendar.setTimeZone(timeZone);
                calendar.add(Calendar.MILLISECOND, reminderDurationMs);
                lstartTime = calendar.getTimeInMillis();
                calendar.getTime().toString();
                new Date(triggerAt).toString();

            }

            // lstartTime is the first start plus the lead, so this check holds when that start is
            // no earlier than now.
            if ((lstartTime!= null) && (lstartTime >= triggerAt)) {
                // Collect the keys of the first appointments that share the earliest start time
                for (int j = 0; j < appointmentResultArr.size(); j++) {
                    AppointmentWithDetailsJDO jdo = appointmentResultArr.get(j);
                    if (j == 0) {
                        initialTriggerTime = Long.parseLong(jdo.getStartTimeLong());
                        startTime = Long.parseLong(jdo.getStartTimeLong());
                        if (!jdo.getKey().contains("_")) {
                            sendNotificationList.add(jdo.getKey());
                        }
                    } else {
                        // Example: starts of 10:00, 10:00 and 10:30 collect the first two keys and
                        // stop at the third. A key containing an underscore is never collected,
                        // and after the first entry it also ends the scan.
                        if (initialTriggerTime == Long.parseLong(jdo.getStartTimeLong()) && !jdo.getKey().contains("_")) {
                            sendNotificationList.add(jdo.getKey());
                        } else {
                            break;
                        }
                    }
                }
                calendar.clear();
                calendar.setTimeInMillis(startTime);
                calendar.setTimeZone(timeZone);
                startTime = calendar.getTimeInMillis();
                if ((appointmentResultArr.size() > 0) && (startTime != null)) {
                    sendNotificationList.toString();
                    Intent intent1 = new Intent(this, ReminderAlarmReciever.class);
                    AlarmManager trigger = (AlarmManager) this.getSystemService(ALARM_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent1, PendingIntent.FLAG_MUTABLE);
                    // An equal PendingIntent (same request code 0 and receiver) makes AlarmManager
                    // replace the reminder set earlier. Example: a 10:00 start with the default
                    // lead fires at 9:45.
                    trigger.setExact(AlarmManager.RTC_WAKEUP, startTime - reminderDurationMs, pendingIntent);
                    sprefs
                            .edit()
                            .putString("lRemiderApptKey", jsonHelper.toJson(sendNotificationList))
                            .commit();
                    sprefs
                            .edit()
                            .putString("lRemiderPostedApptKey", "[]")
                            .commit();
                    new Date(startTime - reminderDurationMs).toString();
                    new Date(startTime).toString();

                }
            }
        } catch (Exception outOfMemory) {

        } finally {

            // The job stops itself whether scheduling succeeded or failed.
            stopSelf();
        }

    }
}
