package com.obmelin.setmore.ui;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Receives the result of saving the new account's credential. When the user must confirm the
 * save, the confirmation opens once; CreateAccountActivity's onActivityResult clears the flag.
 */
class CredentialSaveCallback implements ResultCallback<Status> {

	static final int RC_SAVE = 1;
	private final CreateAccountActivity activity;

	CredentialSaveCallback(CreateAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Status status) {
		if (status.isSuccess() || !status.hasResolution() || activity.awaitingResult) {
			return;
		}
		try {
			status.startResolutionForResult(activity, RC_SAVE);
			activity.awaitingResult = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
