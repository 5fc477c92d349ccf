/*
 * Shows a dialog that listens for a fingerprint only while it is resumed. Each resume starts a new
 * authentication with its own cancellation signal, and the next pause cancels it. On success, the
 * code passes "auth" to a PassCode host and closes the dialog.
 */
package fingerprint;

import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obmelin.setmore.ui.PassCode;

/**
 * Asks for a fingerprint over the passcode pad. A recognised finger unlocks as the right passcode
 * does (PassCode.onDigitPressed("auth")); cancel leaves the pad.
 */
public class FingerprintDialog extends DialogFragment {

	/**
	 * The signal for the authentication started by the latest resume. It stays null if no
	 * fingerprint service was ever found.
	 */
	private CancellationSignal cancellation;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(requireContext())
				.setTitle("Fingerprint")
				.setMessage("Touch the fingerprint sensor")
				.setNegativeButton("Use passcode", null)
				.create();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onResume() {
		super.onResume();
		FingerprintManager manager = (FingerprintManager) requireContext().getSystemService(Context.FINGERPRINT_SERVICE);
		// Without the fingerprint service nothing listens, and the dialog stays open until its
		// passcode button closes it.
		if (manager == null) return;
		cancellation = new CancellationSignal();
		try {
			manager.authenticate(null, cancellation, 0, new FingerprintManager.AuthenticationCallback() {
				@Override
				public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
					if (getActivity() instanceof PassCode) {
						((PassCode) getActivity()).onDigitPressed("auth");
					}
					// The dialog closes even when the host is not a PassCode.
					dismissAllowingStateLoss();
				}
			}, null);
		} catch (SecurityException e) {
			// If authenticate throws a SecurityException, the dialog closes so the pad is used
			// instead.
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (cancellation != null) cancellation.cancel();
	}
}
