package com.obmelin.setmore.ui;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.obmelin.setmore.util.GlobalVariables;

/**
 * The home screen's answer from the store: a version newer than the installed one is noted and
 * marks the More tab with the update badge.
 */
class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {

	private final BottomNavigationFragmentActivityLandscape activity;
	private final AppUpdateManager manager;

	UpdateInfoListener(BottomNavigationFragmentActivityLandscape activity, AppUpdateManager manager) {
		this.activity = activity;
		this.manager = manager;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onSuccess(AppUpdateInfo appUpdateInfo) {
		int availableVersionCode = appUpdateInfo.availableVersionCode();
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
