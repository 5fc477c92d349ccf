/*
 * Builds the v1 and v2 API base URLs by appending a version path to a private root.
 */
package com.nordevio.androidcommons.domain

object UrlConstant {

    private val awBaseUrl: String
        get() = "https://api.service.example/"

    val awBaseUrlV2: String
        get() = awBaseUrl + "api/v2/"

    val awBaseUrlV1: String
        get() = awBaseUrl + "api/v1/"
}
