package com.nordevio.web_socket.api

import com.nordevio.web_socket.api.jdo.BCSubscriptionResponse
import com.nordevio.web_socket.api.jdo.SubscriptionRequest
import com.nordevio.web_socket.api.jdo.SubscriptionResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit resolves each relative path against the base URL of the instance that creates this
 * interface, so the scheduling call posts to that base plus the socket id. The BC calls return
 * nullable responses, so callers must handle a null body as well as an ok that is null.
 */
interface SubscriptionApi {
    /**
     * Subscribe to Scheduling Socket.
     *
     * @param socketId socket id to which subscription is needed
     * @param payload the body for the subscription.
     */
    @POST("{socketId}")
    suspend fun subscribeToSchedulingSocket(
        @Path("socketId") socketId: String,
        @Body payload: SubscriptionRequest
    ): SubscriptionResponse

    /**
     * Subscribe to Integration Socket.
     *
     * @param requestBody the body for the subscription.
     * @return subscription response.
     */
    @POST("full/integrations/rtm/create/subscription")
    suspend fun subscribeToIntegrationSocket(
        @Body requestBody: SubscriptionRequest
    ): SubscriptionResponse

    /**
     * Subscribe to BC Primary Socket.
     *
     * @param socketId socket id.
     * @return subscription response.
     */
    @POST("subscribe/{socketId}")
    suspend fun subscribeToBCPrimaryAccountSocket(@Path("socketId") socketId: String): BCSubscriptionResponse?

    /**
     * Subscribe to BC Secondary Socket.
     *
     * @param socketId socket id.
     * @param accountId id of the account
     * @return subscription response.
     */
    @POST("account/{accountId}/subscribe/{socketId}")
    suspend fun subscribeToBCSecondaryAccountSocket(
        @Path("accountId") accountId: String,
        @Path("socketId") socketId: String
    ): BCSubscriptionResponse?
}
