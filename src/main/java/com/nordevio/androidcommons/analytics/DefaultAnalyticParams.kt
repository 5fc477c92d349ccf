/*
 * Holds the four string values sent as default event parameters.
 */
package com.nordevio.androidcommons.analytics

data class DefaultAnalyticParams(
    var brandID: String,
    var brandName: String,
    var accountID: String,
    var userID :String
)
