/*
 * Builds calendar day lists, booking and account request bodies, runs the login flow, and resets
 * the local session for the app's screens. The day-list builders step one day at a time between
 * computed bounds. Each returns a list of string-keyed maps such as "day", "date", "fulldate",
 * "index" and "selected", or null when anything throws. Request builders turn maps into JSON and
 * send them through CustomHttpClient, whose calls return the response directly and so block the
 * calling thread. login and adminLogin put the context, activity and progress dialog in fields
 * that their AsyncTask callbacks read later, and the reset methods wipe preferences, database and
 * caches but keep the stored login id and password.
 */
package com.obmelin.setmore.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.obmelin.setmore.R;
import com.obmelin.setmore.database.CustomerPageTable;
import com.obmelin.setmore.lazylistview.FileCache;
import com.obmelin.setmore.lazylistview.MemoryCache;
import com.obmelin.setmore.service.ReminderService;

import androidx.core.app.JobIntentService;

import utils.JobIds;
import com.obmelin.setmore.ui.SetmoreLoginActivity;
import com.obmelin.setmore.ui.SynchornizationView;
import com.obmelin.setmore.widget.SetmoreWidget;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Instances carry per-call state (dialog, activity, context and the customer paging cursor
 * lStartIndex), so a login or a customer fetch sequence needs its own instance rather than one
 * shared with unrelated callers.
 */
@SuppressWarnings("unchecked")
public class CreateNewUtility {

	/**
	 * Progress dialog created by login or adminLogin just before the task starts; the task's
	 * onPostExecute dismisses it and sets it back to null.
	 */
	public Dialog dialog;

	/**
	 * Screen set by login and adminLogin; the tasks use its window for the keep-screen-on flag and
	 * start the next screen from it.
	 */
	Activity activity;

	/**
	 * Set by login and adminLogin before their task is constructed; LoginTask reads it in a field
	 * initializer, so it must already be assigned when new LoginTask() runs.
	 */
	Context context;

	/**
	 * Produces one map per day, from the same month and day one year before lcalendar to the same
	 * month and day one year after. For 10 May 2024 the range is 5/10/2023 to 5/10/2025, about 731
	 * entries. Bounds are built as "M/d/yyyy" strings and parsed with the Date(String) constructor
	 * in the default time zone.
	 */
	public List<HashMap<String, Object>> setCalendar(Calendar lcalendar) {
		LogCat.infoLog(this.getClass().getName(),
				"$$$$$$$$ Inside setCalendar() $$$$$$$$");
		List<HashMap<String, Object>> _calendarList = new ArrayList<HashMap<String, Object>>();

		try {

			// Fixed step of one day in milliseconds (24 × 60 × 60 × 1000); the loop adds it
			// instead of using Calendar.add.
			long interval = 86400000L;

			// Set today date format
			String today = String.valueOf(lcalendar.get(Calendar.MONTH) + 1) + "/"
					+ lcalendar.get(Calendar.DAY_OF_MONTH) + "/"
					+ lcalendar.get(Calendar.YEAR);

			// Set previous year date format
			String preYear = String.valueOf(lcalendar.get(Calendar.MONTH) + 1) + "/"
					+ lcalendar.get(Calendar.DAY_OF_MONTH) + "/"
					+ (lcalendar.get(Calendar.YEAR) - 1);

			// Set next year date format
			String nextYear = String.valueOf(lcalendar.get(Calendar.MONTH) + 1) + "/"
					+ lcalendar.get(Calendar.DAY_OF_MONTH) + "/"
					+ (lcalendar.get(Calendar.YEAR) + 1);

			LogCat.infoLog(this.getClass().getName(),
					"today - " + preYear);
			LogCat.infoLog(this.getClass().getName(),
					"nextYear - " + nextYear);

			// converting string to long
			long endtime = new Date(nextYear).getTime()
					+ lcalendar.get(Calendar.DST_OFFSET);

			// Starts at midnight of the previous-year date and adds lcalendar's current DST
			// offset, the same shift applied to endtime, so both bounds move by the same amount
			// and the loop is inclusive of the end day.
			for (long curTime = new Date(preYear).getTime()
					+ lcalendar.get(Calendar.DST_OFFSET); curTime <= endtime; curTime += interval) {

				HashMap<String, Object> map = new HashMap<String, Object>();

				// The pattern uses the default locale, so for example a Friday in May gives "Fri,
				// May", which is stored uppercased as "FRI, MAY".
				String day = new SimpleDateFormat("EEE, MMM")
						.format(new Date(curTime));

				String date = new SimpleDateFormat("dd")
						.format(new Date(curTime));

				map.put("day", day.toUpperCase());
				map.put("date", date.toUpperCase());
				map.put("fulldate", curTime);

				String d1 = new SimpleDateFormat("MM/dd/yyyy").format(new Date(
						curTime));
				// The comparison uses the device's current date, not lcalendar, so the one entry
				// matching today gets "selected" true and every other entry gets false.
				String d2 = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

				if (d1.equalsIgnoreCase(d2)) {
					map.put("selected", true);
				} else {
					map.put("selected", false);
				}

				_calendarList.add(map);
			}

		} catch (Exception e) {
			// Any exception, such as Date(String) rejecting a bound, throws away the partial list,
			// so callers receive null and must check for it.
			try {
				e.printStackTrace();
				_calendarList = null;

			} catch (Exception e1) {
			}
		}

		return _calendarList;
	}

	/**
	 * This method will construct the list of days in a week and its details
	 * viz. date, day of the week, etc.
	 * 
	 * @param lcalendar
	 * @param context
	 * @return List<HashMap<String, Object>>
	 */
	public List<HashMap<String, Object>> setWeekCalendar(Calendar lcalendar,
			Context context) {
		// The range runs from two months and one year before lcalendar to three months ahead in
		// the next year. For 10 May 2024 the start is "3/10/2023 00:00:00" and the end is
		// "8/10/2025", because the month index 4 plus 4 gives 8.
		LogCat.infoLog(this.getClass().getName(),
				"$$$$$$$$ Inside setCalendar() $$$$$$$$");
		List<HashMap<String, Object>> _calendarList = new ArrayList<HashMap<String, Object>>();

		try {

			long interval = 86400000L;

			// Set today date format
			String today = String.valueOf(lcalendar.get(Calendar.MONTH) + 1) + "/"
					+ lcalendar.get(Calendar.DAY_OF_MONTH) + "/"
					+ lcalendar.get(Calendar.YEAR);

			// Set next year date format
			String nextYear = String.valueOf(lcalendar.get(Calendar.MONTH) + 4) + "/"
					+ lcalendar.get(Calendar.DAY_OF_MONTH) + "/"
					+ (lcalendar.get(Calendar.YEAR) + 1);

			// Set previous year date format
			Calendar lPreCalendar = (Calendar) lcalendar.clone();
			// Works on a clone so the caller's lcalendar is left as it was; the month step is
			// applied before the year step.
			lPreCalendar.add(Calendar.MONTH, -2);
			lPreCalendar.add(Calendar.YEAR, -1);
			String preYear = String.valueOf(lPreCalendar.get(Calendar.MONTH) + 1) + "/"
					+ lPreCalendar.get(Calendar.DAY_OF_MONTH) + "/"
					+ lPreCalendar.get(Calendar.YEAR);
			// The explicit time makes Date(String) parse the start bound as midnight of that day.
			preYear = preYear + " 00:00:00";

			LogCat.infoLog(this.getClass().getName(),
					"today - " + today);
			LogCat.infoLog(this.getClass().getName(),
					"nextYear - " + nextYear);

			// converting string to long
			long endtime = new Date(nextYear).getTime()
					+ lcalendar.get(Calendar.DST_OFFSET);

			long preTime = new Date(preYear).getTime()
					+ lcalendar.get(Calendar.DST_OFFSET);

			// Start-week preference, defaulting to "Monday" when it has never been saved.
			String mStartWeekDay = GlobalVariables.getSharedPreference(context)
					.getString(GlobalVariables.START_WEEK_DAY,
							"Monday");

			for (long curTime = preTime; curTime <= endtime; curTime += interval) {

				HashMap<String, Object> map = new HashMap<String, Object>();

				// Locale.ENGLISH keeps the abbreviations as MON to SUN on every device language,
				// so the string comparisons below can match.
				String day = new SimpleDateFormat("EEE", Locale.ENGLISH)
						.format(new Date(curTime)).toUpperCase();

				String date = new SimpleDateFormat("d", Locale.ENGLISH)
						.format(new Date(curTime)).toUpperCase();

				map.put("day", day);
				map.put("date", date);
				map.put("fulldate", curTime);

				// In this list no day is marked as part of a displayed month; only
				// setWeekCalendarForOneMonth sets "visualMonth" to true.
				map.put("visualMonth", false);

				// Letters here are fixed Monday-first ("a" for MON to "g" for SUN) whatever the
				// preference says, unlike the two builders that call putWeekIndex.
				if (day.equals("MON"))
					map.put("index", "a");
				else if (day.equals("TUE"))
					map.put("index", "b");
				else if (day.equals("WED"))
					map.put("index", "c");
				else if (day.equals("THU"))
					map.put("index", "d");
				else if (day.equals("FRI"))
					map.put("index", "e");
				else if (day.equals("SAT"))
					map.put("index", "f");
				else if (day.equals("SUN"))
					map.put("index", "g");

				String d1 = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
						.format(new Date(curTime));
				String d2 = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
						.format(new Date());

				// Both flags are true only for the entry whose MM/dd/yyyy string equals the
				// device's current date.
				if (d1.equalsIgnoreCase(d2)) {
					map.put("selected", true);
					map.put("currentHighlight", true);
				} else {
					map.put("selected", false);
					map.put("currentHighlight", false);
				}

				_calendarList.add(map);
			}

		} catch (Exception e) {
			try {
				e.printStackTrace();
				_calendarList = null;

			} catch (Exception e1) {
			}
		}

		return _calendarList;
	}

	/**
	 * Puts the day's column letter in the week: "a" is the first day of the week that starts on
	 * startWeekDay (Monday, Sunday, or else Saturday).
	 */
	private static void putWeekIndex(HashMap<String, Object> map, String startWeekDay, String day) {
		// Monday start maps MON to "a" through SUN to "g". A day string that is not one of the
		// seven English abbreviations leaves "index" unset in the map.
		if (startWeekDay.equalsIgnoreCase("Monday")) {
			if (day.equals("MON"))
				map.put("index", "a");
			else if (day.equals("TUE"))
				map.put("index", "b");
			else if (day.equals("WED"))
				map.put("index", "c");
			else if (day.equals("THU"))
				map.put("index", "d");
			else if (day.equals("FRI"))
				map.put("index", "e");
			else if (day.equals("SAT"))
				map.put("index", "f");
			else if (day.equals("SUN"))
				map.put("index", "g");
		} else if (startWeekDay.equalsIgnoreCase("Sunday")) {
			// Sunday start moves every letter by one: SUN becomes "a", MON "b", and SAT "g".
			if (day.equals("MON"))
				map.put("index", "b");
			else if (day.equals("TUE"))
				map.put("index", "c");
			else if (day.equals("WED"))
				map.put("index", "d");
			else if (day.equals("THU"))
				map.put("index", "e");
			else if (day.equals("FRI"))
				map.put("index", "f");
			else if (day.equals("SAT"))
				map.put("index", "g");
			else if (day.equals("SUN"))
				map.put("index", "a");

		} else {
			// Any value other than Monday or Sunday, including Saturday or an unrecognised string,
			// puts Saturday first: SAT "a", SUN "b", MON "c", through FRI "g".
			if (day.equals("MON"))
				map.put("index", "c");
			else if (day.equals("TUE"))
				map.put("index", "d");
			else if (day.equals("WED"))
				map.put("index", "e");
			else if (day.equals("THU"))
				map.put("index", "f");
			else if (day.equals("FRI"))
				map.put("index", "g");
			else if (day.equals("SAT"))
				map.put("index", "a");
			else if (day.equals("SUN"))
				map.put("index", "b");
		}
	}

	/**
	 * This method will construct the list of days in a week for 3 months and
	 * its details viz. date, day of the week, etc.
	 * 
	 * @param lCalendar
	 * @param context
	 * @return List<HashMap<String, Object>>
	 */
	public List<HashMap<String, Object>> setWeekCalendarForThreeMonth(
			Calendar lCalendar, Context context) {
		// Covers whole weeks from the Monday of lCalendar's week to the Sunday of the week holding
		// the same day two months later. startDate uses the month index plus 1 and tillDate the
		// month index plus 3, so 10 May 2024 gives "5/10/2024" and "7/10/2024".
		LogCat.infoLog(this.getClass().getName(),
				"$$$$$$$$ Inside setCalendar() $$$$$$$$");
		List<HashMap<String, Object>> _calendarList = new ArrayList<HashMap<String, Object>>();

		try {

			long interval = 86400000L;

			String startDate = String.valueOf(lCalendar.get(Calendar.MONTH) + 1) + "/"
					+ lCalendar.get(Calendar.DAY_OF_MONTH) + "/"
					+ lCalendar.get(Calendar.YEAR);

			String tillDate = String.valueOf(lCalendar.get(Calendar.MONTH) + 3) + "/"
					+ lCalendar.get(Calendar.DAY_OF_MONTH) + "/"
					+ lCalendar.get(Calendar.YEAR);

			Calendar lCal = Calendar.getInstance();

			SimpleDateFormat lSDF = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss",
					Locale.ENGLISH);

			// SimpleDateFormat is lenient by default, so a tillDate month of 13 or 14 rolls into
			// the next year; for example "13/10/2024" parses as 10 January 2025.
			lCal.setTime(lSDF.parse(startDate + " 00:00:00"));

			// Calendar.set(DAY_OF_WEEK) moves within the week as the default locale defines it.
			// Friday 10 May 2024 becomes Monday 6 May in both Sunday-first and Monday-first
			// locales.
			lCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

			long startdate = lCal.getTimeInMillis()
					+ lCal.get(Calendar.DST_OFFSET);

			LogCat.infoLog(this.getClass().getName(),
					"today - " + startDate);
			LogCat.infoLog(this.getClass().getName(),
					"nextYear - " + tillDate);

			lCal.clear();

			lCal.setTime(lSDF.parse(tillDate + " 00:00:00"));

			// For the end bound the locale matters: Wednesday 10 July 2024 becomes Sunday 7 July
			// in a Sunday-first locale and Sunday 14 July in a Monday-first locale.
			lCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

			// The end bound adds the DST offset of the caller's lCalendar, while the start bound
			// added lCal's offset at the start date.
			long endtime = lCal.getTimeInMillis()
					+ lCalendar.get(Calendar.DST_OFFSET);

			Date lStartDate = new Date(startdate);
			Date lEndDate = new Date(endtime);

			LogCat.infoLog(this.getClass().getName(),
					"start date long - " + lStartDate);

			LogCat.infoLog(this.getClass().getName(),
					"till date long - " + lEndDate);

			String mStartWeekDay = GlobalVariables.getSharedPreference(context)
					.getString(GlobalVariables.START_WEEK_DAY,
							"Monday");

			// The loop is inclusive of endtime, and each day's "index" letter follows the saved
			// start-week preference through putWeekIndex.
			for (long curTime = startdate; curTime <= endtime; curTime += interval) {

				HashMap<String, Object> map = new HashMap<String, Object>();

				String day = new SimpleDateFormat("EEE", Locale.ENGLISH)
						.format(new Date(curTime)).toUpperCase();

				String date = new SimpleDateFormat("d", Locale.ENGLISH)
						.format(new Date(curTime)).toUpperCase();

				map.put("day", day);
				map.put("date", date);
				map.put("fulldate", curTime);

				map.put("visualMonth", false);

				putWeekIndex(map, mStartWeekDay, day);
				String d1 = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
						.format(new Date(curTime));
				String d2 = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
						.format(new Date());

				if (d1.equalsIgnoreCase(d2)) {
					map.put("selected", true);
					map.put("currentHighlight", true);
				} else {
					map.put("selected", false);
					map.put("currentHighlight", false);
				}

				_calendarList.add(map);
			}

		} catch (Exception e) {

			// A parse failure in either bound ends the method with null rather than a partial
			// list.
			e.printStackTrace();
			_calendarList = null;

		}

		return _calendarList;
	}

	/**
	 * This method will construct the list of days of the weeks covering the
	 * given month and their details, for example: date, day of the week, etc.
	 * 
	 * @param pSelectedDate
	 * @param pMonth
	 * @param pYear
	 * @param context
	 * @return List<HashMap<String, Object>>
	 */
	public List<HashMap<String, Object>> setWeekCalendarForOneMonth(
			Date pSelectedDate, int pMonth, int pYear, Context context) {
		// Builds the whole weeks that cover month pMonth (0-based, as in Calendar.MONTH) of pYear,
		// shifted to the preferred week start. For pMonth 4 and pYear 2024 with a Monday start,
		// the list runs from Monday 29 April to Sunday 2 June, 35 entries. Days outside May carry
		// "visualMonth" false.
		LogCat.infoLog(this.getClass().getSimpleName(),
				"========= setWeekCalendarForOneMonth ==========");
		List<HashMap<String, Object>> _calendarList = new ArrayList<HashMap<String, Object>>();
		String mStartWeekDay = GlobalVariables.getSharedPreference(context)
				.getString(GlobalVariables.START_WEEK_DAY,
						"Monday");

		SimpleDateFormat lFormaterMMM = new SimpleDateFormat("MMM",
				Locale.ENGLISH);
		SimpleDateFormat lFormaterEEE = new SimpleDateFormat("EEE",
				Locale.ENGLISH);
		SimpleDateFormat lFormaterDateMMddyyyy = new SimpleDateFormat(
				"MM/dd/yyyy", Locale.ENGLISH);

		try {
			long interval = 86400000L;

			// Boxed so they stay null when a bound cannot be computed; the loop condition then
			// unboxes null, which fails and sends control to the outer catch, so the method
			// returns null.
			Long startSec = null;
			Long lEndSec = null;

			Calendar lCalendar = Calendar.getInstance();
			Date startDate;

			SimpleDateFormat lSDF = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss",
					Locale.ENGLISH);

			// pMonth + 1 turns the 0-based month into the 1-based number the "MM" pattern expects.
			startDate = lSDF.parse(String.valueOf(pMonth + 1) + "/01/"
					+ pYear + " 00:00:00");
			lCalendar.setTime(startDate);
			int lLastDate = lCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Steps back one day unless the 1st is a Monday. Without this, a 1st falling on Sunday
			// in a Sunday-first locale would jump forward to Monday the 2nd and lose the 1st. For
			// 1 September 2024 (a Sunday) the step goes to Saturday 31 August and then to Monday
			// 26 August.
			if (!lFormaterEEE
					.format(lFormaterDateMMddyyyy
							.parse(String.valueOf(pMonth + 1) + "/01/"
									+ pYear)).toUpperCase()
					.equals("MON")) {
				lCalendar.add(Calendar.DAY_OF_YEAR, -1);

			}
			lCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

			if (mStartWeekDay.equalsIgnoreCase("Monday")) {
				// Monday start uses the Monday directly; Sunday start subtracts one
				// ONE_DAY_INTERVAL to reach the Sunday before, and any other preference subtracts
				// two to reach the Saturday.
				startSec = lCalendar.getTimeInMillis()
						+ lCalendar.get(Calendar.DST_OFFSET);
			} else if (mStartWeekDay.equalsIgnoreCase("Sunday")) {
				startSec = lCalendar.getTimeInMillis()
						+ lCalendar.get(Calendar.DST_OFFSET)
						- GlobalVariables.ONE_DAY_INTERVAL;
			} else {
				startSec = lCalendar.getTimeInMillis()
						+ lCalendar.get(Calendar.DST_OFFSET)
						- (2L * GlobalVariables.ONE_DAY_INTERVAL);
			}

			try {
				lCalendar.clear();

				lCalendar.setTime(lFormaterDateMMddyyyy
						.parse(String.valueOf(pMonth + 1) + "/"
								+ lLastDate + "/" + pYear));
				if (!lFormaterEEE
						.format(lFormaterDateMMddyyyy
								.parse(String.valueOf(pMonth + 1) + "/"
										+ lLastDate + "/" + pYear)).toUpperCase()
						.equals("SUN")) {
					// Calendar.SUNDAY is 1, so 1 minus the weekday, plus 7 when negative, counts
					// the days forward to the next Sunday. Friday 31 May 2024 has weekday 6,
					// giving -5 + 7 = 2 and the end Sunday 2 June.
					int lWeekDay = lCalendar.get(Calendar.DAY_OF_WEEK);
					int lDaysToAdd = 1 - lWeekDay;
					if (lDaysToAdd < 0) {
						lDaysToAdd += 7;
					}

					lCalendar.add(Calendar.DAY_OF_YEAR, lDaysToAdd);

				}

				// The end bound gets the same one- or two-interval shift as the start, so the
				// range stays a whole number of weeks aligned to the preferred first day.
				if (mStartWeekDay.equalsIgnoreCase("Monday")) {
					lEndSec = lCalendar.getTimeInMillis();
				} else if (mStartWeekDay.equalsIgnoreCase("Sunday")) {
					lEndSec = lCalendar.getTimeInMillis()
							- GlobalVariables.ONE_DAY_INTERVAL;
				} else {
					lEndSec = lCalendar.getTimeInMillis() - (2L * GlobalVariables.ONE_DAY_INTERVAL);
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
			LogCat.infoLog(this.getClass().getSimpleName(),
					"&&&& startSec = " + startSec);

			// startSec doubles as the loop cursor and is boxed again on each addition; the end day
			// is included.
			for (; startSec <= lEndSec; startSec += interval) {

				HashMap<String, Object> map = new HashMap<String, Object>();

				String day = new SimpleDateFormat("EEE", Locale.ENGLISH)
						.format(new Date(startSec.longValue())).toUpperCase();

				String date = new SimpleDateFormat("d", Locale.ENGLISH)
						.format(new Date(startSec.longValue())).toUpperCase();

				map.put("day", day);
				map.put("date", date);
				map.put("fulldate", startSec);

				// Only the three-letter month name is compared. The range spans at most about six
				// weeks, so the same month of another year cannot appear in it.
				if (lFormaterMMM.format(startSec).equals(
						lFormaterMMM.format(lFormaterDateMMddyyyy
								.parse(String.valueOf(pMonth + 1) + "/01/"
										+ pYear))))
					map.put("visualMonth", true);
				else
					map.put("visualMonth", false);

				putWeekIndex(map, mStartWeekDay, day);

				// When a date is passed it is highlighted, and otherwise today is. In both cases
				// only days inside the displayed month can be selected, so the same calendar day
				// shown as padding in a neighbouring month stays unselected.
				if (pSelectedDate != null) {

					if ((lFormaterDateMMddyyyy.format(pSelectedDate)
							.equalsIgnoreCase(lFormaterDateMMddyyyy
									.format(new Date(startSec.longValue())))
							&& ((Boolean) map.get("visualMonth")))) {
						map.put("selected", true);
						map.put("currentHighlight", true);
					} else {
						map.put("selected", false);
						map.put("currentHighlight", false);
					}
				} else {

					String d1 = lFormaterDateMMddyyyy.format(startSec);
					String d2 = lFormaterDateMMddyyyy.format(new Date());

					if (d1.equalsIgnoreCase(d2)
							&& ((Boolean) map.get("visualMonth"))) {
						map.put("selected", true);
						map.put("currentHighlight", true);
					} else {
						map.put("selected", false);
						map.put("currentHighlight", false);
					}
				}

				_calendarList.add(map);
			}

		} catch (Exception e) {
			try {
				e.printStackTrace();
				_calendarList = null;

			} catch (Exception e1) {
			}
		}

		return _calendarList;
	}

	/**
	 * Counts the days spanned by the weeks covering the given month.
	 * 
	 * @param lCalendar
	 * @param pMonth
	 * @param pYear
	 * @return int
	 */
	public int getDaysCountOfMonth(Calendar lCalendar, int pMonth, int pYear) {

		// Uses the same Monday-to-Sunday bounds as setWeekCalendarForOneMonth but ignores the
		// start-week preference and changes the caller's lCalendar. It returns the gap between the
		// bounds in days: for May 2024 the bounds are 29 April and 2 June, giving 34, one fewer
		// than the 35 entries the list builder produces for that month.
		SimpleDateFormat lFormaterEEE = new SimpleDateFormat("EEE",
				Locale.ENGLISH);

		Long startSec = null;
		Long lEndSec = null;

		Date startDate;
		SimpleDateFormat lSDF = new SimpleDateFormat("MM/dd/yyyy",
				Locale.ENGLISH);
		long interval = 86400000L;

		try {
			startDate = lSDF.parse(String.valueOf(pMonth + 1) + "/01/" + pYear);
			lCalendar.setTime(startDate);
			int lLastDate = lCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (!lFormaterEEE
					.format(lSDF
							.parse(String.valueOf(pMonth + 1) + "/01/"
									+ pYear)).toUpperCase()
					.equals("MON")) {
				// Same step back as in setWeekCalendarForOneMonth, so that a 1st falling on Sunday
				// in a Sunday-first locale still lands on the Monday before it.
				lCalendar.add(Calendar.DAY_OF_YEAR, -1);
			}
			lCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			startSec = lCalendar.getTimeInMillis();

			try {
				Date lEndDate;
				// Clears every field before loading the last day of the month, so no value from
				// the start-bound work carries over.
				lCalendar.clear();
				lEndDate = lSDF
						.parse(String.valueOf(pMonth + 1) + "/"
								+ lLastDate + "/" + pYear);

				lCalendar.setTime(lEndDate);
				if (!lFormaterEEE
						.format(lEndDate).toUpperCase()
						.equals("SUN")) {
					int lWeekDay = lCalendar.get(Calendar.DAY_OF_WEEK);
					// 1 minus the weekday, plus 7 when negative, gives the days to the next
					// Sunday, for example 2 for a Friday.
					int lDaysToAdd = 1 - lWeekDay;
					if (lDaysToAdd < 0) {
						lDaysToAdd += 7;
					}

					lCalendar.add(Calendar.DAY_OF_YEAR, lDaysToAdd);

				}

				lEndSec = lCalendar.getTimeInMillis();

			} catch (ParseException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Adding half a day before the integer division rounds to the nearest whole day, so a
		// one-hour DST difference between the bounds does not drop a day. Both bounds are unboxed
		// here and must have been set by the parses above.
		return (int) ((lEndSec - startSec + interval / 2) / (interval));
	}

	public ArrayList<HashMap<String, Object>> getAvailableTimeSlot(
			String resourcekey, String duration, String date, String apptKey,
			Context context) {
		// Posts a slot request for one resource and date, reads the first "slots" array in the
		// reply, and turns it into display time ranges with constructAvailableTimeSlot. Returns
		// null when there are no slots, when the built list is empty, or on any error.
		LogCat.infoLog(this.getClass().getName(),
				"$$$$$$$$ Inside getAvailableTimeSlot() $$$$$$$$");
		String lAvailableTime;
		String lTimeSlot = null;

		HashMap<String, Object> lMap;
		String lRequestParam = null;
		ArrayList<HashMap<String, Object>> lAvailableTimeSlot = null;
		String lUrl = GlobalVariables.getAvailableTimeSlotURL(context);

		Boolean lOpenAppt = false;

		HashMap<String, Object> mCompanyPageWidgetMap = new CustomerPageTable(
				context).getCompanyPage();

		// Open appointments are requested only when the stored company page has "openAppoint"
		// equal to "open"; a missing page or key leaves the flag false.
		if (mCompanyPageWidgetMap != null
				&& mCompanyPageWidgetMap.containsKey("openAppoint")
				&& mCompanyPageWidgetMap.get("openAppoint") != null
				&& mCompanyPageWidgetMap.get("openAppoint").equals("open")) {
			lOpenAppt = true;
		}

		try {
			ArrayList<Object> lSlot;
			ObjectMapper lMapper = new ObjectMapper();
			Writer lWriter = new StringWriter();
			lMap = new HashMap<String, Object>();

			// The literal "noKey" means no existing appointment, so "apptKey" is left out of the
			// request entirely.
			if (!apptKey.equalsIgnoreCase("noKey")) {
				lMap.put("apptKey", apptKey);
			}

			lMap.put("openAppt", lOpenAppt);
			lMap.put("resourceKey", resourcekey);
			// The slot limit comes from the APPT_SLOTS preference, falls back to
			// GlobalVariables.TIME_SLOT, and is sent as a string.
			lMap.put("slotLimit",
					String.valueOf(GlobalVariables
							.getSharedPreference(context).getInt(
									GlobalVariables.APPT_SLOTS,
									GlobalVariables.TIME_SLOT)));
			lMap.put("duration", duration);

			SimpleDateFormat lFormater = new SimpleDateFormat("dd/MM/yyyy",
					Locale.ENGLISH);
			// The incoming date string is parsed by the Date(String) constructor and reformatted
			// to day-first "dd/MM/yyyy" for "dateStr".
			String lDate = lFormater.format(new Date(date));
			lMap.put("dateStr", lDate);

			lMapper.writeValue(lWriter, lMap);
			lRequestParam = lWriter.toString();

			LogCat.infoLog(this.getClass().getName(),
					"lParam - " + lRequestParam);
			lAvailableTime = CustomHttpClient.executeHttpPost(lUrl,
					lRequestParam, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
			LogCat.infoLog(this.getClass().getName(),
					"lAvailableTime - " + lAvailableTime);

			JsonNode rootNode = lMapper.readValue(lAvailableTime,
					JsonNode.class);
			// findValues searches the whole JSON tree; if no "slots" node exists, get(0) throws
			// and the catch below returns null.
			lTimeSlot = rootNode.findValues("slots").get(0).toString();
			lSlot = lMapper.readValue(lTimeSlot, ArrayList.class);

			if (lSlot != null && lSlot.size() > 0) {
				lAvailableTimeSlot = new ArrayList<HashMap<String, Object>>();
				// The original date string, not the reformatted one, goes to
				// constructAvailableTimeSlot, whose "MM/dd/yyyy" parse expects month-first input.
				lAvailableTimeSlot = constructAvailableTimeSlot(lSlot,
						Integer.parseInt(duration), date);

				// An empty list is turned into null, so callers only have to test for null.
				if (lAvailableTimeSlot != null && lAvailableTimeSlot.size() <= 0) {
					lAvailableTimeSlot = null;
				}
			} else {
				lAvailableTimeSlot = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			lAvailableTimeSlot = null;
		}
		return lAvailableTimeSlot;
	}

	/**
	 * This method will construct the list of time slot on the basis of time
	 * received from the service.
	 * 
	 * @param timeSlot
	 * @param duration
	 * @param date
	 * @return ArrayList<HashMap<String, Object>>
	 */
	public ArrayList<HashMap<String, Object>> constructAvailableTimeSlot(
			ArrayList timeSlot, int duration, String date) {
		// Each slot number is formatted with two decimals and read as hour.minute, so the digits
		// after the point are minutes: 9.5 becomes "9.50", meaning 9:50. For date "05/10/2024",
		// slot 13.3 and duration 45, the entry is starttime "1:30 PM" and endtime "2:15 PM".
		LogCat.infoLog(this.getClass().getName(),
				"$$$$$$$$ Inside constructAvailableTimeSlot() $$$$$$$$");
		ArrayList<HashMap<String, Object>> _availableTimeList = new ArrayList<HashMap<String, Object>>();

		try {
			_availableTimeList = new ArrayList<HashMap<String, Object>>();
			String lStartTime;
			String lStartSession;
			String lEndTime;
			String lEndSession;

			// Forcing the English number format keeps the decimal separator a point, which the
			// "k.mm" date pattern needs.
			DecimalFormat lDecimalFormat = (DecimalFormat) NumberFormat
					.getNumberInstance(Locale.ENGLISH);
			lDecimalFormat.applyPattern("0.00");
			SimpleDateFormat lDateFormat = new SimpleDateFormat(
					"MM/dd/yyyy k.mm", Locale.ENGLISH);
			Calendar lCalendar = Calendar.getInstance();
			// Parses the first slot before the loop, so a bad date string fails before any entry
			// is built.
			lCalendar.setTime(lDateFormat.parse(date + " "
					+ lDecimalFormat.format(timeSlot.get(0))));

			LogCat.infoLog("TimeZone",
					"timeSlot size - " + timeSlot.size());
			for (int count = 0; count < timeSlot.size(); count++) {
				lCalendar.setTime(lDateFormat.parse(date
						+ " "
						+ lDecimalFormat.format(timeSlot
								.get(count))));

				HashMap<String, Object> map = new HashMap<String, Object>();
				if (lCalendar.get(Calendar.AM_PM) == 0) {
					lStartSession = "AM";
				} else {
					lStartSession = "PM";
				}
				// Converts to a 12-hour clock: hours above 12 use Calendar.HOUR, hour 0 shows as
				// 12, and 1 to 12 are shown unchanged, so noon stays 12.
				if (lCalendar.get(Calendar.HOUR_OF_DAY) > 12) {
					lStartTime = (String.valueOf(lCalendar
							.get(Calendar.HOUR)));
				} else if (lCalendar.get(Calendar.HOUR_OF_DAY) == 0) {
					lStartTime = String.valueOf(12);
				} else {
					lStartTime = (String.valueOf(
							lCalendar.get(Calendar.HOUR_OF_DAY)));
				}
				// Minutes below 10 get a leading zero, so 9:05 is not shown as 9:5.
				if (lCalendar.get(Calendar.MINUTE) > 9) {
					lStartTime = lStartTime
							+ ":"
							+ String.valueOf(lCalendar.get(Calendar.MINUTE))
							+ " " + lStartSession;
				} else {
					lStartTime = lStartTime + ":0"
							+ String.valueOf(lCalendar.get(Calendar.MINUTE))
							+ " " + lStartSession;
				}

				// The end time is the start plus the service duration in minutes; Calendar carries
				// past midnight, for example 11:30 PM plus 60 gives 12:30 AM.
				lCalendar.add(Calendar.MINUTE, duration);

				if (lCalendar.get(Calendar.AM_PM) == 0) {
					lEndSession = "AM";
				} else {
					lEndSession = "PM";
				}

				if (lCalendar.get(Calendar.HOUR_OF_DAY) > 12) {
					lEndTime = (String
							.valueOf(lCalendar.get(Calendar.HOUR)));
				} else if (lCalendar.get(Calendar.HOUR_OF_DAY) == 0) {
					lEndTime = String.valueOf(12);
				} else {
					lEndTime = (String.valueOf(
							lCalendar.get(Calendar.HOUR_OF_DAY)));
				}
				if (lCalendar.get(Calendar.MINUTE) > 9) {
					lEndTime = lEndTime
							+ ":"
							+ String.valueOf(lCalendar.get(Calendar.MINUTE))
							+ " " + lEndSession;
				} else {
					lEndTime = lEndTime + ":0"
							+ String.valueOf(lCalendar.get(Calendar.MINUTE))
							+ " " + lEndSession;
				}
				map.put("starttime", lStartTime);
				map.put("endtime", lEndTime);
				_availableTimeList.add(map);
			}

		} catch (Exception e) {
			// The report receives the instance's context field, which only login and adminLogin
			// assign.
			new ExceptionReport("constructAvailableTimeSlot", ""
					+ _availableTimeList.size(), e, context);
			e.printStackTrace();
			return null;
		}
		LogCat.infoLog("TimeZone",
				"_availableTimeList - " + _availableTimeList.size());
		return _availableTimeList;
	}

	public String createAccountParam(String name, String email, String password) {

		// Sends only the first word of the trimmed name as FirstName, so "  Ann Lee " becomes
		// "Ann". The time zone is always "GMT". Returns null if building fails, for example on a
		// null name.
		String lFirstName;
		String lEmail;
		String lPassword;
		String lCreateAccountJson;

		try {
			lFirstName = name.trim().split(" ")[0];
			lEmail = email;
			lPassword = password;
			HashMap<String, String> lAccountMap = new HashMap<String, String>();
			lAccountMap.put("FirstName", lFirstName);
			lAccountMap.put("LoginId", lEmail);
			lAccountMap.put("Password", lPassword);
			lAccountMap.put("createdFromApp", "Android");
			lAccountMap.put("Timezone", "GMT");

			lCreateAccountJson = new CommonUtilities().constructJson(lAccountMap);

		} catch (Exception e) {
			e.printStackTrace();
			lCreateAccountJson = null;

		}
		return lCreateAccountJson;
	}

	/**
	 * This method will construct the parameter for update account and its
	 * details.
	 * 
	 * @param lCompany
	 * @return String
	 */
	public String updateAccountParam(HashMap<String, Object> lCompany) {
		// Fills in an empty string for each key in GlobalVariables.accountParamter() that lCompany
		// lacks, changing the caller's map, so the JSON always carries the full key set.
		String lCreateAccountJson = null;
		try {
			HashMap<String, String> lAccountMap = GlobalVariables
					.accountParamter();
			Iterator<String> lIteraterKey = lAccountMap.keySet().iterator();

			while (lIteraterKey.hasNext()) {
				String lKeyValue = lIteraterKey.next().toString();

				if (!lCompany.containsKey(lKeyValue)) {
					lCompany.put(lKeyValue, "");
				}
			}

			lCreateAccountJson = new CommonUtilities().constructJson(lCompany);

		} catch (Exception e) {
			try {
				e.printStackTrace();
				lCreateAccountJson = null;

			} catch (Exception e1) {
			}
		}
		return lCreateAccountJson;
	}

	public String constructSaveBusinessHoursParamter(
			ArrayList<HashMap<String, Object>> businessHours, Context context,
			String resourceKey, String lKey) {

		// Each businessHours entry is one day, and its list position is used as the day number. It
		// supplies "open_closed", "starttime" and "endtime" as "h:mm a" strings, and
		// "weekdaysShort". Returns the request JSON, or null if any time fails to parse.
		String lWorkHourInDay;
		String lBusinessHourJson = null;
		try {
			HashMap<String, Object> lParamMap = new HashMap<String, Object>();
			// Side effect: the key is also stored in the static GlobalVariables.BUSINESS_HOUR_KEY
			// for other code to read.
			GlobalVariables.BUSINESS_HOUR_KEY = lKey;
			lParamMap.put("key", lKey);
			String lWorkDays = "";
			// With a resource key the map uses "ResourceKey" and capitalised "CompanyKey"; without
			// one only a lower-case "companyKey" is sent.
			if (resourceKey != null && !"".equals(resourceKey)) {
				lParamMap.put("ResourceKey", resourceKey);
				lParamMap.put("CompanyKey",
						GlobalVariables.getSharedPreference(context).getString(
								GlobalVariables.SM_COMPANY_KEY, ""));
			} else {
				lParamMap.put("companyKey",
						GlobalVariables.getSharedPreference(context)
								.getString(GlobalVariables.SM_COMPANY_KEY, ""));

			}
			// Default hours are sent on every request; the minute values are minutes from
			// midnight, 8 × 60 = 480 for 8:00 AM and 17 × 60 = 1020 for 5:00 PM.
			lParamMap.put("BH_StartTime", "08:00 AM");
			lParamMap.put("BH_EndTime", "05:00 PM");
			lParamMap.put("BH_StrtTimeinMillis", 480);
			lParamMap.put("BH_EndTimeinMillis", 1020);

			for (int dayCount = 0; dayCount < businessHours.size(); dayCount++) {

				if (((Boolean) businessHours.get(dayCount).get("open_closed"))) {
					// Open days are joined as digits of their positions, so days 1 to 5 open gives
					// "12345".
					lWorkDays = lWorkDays + dayCount;
				}

				String timePattern = "h:mm a";
				String sessionPattern = "a";
				String hourPattern = "h";
				String minutePattern = "mm";
				SimpleDateFormat sdf = new SimpleDateFormat(timePattern, Locale.ENGLISH);

				String startSession = new SimpleDateFormat(sessionPattern, Locale.ENGLISH)
						.format(sdf
								.parse(businessHours.get(dayCount)
										.get("starttime")
										.toString().trim()));

				String endSession = new SimpleDateFormat(sessionPattern, Locale.ENGLISH)
						.format(sdf
								.parse(businessHours.get(dayCount)
										.get("endtime")
										.toString().trim()));

				String startHour = new SimpleDateFormat(hourPattern, Locale.ENGLISH)
						.format(sdf.parse(businessHours.get(dayCount)
								.get("starttime").toString()
								.trim()));

				String endHour = new SimpleDateFormat(hourPattern, Locale.ENGLISH).format(sdf
						.parse(businessHours.get(dayCount)
								.get("endtime").toString()
								.trim()));

				int startminute = 0, endminute = 0;
				// Minutes from midnight: a 12 AM time counts only its minutes, so "12:15 AM" is
				// 15, and any other time is hour × 60 plus minutes.
				if ("am".equalsIgnoreCase(startSession)
						&& ("12".equalsIgnoreCase(startHour)
								|| "0".equalsIgnoreCase(startHour) || "00"
								.equalsIgnoreCase(startHour))) {
					startminute = Integer.parseInt(new SimpleDateFormat(
							minutePattern)
							.format(sdf.parse(businessHours.get(dayCount)
									.get("starttime").toString()
									.trim())));
				} else {
					startminute = (Integer.parseInt(new SimpleDateFormat(
							hourPattern).format(sdf.parse(businessHours
							.get(dayCount).get("starttime")
							.toString().trim()))) * 60)
							+ Integer
									.parseInt(new SimpleDateFormat(
											minutePattern)
											.format(sdf.parse(businessHours
													.get(dayCount)
													.get("starttime")
													.toString().trim())));
				}
				if ("am".equalsIgnoreCase(endSession)
						&& ("12".equalsIgnoreCase(endHour)
								|| "0".equalsIgnoreCase(endHour) || "00"
								.equalsIgnoreCase(endHour))) {
					endminute = Integer.parseInt(new SimpleDateFormat(
							minutePattern)
							.format(sdf.parse(businessHours.get(dayCount)
									.get("endtime").toString()
									.trim())));
				} else {
					endminute = (Integer.parseInt(new SimpleDateFormat(
							hourPattern).format(sdf.parse(businessHours
							.get(dayCount).get("endtime")
							.toString().trim()))) * 60)
							+ Integer
									.parseInt(new SimpleDateFormat(
											minutePattern)
											.format(sdf.parse(businessHours
													.get(dayCount)
													.get("endtime")
													.toString().trim())));
				}

				// PM hours other than 12 add 720 (12 hours), so "1:30 PM" becomes 60 + 30 + 720 =
				// 810 while "12:15 PM" stays 12 × 60 + 15 = 735.
				if ("pm".equalsIgnoreCase(startSession)) {
					if (!("12".equalsIgnoreCase(startHour)
							|| "0".equalsIgnoreCase(startHour) || "00"
								.equalsIgnoreCase(startHour))) {
						startminute = startminute + 720;
					}
				}
				if ("pm".equalsIgnoreCase(endSession)) {
					if (!("12".equalsIgnoreCase(endHour)
							|| "0".equalsIgnoreCase(endHour) || "00"
								.equalsIgnoreCase(endHour))) {
						endminute = endminute + 720;
					}
				}

				LogCat.infoLog(this.getClass().getName(),
						"Starttime - " + startminute);
				LogCat.infoLog(this.getClass().getName(),
						"startSession - " + startSession);
				LogCat.infoLog(this.getClass().getName(),
						"endminute - " + endminute);
				LogCat.infoLog(this.getClass().getName(),
						"endSession - " + endSession);

				// Each day's value is "position,start text,start minutes,end text,end minutes",
				// for example "1,9:00 AM,540,5:00 PM,1020".
				lWorkHourInDay = String.valueOf(dayCount) + ","
						+ businessHours.get(dayCount).get("starttime").toString()
								.trim() + "," + startminute + ","
						+ businessHours.get(dayCount).get("endtime").toString()
								.trim() + "," + endminute;
				// Stored under the day's short name, so two entries with the same short name leave
				// only the later one.
				lParamMap.put(businessHours.get(dayCount)
						.get("weekdaysShort").toString().trim(),
						lWorkHourInDay);

			}

			lParamMap.put("WorkingDays", lWorkDays);
			// The advance-booking limits are always sent as zero.
			lParamMap.put("advanceBookingDays", 0);

			lParamMap.put("advanceBookingHours", 0);

			lParamMap.put("advanceBookingMins", 0);

			lBusinessHourJson = new CommonUtilities().constructJson(lParamMap);
			LogCat.infoLog(this.getClass().getName(),
					"lBusinessHourJson - " + lBusinessHourJson);

		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
			}
		}

		return lBusinessHourJson;
	}

	public void login(Context context, Activity activity, String message,
			String email, String password, String flush) {

		// Shows a non-cancelable progress dialog and starts LoginTask with [email, password,
		// flush]. For social login the caller puts the token in the first slot and the provider
		// name ("google" or "facebook") in the second. Without a network only a toast is shown and
		// no task starts.
		try {

			this.context = context;
			this.activity = activity;
			PhoneUtilities lPUtil = new PhoneUtilities();
			if (lPUtil.isNetworkAvailable(context)) {
				ArrayList<String> lparam = new ArrayList<String>();
				lparam.add(email);
				lparam.add(password);
				lparam.add(flush);
				// The dialog must be assigned before execute because the task's onPostExecute
				// dismisses it through this field.
				dialog = new ViewUtilities().displayProgressDialog(message,
						context);
				dialog.show();
				dialog.setCancelable(false);
				new LoginTask().execute(lparam);

			} else {
				new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK,
						"failure", this.context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}

	}

	public void adminLogin(Context context, Activity activity, String message,
			String email) {

		// Same flow as login, but only the email is passed and AdminLoginTask signs in through a
		// GET to the admin login URL.
		try {

			this.context = context;
			this.activity = activity;
			PhoneUtilities lPUtil = new PhoneUtilities();
			if (lPUtil.isNetworkAvailable(context)) {
				ArrayList<String> lparam = new ArrayList<String>();
				lparam.add(email);
				dialog = new ViewUtilities().displayProgressDialog(message,
						context);
				dialog.show();
				dialog.setCancelable(false);
				new AdminLoginTask().execute(lparam);

			} else {
				new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK,
						"failure", this.context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true for a valid user, false for a rejected one, and null when the request or
	 * parsing fails. The response, parameters and failure reason are kept in fields so
	 * onPostExecute can use them.
	 */
	private class LoginTask extends AsyncTask<ArrayList, Boolean, Boolean> {

		HashMap<String, Object> lCompanyMap;
		HashMap<String, Object> lLoginMap;
		String lLoginResponse;
		HashMap<String, Object> lData;
		String lLoginFailureStatus = "";
		/**
		 * Initialised when the task object is constructed, from the outer context field, which
		 * login has already set.
		 */
		SharedPreferences lPreference = GlobalVariables
				.getSharedPreference(context);
		ArrayList<String> lParameter;

		@Override
		protected Boolean doInBackground(ArrayList... params) {

			try {

				lParameter = params[0];
				String lUrl, lLoginParams = "";
				LogCat.infoLog(this.getClass().getName(),
						"lparameter 1 " + lParameter.get(0));

				// A provider name in the password slot selects token login by GET; anything else
				// is sent as a normal id-and-password POST.
				if ("google".equalsIgnoreCase(lParameter.get(1))
						|| "facebook".equalsIgnoreCase(lParameter.get(1))) {
					// A third parameter equal to "flush" adds "?flush=true"; otherwise
					// "?src=android" is appended.
					if (lParameter.get(2).equals("flush")) {
						lUrl = GlobalVariables.getLoginURL(context)
								+ "/token/" + lParameter.get(0)
								+ "?flush=true";
					} else {
						lUrl = GlobalVariables.getLoginURL(context)
								+ "/token/" + lParameter.get(0) + "?src=android";
					}
					lLoginResponse = CustomHttpClient.executeHttpGet(lUrl);
				} else {
					// Build the body with the JSON mapper so quotes in the credentials are escaped
					HashMap<String, String> lLoginValues = new LinkedHashMap<String, String>();
					// LinkedHashMap keeps "loginId" before "password" in the serialised body.
					lLoginValues.put("loginId", lParameter.get(0));
					lLoginValues.put("password", lParameter.get(1));
					Writer lParamWriter = new StringWriter();
					new ObjectMapper().writeValue(lParamWriter, lLoginValues);
					lLoginParams = lParamWriter.toString();
					lUrl = GlobalVariables.getLoginURL(context) + "/normal";
					lLoginResponse = CustomHttpClient.executeHttpPost(lUrl,
							lLoginParams, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
				}

				LogCat.infoLog(getClass().getName(),
						"lUrl - " + lUrl);
				LogCat.infoLog(getClass().getName(),
						"lLoginResponse - " + lLoginResponse);

				ObjectMapper lMapper = new ObjectMapper();
				lLoginMap = lMapper.readValue(lLoginResponse, HashMap.class);
				// A missing or null "response" fails the unboxing in the if below, which lands in
				// the catch and returns null.
				Boolean lValidUser = (Boolean) lLoginMap.get("response");
				if (lValidUser) {
					lData = (HashMap<String, Object>) lLoginMap.get("data");
					lCompanyMap = (HashMap<String, Object>) lData
							.get("company");
					// On success the company key and trimmed login id are saved and any stored
					// new-account password is removed, each with its own synchronous commit.
					lPreference
							.edit()
							.putString(GlobalVariables.SM_COMPANY_KEY,
									(String) lCompanyMap.get("key")).commit();
					lPreference
							.edit()
							.putString(GlobalVariables.NEW_AC_USERNAME,
									lCompanyMap.get("LoginId").toString().trim())
							.commit();
					lPreference
							.edit()
							.remove(GlobalVariables.NEW_AC_PASSWORD).commit();
					// The analytics label depends on the login type: the provider name plus "
					// Login" for token login, "Manual Login" otherwise.
					if ("google".equalsIgnoreCase(lParameter.get(1))
							|| "facebook".equalsIgnoreCase(lParameter.get(1))) {
						new AnalyticsHelper().triggerAccountCreationEvent(
								"Login",
								lParameter.get(1) + " Login",
								lParameter.get(0), context);
					} else {
						new AnalyticsHelper()
								.triggerAccountCreationEvent(
										"Login",
										"Manual Login",
										lParameter.get(0), context);
					}
				} else if (lLoginMap.containsKey("accountExpired")
						&& lLoginMap.get("accountExpired").toString().trim()
								.equalsIgnoreCase("yes")) {
					lLoginFailureStatus = "account expired";
				}

				return lValidUser;

			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached only after an exception; onPostExecute treats null as an error.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Dismisses the dialog before any branch, so it never stays up after the task ends.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}

			try {
				// A null result fails here when unboxed and falls into the catch, which shows the
				// generic something-went-wrong toast.
				if (result) {

					Intent lTransferActivity = new Intent(activity,
							SynchornizationView.class);
					// The raw login response goes through a static field, and the parameters
					// through an extra, to the synchronisation screen that runs next.
					GlobalVariables.LOGIN_RESPONSE = lLoginResponse;
					lTransferActivity.putExtra("LoginParameter", lParameter);
					lTransferActivity.putExtra("actionType", "normal");
					activity.startActivity(lTransferActivity);
					if ("google".equalsIgnoreCase(lParameter.get(1))
							|| "facebook".equalsIgnoreCase(lParameter.get(1))) {
						// Token login uses a fade-in and slide-from-top transition; normal login
						// slides in from the left.
						activity.overridePendingTransition(R.anim.alpha_in,
								R.anim.slide_in_top);
					} else {
						activity.overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_left);
					}

					// Tracked screens are finished only after the synchronisation screen has been
					// started.
					finishAllActivity();
				} else {
					if ("account expired"
							.equalsIgnoreCase(lLoginFailureStatus)) {
						new ViewUtilities().displayToast(
								GlobalVariables.ACCOUNT_EXPIRED, "others",
								context);
					} else {
						new ViewUtilities().displayToast(
								GlobalVariables.INVALID_CREDENTIAL, "failure",
								context);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				new ViewUtilities().displayToast(
						GlobalVariables.SOMETHING_WENT_WRONG, "others",
						context);
			}
			// Outside the try so the keep-screen-on flag set in onPreExecute is cleared on every
			// outcome.
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		@Override
		protected void onPreExecute() {
			activity.getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

	}

	/**
	 * Returns true for a valid user, false for a rejected one (with the expired status recorded),
	 * and null on any exception.
	 */
	private class AdminLoginTask extends AsyncTask<ArrayList, Boolean, Boolean> {

		HashMap<String, Object> lCompanyMap;
		HashMap<String, Object> lCompanyWorkingHourMap;
		HashMap<String, Object> lLoginMap;
		String lLoginResponse;
		HashMap<String, Object> lData;
		String lLoginFailureStatus = "";

		@Override
		protected Boolean doInBackground(ArrayList... params) {

			try {

				ArrayList<String> lParameter = params[0];

				LogCat.infoLog(getClass().getName(),
						"lLogin URL - "
								+ GlobalVariables.getAdminLoginURL(lParameter
										.get(0)));
				lLoginResponse = CustomHttpClient
						.executeHttpGet(GlobalVariables
								.getAdminLoginURL(lParameter.get(0)));
				LogCat.infoLog(
						getClass().getName(),
						"lLoginResponse - " + lLoginResponse);
				ObjectMapper lMapper = new ObjectMapper();
				lLoginMap = lMapper.readValue(lLoginResponse, HashMap.class);

				Boolean lValidUser = (Boolean) lLoginMap.get("response");
				if (lValidUser) {
					return true;
				} else {
					if (lLoginMap.containsKey("accountExpired")
							&& lLoginMap.get("accountExpired").toString().trim()
									.equalsIgnoreCase("yes")) {
						lLoginFailureStatus = "account expired";
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			// Null and false results both lead to the failure toasts; only true opens the
			// synchronisation screen with actionType "adminLogin".
			if (result != null && result) {
				Intent lTransferActivity = new Intent(context,
						SynchornizationView.class);
				lTransferActivity.putExtra("actionType", "adminLogin");
				GlobalVariables.LOGIN_RESPONSE = lLoginResponse;
				context.startActivity(lTransferActivity);
				finishAllActivity();
			} else {
				if ("account expired"
						.equalsIgnoreCase(lLoginFailureStatus)) {
					new ViewUtilities().displayToast(
							GlobalVariables.ACCOUNT_EXPIRED, "others", context);
				} else {
					new ViewUtilities().displayToast(
							GlobalVariables.INVALID_CREDENTIAL, "failure",
							context);
				}
			}
			// Clears the keep-screen-on flag set in onPreExecute once the result has been handled.
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		}

		@Override
		protected void onPreExecute() {
			activity.getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		@Override
		protected void onProgressUpdate(Boolean... values) {
			// When progress true is published while the dialog is showing, the dialog is replaced
			// with one showing the synchronisation message.
			if (values[0]) {
				if (dialog.isShowing()) {
					dialog = new ViewUtilities().updateProgressDialog(
							GlobalVariables.SYNCHRONIZE_SETMORE, dialog,
							context);
					dialog.show();
				}
			}
		}

	}

	/**
	 * This method is used to construct the setting parameter for near by server
	 * with userKey and companyKey according to that latest settings already save
	 * in our server
	 * 
	 * @param SettingJson
	 * @param lUserKey
	 * @param lCompanyKey
	 * @param context
	 * @return
	 */
	public String contructRequestForSetting(String SettingJson,
			String lUserKey, String lCompanyKey, Context context) {

		// Reads data.setting and copies its viewSettings, notificationSettings and customSettings
		// into a DEVICE request for this company, user and device. Missing sub-settings are sent
		// as null. A missing "data" or "setting" makes the next containsKey call fail, and the
		// method returns null.
		HashMap<String, Object> lSettingMap, lData = null, lSetting = null, lViewSetting = null, lNotificationSetting = null, lCustomSetting = null, lRequestJsonParams = new HashMap<String, Object>();
		ObjectMapper lMapper = new ObjectMapper();
		Writer lWriter = new StringWriter();
		try {
			lSettingMap = lMapper.readValue(SettingJson, HashMap.class);
			LogCat.infoLog(this.getClass().getName(),
					"lSettingMap - " + lSettingMap);

			if(lSettingMap.containsKey("data")){
				lData = (HashMap<String, Object>) lSettingMap.get("data");
			}
			if(lData.containsKey("setting")){
				lSetting = (HashMap<String, Object>) lData.get("setting");
			}
			if(lSetting.containsKey("viewSettings")){
				lViewSetting = (HashMap<String, Object>) lSetting
					.get("viewSettings");
			}
			if(lSetting.containsKey("notificationSettings")){
				lNotificationSetting = (HashMap<String, Object>) lSetting
					.get("notificationSettings");
			}
			if(lSetting.containsKey("customSettings")){
				lCustomSetting = (HashMap<String, Object>) lSetting
					.get("customSettings");
			}

				lRequestJsonParams.put("settingType", "DEVICE");
				lRequestJsonParams.put("companyKey", lCompanyKey);
				lRequestJsonParams.put("userKey", lUserKey);
				lRequestJsonParams.put("deviceKey",
						GlobalVariables.getDeviceUniqueID(context));
				lRequestJsonParams.put("viewSettings", lViewSetting);
				lRequestJsonParams.put("notificationSettings",
						lNotificationSetting);
				lRequestJsonParams.put("customSettings", lCustomSetting);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {

			// Serialisation errors are only logged; the method then returns whatever the writer
			// holds, which may be an empty string.
			lMapper.writeValue(lWriter, lRequestJsonParams);
		} catch (JsonGenerationException e1) {
			e1.printStackTrace();
		} catch (JsonMappingException e1) {
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return lWriter.toString();

	}

	/**
	 * This method is used to get setting for user and its device key
	 * 
	 * @param context
	 * @param lUserKey
	 */
	public void getDeviceSetting(Context context, String lUserKey) {

		// Fetches this user's device settings and saves them to preferences. When the server
		// answers with response false, it fetches the defaults, rebuilds them as a request for
		// this user and device, posts that, and saves the reply to the post instead. Blocks on
		// each call.
		SharedPreferences lPrefrences = GlobalVariables
				.getSharedPreference(context);
		String lCompanyKey = lPrefrences.getString(
				GlobalVariables.SM_COMPANY_KEY, "");
		Log.d(this.getClass().getName(), "lUserKey -" + lUserKey);

		try {
			String lSettingResponse = CustomHttpClient
					.executeHttpGet(GlobalVariables
							.getDeviceSettingByUserKeyURL(context, lUserKey));
			Log.d("",
					"lSettingResponseURL -"
							+ GlobalVariables.getDeviceSettingByUserKeyURL(
									context, lUserKey));
			Log.d("", "lSettingResponse -" + lSettingResponse);
			HashMap<String, Object> lResponseMap;
			ObjectMapper lMapper = new ObjectMapper();
			// A reply without a boolean "response" fails this unboxing and ends the method through
			// the catch without saving anything.
			boolean lResponse = (Boolean) lMapper
					.readValue(lSettingResponse, HashMap.class).get("response");
			if (!lResponse) {
				lSettingResponse = CustomHttpClient
						.executeHttpGet(GlobalVariables
								.getDeviceSettingDefaultURL());
				String lRequestParams = contructRequestForSetting(
						lSettingResponse, lUserKey, lCompanyKey, context);
				// A default-settings reply that cannot be converted stops the method before any
				// update is posted.
				if (lRequestParams == null) {
					return;
				}
				LogCat.infoLog(this.getClass().getName(),
						"lRequestParams for add settig - " + lRequestParams);
				LogCat.infoLog(this.getClass().getName(),
						"URL for add settig - "
								+ GlobalVariables.getDeviceSettingUpdateURL());
				lSettingResponse = CustomHttpClient.executeHttpPost(GlobalVariables
						.getDeviceSettingUpdateURL(),
						lRequestParams, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
				Log.d("", "lSettingResponse 2-" + lSettingResponse);

			}
			// An empty reply is skipped, so existing preferences stay as they were.
			if (!lSettingResponse.equals("")) {
				lResponseMap = lMapper.readValue(lSettingResponse,
						HashMap.class);
				new CommonUtilities().AddSettingToPrefrences(context,
						lResponseMap);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to get all the time zone and its details and will
	 * store into database
	 * 
	 * @param context
	 */
	public void
			getAllTimeZone(Context context) {

		// Fetches the full time-zone list and hands the raw reply to TimeZoneUtility for storage;
		// failures are only logged.
		try {
			String lTimeZoneResponse = CustomHttpClient.executeHttpGet(GlobalVariables.getAllTimeZoneURL());
			Log.d("", "lTimeZoneResponseURL -"
					+ GlobalVariables.getAllTimeZoneURL());
			Log.d("", "lTimeZoneResponse -" + lTimeZoneResponse);
			TimeZoneUtility timeZoneUtility = new TimeZoneUtility();
			timeZoneUtility.insertTimeZone(context, lTimeZoneResponse);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * This method is use to get all
	 * the currency from the service.
	 * @param context
	 */
	public void getAllCurrency(Context context){
		
		// Fetches the currency list and hands the raw reply to CurrenyUtility for storage;
		// failures are only logged.
		try{ 
			String lCurrencyResponse = CustomHttpClient.executeHttpGet(GlobalVariables.getAllCurrenyURL());
			Log.d("", "lCurrencyResponseURL -"
					+ GlobalVariables.getAllCurrenyURL());
			Log.d("", "lCurrencyResponse -" + lCurrencyResponse);
			CurrenyUtility currenyUtility = new CurrenyUtility();
			currenyUtility.insertCurrency(context,lCurrencyResponse);
			
		}catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method parses the login response and triggers the GCM request
	 * 
	 * @param lLoginJson
	 * @param lContext
	 * @return boolean
	 */
	public boolean validateUser(String lLoginJson, Context lContext) {

		// True only when both the login-response parsing and the GCM request finish without an
		// exception; any failure in either gives false.
		Boolean lValidUser = false;
		CommonUtilities lUtility;

		try {

			lUtility = new CommonUtilities();
			lUtility.parseLoginResponse(lLoginJson, lContext);
			lUtility.triggerGCMRequest(lContext);
			lValidUser = true;
		} catch (Exception e) {
			try {
				e.printStackTrace();
				lValidUser = false;
			} catch (Exception e1) {
			}
		}
		return lValidUser;
	}

	/**
	 * Paging cursor for fetchCustomers; it keeps its value across calls on the same instance, so a
	 * fresh instance starts paging from 0.
	 */
	int lStartIndex = 0;

	/**
	 * Tells the server to drop this device from sync. Failures are only logged, and the result is
	 * never checked.
	 */
	public class ClearSyncTask extends AsyncTask<Context, Void, Void> {

		@Override
		protected Void doInBackground(Context... params) {

			try {
				// ANDROID_ID identifies the device to remove, appended as the last path segment of
				// the sync URL.
				String deviceId = Settings.Secure.getString(params[0]
						.getContentResolver(), Settings.Secure.ANDROID_ID);
				

				String lRemoveFromSyncUrl = GlobalVariables.getSyncUpdatesURL()
						+ "/" + deviceId;
				LogCat.infoLog(this.getClass().getName(),
						"lRemoveFromSyncUrl - " + lRemoveFromSyncUrl);
				String lRemoveSyncResponse = CustomHttpClient
						.executeHttpDelete(lRemoveFromSyncUrl, "",
								CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
				LogCat.infoLog(this.getClass().getName(),
						"lRemoveSyncResponse - " + lRemoveSyncResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * This method is use to fetch all the
	 * customers from the server
	 * @param ctx
	 */
	public void fetchCustomers(Context ctx) {

		// Fetches customers in pages of 300 and stores each page. It calls itself again while the
		// parsed reply has any element, so it stops after the first empty page. Windows are [0,
		// 300), then [300, 600), and so on, with endIndex equal to the next startIndex. Stack
		// depth grows with the number of pages.
		try {

			String lCustomerRetreivalUrl = GlobalVariables
					.fetchCustomerURL(ctx);

			LogCat.infoLog(this.getClass().getName(),
					"lCustomerRetreivalUrl - " + lCustomerRetreivalUrl);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("companyKey", GlobalVariables.getSharedPreference(ctx)
					.getString(GlobalVariables.SM_COMPANY_KEY, ""));
			map.put("startIndex", String.valueOf(lStartIndex));
			// The cursor advances before the request is sent, so the next recursive call asks for
			// the following window.
			lStartIndex = lStartIndex + 300;

			map.put("endIndex", String.valueOf(lStartIndex));

			String lRequestJson = new CommonUtilities().constructJson(map);

			LogCat.infoLog(
					this.getClass().getName(),
					"lCustomerRetreivalRequestJson - " + lRequestJson);
			// The JSON is sent as a URL-encoded form field named "data", not as a JSON body.
			String lCustomerRetreivalResponse = CustomHttpClient
					.executeHttpPost(lCustomerRetreivalUrl, "data="
							+ lRequestJson,
							CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			LogCat.infoLog(this.getClass().getName(),
					"lCustomerRetreivalResponse - " + lCustomerRetreivalResponse);

			ArrayList<?> lResponseList = new ArrayList<Object>();

			lResponseList = new CommonUtilities()
					.parseJsonReturnArrayList(lCustomerRetreivalResponse);

			ResourceUtilities lUtil = new ResourceUtilities();
			// Insertion runs on every reply, including the final empty one.
			lUtil.insertCustomerToDBOnLogin(lCustomerRetreivalResponse, ctx);

			if (lResponseList.size() > 0) {
				fetchCustomers(ctx);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isValidEmailID(String emailAddress) {
		String expression = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
		CharSequence inputStr = emailAddress;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}

	
	/**
	 * This method is use to check the validation of URL
	 * @param url
	 * @return
	 */
	public boolean isValidURL(String url) {
		// Null is rejected up front because String.matches would throw on it.
		if (null == url) {
			return false;
		} else {
			// String.matches needs the whole string to fit: "http" or "https", a host of letters,
			// digits, "_", "/", "-" or ".", a dot with 2 to 5 letters or slashes, then only the
			// listed path and query characters.
			String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
			return url.matches(urlPattern);
		}
	}

	// This method clear the webview cache
	public void clearCache(Context context, Activity activity) {

		// Logs out: removes WebView cookies, wipes preferences and the database, resets statics
		// and image caches, asks the server to drop sync, refreshes the widget, opens the login
		// screen and finishes the tracked screens. The saved login id and password survive.
		try {

			CookieSyncManager.createInstance(context);
			CookieManager lCookie = CookieManager.getInstance();
			lCookie.removeAllCookie();

			// The credentials must be read before the clear below and written back after it;
			// otherwise the login screen would open empty.
			String lUserName = GlobalVariables.getSharedPreference(context)
					.getString(GlobalVariables.LOGIN_USER_ID, "");
			String lPassword = GlobalVariables.getSharedPreference(context)
					.getString(GlobalVariables.LOGIN_USER_PASSWORD, "");

			GlobalVariables.getSharedPreference(context).edit().clear()
					.commit();

			// Delete Database if it exists
			File lDBPath = context.getApplicationContext().getDatabasePath(
					"setmore_mobile_database");
			// The database is cleared only when its file exists, so a first run without a database
			// skips that step.
			if (lDBPath.exists()) {
				LogCat.infoLog(this.getClass().getName(),
						"Database already exists..");
				new CommonUtilities().clearDBAndPreference(context, false);
			}

			GlobalVariables.getSharedPreference(context).edit()
					.putBoolean(GlobalVariables.SM_LOGIN_EXISTS, false)
					.commit();
			GlobalVariables.getSharedPreference(context).edit()
					.putString(GlobalVariables.LOGIN_USER_ID, lUserName)
					.commit();
			GlobalVariables.getSharedPreference(context).edit()
					.putString(GlobalVariables.LOGIN_USER_PASSWORD, lPassword)
					.commit();

			GlobalVariables.resetGlobalVariables();
			new MemoryCache().clear();

			// Clear the cached images
			FileCache fileCache = new FileCache(context);
			fileCache.clear();

			// clearSync runs on a fresh instance and its task runs in the background, so the
			// logout continues without waiting for the server.
			CreateNewUtility lNewUtility = new CreateNewUtility();
			lNewUtility.clearSync(context);
			
			//--update setmore widget
			new CreateNewUtility().updateSetmoreWidget(context);
			context.startActivity(new Intent(context,
					SetmoreLoginActivity.class));
			// Transition 0, 0 switches to the login screen without an animation.
			activity.overridePendingTransition(0, 0);
			finishAllActivity();
		} catch (Exception e) {
			e.printStackTrace();
			
		}

	}

	public void resetAllAndRelogin(Context context, Activity activity) {

		// Performs the same wipe as clearCache, keeping the saved credentials, but does not
		// refresh the widget or open the login screen; it only finishes the tracked screens.
		try {

			CookieSyncManager.createInstance(context);
			CookieManager lCookie = CookieManager.getInstance();
			lCookie.removeAllCookie();

			String lUserName = GlobalVariables.getSharedPreference(context)
					.getString(GlobalVariables.LOGIN_USER_ID, "");
			String lPassword = GlobalVariables.getSharedPreference(context)
					.getString(GlobalVariables.LOGIN_USER_PASSWORD, "");

			GlobalVariables.getSharedPreference(context).edit().clear()
					.commit();

			// Delete Database if it exists
			File lDBPath = context.getApplicationContext().getDatabasePath(
					"setmore_mobile_database");
			if (lDBPath.exists()) {
				LogCat.infoLog(this.getClass().getName(),
						"Database already exists..");
				new CommonUtilities().clearDBAndPreference(context, false);
			}

			GlobalVariables.getSharedPreference(context).edit()
					.putBoolean(GlobalVariables.SM_LOGIN_EXISTS, false)
					.commit();
			GlobalVariables.getSharedPreference(context).edit()
					.putString(GlobalVariables.LOGIN_USER_ID, lUserName)
					.commit();
			GlobalVariables.getSharedPreference(context).edit()
					.putString(GlobalVariables.LOGIN_USER_PASSWORD, lPassword)
					.commit();

			GlobalVariables.resetGlobalVariables();
			new MemoryCache().clear();

			// Clear the cached images
			FileCache fileCache = new FileCache(context);
			fileCache.clear();

			CreateNewUtility lNewUtility = new CreateNewUtility();
			lNewUtility.clearSync(context);

			finishAllActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void clearSync(Context context) {

		// Does nothing offline; otherwise it starts ClearSyncTask and returns without waiting for
		// the server.
		try {

			PhoneUtilities phoneUtilities = new PhoneUtilities();
			if (phoneUtilities.isNetworkAvailable(context)) {

				ClearSyncTask clearSyncTask = new ClearSyncTask();
				clearSyncTask.execute(context); // AsyncTask
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// This method fetch the appointment Label value
	public void getAppointmentLabel(Context context) {

		// Stores the first "labels" node found anywhere in the reply as raw JSON text under
		// APPT_LABEL. On any failure the previously stored value is left unchanged.
		try {
			String lData;
			ObjectMapper lMapper;
			String lResponse = CustomHttpClient
					.executeHttpGet(GlobalVariables.getAppointmentLabelURL());
			LogCat.infoLog(this.getClass().getName(),
					"Get Appt label lResponse - " + lResponse);
			lMapper = new ObjectMapper();

			JsonNode rootNode = lMapper.readValue(lResponse, JsonNode.class);
			List<JsonNode> lInfo = rootNode.findValues("labels");
			lData = lInfo.get(0).toString();
			GlobalVariables.getSharedPreference(context).edit()
					.putString(GlobalVariables.APPT_LABEL, lData).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// This method construct the customer page param and it customized page
	// details
	public HashMap<String, Object> constructCustomerPageParams(Context context) {

		// Takes the stored company page map, changes it in place and returns it. List fields
		// stored as strings become lists through convertStringToArrayList. A missing field gets
		// the literal string "[]", so callers can receive either a list or that string.
		// customerNotes defaults to "", and deviceToken is always the device id.
		HashMap<String, Object> lCustomerPageMap = new CustomerPageTable(
				context).getCompanyPage();
		LogCat.infoLog(
				"CreateNewUtility",
				"lCustomerPageMap - " + lCustomerPageMap);
		lCustomerPageMap
				.put("requiredFields",
						(lCustomerPageMap.containsKey("requiredFields")) ? CommonUtilities
								.convertStringToArrayList(lCustomerPageMap.get(
										"requiredFields")
										.toString()) : "[]");
		lCustomerPageMap
				.put("additionalFields",
						(lCustomerPageMap.containsKey("additionalFields")) ? CommonUtilities
								.convertStringToArrayList(lCustomerPageMap
										.get("additionalFields").toString())
								: "[]");
		lCustomerPageMap
				.put("showLabel",
						(lCustomerPageMap.containsKey("showLabel")) ? CommonUtilities
								.convertStringToArrayList(lCustomerPageMap.get(
										"showLabel").toString()) : "[]");
		lCustomerPageMap
				.put("resourcesInOrder",
						(lCustomerPageMap.containsKey("resourcesInOrder")) ? CommonUtilities
								.convertStringToArrayList(lCustomerPageMap
										.get("resourcesInOrder").toString())
								: "[]");
		lCustomerPageMap
				.put("customisedLabels",
						(lCustomerPageMap.containsKey("customisedLabels")) ? CommonUtilities
								.convertStringToArrayList(lCustomerPageMap.get(
										"customisedLabels").toString()) : "[]");
		lCustomerPageMap
				.put("requiredContactFields",
						(lCustomerPageMap.containsKey("requiredContactFields")) ? CommonUtilities
								.convertStringToArrayList(lCustomerPageMap.get(
										"requiredContactFields").toString())
								: "[]");
		lCustomerPageMap
				.put("disabledTabs",
						(lCustomerPageMap.containsKey("disabledTabs")) ? CommonUtilities
								.convertStringToArrayList(lCustomerPageMap.get(
										"disabledTabs").toString()) : "[]");
		lCustomerPageMap
				.put("customCheckbox",
						(lCustomerPageMap.containsKey("customCheckbox")) ? CommonUtilities
								.convertStringToArrayList(lCustomerPageMap.get(
										"customCheckbox").toString()) : "[]");
		lCustomerPageMap
				.put("customerNotes",
						(lCustomerPageMap.containsKey("customerNotes")) ? lCustomerPageMap
								.get("customerNotes") : "");
		lCustomerPageMap.put(
				"deviceToken",
				GlobalVariables.getDeviceUniqueID(context));
		return lCustomerPageMap;
	}

	/**
	 * This method is finish all the activity
	 */
	public void finishAllActivity() {

		// Finishes each tracked screen that is still referenced but does not clear the static
		// references. An exception from one finish skips the screens after it.
		try {
			if (GlobalVariables.APPOINTMENT_ACTIVITY != null)
				GlobalVariables.APPOINTMENT_ACTIVITY.finish();
			if (GlobalVariables.STAFF_ACTIVITY != null)
				GlobalVariables.STAFF_ACTIVITY.finish();
			if (GlobalVariables.CUSTOMER_ACTIVITY != null)
				GlobalVariables.CUSTOMER_ACTIVITY.finish();
			if (GlobalVariables.SERVICE_ACTIVITY != null)
				GlobalVariables.SERVICE_ACTIVITY.finish();
			if (GlobalVariables.NOTIFICATION_ACTIVITY != null)
				GlobalVariables.NOTIFICATION_ACTIVITY.finish();
			if (GlobalVariables.SETMORELOGIN_ACTIVITY != null)
				GlobalVariables.SETMORELOGIN_ACTIVITY.finish();
			if (GlobalVariables.CREATE_ACCOUNT_ACTIVITY != null)
				GlobalVariables.CREATE_ACCOUNT_ACTIVITY.finish();
			if (GlobalVariables.CREATE_ACCOUNT_SERVICE_ACTIVITY != null)
				GlobalVariables.CREATE_ACCOUNT_SERVICE_ACTIVITY.finish();
			if (GlobalVariables.CREATE_ACCOUNT_STAFF_ACTIVITY != null)
				GlobalVariables.CREATE_ACCOUNT_STAFF_ACTIVITY.finish();
			if (GlobalVariables.CREATE_ACCOUNT_DONE_ACTIVITY != null)
				GlobalVariables.CREATE_ACCOUNT_DONE_ACTIVITY.finish();
			if (GlobalVariables.SETTINGS_ACTIVITY != null)
				GlobalVariables.SETTINGS_ACTIVITY.finish();
			if (GlobalVariables.SOCIALLOGIN_ACTIVITY != null)
				GlobalVariables.SOCIALLOGIN_ACTIVITY.finish();
			if (GlobalVariables.SYNCHRONIZE_ACTIVITY != null)
				GlobalVariables.SYNCHRONIZE_ACTIVITY.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method start or stop the alarm reminder service which check the
	 * appointment time and check whether it time for the alert or not.
	 * 
	 * @param pContext
	 * @param enable
	 */
	public void startReminderService(Context pContext, Boolean enable) {

		// Starts or stops the repeating reminder alarm and records the state in
		// REMINDER_IS_RUNNING. Both branches build the same service intent with request code
		// 999888, so the PendingIntent in the stop branch matches the one scheduled here and
		// cancel can remove it.
		SharedPreferences lPreference = GlobalVariables
				.getSharedPreference(pContext);

		if (enable) {
			// The interval is in milliseconds and defaults to 15000, that is 15 seconds, when no
			// duration is saved.
			int lDuration = lPreference.getInt(GlobalVariables.REMINDER_DURATION,
					15000); // set default
							// 15 sec
			LogCat.infoLog(this.getClass().getName(),
					"Reminder Duration - " + lDuration);
			Calendar lCalendar = Calendar.getInstance();
			lCalendar.setTime(new Date());

			Intent lRemindAppointment = new Intent(pContext,
					ReminderService.class);
			PendingIntent lPendingIntent = PendingIntent.getService(pContext,
					999888, lRemindAppointment, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager lAlarmManager = (AlarmManager) pContext
					.getSystemService(Context.ALARM_SERVICE);
			// The first alarm is due immediately, at the current time, and then repeats every
			// lDuration milliseconds while the device wakes for it (RTC_WAKEUP).
			lAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					lCalendar.getTimeInMillis(), lDuration, lPendingIntent);
			// A JobIntentService started through the alarm's PendingIntent does no work on Android 8+,
			// so the first run is enqueued here; ReminderAlarmReciever enqueues the later ones.
			JobIntentService.enqueueWork(pContext, ReminderService.class, JobIds.REMINDER_JOB_ID, lRemindAppointment);
			lPreference.edit()
					.putBoolean(GlobalVariables.REMINDER_IS_RUNNING, true)
					.commit();
			LogCat.verboseLog(this.getClass().getName(), "Reminder Started");

		} else {

			Intent intent = new Intent(pContext, ReminderService.class);
			PendingIntent lPendingIntent = PendingIntent.getService(pContext,
					999888, intent, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager lAlarmManager = (AlarmManager) pContext
					.getSystemService(Context.ALARM_SERVICE);
			// Cancels only the alarm whose PendingIntent matches this intent and request code; the
			// preference is set to false even if no alarm was scheduled.
			lAlarmManager.cancel(lPendingIntent);
			lPreference.edit()
					.putBoolean(GlobalVariables.REMINDER_IS_RUNNING, false)
					.commit();
			LogCat.verboseLog(
					this.getClass().getName(),
					"Reminder Has been Cancelled");

		}
	}
	
	/**
	 * This method will update setmore widget
	 * with proper.
	 * @param pContext
	 */
	public void updateSetmoreWidget(Context pContext) {

		// Tells every placed instance of the widget to reload its list data, then sends an
		// explicit broadcast with no action to the widget provider.
		AppWidgetManager lAppWidgetManager = AppWidgetManager
				.getInstance(pContext);
		int[] appWidgetIds = lAppWidgetManager
				.getAppWidgetIds(new ComponentName(pContext,
						SetmoreWidget.class));

		lAppWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds,
				R.id.ListView_Widget);

		Intent updateView = new Intent(pContext, SetmoreWidget.class);
		pContext.sendBroadcast(updateView);
	}

}
