/*
 * Drives the appointment schedule screen. A horizontally scrolling strip of days and a swipeable
 * month grid choose a week. That week's appointments are read from the local store into a
 * day-by-day sticky-header list and refreshed from the server in the background. The week bounds
 * live in GlobalVariables.APPT_START_DATE and APPT_END_DATE: generateDateRange and
 * SetAppointmentTask write them, and every loader (setAppointmentToView,
 * GetAppointmentsByDateRangeTask, UpdateApptTask and the staff filter thread) reads them back.
 * setAppointmentAdaptar indexes the built rows and scrolls to the day picked by mClickOrScroll,
 * mTodayClicked or mOnResume, while the strip and the pager share mWeekCalenderList, mSelectedDate
 * and mSelectedViewPagerIndex so a pick in one moves the other.
 */
package com.obmelin.setmore.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.AppointmentDatePickerAdaptar;
import com.obmelin.setmore.adaptar.AppointmentStickyAdapterNew;
import com.obmelin.setmore.adaptar.ResourceAdaptar;
import com.obmelin.setmore.custom.MuseosansThreeHundred;
import com.obmelin.setmore.database.AppointmentTable;
import com.obmelin.setmore.database.TimeZoneTable;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.obmelin.setmore.util.AppointmentUtility;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ResizeAnimation;
import com.obmelin.setmore.util.ResourceUtilities;
import com.obmelin.setmore.util.ViewUtilities;
import com.obmelin.setmore.widget.HorizontalListView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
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

/**
 * Screen state lives in fields that listeners, delayed handlers and AsyncTasks all share. The week
 * start (Monday, Sunday, or any other value treated as Saturday) comes from the START_WEEK_DAY
 * preference, and most methods re-read it from preferences instead of relying on one cached value.
 */
public class AppointmentActivityNewDesign extends MenuActivity{

	final String TAG = AppointmentActivityNewDesign.class.getSimpleName();
	
	TextView mAppointmentDateRangeTV,mStaffName,mCurrentMonthHeaderDate;
	ImageButton mLeftMenu,mRightMenu;
	StickyListHeadersListView mAppointmentLV;
	LinearLayout mStaffLayout,mStaffFilterHeader;
	RelativeLayout mCalendarAndListView;
	LinearLayout mStaffFilterBGLayout;
	ListView mStaffFilterLV;
	ImageView mStaffDropDown;
	
	AppointmentStickyAdapterNew mAppointmentAdaptar;
	ResourceAdaptar mStaffAdaptar;
	
	/**
	 * Raw appointment rows for the loaded week, as returned by
	 * AppointmentUtility.getAppointmentsByDateRange; each is a map read through keys such as
	 * startTimeLong, staffkey, apptstatus, apptcustomerkey and servicecost.
	 */
	List<HashMap<String, Object>> mAppointmentList;
	/**
	 * Display rows for the list. Each of the seven days has a header map (key header), then that
	 * day's appointment maps (key content), then a placeholder (key noappointment). When any
	 * appointment passed the filter, a closing weeklyincome row follows.
	 */
	List<HashMap<String, Object>> mAppointmentListDuplicate;
	/**
	 * The first row is the All Schedules entry with key all_staff, followed by the stored
	 * resources sorted by name; resourceSelected marks the current pick.
	 */
	List<HashMap<String, Object>> mStaffList;
	
	SharedPreferences mPreference;
	MuseosansThreeHundred mNotificationCount;
	Dialog mProgressDialog;
	Typeface mCustomFontTF;
	/**
	 * mOnResume asks the next setAppointmentAdaptar to scroll to the selected date or today, and
	 * that method clears it. mTodayClicked is set by the Today label and cleared the next time the
	 * strip's scroll state changes.
	 */
	boolean mdismissTouch = false,mOnResume = false, mTodayClicked = false;
	/**
	 * mScrollWeekList lets the appointment list's own scrolling move the strip highlight. Taps on
	 * the strip and grid picks turn it off, and any touch on the list turns it back on.
	 */
	boolean mCalendarScrolled = false, mTouchDisabled = false, mScrollWeekList = true;
	boolean mCreateAppt = false;
	
	/**
	 * Week start name read from preferences; code that branches on it treats Monday and Sunday by
	 * name and any other value as a Saturday start.
	 */
	String mStartWeekDay;
	/**
	 * Sum of the costs counted by setAppointmentToView for the loaded week; it is reset to 0 at
	 * the start of each build.
	 */
	float mWeeklyIncome = 0;
	int mLastFirstVisibleItem=0;
	/**
	 * mCurrentPosstionCalendar is the strip position whose week is loaded, and it is reset to 0
	 * when the strip is rebuilt. mSelectedPosition is the last selected strip row, -999 until set.
	 * mCellHeight is the measured height of one month-grid row.
	 */
	int mCurrentPosstionCalendar = 0, mSelectedPosition = -999, mCellHeight = 0;
	/**
	 * mSelectedViewPagerIndex is the month page to restore, -999 meaning none yet.
	 * mFirstPostionBeforeScroll is the strip's first visible item when a scroll began: 0 means not
	 * captured, and -999 means the synthetic touch already fired. mApptListScrollPosition is the
	 * last list position scrolled to.
	 */
	int mSelectedViewPagerIndex = -999,mFirstPostionBeforeScroll = 0,mApptListScrollPosition = 0;
	
	// for animation
	ValueAnimator mAnimator;

	// --------------------------
	// New Design
	// --------------------------
	RelativeLayout mHorzWeekView,mApointmentListviewLayout;
	RelativeLayout mWeekDaysLayout;
	TextView mWeekTV,mToday;
	TextView mMon,mTue,mWed,mThu,mFri,mSat,mSun;
	HorizontalListView mWeekHorizontalListView;
	AppointmentDatePickerAdaptar mAvailableDateAdaptar;
	ViewPager mViewPager;
	ImageView mCalendarButton;
	LinearLayout mCurrentMonthHeader;
	
	ImageButton mNextWeekBT,mPreviousWeekBT;
	/**
	 * Rows of the week strip. Each map holds fulldate (Long millis), day (MON to SUN), index (a
	 * letter matched against the list's indexer), selected and currentHighlight.
	 */
	List<HashMap<String, Object>> mWeekCalenderList;
	/**
	 * First day of each month page as M/01/yyyy with a one-based month, in page order, so entry i
	 * describes page i of the pager.
	 */
	ArrayList<String> mCalendarMonthList = null;
	
	CreateNewUtility mCreateNewUtility = new CreateNewUtility();

	/**
	 * Starts as a pending task so the first onResume executes it. It is set to null when it
	 * finishes or when an appointment is opened, which makes later resumes reload through
	 * UpdateApptTask instead.
	 */
	SetAppointmentTask mAppointmentTask = new SetAppointmentTask();
	
	/**
	 * Records which action moved the selection. It is empty for the header, calendar button or
	 * Today; click for a strip tap; week_scroll for a strip fling that came to rest; grid_onclick
	 * for a month-grid pick. setAppointmentAdaptar and the calendar close animation branch on it.
	 */
	String mClickOrScroll = "";
	
	/**
	 * Formatters use Locale.ENGLISH so day names compare against MON to SUN. mGMTFormatDay,
	 * mDateTimeMMMddyyyy and mGMTFormatTimeSession are switched to GMT in onCreate; the others use
	 * the device zone.
	 */
	SimpleDateFormat mDateTimeFormatter = new SimpleDateFormat("dd MMM yyyy hh:mm a",Locale.ENGLISH);
	SimpleDateFormat mDateTimeMMMddyyyy = new SimpleDateFormat("MMM dd yyyy",Locale.ENGLISH);
	SimpleDateFormat mDateTimeMMddyyyy = new SimpleDateFormat("MM/dd/yyyy",Locale.ENGLISH);
	SimpleDateFormat mDateMMyyyy = new SimpleDateFormat("MM/yyyy",Locale.ENGLISH);
	SimpleDateFormat mDateTimeMMM = new SimpleDateFormat("MMM",Locale.ENGLISH);
	SimpleDateFormat mGMTFormatDay = new SimpleDateFormat("EEE",Locale.ENGLISH);
	SimpleDateFormat mDateTimeMMMdd = new SimpleDateFormat("MMM. dd",Locale.ENGLISH);
	SimpleDateFormat mGMTFormatTimeSession = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
	TimeZone mGmtTime = TimeZone.getTimeZone("GMT");
	
	/**
	 * Maps an M/yyyy key with a one-based month, such as 3/<year> for March, to the pager page
	 * showing that month.
	 */
	HashMap<Object,Object> mFragmentMonthWithPosition = new HashMap<Object, Object>();
	/**
	 * Maps a pager page to month/01/year with a zero-based month, so March is stored as
	 * 2/01/<year>; onPageSelected and loadMoreCalenderFragment split it on the slash.
	 */
	HashMap<Object,Object> mFragmentMonthCount = new HashMap<Object, Object>();
	
	Date mSelectedDate;
	List<Fragment> mFragments = new ArrayList<Fragment>();
	int mCurrentPosOfViewPager;
	CalendarFragmentAdaptar mMonthCalendarVPAdaptar;
	
	/**
	 * Fourteen month pages are built at first. Page 11 is the current month because setFragment
	 * starts eleven months earlier.
	 */
	final int MONTH_PAGER_COUNT = 14;
	final int MONTH_PAGER_CURRENT_INDEX = 11;
	final int MONTH_PAGER_CURRENT_FRAGMENT_INDEX = 12;
	
	/**
	 * Text colours for today's weekday label and for the other labels.
	 */
	int lGreenColor = Color.parseColor("#00bdb3");
	int lGrayColor = Color.parseColor("#666e71");
	
	/**
	 * Binds the views, schedules the first build of the strip and the month pager, and installs
	 * every listener. Loading appointments starts in onResume through setAppointmentOnResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_schedule);
		// The activity is published globally, and the monthly calendar selection starts at the
		// current time.
		GlobalVariables.APPOINTMENT_ACTIVITY = this;
		GlobalVariables.MONTHLY_CALENDAR_SELECTED_DATE = new Date().getTime();
		mPreference = GlobalVariables.getSharedPreference(AppointmentActivityNewDesign.this);
		mCustomFontTF = Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_300.otf");

		mNotificationCount = (MuseosansThreeHundred) findViewById(R.id.myschedule_notify_count);
		mLeftMenu = (ImageButton) findViewById(R.id.myschedule_mainmenu);
		mRightMenu = (ImageButton) findViewById(R.id.myschedule_addmenu);
		mAppointmentLV = (StickyListHeadersListView) findViewById(R.id.my_schedule_listview);
		mAppointmentDateRangeTV = (TextView) findViewById(R.id.myscheule_week);
		mStaffLayout = (LinearLayout) findViewById(R.id.my_schedule_stafffilter_layout);
		mStaffFilterLV = (ListView) findViewById(R.id.myschedule_stafffilter_listview);
		mStaffFilterHeader = (LinearLayout) findViewById(R.id.myschedule_staff_filter_header);
		mStaffName = (TextView) findViewById(R.id.myschedule_staffname);
		mStaffDropDown = (ImageView) findViewById(R.id.myschedule_stafffilter_dropdown);
		mStaffFilterBGLayout = (LinearLayout) findViewById(R.id.my_schedule_stafffilter_bglayout);
		
		// ----------------------------------------------------
		// New Design
		// ----------------------------------------------------
		
		mWeekTV = (TextView) findViewById(R.id.calendarweek);
		mWeekDaysLayout = (RelativeLayout) findViewById(R.id.weekdays);
		mWeekHorizontalListView = (HorizontalListView) findViewById(R.id.create_appt_date_picker);
		mMon = (TextView) findViewById(R.id.day_monday);
		mTue = (TextView) findViewById(R.id.day_tuesday);
		mWed = (TextView) findViewById(R.id.day_wednesday);
		mThu = (TextView) findViewById(R.id.day_thursday);
		mFri = (TextView) findViewById(R.id.day_friday);
		mSat = (TextView) findViewById(R.id.day_saturday);
		mSun = (TextView) findViewById(R.id.day_sunday);
		
		mCurrentMonthHeaderDate = (TextView) findViewById(R.id.currentDate_calendar);
		mToday = (TextView) findViewById(R.id.today);
		
		mHorzWeekView = (RelativeLayout) findViewById(R.id.weekdayRL);
		mViewPager = (ViewPager)findViewById(R.id.calendar_pagerView);
		mCalendarAndListView = (RelativeLayout) findViewById(R.id.calendar_grid_and_listview);
		mCurrentMonthHeader = (LinearLayout) findViewById(R.id.currentMonthHeader);
		mCalendarButton = (ImageView) findViewById(R.id.calendar_button);
		mApointmentListviewLayout = (RelativeLayout) findViewById(R.id.my_schedule_listview_llayout);
		
		// Row day names and dates are produced in GMT, matching the offset-shifted millis that
		// setAppointmentToView queries with.
		mGMTFormatDay.setTimeZone(mGmtTime);
		mDateTimeMMMddyyyy.setTimeZone(mGmtTime);
		mGMTFormatTimeSession.setTimeZone(mGmtTime);

		mWeekHorizontalListView.setHorizontalScrollBarEnabled(false);

		LogCat.infoLog(TAG, "onCreate");
		
		// -- Hide Staff Filter if logged-in as Staff --
		if (GlobalVariables.getSharedPreference(AppointmentActivityNewDesign.this).getString(GlobalVariables.SM_LOGIN_ACCESS, "").equals(GlobalVariables.STAFF_ACCESS)) {
			mStaffDropDown.setVisibility(View.GONE);
		}
		
		// testHeight is a sample month-grid row. Its height is read once after the first layout,
		// and the listener removes itself so this runs a single time. Only after that can
		// setViewPagerHeightOnLoad size the pager in multiples of mCellHeight.
		View mView = findViewById(R.id.testHeight);
		mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				mCellHeight = mView.getHeight();
				mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mView.setVisibility(View.GONE);
				
				new setViewPagerHeightOnLoad().execute();
			}
		});		
		
        // Posted so it runs after onCreate returns on the main thread. It builds the strip around
        // today, then the month pages, then the weekday labels.
        new Handler().post(new Runnable() { 
            public void run() { 
            	generateDatesForWeekCalendar(new Date(),true,0,0, null);
            	new setFragmentForCalendar().execute();
            	setWeekStartDay();
            } 
        });
		
		mLeftMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				toggle();
			}
		});
		
		mRightMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSecondaryMenu();
			}
		});
		
		// Tapping the month header toggles the grid the same way the calendar button does.
		mCurrentMonthHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mClickOrScroll = "";
				animateToOpenAndCloseCalendar();
			}
		});
		
		// Resets the selection to today. In month view, closeCalendar starts a 350 ms slide whose
		// end listener flips the visibilities. The second visibility check below therefore still
		// sees the week row as gone and takes the month branch.
		mToday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Zero lets the strip's next scroll capture a fresh starting position.
				mFirstPostionBeforeScroll = 0;
				mTodayClicked = true;
				mClickOrScroll = "";
				
				GlobalVariables.MONTHLY_CALENDAR_SELECTED_DATE = new Date().getTime();
				if (mHorzWeekView.getVisibility() == View.GONE) {
					closeCalendar();
				}
				
				// Month View - Today clicked
				if (mHorzWeekView.getVisibility() == View.GONE) {
					// After the close slide, the month pages are rebuilt, which puts the pager
					// back on page 11 or on mSelectedViewPagerIndex.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							new setFragmentForCalendar().execute();
							
						}
					}, 500);
				}
				else { // Week view - Today clicked
					// Week view: relabel the weekdays and rebuild the strip around today through
					// the launch path, which positions it on the current week.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							setWeekStartDay();
							generateDatesForWeekCalendar(new Date(),true,0,0, null);
							
						}
					}, 500);
				}
				
				// Computes the start of the current week and reloads the list for it.
				// mSelectedDate is cleared so later scroll logic falls back to today.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Get week start day from pref
						mStartWeekDay = mPreference.getString(GlobalVariables.START_WEEK_DAY, "Monday");
						
						Calendar lcalendar = Calendar.getInstance(Locale.ENGLISH);

						// Set to start day of the week
						if (mStartWeekDay.equalsIgnoreCase("Monday")) {
							int day = lcalendar.get(Calendar.DAY_OF_WEEK);
							// If 'Today' is Sunday, decrement the current date to repeat Monday
							if (day == Calendar.SUNDAY) {
								lcalendar.add(Calendar.DATE, -1);
							}
							lcalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
						} else if (mStartWeekDay.equalsIgnoreCase("Sunday")) {
							int day = lcalendar.get(Calendar.DAY_OF_WEEK);
							// If 'Today' is Sunday, decrement the current date to repeat Monday
							if (day == Calendar.SUNDAY && lcalendar.getFirstDayOfWeek() != Calendar.SUNDAY) {
								lcalendar.add(Calendar.DATE, -1);
							}
							lcalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
							
							}else {
							// Saturday start: going back six days and then setting Saturday yields
							// the latest Saturday on or before today. For a Wednesday, six days
							// back is the previous Thursday, and that week's Saturday is four days
							// before the Wednesday. A Saturday maps to itself.
							int day = lcalendar.get(Calendar.DAY_OF_WEEK);
							// If 'Today' is Sunday, decrement the current date to repeat Monday
							if (day == Calendar.SUNDAY) {
								lcalendar.add(Calendar.DATE, -1);
							}
							lcalendar.add(Calendar.DATE, -6);
							lcalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
							
							
						}
						
						// generateDateRange expects MM/dd/yyyy text, so the computed week start is
						// formatted that way.
						generateDateRange(mDateTimeMMddyyyy.format(new Date(lcalendar.getTimeInMillis())));
						mSelectedDate = null;
						
					}
				}, 500);
					
			}
		});
		
		mCalendarButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				mClickOrScroll = "";
				animateToOpenAndCloseCalendar();
			}
		});

		// Staff logins cannot open the filter; for other logins the header toggles the slide-down
		// staff list.
		mStaffFilterHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Disable staff filter for STAFF Login
				if (!(GlobalVariables.getSharedPreference(AppointmentActivityNewDesign.this).getString(GlobalVariables.SM_LOGIN_ACCESS, "").equals(GlobalVariables.STAFF_ACCESS))) {
					
					if (mStaffLayout.isShown()) {
						staffFilterSlideOpenCloseAnimation("close");
					}
					else {
						staffFilterSlideOpenCloseAnimation("open");
					}
					
				}
				
			}
		});
		
		// Persists the picked filter, moves the selection mark to the tapped row and rebuilds the
		// visible week from the local store on a worker thread.
		mStaffFilterLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0,View arg1, int position, long arg3) {
				
				staffFilterSlideOpenCloseAnimation("close");
				
				// The All Schedules row carries key all_staff, which setAppointmentToView treats
				// as no filter; no staff email is stored for it.
				if ("All Schedules".equalsIgnoreCase(mStaffList.get(position).get("resourceName").toString().trim())) {
					mStaffName.setText("All Schedules");
					mPreference.edit().putString(GlobalVariables.APPOINTMENT_STAFF_FILTER, mStaffList.get(position).get("resourceKey").toString().trim()).commit();
					mPreference.edit().putString(GlobalVariables.APPOINTMENT_FILTER_STAFFNAME, "All Schedules").commit();
				}
				else {
					mStaffName.setText(StringEscapeUtils.unescapeHtml4(mStaffList.get(position).get("resourceName").toString().trim()));
					mPreference.edit().putString(GlobalVariables.APPOINTMENT_STAFF_FILTER, mStaffList.get(position).get("resourceKey").toString().trim()).commit();
					mPreference.edit().putString(GlobalVariables.APPOINTMENT_FILTER_STAFFNAME, mStaffList.get(position).get("resourceName").toString().trim()).commit();
					mPreference.edit().putString(GlobalVariables.APPOINTMENT_FILTER_STAFFEMAIL, mStaffList.get(position).get("resourceEmail").toString().trim()).commit();
				}
				
				// updateCollection is applied to the resourceSelected flags. The tapped row's flag
				// is then inverted from whatever value that call left.
				mStaffList = new CommonUtilities().updateCollection(mStaffList, "resourceSelected");
				
				boolean lIsSelected = (Boolean) mStaffList.get(position).get("resourceSelected");
				
				LogCat.infoLog(getLocalClassName(), "Staff selection - "+lIsSelected);
				
				mStaffList.get(position).put("resourceSelected", !lIsSelected);
 				
				mStaffAdaptar.notifyDataSetChanged(); 

				// setAppointmentToView only reads the local store, so it runs on a plain thread.
				// fetchAppointmentsForSelectedStaff posts the redraw back with runOnUiThread.
				Thread apptThread = new Thread(null, fetchAppointmentsForSelectedStaff); 
			    apptThread.start();
			    
			}
		});
		
		// Disable LV touch of weekcalendar while scrolling the week calendar
		mAppointmentLV.setOnTouchListener(new View.OnTouchListener() {
			
			// Returning mTouchDisabled for ACTION_MOVE consumes drags while it is true; every
			// other action passes through to the list.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					return mTouchDisabled;
				}
				return false;
				
			}
		});
		
		// Perform the week Selection
		
		mWeekHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// A tap picks one day. The code highlights it, remembers its date, points the month
			// pager at its month and scrolls the appointment list to that day's rows.
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
				
				try{
					// Stops the list's scroll listener from moving the strip highlight while the
					// list scrolls to the tapped day.
					mScrollWeekList = false;
					mClickOrScroll = "click";
					
					// The row's letter is compared below with the first character of each display
					// row's indexer.
					String index = (String) mWeekCalenderList.get(position).get("index");
				
					// Update selection
					updateWeeklyAdapter(position);
					
					// Remember the selected date
					mSelectedDate = new Date((Long) mWeekCalenderList.get(position).get("fulldate"));
						
					// Select Viewpager index when clicked or scrolled on list view
					String lSelectedDate = mDateMMyyyy.format(mSelectedDate);
					LogCat.infoLog(TAG, "selected date - "+lSelectedDate);
					
					// Finds the page whose first day shares the tapped date's MM/yyyy; a tapped
					// date in March matches the 3/01/<year> entry. If no page matches,
					// mSelectedViewPagerIndex keeps its old value.
					for (int count = 0; count < mCalendarMonthList.size(); count++) {
						
						try {
							long lFirstDayOfMonthMillisecond = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(mCalendarMonthList.get(count)).getTime();
							String lFirstDayOfMonthMmYyyy = mDateMMyyyy.format(new Date(lFirstDayOfMonthMillisecond));
							
							if (lSelectedDate.equalsIgnoreCase(lFirstDayOfMonthMmYyyy)) {
								
								LogCat.infoLog(TAG, "selected viewpager index on week list swipe - "+count);
								mSelectedViewPagerIndex = count;
								break;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					
					// The first display row whose indexer starts with the same letter is the day
					// to show. count*2 is the inverse of the lPos/2 mapping in the list's scroll
					// listener. smoothScrollToPositionFromTop needs API level 11, so older devices
					// jump one position further with setSelection.
					for (int count = 0; count < mAppointmentListDuplicate.size(); count++) {
						String lIndex = Character.toString(mAppointmentListDuplicate.get(count).get("indexer").toString().trim().charAt(0));
						
						if (index.equals(lIndex)) {
							
							if (Build.VERSION.SDK_INT > 10) {
								mAppointmentLV.smoothScrollToPositionFromTop(count*2, -1);
								break;
							}
							else {
								mAppointmentLV.setSelection(count*2+1);
								break;
							}
							
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		// Tracks where a fling starts and ends, snaps the strip to a whole week once it comes to
		// rest, and extends the date list when either end comes near.
		mWeekHorizontalListView.setOnScrollListener(new HorizontalListView.OnScrollListener() {
			
			// Shadows the activity field of the same name. This copy only keeps the previous
			// firstVisibleItem so onScroll can tell the direction.
			private int mLastFirstVisibleItem;
			
			@Override
			public void onScrollStateChanged(HorizontalListView view,int scrollState) {
				
				
				// 0 - scroll idle
				if (scrollState == 0 && !mTodayClicked) {
					
					mFirstPostionBeforeScroll = 0;
					mClickOrScroll = "week_scroll";
					mScrollWeekList = false;
					
					// A backward scroll snaps with setDatesOnWeekBackScroll and a forward one with
					// setDatesOnMonday. Both take lPosition, the last firstVisibleItem seen in
					// onScroll.
					if (lScrollBack) {
						setDatesOnWeekBackScroll(lPosition);
						lScrollBack = false;
					}else {
						setDatesOnMonday(lPosition);
						
					}
					String lTodaysDate = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH).format(new Date());
					// After 500 ms, the highlight moves to the row at lPosition. If today's date
					// is among the seven rows from there, every row flagged selected gets the
					// highlight instead. lPosition is read when the runnable runs, so a scroll in
					// between changes which rows are checked.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							updateWeeklyAdapter(lPosition);
							for (int i = 0; i < 7; i++) {
								String lDate = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH).format(new Date(((Long)mWeekCalenderList.get(lPosition+i).get("fulldate"))));
 
								if (lTodaysDate.equals(lDate)) {
									
									try {
										
										for (int count = 0; count < mWeekCalenderList.size(); count++) {
											mWeekCalenderList.get(count).put("currentHighlight", false);
											
											if ((Boolean)mWeekCalenderList.get(count).get("selected")) {
												mWeekCalenderList.get(count).put("currentHighlight", true);
											}
										}
										
										// Update adaptar
										if (mAvailableDateAdaptar != null) {
											mAvailableDateAdaptar.notifyDataSetChanged();
										}
										else {
											mAvailableDateAdaptar = new AppointmentDatePickerAdaptar(AppointmentActivityNewDesign.this,R.layout.select_date_picker,mWeekCalenderList);
											mWeekHorizontalListView.setAdapter(mAvailableDateAdaptar);
										}
									} catch (Exception e) {
										LogCat.errorLog(TAG, "Exception while udpating weekly adapter - ", e);
									}
								}
							}
								
						}
					}, 500);
				}
				mTodayClicked = false;
			}

			private boolean lScrollBack = false;
			int lPosition = 0;
			
			@Override
			public void onScroll(HorizontalListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				
				LogCat.infoLog(TAG,"======= OnScroll =============");
				LogCat.infoLog(TAG,"======= firstVisibleItem == "+firstVisibleItem);
				LogCat.infoLog(TAG,"======= lFirstPostionBeforeScroll == "+mFirstPostionBeforeScroll);
				
				
				// Captures the first visible item of a new scroll; 0 means no start has been
				// captured yet.
				if (mFirstPostionBeforeScroll == 0) {
					mFirstPostionBeforeScroll = firstVisibleItem;
				}
				
				lPosition = firstVisibleItem;
				
				// Any position left of the start marks the scroll as backward until the idle
				// handler clears lScrollBack.
				if (firstVisibleItem < mFirstPostionBeforeScroll) {
					lScrollBack = true;
				}
				
				// Once the strip has moved more than seven items away from the start, a synthetic
				// down and up pair is sent to the strip. For a start of 20, reaching 28 or 12
				// triggers it. Setting -999 makes this happen once until something resets the
				// start to 0.
				if ( (firstVisibleItem > mFirstPostionBeforeScroll + 7 
						|| firstVisibleItem < mFirstPostionBeforeScroll - 7)
					    && mFirstPostionBeforeScroll != -999 ) {
					mFirstPostionBeforeScroll = -999;
					// simulate the touch event after a scroll
					MotionEvent lMotionEventDown = MotionEvent.obtain(10, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
					MotionEvent lMotionEventUp = MotionEvent.obtain(10, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
				    mWeekHorizontalListView.dispatchTouchEvent( lMotionEventDown );
				    mWeekHorizontalListView.dispatchTouchEvent( lMotionEventUp );
				}
				
				// Forward: when the last visible item is exactly five short of the end, three more
				// months are appended. Backward: reaching first item 9 prepends earlier dates.
				final int lastItem = firstVisibleItem + visibleItemCount;
				
				if (mLastFirstVisibleItem < firstVisibleItem) {
					if (lastItem == totalItemCount - 5) {
						loadMoreDateToWeekCalendar("forward");
					}
				}
				
				if (mLastFirstVisibleItem > firstVisibleItem) {
					if (firstVisibleItem == 9) {
						loadMoreDateToWeekCalendar("reverse");
					}
				}
				
				mLastFirstVisibleItem = firstVisibleItem;
				
			}
		});
		
		// Perform the week selection for scroll
		// Enable week selection scroll once the list scrolled
		mAppointmentLV.setOnTouchListener(new View.OnTouchListener() {

			// Any touch on the appointment list hands the week highlight back to the list's scroll
			// position. Returning false leaves the touch for the list itself.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mScrollWeekList = true;
				return false;
			}


		});

		// Highlight the week day matching the first visible list item
		mAppointmentLV.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			String index;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				LogCat.infoLog(TAG, "scroll state -"+scrollState);
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	
				int lPos = firstVisibleItem;
				LogCat.infoLog(TAG, "********** lPos - "+lPos);
				boolean mScrollWeekList = AppointmentActivityNewDesign.this.mScrollWeekList;
				
				try {
		
			    	if (mScrollWeekList) {
			    		
			    		// Positions are halved to index GlobalVariables.APPOINTMENT_ADAPTAR_LIST,
			    		// so list positions 4 and 5 both read entry 2. Any failure here, such as
			    		// an empty list, is swallowed by the empty catch below.
			    		if (lPos == 0) {
			    			index = Character.toString(GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(0).get("indexer").toString().trim().charAt(0));
		    			}
			    		else {
			    			index = Character.toString(GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(lPos/2).get("indexer").toString().trim().charAt(0));
			    		}
			    			    		
			    		// Every strip row is updated: highlighted when its index letter matches,
			    		// cleared otherwise. The adapter is then notified, or created if it does
			    		// not exist yet.
			    		for (int count = 0; count < mWeekCalenderList.size(); count++) {
			    			
							String lIndex = (String)mWeekCalenderList.get(count).get("index");
			    			
			    			if (index.equalsIgnoreCase(lIndex)) {
			    				mWeekCalenderList.get(count).put("currentHighlight", true);
			    			}
			    			else {
			    				mWeekCalenderList.get(count).put("currentHighlight", false);
			    			}
			    		}
			    		
			    		// Update adaptar
			    		if (mAvailableDateAdaptar != null) {
			    			mAvailableDateAdaptar.notifyDataSetChanged();
			    		}
			    		else {
			    			mAvailableDateAdaptar = new AppointmentDatePickerAdaptar(AppointmentActivityNewDesign.this,R.layout.select_date_picker,mWeekCalenderList);
			    			mWeekHorizontalListView.setAdapter(mAvailableDateAdaptar);
						}
			    	}
				} catch (Exception e) {
				}
			}
		});
		
		// Returning true consumes the long press so no item click follows it.
		mAppointmentLV
		.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
						displayOnLongPressEvents(position);

						return true;
					}
				});
		
		// Only rows with a content map open a screen; headers, placeholders and the income row are
		// ignored. Ordinary appointments open CreateAppointmentActivity in edit mode. Entries
		// keyed googleEventCustomerKey or slotBlocker open GoogleEventDetailsActivity.
		mAppointmentLV.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,int pos, long arg3) {
						
						LogCat.infoLog(getClass().getName(), "inside listview "+pos);
												
						if(mAppointmentListDuplicate.get(pos).containsKey("content")) {

							// Clearing the task makes the next onResume reload the current week
							// through UpdateApptTask instead of recomputing today's week.
							mAppointmentTask = null;
							
							HashMap<String, Object> lAppointmentMap = (HashMap<String, Object>) mAppointmentListDuplicate.get(pos).get("content");
							if ( !(lAppointmentMap.get("apptcustomerkey").equals("googleEventCustomerKey")) && !(lAppointmentMap.get("apptcustomerkey").equals("slotBlocker")) ) {
								
								Intent lEditAppt = new Intent(AppointmentActivityNewDesign.this,CreateAppointmentActivity.class);
								
								lEditAppt.putExtra("customerFirstName", (String) lAppointmentMap.get("customerfirstName"));
								lEditAppt.putExtra("customerLastName", (String) lAppointmentMap.get("customerlastName"));
								lEditAppt.putExtra("customerEmail", (String) lAppointmentMap.get("customeremail"));
								lEditAppt.putExtra("customerPhone", (String) lAppointmentMap.get("customerphone"));
								lEditAppt.putExtra("customerAddress", (String) lAppointmentMap.get("customeraddress"));
								lEditAppt.putExtra("customerKey", (String) lAppointmentMap.get("apptcustomerkey"));
								lEditAppt.putExtra("apptCustomCost", (String) lAppointmentMap.get("apptCost"));
								lEditAppt.putExtra("customerStatus", (String) lAppointmentMap.get("customerstatus"));

								lEditAppt.putExtra("staffEmail", (String) lAppointmentMap.get("staffcontact"));
								lEditAppt.putExtra("staffName", (String) lAppointmentMap.get("staffname"));

								lEditAppt.putExtra("serviceKey", (String) lAppointmentMap.get("apptservicekey"));
								lEditAppt.putExtra("serviceName", (String) lAppointmentMap.get("servicename"));
								lEditAppt.putExtra("serviceCost", (String) lAppointmentMap.get("servicecost"));
								lEditAppt.putExtra("duration", (String) lAppointmentMap.get("serviceduration"));
								
								// serviceduration is in minutes and is shown as h:mm with a
								// zero-padded minute part. 45 gives 0:45mins, 75 gives 1:15hr and
								// 125 gives 2:05hrs, each followed by Timed Service.
								int lDuration = Integer.parseInt(lAppointmentMap.get("serviceduration").toString());
	
								String lServiceTime = "";
								
								if (lDuration % 60 < 10) {
									lServiceTime = lDuration / 60 + ":0"	+ lDuration % 60;
								}
								else {
									lServiceTime = lDuration / 60 + ":"	+ lDuration % 60;
								}
								
								if (lDuration / 60 == 0) {
									lEditAppt.putExtra("serviceDuration", lServiceTime+ "mins Timed Service");
								} 
								else if (lDuration / 60 == 1) {
									lEditAppt.putExtra("serviceDuration", lServiceTime+ "hr Timed Service");
								} 
								else {
									lEditAppt.putExtra("serviceDuration", lServiceTime+ "hrs Timed Service");
								}
	
								lEditAppt.putExtra("apptTime",(String) lAppointmentMap.get("apptstartdate"));
								lEditAppt.putExtra("apptStatus",(String) lAppointmentMap.get("apptstatus"));
								lEditAppt.putExtra("apptKey",(String) lAppointmentMap.get("apptKey"));
								lEditAppt.putExtra("apptNotes",(String) lAppointmentMap.get("apptnotes"));
								lEditAppt.putExtra("haveRecurring",(String) lAppointmentMap.get("haveRecurring"));
								lEditAppt.putExtra("staffStatus",(String) lAppointmentMap.get("staffstatus"));
								lEditAppt.putExtra("serviceStatus",(String) lAppointmentMap.get("servicestatus"));
								lEditAppt.putExtra("serviceBuffer",(String) lAppointmentMap.get("serviceBuffer"));
								
								Calendar lCalendar = Calendar.getInstance(Locale.ENGLISH);
								
								//to capture endDate
								try {
									
									lCalendar.setTime(new Date(lAppointmentMap.get("apptstartdate").toString().trim()));
									lCalendar.add(Calendar.MINUTE,lDuration);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								// The start and end labels come from the stored startTime and
								// endTime minute values through CommonUtilities.convertMinToTime,
								// joined with a dash.
								String lApptDurationInTime = CommonUtilities.convertMinToTime(Integer.parseInt(lAppointmentMap.get("startTime").toString().trim()))
										+ " - " + CommonUtilities.convertMinToTime((Integer.parseInt(lAppointmentMap.get("startTime").toString().trim()) + Integer.parseInt(lAppointmentMap.get("endTime").toString().trim())) - Integer.parseInt(lAppointmentMap.get("startTime").toString().trim()));
								
								lEditAppt.putExtra("apptDurationTime",lApptDurationInTime);
								lEditAppt.putExtra("serviceCategoryKey",(String) lAppointmentMap.get("servicecategoryKey"));
								lEditAppt.putExtra("staffKey", lAppointmentMap.get("staffkey").toString().trim());
								lEditAppt.putExtra("serviceResourceKeys",(String) lAppointmentMap.get("serviceResourceKeys"));
								lEditAppt.putExtra("apptLabel",(String) lAppointmentMap.get("apptLabel"));
								lEditAppt.putExtra("lEditAppt", true);
								lEditAppt.putExtra("startTime",(String) lAppointmentMap.get("startTime"));
								lEditAppt.putExtra("endTime",(String) lAppointmentMap.get("endTime"));
								// lApptDate is the display row's date, formatted in GMT as MMM dd
								// yyyy.
								lEditAppt.putExtra("lApptDate",(String) mAppointmentListDuplicate.get(pos).get("date"));

								startActivity(lEditAppt);
								overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
								
							} else {
								
								// These entries always pass a serviceBuffer of 0.
								Intent lEditAppt = new Intent(AppointmentActivityNewDesign.this, GoogleEventDetailsActivity.class);
								
								lEditAppt.putExtra("apptstatus",(String) lAppointmentMap.get("apptstatus"));
								lEditAppt.putExtra("apptcustomerkey",(String) lAppointmentMap.get("apptcustomerkey"));
								lEditAppt.putExtra("apptnotes",(String) lAppointmentMap.get("apptnotes"));
								lEditAppt.putExtra("startTimeLong",(String) lAppointmentMap.get("startTimeLong"));
								lEditAppt.putExtra("endTimeLong",(String) lAppointmentMap.get("endTimeLong"));
								lEditAppt.putExtra("apptKey",(String) lAppointmentMap.get("apptKey"));
								lEditAppt.putExtra("startTime",(String) lAppointmentMap.get("startTime"));
								lEditAppt.putExtra("endTime",(String) lAppointmentMap.get("endTime"));
								lEditAppt.putExtra("staffkey",(String) lAppointmentMap.get("staffkey"));
								lEditAppt.putExtra("serviceBuffer","0");

								startActivity(lEditAppt);
								overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
							}
						}	 					
					}
				});
		
	}
	
	/**
	 * Runs each time the screen returns. It refreshes screen-wide state, reloads the appointments
	 * and registers the two broadcast receivers that onPause unregisters.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		LogCat.infoLog(getLocalClassName(), "onResume");
		
		new ViewUtilities().clearNotification(AppointmentActivityNewDesign.this, "appointment");
		
		// Screen size is stored globally for other code to read.
		GlobalVariables.SCREEN_WIDHT = getWindowManager().getDefaultDisplay().getWidth();
		GlobalVariables.SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
    	
    	super.setMenuSelector(1);
    	
    	// A changed week-start preference rebuilds the month pages, the strip and the weekday
    	// labels, then clears the flag so the rebuild happens once.
    	if (GlobalVariables.START_WEEK_DAY_CHANGED) {
    		
            new Handler().post(new Runnable() { 
                public void run() { 
                	new setFragmentForCalendar().execute();
                	generateDatesForWeekCalendar(new Date(),true,0,0, null);
                	setWeekStartDay();
                	GlobalVariables.START_WEEK_DAY_CHANGED = false;
                } 
            });
		}

		// Check GCM error message on menu resume
		final String GCM_ERROR_MSG = mPreference.getString(GlobalVariables.SM_GCM_ERROR_MSG, "");

		// The stored push registration error is checked on every resume. The account dialog is
		// shown one second later so it opens over the finished layout.
		if (GCM_ERROR_MSG.equals("ACCOUNT_MISSING")|| GCM_ERROR_MSG.equals("TOO_MANY_REGISTRATIONS")) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					displayAlertDialogForAddAccount(AppointmentActivityNewDesign.this, GCM_ERROR_MSG);
				}
			}, 1000);

		} else if (GCM_ERROR_MSG.equals("TOO_MANY_REGISTRATIONS")) {
			new ViewUtilities().displayToast(GlobalVariables.TOO_MANY_ACCOUNT_ON_GCM, "failure", AppointmentActivityNewDesign.this);
		}

		// Update the Setmore app version on menu launch
		GlobalVariables.SETMORE_APP_VERSION_CODE = getString(R.string.version_code);
		// version_code must hold an integer string, because it is parsed before being stored.
		mPreference.edit().putInt(GlobalVariables.SETMORE_APP_VERSION, Integer.parseInt(GlobalVariables.SETMORE_APP_VERSION_CODE)).commit();
		
		// Any open staff overlay is closed on return; the arrow is rotated back only when the
		// overlay was visible.
		if (mStaffFilterBGLayout.getVisibility() == View.VISIBLE) {
			new ViewUtilities().staffDropDownRotateAnimation(mStaffDropDown, false, AppointmentActivityNewDesign.this);
		}
		mStaffFilterBGLayout.setVisibility(View.GONE);
		mStaffName.setText(StringEscapeUtils.unescapeHtml4(GlobalVariables.getSharedPreference(AppointmentActivityNewDesign.this).getString(GlobalVariables.APPOINTMENT_FILTER_STAFFNAME, "All Schedules")));
		
		// Asks the coming adapter build to scroll to the selected date or to today.
		mOnResume = true;
		displayNotificationCount();
		setAppointmentOnResume();
		
		// Receivers are registered here and unregistered in onPause, so they only fire while the
		// screen is in front.
		IntentFilter lNotificationCount = new IntentFilter();
		lNotificationCount.addAction("com.obmelin.setmore.APPOINTMENT_SCREEN");
		registerReceiver(lNotifcationCountReciever, lNotificationCount);
		
		IntentFilter lAppointmentNotification = new IntentFilter();
		lAppointmentNotification.addAction("com.obmelin.setmore.APPOINTMENT_NOTIFICATION");
		registerReceiver(lAppointmentNotificationReciever, lAppointmentNotification);
		
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	@Override
	public void onPause() {
	    super.onPause();
	    // These calls must stay paired with the registrations in onResume, because unregistering a
	    // receiver that is not registered throws.
	    unregisterReceiver(lNotifcationCountReciever);
	    unregisterReceiver(lAppointmentNotificationReciever);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop are paired with onStart and onStop.
		EasyTracker.getInstance().activityStart(this);
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
		
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Back closes an open staff filter and consumes the key. Any other key, or Back with the
	 * filter closed, goes to MenuActivity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean lKeyDown;
		
		// Close the staff filter on back press
		if (keyCode == KeyEvent.KEYCODE_BACK && mStaffLayout.isShown()) {
			staffFilterSlideOpenCloseAnimation("close");
			lKeyDown = true;
		}
		else {
			lKeyDown = super.onKeyDown(keyCode, event);
		}
		
		return lKeyDown;
	}
	
	/**
	 * Picks how to load on resume. With no task and a week already chosen, UpdateApptTask re-reads
	 * that week from the local store. With a pending task, or no task and no week yet,
	 * SetAppointmentTask computes the current week first. A task already running is left alone.
	 */
	private void  setAppointmentOnResume() {
		try {
			if (mAppointmentTask == null && GlobalVariables.APPT_START_DATE != null) {
				new UpdateApptTask().execute();
			}
			else if (mAppointmentTask == null || mAppointmentTask.getStatus() == AsyncTask.Status.PENDING) {
				mAppointmentTask = new SetAppointmentTask();
				mAppointmentTask.execute();
			}
			else {
				
				LogCat.infoLog(TAG, "reloading activity");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// -------------------------------
	//Broadcast receiver - for notification count
	// -------------------------------
	public final BroadcastReceiver lNotifcationCountReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			displayNotificationCount();
			new ViewUtilities().showApplicationUpdate(AppointmentActivityNewDesign.this, intent.getIntExtra("lAppVersion", 0));
		}
	};
	
	// -------------------------------
	//Broadcast receiver - for notification Appointment
	// -------------------------------
	public final BroadcastReceiver lAppointmentNotificationReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new UpdateApptTask().execute();
		}
	};
	
	/**
	 * The badge shows the global unread count when it is above zero and is hidden otherwise;
	 * setNotificationCount repeats the count in the slide menu.
	 */
	public void displayNotificationCount() {
		// To refresh the count on every intent from GCM Intent Service
		try {
			if (GlobalVariables.SM_NOTIIFICATION_APPT_COUNT > 0) {
				mNotificationCount.setVisibility(View.VISIBLE);
				mNotificationCount.setText(String.valueOf(GlobalVariables.SM_NOTIIFICATION_APPT_COUNT));
			}
			else {
				mNotificationCount.setVisibility(View.GONE);
			}
			// display count in Slide menu
			setNotificationCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clickHeaderView(View lView) {
		showSecondaryMenu();
	}
	/**
	 * Shows the locally stored appointments of the date range, fetching them
	 * from the server when none are available.
	 */
 
	public void getAppointmentByDateRange(String startdate, String enddate) {

		LogCat.infoLog(getLocalClassName(), "getAppointmentByDateRange");

		try {
			// setAppointmentToView also rebuilds mAppointmentListDuplicate, so the display rows
			// are ready whichever branch follows.
			boolean isAppointmentAvailableThisWeek = setAppointmentToView(startdate, enddate);
			
			if (!isAppointmentAvailableThisWeek) {
				
				// No local rows: a progress dialog is shown and the week is fetched.
				// GetAppointmentsByDateRangeTask dismisses the dialog and rebuilds the list when
				// it finishes. Offline, only a toast appears.
				mAppointmentList = null;
				ArrayList<String> params = new ArrayList<String>();
				params.add(startdate);
				params.add(enddate);

				if (new PhoneUtilities().isNetworkAvailable(AppointmentActivityNewDesign.this)) {
					mProgressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.GET_APPT_PD, AppointmentActivityNewDesign.this);
					new GetAppointmentsByDateRangeTask().execute(params);
	
				} else {
					new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", AppointmentActivityNewDesign.this);
				}
			} else {
				// Local rows exist: they are drawn at once and a server refresh runs with no
				// dialog. The refresh reads the global bounds, which generateDateRange has just
				// set to these same values.
				updateAppointmentAdaptar();
				
				ArrayList<String> params = new ArrayList<String>();
				params.add(GlobalVariables.APPT_START_DATE);
		        params.add(GlobalVariables.APPT_END_DATE);
		        
		        if (new PhoneUtilities().isNetworkAvailable(AppointmentActivityNewDesign.this)) {
		        	new GetAppointmentsByDateRangeTask().execute(params);
		        }
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------
	// To generate the dates as per the swiping left or right or while
	// restarting the activity
	// ---------------------------------

	public ArrayList<String> generateDateRange(String fromdate) {

		LogCat.infoLog(TAG, "Inside generateDateRange");
		
		ArrayList<String> ldates = new ArrayList<String>();
		
		try {

			// fromdate is expected to be in MM/dd/yyyy format

			LogCat.infoLog(getLocalClassName(), "fromdate- "+fromdate);
			
			SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd yyyy H:mm:ss",
					Locale.ENGLISH);
			SimpleDateFormat mDateFormater = new SimpleDateFormat("MMM dd yyyy",
					Locale.ENGLISH);

			long interval = 6 * GlobalVariables.ONE_DAY_INTERVAL;
			// new Date(String) parses the MM/dd/yyyy text in the device zone before it is
			// reformatted as MMM dd yyyy.
			GlobalVariables.APPT_START_DATE = mDateFormater.format(new Date(new Date(fromdate).getTime()));
			GlobalVariables.APPT_END_DATE = sdf1.format(new Date(new Date(GlobalVariables.APPT_START_DATE + " 23:59:59").getTime() + interval));
			
			getAppointmentByDateRange(GlobalVariables.APPT_START_DATE,GlobalVariables.APPT_END_DATE);

		} catch (Exception e) {
			e.printStackTrace();
			ldates = null;
		}
	
		return ldates;
	}
 
	/**
	 * Reads the week's appointments from the local store and builds the display rows. It returns
	 * true only when at least one appointment passes the staff filter. It is called from worker
	 * threads (SetAppointmentTask, UpdateApptTask, the staff thread) as well as from the main
	 * thread.
	 */
	public boolean setAppointmentToView(String startdate, String enddate) {
		LogCat.infoLog(TAG, "startdate - "+startdate);
		LogCat.infoLog(TAG, "enddate - "+enddate);
		boolean isAppointmentAvailableThisWeek = false;
		SimpleDateFormat lFormatter = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
		SimpleDateFormat lFormatterWithTime = new SimpleDateFormat(
				"MMM dd yyyy H:mm:ss", Locale.ENGLISH);
		// Built in a local list and published once complete, since this may run off the UI thread.
		List<HashMap<String, Object>> mAppointmentListDuplicate = this.mAppointmentListDuplicate;

		try {

			String lStaffFilterKey = GlobalVariables.getSharedPreference(AppointmentActivityNewDesign.this).getString(GlobalVariables.APPOINTMENT_STAFF_FILTER,"all_staff");

			Calendar cal = Calendar.getInstance(Locale.ENGLISH);
			// Adding the device's zone and daylight offsets turns local midnight into the same
			// wall-clock midnight in GMT, the scale the GMT formatters below use. In a zone five
			// hours ahead, local midnight is 19:00 GMT the day before, and adding five hours gives
			// 00:00 GMT.
			long lOffset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
			
			long lStartMilliSecond = lFormatter.parse(startdate).getTime() + lOffset;
			long lEndMilliSecond = lFormatterWithTime.parse(enddate).getTime() + lOffset;
			
			mAppointmentList = new AppointmentUtility().getAppointmentsByDateRange(AppointmentActivityNewDesign.this,lStartMilliSecond,lEndMilliSecond);
			// The end is parsed again without the offset; from here on it only dates the weekly
			// income row.
			lEndMilliSecond = lFormatterWithTime.parse(enddate).getTime();
			
			mAppointmentListDuplicate = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> lApptrowrowMap = new HashMap<String, Object>();

			mWeeklyIncome = 0;
			
			// Parsed with the GMT formatter, so day rows start at midnight GMT and advance one
			// ONE_DAY_INTERVAL at a time.
			long lCurrentMilli = mDateTimeMMMddyyyy.parse(startdate).getTime();
			
			// Seven header and placeholder pairs give fourteen rows before any appointment is
			// placed, with headers at even indexes 0 to 12.
			for (int count = 0; count < 7; count++) {

				// ---------------------------------
				// Sticky Header Map
				// ----------------------------------
				HashMap<String, Object> lApptrow = new HashMap<String, Object>();
				lApptrow.put("header", new Date(lCurrentMilli));
				lApptrow.put("day", mGMTFormatDay.format(lCurrentMilli));
				lApptrow.put("date",mDateTimeMMMddyyyy.format(lCurrentMilli));
				mAppointmentListDuplicate.add(lApptrow);

				// ----------------------------------
				// Sticky Row Map
				// ----------------------------------

				HashMap<String, Object> lApptrow1 = new HashMap<String, Object>();
				// Each day's placeholder carries noappointment. Appointments are inserted just
				// before it, so an empty day shows only its header and placeholder.
				lApptrow1.put("noappointment",mDateTimeMMMddyyyy.format(lCurrentMilli));
				lApptrow1.put("day", mGMTFormatDay.format(lCurrentMilli));
				lApptrow1.put("date",mDateTimeMMMddyyyy.format(lCurrentMilli));
				mAppointmentListDuplicate.add(lApptrow1);

				lCurrentMilli = lCurrentMilli + GlobalVariables.ONE_DAY_INTERVAL;
			}
			
			// Rows with an empty startTimeLong are skipped. The rest must match the staff key,
			// unless the filter is all_staff.
			for (int count = 0; count < mAppointmentList.size(); count++) {

				if (!"".equalsIgnoreCase(mAppointmentList.get(count).get("startTimeLong").toString().trim())) {

					long lApptDateInMilliseconds = Long.parseLong((String) mAppointmentList.get(count).get("startTimeLong"));
	
					if ("all_staff".equalsIgnoreCase(lStaffFilterKey) || lStaffFilterKey.equalsIgnoreCase(mAppointmentList.get(count).get("staffkey").toString().trim())) {	
						
						isAppointmentAvailableThisWeek = true;

						// The appointment is inserted just before the first placeholder whose day
						// name equals its GMT weekday. That puts it after its day's header and
						// after any appointments already placed for that day, so store order is
						// kept within a day.
						for (int i = 0; i < mAppointmentListDuplicate.size(); i++) {

							if (mAppointmentListDuplicate.get(i).containsKey("noappointment")) {

								if (i != 0) {
									if (mAppointmentListDuplicate.get(i).get("day").equals(mGMTFormatDay.format(new Date(Long.parseLong((String)mAppointmentList.get(count).get("startTimeLong")))))) {
										HashMap<String, Object> lApptrow = new HashMap<String, Object>();
										lApptrow.put("content", mAppointmentList.get(count));
										lApptrow.put("day",mGMTFormatDay.format(lApptDateInMilliseconds));
										lApptrow.put("date",mDateTimeMMMddyyyy.format(lApptDateInMilliseconds));
										mAppointmentListDuplicate.add(i, lApptrow);
										break;
									}
								}
							}
						}

						// Only confirmed appointments count toward income, excluding slot blockers
						// and googleEventCustomerKey entries. apptCost replaces servicecost unless
						// it is missing or empty, so confirmed costs of 20 and 35.5 give 55.5.
						if ("confirmed".equalsIgnoreCase(mAppointmentList.get(count).get("apptstatus").toString().trim()) &&
								! (mAppointmentList.get(count).get("apptcustomerkey").toString().trim().equals("slotBlocker")) && 
								! (mAppointmentList.get(count).get("apptcustomerkey").toString().trim().equals("googleEventCustomerKey"))){
							String lAppCustomCost = (String) ((mAppointmentList.get(count).containsKey("apptCost") && mAppointmentList.get(count).get("apptCost")!=null) ? mAppointmentList.get(count).get("apptCost"): "");
							String lDisplayCost = (String) ((lAppCustomCost==null || lAppCustomCost.equals(""))? mAppointmentList.get(count).get("servicecost"): lAppCustomCost);
							mWeeklyIncome = mWeeklyIncome + Float.parseFloat(lDisplayCost);
						}
					}
				}
			}
			
			// The closing income row is added only when the week has appointments;
			// setNoAppointmentsInCalendar adds its own row with 0.
			if (isAppointmentAvailableThisWeek) {

				SimpleDateFormat lDateTimeMMMddyyyy = new SimpleDateFormat("MMM dd yyyy",Locale.ENGLISH);
				HashMap<String, Object> lApptrow = new HashMap<String, Object>();
				lApptrow.put("weeklyincome", mWeeklyIncome);
				lApptrow.put("day", "Sun");
				lApptrow.put("date", lDateTimeMMMddyyyy.format(lEndMilliSecond));
				mAppointmentListDuplicate.add(lApptrow);
				LogCat.infoLog(getLocalClassName(), "date ++++++++ - "
						+ new Date(lEndMilliSecond));
				LogCat.infoLog(getLocalClassName(), "dateparsed  ++++++++ - "
						+ lDateTimeMMMddyyyy.format(lEndMilliSecond));
			}

			LogCat.infoLog(getLocalClassName(), "isAppointmentAvailableThisWeek - "	+isAppointmentAvailableThisWeek);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		// This line is also reached after an exception, so whatever list the local variable holds
		// at that moment is published.
		this.mAppointmentListDuplicate = mAppointmentListDuplicate;
		return isAppointmentAvailableThisWeek;
	}

	/**
	 * Appends noapptsdaycount placeholder rows for consecutive days starting at lastapptdate. Each
	 * row is labelled with its MMM dd yyyy date and three-letter day, parsed and formatted in the
	 * device zone.
	 */
	public void setNoAppointment(int noapptsdaycount, String lastapptdate) {
		try {

			LogCat.infoLog(getLocalClassName(), "==== Last Appt Date - "	+ lastapptdate);
			LogCat.infoLog(getLocalClassName(), "==== noapptsdaycount - "	+ noapptsdaycount);

			long lNoScheduleDate = new Date(lastapptdate).getTime();

			for (int noappointmentcount = 0; noappointmentcount < noapptsdaycount; noappointmentcount++) {
				
				HashMap<String, Object> lApptrow = new HashMap<String, Object>();
				lApptrow.put("noappointment",new SimpleDateFormat("MMM dd yyyy",Locale.ENGLISH).format(new Date(lNoScheduleDate)));
				lApptrow.put("day",new SimpleDateFormat("EEE",Locale.ENGLISH).format(new Date(lNoScheduleDate)));
				lApptrow.put("date",new SimpleDateFormat("MMM dd yyyy",Locale.ENGLISH).format(new Date(lNoScheduleDate)));
				mAppointmentListDuplicate.add(lApptrow);

				lNoScheduleDate = lNoScheduleDate + GlobalVariables.ONE_DAY_INTERVAL;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// ---------------------------------------
	// Display no appointment view for the selected week
	// Adding empty status to adaptar
	// Scrolling empty status to empty date
	// ---------------------------------------
	
	public void setNoAppointmentsInCalendar() {
		// Replaces the display rows with seven placeholders from APPT_START_DATE plus an income
		// row of 0, then redraws. Unlike setAppointmentToView, it adds no header maps.
		try {
			// clear() empties the shared list object in place; the adapter's data is rebuilt from
			// it in updateAppointmentAdaptar.
			mAppointmentListDuplicate.clear();
			setNoAppointment(7, new SimpleDateFormat("MMM dd yyyy",Locale.ENGLISH).format(new Date(new Date(GlobalVariables.APPT_START_DATE).getTime())));
			
			HashMap<String, Object> lApptrow = new HashMap<String, Object>();
			lApptrow.put("weeklyincome", 0);
			lApptrow.put("day", "Sun");
			lApptrow.put("date", new SimpleDateFormat("MMM dd yyyy",Locale.ENGLISH).format(new Date(GlobalVariables.APPT_END_DATE)));
			mAppointmentListDuplicate.add(lApptrow);
			
			updateAppointmentAdaptar();
			
			mWeeklyIncome = 0;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Rebuilds the staff list from stored Resources, sorted by name with All Schedules first, and
	 * marks the saved filter. With no saved key the first row, All Schedules, is marked. A key
	 * that matches no row marks nothing.
	 */
	public void generateStaffFilter() {
		LogCat.infoLog(getLocalClassName(), "generateStaffFilter");
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("resourceName", "All Schedules");
			map.put("resourceKey", "all_staff");
			map.put("resourceSelected", false);
			
			mStaffList = new ResourceUtilities().getResource(AppointmentActivityNewDesign.this, "Resources");
			mStaffList = new CommonUtilities().sortCollection(mStaffList, "resourceName");
			mStaffList.add(0, map);
			
			String lResourceKey = GlobalVariables.getSharedPreference(AppointmentActivityNewDesign.this).getString(GlobalVariables.APPOINTMENT_STAFF_FILTER,"");
			
			for (int count = 0; count < mStaffList.size(); count++) {
				if (lResourceKey.equals("")) {
					mStaffList.get(count).put("resourceSelected", true);
					break;
				}else if (lResourceKey.equalsIgnoreCase(mStaffList.get(count).get("resourceKey").toString().trim())) {
					mStaffList.get(count).put("resourceSelected", true);
					break;
				}
			}

			mStaffAdaptar = new ResourceAdaptar(AppointmentActivityNewDesign.this,R.layout.select_resource_row, mStaffList);
			mStaffFilterLV.setAdapter(mStaffAdaptar);
			mStaffAdaptar.notifyDataSetChanged();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the current week from today and the week-start preference, stores its bounds in the
	 * globals and builds its rows off the main thread. onPostExecute shows the rows or falls back
	 * to the server.
	 */
	public class SetAppointmentTask extends AsyncTask<Void,Boolean,Boolean> {
		
		String lApptDateRange = "";
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			Calendar lcalendar = Calendar.getInstance(Locale.ENGLISH);
			
			// Get week start day from pref
			mStartWeekDay = mPreference.getString(GlobalVariables.START_WEEK_DAY, "Monday");
			
			// Set to start day of the week
			if (mStartWeekDay.equalsIgnoreCase("Monday")) {
				
				if (lcalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
					lcalendar.add(Calendar.DATE, -1);
				}
				
				lcalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			} else if (mStartWeekDay.equalsIgnoreCase("Sunday")) {
				if (lcalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && lcalendar.getFirstDayOfWeek() != Calendar.SUNDAY) {
					lcalendar.add(Calendar.DATE, -1);
				}
				lcalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			}
			else {
				if (lcalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
					lcalendar.add(Calendar.DATE, -1);
				}
				
				lcalendar.add(Calendar.DATE,-6);
				lcalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
			}
			
			
			// Rebuilds the start as M/dd/yyyy text from the calendar fields, with +1 because
			// Calendar.MONTH is zero-based, then reformats it as MM/dd/yyyy.
			String date = new SimpleDateFormat("dd",Locale.ENGLISH).format(lcalendar.getTime());
			String fromdate = mDateTimeMMddyyyy.format(new Date(new Date(lcalendar.get(Calendar.MONTH) + 1+ "/" + date + "/" + lcalendar.get(Calendar.YEAR)).getTime()));
	
			long interval = 6 * GlobalVariables.ONE_DAY_INTERVAL;
			GlobalVariables.APPT_START_DATE = new SimpleDateFormat("MMM dd yyyy",Locale.ENGLISH).format(new Date(new Date(fromdate).getTime()));
			GlobalVariables.APPT_END_DATE = new SimpleDateFormat("MMM dd yyyy H:mm:ss",Locale.ENGLISH).format(new Date(new Date(GlobalVariables.APPT_START_DATE+ " 23:59:59").getTime() + interval));
			
			// Range label: when start and end share a month it reads like Mar. 04 - 10, followed
			// by the year; otherwise like Feb. 26 - Mar. 03, followed by the year.
			if (mDateTimeMMM.format(new Date(new Date(fromdate).getTime())).equalsIgnoreCase(mDateTimeMMM.format(new Date(new Date(GlobalVariables.APPT_START_DATE).getTime() + interval)))) {
				
				lApptDateRange = mDateTimeMMMdd.format(new Date(new Date(fromdate).getTime()))+" - "+new SimpleDateFormat("dd, yyyy",Locale.ENGLISH).format(new Date(new Date(GlobalVariables.APPT_START_DATE).getTime() + interval));
				
			} else {
				lApptDateRange = mDateTimeMMMdd.format(new Date(new Date(fromdate).getTime()))+" - "+new SimpleDateFormat("MMM. dd, yyyy",Locale.ENGLISH).format(new Date(new Date(GlobalVariables.APPT_START_DATE).getTime() + interval));
			}		

			if (Build.VERSION.SDK_INT > 9) {
				
				publishProgress(true);
			}
			
			// Builds the rows from the local store using the bounds just set.
			return setAppointmentToView(GlobalVariables.APPT_START_DATE,
					GlobalVariables.APPT_END_DATE);
		}
		
		@Override
		protected void onProgressUpdate(Boolean... values) {
			
			if (values[0]) {
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			LogCat.infoLog(getLocalClassName(), "SetAppointmentTask - onPostExecute");
			LogCat.infoLog(getLocalClassName(), "result - "+result);

			// true: the rows are in place, so they are drawn without a server call. false: an
			// empty week is drawn, then the week is fetched from the server when online, or a
			// no-network toast is shown.
			if (result) {

				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				
				setAppointmentAdaptar(false);

			} else {
				
				setNoAppointmentsInCalendar();
				mAppointmentList = null;
				
				ArrayList<String> params = new ArrayList<String>();
				params.add(GlobalVariables.APPT_START_DATE);
				params.add(GlobalVariables.APPT_END_DATE);

				if (new PhoneUtilities().isNetworkAvailable(AppointmentActivityNewDesign.this)) {
					new GetAppointmentsByDateRangeTask().execute(params);

				} else {
					
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}

					new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK,
							"failure", AppointmentActivityNewDesign.this);
				}
			}
			
			// Runs on both paths. Nulling the task sends later resumes to UpdateApptTask.
			generateStaffFilter();
			mAppointmentTask = null;
			
		}
	}

	// ---------------------------------------
	// Get appointments by date range
	// ---------------------------------------

	public class GetAppointmentsByDateRangeTask extends
			AsyncTask<ArrayList<String>, Void, Void> {

		/**
		 * Fetches a week's appointments from the server into the local store, then rebuilds the
		 * list from that store on the main thread. params[0] holds the start and end strings.
		 */
		@Override
		protected Void doInBackground(ArrayList<String>... params) {

			try {
				
				SharedPreferences lPreference = GlobalVariables.getSharedPreference(AppointmentActivityNewDesign.this);
				String lCompanyKey = lPreference.getString("lCompanyPin", "");
				
				// With no stored company pin no request is made, but onPostExecute still rebuilds
				// from the local store.
				if (!"".equals(lCompanyKey)) {

					String lUrl = GlobalVariables.fetchAppointmentBetweenDateRangeURL(AppointmentActivityNewDesign.this);
					ArrayList<String> parameter = params[0];

					Calendar cal = Calendar.getInstance(Locale.ENGLISH);
					long lOffset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
					
					// Same zone shift as setAppointmentToView, so the server range lines up with
					// the local query.
					long lStartTimeMilliseconds = new Date(parameter.get(0)).getTime() + lOffset;
					long lEndTimeMilliseconds = new Date(parameter.get(1)).getTime() + lOffset;
					
					HashMap<String, Object> lMap = new HashMap<String, Object>();
					// params in hashmap for fetching appointments
					
					// -- staff sends staffkey, admin sends companykey --
					if (GlobalVariables.getSharedPreference(AppointmentActivityNewDesign.this).getString(GlobalVariables.SM_LOGIN_ACCESS, "").equals(GlobalVariables.STAFF_ACCESS)) {
						lMap.put("staffKey", GlobalVariables.getSharedPreference(AppointmentActivityNewDesign.this).getString(GlobalVariables.SM_STAFF_LOGIN_KEY, lCompanyKey));
					}
					else {
						lMap.put("companyKey", lCompanyKey);
					}
					
					lMap.put("startTime", lStartTimeMilliseconds);
					lMap.put("endTime", lEndTimeMilliseconds);
					
					ObjectMapper lMapper = new ObjectMapper();
					Writer lWriter = new StringWriter();
					// The map is serialised to JSON with Jackson and sent as the data field of a
					// form-encoded POST.
					lMapper.writeValue(lWriter, lMap);
					
					String lGetAppointmentsResponse = CustomHttpClient.executeHttpPost(lUrl,"data="+lWriter.toString(),CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
					// insertAppointment writes the response into the local store that
					// setAppointmentToView reads.
					new AppointmentUtility().insertAppointment(lGetAppointmentsResponse, AppointmentActivityNewDesign.this, false);
				}
				

			} catch (JsonGenerationException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			
			// The progress dialog only exists on the path where no local rows were found.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			
			boolean isAppointmentAvailableThisWeek = setAppointmentToView(GlobalVariables.APPT_START_DATE, GlobalVariables.APPT_END_DATE);
			
			if (!isAppointmentAvailableThisWeek) {
				LogCat.infoLog(getClass().getName(), "no appointments");
				setNoAppointmentsInCalendar();
			} else {
				updateAppointmentAdaptar();
				LogCat.infoLog(getClass().getName(), "appointments available");
			}
		}

	}

	/**
	 * Cancels one appointment. It asks the server through deleteAppointment and marks the local
	 * row Cancelled only when the JSON reply holds response true. Any other reply, or any
	 * exception, returns false and shows nothing.
	 */
	private class UpdateAppointmentTask extends
			AsyncTask<HashMap<String, Object>, Void, Boolean> {

		@Override
		protected Boolean doInBackground(HashMap<String, Object>... params) {

			try {
				String lKey = (String) params[0].get("apptKey");

				String lAppointmentUpdateResponse = new AppointmentUtility().deleteAppointment(lKey, AppointmentActivityNewDesign.this);

				if (lAppointmentUpdateResponse != null) {

					ObjectMapper lMapper = new ObjectMapper();
					// The reply is parsed as a JSON object. A response value that is not a Boolean
					// fails the cast, and the catch returns false.
					HashMap<String, Object> lResponse = lMapper.readValue(lAppointmentUpdateResponse,HashMap.class);

					if (lResponse.containsKey("response")) {

						if ((Boolean) lResponse.get("response")) {									
							// The local status changes only after the server has confirmed the
							// cancellation.
							new AppointmentTable(AppointmentActivityNewDesign.this).updateAppointmentStatus(lKey, "Cancelled");
							return true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			return false;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is not cancelable, so it stays until onPostExecute dismisses it.
			mProgressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.CANCEL_APPT, AppointmentActivityNewDesign.this);
			mProgressDialog.setCancelable(false);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			mProgressDialog.dismiss();

			if (result) {
				new ViewUtilities().displayToast("Successfully Cancelled",
						"success", AppointmentActivityNewDesign.this);
				// Reloads the week so the cancelled appointment's new status shows.
				setAppointmentOnResume();
			}

		}
	}

	// -------------------------------------------
	// Load appointments for the week starting at the given position
	// -------------------------------------------
	
	public class UpdateApptCalendarView extends AsyncTask<Integer, Void, Integer> {

		/**
		 * doInBackground only passes the position through, so the real work runs in onPostExecute
		 * on the main thread. A new week position loads that week through generateDateRange when
		 * online; the same position only redraws the list.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			return params[0];
		}

		@Override
		protected void onPostExecute(Integer lPosition) {

			LogCat.infoLog(TAG, "====== UpdateAppCalendarView = onPostExecute()");
			LogCat.infoLog(TAG, "mCurrentPosstionCalendar - "+mCurrentPosstionCalendar);
			LogCat.infoLog(TAG, "lPosition - "+lPosition);
			
			if (mCurrentPosstionCalendar != lPosition) {
				
				if ((new PhoneUtilities().isNetworkAvailable(AppointmentActivityNewDesign.this))) {
		    		// The row's fulldate is reformatted as MM/dd/yyyy for generateDateRange, and
		    		// the position is recorded only when the load starts.
		    		generateDateRange(mDateTimeMMddyyyy.format(new Date(new Date((Long) mWeekCalenderList.get(lPosition).get("fulldate")).getTime())));
		    		mCurrentPosstionCalendar = lPosition;
		    	}else
		    		new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", AppointmentActivityNewDesign.this);
			}
			else {
				setAppointmentAdaptar(true);
			}
			
		}
	}
		
	/**
	 * Re-reads the already chosen week from the local store in the background, redraws it and
	 * rebuilds the staff filter.
	 */
	public class UpdateApptTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			return setAppointmentToView(GlobalVariables.APPT_START_DATE,
					GlobalVariables.APPT_END_DATE);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				setNoAppointmentsInCalendar();
			} else {
				updateAppointmentAdaptar();
			}
			generateStaffFilter();
		}
	}
	
	// -------------------------------------
	// Display event selection on long click
	// -------------------------------------
	
	private void displayOnLongPressEvents(final int position) {

		try {
			
			final SharedPreferences lPreference = GlobalVariables.getSharedPreference(AppointmentActivityNewDesign.this);
		
			final HashMap<String, Object> lAppointmentMap = (HashMap<String, Object>) mAppointmentListDuplicate.get(position).get("content");
			
			final String lMobileNumber;
			final String lStaffName;
			final String lDate;
			String serviceText;
			
			// Missing fields become empty strings. An empty phone makes the call and text actions
			// show a No Mobile Number toast.
			if (lAppointmentMap.containsKey("customerphone"))
				lMobileNumber = lAppointmentMap.get("customerphone").toString().trim();
			else
				lMobileNumber = "";

			if (lAppointmentMap.containsKey("staffname"))
				lStaffName = lAppointmentMap.get("staffname").toString().trim();
			else
				lStaffName = "";

			if (lAppointmentMap.containsKey("apptstartdate"))
				lDate = lAppointmentMap.get("apptstartdate").toString().trim();
			else
				lDate = "";

			if (lAppointmentMap.containsKey("servicename"))
				serviceText = lAppointmentMap.get("servicename").toString().trim();
			else
				serviceText = "";

			final String dateText = lDate;
			final String staffText = lStaffName;
			final String mobile = lMobileNumber;
			final String lServiceName = serviceText;
			// Full weekday name for the text message, parsed from apptstartdate with new
			// Date(String).
			final String lDay = new SimpleDateFormat("EEEE",Locale.ENGLISH).format(new Date(lDate));

			final Dialog dialog = new Dialog(AppointmentActivityNewDesign.this,R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.choose_dialog_box);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			// The dialog takes 80% of the activity window's width.
			window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8),RelativeLayout.LayoutParams.WRAP_CONTENT);

			TextView lAlertMsg = (TextView) dialog.findViewById(R.id.Alert_Message);
			TextView lUpBtnText = (TextView) dialog.findViewById(R.id.Dialog_UpBtn);
			TextView lDownBtnText = (TextView) dialog.findViewById(R.id.Dialog_bottomBtn);
			TextView lCancelBtnText = (TextView) dialog.findViewById(R.id.Dialog_Remove);
			TextView lChangeCustomerBtnText = (TextView) dialog.findViewById(R.id.Dialog_MiddleBtn);

			lAlertMsg.setText("I'd like to");
			lUpBtnText.setText("Make a call");
			lDownBtnText.setText("Send a text message");
			lCancelBtnText.setText("Delete this appointment");
			lChangeCustomerBtnText.setText("Change customer");

			LinearLayout lMsg = (LinearLayout) dialog.findViewById(R.id.downlayout);
			LinearLayout lCall = (LinearLayout) dialog.findViewById(R.id.uplayout);
			LinearLayout lCanceAppt = (LinearLayout) dialog.findViewById(R.id.removelayout);
			LinearLayout lChangeCustomer = (LinearLayout) dialog.findViewById(R.id.middlelayout);
			lChangeCustomer.setVisibility(View.VISIBLE);
			lCanceAppt.setVisibility(View.VISIBLE);
			
			// Each rule can only hide actions. Inactive customers cannot be changed or deleted, so
			// the text row becomes the last one and takes the rounded bottom background.
			if ("Inactive".equalsIgnoreCase((String)lAppointmentMap.get("customerstatus"))) {
				lChangeCustomer.setVisibility(View.GONE);
				lCanceAppt.setVisibility(View.GONE);
				lMsg.setBackground(getResources().getDrawable(R.drawable.botton_corner_white_4r));
			}
			// Entries keyed googleEventCustomerKey or slotBlocker have no customer to call, text
			// or change.
			if (lAppointmentMap.get("apptcustomerkey").equals("googleEventCustomerKey") || lAppointmentMap.get("apptcustomerkey").equals("slotBlocker")) {
				lChangeCustomer.setVisibility(View.GONE);
				lMsg.setVisibility(View.GONE);
				lCall.setVisibility(View.GONE);
			}
			// Recurring appointments cannot be changed or deleted from here.
			if (lAppointmentMap.get("haveRecurring").equals("true")) {
				lChangeCustomer.setVisibility(View.GONE);
				lCanceAppt.setVisibility(View.GONE);
				lMsg.setBackground(getResources().getDrawable(R.drawable.botton_corner_white_4r));
			}
			// Without a SIM card, calling and texting are hidden.
			if (!PhoneUtilities.hasSimCard(AppointmentActivityNewDesign.this)) {
				lMsg.setVisibility(View.GONE);
				lCall.setVisibility(View.GONE);
			}

			// SMS
			lMsg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (!mobile.equals("")) {
						Intent sendIntent = new Intent("android.intent.action.VIEW");
						// Opens a messaging app on the sms: URI with a prefilled body built from
						// the day, the start date, the time zone alias, staff, service and company
						// name. HTML entities in the staff and service names are unescaped first.
						sendIntent.setData(Uri.parse("sms:" + mobile));
						sendIntent.putExtra("sms_body","CONFIRMED: Appointment confirmed for "
										+ lDay
										+ " ,"
										+ dateText
										+ " "
										+ new TimeZoneTable(AppointmentActivityNewDesign.this).getTimeZonwShortNameAlias(lPreference.getString(GlobalVariables.TIME_ZONE, ""))
										+ " with "
										+ StringEscapeUtils.unescapeHtml4(staffText)
										+ ", for a "
										+ StringEscapeUtils.unescapeHtml4(lServiceName)
										+ " in "
										+ lPreference.getString(GlobalVariables.COMPANY_NAME,""));

						startActivity(sendIntent);

					} else {
						new ViewUtilities().displayToast("No Mobile Number",
								"failure", AppointmentActivityNewDesign.this);
					}
				}
			});

			// Call
			lCall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (!mobile.equals("")) {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// places the call.
						Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + mobile));
						startActivity(intent);
					} else {
						new ViewUtilities().displayToast("No Mobile Number", "failure", AppointmentActivityNewDesign.this);
					}
				}
			});
			
			// Change customer
			lChangeCustomer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();

					// Same extras as the list's item click, plus changeCustomer set to true.
					if(mAppointmentListDuplicate.get(position).containsKey("content")) {

						mAppointmentTask = null;
						
						Intent lEditAppt = new Intent(AppointmentActivityNewDesign.this,CreateAppointmentActivity.class);
						
						lEditAppt.putExtra("customerFirstName", (String) lAppointmentMap.get("customerfirstName"));
						lEditAppt.putExtra("customerLastName", (String) lAppointmentMap.get("customerlastName"));
						lEditAppt.putExtra("customerEmail", (String) lAppointmentMap.get("customeremail"));
						lEditAppt.putExtra("customerPhone", (String) lAppointmentMap.get("customerphone"));
						lEditAppt.putExtra("customerAddress", (String) lAppointmentMap.get("customeraddress"));
						lEditAppt.putExtra("customerKey", (String) lAppointmentMap.get("apptcustomerkey"));
						lEditAppt.putExtra("apptCustomCost", (String) lAppointmentMap.get("apptCost"));
						lEditAppt.putExtra("customerStatus", (String) lAppointmentMap.get("customerstatus"));

						lEditAppt.putExtra("staffEmail", (String) lAppointmentMap.get("staffcontact"));
						lEditAppt.putExtra("staffName", (String) lAppointmentMap.get("staffname"));

						lEditAppt.putExtra("serviceKey", (String) lAppointmentMap.get("apptservicekey"));
						lEditAppt.putExtra("serviceName", (String) lAppointmentMap.get("servicename"));
						lEditAppt.putExtra("serviceCost", (String) lAppointmentMap.get("servicecost"));
						lEditAppt.putExtra("duration", (String) lAppointmentMap.get("serviceduration"));
						
						int lDuration = Integer.parseInt(lAppointmentMap.get("serviceduration").toString());

						String lServiceTime = "";

						if (lDuration % 60 < 10) {
							lServiceTime = lDuration / 60 + ":0"	+ lDuration % 60;
						} else {
							lServiceTime = lDuration / 60 + ":"	+ lDuration % 60;
						}

						if (lDuration / 60 == 0) {
							lEditAppt.putExtra("serviceDuration", lServiceTime	+ "mins Timed Service");
						} else if (lDuration / 60 == 1) {
							lEditAppt.putExtra("serviceDuration", lServiceTime + "hr Timed Service");
						} else {
							lEditAppt.putExtra("serviceDuration", lServiceTime + "hrs Timed Service");
						}
						
						lEditAppt.putExtra("apptTime",(String) lAppointmentMap.get("apptstartdate"));
						lEditAppt.putExtra("apptStatus",(String) lAppointmentMap.get("apptstatus"));
						lEditAppt.putExtra("apptKey",(String) lAppointmentMap.get("apptKey"));
						lEditAppt.putExtra("apptNotes",(String) lAppointmentMap.get("apptnotes"));
						lEditAppt.putExtra("haveRecurring",(String) lAppointmentMap.get("haveRecurring"));
						lEditAppt.putExtra("staffStatus",(String) lAppointmentMap.get("staffstatus"));
						lEditAppt.putExtra("serviceStatus",(String) lAppointmentMap.get("servicestatus"));
						lEditAppt.putExtra("serviceBuffer",(String) lAppointmentMap.get("serviceBuffer"));
						lEditAppt.putExtra("apptLabel",(String) lAppointmentMap.get("apptLabel"));
						// to calculate endDate
						
						Calendar lCalendar = Calendar.getInstance(Locale.ENGLISH);
						
						try {
							
							lCalendar.setTime(new Date(lAppointmentMap.get("apptstartdate").toString().trim()));
							lCalendar.add(Calendar.MINUTE,lDuration);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						String lApptDurationInTime = CommonUtilities.convertMinToTime(Integer.parseInt(lAppointmentMap.get("startTime").toString().trim()))
								+ " - " + CommonUtilities.convertMinToTime((Integer.parseInt(lAppointmentMap.get("startTime").toString().trim()) + Integer.parseInt(lAppointmentMap.get("endTime").toString().trim())) - Integer.parseInt(lAppointmentMap.get("startTime").toString().trim()));
						
						
						lEditAppt.putExtra("apptDurationTime",lApptDurationInTime);
						lEditAppt.putExtra("serviceCategoryKey",(String) lAppointmentMap.get("servicecategoryKey"));
						lEditAppt.putExtra("staffKey", lAppointmentMap.get("staffkey").toString().trim());
						lEditAppt.putExtra("serviceResourceKeys",(String) lAppointmentMap.get("serviceResourceKeys"));
						
						lEditAppt.putExtra("lEditAppt", true);
						lEditAppt.putExtra("changeCustomer", true);
						lEditAppt.putExtra("startTime",(String) lAppointmentMap.get("startTime"));
						lEditAppt.putExtra("endTime",(String) lAppointmentMap.get("endTime"));
						lEditAppt.putExtra("lApptDate",(String) mAppointmentListDuplicate.get(position).get("date"));

						startActivity(lEditAppt);
						overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					}
				}
			});

			// Delete Appt
			lCanceAppt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					dialog.dismiss();

					// Entries keyed googleEventCustomerKey are refused with a toast; slot blockers
					// and ordinary appointments go on to the delete confirmation.
					if(lAppointmentMap != null && lAppointmentMap.containsKey("apptcustomerkey") && !(lAppointmentMap.get("apptcustomerkey").equals("googleEventCustomerKey")) ){
						displayAlertForCancellingAppt(lAppointmentMap);
						
					} else {
						
						new ViewUtilities().displayToast("Google Event Can't be Cancelled","failure", AppointmentActivityNewDesign.this);
					}
				}
			});
			
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// -------------------------------------
	// Google Account alert dialog
	// -------------------------------------

	private void displayAlertDialogForAddAccount(Context context, String pType) {
		
		// Modal dialog for a stored push registration error. For ACCOUNT_MISSING the right button
		// opens the system add-account screen limited to com.google accounts; for any other type
		// it only closes. Only Cancel clears SM_GCM_ERROR_MSG, so after Add or Ok the dialog comes
		// back on the next resume.
		try {
			
			final Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8), RelativeLayout.LayoutParams.WRAP_CONTENT);

			TextView leftBtnText = (TextView) dialog.findViewById(R.id.Dialog_LeftBtn);
			TextView rightBtnText = (TextView) dialog.findViewById(R.id.Dialog_RightBtn);
			TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);
			TextView textTitle = (TextView) dialog.findViewById(R.id.Alert_Title);

			if (pType.equals("ACCOUNT_MISSING")) {
				textTitle.setText("Account Missing");
				text.setText((StringEscapeUtils.unescapeHtml4(GlobalVariables.ACCOUNT_MISSING)));
				rightBtnText.setText("  Add   ");
			} else {
				textTitle.setText("Google Error");
				text.setText((StringEscapeUtils.unescapeHtml4(GlobalVariables.TOO_MANY_ACCOUNT_ON_GCM)));
				rightBtnText.setText("  Ok   ");
			}

			leftBtnText.setText("Cancel");

			LinearLayout AddAccount = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
			LinearLayout lCancel = (LinearLayout) dialog.findViewById(R.id.CancelLayout);

			AddAccount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

					if (pType.equals("ACCOUNT_MISSING")) {
						Intent addAccountIntent = new Intent(android.provider.Settings.ACTION_ADD_ACCOUNT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						addAccountIntent.putExtra(android.provider.Settings.EXTRA_ACCOUNT_TYPES,new String[] { "com.google" });
						startActivity(addAccountIntent);
					}
				}
			});

			lCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					mPreference.edit().putString(GlobalVariables.SM_GCM_ERROR_MSG,"").commit();
				}
			});
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	// ---------------------------------------
	// To display alert dialog for cancelling an appointment
	// ---------------------------------------

	private void displayAlertForCancellingAppt(final HashMap<String, Object> pAppointmentMap) {
		
		// Yes starts UpdateAppointmentTask with the appointment map; No only closes. Back and
		// outside taps cannot dismiss the dialog.
		try {
			
			final Dialog dialog = new Dialog(AppointmentActivityNewDesign.this, R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8), RelativeLayout.LayoutParams.WRAP_CONTENT);

			TextView leftBtnText = (TextView) dialog.findViewById(R.id.Dialog_LeftBtn);
			TextView rightBtnText = (TextView) dialog.findViewById(R.id.Dialog_RightBtn);
			TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);
			TextView textTitle = (TextView) dialog.findViewById(R.id.Alert_Title);

			textTitle.setText("Delete");
			text.setText("Delete this appointment?");
			rightBtnText.setText("Yes");
			leftBtnText.setText("No ");

			LinearLayout lConfirm = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
			LinearLayout lCancel = (LinearLayout) dialog.findViewById(R.id.CancelLayout);

			lConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();

					new UpdateAppointmentTask().execute(pAppointmentMap);
				}
			});

			lCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// --------------------------
	// AsyncTask - to set week date picker adapter
	// --------------------------
	
	public class setDatePicker extends AsyncTask<ArrayList<Object>, Void, Boolean>{
		
		ArrayList<Object> lParams;
		boolean lOnlaunch;
		
		@Override
		protected Boolean doInBackground(ArrayList<Object>... params) {
			try {
				lParams = params[0];
				Date lDate = ((Date)lParams.get(1));
				lOnlaunch = ((Boolean)lParams.get(0));
				
				Calendar cal = Calendar.getInstance(Locale.ENGLISH);
				cal.setTime(lDate);
				
				// Rows start one month before the given date; setWeekCalendarForThreeMonth builds
				// them from there.
				cal.add(Calendar.MONTH,-1);
				mWeekCalenderList = mCreateNewUtility.setWeekCalendarForThreeMonth(cal, AppointmentActivityNewDesign.this);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// A new adapter is made because mWeekCalenderList has been replaced by a new list.
			mAvailableDateAdaptar = new AppointmentDatePickerAdaptar(AppointmentActivityNewDesign.this,R.layout.select_date_picker,mWeekCalenderList);
			mWeekHorizontalListView.setAdapter(mAvailableDateAdaptar);
			
			// On launch only today's week is positioned. Otherwise the passed grid pick is
			// replayed and the pager adapter is set again.
			if (lOnlaunch)
				setHighlightDayOfWeek(true);
			else {
				monthCalendarSelectedItem((Integer)lParams.get(2),(Integer)lParams.get(3),(HashMap<String, Object>)lParams.get(4));
				mViewPager.setAdapter(mMonthCalendarVPAdaptar);
			}
			
		}
	}
	
	/**
	 * Scrolls the strip so the week holding the first row flagged selected starts at the left
	 * edge. The row is moved back by the week-start shift (one for Sunday, two for Saturday), then
	 * by today's distance from Monday. Today a Wednesday at row 40 shows from row 38 with a Monday
	 * start, or from 37 with a Sunday start. pDisplayMonth also updates the month header.
	 */
	private void setHighlightDayOfWeek(boolean pDisplayMonth) {
		
		try {
			// Get week start day from pref
			String mStartWeekDay = mPreference.getString(GlobalVariables.START_WEEK_DAY, "Monday");
			
			int lPosition = -999;
			
			Calendar lCalendar = Calendar.getInstance();
					
			String day = new SimpleDateFormat("EEE",Locale.ENGLISH).format(new Date(lCalendar.getTimeInMillis())).toUpperCase();
			
			for (int i = 0; i < mWeekCalenderList.size(); i++) {
				// Only the first row flagged selected is used; the loop stops after it.
				if(mWeekCalenderList.get(i).get("selected").equals(true)) {
					lPosition = i;
					
					// Adjust position for start day of the week view
					if(mStartWeekDay.equalsIgnoreCase("Sunday")) {
						lPosition--;
					}
					else if(mStartWeekDay.equalsIgnoreCase("Saturday")) {
						lPosition = lPosition - 2;
					}
					
					if (day.equals("MON")) {
						mWeekHorizontalListView.setSelection(lPosition);
					} else if(day.equals("TUE")) {
						mWeekHorizontalListView.setSelection(lPosition-1);
					} else if(day.equals("WED")) {
						mWeekHorizontalListView.setSelection(lPosition-2);
					} else if(day.equals("THU")) {
						mWeekHorizontalListView.setSelection(lPosition-3);
					} else if(day.equals("FRI")) {
						mWeekHorizontalListView.setSelection(lPosition-4);
					} else if(day.equals("SAT")) {
						mWeekHorizontalListView.setSelection(lPosition-5);
					}else if(day.equals("SUN")) {
						mWeekHorizontalListView.setSelection(lPosition-6);
					}
					
					if (pDisplayMonth) {
						displayMonthYearOnCalender(lPosition, lPosition,true);
					}
					break;
				}
			}
				
		} catch (Exception e) {
			LogCat.infoLog(TAG, "Exception Occured While setting Date selection "+e);
		}
	}
	
	/**
	 * Records the picked strip row as mSelectedDate and mSelectedPosition and refreshes the month
	 * header. Weekday labels all turn gray when the pick lies in another WEEK_OF_YEAR than today.
	 * Otherwise setHighlightDayOfWeek(false) runs, which also scrolls the strip to today's week.
	 */
	private void highlightDayInCalendarHeader(int pSelectedPosition,int lFinalPosition,boolean pNavigateViewPage){

		LogCat.infoLog(TAG, "Inside highlightDayInCalendarHeader");
		
		try {
			mSelectedDate = new Date((Long) mWeekCalenderList.get(pSelectedPosition).get("fulldate"));
			mSelectedPosition = pSelectedPosition;
			
			// Display Month/Year on calendar header
			displayMonthYearOnCalender(lFinalPosition, pSelectedPosition,pNavigateViewPage);
			
			Calendar lCalendar = Calendar.getInstance(Locale.ENGLISH);
			lCalendar.setTime(mSelectedDate);
			int lSelectedWeek = lCalendar.get(Calendar.WEEK_OF_YEAR);
			lCalendar.setTime(new Date());
			int lCurrentWeek = lCalendar.get(Calendar.WEEK_OF_YEAR);
			
			LogCat.infoLog(TAG, "lCurrentWeek - "+lCurrentWeek+" lSelectedWeek - "+lSelectedWeek);

			if (lCurrentWeek != lSelectedWeek) {
				
				int lDarkGreyColor = Color.parseColor("#666e71"); 
				
				mMon.setTextColor(lDarkGreyColor);
				mTue.setTextColor(lDarkGreyColor);
				mWed.setTextColor(lDarkGreyColor);
				mThu.setTextColor(lDarkGreyColor);
				mFri.setTextColor(lDarkGreyColor);
				mSat.setTextColor(lDarkGreyColor);
				mSun.setTextColor(lDarkGreyColor);
							
			}
			else {
				setHighlightDayOfWeek(false);
			}
			
		} catch (Exception e) {
			LogCat.infoLog(TAG, "Exception Occured While highlightDayInCalendarHeader "+e);
		}
	}
	
	// -------------------------------------------------
	// Set week start day after backward scroll
	// -------------------------------------------------
	
	private void setDatesOnWeekBackScroll(Integer pWeekFirstPosition) {
		
		try {
			int lFinalPosition;
			String lDay = (String) mWeekCalenderList.get(pWeekFirstPosition).get("day");
			lFinalPosition = pWeekFirstPosition;
			
			if (lDay.equals("MON")) {
				lFinalPosition = pWeekFirstPosition;
			} else if (lDay.equals("TUE")) {
				lFinalPosition = pWeekFirstPosition - 1;
			} else if (lDay.equals("WED")) {
				lFinalPosition = pWeekFirstPosition - 2;
			} else if (lDay.equals("THU")) {
				lFinalPosition = pWeekFirstPosition - 3;
			} else if (lDay.equals("FRI")) {
				lFinalPosition = pWeekFirstPosition + 3;
			} else if (lDay.equals("SAT")) {
				lFinalPosition = pWeekFirstPosition + 2;
			} else if (lDay.equals("SUN")) {
				lFinalPosition = pWeekFirstPosition + 1;
			}
			
			// The snapped position is passed as both the week start and the selection.
			setDatesPositionAccordingToDay(lFinalPosition,lFinalPosition,true);
		} catch (Exception e) {
			LogCat.errorLog(TAG, "Exception while set position on back scroll - ", e);
		}

	}
	
	// --------------------------------------------
	// Navigate the list view to corresponding position according to day(MON, TUE, WED,...) clicked on horizontal list view
	// --------------------------------------------
	
	private void setDatesPositionAccordingToDay(Integer pWeekFirstPosition,Integer pSelectedPosition,boolean pNavigateViewPage){
		
		LogCat.infoLog(TAG, "Inside setDatesPositionAccordingToDay");
		
		int lFinalPosition;
		String lDay = (String) mWeekCalenderList.get(pWeekFirstPosition).get("day");
		lFinalPosition = pWeekFirstPosition;
		
		String mStartWeekDay = mPreference.getString(GlobalVariables.START_WEEK_DAY, "Monday");
		
		if(mStartWeekDay.equalsIgnoreCase("Sunday")) {
			pWeekFirstPosition--;
		}
		else if(mStartWeekDay.equalsIgnoreCase("Saturday")) {
			pWeekFirstPosition = pWeekFirstPosition - 2;
		}
				
		// Day offsets: MON to WED go back to their Monday, and THU to SUN go forward to the next
		// Monday, so a THU at row 44 gives 48.
		if (lDay.equals("MON")) {
			lFinalPosition = pWeekFirstPosition;			
		} else if (lDay.equals("TUE")) {
			lFinalPosition = pWeekFirstPosition - 1;
		} else if (lDay.equals("WED")) {
			lFinalPosition = pWeekFirstPosition - 2;			
		} else if (lDay.equals("THU")) {
			lFinalPosition = pWeekFirstPosition + 4;			
		} else if (lDay.equals("FRI")) {
			lFinalPosition = pWeekFirstPosition + 3;
		} else if (lDay.equals("SAT")) {
			lFinalPosition = pWeekFirstPosition + 2;		
		} else if (lDay.equals("SUN")) {
			lFinalPosition = pWeekFirstPosition + 1;
		}
		
		// UpdateApptCalendarView runs later on the main thread and compares lFinalPosition with
		// mCurrentPosstionCalendar to decide whether a new week is loaded.
		new UpdateApptCalendarView().execute(lFinalPosition);
		
		highlightDayInCalendarHeader(pSelectedPosition,lFinalPosition,pNavigateViewPage);
		
		if (pNavigateViewPage) {
			LogCat.infoLog(TAG, "++++++++++++++ Selected Position - "+lFinalPosition);
			mWeekHorizontalListView.setSelection(lFinalPosition);
			// Select Viewpager index when clicked or scrolled on list view
			String lSelectedDate = mDateMMyyyy.format(mSelectedDate);
			LogCat.infoLog(TAG, "selected date - "+lSelectedDate);
			
			// The first page whose MM/yyyy matches becomes mSelectedViewPagerIndex, and the method
			// returns.
			for (int count = 0; count < mCalendarMonthList.size(); count++) {
				
				try {
					mSelectedDate = new Date((Long) mWeekCalenderList.get(lFinalPosition).get("fulldate"));
					long lFirstDayOfMonthMillisecond = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(mCalendarMonthList.get(count)).getTime();
					String lFirstDayOfMonthMmYyyy = mDateMMyyyy.format(new Date(lFirstDayOfMonthMillisecond));
					
					if (lSelectedDate.equalsIgnoreCase(lFirstDayOfMonthMmYyyy)) {
						
						LogCat.infoLog(TAG, "selected viewpager index on week list swipe - "+count);
						mSelectedViewPagerIndex = count;
						return;
						
					
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		else {
			// Without page navigation, only the highlight and the strip position change.
			updateWeeklyAdapter(pSelectedPosition);
			mWeekHorizontalListView.setSelection(lFinalPosition);
		}
	}
	
	// --------------------------------------------
	// Move the week list to the week start after a forward scroll
	// --------------------------------------------

	private void setDatesOnMonday(Integer pWeekFirstPosition) {

		try {
			String lDay = (String) mWeekCalenderList.get(pWeekFirstPosition)
					.get("day");
			int lFinalPosition = pWeekFirstPosition;
			if (lDay.equals("MON")) {
				lFinalPosition = pWeekFirstPosition;
			} else if (lDay.equals("TUE")) {

				lFinalPosition = pWeekFirstPosition - 1;
			} else if (lDay.equals("WED")) {
				lFinalPosition = pWeekFirstPosition - 2;
			} else if (lDay.equals("THU")) {
				lFinalPosition = pWeekFirstPosition + 4;
			} else if (lDay.equals("FRI")) {
				lFinalPosition = pWeekFirstPosition + 3;
			} else if (lDay.equals("SAT")) {
				lFinalPosition = pWeekFirstPosition + 2;
				
			} else if (lDay.equals("SUN")) {
				lFinalPosition = pWeekFirstPosition + 1;
			}
			
			setDatesPositionAccordingToDay(lFinalPosition,lFinalPosition,true);
			
		} catch (Exception e) {
			LogCat.errorLog(TAG, "Exception while set position on back scroll - ", e);
		}

	}

	// --------------------------------------------
	// Update Month and Year on calendar header based on list view scroll(Swipe)
	// --------------------------------------------
	
	private void displayMonthYearOnCalender(int pFinalPossition,int pSelectedPossition, boolean pMoveViewPager){
		
		// Writes the month header for the seven strip rows from pFinalPossition: MMM yyyy, or MMM
		// yyyy - MMM yyyy when the week crosses months. Nothing happens for a negative position or
		// when fewer than seven rows remain. After 500 ms the pager turns to the
		// pSelectedPossition row's month.
		if (pFinalPossition >= 0) {
			long lFulldate = (Long) mWeekCalenderList.get(pFinalPossition).get("fulldate");
			
			SimpleDateFormat lDateFormat = new SimpleDateFormat("MMM",Locale.ENGLISH);
			SimpleDateFormat lMonthYearFormat = new SimpleDateFormat("MMM yyyy",Locale.ENGLISH);

			String lMonthOfFirstDate = lDateFormat.format(new Date((Long) mWeekCalenderList.get(pFinalPossition).get("fulldate"))).toUpperCase();
			
			if ((pFinalPossition + 6) < mWeekCalenderList.size()) {
				
				String lMonthOfLastDate = lDateFormat.format(new Date ((Long) mWeekCalenderList.get(pFinalPossition + 6).get("fulldate"))).toUpperCase();

					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
						
							try {
								
								// No pages yet means the pager has not been built.
								if (mFragmentMonthWithPosition.size() <= 0) {
									return;
									
								}
								
								// M/yyyy matches the keys setFragment stores, such as 3/<year> for
								// March. A month with no page makes the unboxing throw, and the
								// empty catch leaves the pager where it is.
								String lKey = new SimpleDateFormat("M/yyyy",	Locale.ENGLISH).format(new Date((Long) mWeekCalenderList.get(pSelectedPossition).get("fulldate")));
								
								int lSelectIndex = (Integer) mFragmentMonthWithPosition.get(lKey);
								mViewPager.setCurrentItem(lSelectIndex);
							} catch (Exception e) {
							}
							
						}
					}, 500);
	
				if (lMonthOfFirstDate.equals(lMonthOfLastDate)) {
					mCurrentMonthHeaderDate.setText(lMonthYearFormat.format(new Date(lFulldate)));
				} else {
					
					mCurrentMonthHeaderDate
							.setText(lMonthYearFormat.format(new Date(lFulldate))
									+ " - "+ (lMonthYearFormat.format(new Date ((Long) mWeekCalenderList.get(pFinalPossition + 6) .get("fulldate")))));
				}
			
			}
		}
	}

	// --------------------------------------------
	// Generate Dates for displaying at top starting from current week
	// Set current date by default when appointment activity is launched
	// --------------------------------------------
	
	public void generateDatesForWeekCalendar(Date lDate, boolean lOnLaunch, int pPosition,int pSelectedDate,HashMap<String, Object> lSelectedFullDateMap){
		// Resetting to 0 makes the next week snap count as a new week. The arguments are packed in
		// the order setDatePicker reads them.
		mCurrentPosstionCalendar = 0;
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(lOnLaunch);
		params.add(lDate);
		if (!lOnLaunch) {
			params.add(pPosition);
			params.add(pSelectedDate);
			params.add(lSelectedFullDateMap);
		}
		new setDatePicker().execute(params);
	}
	
	// ---------------------------------------------
	// Load dates dynamically on scroll -- Adding more date dates
	// ---------------------------------------------
	
	private void loadMoreDateToWeekCalendar(String pOrderOfTraverse){
		
		// The strip is disabled while its rows change and enabled again at the end.
		mWeekHorizontalListView.setEnabled(false);
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		
		// Forward appends three months of rows starting the day after the last row.
		if (pOrderOfTraverse.equals("forward")) {
			long lDate = (Long) mWeekCalenderList.get(mWeekCalenderList.size() - 1).get("fulldate");
			
			cal.setTime(new Date(lDate));
			
			cal.add(Calendar.DATE, 1);
			ArrayList<HashMap<String, Object>> mWeekList = (ArrayList<HashMap<String, Object>>) mCreateNewUtility.setWeekCalendarForThreeMonth(cal,AppointmentActivityNewDesign.this);
			mWeekCalenderList.addAll(mWeekList);
			
			// Update adaptar
			if (mAvailableDateAdaptar != null) {
				mAvailableDateAdaptar.notifyDataSetChanged();
			}
			else {
				mAvailableDateAdaptar = new AppointmentDatePickerAdaptar(AppointmentActivityNewDesign.this,R.layout.select_date_picker,mWeekCalenderList);
				mWeekHorizontalListView.setAdapter(mAvailableDateAdaptar);
			}
		} else {
			// Reverse prepends rows, but only while the first row is later than the first of next
			// month one year ago; today in March, that bound is 1 April of last year. If the bound
			// fails to parse it stays 0, and rows are always prepended.
			long lDate = (Long) mWeekCalenderList.get(0).get("fulldate");
			
			Calendar lCal2 = Calendar.getInstance();
			lCal2.setTime(new Date());
			lCal2.add(Calendar.YEAR, -1);
			
			// Calendar.MONTH is zero-based, so +2 gives next month as a one-based number: March
			// gives 4.
			int lMonth = lCal2.get(Calendar.MONTH) + 2;
			int lYear = lCal2.get(Calendar.YEAR);
			
			String lDateString = "01/" + lMonth + "/" + lYear + " 00:00:00";
			long lastDateLong = 0;
					
			try {
				lastDateLong = new SimpleDateFormat(
						"dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).parse(
						lDateString).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (lDate > lastDateLong) {
				cal.setTime(new Date(lDate));
				// Prepended rows start two months and one week before the current first row.
				cal.add(Calendar.MONTH, -2);
				cal.add(Calendar.WEEK_OF_MONTH, -1);
				ArrayList<HashMap<String, Object>> mWeekList = (ArrayList<HashMap<String, Object>>) mCreateNewUtility.setWeekCalendarForThreeMonth(cal,AppointmentActivityNewDesign.this);
				
				mWeekCalenderList.addAll(0, mWeekList);
				
				// Update adaptar
				if (mAvailableDateAdaptar != null) {
					mAvailableDateAdaptar.notifyDataSetChanged();
					// Selecting the number of prepended rows keeps the same dates in view after
					// the insert.
					mWeekHorizontalListView.setSelection(mWeekList.size());
				}
				else {
					mAvailableDateAdaptar = new AppointmentDatePickerAdaptar(AppointmentActivityNewDesign.this,R.layout.select_date_picker,mWeekCalenderList);
					mWeekHorizontalListView.setAdapter(mAvailableDateAdaptar);
					mWeekHorizontalListView.setSelection(mWeekList.size());
				}
			}
		}
		mWeekHorizontalListView.setEnabled(true);
	}

	// --------------------------------------------
	// Below functionality for month calendar view and actions
	// Viewpager - Animate ListView to Open and Close
	// --------------------------------------------
	
	public class CalendarFragmentAdaptar extends FragmentStatePagerAdapter{

		public CalendarFragmentAdaptar(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}

	/**
	 * Toggles between the week strip and the month grid by sliding the appointment list layout.
	 * The button is unclickable until the 300 ms slide ends, so a second tap cannot start another
	 * slide midway.
	 */
	public void animateToOpenAndCloseCalendar(){

		LogCat.infoLog(TAG, "Inside animateToOpenAndCloseCalendar");
		
		if (mHorzWeekView.getVisibility() == View.VISIBLE) {
			mCalendarButton.setImageResource(R.drawable.cal_month_green);
			mCalendarButton.setClickable(false);
			// Open: the list slides down by the pager's height. When the slide ends it is cleared
			// and the list is laid out below the pager, so it stays there.
			Animation lAnimation = new TranslateAnimation(0, 0, 0, mViewPager.getHeight());
			lAnimation.setDuration(300);
			lAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					mHorzWeekView.setVisibility(View.GONE);
					mViewPager.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mApointmentListviewLayout.clearAnimation();
					android.widget.RelativeLayout.LayoutParams p = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					p.addRule(RelativeLayout.BELOW,R.id.calendar_pagerView);
					mApointmentListviewLayout.setLayoutParams(p);
					mCalendarButton.setClickable(true);
				}
			});
			mViewPager.setVisibility(View.VISIBLE);
			mApointmentListviewLayout.startAnimation(lAnimation);
			
		} else {
			mCalendarButton.setClickable(false);
			mCalendarButton.setImageResource(R.drawable.cal_month_gray);
			
			// -----------------------------------
			//Close
			// -----------------------------------
			
			TranslateAnimation lAnimation = new TranslateAnimation(0, 0, mViewPager.getHeight(), mViewPager.getHeight()/5);
			lAnimation.setDuration(300);
			lAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mHorzWeekView.setVisibility(View.VISIBLE);
					mViewPager.setVisibility(View.GONE);	
					mApointmentListviewLayout.clearAnimation();	
					mCalendarButton.setClickable(true);
					
					// Unless the close follows a grid pick, after 200 ms the pager goes back to
					// the stored month page. The header then shows the selected date's month, or
					// the month of the strip's first visible row.
					if (!mClickOrScroll.equalsIgnoreCase("grid_onclick") && mSelectedViewPagerIndex != -999) {	
						
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								mViewPager.setCurrentItem(mSelectedViewPagerIndex);
								if (mSelectedDate != null && !mSelectedDate.equals("")) {
									mCurrentMonthHeaderDate.setText(new SimpleDateFormat("MMM yyyy",Locale.ENGLISH).format(mSelectedDate));
								}
								else {
									mCurrentMonthHeaderDate.setText(new SimpleDateFormat("MMM yyyy",Locale.ENGLISH).format(new Date((Long) mWeekCalenderList.get(mWeekHorizontalListView.getFirstVisiblePosition()).get("fulldate"))));
								}
							}
						}, 200);
					}
				}
			});
			RelativeLayout.LayoutParams p = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.BELOW, 0);
			mApointmentListviewLayout.setLayoutParams(p);
			mApointmentListviewLayout.startAnimation(lAnimation);
		}
	}
	
	// ---------------------------------------
	// Viewpager - Month calendar Adaptar
	// ---------------------------------------

	public void setFragment(){
		mFragments = new ArrayList<Fragment>();
		int lCurrentMonth = Integer.parseInt(new SimpleDateFormat("MM",Locale.ENGLISH).format(new Date()));
		int lYear = Integer.parseInt(new SimpleDateFormat("yyyy",Locale.ENGLISH).format(new Date())) - 1;
		
		mCalendarMonthList = new ArrayList<String>();
		
		for (int count = 0; count < MONTH_PAGER_COUNT; count++) {
			
			MonthlyCalendarFragment lCalendar = new MonthlyCalendarFragment();
			Bundle bundle = new Bundle();
			
			// Past December, the month wraps to January of the next year.
			if(lCurrentMonth > 11) {
				lCurrentMonth = 0;
				lYear++;
			}
			
			if (mSelectedDate == null) {
				bundle.putString("selectedDate", null);
			}
			else {
				// The selectedDate argument is formatted with the default locale.
				bundle.putString("selectedDate", new SimpleDateFormat("MMM dd yyyy").format(mSelectedDate));
			}
			
			bundle.putInt("month", lCurrentMonth);
			bundle.putInt("year", lYear);
			
			mCalendarMonthList.add((lCurrentMonth + 1) + "/01/" + lYear);
			
			lCalendar.setArguments(bundle);
			mFragments.add(lCalendar);
			// Three views of one page are recorded: the one-based M/01/yyyy text, the M/yyyy key
			// to page, and page to zero-based month text.
			mFragmentMonthWithPosition.put((lCurrentMonth + 1) + "/" + lYear,count);
			mFragmentMonthCount.put(count,lCurrentMonth + "/01/" + lYear);
			
			lCurrentMonth++;
		}
		
		mMonthCalendarVPAdaptar = new CalendarFragmentAdaptar(getSupportFragmentManager());
		mViewPager.setAdapter(mMonthCalendarVPAdaptar);
		
		// A month page already picked is kept. Otherwise page 11, the current month, is shown and
		// stored.
		if (mSelectedViewPagerIndex != -999) {
			LogCat.infoLog(TAG, "!!!!!!!!!!!!!!! mSelectedViewPagerIndex - "+mSelectedViewPagerIndex);
			mViewPager.setCurrentItem(mSelectedViewPagerIndex);
			mCurrentMonthHeaderDate.setText(new SimpleDateFormat("MMM yyyy",Locale.ENGLISH).format(new Date()));
		}
		else {
			mViewPager.setCurrentItem(MONTH_PAGER_CURRENT_INDEX);
			mSelectedViewPagerIndex = MONTH_PAGER_CURRENT_INDEX;
			mCurrentMonthHeaderDate.setText(new SimpleDateFormat("MMM yyyy",Locale.ENGLISH).format(new Date()));
		}
		// Two pages on either side of the visible one are kept alive.
		mViewPager.setOffscreenPageLimit(2);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			LogCat.infoLog(TAG, "onPageSelected - "+position);
			LogCat.infoLog(TAG, "size of fragment - "+mFragments.size());

			// Reaching the last page appends three more months.
			if (position == mFragments.size()-1) {
				loadMoreCalenderFragment("forward");
			}
			
			try {
				// Header text comes from the page's month (+1 to make it one-based) and year, and
				// is shown only while the grid is visible.
				String dateString = new StringBuilder(((MonthlyCalendarFragment) (mFragments.get(position))).getArguments().getInt("month") + 1+ "/01/").append(((MonthlyCalendarFragment) (mFragments.get(position))).getArguments().get("year")).toString();
				String date = new SimpleDateFormat("MMM yyyy",Locale.ENGLISH).format(new SimpleDateFormat("MM/dd/yyyy",Locale.ENGLISH).parse(dateString));
	
				if (mViewPager.getVisibility() == View.VISIBLE) {
					mCurrentMonthHeaderDate.setText(date);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			try {
				
				LogCat.infoLog(TAG, "current index\t= "+position+"\tmSelectedViewPagerIndex = "+mSelectedViewPagerIndex);	
				
				String lDate = (String) mFragmentMonthCount.get(mViewPager.getCurrentItem());
				int lMonth = Integer.parseInt(lDate.split("/")[0]);
				int lYear = Integer.parseInt(lDate.split("/")[2]);
				
				if (mViewPager.getVisibility() == View.VISIBLE) {
					// On the current month's page, today's column label is coloured.
					// setWeekStartDay rotates the labels, so the day is shifted to match. With a
					// Sunday start the Wednesday label sits in mThu, and today plus one day, THU,
					// picks mThu.
					if (MONTH_PAGER_CURRENT_INDEX == mViewPager.getCurrentItem()) {
						String day = "";
						
						// Get week start day from pref
						String mStartWeekDay = mPreference.getString(GlobalVariables.START_WEEK_DAY, "Monday");
						
						// Set to start day of the week
						if (mStartWeekDay.equalsIgnoreCase("Sunday")) {
							day = new SimpleDateFormat("EEE",Locale.ENGLISH).format(new Date(new Date().getTime() + GlobalVariables.ONE_DAY_INTERVAL)).toUpperCase();
						} else if (mStartWeekDay.equalsIgnoreCase("Saturday")) {
							day = new SimpleDateFormat("EEE",Locale.ENGLISH).format(new Date(new Date().getTime() + 2*GlobalVariables.ONE_DAY_INTERVAL)).toUpperCase();
						}else {
							day = new SimpleDateFormat("EEE",Locale.ENGLISH).format(new Date()).toUpperCase();
						}
						
						if (day.equals("MON")) {
							mMon.setTextColor(lGreenColor);
						} else if(day.equals("TUE")) {
							mTue.setTextColor(lGreenColor);
						} else if(day.equals("WED")) {
							mWed.setTextColor(lGreenColor);
						} else if(day.equals("THU")) {
							mThu.setTextColor(lGreenColor);
						} else if(day.equals("FRI")) {
							mFri.setTextColor(lGreenColor);
						} else if(day.equals("SAT")) {
							mSat.setTextColor(lGreenColor);
						}else if(day.equals("SUN")) {
							mSun.setTextColor(lGreenColor);
						}
					}else{
						// On any other page, all labels are gray.
						mMon.setTextColor(lGrayColor);
						mTue.setTextColor(lGrayColor);
						mWed.setTextColor(lGrayColor);
						mThu.setTextColor(lGrayColor);
						mFri.setTextColor(lGrayColor);
						mSat.setTextColor(lGrayColor);
						mSun.setTextColor(lGrayColor);
						
					}
				}
								
				Calendar lCalendar = Calendar.getInstance(Locale.ENGLISH);
				// getDaysCountOfMonth receives the zero-based month. Its result sets the pager
				// height, animated from the current height: up to 28 gives mCellHeight*5-40, up to
				// 35 gives mCellHeight*6-35, larger gives mCellHeight*7-30.
				final int lCountOfDays = new CreateNewUtility().getDaysCountOfMonth(lCalendar, lMonth, lYear);
				
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						if (lCountOfDays <= 28) {
							ResizeAnimation anim = new ResizeAnimation(mViewPager, mCellHeight*5-40, mViewPager.getHeight());
							mViewPager.startAnimation(anim);
						}
						else if(lCountOfDays <= 35) {
							ResizeAnimation anim = new ResizeAnimation(mViewPager, mCellHeight*6-35, mViewPager.getHeight());
							mViewPager.startAnimation(anim);
						}
						
						else {
							ResizeAnimation anim = new ResizeAnimation(mViewPager, mCellHeight*7-30, mViewPager.getHeight());
							mViewPager.startAnimation(anim);
						}
					}
				},0);
                
            } catch (Exception e) {
            	e.printStackTrace();
			}
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
			// Keeps the page being scrolled.
			mCurrentPosOfViewPager = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			LogCat.infoLog(TAG, "onPageScrollStateChanged state ======   "+arg0);
		}
	});
 }	
	
	/**
	 * Appends three month pages after the last one, continuing from its zero-based month in
	 * mFragmentMonthCount. After a last page in December, the new pages are January to March of
	 * the following year. Only forward is handled.
	 */
	private void loadMoreCalenderFragment(String pOrderOfTraverse){

		if (pOrderOfTraverse.equals("forward")) {
			
			String lDate = (String) mFragmentMonthCount.get(mFragments.size()-1);
			int lCurrentMonth = Integer.parseInt(lDate.split("/")[0]) + 1;
			int lYear = Integer.parseInt(lDate.split("/")[2]);
			int lCount = mFragments.size();
			
			for (int count = lCount; count < lCount + 3; count++) {
				MonthlyCalendarFragment lCalendar = new MonthlyCalendarFragment();
				Bundle bundle = new Bundle();
				
				if(lCurrentMonth > 11) {
					lCurrentMonth = 0;
					lYear++;
				}
				
				if (mSelectedDate == null) {
					bundle.putString("selectedDate", null);
				}
				else {
					bundle.putString("selectedDate", new SimpleDateFormat("MMM dd yyyy").format(mSelectedDate));
				}
				
				bundle.putInt("month", lCurrentMonth);
				bundle.putInt("year", lYear);
				
				mCalendarMonthList.add((lCurrentMonth + 1) + "/01/" + lYear);
		        
				lCalendar.setArguments(bundle);
				mFragments.add(lCalendar);
				mFragmentMonthWithPosition.put((lCurrentMonth + 1) + "/" + lYear,count);
				mFragmentMonthCount.put(count,lCurrentMonth + "/01/" + lYear);
				
				lCurrentMonth++;
			}
			
			mMonthCalendarVPAdaptar.notifyDataSetChanged();
		}
	}
	
	// ----------------------------------------
	// Close the month calendar and show the week view
	// ----------------------------------------
	
	private void closeCalendar(){
		
		try {
		
			// -----------------------------------
			//Close
			// -----------------------------------
			
			mCalendarButton.setImageResource(R.drawable.cal_month_gray);
			
			TranslateAnimation lAnimation = new TranslateAnimation(0, 0, mViewPager.getHeight(), mViewPager.getHeight()/5);
			lAnimation.setDuration(350);
			lAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mHorzWeekView.setVisibility(View.VISIBLE);
					mViewPager.setVisibility(View.GONE);	
					mApointmentListviewLayout.clearAnimation();	
				}
			});
			
			RelativeLayout.LayoutParams p = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.BELOW, 0);
			mApointmentListviewLayout.setLayoutParams(p);
			mApointmentListviewLayout.startAnimation(lAnimation);
		}
		
		catch (Exception e) {
			LogCat.errorLog(TAG, "Exception while closing calender ", e);
		}
	}
	
	// ---------------------------------------
	// Update Selection of Available Dates
	// ---------------------------------------
	
	private void updateWeeklyAdapter(int position){
		
		LogCat.infoLog(TAG, "&&&&&&&&&&&&& updateWeeklyAdapter - "+position);
		
		try {
			
			for (int count = 0; count < mWeekCalenderList.size(); count++) {
				mWeekCalenderList.get(count).put("currentHighlight", false);
				
				if (count == position) {
					mWeekCalenderList.get(count).put("currentHighlight", true);
				}	
			}

			// Update adaptar
			if (mAvailableDateAdaptar != null) {
				mAvailableDateAdaptar.notifyDataSetChanged();
			}
			else {
				mAvailableDateAdaptar = new AppointmentDatePickerAdaptar(AppointmentActivityNewDesign.this,R.layout.select_date_picker,mWeekCalenderList);
				mWeekHorizontalListView.setAdapter(mAvailableDateAdaptar);
			}
			
		} catch (Exception e) {
			LogCat.errorLog(TAG, "Exception while udpating weekly adapter - ", e);
		}
		
	}
	
	/**
	 * Runs on the staff worker thread. It rebuilds the rows for the stored week with the new
	 * filter and posts the matching redraw to the main thread.
	 */
	private Runnable fetchAppointmentsForSelectedStaff = new Runnable(){
    	
		public void run() {
			try {
				
		        boolean lIsApptAvailable = setAppointmentToView(GlobalVariables.APPT_START_DATE,GlobalVariables.APPT_END_DATE);
		        
		        if (lIsApptAvailable) {
					runOnUiThread(displayAppointmentUIThread);
				}
		        else {
		        	runOnUiThread(noAppointmentUIThread);
		        }
		     
			} catch (Exception e) {
				LogCat.errorLog(getClass().getName(), "Exception while getting appt - ", e);
				e.printStackTrace();
			}
		}
	};
	
    /**
     * Main-thread redraw after the filter found appointments.
     */
    private Runnable displayAppointmentUIThread = new Runnable() {
        public void run() {
        	
        	try {
        		updateAppointmentAdaptar();
			} catch (Exception e) {
				LogCat.errorLog(getClass().getName(), "Exception while getting appt - ", e);
				e.printStackTrace();
			}

        }
    }; 
    
    /**
     * Main-thread placeholder week when the filter leaves no appointments.
     */
    private Runnable noAppointmentUIThread = new Runnable() {

		@Override
		public void run() {
			try {
				setNoAppointmentsInCalendar();
			} catch (Exception e) {
				LogCat.errorLog(getClass().getName(), "Exception while setting no appointment for the week - ", e);
				e.printStackTrace();
			}
		}
    	
    };

	
	/**
	 * Turns mAppointmentListDuplicate into the sticky list's data and stores it in
	 * GlobalVariables.APPOINTMENT_ADAPTAR_LIST, where the list's scroll listener reads it. The
	 * adapter is created only once. After 200 ms the list scrolls, checking in order: resume,
	 * Today, grid pick, week fling, and otherwise the selected date if there is one.
	 */
	private void setAppointmentAdaptar(boolean animateApptList) {
		try {
		
			LogCat.infoLog(TAG, "Inside setAppointmentAdaptar");
			GlobalVariables.APPOINTMENT_ADAPTAR_LIST = new ArrayList<HashMap<String,Object>>();			
			GlobalVariables.APPOINTMENT_ADAPTAR_LIST = new AppointmentUtility().setIndexHeaderStickyHeader(mAppointmentListDuplicate);
			
			if(mAppointmentAdaptar == null) {
				mAppointmentAdaptar = new AppointmentStickyAdapterNew(AppointmentActivityNewDesign.this,GlobalVariables.APPOINTMENT_ADAPTAR_LIST, AppointmentActivityNewDesign.this);
				mAppointmentLV.setAdapter(mAppointmentAdaptar);
			}
		
			mAppointmentAdaptar.notifyDataSetChanged();
			
			// ---------------------------------------------
			// Scrolling the List to first available date
			// ---------------------------------------------
			
			new Handler().postDelayed(new Runnable() {
							
				@Override
				public void run() {
					LogCat.infoLog(TAG, "Animate listview ");
					
					// mOnResume is consumed here, so only the first redraw after a resume scrolls
					// for it.
					if (mOnResume) {
						LogCat.infoLog(TAG, "OnResume listview");
						
						if (mSelectedDate == null) {
							scrollApptListViewToSelectedDate(0,new Date());
						}
						else {
							scrollApptListViewToSelectedDate(0,mSelectedDate);
						}
						
						mOnResume = false;
					}
					else if (mTodayClicked) {
						LogCat.infoLog(TAG, "Today scroll");
						
						scrollApptListViewToSelectedDate(1,new Date());
						
					}
					else if (!mClickOrScroll.equals("") && mClickOrScroll.equalsIgnoreCase("grid_onclick")) {
						LogCat.infoLog(TAG, "Grid Selected Date");
						
						scrollApptListViewToSelectedDate(1,new Date((Long) mWeekCalenderList.get(mSelectedPosition).get("fulldate")));
					}
					else if (mClickOrScroll.equalsIgnoreCase("week_scroll")) {
						
						LogCat.infoLog(TAG, "Animate listview week");
						
						// After a week fling, the list scrolls to the selected date unless it lies
						// in the current week. In that case it scrolls to today and resets the
						// weekday labels. With a Saturday start, now is moved back six days before
						// its WEEK_OF_YEAR is taken.
						Calendar lCalendar = Calendar.getInstance(Locale.ENGLISH);
						lCalendar.setTime(mSelectedDate);
						
						int lSelectedWeek = lCalendar.get(Calendar.WEEK_OF_YEAR);
						
						// Set week start day from pref
						
						if (mStartWeekDay.equalsIgnoreCase("Saturday")) {
							lCalendar.setTime(new Date(new Date().getTime() - 6*GlobalVariables.ONE_DAY_INTERVAL));
						}
						else {
							lCalendar.setTime(new Date());
						}
						
						int lCurrentWeek = lCalendar.get(Calendar.WEEK_OF_YEAR);
						
						LogCat.infoLog(TAG, "lCurrentWeek setting dates for scroll- "+lCurrentWeek+" lSelectedWeek - "+lSelectedWeek);
						
						
						if (lCurrentWeek != lSelectedWeek) {
							scrollApptListViewToSelectedDate(3,mSelectedDate);
		                }
		                else {
		                	scrollApptListViewToSelectedDate(3,new Date());
		                	
		                	setWeekStartDay();
		                }
					}
					else {
						LogCat.infoLog(TAG, "Animate if Selected Date not null");
						if (mSelectedDate != null) {								
							
							scrollApptListViewToSelectedDate(1,mSelectedDate);
						} 
					}
				}
			}, 200);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Redraws the list while it is disabled and enables it again after one second, whether or not
	 * the redraw succeeded.
	 */
	private void updateAppointmentAdaptar() {
		try {
			
			// Disable LV while drawing the list
			mAppointmentLV.setEnabled(false);
					
			setAppointmentAdaptar(true);	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mAppointmentLV.setEnabled(true);
			}
		}, 1000);
		
	}
	
	/**
	 * Scrolls the list to the first row of pDate's weekday. The weekday becomes a letter by its
	 * place in the configured week. With a Monday start MON is a and SUN is g; with a Sunday start
	 * SUN is a; with any other start SAT is a and FRI is g.
	 */
	private void scrollApptListViewToSelectedDate(int pPos, Date pDate) {
		
		LogCat.infoLog(TAG, "========== Inside scrollApptListViewToSelectedDate =========");
		
		try {
			
			String lDay = new SimpleDateFormat("EEE",Locale.ENGLISH).format(pDate).toUpperCase();
			String index = "";
			
			if (mStartWeekDay.equalsIgnoreCase("Monday")) {
				if (lDay.equals("MON")) {
					index = "a";
				} else if(lDay.equals("TUE")) {
					index = "b";
				} else if(lDay.equals("WED")) {
					index = "c";
				} else if(lDay.equals("THU")) {
					index = "d";
				} else if(lDay.equals("FRI")) {
					index = "e";
				} else if(lDay.equals("SAT")) {
					index = "f";
				}else if(lDay.equals("SUN")) {
					index = "g";
				}
			}
			else if (mStartWeekDay.equalsIgnoreCase("Sunday")) {
				if (lDay.equals("MON")) {
					index = "b";
				} else if(lDay.equals("TUE")) {
					index = "c";
				} else if(lDay.equals("WED")) {
					index = "d";
				} else if(lDay.equals("THU")) {
					index = "e";
				} else if(lDay.equals("FRI")) {
					index = "f";
				} else if(lDay.equals("SAT")) {
					index = "g";
				}else if(lDay.equals("SUN")) {
					index = "a";
				}
			}
			else {
				if (lDay.equals("MON")) {
					index = "c";
				} else if(lDay.equals("TUE")) {
					index = "d";
				} else if(lDay.equals("WED")) {
					index = "e";
				} else if(lDay.equals("THU")) {
					index = "f";
				} else if(lDay.equals("FRI")) {
					index = "g";
				} else if(lDay.equals("SAT")) {
					index = "a";
				}else if(lDay.equals("SUN")) {
					index = "b";
				}
			}
	
			// The first display row whose indexer starts with that letter sits at data index count
			// and is scrolled to as list position count*2.
			for (int count = 0; count < mAppointmentListDuplicate.size(); count++) {
				
				String lIndex = Character.toString(mAppointmentListDuplicate.get(count).get("indexer").toString().trim().charAt(0));
	
				if (lIndex.equalsIgnoreCase(index)) {
					
					LogCat.infoLog(TAG, "******** count - "+count);
					LogCat.infoLog(TAG, "******** lIndex - "+lIndex);
					
					int scrollPosition = count * 2;
					
					if (Build.VERSION.SDK_INT > 10) {
						
						LogCat.infoLog(TAG, "mApptListScrollPosition - "+mApptListScrollPosition+"     scrollPosition - "+scrollPosition);
						
						// A smooth scroll to the same position as last time is skipped, except on
						// first use, after Today, or on resume.
						if (mApptListScrollPosition == 0 || mApptListScrollPosition != scrollPosition || mTodayClicked || mOnResume) {
							mApptListScrollPosition = scrollPosition;
							
							mAppointmentLV.smoothScrollToPositionFromTop(scrollPosition, -1);
						}
					}
					else {
						// Devices below API level 11 jump with setSelection, one position further
						// on.
						mAppointmentLV.setSelection(scrollPosition + 1);
					}
					
					break;
				}
			}
		} catch (Exception e) {
			// On any failure the list goes back to the top.
			if (Build.VERSION.SDK_INT > 10) {
				mAppointmentLV.smoothScrollToPositionFromTop(0, -1);
			}
			else {
				mAppointmentLV.setSelection(0);
			}
			
			LogCat.errorLog(TAG, "Exception while scrolling to selected position - ", e);
		}
	}
	
	/**
	 * Applies a month-grid pick given as a strip row map. It highlights the matching strip row,
	 * stores the date, and after 30 ms snaps the strip and loads the week through
	 * setDatesPositionAccordingToDay. pSelectedDate adjusts the remembered page: above 21 means
	 * one page back, below 7 one page forward, and 999 keeps the current page.
	 */
	public void monthCalendarSelectedItem(int pPosition,int pSelectedDate,HashMap<String, Object> lSelectedDate){
		
		try {
			int lFinalPos = 0;
			mScrollWeekList = false;
			mClickOrScroll = "grid_onclick";
			mFirstPostionBeforeScroll = 0;
			
			mSelectedViewPagerIndex = mViewPager.getCurrentItem();
			
			if (pSelectedDate != 999) {
				if (pSelectedDate > 21) {
					mSelectedViewPagerIndex = mViewPager.getCurrentItem() - 1;
				}
				else if (pSelectedDate < 7) {
					mSelectedViewPagerIndex = mViewPager.getCurrentItem() + 1;
				}
			}
			
			LogCat.infoLog(TAG, "=====selected date - "+pSelectedDate);
			
			String day = new SimpleDateFormat("EEE",Locale.ENGLISH).format(new Date((Long) lSelectedDate.get("fulldate"))).toUpperCase();
			
			for (int index = 0; index < mWeekCalenderList.size(); index++) {			
				
				mWeekCalenderList.get(index).put("currentHighlight", false);
				
				// Rows are matched by calendar day: both fulldate values are formatted as
				// MM/dd/yyyy, and DateFormat.format accepts a Long as millis.
				if (mDateTimeMMddyyyy.format(mWeekCalenderList.get(index).get("fulldate")).equals(mDateTimeMMddyyyy.format(lSelectedDate.get("fulldate")))) {
					
					mWeekCalenderList.get(index).put("currentHighlight", true);
					
					// lFinalPos is that week's Monday row, so a THU at row 45 gives 42.
					// setDatesPositionAccordingToDay then applies the week-start shift.
					if (day.equals("MON")) {
						lFinalPos = index;
					} else if(day.equals("TUE")) {
						lFinalPos = index -1;
					} else if(day.equals("WED")) {
						lFinalPos = index -2;						
					} else if(day.equals("THU")) {
						lFinalPos = index -3;
					} else if(day.equals("FRI")) {
						lFinalPos = index -4;
					} else if(day.equals("SAT")) {
						lFinalPos = index -5;
					}else if(day.equals("SUN")) {
						lFinalPos = index -6;
					}
					
					mSelectedDate = new Date((Long) lSelectedDate.get("fulldate"));
					
					final int lSelectWeekMonday = lFinalPos;
					final int lSelectedPosition = index;
					
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							setDatesPositionAccordingToDay(lSelectWeekMonday,lSelectedPosition,true);							
						}
					}, 30);
					
				}
			}
			
			// Update adaptar
			if (mAvailableDateAdaptar != null) {
				mAvailableDateAdaptar.notifyDataSetChanged();
			}
			else {
				mAvailableDateAdaptar = new AppointmentDatePickerAdaptar(AppointmentActivityNewDesign.this,R.layout.select_date_picker,mWeekCalenderList);
				mWeekHorizontalListView.setAdapter(mAvailableDateAdaptar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The background step is empty. onPostExecute rebuilds the month pages on the main thread
	 * after the work already queued there has run.
	 */
	public class setFragmentForCalendar extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			setFragment();
			mMonthCalendarVPAdaptar.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Sizes the pager for the current month once mCellHeight is known. A count up to 28 gives five
	 * rows of mCellHeight, up to 35 six, and anything larger seven. The month is passed
	 * zero-based, as in onPageSelected.
	 */
	public class setViewPagerHeightOnLoad extends AsyncTask<Void, Void, Void>{

		int lCountOfDays = 0;
		
		@Override
		protected Void doInBackground(Void... params) {
			
			String lDate = new SimpleDateFormat("MM/yyyy",Locale.ENGLISH).format(new Date());
			Calendar lCalendar = Calendar.getInstance(Locale.ENGLISH);
			int lMonth = Integer.parseInt(lDate.split("/")[0]);
			int lYear = Integer.parseInt(lDate.split("/")[1]);
			lCountOfDays = new CreateNewUtility().getDaysCountOfMonth(lCalendar, lMonth-1, lYear);
				              
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {

			if (lCountOfDays <= 28) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mCellHeight * 5);
				mViewPager.setLayoutParams(params);
			}
			else if(lCountOfDays <= 35) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mCellHeight * 6);
				mViewPager.setLayoutParams(params);
			}
			
			else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mCellHeight * 7);
				mViewPager.setLayoutParams(params);
			}
		}
		
	}
	
	// ---------------------------------------
	// Slide the staff filter list open or closed
	// ---------------------------------------
	
	private void staffFilterSlideOpenCloseAnimation(String pAction) {
		
		if (pAction.equals("close")) {
			Animation lMoveViewToTopAnimation = new TranslateAnimation(0, 0, 0, -mStaffFilterLV.getHeight());
			lMoveViewToTopAnimation.setDuration(GlobalVariables.TRANSITION_DURATION);
			mStaffLayout.startAnimation(lMoveViewToTopAnimation);
			lMoveViewToTopAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
					alphaAnimation.setDuration(GlobalVariables.TRANSITION_DURATION);
					mStaffFilterBGLayout.startAnimation(alphaAnimation);
					mStaffLayout.setVisibility(View.GONE);
					mStaffFilterBGLayout.setVisibility(View.GONE);
				}
			});
			new ViewUtilities().staffDropDownRotateAnimation(mStaffDropDown, false, AppointmentActivityNewDesign.this);
		}
		else {
			Animation lMoveViewToBottomAnimation = new TranslateAnimation(0, 0, -mStaffFilterLV.getHeight(), 0);
			lMoveViewToBottomAnimation.setDuration(GlobalVariables.TRANSITION_DURATION);
			mStaffLayout.startAnimation(lMoveViewToBottomAnimation);
			lMoveViewToBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
					AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1);
					alphaAnimation.setDuration(GlobalVariables.TRANSITION_DURATION);
					mStaffFilterBGLayout.startAnimation(alphaAnimation);
					mStaffLayout.setVisibility(View.VISIBLE);
					mStaffFilterBGLayout.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {}
				
				@Override
				public void onAnimationEnd(Animation arg0) {}
			});
			new ViewUtilities().staffDropDownRotateAnimation(mStaffDropDown, true, AppointmentActivityNewDesign.this);
		}
	}
	
	/**
	 * Relabels the seven weekday views for the week start and colours today's label. The views are
	 * named Monday to Sunday but show Su M T W Th F S for a Sunday start and S Su M T W Th F for a
	 * Saturday start. Today is shifted one day (Sunday start) or two (Saturday start), so with a
	 * Saturday start a Wednesday becomes FRI and colours mFri, which shows W.
	 */
	private void setWeekStartDay(){
	    //Start day of the week
	    
	    String mStartWeekDay = mPreference.getString(GlobalVariables.START_WEEK_DAY, "Monday");
	    
	    if(mStartWeekDay.equalsIgnoreCase("Sunday")) {
	    	mMon.setText("Su");
			mTue.setText("M");
			mWed.setText("T");
			mThu.setText("W");
			mFri.setText("Th");
			mSat.setText("F");
			mSun.setText("S");
	    }
	    
	    else if(mStartWeekDay.equalsIgnoreCase("Saturday")) {
	    	mMon.setText("S");
			mTue.setText("Su");
			mWed.setText("M");
			mThu.setText("T");
			mFri.setText("W");
			mSat.setText("Th");
			mSun.setText("F");
	    }
	    
	    else {
	    	mMon.setText("M");
			mTue.setText("T");
			mWed.setText("W");
			mThu.setText("Th");
			mFri.setText("F");
			mSat.setText("S");
			mSun.setText("Su");
	    }
	    
	    String day = "";
		
		// Set to start day of the week
		if (mStartWeekDay.equalsIgnoreCase("Sunday")) {
			day = new SimpleDateFormat("EEE",Locale.ENGLISH).format(new Date(new Date().getTime() + GlobalVariables.ONE_DAY_INTERVAL)).toUpperCase();
		} else if (mStartWeekDay.equalsIgnoreCase("Saturday")) {
			day = new SimpleDateFormat("EEE",Locale.ENGLISH).format(new Date(new Date().getTime() + 2*GlobalVariables.ONE_DAY_INTERVAL)).toUpperCase();
		}else {
			day = new SimpleDateFormat("EEE",Locale.ENGLISH).format(new Date()).toUpperCase();
		}
	    
		if (day.equals("MON")) {
			
			mMon.setTextColor(lGreenColor);
			
			mTue.setTextColor(lGrayColor);
			mWed.setTextColor(lGrayColor);
			mThu.setTextColor(lGrayColor);
			mFri.setTextColor(lGrayColor);
			mSat.setTextColor(lGrayColor);
			mSun.setTextColor(lGrayColor);
			
		} else if(day.equals("TUE")) {
			
			mTue.setTextColor(lGreenColor);
			
			mMon.setTextColor(lGrayColor);
			mWed.setTextColor(lGrayColor);
			mThu.setTextColor(lGrayColor);
			mFri.setTextColor(lGrayColor);
			mSat.setTextColor(lGrayColor);
			mSun.setTextColor(lGrayColor);
			
		} else if(day.equals("WED")) {
			
			mWed.setTextColor(lGreenColor);
			
			mMon.setTextColor(lGrayColor);
			mTue.setTextColor(lGrayColor);
			mThu.setTextColor(lGrayColor);
			mFri.setTextColor(lGrayColor);
			mSat.setTextColor(lGrayColor);
			mSun.setTextColor(lGrayColor);
			
		} else if(day.equals("THU")) {
			
			mThu.setTextColor(lGreenColor);
			
			mMon.setTextColor(lGrayColor);
			mTue.setTextColor(lGrayColor);
			mWed.setTextColor(lGrayColor);
			mFri.setTextColor(lGrayColor);
			mSat.setTextColor(lGrayColor);
			mSun.setTextColor(lGrayColor);
			
		} else if(day.equals("FRI")) {
			
			mFri.setTextColor(lGreenColor);
			
			mMon.setTextColor(lGrayColor);
			mTue.setTextColor(lGrayColor);
			mWed.setTextColor(lGrayColor);
			mThu.setTextColor(lGrayColor);
			mSat.setTextColor(lGrayColor);
			mSun.setTextColor(lGrayColor);
			
		} else if(day.equals("SAT")) {
			
			mSat.setTextColor(lGreenColor);
			
			mMon.setTextColor(lGrayColor);
			mTue.setTextColor(lGrayColor);
			mWed.setTextColor(lGrayColor);
			mThu.setTextColor(lGrayColor);
			mFri.setTextColor(lGrayColor);
			mSun.setTextColor(lGrayColor);
			
		}else if(day.equals("SUN")) {
			
			mSun.setTextColor(lGreenColor);
			
			mMon.setTextColor(lGrayColor);
			mTue.setTextColor(lGrayColor);
			mWed.setTextColor(lGrayColor);
			mThu.setTextColor(lGrayColor);
			mFri.setTextColor(lGrayColor);
			mSat.setTextColor(lGrayColor);
			
		}
	}

}
