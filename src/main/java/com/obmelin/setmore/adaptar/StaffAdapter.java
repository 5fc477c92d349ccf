package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmelin.setmore.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter over a list of staff maps read by key. Every map must hold "resourceName", or getView
 * throws.
 */
public class StaffAdapter extends ArrayAdapter<HashMap<String, Object>> {
	private List<HashMap<String, Object>> _staffDetails;
	private LayoutInflater _inflater;
	
	
	/**
	 * <p>
	 * Constructor used to initialize the resources.
	 * </p>
	 * @param context
	 * @param textViewResourceId
	 * @param objects
	 */
	public StaffAdapter(final Context context, final int textViewResourceId,
			final List<HashMap<String, Object>> objects) {
		super(context, textViewResourceId, objects);
		// The inflater is looked up once here so that getView only inflates when no recycled row
		// is handed in.
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_staffDetails = objects;
	}
	
	
	/** Staff maps (rows of the resource table) in the select_resource_row layout. */
	@SuppressWarnings("unchecked")
	public StaffAdapter(final Context context, final List<? extends HashMap> objects) {
		this(context, R.layout.select_resource_row, (List<HashMap<String, Object>>) objects);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		//If view is null then initialize the view to be used inside list view of options.
		if (convertView == null) {
			// Inflated without a parent, so the row's root layout params from the XML are not
			// applied.
			convertView = _inflater.inflate(R.layout.select_resource_row, null);
		}
		
		//UI references for a staff row.
		TextView lStaffName = (TextView) convertView.findViewById(R.id.SelectStaff_Name);
		TextView lStaffEmail = (TextView) convertView.findViewById(R.id.SelectStaff_Email);
		ImageView lStaffImage = (ImageView) convertView.findViewById(R.id.SelectStaff_Photo);
		TextView lSelectedItem = (TextView) convertView.findViewById(R.id.SelectStaff_Index);
		// Set on every call because a recycled row still shows the previous position.
		lSelectedItem.setText(String.valueOf(position));
		
		lStaffName.setText(_staffDetails.get(position).get("resourceName").toString().trim());
		
		return convertView;
	}
}
