/*
 * Pairs integer start and end values, each defaulting to zero.
 */
package com.nordevio.schedulingcommons.api.jdo

data class StartEndTime(
    val end: Int? = 0,
    val start: Int? = 0
)
