/*
 * Binds a list of date maps to cells in a date strip. Each map must hold "date", "selected" and
 * "currentHighlight"; the two Boolean flags pick the text colour and background, and the date text
 * is shown trimmed. Each cell's minimum width is a seventh of the screen width, so seven cells
 * span one row.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;

import java.util.HashMap;
import java.util.List;

public class AppointmentDatePickerAdaptar extends ArrayAdapter<HashMap<String, Object>> {

    private LayoutInflater mInflater;
    private List<HashMap<String, Object>> mCalendar;
    Context mContext;

    @SuppressWarnings("unchecked")
    public AppointmentDatePickerAdaptar(Context context, int textViewResourceId, List<HashMap<String, Object>> objects) {
	super(context, textViewResourceId, objects);
	mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	// The same list is given to the superclass, so both see later changes to it.
	mCalendar = objects;
	mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	if (convertView == null) {
	    // A cell is only inflated when no recycled view is given; every style below is then
	    // reapplied in full.
	    convertView = mInflater.inflate(R.layout.select_date_picker, null);
	}

	TextView lAvailableDate = (TextView) convertView.findViewById(R.id.calendar_date);
	LinearLayout lAvailableLayout = (LinearLayout) convertView.findViewById(R.id.calendar_date_layout);

	DisplayMetrics display = mContext.getResources().getDisplayMetrics();
	int width = display.widthPixels;

	// For a 1080 px wide screen the minimum width is 1080 / 7 = 154 px.
	lAvailableLayout.setMinimumWidth(width / 7);

	// equals(true) compares against a boxed Boolean, so only a Boolean true matches; a missing key
	// throws NullPointerException.
	if (mCalendar.get(position).get("selected").equals(true)) {
	    lAvailableDate.setTextColor(Color.parseColor("#00bdb3"));
	} else {
	    lAvailableDate.setTextColor(Color.parseColor("#9DA2A6"));
	}

	// The highlight wins over the selected colour because the text is recoloured white after it.
	if (mCalendar.get(position).get("currentHighlight").equals(true)) {
	    lAvailableDate.setBackgroundResource(R.drawable.circular_button_green);
	    lAvailableDate.setTextColor(Color.WHITE);
	} else {
	    lAvailableDate.setBackgroundResource(R.drawable.lightgray_green_plain_background);
	}

	lAvailableDate.setText(mCalendar.get(position).get("date").toString().trim());
	// The tag stores the position for listeners to read back.
	convertView.setTag(position);

	return convertView;
    }
}
