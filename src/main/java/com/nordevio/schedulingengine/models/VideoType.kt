/*
 * Describes one video entry; id, link and type default to empty strings, and referrerType defaults
 * to null.
 */
package com.nordevio.schedulingengine.models

data class VideoType(
    val id: String = "",
    val link: String = "",
    val referrerType: String? = null,
    val type: String = ""
)
