/*
 * Fetches guest users by cursor or by a since value, and an account's bots. All three decode into
 * GuestContactResponse.
 */
package com.nordevio.contactmodule.data.api.service

import com.nordevio.contactmodule.domain.model.contact.GuestContactResponse
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface GuestService {

    @GET("api/v1/guest/user")
    suspend fun fetchGuestContacts(
        @Query("cursor") cursor: String,
    ): GuestContactResponse

    @GET("api/v1/guest/user")
    suspend fun fetchGuestContactsByTimeStamp(
        @Query("since") since: String,
    ): GuestContactResponse

    /**
     * The default reads ContactAppPreferences.accountId on each call. When it is null, the path
     * becomes "api/v1/account//bot".
     */
    @GET("api/v1/account/{accountId}/bot")
    suspend fun fetchBots(
        @Path("accountId") accountId: String = ContactAppPreferences.accountId ?: ""
    ): GuestContactResponse

}
