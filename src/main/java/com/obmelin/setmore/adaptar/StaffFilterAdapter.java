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

/**
 * Staff filter list. A row named "All Schedules" (any case) is a special entry with no email and
 * no photo. Every map needs "resourceName" and "resourceSelected" as a Boolean. Other rows also
 * need "resourceType" and "resourceLogoPath".
 */
public class StaffFilterAdapter extends ArrayAdapter<HashMap<String, Object>> {
	private List<HashMap<String, Object>> _staffDetails;
	private LayoutInflater _inflater;
	Context context;
	public ImageLoaderCircularImage imageLoader;
	
	/**
	 * <p>
	 * Constructor used to initialize the resources.
	 * </p>
	 * @param context
	 * @param textViewResourceId
	 * @param objects
	 */
	public StaffFilterAdapter(final Context context, final int textViewResourceId,
			final List<HashMap<String, Object>> objects) {
		super(context, textViewResourceId, objects);
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_staffDetails = objects;
		this.context = context;
		// One image loader per adapter, shared by all of its rows.
		imageLoader=new ImageLoaderCircularImage(context);
	}
	
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		//If view is null then initialize the view to be used inside list view of options.
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.select_resource_row, null);
		}
		
		//UI references for a staff row.
		TextView lStaffName = (TextView) convertView.findViewById(R.id.SelectStaff_Name);
		TextView lStaffEmail = (TextView) convertView.findViewById(R.id.SelectStaff_Email);
		ImageView lStaffImage = (ImageView) convertView.findViewById(R.id.SelectStaff_Photo);
		TextView lSelectedItem = (TextView) convertView.findViewById(R.id.SelectStaff_Index);
		lSelectedItem.setText(String.valueOf(position));
		
		lStaffName.setText(_staffDetails.get(position).get("resourceName").toString().trim());
		
		// The match ignores case and surrounding whitespace.
		if("All Schedules".equalsIgnoreCase(_staffDetails.get(position).get("resourceName").toString().trim())) {
			lStaffEmail.setVisibility(View.GONE);
			//Check whether resource is selected or not. If it is selected show the checked image.
			boolean lIsChecked = (Boolean)_staffDetails.get(position).get("resourceSelected");
			if(lIsChecked) {
				lStaffImage.setImageResource(R.drawable.checked_ic);
			} else {
				lStaffImage.setImageResource(R.drawable.calc_list_ic);
			}
		} else {
			// Other rows replace the trimmed name set above with the HTML-unescaped, untrimmed
			// name.
			lStaffName.setText(StringEscapeUtils.unescapeHtml4((String)_staffDetails.get(position).get("resourceName")));
			lStaffEmail.setVisibility(View.VISIBLE);
			// Rows of type "ImportContact" show no email text.
			if(!(_staffDetails.get(position).get("resourceType").toString().trim().equals("ImportContact"))){
				lStaffEmail.setText(StringEscapeUtils.unescapeHtml4((String)_staffDetails.get(position).get("resourceEmail")));
			} else {
				lStaffEmail.setText("");
			}
			//Check whether resource is selected or not. If it is selected show the checked image.
			boolean lIsChecked = (Boolean)_staffDetails.get(position).get("resourceSelected");
			if(lIsChecked) {
				lStaffImage.setImageResource(R.drawable.checked_ic);
			} else {
				// The placeholder is set first so a recycled row never keeps the previous person's
				// picture. It stays when the URL is empty, the literal "null" or not a valid URL.
				lStaffImage.setImageResource(R.drawable.default_profile_normal);
				String lLogoPathUrl= (String)_staffDetails.get(position).get("resourceLogoPath");
				if (!"".equals(lLogoPathUrl)
						&& !"null".equals(lLogoPathUrl)
						&& (new CreateNewUtility()).isValidURL(lLogoPathUrl))
					imageLoader.DisplayImage(lLogoPathUrl, lStaffImage,"resource");
			}
		}
		
		return convertView;
	}
}
