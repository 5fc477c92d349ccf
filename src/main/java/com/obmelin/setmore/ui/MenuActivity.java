/*
 * Hosts a two-sided sliding menu: the left side holds a LeftFragment and the right side a
 * RightFragment, and the app's screens build on this activity. onCreate configures the menu and
 * attaches both fragments, keeping a reference to the left one. setNotificationCount and
 * setMenuSelector reach into that fragment's view to update the unread badge and to highlight the
 * current item, so they only work after the fragment's view exists.
 */
package com.obmelin.setmore.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.obmelin.setmore.R;
import com.obmelin.setmore.slidemenu.SlidingFragmentActivity;
import com.obmelin.setmore.slidemenu.SlidingMenu;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;

public class MenuActivity extends SlidingFragmentActivity {

	public Button mSchedule, mService, mStaff, mCustomer, mSettings,
	mFeedback, mSignOut, mNotification, mCategories;
	/**
	 * Set in onCreate and read by both update methods; if the fragment's view is not yet created,
	 * those methods throw and their catch blocks absorb it.
	 */
	public LeftFragment mLeftFragment;
	final String TAG = MenuActivity.class.getSimpleName();
	private Button mNotificationCount;

	/**
	 * Configures the shadow, offset, fade and margin-only touch mode, switches to left-and-right
	 * mode, and attaches the right menu before the left one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
		getSlidingMenu().setSecondaryMenu(R.layout.right_menu_frame);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		FragmentTransaction t = getSupportFragmentManager()
				.beginTransaction();
		Fragment mFrag = new RightFragment();
		t.replace(R.id.right_menu_frame, mFrag).commit();
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		getSlidingMenu().setBehindScrollScale(0.4f);
		// The shadow width is set only when the menu already has a width, to half of it, e.g. 720
		// px gives 360 px.
		if (getSlidingMenu().getWidth() > 0) {
			getSlidingMenu().setShadowWidth((int)(0.5f*getSlidingMenu().getWidth()));
		}
		getSlidingMenu().invalidate();
		setBehindContentView(R.layout.left_menu_frame);

		// On a fresh start a new LeftFragment is attached; on restore, the fragment manager has
		// already re-created it, so it is looked up by its container instead of being added a
		// second time.
		if (savedInstanceState == null) {
			FragmentTransaction lFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			mLeftFragment = new LeftFragment();
			lFragmentTransaction.replace(R.id.left_menu_frame, mLeftFragment).commit();
		} else {
			mLeftFragment = (LeftFragment) getSupportFragmentManager()
					.findFragmentById(R.id.left_menu_frame);
		}
	}
	/**
	 * Shows the shared unread count on the badge; e.g. 3 shows "3", while 0 or less hides it.
	 */
	public void setNotificationCount()
	{
		//Set Notification count beside notification 
		try 
		{
			mNotificationCount = (Button)mLeftFragment.getView().findViewById(R.id.menu_notify_count_btn);
			mNotificationCount.setText(String.valueOf(GlobalVariables.SM_NOTIIFICATION_APPT_COUNT));
			if(GlobalVariables.SM_NOTIIFICATION_APPT_COUNT > 0)
			{
				mNotificationCount.setVisibility(View.VISIBLE);
			}
			else
			{
				mNotificationCount.setVisibility(View.GONE);
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			// If the failure came after the badge was found, it is still hidden so no stale count
			// stays visible.
			if (mNotificationCount != null) {
				mNotificationCount.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Items: 1 schedule, 2 customers, 3 staff, 4 services, 5 settings, 6 notifications, 7
	 * categories; any other number leaves every item in its normal style.
	 */
	public void setMenuSelector(int selectedItem) {

		try {
			LogCat.infoLog(TAG, "menu selected item - "+ selectedItem);
			View mLeftMenuView = mLeftFragment.getView();

			// resources in menu  
			mSchedule = (Button) mLeftMenuView
					.findViewById(R.id.menu_yourappointment);
			mService = (Button) mLeftMenuView.findViewById(R.id.menu_yourservice);
			mStaff = (Button) mLeftMenuView.findViewById(R.id.menu_yourstaff);
			mCustomer = (Button) mLeftMenuView.findViewById(R.id.menu_yourcustomer);
			mSettings = (Button) mLeftMenuView.findViewById(R.id.menu_settings);
			mFeedback = (Button) mLeftMenuView.findViewById(R.id.menu_feedback);
			mSignOut = (Button) mLeftMenuView.findViewById(R.id.menu_signout);
			mNotification = (Button) mLeftMenuView
					.findViewById(R.id.menu_notification);
			mNotificationCount = (Button) mLeftMenuView
					.findViewById(R.id.menu_notify_count_btn);
			mCategories = (Button) mLeftMenuView
					.findViewById(R.id.menu_yourcategories);

			// Six items are first reset to the normal color and icon so that only the item chosen
			// below ends up highlighted.
			mSchedule.setTextColor(getResources().getColor(R.color.menuTextColor));
			mCustomer.setTextColor(getResources().getColor(R.color.menuTextColor));
			mStaff.setTextColor(getResources().getColor(R.color.menuTextColor));
			mService.setTextColor(getResources().getColor(R.color.menuTextColor));
			mSettings.setTextColor(getResources().getColor(R.color.menuTextColor));
			mNotification.setTextColor(getResources().getColor(R.color.menuTextColor));

			mSchedule.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mn_calendar_ic),  null, null, null);
			mCustomer.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mn_contact_ic), null, null, null);
			mStaff.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mn_staff_ic), null, null, null);
			mService.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mn_service_ic),null, null, null);
			mSettings.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mn_settings_ic), null, null, null);
			mNotification.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mn_notification_ic), null, null, null);

			// The chosen item gets its selected icon and white text, overriding the reset above.
			switch (selectedItem) {
			case 1:
				Drawable lDrawableLeft = getResources().getDrawable(
				R.drawable.mn_calendar_selec_ic);
				mSchedule.setCompoundDrawablesWithIntrinsicBounds(
						lDrawableLeft, null, null, null);
				mSchedule.setTextColor(Color.WHITE);
				break;

			case 2:
				lDrawableLeft = getResources().getDrawable(
				R.drawable.mn_contact_selec_ic);
				mCustomer.setCompoundDrawablesWithIntrinsicBounds(
						lDrawableLeft, null, null, null);
				mCustomer.setTextColor(Color.WHITE);
				break;

			case 3:
				lDrawableLeft = getResources().getDrawable(
				R.drawable.mn_staff_selec_ic);
				mStaff.setCompoundDrawablesWithIntrinsicBounds(lDrawableLeft,
						null, null, null);
				mStaff.setTextColor(Color.WHITE);
				break;

			case 4:
				lDrawableLeft = getResources().getDrawable(
				R.drawable.mn_service_selec_ic);
				mService.setCompoundDrawablesWithIntrinsicBounds(lDrawableLeft,
						null, null, null);
				mService.setTextColor(Color.WHITE);
				break;

			case 5:
				lDrawableLeft = getResources().getDrawable(
				R.drawable.mn_settings_selec_ic);
				mSettings.setCompoundDrawablesWithIntrinsicBounds(lDrawableLeft,
						null, null, null);
				mSettings.setTextColor(Color.WHITE);
				break;

			case 6:
				lDrawableLeft = getResources().getDrawable(
				R.drawable.mn_notification_selec_ic);
				mNotification.setCompoundDrawablesWithIntrinsicBounds(
						lDrawableLeft, null, null, null);
				mNotification.setTextColor(Color.WHITE);
				break;

			// Categories is not part of the reset above, so it keeps whatever style it already has
			// unless it is the chosen item.
			case 7:
				lDrawableLeft = getResources().getDrawable(
				R.drawable.mn_tag_selec_ic);
				mCategories.setCompoundDrawablesWithIntrinsicBounds(
						lDrawableLeft, null, null, null);
				mCategories.setTextColor(Color.WHITE);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
