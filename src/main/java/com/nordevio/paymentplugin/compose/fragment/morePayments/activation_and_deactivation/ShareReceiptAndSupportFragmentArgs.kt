/*
 * Converts the receipt and support screen's arguments to and from a Bundle or SavedStateHandle,
 * with type required and the two ids optional. All three conversions use the same three keys.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/** The arguments of the receipt and support web page: its type and, for a receipt, the ids. */
data class ShareReceiptAndSupportFragmentArgs(
    val type: String,
    val transactionId: String? = null,
    val companyId: String? = null,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString(TYPE, type)
        // Null ids are still written, so the bundle holds the key with a null value, and reading
        // it back gives null again.
        putString(TRANSACTION_ID, transactionId)
        putString(COMPANY_ID, companyId)
    }

    companion object {
        private const val TYPE = "type"
        private const val TRANSACTION_ID = "transactionId"
        private const val COMPANY_ID = "companyId"

        @JvmStatic
        fun fromBundle(bundle: Bundle): ShareReceiptAndSupportFragmentArgs {
            bundle.classLoader = ShareReceiptAndSupportFragmentArgs::class.java.classLoader
            // Only a missing type throws IllegalArgumentException. Absent ids come back as null,
            // for example for a support page built with just a type.
            return ShareReceiptAndSupportFragmentArgs(
                requireNotNull(bundle.getString(TYPE)) { "Argument \"$TYPE\" is missing" },
                bundle.getString(TRANSACTION_ID),
                bundle.getString(COMPANY_ID)
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(handle: SavedStateHandle): ShareReceiptAndSupportFragmentArgs =
            ShareReceiptAndSupportFragmentArgs(
                requireNotNull(handle.get<String>(TYPE)) { "Argument \"$TYPE\" is missing" },
                handle.get<String>(TRANSACTION_ID),
                handle.get<String>(COMPANY_ID)
            )
    }
}
