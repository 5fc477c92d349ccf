/*
 * Drives Square location selection: it loads the available locations, records the one the user
 * picks, then submits it and stores the outcome. Read-only Compose State fields are exposed, while
 * this class writes their private mutable copies. Calls are expected in this order:
 * fetchLocationList, then updateLocationId, then updateLocation, which sends the stored id. On
 * success, the name, id and an activated flag go to PaymentPreference and the datastore; on
 * failure, Square is marked inactive in both.
 */
package com.nordevio.paymentplugin.activation

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.paymentplugin.compose.jdo.SquareLocationModel
import com.nordevio.paymentplugin.repository.PaymentChargeRepository
import com.nordevio.paymentplugin.utils.PaymentPreference

import java.util.ArrayList

import kotlinx.coroutines.launch

class LocationViewModel(
    val paymentChargeRepository: PaymentChargeRepository?,
    val commonsDatastore: CommonsDatastore?
) : ViewModel() {

    private val _locationList = mutableStateOf(ArrayList<SquareLocationModel>())
    val locationList: State<ArrayList<SquareLocationModel>> = _locationList

    private val _locationId = mutableStateOf("")
    val locationId: State<String> = _locationId

    private val _locationName = mutableStateOf("")
    val locationName: State<String> = _locationName

    private val _isSuccessFull = mutableStateOf(false)
    val isSuccessFull: State<Boolean> = _isSuccessFull

    /**
     * Starts true so the screen shows progress until the first list load finishes.
     */
    private val _isProgressBar = mutableStateOf(true)
    val isProgressBar: State<Boolean> = _isProgressBar

    fun updateLocationId(locationId: String, locationName: String) {
        _locationId.value = locationId
        _locationName.value = locationName
    }

    fun fetchLocationList() {
        viewModelScope.launch {
            // With a null repository nothing is loaded, and the progress flag keeps its current
            // value.
            paymentChargeRepository?.let { repository ->
                _locationList.value = repository.getSquareLocation()
                _isProgressBar.value = false
            }
        }
    }

    fun updateLocation() {
        viewModelScope.launch {
            _isProgressBar.value = true
            // With a null repository the success flag keeps its previous value, so a first call
            // takes the failure branch below.
            paymentChargeRepository?.let { repository ->
                _isSuccessFull.value = repository.updateSquareLocation(_locationId.value)
            }
            if (!_isSuccessFull.value) {
                _isProgressBar.value = false
                PaymentPreference.isSquareActivated = false
                commonsDatastore?.updateSquare(false)
            } else {
                _isProgressBar.value = false
                PaymentPreference.selectedLocation = _locationName.value
                PaymentPreference.selectedLocationID = _locationId.value
                PaymentPreference.isSquareActivated = true
                commonsDatastore?.updateSquare(true)
                _isProgressBar.value = false
            }
        }
    }

}
