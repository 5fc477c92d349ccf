/*
 * Pairs an event id with an iCalUId, both non-null strings.
 */
package com.nordevio.androidcommons.socket.jdo

data class MetaData(
    val eventId: String,
    val iCalUId: String
)
