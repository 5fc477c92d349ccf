/*
 * Feeds an Android home-screen widget's list with appointment rows. On construction and on each
 * onDataSetChanged, populateListItem turns the schedule-mode and week-start preferences into a
 * start/end date-string pair. setAppointmentToView then turns that pair into offset millis,
 * fetches the appointments in the range and keeps those whose customer key is neither a Google
 * event nor a slot blocker. getCount and getViewAt read that filtered list by position, and each
 * row gets a fill-in intent from moveToCalendar that carries the appointment's fields. Load
 * failures are printed and swallowed, so the list keeps whatever it last held.
 */
package com.obmelin.setmore.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.AppointmentUtility;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Populate the items in the list.
 *
 */
public class ListProvider implements RemoteViewsService.RemoteViewsFactory {

	private Context mContext = null;
	private int appWidgetId;
	/**
	 * The range last computed by populateListItem, both in the "MMM dd yyyy H:mm:ss" pattern that
	 * setAppointmentToView parses back.
	 */
	String lStartDate, lEndDate;
	SharedPreferences mPreference;

	String TAG = "ListProvider";

	/**
	 * Unfiltered query result; only the entries that pass the customer-key filter are copied into
	 * mAppointmentList.
	 */
	List<HashMap<String, Object>> mAppointmentListDuplicate;
	/**
	 * Starts empty, so getCount returns 0 if the first load throws before a new list is assigned.
	 */
	List<HashMap<String, Object>> mAppointmentList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Loads data straight away so the first getCount already sees it; the widget id falls back to
	 * INVALID_APPWIDGET_ID when the intent lacks the extra.
	 */
	public ListProvider(Context context, Intent intent) {
		mContext = context;

		appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);

		mPreference = GlobalVariables.getSharedPreference(mContext);

		populateListItem();
	}


	private void populateListItem() {

		try {

			// Formatting today as M/d/yyyy and parsing it back with 00:00:00 leaves the calendar
			// at local midnight today, which the week arithmetic below needs.
			Calendar lCalendar = Calendar.getInstance(Locale.ENGLISH);

			String startDate = (lCalendar.get(Calendar.MONTH) + 1) + "/"
					+ lCalendar.get(Calendar.DATE) + "/"
					+ lCalendar.get(Calendar.YEAR);

			lCalendar.setTime(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss",
					Locale.ENGLISH).parse(startDate + " 00:00:00"));

			String mStartWeekDay = GlobalVariables.getSharedPreference(mContext).getString(GlobalVariables.START_WEEK_DAY, "Monday");

			// Picks the first day of the displayed week. 2 and 1 are Calendar.MONDAY and
			// Calendar.SUNDAY. Any other stored value takes the most recent day 7
			// (Saturday), today included.
			if (mStartWeekDay.equalsIgnoreCase("Monday")) {
				if (lCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
					lCalendar.add(Calendar.DATE, -1);
				}
				lCalendar.set(Calendar.DAY_OF_WEEK, 2);
			}else if(mStartWeekDay.equalsIgnoreCase("Sunday")){
				lCalendar.set(Calendar.DAY_OF_WEEK, 1);
			} else {
				if (lCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
					lCalendar.add(Calendar.DATE, -7);
				}
				lCalendar.set(Calendar.DAY_OF_WEEK, 7);
			}

			// Takes the week start's local-midnight millis; setAppointmentToView adds the zone
			// and DST offset to both bounds of the "weekAppt" range.
			long preTime = lCalendar.getTimeInMillis();

			// A missing preference reads as "TodayAppt", and any value not matched below falls
			// through to the final branch, today's range.
			if (mPreference.getString(GlobalVariables.WIDGET_APPT_SCHEDULE,
					"TodayAppt").equals("weekAppt")) {

				// Whole week: from the week start's midnight through seven ONE_DAY_INTERVAL spans
				// less one millisecond, so the next week's first instant is excluded.
				lStartDate = new SimpleDateFormat("MMM dd yyyy H:mm:ss",
						Locale.ENGLISH).format(new Date(preTime));

				lEndDate = new SimpleDateFormat("MMM dd yyyy H:mm:ss",
						Locale.ENGLISH).format(new Date(
						preTime + 7L * GlobalVariables.ONE_DAY_INTERVAL - 1));

			} else if (mPreference.getString(
					GlobalVariables.WIDGET_APPT_SCHEDULE, "TodayAppt").equals(
					"weekUpcomingAppt")) {

				// Upcoming this week: starts at the current moment instead of the week start, so
				// earlier appointments this week drop out.
				lStartDate = new SimpleDateFormat("MMM dd yyyy H:mm:ss",
						Locale.ENGLISH).format(new Date());

				// Each branch moves the calendar to the day whose end closes the range; for a
				// Monday start it steps forward 7 days and then sets the day to 1,
				// Calendar.SUNDAY.
				if (mStartWeekDay.equalsIgnoreCase("Monday")) {
					lCalendar.add(Calendar.DATE, 7);
					lCalendar.set(Calendar.DAY_OF_WEEK, 1);
				}else if(mStartWeekDay.equalsIgnoreCase("Sunday")){
					lCalendar.set(Calendar.DAY_OF_WEEK, 7);
				} else {
					lCalendar.add(Calendar.DATE, 7);
					lCalendar.set(Calendar.DAY_OF_WEEK, 6);
				}

				// The end is that day's start plus one ONE_DAY_INTERVAL less one millisecond, the
				// last instant of that day.
				lEndDate = new SimpleDateFormat("MMM dd yyyy H:mm:ss",
						Locale.ENGLISH).format(new Date(lCalendar
						.getTimeInMillis()
						+ GlobalVariables.ONE_DAY_INTERVAL - 1));

			} else if (mPreference.getString(
					GlobalVariables.WIDGET_APPT_SCHEDULE, "TodayAppt").equals(
					"UpComingAppt")) {

				// Upcoming today: from now until 23:59:59 today, built with the string-parsing
				// Date constructor from month/day/year.
				lCalendar.clear();
				lCalendar.setTime(new Date());

				String lDate = new SimpleDateFormat("dd", Locale.ENGLISH)
						.format(lCalendar.getTime());

				lStartDate = new SimpleDateFormat("MMM dd yyyy H:mm:ss",
						Locale.ENGLISH).format(lCalendar.getTime());
				lEndDate = new SimpleDateFormat("MMM dd yyyy H:mm:ss",
						Locale.ENGLISH).format(new Date((new Date(
						(lCalendar.get(Calendar.MONTH) + 1) + "/" + lDate + "/"
								+ lCalendar.get(Calendar.YEAR) + " 23:59:59"))
						.getTime()));

			} else {

				// Default, today's appointments: from 00:00:00 to 23:59:59 today, so the range
				// covers the whole local day.
				lCalendar.clear();
				lCalendar.setTime(new Date());

				String lDate = new SimpleDateFormat("dd", Locale.ENGLISH)
						.format(lCalendar.getTime());

				lStartDate = new SimpleDateFormat("MMM dd yyyy H:mm:ss",
						Locale.ENGLISH).format(new Date((new Date(
						(lCalendar.get(Calendar.MONTH) + 1) + "/" + lDate + "/"
								+ lCalendar.get(Calendar.YEAR) + " 00:00:00"))
						.getTime()));
				lEndDate = new SimpleDateFormat("MMM dd yyyy H:mm:ss",
						Locale.ENGLISH).format(new Date((new Date(
						(lCalendar.get(Calendar.MONTH) + 1) + "/" + lDate + "/"
								+ lCalendar.get(Calendar.YEAR) + " 23:59:59"))
						.getTime()));

			}
			// Any exception above skips this call, so the previous list stays in place.
			setAppointmentToView(lStartDate, lEndDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		LogCat.infoLog(TAG, "count - " + mAppointmentList.size());
		return mAppointmentList.size();
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id; with hasStableIds false the host does not rely on ids staying
		// tied to the same appointment after a reload.
		return position;
	}

	/*
	 * Similar to getView of Adapter where instead of View
	 * 
	 * we return RemoteViews
	 */
	@SuppressWarnings("deprecation")
	@Override
	public RemoteViews getViewAt(int position) {
		// Builds one row from the map at this position; startTime and endTime are parsed as ints
		// and used as minute counts, and the formatting below expects them as strings.
		RemoteViews lRemoteView = new RemoteViews(mContext.getPackageName(),
				R.layout.appointment_row_new);
		final HashMap<String, Object> lApptDetailMap =  mAppointmentList.get(position);
		int lStatTime = Integer.parseInt(
				(String) lApptDetailMap.get("startTime"));
		int lCustomerID = R.id.appointment_row_customer_name;
		int lApptDateID = R.id.appointment_row_time;
		int lServiceNameID = R.id.appointment_row_service_name;
		int lServiceCodeID = R.id.service_color_code;
		int lApptStatusID = R.id.appointment_row_status;
		int lApptTimeID = R.id.appointment_row_session;

		int lApptRowLayoutID = R.id.appointment_row_layout;

		// A non-empty custom cost in apptCost wins; otherwise the service's own servicecost is
		// shown.
		String lAppCustomCost = lApptDetailMap.containsKey("apptCost") && lApptDetailMap.get("apptCost") != null ?
				(String)lApptDetailMap.get("apptCost") : "";
		String lDisplayCost = lAppCustomCost != null && !lAppCustomCost.equals("") ? lAppCustomCost : (String)lApptDetailMap.get("servicecost");
		long lMillisecond = 0L;
		// If startTimeLong is missing or not numeric, lMillisecond stays 0, and since the current
		// time is always at least 0 the row then gets the completed tick.
		try {
			lMillisecond = Long.parseLong((String) lApptDetailMap.get("startTimeLong"));
		} catch (Exception e) {
			e.printStackTrace();
		}


		/*-- Customer Data load and format change--*/
		lRemoteView.setTextColor(lCustomerID, Color.parseColor("#30383E"));
		lRemoteView.setTextColor(lApptDateID, Color.parseColor("#30383E"));
		lRemoteView.setTextViewText(
				lCustomerID,
				StringEscapeUtils.unescapeHtml4(
						(String) lApptDetailMap.get("resourcename")).trim()
						.toString());
		lRemoteView.setTextViewText(
				lApptDateID,
				new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(new Date(
						lApptDetailMap.get("apptstartdate").toString())));

		// Duration in minutes, e.g. endTime 615 minus startTime 540 gives 75.
		int lDuration = Integer.parseInt(lApptDetailMap.get("endTime")
				.toString())
				- Integer.parseInt(lApptDetailMap.get("startTime").toString());

		// The color strip is always shown; a non-empty code is prefixed with "#" and applied, and
		// a code that Color.parseColor rejects is caught, so the row still renders.
		try {
			lRemoteView.setViewVisibility(lServiceCodeID, View.VISIBLE);
			if (!lApptDetailMap.get("serviceColorCode").equals("")) {
				lRemoteView.setInt(
						lServiceCodeID,
						"setBackgroundColor",
						Color.parseColor("#"
								+ (String) lApptDetailMap.get("serviceColorCode")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Current local time, shifted the same way as the stored start time
		Calendar cal = Calendar.getInstance();
		// The same zone-plus-DST offset that setAppointmentToView adds to the query bounds, so
		// "now" is compared on the same shifted scale.
		long lOffset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);

		// Appointments whose start has passed get the tick icon; future ones and slot blockers get
		// the plain line.
		if ((new Date().getTime()+lOffset) >= lMillisecond
				&& !lApptDetailMap.get("apptcustomerkey").equals("slotBlocker")) {
			lRemoteView.setImageViewResource(lApptStatusID,
					R.drawable.complete_appt_tick);
		} else {
			lRemoteView.setImageViewResource(lApptStatusID,
					R.drawable.appt_vr_line);
		}

		// Hour labels: 60 gives "1hr", 61 gives "1hr 1Min", 75 gives "1hr 15Mins", 121 gives "2hrs
		// 1Min", and 120 falls to the last branch as "2hrs 0Mins".
		if (lDuration >= 60) {
			int lHr = lDuration / 60;
			int lMin = lDuration % 60;
			String lDurationLabel;

			if (lMin == 0 && lHr == 1) {
				lDurationLabel = lHr + "hr";
			} else if (lMin == 1 && lHr == 1) {
				lDurationLabel = lHr + "hr " + lMin + "Min";
			} else if (lMin > 1 && lHr == 1) {
				lDurationLabel = lHr + "hr " + lMin + "Mins";
			} else if (lMin == 1 && lHr > 1) {
				lDurationLabel = lHr + "hrs " + lMin + "Min";
			} else {
				lDurationLabel = lHr + "hrs " + lMin + "Mins";
			}

			// Row text is "service, duration, symbol+cost"; the currency symbol comes from
			// preferences (default "$") and goes through Html.fromHtml, so an entity-encoded
			// symbol shows as its character.
			lRemoteView
					.setTextViewText(
							lServiceNameID,
							StringEscapeUtils.unescapeHtml4((String) lApptDetailMap
									.get("servicename"))
									+ ", "
									+ lDurationLabel
									+ ", "
									+ Html.fromHtml(
											mPreference.getString(
													GlobalVariables.CURRENCY_SYMBOL,
													"$"))
													+ StringEscapeUtils
													.unescapeHtml4(lDisplayCost));
		}
		// If duration is less than 60 mins
		else {
			// Under an hour the minutes are printed directly, e.g. 45 gives "45 Mins"; 0 or a
			// negative value from bad times would print as is.
			lRemoteView
					.setTextViewText(
							lServiceNameID,
							StringEscapeUtils.unescapeHtml4((String) lApptDetailMap
									.get("servicename"))
									+ ", "
									+ lDuration
									+ " Mins"
									+ ", "
									+ Html.fromHtml(
											mPreference.getString(
													GlobalVariables.CURRENCY_SYMBOL,
													"$"))
													+ StringEscapeUtils
													.unescapeHtml4(lDisplayCost));
		}

		lRemoteView
		.setTextViewText(lApptTimeID, StringEscapeUtils.unescapeHtml4(CommonUtilities.convertMinToTime(lStatTime)));

		// Only a fill-in intent is set here; tapping the row does something only if the widget's
		// own pending-intent template is set on the list elsewhere.
		lRemoteView.setOnClickFillInIntent(lApptRowLayoutID, moveToCalendar(lApptDetailMap, position));

		return lRemoteView;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Shown by the host while getViewAt has not yet returned a row.
		return new RemoteViews(mContext.getPackageName(),
				R.layout.loading_layout);
	}

	@Override
	public int getViewTypeCount() {
		LogCat.infoLog(TAG, "size - " + mAppointmentList.size());
		// Every row uses the single appointment_row_new layout, so one view type is enough.
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDataSetChanged() {

		// Called by the widget host when the data is reported changed; it rebuilds the range from
		// the current time and preferences, so a date change or a new preference takes effect
		// here.
		populateListItem();
	}

	@Override
	public void onDestroy() {

	}

	/*
	 * Get appointments
	 */

	public void setAppointmentToView(String startdate, String enddate) {

		LogCat.infoLog(TAG, "startdate - " + startdate);
		LogCat.infoLog(TAG, "enddate - " + enddate);

		// Must match the pattern populateListItem formats with, or parse throws and the old list
		// is kept.
		SimpleDateFormat lFormatterWithTime = new SimpleDateFormat(
				"MMM dd yyyy H:mm:ss", Locale.ENGLISH);

		long	lStartMilliSecond;
		long	lEndMilliSecond;
		try {

			Calendar cal = Calendar.getInstance(Locale.ENGLISH);
			// Adds the local zone and DST offset to both bounds, e.g. at UTC+5:30 a local midnight
			// gains 19,800,000 ms, so the query uses millis shifted like the stored start times.
			long lOffset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);

			lStartMilliSecond = lFormatterWithTime.parse(startdate).getTime()+lOffset;
			lEndMilliSecond = lFormatterWithTime.parse(enddate).getTime()+lOffset;

			mAppointmentListDuplicate = new AppointmentUtility().getAppointmentsByDateRange(
					mContext, lStartMilliSecond, lEndMilliSecond);

			// Replaced only after the query returns, so a parse failure above leaves the previous
			// list; a throw inside the loop leaves this list partly filled.
			mAppointmentList = new ArrayList<HashMap<String, Object>>();

			// Skip Google events and slot blockers
			for (int i = 0; i < mAppointmentListDuplicate.size(); i++) {
				// Compares the customer key by calling equals on it, so an entry without
				// apptcustomerkey throws and ends the loop.
				if (!mAppointmentListDuplicate.get(i).get("apptcustomerkey").equals("googleEventCustomerKey") && !mAppointmentListDuplicate.get(i).get("apptcustomerkey").equals("slotBlocker")) {
					mAppointmentList.add(mAppointmentListDuplicate.get(i));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the appointment's map fields into extras under the receiver's key names; keys not in
	 * the map become null extras.
	 */
	public Intent moveToCalendar(HashMap<String, Object> lApptDetailMap, int position) {
		Intent lEditAppt = new Intent();

		lEditAppt.putExtra("com.obmelin.setmore.widget.EXTRA_LIST_VIEW_ROW_NUMBER",position);

		lEditAppt.putExtra("lByWidget", true);
		lEditAppt.putExtra("lEditAppt", true);
		lEditAppt.putExtra("customerFirstName", (String) lApptDetailMap.get("customerfirstName"));
		lEditAppt.putExtra("customerLastName", (String) lApptDetailMap.get("customerlastName"));
		lEditAppt.putExtra("customerEmail", (String) lApptDetailMap.get("customeremail"));
		lEditAppt.putExtra("customerPhone", (String) lApptDetailMap.get("customerphone"));
		lEditAppt.putExtra("customerAddress", (String) lApptDetailMap.get("customeraddress"));
		lEditAppt.putExtra("customerKey", (String) lApptDetailMap.get("apptcustomerkey"));
		lEditAppt.putExtra("apptCustomCost", (String) lApptDetailMap.get("apptCost"));
		lEditAppt.putExtra("customerStatus", (String) lApptDetailMap.get("customerstatus"));
		lEditAppt.putExtra("staffEmail", (String) lApptDetailMap.get("staffcontact"));
		lEditAppt.putExtra("staffName", (String) lApptDetailMap.get("staffname"));
		lEditAppt.putExtra("serviceKey", (String) lApptDetailMap.get("apptservicekey"));
		lEditAppt.putExtra("serviceName", (String) lApptDetailMap.get("servicename"));
		lEditAppt.putExtra("serviceCost", (String) lApptDetailMap.get("servicecost"));
		lEditAppt.putExtra("duration", (String) lApptDetailMap.get("serviceduration"));
		// Duration label as h:mm plus a unit, e.g. 45 gives "0:45mins Timed Service", 75 gives
		// "1:15hr Timed Service" and 125 gives "2:05hrs Timed Service"; minutes below 10 get a
		// leading zero.
		int lDurtn = Integer.parseInt(lApptDetailMap.get("serviceduration").toString());
		String duration = "";
		if (lDurtn % 60 < 10) {
			duration = lDurtn/60 + ":0" + (lDurtn % 60);
		}else{
			duration = lDurtn/60 + ":" + (lDurtn % 60);
		}
		if (lDurtn/60 == 0) {
			duration  = duration + "mins Timed Service";
			lEditAppt.putExtra("serviceDuration", duration);
		}else if (lDurtn/60 == 1) {
			duration  = duration + "hr Timed Service";
			lEditAppt.putExtra("serviceDuration", duration);
		}else {
			duration  = duration + "hrs Timed Service";
			lEditAppt.putExtra("serviceDuration", duration);
		}
		lEditAppt.putExtra("apptTime", (String) lApptDetailMap.get("apptstartdate"));
		lEditAppt.putExtra("apptStatus", (String) lApptDetailMap.get("apptstatus"));
		lEditAppt.putExtra("apptKey", (String) lApptDetailMap.get("apptKey"));
		lEditAppt.putExtra("apptNotes", (String) lApptDetailMap.get("apptnotes"));
		lEditAppt.putExtra("haveRecurring", (String) lApptDetailMap.get("haveRecurring"));
		lEditAppt.putExtra("staffStatus", (String) lApptDetailMap.get("staffstatus"));
		lEditAppt.putExtra("serviceStatus", (String) lApptDetailMap.get("servicestatus"));
		lEditAppt.putExtra("serviceBuffer", (String) lApptDetailMap.get("serviceBuffer"));

		Calendar  lCalendar = Calendar.getInstance(Locale.ENGLISH);
		try {
			lCalendar.setTime(new Date(lApptDetailMap.get("apptstartdate")
					.toString().trim()));
			lCalendar.add(Calendar.MINUTE, lDurtn);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// startTime + (endTime - startTime) is just endTime, so the label reads from start to end,
		// e.g. 540 and 615 turn into the two convertMinToTime strings joined by " - ".
		String lApptDurationInTime = CommonUtilities
				.convertMinToTime(
						Integer.parseInt(lApptDetailMap.get("startTime")
								.toString().trim()))
								+ " - "
								+ CommonUtilities
								.convertMinToTime(Integer
										.parseInt(lApptDetailMap.get("startTime")
												.toString().trim())
												+ Integer.parseInt(lApptDetailMap
														.get("endTime")
														.toString().trim())
														- Integer.parseInt(lApptDetailMap
																.get("startTime")
																.toString().trim()));

		lEditAppt.putExtra("apptDurationTime", lApptDurationInTime);
		lEditAppt.putExtra("serviceCategoryKey", (String) lApptDetailMap.get("servicecategoryKey"));
		// Uses toString rather than a cast, so a missing staffkey throws here and no intent is
		// returned for the row.
		lEditAppt.putExtra("staffKey", lApptDetailMap.get("staffkey").toString()
				.trim());
		lEditAppt.putExtra("serviceResourceKeys", (String) lApptDetailMap.get("serviceResourceKeys"));
		lEditAppt.putExtra("apptLabel", (String) lApptDetailMap.get("apptLabel"));

		lEditAppt.putExtra("startTime", (String) lApptDetailMap.get("startTime"));
		lEditAppt.putExtra("endTime", (String) lApptDetailMap.get("endTime"));

		// Reads the date from the list at this position, which for calls from getViewAt is the
		// same map as lApptDetailMap.
		lEditAppt.putExtra("lApptDate", (String) mAppointmentList.get(position).get("date"));

		return lEditAppt;
	}
}
