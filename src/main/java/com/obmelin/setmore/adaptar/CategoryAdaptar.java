/*
 * Lists service categories, one row per map, showing the HTML-unescaped "categoryName" and a line
 * that says how many services the category holds. The count text is built from "categoryCount"
 * parsed as an integer. The category named "Slot Blocker" gets fixed text instead of a count.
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

import org.apache.commons.lang3.StringEscapeUtils;

public class CategoryAdaptar extends ArrayAdapter 
{
	private LayoutInflater mInflater;

	private List<HashMap<String, Object>> mCategory;

	public CategoryAdaptar( Context context, int textViewResourceId, List<HashMap<String, Object>> objects ) 
	{
		super( context, textViewResourceId, objects );
		mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		mCategory = objects;
	}

	@Override
	public View getView( int position, View convertView, final ViewGroup parent ) 
	{
		
		if ( convertView == null ) 
		{
			convertView = mInflater.inflate( R.layout.select_category_row, null );
		}
		
		TextView lCategoryName = (TextView) convertView.findViewById( R.id.Select_Service_Name );
		TextView lCategoryCount = (TextView) convertView.findViewById( R.id.Select_Service_Hour );
		
		
		// Names arrive HTML-escaped, so "A &amp; B" is shown as "A & B". The "Slot Blocker"
		// comparison below uses the unescaped name.
		String CategoryName = StringEscapeUtils.unescapeHtml4( (String)mCategory.get( position ).get( "categoryName" ) ); 
		lCategoryName.setText(CategoryName );
		
		if ( !CategoryName.equals( "Slot Blocker" )) 
		{
			// categoryCount may be any object whose text is an integer; non-numeric text throws
			// NumberFormatException here, and nothing catches it. A count of 0 gives "No Service
			// Available", 1 gives "1 Service" and 5 gives "5 Services".
			if ( Integer.parseInt( mCategory.get( position ).get( "categoryCount" ).toString() ) == 0) 
			{
				lCategoryCount.setText( "No Service Available" );		
			}
			else if ( Integer.parseInt( mCategory.get( position ).get( "categoryCount" ).toString() ) == 1 ) 
			{
				lCategoryCount.setText( mCategory.get( position ).get( "categoryCount" ) + " Service" );		
			}
			else
			{
			lCategoryCount.setText( mCategory.get( position ).get( "categoryCount" ) + " Services" );
			}
		}
		else
		{
			lCategoryCount.setText( "Slot Blocker Service" );
		}

		return convertView;
	}

	@Override
	public int getCount() 
	{
		return mCategory.size();
	}

	@Override
	public Object getItem( int arg0 ) 
	{ 
		// Returns null for every position, because getView reads row data from mCategory directly.
		return null;
	}

	@Override
	public long getItemId( int arg0) 
	{
		return 0;
	}

	}
