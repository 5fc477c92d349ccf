package com.nordevio.androidcommons.security

import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal

/**
 * App lock through the device's own screen lock (PIN, pattern, password or biometrics).
 */
class AppLock {

    /** True when the device has a screen lock set, which the lock prompt needs. */
    fun isDeviceSecured(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure

    /**
     * Asks for the device credential. [onSuccess] runs once it is given, [onFail] when the user
     * cancels the prompt, [onError] on any other error.
     */
    @Suppress("DEPRECATION")
    fun showLockPrompt(
        title: String,
        context: Context,
        onSuccess: () -> Unit,
        onFail: () -> Unit,
        onError: () -> Unit,
    ) {
        BiometricPrompt.Builder(context)
            .setTitle(title)
            .setDeviceCredentialAllowed(true)
            .build()
            .authenticate(CancellationSignal(), context.mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) = onSuccess()

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                    if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED ||
                        errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED
                    ) onFail() else onError()
                }
            })
    }
}
