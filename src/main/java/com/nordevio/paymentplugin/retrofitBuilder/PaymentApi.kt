package com.nordevio.paymentplugin.retrofitBuilder

import com.nordevio.paymentplugin.api.jdo.ActiveGateWayJDO
import com.nordevio.paymentplugin.api.jdo.SquareCustomerInfo
import com.nordevio.paymentplugin.api.jdo.TransactionHistoryByTime
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response.StripeInfoResponse
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.jdo.response.TransactionHistoryByProductKey

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentApi {

    //Transaction History API - Get list of transaction
    @GET("/api/common/transactionHistory/{brandId}/{accountId}")
    suspend fun getTransactionHistoryByTime(
        @Path("brandId") brandId: String,
        @Path("accountId") accountId: String,
        @Query("startDate") startDate: String,
        @Query("limit") limit: String,
        @Query("cursorString") cursorString: String,
        @Query("order") order: String
    ): Response<TransactionHistoryByTime>

    //Transaction By Product Key API - Get list of transaction using the product key
    @GET("/api/common/transactionByProductKey/{cashBrandID}/{accountID}")
    suspend fun getTransactionHistoryByProductKey(
        @Path("cashBrandID") cashBrandID: String,
        @Path("accountID") accountID: String,
        @Query("productKey") productKey: String
    ): Response<TransactionHistoryByProductKey>


    //Get Customer Info API - Get Square customer info
    @GET("/api/square/customerInfo/{brandId}/{accountId}")
    suspend fun getCustomerInfo(
        @Path("brandId") brandId: String, @Path("accountId") accountId: String
    ): Response<SquareCustomerInfo>

    //Get Stripe Customer Info API - Get Stripe customer info
    @GET("/api/stripeV2/getStripeJdo/{brandId}/{accountId}")
    suspend fun getStripeCustomerInfo(
        @Path("brandId") brandId: String,
        @Path("accountId") accountId: String,
        @Query("uniqueId") uniqueId: String
    ): Response<StripeInfoResponse>

    //Cash De-Activation API - Remove Cash Settings
    @GET("/api/cash/deactivate/{brandId}/{accountId}")
    suspend fun cashDeactivation(
        @Path("brandId") brandId: String, @Path("accountId") accountId: String
    ): Response<HashMap<String, Any>>

    //Square De-Activation API
    @POST("/api/square/deactivate/{brandId}/{accountId}")
    suspend fun squareDeactivation(
        @Path("brandId") brandId: String, @Path("accountId") accountId: String
    ): Response<HashMap<String, Any>>

    //Stripe De-Activation API
    @POST("/api/stripeV2/deactivate/{brandId}/{accountId}")
    suspend fun stripeDeactivation(
        @Path("brandId") brandId: String, @Path("accountId") accountId: String
    ): Response<HashMap<String, Any>>


    //Update location API - Update location
    @POST("/api/square/updateLocations/{brandId}/{accountId}")
    suspend fun updateLocations(
        @Path("brandId") brandId: String,
        @Path("accountId") accountId: String,
        @Query("locationId") locationId: String
    ): Response<HashMap<String, Any>>

    //Get locations details API - Get locations details
    @GET("/api/square/listLocations/{brandId}/{accountId}")
    suspend fun getLocations(
        @Path("brandId") brandId: String, @Path("accountId") accountId: String
    ): Response<HashMap<String, Any>>

    //Activate Cash Settings API - Active Cash Settings
    @GET("/api/cash/authenticateMobile/{brandId}/{accountId}")
    suspend fun cashActivation(
        @Path("brandId") brandId: String, @Path("accountId") accountId: String
    ): Response<HashMap<String, Any>>

    //Get Active Gateway API - Get the active payment gateway of the account
    @GET("/api/common/getActiveGateway/{accountID}")
    suspend fun getActiveGateway(
        @Path("accountID") accountId: String
    ): Response<ActiveGateWayJDO>



}
