package utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.fragment.app.FragmentActivity;

/**
 * The device lock check of health accounts: the screen lock (PIN, pattern, password or biometric)
 * is asked before the app's data shows. hasAccess tells whether it was passed in this run.
 */
public class AccessChecker {

    /** What the device authentication answers. */
    public interface Callback {
        void onAuthenticated();

        void onError(int errorCode, String errorMsg);

        void onCancelled();
    }

    private static volatile boolean granted;

    /** Whether the device has a secure screen lock. */
    public boolean isDeviceSecure(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isDeviceSecure();
    }

    /** Whether the system prompt can check the screen lock here (Android 10 and later). */
    public boolean canAuthenticate(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isDeviceSecure(context);
    }

    /** Whether the screen lock was passed since the app started. */
    public boolean hasAccess(Context context) {
        return granted && isDeviceSecure(context);
    }

    /** Shows the system's screen-lock prompt; the callback hears the outcome on the main thread. */
    public void authenticate(FragmentActivity activity, Callback callback) {
        if (!canAuthenticate(activity)) {
            callback.onError(BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE, "Device authentication is not available");
            return;
        }
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setDeviceCredentialAllowed(true)
                .build();
        prompt.authenticate(new CancellationSignal(), activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                granted = true;
                callback.onAuthenticated();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED || errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED)
                    callback.onCancelled();
                else
                    callback.onError(errorCode, String.valueOf(errString));
            }
        });
    }
}
