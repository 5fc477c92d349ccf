/*
 * Adapter for the appointment list with sticky day headers. It reads every row from the shared
 * static GlobalVariables.APPOINTMENT_ADAPTAR_LIST rather than the list passed in, and each row is
 * rendered as an appointment, a nothing-scheduled line or a weekly income line depending on
 * whether it holds "content", "noappointment" or "weeklyincome". Headers are grouped by the first
 * character of each item's "indexer" and labelled from its "date" string. The section list is
 * built once in the constructor, so later changes to the shared list are not reflected in
 * getSections.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.stickyheaderlist.StickyListHeadersAdapter;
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
import java.util.TimeZone;

import org.apache.commons.lang3.StringEscapeUtils;

@SuppressWarnings("unused")
public class AppointmentStickyAdaptar extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private LayoutInflater mInflater;
    /**
     * One entry per item that has an "indexer" key, holding its first character; duplicates are
     * kept, so entries line up with list positions only when every item has an indexer.
     */
    private ArrayList<String> mSections;
    Context mContext;
    SharedPreferences mPrefrences;

    /**
     * The objects argument is not used; all data comes from the static list.
     */
    public AppointmentStickyAdaptar(Context context, List<HashMap<String, Object>> objects) {
	mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	mSections = new ArrayList<String>();
	mContext = context;
	mPrefrences = GlobalVariables.getSharedPreference(mContext);

	for (int count = 0; count < GlobalVariables.APPOINTMENT_ADAPTAR_LIST.size(); count++) {
	    if (GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(count).containsKey("indexer")) {
		// An empty indexer string throws StringIndexOutOfBoundsException here and aborts
		// construction.
		mSections.add("" + GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(count).get("indexer").toString().trim().charAt(0));
	    }
	}

	LogCat.infoLog(getClass().getName(), "Index - " + mSections.toString().trim());
    }

    @Override
    public int getCount() {
	return GlobalVariables.APPOINTMENT_ADAPTAR_LIST.size();
    }

    @Override
    public Object getItem(int position) {
	return GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position);
    }

    @Override
    public long getItemId(int position) {

	return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	if (convertView == null) {
	    convertView = mInflater.inflate(R.layout.appointment_row, parent, false);
	}
	LinearLayout lAppointmentLayout = (LinearLayout) convertView.findViewById(R.id.appointment_row_layout);
	TextView lNothingSchedule = (TextView) convertView.findViewById(R.id.appointment_row_nothingschedule);
	TextView lWeeklyIncome = (TextView) convertView.findViewById(R.id.appointment_row_weeklyincome);
	RelativeLayout lWeeklyIncomeLayout = (RelativeLayout) convertView.findViewById(R.id.appointment_row_income_layout);
	ImageView lAppointmentStatus = (ImageView) convertView.findViewById(R.id.appointment_row_status);

	TextView lAppointmentSession = (TextView) convertView.findViewById(R.id.appointment_row_session);
	TextView lServiceCost = (TextView) convertView.findViewById(R.id.appointment_row_cost);
	TextView lCustomerName = (TextView) convertView.findViewById(R.id.appointment_row_customer_name);
	TextView lServiceName = (TextView) convertView.findViewById(R.id.appointment_row_service_name);
	TextView lAppointmentTime = (TextView) convertView.findViewById(R.id.appointment_row_time);
	ImageView lStrikeThru = (ImageView) convertView.findViewById(R.id.appointment_row_strikethru);

	// All three blocks start hidden because a recycled view may still show another row type; the
	// matching branch below makes one visible.
	lAppointmentLayout.setVisibility(View.GONE);
	lNothingSchedule.setVisibility(View.GONE);
	lWeeklyIncomeLayout.setVisibility(View.GONE);

	// Formatters use GMT so the stored milliseconds are shown without the device zone shift; e.g.
	// a startTimeLong of 0 shows "12:00" and "AM".
	SimpleDateFormat GMTFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
	SimpleDateFormat GMTFormatTime = new SimpleDateFormat("h:mm", Locale.ENGLISH);
	SimpleDateFormat GMTFormatSession = new SimpleDateFormat("a", Locale.ENGLISH);

	TimeZone gmtTime = TimeZone.getTimeZone("GMT");

	GMTFormat.setTimeZone(gmtTime);
	GMTFormatTime.setTimeZone(gmtTime);
	GMTFormatSession.setTimeZone(gmtTime);

	if (GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).containsKey("content")) {

	    HashMap<String, Object> lApptDetailMap = new HashMap<String, Object>();

	    lApptDetailMap = (HashMap<String, Object>) GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).get("content");

	    long lMillisecond = 0;

	    try {
		// A missing or non-numeric start time leaves 0, which displays as 12:00 AM.
		lMillisecond = Long.parseLong((String) lApptDetailMap.get("startTimeLong"));
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    lAppointmentSession.setText(StringEscapeUtils.unescapeHtml4(GMTFormatSession.format(new Date(lMillisecond)).toUpperCase()));
	    // The stored currency symbol, defaulting to "$", is decoded from HTML and put before the
	    // upper-cased cost.
	    lServiceCost.setText(Html.fromHtml(mPrefrences.getString(GlobalVariables.CURRENCY_SYMBOL, "$")) + StringEscapeUtils.unescapeHtml4((lApptDetailMap.get("servicecost")).toString().trim().toUpperCase()));
	    lCustomerName.setText(StringEscapeUtils.unescapeHtml4((String) lApptDetailMap.get("resourcename")));
	    lAppointmentTime.setText(StringEscapeUtils.unescapeHtml4(GMTFormatTime.format(new Date(lMillisecond)).toUpperCase()));

	    lNothingSchedule.setVisibility(View.GONE);
	    lAppointmentLayout.setVisibility(View.VISIBLE);
	    lWeeklyIncomeLayout.setVisibility(View.GONE);
	    // Strike-through and cost visibility are reset because a recycled cancelled row may have
	    // changed them.
	    lStrikeThru.setVisibility(View.GONE);
	    lServiceCost.setVisibility(View.VISIBLE);

	    String lStatus = (String) lApptDetailMap.get("apptstatus");
	    // Statuses other than confirmed and cancelled keep this default line image.
	    lAppointmentStatus.setImageResource(R.drawable.appt_vr_line);
	    LogCat.infoLog(getClass().getName(), "Data in side the Adpater - " + lApptDetailMap.toString());
	    if ("confirmed".equalsIgnoreCase(lStatus)) {
		LogCat.infoLog(getClass().getName(), "confirmed - " + lApptDetailMap.get("apptstartdate"));
		lAppointmentStatus.setImageResource(R.drawable.appt_vr_line);

		// Duration is in minutes; a non-numeric value throws NumberFormatException, which this
		// method does not catch.
		int lDuration = Integer.parseInt(StringEscapeUtils.unescapeHtml4(lApptDetailMap.get("serviceduration").toString().trim().toUpperCase()));

		// Examples: 60 gives "1hr", 61 gives "1hr 1Min", 90 gives "1hr 30Mins", 121 gives "2hrs
		// 1Min", and 120 falls to the last branch as "2hrs 0Mins".
		if (lDuration >= 60) {
		    int lHr = lDuration / 60;
		    int lMin = lDuration % 60;
		    String lDurationString = "";
		    if (lMin == 0 && lHr == 1) {
			lDurationString = lHr + "hr";
		    } else if (lMin == 1 && lHr == 1) {
			lDurationString = lHr + "hr " + lMin + "Min";
		    } else if (lMin > 1 && lHr == 1) {
			lDurationString = lHr + "hr " + lMin + "Mins";
		    } else if (lMin == 1 && lHr > 1) {
			lDurationString = lHr + "hrs " + lMin + "Min";
		    } else {
			lDurationString = lHr + "hrs " + lMin + "Mins";
		    }

		    lServiceName.setText(lDurationString + ", " + StringEscapeUtils.unescapeHtml4(lApptDetailMap.get("servicename").toString().trim().toUpperCase()));

		} else {
		    // Under an hour the minutes are shown as is, e.g. 45 gives "45 Mins, " plus the
		    // upper-cased service name.
		    lServiceName.setText(lDuration + " Mins, " + StringEscapeUtils.unescapeHtml4(lApptDetailMap.get("servicename").toString().trim().toUpperCase()));
		}

		Calendar cal = Calendar.getInstance();
		// Current time is shifted by the local zone and DST offset so it shares the frame of the
		// GMT-formatted start time; at UTC+2, 10:00 local becomes 10:00 in GMT millis.
		long lOffset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		long lCurrentTime = new Date().getTime() + lOffset;

		// Start times still ahead keep the plain line and darker selectors; past ones get the
		// ticked line and lighter selectors.
		if (lCurrentTime < lMillisecond) {
		    lAppointmentStatus.setImageResource(R.drawable.appt_vr_line);
		    lCustomerName.setTextColor(mContext.getResources().getColorStateList(R.drawable.selector_black_white));
		    lServiceName.setTextColor(mContext.getResources().getColorStateList(R.drawable.selector_gray_white));
		    lAppointmentTime.setTextColor(mContext.getResources().getColorStateList(R.drawable.selector_darkgray_white));
		    lAppointmentSession.setTextColor(mContext.getResources().getColorStateList(R.drawable.selector_darkgray_white));

		} else {
		    lAppointmentStatus.setImageResource(R.drawable.appt_ticked_line);
		    lCustomerName.setTextColor(mContext.getResources().getColorStateList(R.drawable.selector_ltgray_white));
		    lServiceName.setTextColor(mContext.getResources().getColorStateList(R.drawable.selector_white_lightgray));
		    lAppointmentTime.setTextColor(mContext.getResources().getColorStateList(R.drawable.selector_white_lightgray));
		    lAppointmentSession.setTextColor(mContext.getResources().getColorStateList(R.drawable.selector_white_lightgray));
		}

	    } else if ("Cancelled".equalsIgnoreCase(lStatus)) {
		LogCat.infoLog(getClass().getName(), "Cancelled service - " + lApptDetailMap.get("servicename"));
		lServiceCost.setVisibility(View.GONE);
		lAppointmentStatus.setImageResource(R.drawable.appt_cancel_line);
		// A cancelled row hides the cost, shows the strike-through and replaces the service name
		// with "Cancelled".
		lServiceName.setText("Cancelled");
		lStrikeThru.setVisibility(View.VISIBLE);
	    }

	} else if (GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).containsKey("noappointment")) {
	    LogCat.infoLog(getClass().getName(), "noappointment - " + GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).get("date"));
	    lAppointmentLayout.setVisibility(View.GONE);
	    lNothingSchedule.setVisibility(View.VISIBLE);
	    lWeeklyIncomeLayout.setVisibility(View.GONE);

	} else if (GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).containsKey("weeklyincome")) {
	    lAppointmentLayout.setVisibility(View.GONE);
	    lNothingSchedule.setVisibility(View.GONE);
	    lWeeklyIncomeLayout.setVisibility(View.VISIBLE);
	    // The income value is shown trimmed after the same decoded currency symbol as the cost.
	    lWeeklyIncome.setText(Html.fromHtml(mPrefrences.getString(GlobalVariables.CURRENCY_SYMBOL, "$")) + GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).get("weeklyincome").toString().trim());

	}

	return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
	// Sections map to positions one to one, with no lookup.
	return section;
    }

    @Override
    public int getSectionForPosition(int position) {
	try {
	    // The argument indexes mSections; an index past its end, or an item without "indexer" in
	    // the loop, lands in the catch, which returns the argument unchanged.
	    char sectionChar = mSections.get(position).charAt(0);
	    // Index of the first list item whose indexer starts with the section character
	    for (int i = 0; i < GlobalVariables.APPOINTMENT_ADAPTAR_LIST.size(); i++) {
		// Only the list character is upper-cased; the section character is compared as stored, so
		// a lower-case indexer never matches and the method returns 0.
		Character index = GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(i).get("indexer").toString().toUpperCase().trim().charAt(0);
		if (sectionChar == index.charValue()) {
		    return i;
		}
	    }
	    return 0;
	} catch (Exception e) {
	    e.printStackTrace();
	    try {
		return position;
	    } catch (Exception ex) {
		return 0;
	    }
	}
    }

    @Override
    public Object[] getSections() {
	// Returned as String objects holding one character each, in list order.
	return mSections.toArray(new String[mSections.size()]);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
	if (convertView == null) {
	    convertView = mInflater.inflate(R.layout.appointment_header, parent, false);
	}

	TextView lAppointmentDay = (TextView) convertView.findViewById(R.id.appointment_header_day);
	TextView lAppointmentDate = (TextView) convertView.findViewById(R.id.appointment_header_date);

	// The "date" string is parsed with the Date(String) constructor, so it must be in a form that
	// constructor accepts.
	String lApptDate = GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).get("date").toString().trim();
	// The day shows as today only when its weekday matches today's and the stored string equals
	// today formatted exactly as "MMM dd yyyy".
	if (new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date(lApptDate)).toUpperCase().equals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date()).toUpperCase())
		&& new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH).format(new Date()).equals(lApptDate)) {
	    lAppointmentDay.setTextColor(Color.parseColor("#00bdb3"));
	} else {
	    lAppointmentDay.setTextColor(Color.parseColor("#666e71"));
	}
	lAppointmentDay.setText(new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date(lApptDate)).toUpperCase());
	String lDate = new SimpleDateFormat("MMM dd", Locale.ENGLISH).format(new Date(lApptDate));
	// The day-of-month number is passed to setSuffix, its result is appended to "MMM dd", and the
	// whole label is upper-cased.
	lAppointmentDate.setText((lDate + new CommonUtilities().setSuffix(Integer.parseInt(new SimpleDateFormat("dd", Locale.ENGLISH).format(new Date(lApptDate))))).toUpperCase());

	return convertView;
    }

    @Override
    public long getHeaderId(int position) {
	// Return the index character unique to this item
	return GlobalVariables.APPOINTMENT_ADAPTAR_LIST.size() > 0 ? GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).get("indexer").toString().toUpperCase().trim().charAt(0) : 0;

    }

}
