/*
 * Bundles a url string with two integer positions, start and end.
 */
package com.nordevio.eventplugin.common_composables

internal data class LinkInfo(
    val url: String,
    val start: Int,
    val end: Int
)
