package common;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/**
 * Whether fingerprint unlock can be offered: the device has a sensor and a finger is enrolled.
 */
public class FingerprintSupport {

	@SuppressWarnings("deprecation")
	public static boolean isAvailable(Context context) {
		FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
		try {
			return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
		} catch (SecurityException e) {
			return false;
		}
	}
}
