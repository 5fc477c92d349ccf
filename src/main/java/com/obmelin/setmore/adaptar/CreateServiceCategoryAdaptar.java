/*
 * Lists the categories a service can be assigned to, one row per map, with an image that marks
 * which rows are selected. A row named "No Category" (compared without regard to case) shows fixed
 * text. Any other row shows its unescaped name and a count of services. The selection state is
 * read from each map's "categorySelected" flag on every bind.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmelin.setmore.R;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class CreateServiceCategoryAdaptar extends ArrayAdapter<HashMap<String, Object>> 
{
	private LayoutInflater mInflater;

	private List<HashMap<String, Object>> mCategoryList;

	public CreateServiceCategoryAdaptar( Context context, int textViewResourceId, List<HashMap<String, Object>> objects ) 
	{
		super( context, textViewResourceId, objects );
		mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		mCategoryList = objects;
		
	}

	@Override
	public View getView( int position, View convertView, final ViewGroup parent ) 
	{
		
		if ( convertView == null ) 
		{
			convertView = mInflater.inflate( R.layout.create_service_category_row, null );
		}

		TextView lCategoryName = (TextView) convertView.findViewById( R.id.item_name );
		TextView lCategoryCount = (TextView) convertView.findViewById( R.id.item_count );
		ImageView lSelector = (ImageView) convertView.findViewById( R.id.selector_image );
		
		// Read as text before the branch, so categoryCount can be any non-null object; a null
		// value throws here.
		String lServiceCount = mCategoryList.get( position ).get( "categoryCount" ).toString();
		
		if ( "No Category".equalsIgnoreCase( (String)mCategoryList.get( position ).get( "categoryName" ) ) )
		{
			lCategoryName.setText( "No Category" );
			lCategoryCount.setText( "Don't assign to any category" );
		}
		else
		{
			// Only the exact texts "0" and "1" take the singular, so "1" gives "1 Service", "0"
			// gives "0 Service" and "12" gives "12 Services".
			lServiceCount = "1".equalsIgnoreCase( lServiceCount ) || "0".equalsIgnoreCase( lServiceCount ) ? lServiceCount + " Service" : lServiceCount + " Services";

			lCategoryName.setText( StringEscapeUtils.unescapeHtml4( (String)mCategoryList.get( position ).get( "categoryName" ) ) );
			lCategoryCount.setText( lServiceCount );
			
		}
		
		// The flag must be a non-null Boolean. Both branches set the image, so a recycled row
		// never keeps the previous row's tick.
		if ( (Boolean)mCategoryList.get( position ).get( "categorySelected" ) )
		{
			lSelector.setImageResource( R.drawable.checked_ic );
		}
		else
		{
			lSelector.setImageResource( R.drawable.round_tick );
		}

		return convertView;
	}

	}
