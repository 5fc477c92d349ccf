/*
 * Binds one selectable list to either currencies or time zones. A map that contains
 * "currencySymbol" is drawn as a currency, and any other map is drawn as a time zone. Each row
 * shows a main name, a secondary line, and a tick that is visible when the map's "selected" flag
 * is true.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmelin.setmore.R;

import java.util.HashMap;
import java.util.List;

public class CurrencySettingAdapter extends BaseAdapter{

	List<HashMap<String, Object>> mCurrencyMap;
	Context context;
	LayoutInflater mInflater;
	
	public CurrencySettingAdapter(Context context ,List<HashMap<String, Object>> currency) {
		mCurrencyMap = currency;
		this.context = context;
		mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mCurrencyMap.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.currency_row_for_setting,null);
			
		}
		
		TextView name = (TextView)convertView.findViewById(R.id.CurrencyName);
		TextView time = (TextView)convertView.findViewById(R.id.CurrencyTime);
		ImageView greenTick = (ImageView)convertView.findViewById(R.id.CurrencyCheckBox);
		
		if(mCurrencyMap.get(position).containsKey("currencySymbol"))
		{
			// Currency rows show the symbol decoded from HTML, a space and the name, with the
			// currency code on the second line.
			name.setText(Html.fromHtml((String)mCurrencyMap.get(position).get("currencySymbol"))+" "+(String)mCurrencyMap.get(position).get("currencyName"));
			time.setText((String)mCurrencyMap.get(position).get("currencyCode"));
		}
		else
		{
			// Splits the time-zone name by turning each "(" into "_"; any "_" already in the name
			// splits it too. "Eastern Time (GMT-05:00)" gives "Eastern Time " and "(GMT-05:00) - "
			// followed by the id. A name with neither character has no second part, so index 1
			// throws.
			String lName= ((String)mCurrencyMap.get(position).get("timezoneName")).replace("(", "_");
			name.setText(lName.split("_")[0]);
			time.setText("("+lName.split("_")[1]+" - "+(String)mCurrencyMap.get(position).get("timezoneId"));
		}
		
		// "selected" must be a non-null Boolean, and both branches set visibility so a recycled
		// row never keeps an old tick.
		if((Boolean)mCurrencyMap.get(position).get("selected"))
				{
			greenTick.setVisibility(View.VISIBLE);
			
		}else
		{
			// INVISIBLE keeps the tick's space in the layout, whereas GONE would remove it.
			greenTick.setVisibility(View.INVISIBLE);
		}
		
		
		return convertView;
	}

}
