/*
 * Shows the version history as a list: each row puts one map's "version" string in a header and
 * renders its "detail" string as HTML below it. The adapter keeps the same list it passes to
 * ArrayAdapter and reads rows from it by index.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obmelin.setmore.R;

import java.util.HashMap;
import java.util.List;

public class VersionHistoryAdapter extends ArrayAdapter{

	
	private LayoutInflater _inflater;
	private List<HashMap<String, Object>> mVersionHistory;

	Context context;
	
	
	  public VersionHistoryAdapter(Context pContext, int textViewResourceId, List<HashMap<String, Object>> mData) 
	    {
	        super(pContext, textViewResourceId, mData);
	        _inflater = (LayoutInflater) pContext
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mVersionHistory = mData;
			context =  pContext;
	    }

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		String historyDetail;
		 if (convertView == null) {
	            // Inflates with a null parent, so layout parameters from the row's root are not
	            // applied against the list.
	            convertView = _inflater.inflate(R.layout.version_history_list_item, null);
	        }
		 
		 TextView lVersionName = (TextView)convertView.findViewById(R.id.historyHeader);
		 TextView lVersionDetail = (TextView)convertView.findViewById(R.id.historyFooter);
		 
		 // Both "version" and "detail" are cast to String, so each map must hold String values, or
		 // nothing, under those keys.
		 lVersionName.setText((String)mVersionHistory.get(index).get("version"));
		 
		 historyDetail = (String)mVersionHistory.get(index).get("detail");
		 
		 // Html.fromHtml turns the detail markup into styled text, so tags in the stored detail
		 // show up as formatting rather than as literal characters.
		 lVersionDetail.setText(Html.fromHtml(historyDetail));
		 
		return convertView;
	}
}
