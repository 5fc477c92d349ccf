/*
 * Names the five text resource IDs a Get Pro prompt reads from its config.
 */
package com.nordevio.androidcommons.sharedState

sealed interface GetProTitle {
    val headerTextRes: Int
    val bannerGetProButtonTextRes: Int
    val getProButtonTextRes: Int
    val descTextRes: Int
    val descTextRes2: Int
}
