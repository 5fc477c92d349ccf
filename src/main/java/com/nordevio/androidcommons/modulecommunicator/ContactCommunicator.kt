/*
 * Declares navigation into contact screens; both methods use string identifiers and the caller's
 * NavController.
 */
package com.nordevio.androidcommons.modulecommunicator

import androidx.navigation.NavController

interface ContactCommunicator {

    fun openContactProfile(contactId: String, originFrom: String, navController: NavController)

    fun openSearchContact(searchType: String, navController: NavController)
}
