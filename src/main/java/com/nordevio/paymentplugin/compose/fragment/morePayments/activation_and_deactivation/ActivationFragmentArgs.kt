/*
 * Moves the activation screen's one required argument between a Bundle or SavedStateHandle and a
 * typed object. All three conversions use the key "paymentType".
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/** The arguments of the gateway activation screen: the gateway's payment type. */
data class ActivationFragmentArgs(val paymentType: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString(PAYMENT_TYPE, paymentType) }

    companion object {
        private const val PAYMENT_TYPE = "paymentType"

        @JvmStatic
        fun fromBundle(bundle: Bundle): ActivationFragmentArgs {
            bundle.classLoader = ActivationFragmentArgs::class.java.classLoader
            // A missing or null paymentType throws IllegalArgumentException naming the argument,
            // so no args object is built without a type.
            return ActivationFragmentArgs(
                requireNotNull(bundle.getString(PAYMENT_TYPE)) { "Argument \"$PAYMENT_TYPE\" is missing" }
            )
        }

        /**
         * The saved state follows the same rule.
         */
        @JvmStatic
        fun fromSavedStateHandle(handle: SavedStateHandle): ActivationFragmentArgs =
            ActivationFragmentArgs(
                requireNotNull(handle.get<String>(PAYMENT_TYPE)) { "Argument \"$PAYMENT_TYPE\" is missing" }
            )
    }
}
