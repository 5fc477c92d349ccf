/*
 * Runs the post-login sync as a background job. After refreshing authorization it fetches the
 * current week's appointments and enqueues the customer sync when that sync is neither running nor
 * complete. It then announces an activity-count refresh and runs the activity sync when that is
 * due. Each stage sits in its own try block, so a failed appointment fetch does not stop the later
 * stages, while a token failure skips all of them.
 */
package com.obmelin.setmore.service;

import data.ActivitySync;

import utils.PreferenceStore;
import utils.JobIds;
import util.AppointmentApiClient;
import util.NetworkUtils;

import common.AppHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SetmoreJobIntent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.synorix.api.exception.TokenResponseException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BackgroundSyncService extends SetmoreJobIntent {
    BackgroundSyncService self;
    SharedPreferences prefs;

    @Override
    protected final void onHandleWork(@NonNull Intent workIntent) {
        self = BackgroundSyncService.this;
        this.prefs = getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
        try {
            if (prefs.getBoolean("loggedIn", false)) {
                // A TokenResponseException thrown here is swallowed, and runPostLoginSync is
                // skipped entirely.
                NetworkUtils.refreshAuthorization(self);


                runPostLoginSync();
            }
        } catch (TokenResponseException tokenException) {
        }


    }

    private void runPostLoginSync() {
        /* ---------------- Current week appointment fetch ---------------- */
        try {
            AppHelper subscriptionManager = new AppHelper();
            boolean ok = subscriptionManager.shouldSyncAppointments(this, true);

            if (ok) {
                Locale locale = Locale.ENGLISH;
                Calendar cal = Calendar.getInstance(locale);
                // The week starts on the stored startWeekDay, or on Monday when none is stored.
                cal.setFirstDayOfWeek(NetworkUtils.getDayOfWeek(prefs.getString("startWeekDay", "Monday")));
                NetworkUtils.moveToWeekStart(cal, cal.getFirstDayOfWeek());

                // Calendar.MONTH is zero-based, hence the plus one. The date is rebuilt as text
                // and reparsed with a midnight time so the start loses its time of day.
                String from = cal.get(Calendar.MONTH) + 1 + "/" + cal.get(Calendar.DATE) + "/" + cal.get(Calendar.YEAR);
                SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", locale);
                Date start = fmt.parse(from + " 00:00:00");
                cal.setTime(start);

                long sMillis = cal.getTimeInMillis();
                SimpleDateFormat ne = new SimpleDateFormat("MMM dd yyyy", locale);
                String sDate = ne.format(sMillis);
                // 604,800,000 ms is 7 × 86,400,000 ms, so the range covers seven days from the
                // week's start.
                long eMillis = sMillis + 604_800_000L;
                String eDate = new SimpleDateFormat("MMM dd yyyy", locale).format(eMillis);

                new AppointmentApiClient(self).fetchAppointments(sDate, eDate, "");
            }
        } catch (Exception ignored) {
        }

        /* ---------------- Customer sync kick-off ---------------- */
        try {
            // These are the flags BackgroundSyncCustomer maintains, so a customer sync that is
            // running or finished is not enqueued again.
            if (prefs.getBoolean("loggedIn", false) && !prefs.getBoolean("customersyncing", false) && !prefs.getBoolean("customerInserted", false)) {
                JobIntentService.enqueueWork(self, BackgroundSyncCustomer.class, JobIds.backgroundSyncCustomerJobId, new Intent());
            }

            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.braledor.activityCount"));

            updateSyncTimestamps(this);
        } catch (Exception ignored) {
        }

    }

    /**
     * Updates lastSyncTime and refreshes the activity sync data.
     */
    private void updateSyncTimestamps(Context ctx) {
        try {
            PreferenceStore pref = new PreferenceStore(ctx);
            pref.put("lastSyncTime", new Date().toString());

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.ENGLISH);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            // activityLastSyncDate is stored as the start of today (00:00:01) rather than the
            // moment of the sync, so the next activity sync falls due 24 hours after that point.
            String today = sdf1.format(new Date()) + " 00:00:01";
            long todayLong = sdf.parse(today).getTime();
            SharedPreferences sp = ctx.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
            // With no stored value, the default is 0, so the check below passes.
            long last = sp.getLong("activityLastSyncDate", 0L);

            // The activity sync runs only if the stored time plus 24 h (86,400,000 ms) is no
            // longer ahead of now.
            if (last + 86_400_000L <= new Date().getTime()) {
                new ActivitySync(ctx).sync();
                pref.put("activityLastSyncDate", todayLong);
            }
        } catch (Exception ignored) {
        }
    }


}
