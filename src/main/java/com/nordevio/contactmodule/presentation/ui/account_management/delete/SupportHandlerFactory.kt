package com.nordevio.contactmodule.presentation.ui.account_management.delete

import androidx.fragment.app.Fragment

import com.nordevio.contactmodule.domain.utils.ContactAppPreferences

/**
 * Chooses the handler by the stored brand from ContactAppPreferences; a brand that needs its own
 * handling gets its own branch.
 */
internal fun Fragment.createSupportRequestHandler(): EmailSupportRequestHandler {
    // Note: If the support handling needs to customized then add a new condition for that brand
    return when (ContactAppPreferences.brand) {
        "110003eb-76c1-4b81-a96a-4cdf91bf70fb" -> EmailSupportRequestHandler(this)

        else -> TODO("Add support request handler dedicated for the brand")
    }
}
