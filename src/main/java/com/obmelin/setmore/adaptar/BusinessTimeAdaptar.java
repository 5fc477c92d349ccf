/*
 * Builds one row per weekday for a list of business hours, reading each row's text and open/closed
 * state from a HashMap in the supplied list. The constructor keeps the list and a LayoutInflater;
 * getCount reports the list size, and getView does all the binding, looking up child views by id
 * on each call. A row whose "open_closed" flag is true expands its time section, shows the time
 * selector and a green OPEN label. Otherwise it collapses the section, hides the selector and
 * shows a dark gray CLOSED label.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ViewUtilities;
import com.obmelin.setmore.widget.TimeScrollPickerView;

import java.util.HashMap;
import java.util.List;

public class BusinessTimeAdaptar extends BaseAdapter 
{
	private LayoutInflater _inflater;

	/**
	 * Each map needs a String under "weekdays" and a Boolean under "open_closed". getView casts
	 * both directly, so a missing or null flag fails when it is unboxed.
	 */
	private List<HashMap<String, Object>> _businessTime;
	
	Context context;
	
	public BusinessTimeAdaptar( Context context, List<HashMap<String, Object>> businessTime ) 
	{
		_inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		_businessTime = businessTime;
		
		this.context = context;
		
		LogCat.infoLog( getClass().getName(), "Inside Constructor" );
	}

	@Override
	public int getCount() 
	{
		return _businessTime.size();
	}

	@Override
	public Object getItem( int arg0 ) 
	{ 
		// Returns null whatever the position, because getView reads row data straight from
		// _businessTime.
		return null;
	}

	@Override
	public long getItemId( int arg0) 
	{
		return 0;
	}


	@Override
	public View getView( int position, View convertView, final ViewGroup parent )
	{
		// Recorded before convertView is replaced, because the hour, minute and am/pm pickers are
		// attached only to a freshly inflated row. A recycled row keeps the pickers it got when it
		// was first inflated, and the three pickers built on this call are not added anywhere.
		boolean lNewRow = ( null == convertView );
		if ( null == convertView ) 
		{
			convertView = _inflater.inflate( R.layout.business_time_row, null );
		}

		
		LinearLayout lHourLayout = (LinearLayout) convertView.findViewById( R.id.BusinessHour );
		LinearLayout lMinuteLayout = (LinearLayout) convertView.findViewById( R.id.BusinessMinute );
		LinearLayout lSessionLayout = (LinearLayout) convertView.findViewById( R.id.BusinessSession );
		
		TimeScrollPickerView _hourPickerView = new TimeScrollPickerView( context, "hour" );
		TimeScrollPickerView _minutePickerView = new TimeScrollPickerView( context, "minutes" );
		TimeScrollPickerView _sessionPickerView = new TimeScrollPickerView( context, "am_pm" );
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		
		if ( lNewRow )
		{
			lHourLayout.addView( _hourPickerView, params );
			lMinuteLayout.addView( _minutePickerView, params );
			lSessionLayout.addView( _sessionPickerView, params );
		}
		
		LinearLayout lTimeLayout = (LinearLayout) convertView.findViewById( R.id.TimeLayout );
		LinearLayout lTimeSelectorLayout = (LinearLayout) convertView.findViewById( R.id.BusinessTimeLayout );
		ToggleButton button = (ToggleButton) convertView.findViewById( R.id.BusinessTime_ToggleButton );
		TextView lBusinessTimeStatusTV = (TextView) convertView.findViewById( R.id.BusinessTime_StatusText );

		TextView lWeekDays = (TextView) convertView.findViewById( R.id.Weekdays );
		lWeekDays.setText( (String) _businessTime.get( position ).get( "weekdays" ) );
	
		boolean lOpen_Closed = (Boolean) _businessTime.get(position).get( "open_closed" );
		
		// A recycled row may arrive either expanded or collapsed. For that reason both branches
		// set visibility, status text and colour instead of relying on the inflated defaults.
		if( lOpen_Closed)
		{
			LogCat.infoLog( getClass().getName(), "expand" );
			new ViewUtilities().expand( lTimeLayout );
			lTimeLayout.setVisibility( View.VISIBLE );
			lTimeSelectorLayout.setVisibility( View.VISIBLE );
			lBusinessTimeStatusTV.setText( "OPEN" );
			lBusinessTimeStatusTV.setTextColor( convertView.getResources().getColor( R.color.green ) );
		}
		else
		{
			LogCat.infoLog( getClass().getName(), "collapse" );
			new ViewUtilities().collapse( lTimeLayout );
			lTimeLayout.setVisibility( View.GONE );
			lTimeSelectorLayout.setVisibility( View.GONE );
			lBusinessTimeStatusTV.setText( "CLOSED" );
			lBusinessTimeStatusTV.setTextColor( convertView.getResources().getColor( R.color.DarkGray ) );
		}
		
		return convertView;
	}

	}
