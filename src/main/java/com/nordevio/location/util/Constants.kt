/*
 * Holds the Places base URL and a debounce period as shared constants.
 */
package com.nordevio.location.util

internal object Constants {

  const val PLACES_URL = "https://maps.googleapis.com/maps/api/"

  const val DEBOUNCE_TIME_PERIOD = 400L
}
