package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The OK of the payment-processing (slot reserved) notice: closes it.
 */
class SlotReservedDismissListener implements View.OnClickListener {

	private final Dialog dialog;

	SlotReservedDismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
