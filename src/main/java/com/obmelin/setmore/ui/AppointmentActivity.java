/*
 * Shows one Monday-to-Sunday week of appointments in a sticky-header list, with buttons to step
 * between weeks and a staff filter that narrows the rows. setAppointmentToView rebuilds
 * GlobalVariables.APPOINTMENT_LIST_DUPLICATE from locally stored appointments, mixing day headers,
 * appointment rows, placeholder rows for empty days and a closing weekly-income row;
 * updateAppointmentAdaptar then hands that list to the adapter on the main thread. The week being
 * shown lives in the shared strings APPT_START_DATE and APPT_END_DATE: SetAppointmentTask sets
 * them to the current week on the first resume, the arrow buttons reset them through
 * generateDateRange, and UpdateApptTask and the broadcast receivers rebuild whatever week they
 * name. GetAppointmentsByDateRangeTask posts the range to the server, stores the reply locally and
 * rebuilds again.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.AppointmentStickyAdaptar;
import com.obmelin.setmore.adaptar.ResourceAdaptar;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.obmelin.setmore.util.AppointmentUtility;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ResourceUtilities;
import com.obmelin.setmore.util.ViewUtilities;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringEscapeUtils;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class AppointmentActivity extends MenuActivity
{
    final String TAG = AppointmentActivity.class.getSimpleName();

    Button              mNotificationCount;
    ImageButton         mLeftMenu, mRightMenu;

    StickyListHeadersListView mAppointmentLV;
    AppointmentStickyAdaptar mAppointmentAdaptar;

    ImageButton         mPreviousWeekBT, mNextWeekBT;

    LinearLayout        mStaffLayout, mStaffFilterBGLayout;
    ResourceAdaptar     mStaffAdaptar;
    LinearLayout        mStaffFilterHeader;
    ListView            mStaffFilterLV;
    ImageView           mStaffDropDown;
    TextView            mStaffName, mWeekTV, mAppointmentDateRangeTV;

    /**
     * Set only when a server fetch starts with no local rows for the week; SetAppointmentTask and
     * GetAppointmentsByDateRangeTask each dismiss it if it is still showing.
     */
    Dialog              mProgressDialog;
    /**
     * Staff filter rows built by generateStaffFilter, with the synthetic All Schedules entry at
     * index 0; each row carries resourceName, resourceKey and a Boolean resourceSelected, and list
     * positions match the filter ListView positions.
     */
    List<HashMap<String, Object>> mStaffList;

    RelativeLayout      mWeekDaysLayout;
    /**
     * mTouchDisabled is read by the appointment list's touch listener; while it is true, drag
     * moves on that list are consumed.
     */
    boolean             mdismissTouch = false, mTouchDisabled = false;
    /**
     * Sum of servicecost over confirmed appointments in the week being built; setAppointmentToView
     * resets it to 0 on every rebuild and writes it into the closing weeklyincome row.
     */
    float               mWeeklyIncome = 0;

    /**
     * Starts as a fresh, never-run task so the first onResume computes the current week.
     * onPostExecute and both paths into CreateAppointmentActivity set it to null, which makes
     * later resumes rebuild the stored week with UpdateApptTask instead of jumping back to today's
     * week.
     */
    SetAppointmentTask mAppointmentTask = new SetAppointmentTask();
    /**
     * These formatters use the default zone unless onCreate switches them; mGMTFormatDay,
     * mDateTimeMMMddyyyy and mGMTFormatTimeSession are moved to GMT there, so every day key and
     * header date written by setAppointmentToView is a GMT calendar day.
     */
    SimpleDateFormat mDateTimeFormatter = new SimpleDateFormat("dd MMM yyyy hh:mm a",Locale.ENGLISH);
    SimpleDateFormat mDateTimeMMMddyyyy = new SimpleDateFormat("MMM dd yyyy",Locale.ENGLISH);
    SimpleDateFormat mDateTimeMMddyyyy  = new SimpleDateFormat("MM/dd/yyyy",Locale.ENGLISH);
    SimpleDateFormat mDateTimeMMM       = new SimpleDateFormat("MMM",Locale.ENGLISH);

    SimpleDateFormat mGMTFormatDay     = new SimpleDateFormat("EEE",Locale.ENGLISH);
    SimpleDateFormat mDateTimeMMMdd    = new SimpleDateFormat("MMM. dd",Locale.ENGLISH);
    SimpleDateFormat mGMTFormatTimeSession = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
    // For getting server time zone
    TimeZone         gmtTime = TimeZone.getTimeZone("GMT");

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_scheduled);

        // Exposes this instance through a global field so other code can reach the screen.
        GlobalVariables.APPOINTMENT_ACTIVITY = this;

        mNotificationCount          = (Button) findViewById(R.id.myschedule_notify_count);
        mLeftMenu                   = (ImageButton) findViewById(R.id.myschedule_mainmenu);
        mRightMenu                  = (ImageButton) findViewById(R.id.myschedule_addmenu);

        mAppointmentLV              = (StickyListHeadersListView) findViewById(R.id.my_schedule_listview);
        mAppointmentDateRangeTV     = (TextView) findViewById(R.id.myscheule_week);

        mPreviousWeekBT             = (ImageButton) findViewById(R.id.myschedule_previousweek);
        mNextWeekBT                 = (ImageButton) findViewById(R.id.myschedule_nextweek);

        mStaffLayout                = (LinearLayout) findViewById(R.id.my_schedule_stafffilter_layout);
        mStaffFilterLV              = (ListView) findViewById(R.id.myschedule_stafffilter_listview);
        mStaffFilterHeader          = (LinearLayout) findViewById(R.id.myschedule_staff_filter_header);
        mStaffName                  = (TextView) findViewById(R.id.myschedule_staffname);
        mStaffDropDown              = (ImageView) findViewById(R.id.myschedule_stafffilter_dropdown);

        mStaffFilterBGLayout        = (LinearLayout) findViewById(R.id.my_schedule_stafffilter_bglayout);

        mWeekTV                     = (TextView) findViewById(R.id.calendarweek);
        mWeekDaysLayout             = (RelativeLayout) findViewById(R.id.weekdays);

        // For getting server time zone
        mGMTFormatDay.setTimeZone(gmtTime);
        mDateTimeMMMddyyyy.setTimeZone(gmtTime);
        mGMTFormatTimeSession.setTimeZone(gmtTime);

        // A staff login sees only its own schedule, so the dropdown arrow is hidden; the header
        // click below also ignores taps for such logins.
        Boolean lStaffLogin   = GlobalVariables.getSharedPreference(this).getBoolean(GlobalVariables.SM_STAFF_LOGIN,false);

        if(lStaffLogin)
            mStaffDropDown.setVisibility(View.GONE);

        mLeftMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggle();
            }
        });

        mRightMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Staff logins go straight to a new appointment (lEditAppt false); other logins
                // get the secondary menu. mAppointmentTask is nulled first so the resume after
                // returning rebuilds the stored week through UpdateApptTask.
                Boolean lStaffLogin   = GlobalVariables.getSharedPreference(AppointmentActivity.this).getBoolean(GlobalVariables.SM_STAFF_LOGIN,false);

                if(lStaffLogin)
                {
                    mAppointmentTask  = null;
                    Intent lEditAppt  = new Intent(AppointmentActivity.this,CreateAppointmentActivity.class);
                    lEditAppt.putExtra("lEditAppt",false);
                    startActivity(lEditAppt);
                    overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
                }
                else
                    showSecondaryMenu();
            }
        });

        mWeekDaysLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LogCat.infoLog(AppointmentActivity.this.getLocalClassName(), "Clicked here...");
            }
        });

        mStaffFilterHeader.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only non-staff logins can open the filter; whether mStaffLayout is shown decides
                // if this tap opens or closes it, and the background layout is shown or hidden
                // together with it.
                boolean isStaffLogin = GlobalVariables.getSharedPreference(AppointmentActivity.this).getBoolean(GlobalVariables.SM_STAFF_LOGIN,false);

                if(!isStaffLogin)
                {
                    if (mStaffLayout.isShown())
                    {
                        mStaffFilterBGLayout.setVisibility(View.GONE);
                        new ViewUtilities().staffDropDownRotateAnimation(mStaffDropDown, false, AppointmentActivity.this);
                        new ViewUtilities().staffListZoomInZoomOutAnimation(mStaffLayout, false, AppointmentActivity.this);
                        mStaffLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        mStaffLayout.setVisibility(View.VISIBLE);
                        mStaffFilterBGLayout.setVisibility(View.VISIBLE);
                        new ViewUtilities().staffDropDownRotateAnimation(mStaffDropDown, true, AppointmentActivity.this);
                        new ViewUtilities().staffListZoomInZoomOutAnimation(mStaffLayout, true, AppointmentActivity.this);
                    }
                }
            }
        });

        mStaffFilterLV.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id)
            {
                int index = position;

                // Closes the filter list, saves the chosen key and name to shared preferences,
                // marks the chosen row, then rebuilds the week with that filter.
                mStaffFilterBGLayout.setVisibility(View.GONE);
                new ViewUtilities().staffDropDownRotateAnimation(mStaffDropDown, false,AppointmentActivity.this);
                new ViewUtilities().staffListZoomInZoomOutAnimation(mStaffLayout, false,AppointmentActivity.this);
                mStaffLayout.setVisibility(View.GONE);

                // The synthetic first row is matched by its display name; its key all_staff is
                // saved as the filter, which setAppointmentToView treats as no staff restriction.
                // Staff names are shown HTML-unescaped but saved as stored.
                if ("All Schedules".equalsIgnoreCase(mStaffList.get(position).get("resourceName").toString().trim()))
                {
                    mStaffName.setText("All Schedules");

                    GlobalVariables.getSharedPreference(AppointmentActivity.this).edit().putString(GlobalVariables.APPOINTMENT_STAFF_FILTER,
                            mStaffList.get(position).get("resourceKey").toString().trim()).commit();

                    GlobalVariables.getSharedPreference(AppointmentActivity.this).edit().putString(GlobalVariables.APPOINTMENT_FILTER_STAFFNAME,
                            "All Schedules").commit();
                }
                else {

                    mStaffName.setText(StringEscapeUtils.unescapeHtml4(mStaffList.get(position).get("resourceName").toString().trim()));

                    GlobalVariables.getSharedPreference(AppointmentActivity.this).edit().putString(GlobalVariables.APPOINTMENT_STAFF_FILTER,
                            mStaffList.get(position).get("resourceKey").toString().trim()).commit();

                    GlobalVariables.getSharedPreference(AppointmentActivity.this).edit().putString(GlobalVariables.APPOINTMENT_FILTER_STAFFNAME,
                            mStaffList.get(position).get("resourceName").toString().trim()).commit();
                }

                mStaffFilterBGLayout.setVisibility(View.GONE);
                mStaffLayout.setVisibility(View.GONE);

                // CommonUtilities.updateCollection rewrites the resourceSelected flags; the tapped
                // row's flag is then read and stored negated, and the adapter redrawn.
                mStaffList = new CommonUtilities().updateCollection(mStaffList,"resourceSelected");
                boolean lIsSelected = (Boolean) mStaffList.get(index).get("resourceSelected");
                LogCat.infoLog(getLocalClassName(),"Staff selection - "+lIsSelected);

                mStaffList.get(index).put("resourceSelected", !lIsSelected ? true : false);
                mStaffAdaptar.notifyDataSetChanged();

                // The week is rebuilt off the UI thread; the runnables post the adapter update
                // back with runOnUiThread. setAppointmentToView is synchronized, so a rebuild
                // already in progress elsewhere finishes first.
                Thread apptThread = new Thread(null, fetchAppointmentsForSelectedStaff);
                apptThread.start();
            }
        });

        // To avoid touch events during animation
        mAppointmentLV.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE can be consumed; returning false for downs and ups keeps item
                // clicks working.
                if (event.getAction() == android.view.MotionEvent.ACTION_MOVE)
                    return mTouchDisabled;
                return false;
            }
        });

        mAppointmentLV.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                LogCat.infoLog(getClass().getName(), "inside listview ");

                // Positions index APPOINTMENT_LIST_DUPLICATE, so a row is one of four kinds:
                // content opens the editor, header or noappointment opens the secondary menu, and
                // the weeklyincome row does nothing. Every key read below must exist in the stored
                // appointment map, or toString throws on null.
                if (GlobalVariables.APPOINTMENT_LIST_DUPLICATE.get(position).containsKey("content"))
                {
                    // Nulled for the same reason as in the right-menu handler, so returning from
                    // the editor rebuilds the stored week.
                    mAppointmentTask  = null;
                    HashMap<String, Object> lAppointmentMap = (HashMap<String, Object>) GlobalVariables.APPOINTMENT_LIST_DUPLICATE.get(position).get("content");

                    Intent lEditAppt = new Intent(AppointmentActivity.this,CreateAppointmentActivity.class);

                    lEditAppt.putExtra("customerFirstName",lAppointmentMap.get("customerfirstName").toString().trim());
                    lEditAppt.putExtra("customerLastName",lAppointmentMap.get("customerlastName").toString().trim());
                    lEditAppt.putExtra("customerEmail",lAppointmentMap.get("customeremail").toString().trim());
                    lEditAppt.putExtra("customerPhone",lAppointmentMap.get("customerphone").toString().trim());
                    lEditAppt.putExtra("customerAddress",lAppointmentMap.get("customeraddress").toString().trim());
                    lEditAppt.putExtra("customerKey",lAppointmentMap.get("apptcustomerkey").toString().trim());
                    lEditAppt.putExtra("customerStatus",lAppointmentMap.get("customerstatus").toString().trim());
                    lEditAppt.putExtra("staffEmail",lAppointmentMap.get("staffcontact").toString().trim());
                    lEditAppt.putExtra("staffName",lAppointmentMap.get("staffname").toString().trim());
                    lEditAppt.putExtra("serviceKey",lAppointmentMap.get("apptservicekey").toString().trim());
                    lEditAppt.putExtra("serviceName",lAppointmentMap.get("servicename").toString().trim());
                    lEditAppt.putExtra("duration",lAppointmentMap.get("serviceduration").toString().trim());

                    String duration ;
                    // serviceduration is whole minutes, formatted as h:mm with a zero-padded
                    // minute part. 45 gives 0:45 with the mins suffix, 90 gives 1:30 with hr, and
                    // 125 gives 2:05 with hrs.
                    int lDuration = Integer.parseInt(lAppointmentMap.get("serviceduration").toString().trim());

                    if(lDuration%60 < 10)
                        duration  = lDuration/60+":0"+lDuration%60;
                    else
                        duration  = lDuration/60+":"+lDuration%60;

                    if(lDuration/60 == 0)
                        lEditAppt.putExtra("serviceDuration",duration+"mins Timed Service");
                    else if(lDuration/60 == 1)
                        lEditAppt.putExtra("serviceDuration",duration+"hr Timed Service");
                    else
                        lEditAppt.putExtra("serviceDuration",duration+"hrs Timed Service");

                    lEditAppt.putExtra("apptTime",lAppointmentMap.get("apptstartdate").toString().trim());
                    lEditAppt.putExtra("apptStatus",lAppointmentMap.get("apptstatus").toString().trim());
                    lEditAppt.putExtra("apptKey",lAppointmentMap.get("apptKey").toString().trim());
                    lEditAppt.putExtra("apptNotes",lAppointmentMap.get("apptnotes").toString().trim());

                    lEditAppt.putExtra("haveRecurring",lAppointmentMap.get("haveRecurring").toString().trim());
                    lEditAppt.putExtra("staffStatus",lAppointmentMap.get("staffstatus").toString().trim());
                    lEditAppt.putExtra("serviceStatus",lAppointmentMap.get("servicestatus").toString().trim());

                    // The time span runs from startTimeLong to that plus the duration in minutes,
                    // both printed in GMT by mGMTFormatTimeSession. If startTimeLong fails to
                    // parse, the start stays 0 and the end is the calendar's current time, since
                    // the add is skipped.
                    long lApptMillisecond = 0L;
                    Calendar lCalendar = Calendar.getInstance();

                    try
                    {
                        lApptMillisecond = Long.parseLong((String)lAppointmentMap.get("startTimeLong"));
                        lCalendar.setTimeInMillis(lApptMillisecond);
                        lCalendar.add(Calendar.MINUTE,lDuration);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    String lServiceDurationInTime = mGMTFormatTimeSession.format(lApptMillisecond)+" - "+mGMTFormatTimeSession.format(lCalendar.getTime());
                    lEditAppt.putExtra("apptDurationTime",lServiceDurationInTime);

                    lEditAppt.putExtra("serviceCategoryKey",lAppointmentMap.get("servicecategoryKey").toString().trim());
                    lEditAppt.putExtra("staffKey",lAppointmentMap.get("staffkey").toString().trim());
                    lEditAppt.putExtra("serviceResourceKeys",lAppointmentMap.get("serviceResourceKeys").toString().trim());
                    // True marks an edit of this existing appointment; the right-menu path sends
                    // false for a new one.
                    lEditAppt.putExtra("lEditAppt",true);

                    startActivity(lEditAppt);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                else if(GlobalVariables.APPOINTMENT_LIST_DUPLICATE.get(position).containsKey("noappointment")  || GlobalVariables.APPOINTMENT_LIST_DUPLICATE.get(position).containsKey("header"))
                    showSecondaryMenu();
            }});

        mNextWeekBT.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (new PhoneUtilities().isNetworkAvailable(AppointmentActivity.this))
                {
                    // Generate next week appointment date range
                    Calendar lcalendar = Calendar.getInstance();
                    // Next week starts one ONE_DAY_INTERVAL after the shown end, then snaps to
                    // that week's Monday using Calendar's Sunday=1, Monday=2 numbering: Sunday
                    // moves back six days, any other day moves back DAY_OF_WEEK minus 2, so
                    // Wednesday (4) moves back two.
                    lcalendar.setTimeInMillis((new Date(GlobalVariables.APPT_END_DATE).getTime() + GlobalVariables.ONE_DAY_INTERVAL));

                    lcalendar.add(Calendar.DST_OFFSET,0);

                    if (lcalendar.get(Calendar.DAY_OF_WEEK) == 1)
                        lcalendar.add(Calendar.DATE,lcalendar.get(Calendar.DAY_OF_WEEK) - 7);
                    else
                        lcalendar.add(Calendar.DATE, 2 - lcalendar.get(Calendar.DAY_OF_WEEK));

                    String date = new SimpleDateFormat("dd",Locale.ENGLISH).format(lcalendar.getTime());
                    // Rebuilding the date from month, day and year text and formatting it as
                    // MM/dd/yyyy drops the time of day, so the week start parses back as local
                    // midnight.
                    String fromdate = mDateTimeMMddyyyy.format(new Date(new Date((lcalendar.get(Calendar.MONTH) + 1)+"/"+date+"/"+lcalendar.get(Calendar.YEAR)).getTime()));

                    // generateDateRange receives MM/dd/yyyy text here; it reads it with the
                    // Date(String) parser, which also accepts the MMM dd yyyy text sent by the
                    // previous-week button.
                    generateDateRange(mDateTimeMMddyyyy.format(new Date(new Date(fromdate).getTime())));
                } else
                    new ViewUtilities().displayToast(
                            GlobalVariables.NO_NETWORK, "failure",
                            AppointmentActivity.this);
            }
        });

        mPreviousWeekBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (new PhoneUtilities().isNetworkAvailable(AppointmentActivity.this)) {
                    Calendar lcalendar = Calendar.getInstance();

                    // Previous week steps back WEEK_INTERVAL from the shown start, then snaps: a
                    // Sunday moves forward one day to the following Monday, any other day moves
                    // back DAY_OF_WEEK minus 2 days.
                    lcalendar.setTimeInMillis((new Date(GlobalVariables.APPT_START_DATE).getTime() - (GlobalVariables.WEEK_INTERVAL)));

                    lcalendar.add(Calendar.DST_OFFSET,0);

                    if (lcalendar.get(Calendar.DAY_OF_WEEK) == 1)
                        lcalendar.add(Calendar.DATE,lcalendar.get(Calendar.DAY_OF_WEEK));
                    else
                        lcalendar.add(Calendar.DATE, 2 - lcalendar.get(Calendar.DAY_OF_WEEK));

                    String date = new SimpleDateFormat("dd", Locale.ENGLISH).format(lcalendar.getTime());
                    String fromdate = mDateTimeMMddyyyy.format(new Date(new Date((lcalendar.get(Calendar.MONTH) + 1)+"/"+date+"/"+lcalendar.get(Calendar.YEAR)).getTime()));

                    // Unlike the next-week path, the start is passed as mDateTimeMMMddyyyy text,
                    // which is formatted in GMT.
                    generateDateRange(mDateTimeMMMddyyyy.format(new Date(fromdate)));
                } else {
                    new ViewUtilities().displayToast(
                            GlobalVariables.NO_NETWORK, "failure", AppointmentActivity.this);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogCat.infoLog(getLocalClassName(), "onResume");

        // Clears the appointment notification through ViewUtilities each time this screen comes to
        // the front.
        new ViewUtilities().clearNotification(this, "appointment");

        // Screen size is stored globally again on each resume.
        GlobalVariables.SCREEN_WIDHT  = getWindowManager().getDefaultDisplay().getWidth();
        GlobalVariables.SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();

        super.setMenuSelector(1);

        mStaffFilterBGLayout.setVisibility(View.GONE);
        // The saved filter name is HTML-unescaped for display; with nothing saved it shows All
        // Schedules.
        mStaffName.setText(StringEscapeUtils.unescapeHtml4(GlobalVariables.getSharedPreference(this).getString(GlobalVariables.APPOINTMENT_FILTER_STAFFNAME,"All Schedules")));

        // Display notification count
        displayNotificationCount();

        setAppointmentOnResume();

        IntentFilter lNotificationCount = new IntentFilter();
        lNotificationCount.addAction("com.obmelin.setmore.APPOINTMENT_SCREEN");

        // Each registerReceiver here is paired with an unregisterReceiver in onPause;
        // unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // two must stay balanced.
        registerReceiver(lNotifcationCountReciever, lNotificationCount);

        IntentFilter lAppointmentNotification = new IntentFilter();
        lAppointmentNotification.addAction("com.obmelin.setmore.APPOINTMENT_NOTIFICATION");

        registerReceiver(lAppointmentNotificationReciever, lAppointmentNotification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points at this instance, so a newer instance that set itself
        // in its own onCreate is left in place.
        if (GlobalVariables.APPOINTMENT_ACTIVITY == this)
            GlobalVariables.APPOINTMENT_ACTIVITY = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(lNotifcationCountReciever);
        unregisterReceiver(lAppointmentNotificationReciever);
    }

    @Override
    public void onStart(){
        super.onStart();
        // Analytics start here is paired with the stop in onStop.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop(){
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    private void setAppointmentOnResume()
    {
        try {
            // Three cases: no task and a known week rebuilds that week with UpdateApptTask; a task
            // that has left PENDING is still running (its onPostExecute nulls it), so nothing
            // starts; otherwise, including the first resume, a new SetAppointmentTask computes the
            // current week. The field's initial task is replaced rather than executed, since an
            // AsyncTask can run only once.
            if(mAppointmentTask == null && GlobalVariables.APPT_START_DATE != null) {
                new UpdateApptTask().execute();
            } else if(mAppointmentTask != null && mAppointmentTask.getStatus() != AsyncTask.Status.PENDING) {
                LogCat.infoLog(TAG,"reloading activity");
            } else {
                mAppointmentTask = new SetAppointmentTask();
                mAppointmentTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayNotificationCount(){

        try {
            // The badge shows the global appointment notification count only when it is positive.
            if (GlobalVariables.SM_NOTIIFICATION_APPT_COUNT > 0) {
                mNotificationCount.setVisibility(View.VISIBLE);
                mNotificationCount.setText(String.valueOf(GlobalVariables.SM_NOTIIFICATION_APPT_COUNT));
            } else {
                mNotificationCount.setVisibility(View.GONE);
            }

            setNotificationCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAppointmentByDateRange(String startdate,String enddate)
    {
        LogCat.infoLog(getLocalClassName(), "getAppointmentByDateRange");

        try
        {
            // Local rows are tried first. With none, the server is queried behind a progress
            // dialog and that task's onPostExecute rebuilds the view; with local rows, they are
            // shown at once and the server is asked again without a dialog to refresh them.
            boolean isAppointmentAvailableThisWeek = setAppointmentToView(startdate,enddate);

            if(!isAppointmentAvailableThisWeek)
            {
                GlobalVariables.APPOINTMENT_LIST = null;
                ArrayList<String> params         = new ArrayList<String>();
                params.add(startdate);
                params.add(enddate);

                if (new PhoneUtilities().isNetworkAvailable(AppointmentActivity.this))
                {
                    this.mProgressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.GET_APPT_PD, AppointmentActivity.this);
                    new GetAppointmentsByDateRangeTask().execute(params);
                } else
                    new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", AppointmentActivity.this);
            }
            else
            {
                updateAppointmentAdaptar();
                ArrayList<String> params  = new ArrayList<String>();
                params.add(GlobalVariables.APPT_START_DATE);
                // The refresh uses the global bounds, which generateDateRange has just set to the
                // same values passed in.
                params.add(GlobalVariables.APPT_END_DATE);

                if (new PhoneUtilities().isNetworkAvailable(AppointmentActivity.this))
                    new GetAppointmentsByDateRangeTask().execute(params);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public ArrayList<String> generateDateRange(String fromdate)
    {
        ArrayList<String> ldates = new ArrayList<String>();

        try
        {
            LogCat.infoLog(getLocalClassName(),"fromdate- "+fromdate);
            SimpleDateFormat sdf1    = new SimpleDateFormat("MMM dd yyyy H:mm:ss",Locale.ENGLISH);
            // The end is the start day's 23:59:59 plus six ONE_DAY_INTERVAL steps, so the range
            // covers the start day and six more. The start text comes from the GMT formatter, the
            // end text from sdf1 in the default zone.
            long interval            = 6L*GlobalVariables.ONE_DAY_INTERVAL;

            GlobalVariables.APPT_START_DATE = mDateTimeMMMddyyyy.format(new Date(new Date(fromdate).getTime()));
            GlobalVariables.APPT_END_DATE   = sdf1.format(new Date(new Date(GlobalVariables.APPT_START_DATE+" 23:59:59").getTime()+interval));

            // Week within one month: the end date omits the month
            if(mDateTimeMMM.format(new Date(new Date(fromdate).getTime())).equalsIgnoreCase(mDateTimeMMM.format(new Date(new Date(GlobalVariables.APPT_START_DATE).getTime()+interval))))
            {
                String lApptDateRange = mDateTimeMMMdd.format(new Date(new Date(fromdate).getTime()))+" - "
                        +new SimpleDateFormat("dd, yyyy",Locale.ENGLISH).format(new Date(new Date(GlobalVariables.APPT_START_DATE).getTime()+interval));

                mAppointmentDateRangeTV.setText(lApptDateRange);
            }
            else
            {
                String lApptDateRange = mDateTimeMMMdd.format(new Date(new Date(fromdate).getTime()))+" - "
                        +new SimpleDateFormat("MMM. dd, yyyy",Locale.ENGLISH).format(new Date(new Date(GlobalVariables.APPT_START_DATE).getTime()+interval));

                mAppointmentDateRangeTV.setText(lApptDateRange);
            }

            // isDateInCurrentWeek picks the THIS WEEK label; any other week shows WEEK.
            if(new CommonUtilities().isDateInCurrentWeek(new Date(GlobalVariables.APPT_START_DATE)))
                mWeekTV.setText("THIS WEEK");
            else
                mWeekTV.setText("WEEK");

            // Loads the new week after the labels are set; this runs on the caller's thread, which
            // for the arrow buttons is the UI thread.
            getAppointmentByDateRange(GlobalVariables.APPT_START_DATE,GlobalVariables.APPT_END_DATE);

            return ldates;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }


//----------------------------------------------------------------------------------------
//  Set Appointment by Date Range
//----------------------------------------------------------------------------------------

    public synchronized boolean setAppointmentToView(String startdate,String enddate)
    {
        // Synchronized so the staff-filter thread, the tasks' background work and the UI-thread
        // calls in onPostExecute never interleave while replacing the shared row list and
        // mWeeklyIncome. Returns true only if at least one appointment falls in the range and
        // passes the staff filter; an exception part way keeps the rows built so far and returns
        // the flag as set so far.
        LogCat.infoLog(TAG,"startdate - "+startdate);
        LogCat.infoLog(TAG,"enddate - "+enddate);

        boolean isAppointmentAvailableThisWeek = false;
        
        try
        {
        	// For filtering the staff list
             String lStaffFilterKey   = GlobalVariables.getSharedPreference(AppointmentActivity.this).getString(GlobalVariables.APPOINTMENT_STAFF_FILTER,"all_staff");
             // Re-reads every stored appointment on each rebuild, so rows inserted by
             // GetAppointmentsByDateRangeTask appear on the next call.
             GlobalVariables.APPOINTMENT_LIST 	 = new AppointmentUtility().getAppointments(
                     AppointmentActivity.this);

        	 // Refresh Weekly Income
  			 mWeeklyIncome = 0;

            // Both bounds parse as local time and are compared inclusively with startTimeLong, so
            // an appointment at the end's 23:59:59 still counts.
            long lFromDate = new Date(startdate).getTime();
            long lEndDate  = new Date(enddate).getTime();

            // A new list is assigned rather than cleared; APPOINTMENT_ADAPTAR_LIST keeps pointing
            // at the previous list until updateAppointmentAdaptar runs.
            GlobalVariables.APPOINTMENT_LIST_DUPLICATE = new ArrayList<HashMap<String, Object>>();

            HashMap<String, Object> lApptrow           = new HashMap<String, Object>();

            // Tracks the last GMT day that already has rows, starting at the week start; gaps are
            // measured from it.
            String lLastApptDate = startdate;

            // The gap and header logic gives one header per day only when APPOINTMENT_LIST is in
            // ascending start order.
            for (int count = 0; count < GlobalVariables.APPOINTMENT_LIST .size(); count++)
            {
            	LogCat.infoLog(getLocalClassName(), "appointment start date - "+GlobalVariables.APPOINTMENT_LIST.get(count).get("apptstartdate").toString().trim());

            	// Rows with an empty apptstartdate are skipped before startTimeLong is parsed.
            	if(!"".equalsIgnoreCase(GlobalVariables.APPOINTMENT_LIST .get(count).get("apptstartdate").toString().trim())) {
                    long lApptDateInMilliseconds = Long.parseLong((String) GlobalVariables.APPOINTMENT_LIST.get(count).get("startTimeLong"));

                    // An appointment counts only inside the range and, unless the filter is
                    // all_staff, only when its staffkey equals the saved filter key ignoring case.
                    if (lApptDateInMilliseconds >= lFromDate && lApptDateInMilliseconds <= lEndDate) {
                        if ("all_staff".equalsIgnoreCase(lStaffFilterKey) || lStaffFilterKey.equalsIgnoreCase(GlobalVariables.APPOINTMENT_LIST.get(count).get("staffkey").toString().trim())) {
                            isAppointmentAvailableThisWeek = true;

                            // The day key is formatted in GMT, the same formatter that produced
                            // startdate's text, so string comparisons against lLastApptDate line
                            // up.
                            String lApptDate = mDateTimeMMMddyyyy.format(new Date(lApptDateInMilliseconds));

                            // With daysBetween counting from lLastApptDate to this day: first row
                            // of the week with a gap of 2 (week starts Monday, appointment
                            // Wednesday) adds placeholders for Monday and Tuesday. A later gap of
                            // 3 (rows on Tuesday, next Friday) steps past Tuesday and adds
                            // Wednesday and Thursday. A gap of 0 on an empty list adds the start
                            // day's header here, because the day-change check below sees no
                            // change.
                            int betweendays = new AppointmentUtility().daysBetween(new Date(lLastApptDate), new Date(lApptDate));

                            if (betweendays >= 1 && GlobalVariables.APPOINTMENT_LIST_DUPLICATE.size() == 0)
                                setNoAppointment(betweendays, lLastApptDate);
                            else if (betweendays > 1) {
                                long lCurrentDate = new Date(lLastApptDate).getTime();
                                lCurrentDate = (lCurrentDate + GlobalVariables.ONE_DAY_INTERVAL);

                                lLastApptDate = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH).format(new Date(lCurrentDate));

                                setNoAppointment((betweendays - 1), lLastApptDate);
                            } else if (GlobalVariables.APPOINTMENT_LIST_DUPLICATE.size() == 0) {

                                lApptrow = new HashMap<String, Object>();
                                lApptrow.put("header", new Date(lApptDateInMilliseconds));
                                lApptrow.put("day", mGMTFormatDay.format(lApptDateInMilliseconds));
                                lApptrow.put("date", mDateTimeMMMddyyyy.format(lApptDateInMilliseconds));
                                GlobalVariables.APPOINTMENT_LIST_DUPLICATE.add(lApptrow);
                            }

                            // A new day gets its header row before its appointments and becomes
                            // lLastApptDate; further appointments on that day only add content
                            // rows.
                            if (!lApptDate.equalsIgnoreCase(lLastApptDate)) {

                                lApptrow = new HashMap<String, Object>();
                                lApptrow.put("header", new Date(lApptDateInMilliseconds));
                                lApptrow.put("day", mGMTFormatDay.format(lApptDateInMilliseconds));
                                lApptrow.put("date", mDateTimeMMMddyyyy.format(lApptDateInMilliseconds));
                                GlobalVariables.APPOINTMENT_LIST_DUPLICATE.add(lApptrow);

                                lLastApptDate = lApptDate;
                            }

                            // Content rows wrap the stored appointment map itself under content,
                            // which the item click reads back.
                            lApptrow = new HashMap<String, Object>();

                            lApptrow.put("content", GlobalVariables.APPOINTMENT_LIST.get(count));
                            lApptrow.put("day", mGMTFormatDay.format(lApptDateInMilliseconds));
                            lApptrow.put("date", mDateTimeMMMddyyyy.format(lApptDateInMilliseconds));

                            GlobalVariables.APPOINTMENT_LIST_DUPLICATE.add(lApptrow);

                            // Only confirmed appointments add to the weekly income; servicecost
                            // must parse as a float or the rebuild stops in the catch.
                            if ("confirmed".equalsIgnoreCase(GlobalVariables.APPOINTMENT_LIST.get(count).get("apptstatus").toString().trim())) {
                                mWeeklyIncome += Float.parseFloat(GlobalVariables.APPOINTMENT_LIST.get(count).get("servicecost").toString().trim());
                            }
                        }
                    }
                }
            }

            // Trailing placeholders fill from the day after the last filled day up to the end.
            // With appointments ending Friday, a count of 2 gives Saturday and Sunday; with no
            // rows at all, filling starts at the week start itself.
            int betweendays = new AppointmentUtility().daysBetween(new Date(lLastApptDate), new Date(enddate));

            if (betweendays > 0)
            {
                if (GlobalVariables.APPOINTMENT_LIST_DUPLICATE.size() > 0)
                {
                    long lCurrentDate = new Date(lLastApptDate).getTime();
                    lCurrentDate = (lCurrentDate + GlobalVariables.ONE_DAY_INTERVAL);

                    lLastApptDate = mDateTimeMMMddyyyy.format(new Date(lCurrentDate));
                    LogCat.infoLog(getLocalClassName(),"lCurrentDate - "+lLastApptDate);
                }

                setNoAppointment(betweendays,lLastApptDate);
            }

            // The income row closes the week only when some appointment matched; its day is fixed
            // to Sun and its date is the end date.
            if (isAppointmentAvailableThisWeek)
            {
                lApptrow = new HashMap<String, Object>();
                lApptrow.put("weeklyincome", mWeeklyIncome);
                lApptrow.put("day", "Sun");
                lApptrow.put("date", mDateTimeMMMddyyyy.format(new Date(enddate)));

                GlobalVariables.APPOINTMENT_LIST_DUPLICATE.add(lApptrow);
            }

            LogCat.infoLog(getLocalClassName(),"isAppointmentAvailableThisWeek - "+isAppointmentAvailableThisWeek);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return isAppointmentAvailableThisWeek;
    }

    /*
     *  Setting No Appointments between previous last appt date to current appt server date
     */

    public void setNoAppointment(int noapptsdaycount,String lastapptdate)
    {
        // Appends noapptsdaycount placeholder rows, one per ONE_DAY_INTERVAL step from
        // lastapptdate's local midnight; zero or a negative count appends nothing. The
        // noappointment and date keys use the GMT formatter while day uses a new default-zone
        // formatter. Any exception is swallowed, keeping rows added so far.
        try
        {
        	HashMap<String, Object> lApptrow;
        	LogCat.infoLog(getLocalClassName(), "==== Last Appt Date - "+lastapptdate);
        	LogCat.infoLog(getLocalClassName(), "==== noapptsdaycount - "+noapptsdaycount);
        	
        	long lNoScheduleDate = new Date(lastapptdate).getTime();

            for (int noappointmentcount = 0; noappointmentcount < noapptsdaycount; noappointmentcount++)
            {
            	lApptrow = new HashMap<String, Object>();
        	    lApptrow.put("noappointment",mDateTimeMMMddyyyy.format(new Date(lNoScheduleDate)));
        	    lApptrow.put("day",new SimpleDateFormat("EEE",Locale.ENGLISH).format(new Date(lNoScheduleDate)));
        	    lApptrow.put("date",mDateTimeMMMddyyyy.format(new Date(lNoScheduleDate)));

                GlobalVariables.APPOINTMENT_LIST_DUPLICATE.add(lApptrow);

                lNoScheduleDate = (lNoScheduleDate + GlobalVariables.ONE_DAY_INTERVAL);
            }
        } catch (Exception e) {}
    }
    
    public synchronized void setNoAppointmentsInCalendar()
    {
    	try 
    	{
    		// Clears the shared list in place and refills it with seven placeholders from the week
    		// start plus a zero income row, then refreshes the adapter, so it must run on the UI
    		// thread; each caller here reaches it from onPostExecute or runOnUiThread.
    		GlobalVariables.APPOINTMENT_LIST_DUPLICATE.clear();

    		setNoAppointment(7,mDateTimeMMMddyyyy.format(new Date(new Date(GlobalVariables.APPT_START_DATE).getTime())));

    		HashMap<String, Object> lApptrow = new HashMap<String, Object>();

    	    lApptrow.put("weeklyincome", 0);
    	    lApptrow.put("day", "Sun");
    	    lApptrow.put("date", mDateTimeMMMddyyyy.format(new Date(GlobalVariables.APPT_END_DATE)));
    	    GlobalVariables.APPOINTMENT_LIST_DUPLICATE.add(lApptrow);
    	    
            updateAppointmentAdaptar();
            mWeeklyIncome = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
    }

//----------------------------------------------------------------------------------------
//  Set Staff Filter
//----------------------------------------------------------------------------------------

    public void generateStaffFilter() {

    	LogCat.infoLog(getLocalClassName(), "generateStaffFilter");

        try {

			// The All Schedules row with key all_staff is inserted at index 0 after the stored
			// resources are sorted by resourceName, so it is first in the filter list.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("resourceName", "All Schedules");
			map.put("resourceKey", "all_staff");
			map.put("resourceSelected", false);

			mStaffList = new ResourceUtilities().getResource(
                    AppointmentActivity.this, "Resources");
			mStaffList = new CommonUtilities().sortCollection(mStaffList,
					"resourceName");

			mStaffList.add(0,map);

            //--- Get Resource Key from shared preference
            String lResourceKey = GlobalVariables.getSharedPreference(AppointmentActivity.this).getString(GlobalVariables.APPOINTMENT_STAFF_FILTER, "");

			// Marks one row selected: with no saved key the first row, All Schedules; otherwise
			// the first row whose key matches ignoring case. A saved key matching no row leaves
			// every row unselected.
			for (int count = 0; count < mStaffList.size(); count++)
			{
                if(lResourceKey.equals("")) {

                    mStaffList.get(count).put("resourceSelected",true);
                    break;
                }
                else if(lResourceKey.equalsIgnoreCase(mStaffList.get(count).get("resourceKey").toString().trim())) {

                    mStaffList.get(count).put("resourceSelected",true);
                    break;
                }
			}

			// A new adapter is created on each call; the callers are the tasks' onPostExecute
			// methods on the UI thread.
			mStaffAdaptar = new ResourceAdaptar(AppointmentActivity.this,
					R.layout.select_resource_row, mStaffList);
			mStaffFilterLV.setAdapter(mStaffAdaptar);
			mStaffAdaptar.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
  //----------------------------------------------------------------------------------------

//  Thread - Fetching Appointments for selected staff (Staff Filter)

//----------------------------------------------------------------------------------------

    private Runnable fetchAppointmentsForSelectedStaff = new Runnable() {

        @Override
        public void run()
        {
            try
            {
                // A week with no matching appointment gets the seven-placeholder calendar instead
                // of the rows just built.
                Boolean lIsApptAvailable = setAppointmentToView(GlobalVariables.APPT_START_DATE,GlobalVariables.APPT_END_DATE);

                if(lIsApptAvailable)
                    runOnUiThread(displayAppointmentUIThread);
                else
                    runOnUiThread(noAppointmentUIThread);

            }
            catch (Exception e)
            {
                LogCat.errorLog(getClass().getName(), "Exception while getting appt - ", e);
                e.printStackTrace();
            }

        }
    };

//----------------------------------------------------------------------------------------

//  Thread - To display Appointments UI thread

//----------------------------------------------------------------------------------------
    
    private Runnable displayAppointmentUIThread = new Runnable() {

        @Override
        public void run() {

            try {
                // Posted to the UI thread because updateAppointmentAdaptar touches the list view
                // and creates a Handler.
                updateAppointmentAdaptar();
            } catch (Exception e) {
            	LogCat.errorLog(getClass().getName(), "Exception while getting appt - ", e);
            	e.printStackTrace();
            }
        }
    };

    //----------------------------------------------------------------------------------------

//  Thread - To display No Appointments UI thread

//----------------------------------------------------------------------------------------

    private Runnable noAppointmentUIThread = new Runnable() {

        @Override
        public void run() {
            try {
                setNoAppointmentsInCalendar();
            } catch (Exception e){
                LogCat.errorLog(getClass().getName(), "Exception while setting no appointment for the week - ", e);
                e.printStackTrace();
            }
        }
    };

  //----------------------------------------------------------------------------------------

//  Set Date Range

//----------------------------------------------------------------------------------------

    private void updateDateRange(String lApptDateRange){

        // Only sets the labels; unlike generateDateRange it loads nothing.
        try {
            mAppointmentDateRangeTV.setText(lApptDateRange);

            if(new CommonUtilities().isDateInCurrentWeek(new Date(GlobalVariables.APPT_START_DATE)))
                mWeekTV.setText("THIS WEEK");
            else
                mWeekTV.setText("WEEK");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


//----------------------------------------------------------------------------------------
// Update Appointment List Adaptar
//----------------------------------------------------------------------------------------

    private void updateAppointmentAdaptar() {

        try {
            // The list is disabled while the data changes and re-enabled 1000 ms later by a
            // Handler on the calling thread's Looper, so this must be called on the UI thread.
            mAppointmentLV.setEnabled(false);

            GlobalVariables.APPOINTMENT_ADAPTAR_LIST = new ArrayList<HashMap<String,Object>>();

            // The adapter list and the row list become the same object;
            // AppointmentUtility.setIndexHeader is applied to it before the adapter is notified.
            GlobalVariables.APPOINTMENT_ADAPTAR_LIST = GlobalVariables.APPOINTMENT_LIST_DUPLICATE;

            new AppointmentUtility().setIndexHeader(GlobalVariables.APPOINTMENT_ADAPTAR_LIST);

            // The adapter is created once, with the list of the first call; later calls only
            // notify it. Before Honeycomb the adapter is set on the list again on every call.
            if(mAppointmentAdaptar == null){
                mAppointmentAdaptar = new AppointmentStickyAdaptar(
                        AppointmentActivity.this, GlobalVariables.APPOINTMENT_ADAPTAR_LIST);
                mAppointmentLV.setAdapter(mAppointmentAdaptar);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

                mAppointmentLV.setAdapter(mAppointmentAdaptar);
            }

            mAppointmentAdaptar.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*
        * To avoid Multiple Click
        * */
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mAppointmentLV.setEnabled(true);

            }

        }, 1000);
    }
    
  //----------------------------------------------------------------------------------------
//  Header click opens the secondary menu
//----------------------------------------------------------------------------------------

    public void clickHeaderView(View view)
    {
        showSecondaryMenu();
    }

    /**
     * Computes the current week and its label off the UI thread, builds its rows, then shows them
     * or falls back to a placeholder week and a server fetch. It runs once per activity instance,
     * after which mAppointmentTask is null.
     */
    public class SetAppointmentTask extends AsyncTask<Void, Boolean, Boolean>{

    	String lApptDateRange = "";

      @Override
      protected Boolean doInBackground(Void... params) {

  		Calendar lcalendar = Calendar.getInstance();

        // Snaps today to this week's Monday: Sunday (1) goes back six days, Wednesday (4) back
        // two, Monday (2) stays.
        if (lcalendar.get(Calendar.DAY_OF_WEEK) == 1)
            lcalendar.add(Calendar.DATE,lcalendar.get(Calendar.DAY_OF_WEEK) - 7);
        else
            lcalendar.add(Calendar.DATE, 2 - lcalendar.get(Calendar.DAY_OF_WEEK));

        String date = new SimpleDateFormat("dd",Locale.ENGLISH).format(lcalendar.getTime());
        String fromdate = mDateTimeMMddyyyy.format(new Date(new Date((lcalendar.get(Calendar.MONTH) + 1)+"/"+date+"/"+lcalendar.get(Calendar.YEAR)).getTime()));

        // Same range and label rule as generateDateRange, computed here so the label can be
        // published before the rows are built.
        long interval           = 6L*GlobalVariables.ONE_DAY_INTERVAL;
        GlobalVariables.APPT_START_DATE = mDateTimeMMMddyyyy.format(new Date(new Date(fromdate).getTime()));
        GlobalVariables.APPT_END_DATE   = new SimpleDateFormat("MMM dd yyyy H:mm:ss",Locale.ENGLISH).format(new Date(new Date(GlobalVariables.APPT_START_DATE+" 23:59:59").getTime()+interval));

        if(mDateTimeMMM.format(new Date(new Date(fromdate).getTime())).equalsIgnoreCase(mDateTimeMMM.format(new Date(new Date(GlobalVariables.APPT_START_DATE).getTime()+interval))))
        {
        	lApptDateRange = mDateTimeMMMdd.format(new Date(new Date(fromdate).getTime()))+" - "
                    +new SimpleDateFormat("dd, yyyy",Locale.ENGLISH).format(new Date(new Date(GlobalVariables.APPT_START_DATE).getTime()+interval));
        }
        else
        {
        	lApptDateRange = mDateTimeMMMdd.format(new Date(new Date(fromdate).getTime()))+" - "
                    +new SimpleDateFormat("MMM. dd, yyyy",Locale.ENGLISH).format(new Date(new Date(GlobalVariables.APPT_START_DATE).getTime()+interval));
        }

          // Show the date range before the appointments are loaded
          if(Build.VERSION.SDK_INT > 9)
              publishProgress(true);

          return setAppointmentToView(GlobalVariables.APPT_START_DATE,GlobalVariables.APPT_END_DATE);
      }

      @Override
      protected void onProgressUpdate(Boolean... values) {

          // A true value only carries the request to set the labels onto the UI thread.
          if(values[0]) {

              updateDateRange(lApptDateRange);
          }
      }

      @Override
      protected void onPostExecute(Boolean result) {
          LogCat.infoLog(getLocalClassName(), "SetAppointmentTask - onPostExecute");
          LogCat.infoLog(getLocalClassName(), "result - "+result);

          // Below Jelly Bean the labels are set here as well; on API levels 10 to 15 they are set
          // both in progress and here.
          if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
              updateDateRange(lApptDateRange);

          if(result){

              if(mProgressDialog != null && mProgressDialog.isShowing())
                  mProgressDialog.dismiss();

              updateAppointmentAdaptar();
          }
          else
          {
              // No local rows: the placeholder week is shown first, then the server is asked; that
              // task's onPostExecute rebuilds the view once the reply is stored.
              setNoAppointmentsInCalendar();

              // No appointment available locally for this week. Get Appointment from Server
              GlobalVariables.APPOINTMENT_LIST = null;
              ArrayList<String> params         = new ArrayList<String>();
              params.add(GlobalVariables.APPT_START_DATE);
              params.add(GlobalVariables.APPT_END_DATE);

              if (new PhoneUtilities().isNetworkAvailable(AppointmentActivity.this))
                  new GetAppointmentsByDateRangeTask().execute(params);
              else
              {
                  if(mProgressDialog != null && mProgressDialog.isShowing())
                      mProgressDialog.dismiss();

                  new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", AppointmentActivity.this);
              }

              updateAppointmentAdaptar();
          }

          // Display Staff Filter
          generateStaffFilter();

          // Clearing the field makes later resumes take the UpdateApptTask path in
          // setAppointmentOnResume.
          mAppointmentTask = null;
      }
  }

    // Update Appointment
    public class UpdateApptTask extends AsyncTask<Void,Void,Boolean>
    {
        @Override
        protected Boolean doInBackground(Void... params) {

            // Rebuilds the already chosen week from local storage with the current filter; used by
            // resumes after the first and by the appointment broadcast.
            return setAppointmentToView(GlobalVariables.APPT_START_DATE, GlobalVariables.APPT_END_DATE);
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (!result)
                setNoAppointmentsInCalendar();
            else
                updateAppointmentAdaptar();

            // Display Staff Filter
            generateStaffFilter();
        }
    }

//----------------------------------------------------------------------------------------

// Get Appointments between Date Range

//----------------------------------------------------------------------------------------

    public class GetAppointmentsByDateRangeTask extends
            AsyncTask<ArrayList<String>, Void, Void> {

        @Override
        protected Void doInBackground(ArrayList<String>... params) {

            try
            {
                SharedPreferences lPreference = GlobalVariables.getSharedPreference(AppointmentActivity.this);
                // Nothing is requested without a stored company pin, and onPostExecute then just
                // rebuilds from local data.
                String lCompanyKey = lPreference.getString("lCompanyPin", "");

                if(!"".equals(lCompanyKey))
                {
                    String lUrl = GlobalVariables.fetchAppointmentBetweenDateRangeURL(AppointmentActivity.this);

                    ArrayList<String> parameter = params[0];

                    Calendar cal = Calendar.getInstance();
                    // The local zone plus DST offset is added to each bound, turning local
                    // wall-clock time into the same wall-clock time in UTC. At UTC+5:30, local
                    // midnight is 18:30 UTC the day before; adding 19800000 ms gives 00:00 UTC of
                    // the intended day.
                    long lOffset = cal.get(Calendar.ZONE_OFFSET)
                            + cal.get(Calendar.DST_OFFSET);

                    long lStartTimeMilliseconds = new Date(parameter.get(0)).getTime() + lOffset;

                    long lEndTimeMilliseconds = (new Date(parameter.get(1))
                            .getTime())
                            + lOffset;

                    HashMap<String, Object> lMap = new HashMap<String, Object>();

                    // Filter the appointment based on Staff login and Normal
                    // login
                    Boolean lStaffLogin = GlobalVariables.getSharedPreference(
                            AppointmentActivity.this).getBoolean(
                            GlobalVariables.SM_STAFF_LOGIN, false);
                    // Staff logins query by their own staff key, falling back to the company pin
                    // if none is saved; other logins query the whole company.
                    if (lStaffLogin) {
                        lMap.put("staffKey", GlobalVariables.
                                getSharedPreference(AppointmentActivity.this)
                                .getString(GlobalVariables.SM_STAFF_LOGIN_KEY,
                                        lCompanyKey));
                    } else {
                        lMap.put("companyKey", lCompanyKey);
                    }

                    lMap.put("startTime", lStartTimeMilliseconds);
                    lMap.put("endTime", lEndTimeMilliseconds);

                    // Jackson serializes the map to a JSON object, sent as the form field data in
                    // a URL-encoded POST.
                    ObjectMapper lMapper = new ObjectMapper();
                    Writer lWriter = new StringWriter();
                    lMapper.writeValue(lWriter, lMap);

                    Log.i(getClass().getName(), "lUrl - " + lUrl);
                    Log.i(getClass().getName(), "params - " + lWriter.toString());
                    String lGetAppointmentsResponse = CustomHttpClient
                            .executeHttpPost(lUrl,
                                    "data=" + lWriter.toString(),
                                    CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
                    Log.i(getClass().getName(),
                            "lGetAppointmentsResponse - "
                                    + lGetAppointmentsResponse);

                    /*
                     * Parsing the response
                     */

                    new AppointmentUtility().insertAppointment(
                            lGetAppointmentsResponse, AppointmentActivity.this,false);
                }
            }
            catch (JsonGenerationException e)
            {
                // Only Jackson and IO failures are caught here; onPostExecute still rebuilds from
                // whatever is stored.
                e.printStackTrace();
            }
            catch (JsonMappingException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            // Dismiss the progress dialog
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            // Runs the rebuild on the UI thread, waiting for any background rebuild that holds the
            // lock.
            boolean isAppointmentAvailableThisWeek = setAppointmentToView(
                    GlobalVariables.APPT_START_DATE,
                    GlobalVariables.APPT_END_DATE);

            if (!isAppointmentAvailableThisWeek) {
                LogCat.infoLog(getClass().getName(), "no appointments");

                setNoAppointmentsInCalendar();
            } else {
                updateAppointmentAdaptar();

                LogCat.infoLog(getClass().getName(), "appointments available");
            }
        }
    }

//----------------------------------------------------------------------------------------

 // Broadcast Reciever - Used to Display Notification count

//----------------------------------------------------------------------------------------
    
    public final BroadcastReceiver lNotifcationCountReciever = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            
            // Fires on the APPOINTMENT_SCREEN action registered in onResume and refreshes the
            // badge.
            displayNotificationCount();
        }
    };
    
    public final BroadcastReceiver lAppointmentNotificationReciever = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        	// An APPOINTMENT_NOTIFICATION broadcast rebuilds the shown week from local storage,
        	// with no server call here.
        	new UpdateApptTask().execute();
        }
    };

}
