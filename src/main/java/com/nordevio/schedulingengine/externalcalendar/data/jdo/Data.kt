/*
 * Holds a single auth_url string, which is non-nullable and has no default value.
 */
package com.nordevio.schedulingengine.externalcalendar.data.jdo

data class Data(
   val auth_url: String
)
