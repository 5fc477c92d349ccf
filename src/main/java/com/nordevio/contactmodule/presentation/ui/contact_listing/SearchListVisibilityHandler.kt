/*
 * Suspending callable that passes its Boolean unchanged to the fragment's
 * handleCustomerListVisibility.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

internal class SearchListVisibilityHandler(private val fragment: SearchContactFragment) {

    suspend operator fun invoke(isEmpty: Boolean) {
        fragment.handleCustomerListVisibility(isEmpty)
    }
}
