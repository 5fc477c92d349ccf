/*
 * Sealed search events (toggle the search bar, change the query, clear it), so a when over them
 * can be exhaustive.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.usecase

sealed class CustomerListingEvents {

    data class OnSearchBarStateToggle(
        val toggleState: Boolean
    ) : CustomerListingEvents()

    data class OnSearchQueryChange(val query: String) : CustomerListingEvents()

    object OnQueryTextClear : CustomerListingEvents()
}
