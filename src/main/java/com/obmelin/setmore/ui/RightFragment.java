/*
 * Builds the right-hand menu of create buttons, each opening a creation screen through
 * ViewUtilities.openCreateNewActivity with its own tag string and target activity class. The
 * stored login access level decides which buttons show: staff and receptionist logins keep only
 * the appointment and slot blocker buttons. All six buttons then get a font loaded from the app's
 * assets.
 */
package com.obmelin.setmore.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ViewUtilities;

public class RightFragment extends Fragment {
	
	Button mCreateAppointment,mCreateCustomer,mCreateStaff,mCreateService,mCreateCategory,mCreateSlotBlocker;
	View mRightMenuView;
	final String TAG=RightFragment.class.getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		mRightMenuView = inflater.inflate(R.layout.right_menu, container,false);
		
		mCreateAppointment = (Button) mRightMenuView.findViewById(R.id.create_newappointment);
		mCreateStaff = (Button) mRightMenuView.findViewById(R.id.create_newstaff);
		mCreateCustomer = (Button) mRightMenuView.findViewById(R.id.create_newcustomer);
		mCreateService = (Button) mRightMenuView.findViewById(R.id.create_newservice);
		mCreateCategory = (Button) mRightMenuView.findViewById(R.id.create_newcategory);
		mCreateSlotBlocker = (Button) mRightMenuView.findViewById(R.id.create_slotblocker);
		
		// Both role checks read SM_LOGIN_ACCESS with an empty default, so a missing value matches
		// neither role and every button stays visible.
		boolean lIsStaffLogin = GlobalVariables.getSharedPreference(getActivity())
				.getString(GlobalVariables.SM_LOGIN_ACCESS, "")
				.equals(GlobalVariables.STAFF_ACCESS);
		boolean lReceptionistLogin = GlobalVariables.getSharedPreference(getActivity())
				.getString(GlobalVariables.SM_LOGIN_ACCESS, "")
				.equals(GlobalVariables.RECEPTIONIST_ACCESS);
		
		// Hidden buttons still receive listeners below; being GONE they simply cannot be tapped.
		if(lIsStaffLogin || lReceptionistLogin){
			
			mCreateStaff.setVisibility(View.GONE);
			mCreateCustomer.setVisibility(View.GONE);
			mCreateService.setVisibility(View.GONE);
			mCreateCategory.setVisibility(View.GONE);
		}
		// Must run after the findViewById calls above, since it sets the font on all six button
		// fields.
		setFontTypeFace();
		mCreateAppointment.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
					// The tag string is handed to ViewUtilities along with the activity class to
					// open; every button passes a different tag.
					new ViewUtilities().openCreateNewActivity("createappointment", CreateAppointmentActivity.class, getActivity());

			}
		});
		
		mCreateService.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
					new ViewUtilities().openCreateNewActivity("createservice", CreateServiceActivity.class, getActivity());
			}
		});
		
		mCreateCategory.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

					new ViewUtilities().openCreateNewActivity("createcategory", CreateServiceCategory.class, getActivity());
			}
		});
		mCreateCustomer.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				new ViewUtilities().openCreateNewActivity("createcustomer", AddNewCustomer.class, getActivity());
			}
		});
		mCreateStaff.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

					new ViewUtilities().openCreateNewActivity("createstaff", AddNewStaff.class, getActivity());
			}
		});
		mCreateSlotBlocker.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				new ViewUtilities().openCreateNewActivity("createslotblocker", SlotBlocker.class, getActivity());
			}
		});
		return mRightMenuView;
	}

	/**
	 * Method used to set font type
	 */
	private void setFontTypeFace() {
		Typeface custom_font;
		try {
			// The font is loaded from assets each time the view is created; if loading fails the
			// exception is logged and every button keeps its layout font.
			custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/MuseoSans_300.otf");
			mCreateAppointment.setTypeface(custom_font);
			mCreateCustomer.setTypeface(custom_font);
			mCreateStaff.setTypeface(custom_font);
			mCreateService.setTypeface(custom_font);
			mCreateCategory.setTypeface(custom_font);
			mCreateSlotBlocker.setTypeface(custom_font);

		} catch (Exception e) {
			LogCat.errorLog(TAG, "Exception while setting the font in right menu -", e);
		}

	}
	

}
