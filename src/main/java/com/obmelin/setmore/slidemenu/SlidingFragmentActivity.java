package com.obmelin.setmore.slidemenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * A FragmentActivity whose content sits above a SlidingMenu: the SlidingMenu is the window's view,
 * setContentView fills its content and setBehindContentView its left menu.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View v) {
		mSlidingMenu.setContent(v);
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		v.setLayoutParams(params);
		setContentView(v);
	}

	@Override
	public void setBehindContentView(View v) {
		mSlidingMenu.setMenu(v);
	}

	@Override
	public void setBehindContentView(int resId) {
		mSlidingMenu.setMenu(resId);
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		v.setLayoutParams(params);
		setBehindContentView(v);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	/** The window here has no action bar to slide with the menu: the flag has nothing to move. */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}
}
