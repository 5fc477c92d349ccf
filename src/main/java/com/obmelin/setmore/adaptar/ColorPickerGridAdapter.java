/*
 * Fills a colour picker grid with circular swatches whose background is chosen only by the cell's
 * position. The strings in the list are not read here; ArrayAdapter only counts them to decide how
 * many cells exist. Positions 0 to 8 each map to a fixed drawable. An exception while loading a
 * drawable is printed, and the cell is returned unchanged.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obmelin.setmore.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ColorPickerGridAdapter extends ArrayAdapter<String>
{

	SimpleDateFormat mDateFormat = new SimpleDateFormat( "dd MMM yyyy", Locale.ENGLISH );
	private LayoutInflater mInflater;
	private List<String> mListColors;
	Context						mContext;

	public ColorPickerGridAdapter( Context context, int textViewResourceId, List<String> objects )
	{
		super( context, textViewResourceId, objects );
		mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		mListColors = objects;
		mContext = context;
		
	}

	@Override
	public View getView( final int position, View convertView, final ViewGroup parent )
	{

		if ( null == convertView )
		{
			convertView = mInflater.inflate( R.layout.select_color_picker, null );
		}

		try
		{
			TextView lAvailableDate = (TextView) convertView.findViewById( R.id.calendar_date );
			
			// Position alone picks the swatch, so a given position shows the same colour whatever
			// the list holds. A position above 8 sets no background, so a recycled view keeps the
			// swatch of the cell it last showed.
			if (position == 0)
			{
				lAvailableDate.setBackground( mContext.getResources().getDrawable( R.drawable.circular_button_light_red ) );
			}
			else if (position == 1) 
			{
				lAvailableDate.setBackground( mContext.getResources().getDrawable( R.drawable.circular_button_light_pink ) );
			}
			else if (position == 2) 
			{
				lAvailableDate.setBackground( mContext.getResources().getDrawable( R.drawable.circular_button_light_grey ) );
			}
			else if (position == 3) 
			{
				lAvailableDate.setBackground( mContext.getResources().getDrawable( R.drawable.circular_button_light_green ) );
			}
			else if (position == 4) 
			{
				lAvailableDate.setBackground( mContext.getResources().getDrawable( R.drawable.circular_button_light_yellow ) );
			}
			else if (position == 5) 
			{
				lAvailableDate.setBackground( mContext.getResources().getDrawable( R.drawable.circular_button_light_orange ) );
			}
			else if (position == 6) 
			{
				lAvailableDate.setBackground( mContext.getResources().getDrawable( R.drawable.circular_button_light_greybrown ) );
			}
			else if (position == 7) 
			{
				lAvailableDate.setBackground( mContext.getResources().getDrawable( R.drawable.circular_button_light_cholocale ) );
			}
			else if (position == 8) 
			{
				lAvailableDate.setBackground( mContext.getResources().getDrawable( R.drawable.circular_button_greywhite ) );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return convertView;
	}
}
