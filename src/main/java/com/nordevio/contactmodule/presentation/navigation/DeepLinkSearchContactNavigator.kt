/*
 * Sends each search-contact navigation request to its target screen by building a deep-link URI
 * from ContactDeepLink and navigating the held controller to it. Every navigation uses the shared
 * deep-link animation options. The search-type overload chooses its URI from the search type and
 * leaves without navigating when the type is unrecognised.
 */
package com.nordevio.contactmodule.presentation.navigation

import android.net.Uri

import androidx.navigation.NavController

import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.domain.utils.ContactDeepLink

class DeepLinkSearchContactNavigator(
    private val navController: NavController
) : SearchContactNavigator {
    override fun navNewContact(contactInput: String?) {
        val newContactUri = when (contactInput) {
            // A null input yields the same URI as an empty one.
            null -> ContactDeepLink.getNewContactUri("")
            else -> ContactDeepLink.getNewContactUri(contactInput)
        }
        navController.navigate(newContactUri, DeeplinkAnimation.navOptions)
    }

    override fun navNewContact(searchBy: String, searchQuery: String) {
        // Customer searches pass the URL-encoded query with two fixed strings. Staff searches
        // ignore the query.
        val newContactUri = when (searchBy) {
            SearchType.CUSTOMER.value -> ContactDeepLink.getNewContactUri(
                Uri.encode(searchQuery),
                "Add Guest",
                "cust_topplus_createcustomer"
            )

            SearchType.STAFF.value -> ContactDeepLink.getAddTeamMemberUri()
            else -> return
        }
        navController.navigate(newContactUri, DeeplinkAnimation.navOptions)
    }

    override fun navImportContact(searchType: String) {
        navController.navigate(
            ContactDeepLink.getImportContactUri(searchType),
            DeeplinkAnimation.navOptions
        )
    }

    override fun navContactProfile(contactId: String) {
        navController.navigate(
            ContactDeepLink.getContactProfileUri(contactId),
            DeeplinkAnimation.navOptions
        )
    }

}
