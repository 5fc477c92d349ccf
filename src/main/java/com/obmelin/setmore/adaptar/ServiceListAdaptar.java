/*
 * Shows service rows with an unescaped name, an hour text and a selector image. The image is a
 * check when serviceSelected is true; otherwise it is the service icon, which is replaced by the
 * image at serviceImage through the circular loader when that URL is valid.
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
import com.obmelin.setmore.lazylistview.ImageLoaderCircularImage;
import com.obmelin.setmore.util.CreateNewUtility;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class ServiceListAdaptar extends ArrayAdapter<HashMap<String, Object>> 
{
	
	private LayoutInflater mInflater;

	private List<HashMap<String, Object>> mServiceList;
	
	ImageLoaderCircularImage imageLoader;
	
	public ServiceListAdaptar(Context context,int textViewResourceId,List<HashMap<String, Object>> objects)
	{
		super(context, textViewResourceId, objects);
		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mServiceList = objects;
		
		imageLoader = new ImageLoaderCircularImage(context);
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.create_service_category_row, null);
		}
		
		TextView lServiceName= (TextView) convertView.findViewById(R.id.item_name);
		TextView lServiceDuration = (TextView) convertView.findViewById(R.id.item_count);
		ImageView lSelector = (ImageView) convertView.findViewById(R.id.selector_image);
		
		lServiceName.setText(StringEscapeUtils.unescapeHtml4(mServiceList.get(position).get("serviceName").toString().trim())); 
		// The hour text is trimmed but, unlike the name, not unescaped.
		lServiceDuration.setText(mServiceList.get(position).get("serviceHour").toString().trim());
		
		// A missing serviceSelected throws NullPointerException when unboxed on the next line.
		Boolean lServiceselected = (Boolean) mServiceList.get(position).get("serviceSelected");
		
		if(lServiceselected){
			lSelector.setImageResource(R.drawable.checked_ic);
		}else{
			
			// The default icon is set first, so an unselected recycled row does not keep a check
			// or an older image.
			lSelector.setImageResource(R.drawable.service_icon);
			String lLogoPathUrl = (String) mServiceList.get(position)
					.get("serviceImage");

			if (!"".equals(lLogoPathUrl) && !"null".equals(lLogoPathUrl)) {

				boolean lValidateLinkURL = (new CreateNewUtility())
						.isValidURL(lLogoPathUrl);

				if (lValidateLinkURL) {
					 // Loads with the "resource" tag, the same tag ResourceAdaptar uses.
					 imageLoader.DisplayImage(lLogoPathUrl,
							lSelector, "resource");

				}

			}
			
			
		}

		return convertView;
	}
}
