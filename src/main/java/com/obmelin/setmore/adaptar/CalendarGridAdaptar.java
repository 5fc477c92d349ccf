/*
 * Binds a calendar grid in which each cell shows the "date" string of one map and is coloured by
 * flags in that map. Cells in the displayed month get darker text than spill-over cells, and the
 * highlighted cell gets a green circle with white text. A cell whose "fulldate" falls on today's
 * calendar day gets teal text on the plain background. Any exception while binding is printed, and
 * the cell is returned as it stands.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CalendarGridAdaptar extends ArrayAdapter<HashMap<String, Object>>
{

	/**
	 * Used only to compare calendar days. Formatting both dates to day, month and year drops the
	 * time of day, so 09:00 and 18:30 on the same day match.
	 */
	SimpleDateFormat mDateFormat = new SimpleDateFormat( "dd MMM yyyy", Locale.ENGLISH );
	private LayoutInflater mInflater;
	private List<HashMap<String, Object>> mCalendar;
	Context						mContext;

	public CalendarGridAdaptar( Context context, int textViewResourceId, List<HashMap<String, Object>> objects )
	{
		super( context, textViewResourceId, objects );
		mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		mCalendar = objects;
		mContext = context;
	}

	@Override
	public View getView( int position, View convertView, final ViewGroup parent )
	{

		if ( null == convertView )
		{
			convertView = mInflater.inflate( R.layout.select_date_picker, null );
		}

		try
		{
			TextView lAvailableDate = (TextView) convertView.findViewById( R.id.calendar_date );
			LinearLayout lAvailableLayout = (LinearLayout) convertView.findViewById( R.id.calendar_date_layout );

			DisplayMetrics display = mContext.getResources().getDisplayMetrics();
			int width = display.widthPixels;
			// Each cell is at least one seventh of the screen width; for example, a screen 1080 px
			// wide gives 154 px.
			lAvailableLayout.setMinimumWidth( width / 7 );

			if ( mCalendar.get( position ).get( "visualMonth" ).equals( true ) )
			{
				lAvailableDate.setTextColor( Color.parseColor( "#666e71" ) );
			}
			else
			{
				lAvailableDate.setTextColor( Color.parseColor( "#a1a4a6" ) );
			}

			// Checked after the month colour, so a highlighted cell's white text overrides it.
			// Today's cell also overrides the month colour, and every other cell keeps it.
			if ( mCalendar.get( position ).get( "currentHighlight" ).equals( true ) )
			{
				lAvailableDate.setBackgroundResource( R.drawable.circular_button_green );
				lAvailableDate.setTextColor( Color.WHITE );
			}
			else if ( mDateFormat.format( new Date( (Long) mCalendar.get( position ).get( "fulldate" ) ) )
											.equalsIgnoreCase( mDateFormat.format( new Date().getTime() ) ) )
			{
				lAvailableDate.setTextColor( Color.parseColor( "#00bdb3" ) );
				lAvailableDate.setBackgroundResource( R.drawable.lightgray_green_plain_background );
			}
			else
			{
				lAvailableDate.setBackgroundResource( R.drawable.lightgray_green_plain_background );
			}

			lAvailableDate.setText( (String) mCalendar.get( position ).get( "date" ) );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return convertView;
	}
}
