/*
 * Routes search-contact navigation through the generated actions of the search-contact screen's
 * directions, so arguments travel as typed action arguments instead of URI text. The search-type
 * overload is the exception: it still builds deep-link URIs, and it hands navigation to
 * navigateSafe with the search-contact destination id. Every call passes the shared deep-link
 * animation options.
 */
package com.nordevio.contactmodule.presentation.navigation

import android.net.Uri

import androidx.navigation.NavController

import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.container.navigateSafe
import com.nordevio.contactmodule.presentation.ui.contact_listing.SearchContactFragmentDirections

class SafeArgSearchContactNavigator(
    private val navController: NavController
) : SearchContactNavigator {
    /**
     * The action's argument is non-null: a null input goes as an empty one.
     */
    override fun navNewContact(contactInput: String?) {
        navController.navigate(
            SearchContactFragmentDirections.actionNavSearchContactToNavNewContact(
                contactInput.orEmpty()
            ), DeeplinkAnimation.navOptions
        )
    }

    override fun navNewContact(searchBy: String, searchQuery: String) {
        val newContactUri = when (searchBy) {
            // The query is URL-encoded so characters such as spaces or slashes stay intact inside
            // the URI. Staff ignores the query, and any other search type returns before
            // navigating.
            SearchType.CUSTOMER.value -> ContactDeepLink.getNewContactUri(
                Uri.encode(searchQuery),
                "Add Guest",
                "cust_topplus_createcustomer"
            )

            SearchType.STAFF.value -> ContactDeepLink.getAddTeamMemberUri()
            else -> return
        }
        // Only this method navigates through navigateSafe with the search-contact destination id.
        // The other methods call navigate on the controller directly.
        navController.navigateSafe(
            R.id.nav_search_contact
        ) {
            navigate(newContactUri, DeeplinkAnimation.navOptions)
        }
    }

    override fun navImportContact(searchType: String) {
        navController.navigate(
            SearchContactFragmentDirections.actionNavSearchContactToNavImportContact(searchType),
            DeeplinkAnimation.navOptions
        )
    }

    override fun navContactProfile(contactId: String) {
        navController.navigate(
            SearchContactFragmentDirections.actionNavSearchContactToNavContactProfile(
                contactId
            ),
            DeeplinkAnimation.navOptions
        )
    }

}
