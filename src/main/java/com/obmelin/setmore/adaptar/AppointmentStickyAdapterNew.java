/*
 * Binds a list of row maps to a sticky-header list, where each map is an appointment ("content"),
 * an empty-day placeholder ("noappointment") or a weekly income total ("weeklyincome"). The
 * constructor stores that list in the static GlobalVariables.APPOINTMENT_ADAPTAR_LIST, and every
 * other method reads it from there. Header grouping and the section index both come from the first
 * character of each row's "indexer" value. Each row's add buttons open the Appointment or
 * SlotBlocker screen for that row's "date", and pass along the staff filter held in shared
 * preferences.
 */
package com.obmelin.setmore.adaptar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.obmelin.setmore.customevent.appointment.ui.Appointment;
import com.obmelin.setmore.stickyheaderlist.StickyListHeadersAdapter;
import com.obmelin.setmore.ui.SlotBlocker;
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

public class AppointmentStickyAdapterNew extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

	private LayoutInflater mInflater;
	/**
	 * Holds one entry per row that has an "indexer": the first character of the trimmed value, not
	 * uppercased and with duplicates kept.
	 */
	private ArrayList<String> mSections;
	Context mContext;
	Activity activity;
	SharedPreferences lPreference;

	public AppointmentStickyAdapterNew(Context context, List<HashMap<String, Object>> values, Activity activity) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSections = new ArrayList<String>();
		mContext = context;
		this.activity = activity;
		// Because the list is published as a static, any later assignment to it also changes what
		// this adapter counts and draws.
		GlobalVariables.APPOINTMENT_ADAPTAR_LIST = values;
		lPreference = GlobalVariables.getSharedPreference(mContext);

		// charAt(0) throws if an indexer trims to an empty string, so every indexer value must be
		// non-blank.
		for (int count = 0; count < GlobalVariables.APPOINTMENT_ADAPTAR_LIST.size(); count++) {
			if (GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(count).containsKey("indexer"))
				mSections.add(GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(count).get("indexer").toString().trim().charAt((0)) + "");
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Views are recycled, so the steps below reset visibility and images instead of assuming a
		// freshly inflated row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.appointment_row_new, parent, false);
		}

		final LinearLayout lAppointmentLayout = (LinearLayout) convertView.findViewById(R.id.appointment_row_layout);
		final LinearLayout serviceColorCode = (LinearLayout) convertView.findViewById(R.id.service_color_code);

		final LinearLayout lNothingSchedule = (LinearLayout) convertView.findViewById(R.id.appointment_row_nothingschedule);
		TextView lWeeklyIncome = (TextView) convertView.findViewById(R.id.appointment_row_weeklyincome);
		RelativeLayout lWeeklyIncomeLayout = (RelativeLayout) convertView.findViewById(R.id.appointment_row_income_layout);

		final ImageView lAppointmentStatus = (ImageView) convertView.findViewById(R.id.appointment_row_status);
		final TextView lServiceDuration = (TextView) convertView.findViewById(R.id.appointment_row_session);
		final TextView lServiceCost = (TextView) convertView.findViewById(R.id.appointment_row_cost);
		final TextView lCustomerName = (TextView) convertView.findViewById(R.id.appointment_row_customer_name);
		final TextView lServiceName = (TextView) convertView.findViewById(R.id.appointment_row_service_name);
		final TextView lAppointmentTime = (TextView) convertView.findViewById(R.id.appointment_row_time);
		ImageView lStrikeThru = (ImageView) convertView.findViewById(R.id.appointment_row_strikethru);
		TextView lCreateAppt = (TextView) convertView.findViewById(R.id.add_appointment);
		TextView lCreateSlotBlocker = (TextView) convertView.findViewById(R.id.add_slotblocker);

		// All three sections start hidden, so a map with none of the three keys draws as an empty
		// row.
		lAppointmentLayout.setVisibility(View.GONE);
		lNothingSchedule.setVisibility(View.GONE);
		lWeeklyIncomeLayout.setVisibility(View.GONE);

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
			String lDate = (String) lApptDetailMap.get("apptstartdate");
			// "startTime" must be a numeric string, because a parse failure here is not caught;
			// the value is later passed to CommonUtilities.convertMinToTime.
			int lStatTime = Integer.parseInt((String) lApptDetailMap.get("startTime"));
			long lMillisecond = 0;
			// If "startTimeLong" is missing or unparsable, lMillisecond stays 0, and the
			// confirmed-tick test below then passes at any current time.
			try {
				lMillisecond = Long.parseLong((String) lApptDetailMap.get("startTimeLong"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			lNothingSchedule.setVisibility(View.GONE);
			lAppointmentLayout.setVisibility(View.VISIBLE);
			lWeeklyIncomeLayout.setVisibility(View.GONE);
			lStrikeThru.setVisibility(View.GONE);

			int lDuration;

			// Google events and slot blockers take their time text from "apptstartdate" through
			// Date(String), and their length from the millisecond fields. Regular appointments use
			// the minute fields instead.
			if (lApptDetailMap.get("apptcustomerkey").equals("googleEventCustomerKey") || lApptDetailMap.get("apptcustomerkey").equals("slotBlocker")) {

				lAppointmentTime.setText(StringEscapeUtils.unescapeHtml4(new SimpleDateFormat("h:mm", Locale.ENGLISH).format(new Date(lDate)).toUpperCase()) + " "
						+ StringEscapeUtils.unescapeHtml4(new SimpleDateFormat("a", Locale.ENGLISH).format(new Date(lDate)).toUpperCase()));

				if (lApptDetailMap.get("apptcustomerkey").equals("googleEventCustomerKey")) {
					lServiceName.setText(StringEscapeUtils.unescapeHtml4((String) lApptDetailMap.get("apptnotes")));
					lCustomerName.setText("Google Event");

					lCustomerName.setTextColor(mContext.getResources().getColorStateList(R.drawable.select_white_darkgray));
					lAppointmentTime.setTextColor(mContext.getResources().getColorStateList(R.drawable.select_white_darkgray));
				} else {
					lCustomerName.setTextColor(mContext.getResources().getColorStateList(R.drawable.selector_white_lightestgray));
					lAppointmentTime.setTextColor(mContext.getResources().getColorStateList(R.drawable.selector_white_lightestgray));

					lCustomerName.setText("Blocked");
					lServiceName.setText(lApptDetailMap.containsKey("apptnotes") ? StringEscapeUtils.unescapeHtml4((String) lApptDetailMap.get("apptnotes")).toString() : "");
				}

				// The millisecond gap divided by 60000 gives minutes; for example, 5400000 ms
				// gives 90. Both fields must parse here, because this step is not guarded the way
				// the earlier parse is.
				lDuration = (int) ((Long.parseLong((String) lApptDetailMap.get("endTimeLong")) - Long.parseLong((String) lApptDetailMap.get("startTimeLong"))) / 60000);
				serviceColorCode.setVisibility(View.INVISIBLE);

			} else {
				lCustomerName.setTextColor(mContext.getResources().getColorStateList(R.drawable.select_white_darkgray));
				lAppointmentTime.setTextColor(mContext.getResources().getColorStateList(R.drawable.select_white_darkgray));

				// A missing or null "apptCost" becomes "", and the next line then falls back to
				// "servicecost". For example, apptCost "" with servicecost "40" displays
				// "<service>, $40".
				String lAppCustomCost = (String) (lApptDetailMap.containsKey("apptCost") ? lApptDetailMap.get("apptCost") != null ? lApptDetailMap.get("apptCost") : "" : "");
				String lDisplayCost = (String) (lAppCustomCost != null && !lAppCustomCost.equals("") ? lAppCustomCost : lApptDetailMap.get("servicecost"));

				// Html.fromHtml turns a stored currency entity into its symbol; the default is
				// "$".
				lServiceName.setText(StringEscapeUtils.unescapeHtml4((String) lApptDetailMap.get("servicename")) + ", " + Html.fromHtml(lPreference.getString(GlobalVariables.CURRENCY_SYMBOL, "$")) + StringEscapeUtils.unescapeHtml4(lDisplayCost));
				lCustomerName.setText(StringEscapeUtils.unescapeHtml4((String) lApptDetailMap.get("resourcename")).trim().toString());
				lAppointmentTime.setText(StringEscapeUtils.unescapeHtml4(CommonUtilities.convertMinToTime(lStatTime)));

				// This is the difference in minutes; for example, endTime 630 minus startTime 540
				// gives 90.
				lDuration = Integer.parseInt(lApptDetailMap.get("endTime").toString()) - Integer.parseInt(lApptDetailMap.get("startTime").toString());

				// A null colour code, or one that Color.parseColor rejects, is caught. The strip
				// then stays visible with whatever background it already had.
				try {
					serviceColorCode.setVisibility(View.VISIBLE);

					if (!lApptDetailMap.get("serviceColorCode").equals("")) {
						serviceColorCode.setBackgroundColor(Color.parseColor("#" + (String) lApptDetailMap.get("serviceColorCode")));
					} else {
						serviceColorCode.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Hours and minutes are split with pluralised units. For example, 90 gives "1hr
			// 30Mins", 61 gives "1hr 1Min" and 150 gives "2hrs 30Mins"; below 60, a value of 45
			// gives "45 Mins".
			if (lDuration >= 60) {
				int lHr = lDuration / 60;
				int lMin = lDuration % 60;

				String lDurationString;
				if (lMin == 0 && lHr == 1)
					lDurationString = lHr + "hr";
				else if (lMin == 1 && lHr == 1)
					lDurationString = lHr + "hr " + lMin + "Min";
				else if (lMin > 1 && lHr == 1)
					lDurationString = lHr + "hr " + lMin + "Mins";
				else if (lMin == 1 && lHr > 1)
					lDurationString = lHr + "hrs " + lMin + "Min";
				else
					lDurationString = lHr + "hrs " + lMin + "Mins";

				lServiceDuration.setText(lDurationString);
			} else
				lServiceDuration.setText(lDuration + " Mins");

			String lStatus = (String) lApptDetailMap.get("apptstatus");
			// The default line image is set first so a recycled row loses its old tick or cancel
			// mark. Only "confirmed" and "Cancelled" (matched ignoring case) change it.
			lAppointmentStatus.setImageResource(R.drawable.appt_vr_line);

			if ("confirmed".equalsIgnoreCase(lStatus)) {

				LogCat.infoLog(getClass().getName(), "confirmed - " + lApptDetailMap.get("apptstartdate"));

				lAppointmentStatus.setImageResource(R.drawable.appt_vr_line);
				Calendar cal = Calendar.getInstance();
				// The device zone and DST offsets, in milliseconds, are added to the current time
				// before it is compared with startTimeLong; at UTC+5:30, for example, that adds
				// 19800000.
				long lOffset = cal.get(Calendar.DST_OFFSET) + cal.get(Calendar.ZONE_OFFSET);

				// A confirmed row gets a completion tick once its start time is reached, except
				// for slot blockers.
				if (new Date().getTime() + lOffset >= lMillisecond && !lApptDetailMap.get("apptcustomerkey").equals("slotBlocker")) {
					lAppointmentStatus.setImageResource(R.drawable.complete_appt_tick);
				} else {
					lAppointmentStatus.setImageResource(R.drawable.appt_vr_line);
				}

			} else if ("Cancelled".equalsIgnoreCase(lStatus)) {

				// For a cancelled row, the service text is replaced by "Cancelled", the cost view
				// is hidden and the strike-through overlay is shown.
				lServiceCost.setVisibility(View.GONE);
				lAppointmentStatus.setImageResource(R.drawable.appt_cancel_line);
				lServiceName.setText("Cancelled");
				lStrikeThru.setVisibility(View.VISIBLE);
			}

		} else if (GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).containsKey("noappointment")) {

			LogCat.infoLog(getClass().getName(), "noappointment - " + GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).get("date"));

			lAppointmentLayout.setVisibility(View.GONE);
			lNothingSchedule.setVisibility(View.VISIBLE);
			lWeeklyIncomeLayout.setVisibility(View.GONE);

		} else if (GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).containsKey("weeklyincome")) {
			// When this preference is false (it defaults to true), the row stays blank from the
			// reset above.
			if (lPreference.getBoolean(GlobalVariables.WEEKLY_INCOME_DISPLAYED, true)) {
				lAppointmentLayout.setVisibility(View.GONE);
				lNothingSchedule.setVisibility(View.GONE);
				lWeeklyIncomeLayout.setVisibility(View.VISIBLE);
				lWeeklyIncome.setText(Html.fromHtml(lPreference.getString(GlobalVariables.CURRENCY_SYMBOL, "$")) + GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).get("weeklyincome").toString());
			}
		}

		// Listeners are reattached on every bind, which replaces those from the row's previous
		// position. Each click reads the row's "date" from the static list at click time.
		lCreateAppt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent lIntent = new Intent(mContext, Appointment.class);
				lIntent.putExtra("lEditAppt", false);
				lIntent.putExtra("lApptDate", GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).get("date").toString().trim());

				// Any filter value other than "All Schedules" (ignoring case) marks the new
				// appointment as staff-created and passes the staff name, email and key from
				// preferences.
				if (!lPreference.getString(GlobalVariables.APPOINTMENT_FILTER_STAFFNAME, "All Schedules").equalsIgnoreCase("All Schedules")) {
					lIntent.putExtra("lCreateByStaff", true);
					lIntent.putExtra("actionType", "actionTypeStaff");
					lIntent.putExtra("StaffName", lPreference.getString(GlobalVariables.APPOINTMENT_FILTER_STAFFNAME, ""));
					lIntent.putExtra("StaffEmail", lPreference.getString(GlobalVariables.APPOINTMENT_FILTER_STAFFEMAIL, ""));
					lIntent.putExtra("StaffKey", lPreference.getString(GlobalVariables.APPOINTMENT_STAFF_FILTER, ""));
				}

				activity.startActivity(lIntent);
				// The slide transition must be set right after startActivity for it to apply to
				// this launch.
				activity.overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
			}
		});

		lCreateSlotBlocker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent lIntent = new Intent(mContext, SlotBlocker.class);
				lIntent.putExtra("lEditAppt", false);

				// The slot blocker screen gets only a flag for an active staff filter, with no
				// staff details.
				if (!lPreference.getString(GlobalVariables.APPOINTMENT_FILTER_STAFFNAME, "All Schedules").equalsIgnoreCase("All Schedules"))
					lIntent.putExtra("lStaffFilter", true);

				lIntent.putExtra("lApptDate", GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).get("date").toString().trim());
				activity.startActivity(lIntent);
				activity.overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
			}
		});
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// Each section index is returned unchanged as a list position.
		return section;
	}

	@Override
	public int getSectionForPosition(int position) {

		// The result is the index of the first row whose uppercased indexer starts with the same
		// character as mSections[position]. If nothing matches it returns 0, and if an exception
		// is thrown (position past mSections, or a row without "indexer") it returns position.
		int closeIndex = 0;

		try {
			char sectionValue = mSections.get(position).charAt(0);

			search: for (int j = 0; j < GlobalVariables.APPOINTMENT_ADAPTAR_LIST.size(); j++) {
				char scrollValue = GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(j).get("indexer").toString().toUpperCase().trim().charAt(0);
				if (sectionValue == scrollValue) {
					closeIndex = j;
					break search;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeIndex = position;
		}

		return closeIndex;
	}

	@Override
	public Object[] getSections() {
		// A new array is returned on each call, so callers cannot change mSections through it.
		return mSections.toArray(new String[mSections.size()]);
	}

	/**
	 * Gets the Date for Appointment
	 */

	@Override
	public View getHeaderView(final int position, View convertView, ViewGroup parent) {
		// Any failure here, such as a missing or unparsable "date", is caught, and the view is
		// returned with its previous content.
		try {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.appointment_header_new, parent, false);
			}

			TextView lAppointmentDay = (TextView) convertView.findViewById(R.id.appointment_header_day);
			TextView view = (TextView) convertView.findViewById(R.id.appointment_header_date);

			String lApptDate = GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).get("date").toString().trim();

			// A header counts as today only when the weekday abbreviation matches and the current
			// date formatted as "MMM dd yyyy" equals the stored string exactly. Today is teal and
			// other days are grey.
			if (new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date(lApptDate)).toUpperCase().equals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date()).toUpperCase()) && new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH).format(new Date()).equals(lApptDate)) {
				lAppointmentDay.setTextColor(Color.parseColor("#00bdb3"));
			} else {
				lAppointmentDay.setTextColor(Color.parseColor("#666e71"));
			}

			String lDate = new SimpleDateFormat("MMM dd", Locale.ENGLISH).format(new Date(lApptDate));
			// The text is the uppercased weekday abbreviation, then " , ", then the uppercased
			// month abbreviation and two-digit day.
			lAppointmentDay.setText(new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date(lApptDate)).toUpperCase() + " , " + lDate.toUpperCase());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		LogCat.infoLog(getClass().getSimpleName(), "Adapter position - " + position);
		// The header id is the character code of the row's uppercased first indexer character ('A'
		// gives 65), so neighbouring rows that share it share one header. On any exception the id
		// is 0; a position equal to the size passes the check but then throws, which also gives 0.
		long lHeaderId = 0;
		try {
			if (GlobalVariables.APPOINTMENT_ADAPTAR_LIST.size() > 0 && GlobalVariables.APPOINTMENT_ADAPTAR_LIST.size() >= position) {
				lHeaderId = GlobalVariables.APPOINTMENT_ADAPTAR_LIST.get(position).get("indexer").toString().toUpperCase().trim().charAt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lHeaderId;
	}
}
