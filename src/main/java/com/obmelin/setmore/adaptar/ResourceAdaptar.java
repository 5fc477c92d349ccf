/*
 * Binds staff or resource maps to selectable rows showing a name, an email, an index and a picture
 * that doubles as the selection mark. An "All Schedules" row hides the email and shows only a
 * checked or unchecked tick. Other rows show a check when selected; otherwise they show a contact
 * bitmap for ImportContact entries, or an image loaded from a URL through the adapter's circular
 * loader for the rest.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.lazylistview.ImageLoaderCircularImage;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.ViewUtilities;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class ResourceAdaptar extends ArrayAdapter<HashMap<String, Object>> 
{
	private LayoutInflater _inflater;
	private List<HashMap<String, Object>> _staffDetails;

	/**
	 * Created once per adapter and shared by every row it binds.
	 */
	public ImageLoaderCircularImage imageLoader;

	Context context;

	public ResourceAdaptar(Context context,int textViewResourceId,List<HashMap<String, Object>> objects)
	{
		super(context, textViewResourceId, objects);
		
		_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_staffDetails = objects;
		
		this.context = context;

		imageLoader = new ImageLoaderCircularImage(context);
	}

	public View getView(int index, View convertView, ViewGroup parent) 
	{
		int position = index; 

		if (convertView == null) 
		{
			convertView = _inflater.inflate(R.layout.select_resource_row, null);
		}
		
		TextView lStaffName = (TextView) convertView.findViewById(R.id.SelectStaff_Name);
		TextView lStaffEmail = (TextView) convertView.findViewById(R.id.SelectStaff_Email);
		ImageView lStaffImage = (ImageView) convertView.findViewById(R.id.SelectStaff_Photo);		
		TextView lSelectedItem = (TextView) convertView.findViewById(R.id.SelectStaff_Index);		
		
		// Writes the position into the index view, so each row carries its own list index.
		lSelectedItem.setText(String.valueOf(position));
		
		// Set trimmed here; rows other than "All Schedules" then overwrite it with the unescaped,
		// untrimmed value.
		lStaffName.setText(_staffDetails.get(position).get("resourceName").toString().trim());
		
		if("All Schedules".equalsIgnoreCase(_staffDetails.get(position).get("resourceName").toString().trim()))
		{
			lStaffEmail.setVisibility(View.GONE);

			// resourceSelected must be a Boolean, because a null value throws on unboxing.
			boolean lIsChecked = (Boolean) _staffDetails.get(position).get("resourceSelected");
			
			if(lIsChecked){
				
				lStaffImage.setImageResource(R.drawable.checked_ic);
				
			}else{
				
				lStaffImage.setImageResource(R.drawable.round_tick);
			}
			
		}else{
			
			lStaffName.setText(StringEscapeUtils.unescapeHtml4((String) _staffDetails.get(position).get("resourceName")));
			lStaffEmail.setVisibility(View.VISIBLE);
			
			if(!(_staffDetails.get(position).get("resourceType").toString().trim().equals("ImportContact")))
			{
				lStaffEmail.setText(StringEscapeUtils.unescapeHtml4((String) _staffDetails.get(position).get("resourceEmail")));
			}
			else
			{
				// Clears any email a recycled row still shows.
				lStaffEmail.setText("");
			}

			boolean lIsChecked = (Boolean) _staffDetails.get(position).get("resourceSelected");
			
			if(lIsChecked){
				
				lStaffImage.setImageResource(R.drawable.checked_ic);
				
			}else if("ImportContact".equalsIgnoreCase(_staffDetails.get(position).get("resourceType").toString().trim())){
				
				// For ImportContact entries, resourceLogoPath holds a Bitmap; for other types, the
				// same key holds a URL string.
				Bitmap lContactImage = (Bitmap) _staffDetails.get(position).get("resourceLogoPath");
				
				if(lContactImage != null){
					
					lStaffImage.setImageBitmap((new ViewUtilities()).getCircularImage(lContactImage));
					
				}else{
					
					lStaffImage.setImageDrawable(context.getResources().getDrawable(R.drawable.default_profile_normal));
				}
				
			}else{
				
				// The default picture is set before the load, so an invalid or empty URL leaves no
				// stale image from a recycled row.
				lStaffImage.setImageResource(R.drawable.default_profile_normal);

				String lLogoPathUrl = (String) _staffDetails.get(position).get("resourceLogoPath");

				if (!"".equals(lLogoPathUrl) && !"null".equals(lLogoPathUrl)) {

					boolean lValidateLinkURL = (new CreateNewUtility())
							.isValidURL(lLogoPathUrl);

					if (lValidateLinkURL) {
						imageLoader.DisplayImage(lLogoPathUrl, lStaffImage,
								"resource");
					}

				}

			}
			
		}

		return convertView;
	}
}
