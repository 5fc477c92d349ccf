/*
 * Builds the deep link URIs for the signup plugin's onboarding. Each read parses a fresh Uri from
 * the scheme prefix plus a destination name.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation

import android.net.Uri
import androidx.core.net.toUri

object OnboardingDeepLinks {

    private const val DOMAIN = "signup-plugin://"

    //region onboarding signup plugin
    val onboardingParentFragment: Uri
        get() = "${DOMAIN}onboardingParentFragment".toUri()
    //endregion
}
