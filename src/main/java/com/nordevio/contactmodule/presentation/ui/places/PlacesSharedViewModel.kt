/*
 * Holds a chosen place, either as a Prediction or as a CustomerAddress, each in Compose state so
 * that composables reading it recompose when it changes.
 */
package com.nordevio.contactmodule.presentation.ui.places

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.nordevio.location.data.places_jdo.Prediction

class PlacesSharedViewModel: ViewModel() {

    public override fun onCleared() {
        super.onCleared()
    }

    val placesToShare: MutableState<Prediction?> = mutableStateOf(null)
    val customPlacesToShare: MutableState<CustomerAddress?> = mutableStateOf(null)

    /**
     * Both update methods overwrite this, so it holds the args from whichever of them ran last.
     */
    var args : GooglePlacesFragmentArgs? = null

    fun updateData(data: Prediction?, args : GooglePlacesFragmentArgs?){
        placesToShare.value = data
        this.args = args
    }

    fun customAddress(customerAddress: CustomerAddress?, args : GooglePlacesFragmentArgs?){
        customPlacesToShare.value = customerAddress
        this.args = args
    }

}
