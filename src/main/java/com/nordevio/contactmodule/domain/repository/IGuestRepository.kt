/*
 * Declares guest calls: network fetches paged by `cursor` or filtered by `since`, each defaulting
 * to an empty string with a nullable response, plus a call that stores guests as contacts.
 */
package com.nordevio.contactmodule.domain.repository

import com.nordevio.contactmodule.domain.model.contact.Guest
import com.nordevio.contactmodule.domain.model.contact.GuestContactResponse

interface IGuestRepository {
    suspend fun addContactsFromGuest(guests: List<Guest>)
    suspend fun fetchBots(): GuestContactResponse?
    suspend fun fetchGuestFromNetwork(cursor: String? = ""): GuestContactResponse?

    suspend fun fetchGuestFromNetworkByTimeStamp(since: String? = ""): GuestContactResponse?
}
