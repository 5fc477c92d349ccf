/*
 * Shows a list of strings as single-text rows, reusing recycled views and setting each row's text
 * to the string at its position. The constructor passes the list to ArrayAdapter and also keeps
 * the same reference for getView, so both read the same data.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obmelin.setmore.R;

import java.util.List;

public class LabelAdapter extends ArrayAdapter 
{
	private LayoutInflater gInflater;
	private List<String> mLabel;
	Context mContext;
	public LabelAdapter(Context context, int textViewResourceId,List<String> objects)
	{
		super(context, textViewResourceId, objects);
		
		gInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLabel = objects;
		mContext=context;
		
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView==null) 
		{
			convertView = gInflater.inflate(R.layout.currency_row, null);
		}
		TextView lCategoryName = (TextView) convertView.findViewById(R.id.CurrencyName);
		// Logs the whole list and the bound item at error level on every bind.
		Log.e(getClass().getName(), "lis gCurrency - "+mLabel);
		
		lCategoryName.setText(mLabel.get(position));		
		Log.e(getClass().getName(), "lis item - "+mLabel.get(position));
		
		return convertView;
	}

}
