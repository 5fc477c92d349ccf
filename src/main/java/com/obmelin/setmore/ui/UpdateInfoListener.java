package com.obmelin.setmore.ui;

import android.view.View;

import com.obmelin.setmore.util.GlobalVariables;

import appinfo.AppInfoHolder;

/**
 * The home screen's answer from the store: a version newer than the installed one is noted and
 * marks the More tab with the update badge.
 */
class UpdateInfoListener implements AppInfoHolder.Listener {

	private final BottomNavigationFragmentActivityLandscape activity;
	private final AppInfoHolder manager;

	UpdateInfoListener(BottomNavigationFragmentActivityLandscape activity, AppInfoHolder manager) {
		this.activity = activity;
		this.manager = manager;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onAppInfo(int availableVersionCode) {
		int installed;
		try {
			installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return;
		}
		if (availableVersionCode > installed) {
			GlobalVariables.getSharedPreference(activity).edit().putInt(GlobalVariables.UPDATE_AVAILABLE_VERSION, availableVersionCode).apply();
			activity.moreBadge.setVisibility(View.VISIBLE);
		}
	}
}
