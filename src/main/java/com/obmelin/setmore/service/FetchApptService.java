/*
 * Makes sure appointments are cached for a window of weeks around today, for one staff member or
 * for all staff. onHandleWork takes the staff key from the intent or the session and loads that
 * staff member's calendar sync settings. fetchAppointmentWeeks deletes stored events from each
 * external calendar whose sync is off, then walks one shared Calendar through the weeks. It calls
 * fetchWeek for any week AppointmentApiClient reports as not yet fetched, and fetchWeek downloads
 * that week and records it in the fetch history so later runs skip it.
 */
package com.obmelin.setmore.service;

import data.FetchHistoryStore;
import data.AppointmentRepository;

import utils.PreferenceStore;
import session.UserSession;
import database.StaffCalendarSyncTable;
import util.AppointmentApiClient;
import util.NetworkUtils;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.SetmoreJobIntent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.ApplicationContext;
import com.braledor.library.jdo.AppointmentFetchHistoryJDO;
import com.braledor.library.jdo.StaffCalendarSyncInfoJDO;

import utils.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FetchApptService extends SetmoreJobIntent {

    String staffKey = "";
    FetchApptService self;
    FetchHistoryStore historyStore;
    AppointmentApiClient appointmentRepository;
    StaffCalendarSyncInfoJDO syncInfo;
    Calendar calendar;

    /**
     * The constructor creates the fetch history store and the API client once per service
     * instance; the client uses the application context.
     */
    public FetchApptService() {
        self = FetchApptService.this;
        LocalBroadcastManager.getInstance(self);
        historyStore = new FetchHistoryStore(self);
        appointmentRepository = new AppointmentApiClient(ApplicationContext.getInstance());

    }

    @Override
    protected final void onHandleWork(@NonNull Intent intent) {
        try {
            // If the staffKey extra is present but null, equalsIgnoreCase below throws and the
            // catch ends the work silently.
            if (intent.hasExtra("staffKey")) {
                staffKey = intent.getStringExtra("staffKey");
            } else {
                staffKey = SessionManager.getInstance().getStaffKey();
            }

            if (!staffKey.equalsIgnoreCase("all_staff")) {
                syncInfo = new StaffCalendarSyncTable(self).getStaffCalendarSyncInfo(staffKey);
            }

            fetchAppointmentWeeks();
        } catch (Exception e) {

        }
    }

    private void fetchAppointmentWeeks(){
        if (!staffKey.equalsIgnoreCase("all_staff")) {


            // When syncInfo is null this call throws, and the catch in onHandleWork ends the work
            // before any week is checked.
            syncInfo.toString();


            if (!syncInfo.isGoogleCalendarSync()) {
                new AppointmentRepository(self).deleteCalendarEvents(staffKey, "google");
            }

            if (!syncInfo.isOfficeCalendarSync()) {
                new AppointmentRepository(self).deleteCalendarEvents(staffKey, "office365");
            }

            if (!syncInfo.isOutlookCalendarSync()) {
                new AppointmentRepository(self).deleteCalendarEvents(staffKey, "outlook");
            }
        }


        // The calendar is shifted cumulatively below, so the order of the adds decides which week
        // each block checks. The adds of +1, −2, +3, +1 and +1 give weeks 0, +1, −1, +2, +3 and +4
        // from now. A separate try per week keeps one failure from skipping the rest.
        calendar = Calendar.getInstance();
        try {
            boolean isWeekFetched = appointmentRepository.isWeekFetched(calendar);
            // if week is not fetched and stored in database then load appointment
            if (!isWeekFetched) {
                int week = calendar.get(Calendar.WEEK_OF_YEAR);
                fetchWeek(calendar);
            }
        } catch (Exception ex) {
        }

        // load the next week

        try {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            boolean isWeekFetched2 = appointmentRepository.isWeekFetched(calendar);
            if (!isWeekFetched2) {
                int week = calendar.get(Calendar.WEEK_OF_YEAR);
                fetchWeek(calendar);
            }

        } catch (Exception ex) {
        }

        // load the previous week
        try {
            calendar.add(Calendar.WEEK_OF_YEAR, -2);
            boolean isWeekFetched2 = appointmentRepository.isWeekFetched(calendar);
            if (!isWeekFetched2) {
                int week = calendar.get(Calendar.WEEK_OF_YEAR);
                fetchWeek(calendar);
            }

        } catch (Exception ex) {
        }

        // load the week after next
        try {
            calendar.add(Calendar.WEEK_OF_YEAR, 3);
            boolean isWeekFetched2 = appointmentRepository.isWeekFetched(calendar);
            if (!isWeekFetched2) {
                int week = calendar.get(Calendar.WEEK_OF_YEAR);
                fetchWeek(calendar);
            }

        } catch (Exception ex) {

        }

        // load the third week ahead
        try {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            boolean isWeekFetched2 = appointmentRepository.isWeekFetched(calendar);
            if (!isWeekFetched2) {
                int week = calendar.get(Calendar.WEEK_OF_YEAR);
                fetchWeek(calendar);
            }

        } catch (Exception ex) {

        }

        // load the fourth week ahead
        try {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            boolean isWeekFetched2 = appointmentRepository.isWeekFetched(calendar);
            if (!isWeekFetched2) {
                int week = calendar.get(Calendar.WEEK_OF_YEAR);
                fetchWeek(calendar);
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Works on clones, so the caller's shared calendar keeps its position for the next offset.
     */
    private void fetchWeek(Calendar calendar2) {
        try {

            // Nothing is fetched or recorded while logged out.
            if (PreferenceStore.getPreferences(self).getBoolean("loggedIn", false)) {

                Calendar calStart = (Calendar) calendar2.clone();

                NetworkUtils.moveToWeekStart(calStart, UserSession.getInstance(self).getFirstDayOfWeek());

                Calendar calEnd = (Calendar) calendar2.clone();
                NetworkUtils.moveToWeekEnd(calEnd, UserSession.getInstance(self).getFirstDayOfWeek());


                SimpleDateFormat simpledateformat = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
                String startDate = simpledateformat.format(calStart.getTime());
                String toDate = simpledateformat.format(calEnd.getTime());

                // The fetch always asks for all_staff, while the history row records the service's
                // staffKey.
                new AppointmentApiClient(self).fetchAppointments(startDate, toDate, "all_staff");


                AppointmentFetchHistoryJDO appointmentHistory = new AppointmentFetchHistoryJDO();
                appointmentHistory.setStaffKey(staffKey);

                // The key is "WEEK_OF_YEAR-YEAR", as AppointmentApiClient.isWeekFetched reads it.
                appointmentHistory.setWeekInfo(FetchHistoryStore.weekInfo(calendar2));

                // The history row is written only after the fetch returns without throwing, so a
                // failed week is retried on a later run.
                historyStore.insert(appointmentHistory);

            }
        } catch (Exception ex) {

        }
    }
}
