/*
 * Settings where showHealthEasyShare defaults to false and userEmail and userName default to
 * empty.
 */
package com.nordevio.schedulingcommons.jdo

data class SCConfiguration(
    val showHealthEasyShare: Boolean =false,
    val userEmail: String = "",
    val userName: String = ""
)
