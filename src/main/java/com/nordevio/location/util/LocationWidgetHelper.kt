package com.nordevio.location.util

import com.nordevio.location.data.places_jdo.Prediction

internal object LocationWidgetHelper {

    /**
     * Updates the list of recent locations.
     *
     * Adds selected location to the list of recent locations.
     * Removes any existing entry with the same place ID.
     * Ensures the list does not exceed a maximum of 3 entries.
     * It ensures the most recent selections are always at the top of the list.
     */
    fun updateRecentList(
        list: List<Prediction>,
        newItem: Prediction,
    ): List<Prediction> {
        // Works on a copy, so the caller's list is never changed.
        val recentList = ArrayList(list)
        //Remove Same Like in case present Already

        recentList.removeAll { it.placeId == newItem.placeId }
        //Add Recent Location at First
        recentList.add(0, newItem)
        //Only add 3 items in list
        if (recentList.size > 3) {
            // Drops only the fourth entry. For example, [A,B,C] plus D gives [D,A,B], and choosing
            // B again gives [B,A,C].
            recentList.removeAt(3)
        }
        return recentList
    }
}
