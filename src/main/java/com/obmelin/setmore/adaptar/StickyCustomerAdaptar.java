/*
 * Binds the customer list held in the static CustomerActivity._customerListDuplicate to
 * select_resource_row views for a sticky-header list with a fast-scroll index. The constructor
 * walks that shared list once and stores one section letter per row in _sections. getView,
 * getHeaderView, getHeaderId and getSectionForPosition read the static list again at call time,
 * while getSections returns the stored letters. A row's letter is the first character of its
 * upper-cased, trimmed name when that is A to Z, else '#'. The objects argument is not read, so
 * the shared list must be filled before this adapter is built.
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
import com.obmelin.setmore.ui.CustomerActivity;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ViewUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class StickyCustomerAdaptar extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	private LayoutInflater _inflater;
	/**
	 * One entry per row, in list order, so letters repeat: the names Ann, Alex and 9Lives give A,
	 * A, #.
	 */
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
	public StickyCustomerAdaptar(final Context context, final List<HashMap<String, Object>> objects) {
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_sections = new ArrayList<String>();
		this.context=context;
		imageLoader=new ImageLoaderCircularImage(this.context);
		
		Character lName;
		
		LogCat.infoLog(getClass().getName(), "Customer Size - "+CustomerActivity._customerListDuplicate.size());
		//Decide the section name to be shown on scroll.
		for(HashMap<String, Object> lResourceDetails : CustomerActivity._customerListDuplicate) {
			// Upper-casing comes before trimming and the range test, so lower-case names count and
			// leading spaces are skipped: " bob" gives 'B'.
			lName =  lResourceDetails.get("resourceName").toString().toUpperCase().trim().charAt(0);
			// Codes 65 to 90 are 'A' to 'Z', so digits, punctuation and accented capitals such as
			// 'É' fall to '#'.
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
		// Count, items and rows come from the current static list, not from the constructor's
		// snapshot in _sections.
		return CustomerActivity._customerListDuplicate.size();
	}

	@Override
	public Object getItem(final int position) {
		return CustomerActivity._customerListDuplicate.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		//If view is null then initialize the view to be used inside list view of options.
		if (convertView == null) {
			// Passing the parent with false gives the row the parent's layout params without
			// attaching it, since the list adds the view itself.
			convertView = _inflater.inflate(R.layout.select_resource_row, parent, false);
		}
		
		LogCat.infoLog(getClass().getName(), "getView -- Customer Size - "+CustomerActivity._customerListDuplicate.size());
		// A position past the current list size returns the view without rebinding, so it may
		// still show a recycled row's content.
		if(position < CustomerActivity._customerListDuplicate.size()){
			//UI references for a staff row.
			TextView lStaffName = (TextView) convertView.findViewById(R.id.SelectStaff_Name);
			TextView lStaffEmail = (TextView) convertView.findViewById(R.id.SelectStaff_Email);
			ImageView lStaffImage = (ImageView) convertView.findViewById(R.id.SelectStaff_Photo);
			TextView lSelectedItem = (TextView) convertView.findViewById(R.id.SelectStaff_Index);
			lSelectedItem.setText(String.valueOf(position));
			
			lStaffName.setText(StringEscapeUtils.unescapeHtml4(CustomerActivity._customerListDuplicate.get(position).get("resourceName").toString().trim()));
			//Customers show their phone number, others their email.
			if("Customer".equalsIgnoreCase(CustomerActivity._customerListDuplicate.get(position).get("resourceType").toString().trim())) {
				// Values are HTML-unescaped before display, e.g. "&amp;" shows as "&".
				lStaffEmail.setText(StringEscapeUtils.unescapeHtml4((String)CustomerActivity._customerListDuplicate.get(position).get("resourcePhone")));
			} else {
				lStaffEmail.setText(StringEscapeUtils.unescapeHtml4((String)CustomerActivity._customerListDuplicate.get(position).get("resourceEmail")));
			}
			
			//Check whether resource is selected or not. If it is selected show the checked image.
			boolean lIsChecked = (Boolean)CustomerActivity._customerListDuplicate.get(position).get("resourceSelected");
			// The unboxing cast above needs a Boolean under resourceSelected in every row map.
			// Selected rows show the checked icon as a rounded bitmap in place of a photo.
			if(lIsChecked) {
				lStaffImage.setImageBitmap(new ViewUtilities().getRoundedCornerBitmap(R.drawable.checked_ic,context));
			} else {
				// The default picture is set first, so a recycled view does not keep another row's
				// photo when no usable logo URL exists.
				lStaffImage.setImageResource(R.drawable.default_profile_normal);
				String lLogoPathUrl= (String)CustomerActivity._customerListDuplicate.get(position).get("resourceLogoPath");
				// The loader is asked only for a non-empty URL that is not the literal text "null"
				// and that CreateNewUtility accepts.
				if (!"".equals(lLogoPathUrl)
						&& !"null".equals(lLogoPathUrl)
						&& (new CreateNewUtility()).isValidURL(lLogoPathUrl))
					imageLoader.DisplayImage(lLogoPathUrl, lStaffImage,"resource");
			}
		}
		
		return convertView;
	}
	
	@Override
	public int getPositionForSection(final int section) {
		// _sections holds one entry per row, so sections map one-to-one onto positions: section 3
		// scrolls to position 3.
		return section;
	}

	@Override
	public int getSectionForPosition(final int position) {
		try {
			// Takes the letter stored for this position, then returns the first current row with
			// the same letter. For the letters A, A, B, B, position 3 gives 'B' and returns 2.
			char item = _sections.get(position).charAt(0);
			for (int index = 0; index < CustomerActivity._customerListDuplicate.size(); index++) {
				Character lName =  CustomerActivity._customerListDuplicate.get(index).get("resourceName").toString().toUpperCase().trim().charAt(0);
				if((lName >= 65 && lName <= 90))
					lName = CustomerActivity._customerListDuplicate.get(index).get("resourceName").toString().toUpperCase().trim().charAt(0);
				else
					lName = '#';
				
				if (item == lName) {
					return index;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a position beyond _sections or a name that is empty after
			// trimming, returns the position unchanged.
			return position;
		}
		// Reached when no current row has the letter, for example after the static list has
		// changed since construction.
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
		
		LogCat.infoLog(getClass().getName(), "getHeaderView -- Customer Size - "+CustomerActivity._customerListDuplicate.size());
		// Same size guard as getView: an out-of-range position returns the header view without
		// setting its text.
		if(position < CustomerActivity._customerListDuplicate.size()){
			//UI references for a staff sticky header
			TextView lText = (TextView) convertView.findViewById(R.id.text);
			Character lName =  CustomerActivity._customerListDuplicate.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0);
			if((lName >= 65 && lName <= 90))
				lName = CustomerActivity._customerListDuplicate.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0);
			else
				lName = '#';
			String lHeaderText = Character.toString(lName);
			lText.setText(lHeaderText.toUpperCase());
			LogCat.infoLog(getClass().getName(), "headerText - "+lHeaderText);
		}
		return convertView;
	}

	@Override
	public long getHeaderId(final int position) {
		long lReturnVal = 0;
		if(CustomerActivity._customerListDuplicate.size() > 0 && position < CustomerActivity._customerListDuplicate.size()) {
			Character lName =  CustomerActivity._customerListDuplicate.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0);
			if((lName >= 65 && lName <= 90))
				lName = CustomerActivity._customerListDuplicate.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0);
			else
				lName = '#';
			// The id is the letter's char code ('A' gives 65, '#' gives 35), so neighbouring rows
			// with the same letter share an id. An empty list or an out-of-range position gives 0.
			lReturnVal = lName.charValue();
		}
		return lReturnVal;
	}
}
