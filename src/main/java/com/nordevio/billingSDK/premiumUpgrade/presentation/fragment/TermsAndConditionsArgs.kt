/*
 * Carries one required string argument, stored under the key "type", to and from a Bundle.
 * toBundle and fromBundle use the same key, so a bundle written by one can be read back by the
 * other. fromBundle fails fast: a missing key throws IllegalArgumentException, and a null value
 * under the key also throws.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The terms screen's argument: the kind of terms its deep link names.
 */
data class TermsAndConditionsArgs(val type: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString("type", type) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TermsAndConditionsArgs {
            // Set before any read, so the bundle unparcels with this class's own loader.
            bundle.setClassLoader(TermsAndConditionsArgs::class.java.classLoader)
            require(bundle.containsKey("type")) { "Required argument \"type\" is missing and does not have an android:defaultValue" }
            return TermsAndConditionsArgs(requireNotNull(bundle.getString("type")) { "Argument \"type\" is marked as non-null but was passed a null value." })
        }
    }
}
