/*
 * Binds the list passed to the constructor to select_resource_row views for a sticky-header list
 * with a fast-scroll index. The constructor keeps that list in _resourceDetails and stores one
 * section letter per row in _sections: the first character of the upper-cased, trimmed name when
 * it is A to Z, else '#'. getView fills in the name, the contact line and the picture.
 * getHeaderView and getHeaderId turn the same letter into a header label and a numeric id.
 * getSectionForPosition maps a row back to the first row that shares its letter.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.lazylistview.ImageLoaderCircularImage;
import com.obmelin.setmore.stickyheaderlist.StickyListHeadersAdapter;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ViewUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class StrickResourceAdaptar extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	/**
	 * Kept by reference, so the count and rows follow later changes to this list, while _sections
	 * keeps the letters computed at construction.
	 */
	private List<HashMap<String, Object>> _resourceDetails;
	private LayoutInflater _inflater;
	private ArrayList<String> _sections;
	Context context;
	public ImageLoaderCircularImage imageLoader;
	
	/**
	 * <p>
	 * Constructor used to initialize the resources.
	 * </p>
	 * @param context
	 * @param objects
	 */
	public StrickResourceAdaptar(final Context context, final List<HashMap<String, Object>> objects) {
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_sections = new ArrayList<String>();
		this.context=context;
		_resourceDetails = objects;
		Character lName;
		imageLoader=new ImageLoaderCircularImage(this.context);
		
		//Decide the section name to be shown on scroll.
		for(HashMap<String, Object> lResourceDetails : _resourceDetails) {
			lName =  lResourceDetails.get("resourceName").toString().toUpperCase().trim().charAt(0);
			// Lower-case names count because they were upper-cased first. Codes 65 to 90 are 'A'
			// to 'Z', so "2nd floor" gives '#'.
			if((lName >= 65 && lName <= 90))
				lName = lResourceDetails.get("resourceName").toString().toUpperCase().trim().charAt(0);
			else
				lName = '#';
			_sections.add(""+(lName));
		}
		LogCat.infoLog(getClass().getName(), "Index - "+_sections.toString().trim());
	}
	
	@Override
	public int getCount() {
		return _resourceDetails.size();
	}

	@Override
	public Object getItem(final int position) {
		return _resourceDetails.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		//If view is null then initialize the view to be used inside list view of options.
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.select_resource_row, parent, false);
		}
		
		//UI references for a staff row.
		TextView lStaffName = (TextView) convertView.findViewById(R.id.SelectStaff_Name);
		TextView lStaffEmail = (TextView) convertView.findViewById(R.id.SelectStaff_Email);
		ImageView lStaffImage = (ImageView) convertView.findViewById(R.id.SelectStaff_Photo);
		TextView lSelectedItem = (TextView) convertView.findViewById(R.id.SelectStaff_Index);
		lSelectedItem.setText(String.valueOf(position));
		
		// Only the name is HTML-unescaped here; the phone or email below is shown as stored.
		lStaffName.setText(StringEscapeUtils.unescapeHtml4((String)_resourceDetails.get(position).get("resourceName")));
		//Customers show their phone number, others their email.
		if("Customer".equalsIgnoreCase((String)_resourceDetails.get(position).get("resourceType"))) {
			lStaffEmail.setText((String)_resourceDetails.get(position).get("resourcePhone"));
		} else {
			lStaffEmail.setText((String)_resourceDetails.get(position).get("resourceEmail"));
		}
		
		//Check whether resource is selected or not. If it is selected show the checked image.
		boolean lIsChecked = (Boolean)_resourceDetails.get(position).get("resourceSelected");
		// The unboxing cast above needs a Boolean under resourceSelected in every map. A selected
		// row shows the checked icon as a rounded bitmap.
		if(lIsChecked) {
			lStaffImage.setImageBitmap(new ViewUtilities().getRoundedCornerBitmap(R.drawable.checked_ic,context));
		} else {
			// The default picture is set before any load, so a recycled view does not keep another
			// row's photo.
			lStaffImage.setImageResource(R.drawable.default_profile_normal);
			String lLogoPathUrl= (String)_resourceDetails.get(position).get("resourceLogoPath");
			// The image loader runs only for a non-empty URL that is not the text "null" and that
			// CreateNewUtility accepts.
			if (!"".equals(lLogoPathUrl)
					&& !"null".equals(lLogoPathUrl)
					&& (new CreateNewUtility()).isValidURL(lLogoPathUrl))
				imageLoader.DisplayImage(lLogoPathUrl, lStaffImage,"resource");
		}
		
		
		return convertView;
	}
	
	@Override
	public int getPositionForSection(final int section) {
		// Sections are one per row, so a section index is also a position.
		return section;
	}

	@Override
	public int getSectionForPosition(final int position) {
		try {
			// Returns the first row whose letter equals this row's letter: for the letters A, B,
			// B, position 2 returns 1. A bad position or an empty name returns the position
			// itself.
			char item = _sections.get(position).charAt(0);
			for (int index = 0; index < _resourceDetails.size(); index++) {
				Character lName =  _resourceDetails.get(index).get("resourceName").toString().toUpperCase().trim().charAt(0);
				if((lName >= 65 && lName <= 90))
					lName = _resourceDetails.get(index).get("resourceName").toString().toUpperCase().trim().charAt(0);
				else
					lName = '#';
				
				if (item == lName) {
					return index;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return position;
		}
		// No row with that letter exists in the current list.
		return 0;
	}

	@Override
	public Object[] getSections() {
		return _sections.toArray(new String[_sections.size()]);
	}
	
	@Override
	public View getHeaderView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.resource_header, parent, false);
		}
		
		//UI references for a staff sticky header
		TextView lText = (TextView) convertView.findViewById(R.id.text);
		// Expects a position inside _resourceDetails; the letter rule matches the constructor's.
		Character lName =  _resourceDetails.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0);
		if((lName >= 65 && lName <= 90))
			lName = _resourceDetails.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0);
		else
			lName = '#';
		String lHeaderText = Character.toString(lName);
		lText.setText(lHeaderText.toUpperCase());
		return convertView;
	}

	@Override
	public long getHeaderId(final int position) {
		long lReturnVal = 0;
		// Only an empty list is screened, so the position must still be in range. The id is the
		// letter's char code ('A' is 65, '#' is 35), so neighbouring rows with the same letter
		// share an id.
		if(_resourceDetails.size() > 0) {
			Character lName =  _resourceDetails.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0);
			if((lName >= 65 && lName <= 90))
				lName = _resourceDetails.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0);
			else
				lName = '#';
			lReturnVal = lName.charValue();
		}
		return lReturnVal;
	}
}
