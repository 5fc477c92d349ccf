/*
 * Checks that updateRecentList keeps recent places newest first, holds each place once, and caps
 * the list at three.
 */
package com.nordevio.location.util

import com.nordevio.location.data.places_jdo.Prediction
import org.junit.Assert.assertEquals
import org.junit.Test

class LocationWidgetHelperTest {

    private fun place(id: String) = Prediction(description = id, placeId = id)

    @Test
    fun recentPlacesPutTheLatestFirstKeepEachPlaceOnceAndAtMostThree() {
        var recent = emptyList<Prediction>()
        // Adding a, b, c and d one at a time gives d, c, b, so the oldest entry "a" falls off at
        // the cap.
        listOf("a", "b", "c", "d").forEach { recent = LocationWidgetHelper.updateRecentList(recent, place(it)) }
        assertEquals(listOf("d", "c", "b"), recent.map { it.placeId })

        // Adding "b" again moves it to the front instead of adding a second copy, which turns d,
        // c, b into b, d, c.
        recent = LocationWidgetHelper.updateRecentList(recent, place("b"))
        assertEquals(listOf("b", "d", "c"), recent.map { it.placeId })
    }
}
