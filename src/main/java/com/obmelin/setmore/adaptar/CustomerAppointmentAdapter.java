/*
 * Binds a list of appointment maps to list rows, reusing recycled row views. getView reads string
 * values from the map at the given position, parses the start time and duration, formats the start
 * in GMT, builds a duration-and-staff line, and picks a status icon by comparing the start with
 * the current clock. getCount follows the list size, while getItem and getItemId always return
 * null and 0. Any exception while binding is logged, and the row is returned as far as it got
 * filled.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.LogCat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Adapter over appointment maps. A row's fields are filled only when its apptstatus is
 * "confirmed"; rows with any other status have their text and status icon cleared.
 */
public class CustomerAppointmentAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> mAppointment;
	final String TAG = CustomerAppointmentAdapter.class.getSimpleName();
	Context mContext;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so later changes to that list are
	 * what the next getView and getCount calls see.
	 */
	public CustomerAppointmentAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, Object>> objects, ArrayList<Long> Dates)
	{
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAppointment = objects;
		mContext = context;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
	
		if (convertView == null)
		{
			// Inflates only when no recycled view is supplied. A recycled row still shows whatever
			// an earlier position set, which is why each branch below overwrites or clears every
			// text field.
			convertView = mInflater.inflate(R.layout.appointment_row_new, null);
		}
		
		try 
		{
			
			LinearLayout lServiceColorCodeLayout = (LinearLayout) convertView.findViewById(R.id.service_color_code);
			
			TextView lApptDateTV = (TextView) convertView.findViewById(R.id.appointment_row_time);
			
			TextView lApptTimeTV = (TextView) convertView.findViewById(R.id.appointment_row_session);
			
			TextView lServiceNameTV = (TextView) convertView.findViewById(R.id.appointment_row_customer_name);
			
			TextView lDurationAndStaffTV = (TextView) convertView.findViewById(R.id.appointment_row_service_name);
			
			ImageView lStrikeThru = (ImageView) convertView.findViewById(R.id.appointment_row_strikethru);
			
			ImageView lAppointmentStatusImage = (ImageView) convertView.findViewById(R.id.appointment_row_status);
			
			// Hidden on every bind, so a recycled row never carries the strike-through over.
			lStrikeThru.setVisibility(View.GONE);
			
			HashMap<String, Object> lApptDetailMap = mAppointment.get(position);
			
			String lAppointmentStatus = (String) lApptDetailMap.get("apptstatus");
			
			// startTimeLong is stored as a decimal string of epoch milliseconds. A missing or
			// non-numeric value throws here and is caught by the outer handler, which skips the
			// rest of the binding.
			Long lMillisecond = Long.parseLong((String) lApptDetailMap.get("startTimeLong"));
			
			// A missing apptstatus throws NullPointerException, which is likewise caught and
			// logged.
			if(lAppointmentStatus.equals("confirmed"))
			{
				
				try 
				{
					
					// The stored colour code has no leading '#', so "FF8800" becomes "#FF8800". A
					// bad code only skips the colour; the remaining fields are still filled.
					lServiceColorCodeLayout.setBackgroundColor(Color.parseColor("#"+ (String) lApptDetailMap.get("serviceColorCode")));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The formatters are pinned to GMT, so the shown date and time are those of the
				// epoch value in GMT, not in the device zone.
				TimeZone lGMT = TimeZone.getTimeZone("GMT");
				
				final SimpleDateFormat lGMTFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a",Locale.ENGLISH);
				
				SimpleDateFormat lGMTFormatDateMonth = new SimpleDateFormat("MMM dd",Locale.ENGLISH);
				
				SimpleDateFormat lGMTFormatTime = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
				
				lGMTFormat.setTimeZone(lGMT);
				
				lGMTFormatDateMonth.setTimeZone(lGMT);
				
				lGMTFormatTime.setTimeZone(lGMT);
				
				long lApptStartTimeLong = Long.parseLong((String) lApptDetailMap.get("startTimeLong"));
				
				String lServiceName = (String) lApptDetailMap.get("servicename");
				
				String lStaffName = (String) lApptDetailMap.get("staffname");
				
				int lDuration = Integer.parseInt((String) lApptDetailMap.get("serviceduration"));
				
				long lCurrentTime = new Date().getTime();
				
				// serviceduration is in minutes. For example, 90 gives 1 and 30, which becomes
				// "1hr 30Mins"; 61 gives "1hr 1Min"; 120 falls to the last branch as "2hrs 0Mins".
				// Values under 60, such as 45, become "45 Mins".
				if (lDuration >= 60)
				{
					
					int lHr = lDuration / 60;
					
					int lMin = lDuration % 60;
					
					String lServiceDuration;

					if ((lMin == 0) && (lHr == 1)) {
						lServiceDuration = lHr + "hr";
					} else if ((lMin == 1) && (lHr == 1)) {
						lServiceDuration = lHr + "hr " + lMin + "Min";
					} else if ((lMin > 1) && (lHr == 1)) {
						lServiceDuration = lHr + "hr " + lMin + "Mins";
					} else if ((lMin == 1) && (lHr > 1)) {
						lServiceDuration = lHr + "hrs " + lMin + "Min";
					} else {
						lServiceDuration = lHr + "hrs " + lMin + "Mins";
					}
					
					// Staff and service names are HTML-unescaped, so "&amp;" shows as "&".
					lDurationAndStaffTV.setText(lServiceDuration + ", "+ StringEscapeUtils.unescapeHtml4(lStaffName));

				} else {
					lDurationAndStaffTV.setText(lDuration + " Mins, "+StringEscapeUtils.unescapeHtml4(lStaffName));
				}

				lServiceNameTV.setText(StringEscapeUtils.unescapeHtml4(lServiceName));
				
				lApptDateTV.setText(lGMTFormatDateMonth.format(new Date(lApptStartTimeLong)));

				lApptTimeTV.setText(lGMTFormatTime.format(new Date(lApptStartTimeLong)));

				
				// A start strictly after now gets the line icon. A start at or before now gets the
				// tick.
				if(lCurrentTime < lMillisecond){
					
					lAppointmentStatusImage.setImageResource(R.drawable.appt_vr_line);
					
				}else{
					
					lAppointmentStatusImage.setImageResource(R.drawable.complete_appt_tick);
					
				}
				
			}
			else
			{
				// Non-confirmed rows are blanked so that a recycled view does not show a previous
				// appointment's details.
				lApptDateTV.setText("");
				lApptTimeTV.setText("");
				lServiceNameTV.setText("");
				lDurationAndStaffTV.setText("");
				lAppointmentStatusImage.setImageDrawable(null);
			}
		} catch (Exception e) {
			LogCat.errorLog(TAG, "Exception while appointment row to the list - ", e);
		}
		
		return convertView;
	}

	public int getCount()
	{
		return mAppointment.size();
	}

	/**
	 * Always returns null, so callers can't fetch a row's map through the adapter.
	 */
	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}
}
