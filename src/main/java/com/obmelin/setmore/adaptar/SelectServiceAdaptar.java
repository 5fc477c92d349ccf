/*
 * Lists services with a name, an hour text and an icon, loading a remote image through a circular
 * image loader when the entry's serviceImage is a valid URL. Both text values are HTML-unescaped
 * and trimmed.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.lazylistview.ImageLoaderCircularImage;
import com.obmelin.setmore.util.CreateNewUtility;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class SelectServiceAdaptar extends ArrayAdapter
{
	private LayoutInflater mInflater;
	
	private List<HashMap<String,Object>> mSelectService;
	
	ImageLoaderCircularImage imageLoaderCircularImage;
	
	/**
	 * These hold the layouts of the most recently bound row, since every getView call overwrites
	 * them.
	 */
	LinearLayout itemLayout,optionLayout;
	
	Context context;

	public SelectServiceAdaptar(Context context,int textViewResourceId, List<HashMap<String, Object>> objects,String type)
	{
		super(context, textViewResourceId, objects);
	
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mSelectService = objects;
		
		this.context = context;
		
		imageLoaderCircularImage = new ImageLoaderCircularImage(context);
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.select_service_row, null);
		}
		
		TextView lServiceName = (TextView) convertView.findViewById(R.id.Select_Service_Name);

		TextView lServiceHour = (TextView) convertView.findViewById(R.id.Select_Service_Hour);
		
		ImageView lServiceImage = (ImageView) convertView.findViewById(R.id.SelectService_Photo);
		
		itemLayout = (LinearLayout) convertView.findViewById(R.id.SelectServiceRow_ItemLayout);
		
		optionLayout = (LinearLayout) convertView.findViewById(R.id.SelectServiceRow_OptionLayout);
		
		// serviceHour and serviceName must be present, because a missing one throws
		// NullPointerException outside the try below.
		lServiceHour.setText(StringEscapeUtils.unescapeHtml4(mSelectService.get(position).get("serviceHour").toString().trim()));
		
		lServiceName.setText(StringEscapeUtils.unescapeHtml4(mSelectService.get(position).get("serviceName").toString().trim()));
		
		try 
		{

			// The default icon is set first, so a recycled row does not keep another service's
			// image when the URL is empty, "null" or invalid.
			lServiceImage.setImageResource(R.drawable.service_icon);

			String lLogoPathUrl = (String) mSelectService.get(position).get(
					"serviceImage");

			if (!"".equals(lLogoPathUrl) && !"null".equals(lLogoPathUrl)) {

				boolean lValidateLinkURL = (new CreateNewUtility())
						.isValidURL(lLogoPathUrl);

				if (lValidateLinkURL) {
					 imageLoaderCircularImage.DisplayImage(lLogoPathUrl,
							lServiceImage, "service");

				}

			}

		} catch (Exception e) {
			// Failures while loading the image are only printed; the name and hour are already
			// set.
			e.printStackTrace();

		}

		return convertView;
	}
}
