package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The language-changed dialog's button: closes the dialog and rebuilds the home screen in the
 * new language.
 */
class LanguageDialogListener implements View.OnClickListener {

	private final BottomNavigationFragmentActivityLandscape activity;
	private final Dialog dialog;

	LanguageDialogListener(BottomNavigationFragmentActivityLandscape activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.recreate();
	}
}
