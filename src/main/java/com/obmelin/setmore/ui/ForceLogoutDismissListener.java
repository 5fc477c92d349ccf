package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

import com.obmelin.setmore.util.CreateNewUtility;

/**
 * The force-logout dialog's button: closes the dialog and signs in again with the stored login,
 * after the local data is cleared.
 */
class ForceLogoutDismissListener implements View.OnClickListener {

	private final BottomNavigationFragmentActivityLandscape activity;
	private final Dialog dialog;

	ForceLogoutDismissListener(BottomNavigationFragmentActivityLandscape activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		new CreateNewUtility().resetAllAndRelogin(activity, activity);
	}
}
