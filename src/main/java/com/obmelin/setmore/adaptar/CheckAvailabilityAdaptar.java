/*
 * Shows a list of available time slots, one row per map, putting only each map's "starttime"
 * string into the row's text view. The row count comes from ArrayAdapter, which holds the same
 * list that was passed to the constructor.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obmelin.setmore.R;

import java.util.HashMap;
import java.util.List;

public class CheckAvailabilityAdaptar extends ArrayAdapter 
{
	private LayoutInflater _inflater;

	private List<HashMap<String, Object>> _availableStatus;

	public CheckAvailabilityAdaptar( Context context, int textViewResourceId, List<HashMap<String, Object>> objects ) 
	{
		super( context, textViewResourceId, objects );
		_inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		_availableStatus = objects;
		
	}

	@Override
	public View getView( int position, View convertView, final ViewGroup parent ) 
	{
		
		if ( convertView == null ) 
		{
			convertView = _inflater.inflate( R.layout.createappointment_checkavailability, null );
		}

		TextView lAvailableTime = (TextView) convertView.findViewById( R.id.NewAppointment_CheckAvailableTime );
		// The value is cast to String, so "starttime" must already be formatted display text.
		lAvailableTime.setText( (String) _availableStatus.get( position ).get( "starttime" ) );
		
		return convertView;
	}
}
