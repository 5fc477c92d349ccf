/*
 * Feeds a sticky-header list of staff and resources, taking every row from the static list
 * StaffActivity._staffListDuplicate. Each row is bucketed by the first letter of its upper-cased,
 * trimmed resourceName, and anything outside A–Z goes under '#'. The section array, the header
 * text and the header id all use that same rule, so rows that share a letter share one header. The
 * constructor records the section letters once, while getCount, getView and the header methods
 * read the static list on every call. getView fills in the name, a contact line, and a photo that
 * is either a checked icon or a remote logo loaded through ImageLoader.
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
import com.obmelin.setmore.lazylistview.ImageLoader;
import com.obmelin.setmore.stickyheaderlist.StickyListHeadersAdapter;
import com.obmelin.setmore.ui.StaffActivity;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ViewUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class StrickStaffAdaptar extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

	private LayoutInflater _inflater;
	/**
	 * Holds one section letter per staff row, in list order, filled once by the constructor;
	 * getSections returns it and getSectionForPosition indexes it by row position.
	 */
	private ArrayList<String> _sections;

	Context context;
	/**
	 * Shared by every getView call, so logo loads for recycled rows all go through one loader.
	 */
	public ImageLoader imageLoader;


	public StrickStaffAdaptar(Context pContext, List<HashMap<String, Object>> pData) {

		_inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_sections = new ArrayList<String>();

		context = pContext;
		imageLoader= new ImageLoader(context);
		Character _char;

		LogCat.infoLog(getClass().getName(), "Staff Size - "+StaffActivity._staffListDuplicate.size());
		for (HashMap<String, Object> lStaff : StaffActivity._staffListDuplicate) {
			// Each resourceName must be non-empty after trimming because charAt(0) is read; for
			// example " bob" becomes "BOB" and goes under 'B', while "9 to 5" goes under '#'.
			if(lStaff.get("resourceName").toString().toUpperCase().trim().charAt(0) >= 'A' && lStaff.get("resourceName").toString().toUpperCase().trim().charAt(0) <= 'Z')
				_char = lStaff.get("resourceName").toString().toUpperCase().trim().charAt(0);
			else
				_char = '#';
			_sections.add(""+_char);

		}
		LogCat.infoLog(getClass().getName(), "Index - "+_sections.toString().trim());
	}

	@Override
	public int getCount() {
		// The count is read live from the static list, unlike _sections, which only reflects the
		// list as it was at construction.
		return StaffActivity._staffListDuplicate.size();
	}

	@Override
	public Object getItem(int position) {
		return StaffActivity._staffListDuplicate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView lName;
		ImageView lPhoto;
		TextView lIndex,lEmail;
		boolean lIsChecked;
		String lLogoPathUrl;

		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.select_resource_row, parent,
					false);
		}

		LogCat.infoLog(getClass().getName(), "getView -- Staff Size - "+StaffActivity._staffListDuplicate.size());

		// Rows past the current end of the static list are returned inflated but unfilled.
		if (position < StaffActivity._staffListDuplicate.size()) {
			lName = (TextView) convertView.findViewById(R.id.SelectStaff_Name);
			lEmail = (TextView) convertView.findViewById(R.id.SelectStaff_Email);
			lPhoto = (ImageView) convertView.findViewById(R.id.SelectStaff_Photo);
			lIndex = (TextView) convertView.findViewById(R.id.SelectStaff_Index);

			// The index view shows the row's zero-based position, not its section letter.
			lIndex.setText(StringEscapeUtils.unescapeHtml4(String.valueOf(position)));
			lName.setText(StringEscapeUtils.unescapeHtml4(StaffActivity._staffListDuplicate.get(position).get("resourceName").toString().trim()));

			// Customers show their phone number, everyone else their e-mail
			if("Customer".equalsIgnoreCase(StaffActivity._staffListDuplicate.get(position).get("resourceType").toString().trim())) {
				lEmail.setText(StringEscapeUtils.unescapeHtml4((String) StaffActivity._staffListDuplicate.get(position).get("resourcePhone")));
			}
			else {
				lEmail.setText(StringEscapeUtils.unescapeHtml4((String) StaffActivity._staffListDuplicate.get(position).get("resourceEmail")));
			}

			// resourceSelected must be present as a Boolean, because the cast is unboxed straight
			// into the if.
			lIsChecked = (Boolean) StaffActivity._staffListDuplicate.get(position).get("resourceSelected");
			if (lIsChecked) {
				lPhoto.setImageBitmap(new ViewUtilities().getRoundedCornerBitmap(R.drawable.checked_ic, context));
			} else {
				// The default avatar is set first, so a recycled row never keeps the previous
				// row's image while the logo loads or when there is no usable logo.
				lPhoto.setImageResource(R.drawable.avatar_ic2);

				lLogoPathUrl = (String) StaffActivity._staffListDuplicate.get(position).get("resourceLogoPath");

				// A logo is fetched only when the path is not empty, not the text "null", and
				// passes isValidURL; otherwise the avatar stays.
				if (!"".equals(lLogoPathUrl) && !"null".equals(lLogoPathUrl) && new CreateNewUtility().isValidURL(lLogoPathUrl)) {
					imageLoader.DisplayImage(lLogoPathUrl, lPhoto);
				}
			}
		}
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
        // The section index is returned unchanged as the list position.
        return section;
    }

	@Override
	public int getSectionForPosition(int position) {
		Character _char;
		try {
			// Takes the letter stored at this row's slot in _sections, then scans the list for the
			// first row in that bucket and returns that row's index; for a list A, A, B, position
			// 2 gives 'B' and returns 2.
			char alphabet = _sections.get(position).charAt(0);

			for (int i = 0; i < StaffActivity._staffListDuplicate.size(); i++) {
				if(StaffActivity._staffListDuplicate.get(i).get("resourceName").toString().toUpperCase().trim().charAt(0) >= 'A' && StaffActivity._staffListDuplicate.get(i).get("resourceName").toString().toUpperCase().trim().charAt(0) <= 'Z')
					_char = StaffActivity._staffListDuplicate.get(i).get("resourceName").toString().toUpperCase().trim().charAt(0);
				else
					_char = '#';
				if (alphabet == _char)
					return i;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a position beyond _sections, falls back to returning the
			// position itself.
			return position;
		}
		// Reached only when no row carries the letter, for example after the list has changed
		// since construction.
		return 0;
	}

	@Override
	public Object[] getSections() {
		return _sections.toArray(new String[_sections.size()]);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		Character _char;
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.resource_header, parent, false);
		}

		LogCat.infoLog(getClass().getName(), "getHeaderView -- Staff Size - "+StaffActivity._staffListDuplicate.size());

		if (position < StaffActivity._staffListDuplicate.size()) {
			TextView headerView = (TextView) convertView.findViewById(R.id.text);
			if (StaffActivity._staffListDuplicate.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0) >= 'A' && StaffActivity._staffListDuplicate.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0) <= 'Z')
				_char = StaffActivity._staffListDuplicate.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0);
			else
				_char = '#';

			String lAlphabet = Character.toString(_char);
			headerView.setText(lAlphabet.toUpperCase());
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		long lHeaderId = 0;
		Character _char;
		if (StaffActivity._staffListDuplicate .size() > 0) {
			if (position < StaffActivity._staffListDuplicate.size()) {
				if (StaffActivity._staffListDuplicate.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0) >= 'A' && StaffActivity._staffListDuplicate.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0) <= 'Z')
					_char = StaffActivity._staffListDuplicate.get(position).get("resourceName").toString().toUpperCase().trim().charAt(0);
				else
					_char = '#';
				// The id is the bucket character's code, so 'B' gives 66 and '#' gives 35; rows in
				// the same bucket get the same id and are shown under one header.
				lHeaderId = _char;
			}
		}
		return lHeaderId;
	}
}
