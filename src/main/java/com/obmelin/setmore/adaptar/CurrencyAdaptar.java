/*
 * Shows a list of text rows drawn from one of two sources. When the list passed in has entries,
 * each row shows that map's "currencyName" rendered as HTML. When the list is null or empty,
 * getCount and getView both read the APPT_LABEL preference, parse it with Jackson as a JSON array,
 * and show the string at each position. Both methods apply the same test, so the row count matches
 * the source that getView reads.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.GlobalVariables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class CurrencyAdaptar extends ArrayAdapter 
{
	private LayoutInflater gInflater;

	private List<HashMap<String, Object>> gCurrency;
	Context mContext;
	public CurrencyAdaptar( Context context, int textViewResourceId, List<HashMap<String, Object>> objects ) 
	{
		super( context, textViewResourceId, objects );
		gInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		gCurrency = objects;
		
		mContext = context;
	}

	@Override
	public int getCount()
	{
		if (gCurrency != null &&  gCurrency.size() != 0) {
			return super.getCount();
		}
		// The stored JSON is read and parsed on every call. A preference holding ["a","b"] gives
		// two rows, and text that cannot be parsed gives none.
		String lLabel = GlobalVariables.getSharedPreference( mContext ).getString(GlobalVariables.APPT_LABEL, "");
		try 
		{
			@SuppressWarnings( "rawtypes" )
			List lLabelArrayList = new ObjectMapper().readValue( lLabel, ArrayList.class );
			return lLabelArrayList.size();
		}
		catch ( Exception e )
		{
			return 0;
		}
	}

	@Override
	public View getView( int position, View convertView, final ViewGroup parent ) 
	{
		
		if ( convertView == null ) 
		{
			convertView = gInflater.inflate( R.layout.currency_row, null );
		}

		TextView lCategoryName = (TextView) convertView.findViewById( R.id.CurrencyName );
		
		if (gCurrency != null &&  gCurrency.size() != 0) {
		lCategoryName.setText( Html.fromHtml( gCurrency.get( position ).get( "currencyName" ).toString().trim() ) );
		} else {
			
			// Parsed again for every row, so each row reflects the current preference. On a parse
			// failure the exception is only printed, so the row keeps whatever text it already
			// had.
			String lLabel = GlobalVariables.getSharedPreference( mContext ).getString(GlobalVariables.APPT_LABEL, "");

			ObjectMapper lMapper = new ObjectMapper();
			try 
			{
				@SuppressWarnings( { "rawtypes", "unchecked" } )
				List<String> lLabelArrayList = lMapper.readValue( lLabel, ArrayList.class ); 
				
				// Each array element must be a string. The position comes from getCount, which
				// parsed the same preference.
				lCategoryName.setText(lLabelArrayList.get(position));
				Log.e(getClass().getName(), "lis item - "+ lLabelArrayList.get(position));
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}


		return convertView;
	}

	
	}
