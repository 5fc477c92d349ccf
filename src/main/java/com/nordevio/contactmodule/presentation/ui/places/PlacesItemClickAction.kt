/*
 * Wraps a callback, a list and an index as a no-argument click handler that passes the prediction
 * at that index to the callback.
 */
package com.nordevio.contactmodule.presentation.ui.places

import com.nordevio.location.data.places_jdo.Prediction

internal class PlacesItemClickAction(
    private val onclick: (Prediction) -> Unit,
    private val placesList: List<Prediction>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onclick.invoke(placesList[index])
    }
}
