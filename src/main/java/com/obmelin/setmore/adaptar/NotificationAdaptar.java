/*
 * Renders notification maps as rows showing a customer, a message, a relative or formatted time, a
 * photo and a status badge. Only entries whose notificationType equals "appointment" in any case
 * are filled; other types get blank text, no badge background and the default avatar. Each row's
 * background follows notificationReadFlag whatever its type. getCount follows the list, while
 * getItem and getItemId return null and 0.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.lazylistview.ImageLoader;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.LogCat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;

public class NotificationAdaptar extends BaseAdapter{

private LayoutInflater mInflater;
	
	private List<HashMap<String,Object>> mNotificationList;

	Context context;

	public NotificationAdaptar(Context context,List<HashMap<String, Object>> objects)
	{
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mNotificationList = objects;
		
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(convertView==null) 
		{
			convertView = mInflater.inflate(R.layout.notification_row, null);
		}
		
		
		TextView lcustomerName = (TextView) convertView.findViewById(R.id.notification_customer_name);
		TextView lNotificationMessage = (TextView) convertView.findViewById(R.id.notification_content);
		TextView lNotificationTime = (TextView) convertView.findViewById(R.id.notification_time);
		ImageView lContactPhoto = (ImageView) convertView.findViewById(R.id.notification_photo);
		TextView lNotificationStatus = (TextView) convertView.findViewById(R.id.notification_status);
		LinearLayout lBackground = (LinearLayout) convertView.findViewById(R.id.notification_bg);
		
		// These four lookups run for every row, with no surrounding catch. A missing type, date or
		// read flag throws NullPointerException, and notificationDateAdded must already be a Long.
		// Boolean.valueOf yields true only for "true" in any case.
		String lNotificationType = mNotificationList.get(position).get("notificationType").toString().trim();
		long lNotificationInTime = (Long) mNotificationList.get(position).get("notificationDateAdded");
		Boolean lNotificationRead_Unread = Boolean.valueOf(mNotificationList.get(position).get("notificationReadFlag").toString().trim());
		HashMap<String, Object>lNotificationObject= (HashMap<String, Object>) mNotificationList.get(position).get("notificationDataObject");
		
		LogCat.infoLog(getClass().getName(), "lNotificationType - "+lNotificationType);
		if("appointment".equalsIgnoreCase(lNotificationType)){
			
			long lCurrentTime = new Date().getTime();
			
			// The elapsed milliseconds are split into whole days, leftover hours (0–23) and
			// leftover minutes (0–59). For example, 26h10m ago gives day 1, shown as "Yesterday at
			// …", while 3h05m gives day 0 and hour 3, shown as "3 hours ago".
			long lTimeDifference = lCurrentTime - lNotificationInTime;
			
			long lMinuteDifference = (lTimeDifference / (1000 * 60)) % 60;
			
			long lHourDifference = (lTimeDifference / (1000 * 60 * 60)) % 24;
				
			long lDayDifference = lTimeDifference / (1000*60*60*24);
			
			if(lDayDifference == 1){
				// "Yesterday" means 24 to 48 hours elapsed, not the previous calendar day. The
				// formatter has no time zone set, so it uses the device default.
				lNotificationTime.setText("Yesterday at "+ new SimpleDateFormat("hh:mm a",Locale.ENGLISH).format(new Date(lNotificationInTime)));
			}
			else if(lDayDifference > 1){

				// Two or more days back shows the weekday if CommonUtilities places the date in
				// the current week; otherwise it shows month and day.
				if (new CommonUtilities().isDateInCurrentWeek(new Date(lNotificationInTime))){
					lNotificationTime.setText(new SimpleDateFormat("EEE 'at' hh:mm a",Locale.ENGLISH).format(new Date(lNotificationInTime)));
				}else{
					lNotificationTime.setText(new SimpleDateFormat("MMM dd 'at' hh:mm a",Locale.ENGLISH).format(new Date(lNotificationInTime)));
				}
			
			}else{
				
				// Under a day, hours win over minutes. Under one minute, or with a future
				// timestamp (negative difference), the time text is cleared.
				if(lHourDifference == 1){
					lNotificationTime.setText(lHourDifference+" hour ago");
					
				}else if(lHourDifference > 1){
					
					lNotificationTime.setText(lHourDifference+" hours ago");
					
				}else if(lMinuteDifference > 0){
					
					lNotificationTime.setText(lMinuteDifference+" min ago");
				}else{
					lNotificationTime.setText("");
				}
			}
			
			lcustomerName.setText(StringEscapeUtils.unescapeHtml4(mNotificationList.get(position).get("notificationCustomer").toString().trim()));
			lNotificationMessage.setText(StringEscapeUtils.unescapeHtml4(mNotificationList.get(position).get("notificationMessage").toString().trim()));
			// The default avatar is set first, so a recycled row loses its old photo when there is
			// no usable URL; a valid URL then lets ImageLoader replace it.
			lContactPhoto.setImageResource(R.drawable.avatar_ic2);
			Log.e("NotificarinActivity ", "lNotificationObject - "+lNotificationObject);
			
			// An absent or null customerImage leaves the URL empty, and the literal text "null" is
			// skipped as well. notificationDataObject itself must be non-null, or containsKey
			// throws.
			String lLogoPathUrl = "";
			
			if(lNotificationObject.containsKey("customerImage") && lNotificationObject.get("customerImage") != null) {
				lLogoPathUrl = (String) lNotificationObject.get("customerImage");
			}
			
			if(!"".equals(lLogoPathUrl) && !"null".equals(lLogoPathUrl)){
				
				boolean lValidateLinkURL = (new CreateNewUtility() ).isValidURL(lLogoPathUrl);
				
				if(lValidateLinkURL){
					// A new ImageLoader is created on each bind that has a valid URL.
					new ImageLoader(context).DisplayImage(lLogoPathUrl, lContactPhoto);
				}
				
			}
			
			
			// The status is compared trimmed and case-insensitively, and then shown upper-cased,
			// so "booked" shows as "BOOKED" on green. Any other value, including an empty one,
			// shows "EDITED" on blue.
			if("Cancelled".equalsIgnoreCase(mNotificationList.get(position).get("notificationStatus").toString().trim())){
				lNotificationStatus.setBackgroundResource(R.drawable.red_btn_selector);
				lNotificationStatus.setText(StringEscapeUtils.unescapeHtml4(mNotificationList.get(position).get("notificationStatus").toString().trim().toUpperCase()));
			}else if("Booked".equalsIgnoreCase(mNotificationList.get(position).get("notificationStatus").toString().trim())){
				lNotificationStatus.setBackgroundResource(R.drawable.green_btn_selector);
				lNotificationStatus.setText(StringEscapeUtils.unescapeHtml4(mNotificationList.get(position).get("notificationStatus").toString().trim().toUpperCase()));
			}else{
				lNotificationStatus.setBackgroundResource(R.drawable.blue_btn_selector);
				lNotificationStatus.setText("EDITED");
			}
		}else{
			lcustomerName.setText("");
			lNotificationMessage.setText("");
			lNotificationTime.setText("");
			lContactPhoto.setImageResource(R.drawable.avatar_ic2);
			// Resource 0 removes the badge background left from a recycled row.
			lNotificationStatus.setBackgroundResource(0);
			lNotificationStatus.setText("");
		}
	
	// A true read flag maps to listview_selector, and false maps to list_item_read.
	if(lNotificationRead_Unread){
		lBackground.setBackgroundResource(R.drawable.listview_selector);
	}else{
		lBackground.setBackgroundResource(R.drawable.list_item_read);
	}
	
	return convertView;
	}

	public int getCount()
	{
		return mNotificationList.size();
	}

	public Object getItem(int position)
	{
		return null;
	}
	
	public long getItemId(int position)
	{
		return 0;
	}

}
