package com.obmelin.setmore.slidemenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * This is the most basic interface for a Sliding Activity.
 */
public interface SlidingActivityBase {

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	public void toggle();

	/**
	 * Close the SlidingMenu and show the content view.
	 */
	public void showContent();

	/**
	 * Open the SlidingMenu and show the menu view.
	 */
	public void showMenu();

	/**
	 * Open the SlidingMenu and show the secondary (right) menu view. Will default to the regular menu
	 * if there is only one.
	 */
	public void showSecondaryMenu();

	/**
	 * Set the slideMenuView that shows when the SlidingMenu is open.
	 *
	 * @param v the slideMenuView to attach to the SlidingMenu
	 */
	public void setBehindContentView(View v);
	
	/**
	 * Set the slideMenuView that shows when the SlidingMenu is open.
	 *
	 * @param resId the layout resource of the slideMenuView to attach to the SlidingMenu
	 */
	public void setBehindContentView(int resId);

	/**
	 * Set the slideMenuView that shows when the SlidingMenu is open.
	 *
	 * @param v The slideMenuView to attach to the SlidingMenu
	 * @param params Layout parameters for the slideMenuView
	 */
	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	/**
	 * Gets the SlidingMenu associated with this activity
	 *
	 * @return the SlidingMenu associated with this activity
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * Enables or disables swiping the ActionBar to toggle the SlidingMenu.
	 *
	 * @param b true to enable, false to disable.
	 */
	public void setSlidingActionBarEnabled(boolean b);
}
