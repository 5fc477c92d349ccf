/*
 * Backs a place-search screen: each text change is stored in Compose state and restarts a
 * debounced coroutine that asks the places repository for predictions, keeping the latest response
 * in searchList. A chosen prediction is resolved through a second repository call into a
 * CustomerAddress that is handed to a callback. The repository comes from a service locator and
 * may be null, in which case searches and detail lookups emit nothing. searchJob and
 * lastSearchedQuery persist between calls so superseded or repeated queries are skipped.
 */
package com.nordevio.contactmodule.presentation.ui.places

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.location.data.places_jdo.PlacesResponse
import com.nordevio.location.data.places_jdo.Prediction
import com.nordevio.contactmodule.domain.repository.IPlacesRepository
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.errorLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

class PlacesViewModel : ViewModel() {

    private val TAG = PlacesViewModel::class.java.simpleName

    private val repo: IPlacesRepository? = ContactServiceLocator.getPlacesRepository()

    private val _searchQuery = mutableStateOf("")
    val searchQuery: State<String> get() = _searchQuery

    private val _searchList = mutableStateOf<PlacesResponse?>(null)
    var searchList: State<PlacesResponse?> = _searchList

    private var searchJob: Job? = null

    var lastSearchedQuery: String = ""

    val isFirstTime = mutableStateOf(true)

    private fun searchPlaces(input: String) {
        // Cancelling the previous job means only the last keystroke outlives the delay, so typing
        // "abc" then "abcd" within 400 ms queries only "abcd".
        searchJob?.cancel()

        searchJob = viewModelScope.launch {
            // Input under three characters never reaches the repository, and the previous results
            // stay in searchList.
            if (input.length < 3) return@launch

            // Debounce typing before querying
            delay(400)

            // This check runs after the delay, so a query equal to the last successful one is not
            // fetched again.
            if (input == lastSearchedQuery) return@launch

            repo?.searchPlaces(input)
                ?.flowOn(Dispatchers.IO)
                ?.catch { e ->
                    SentryHelper.captureExceptionAsPerModule(Exception(e), "ContactModule")
                    errorLog(TAG, "searchPlaces: ${e.message}")
                }?.collectLatest {
                    // A null emission leaves the list and lastSearchedQuery unchanged, but
                    // isFirstTime is still cleared.
                    it?.let {
                        _searchList.value = it
                        lastSearchedQuery = input
                    }
                    isFirstTime.value = false
                }
        }
    }

    fun onQueryChanged(query: String) {
        _searchQuery.value = query
        searchPlaces(query)
    }

    /**
     * Clears the predictions inside the current response rather than replacing the state value. It
     * also resets lastSearchedQuery so the same text can be searched again.
     */
    fun onClearQuery(query: String) {
        _searchQuery.value = query
        _searchList.value?.predictions?.clear()
        lastSearchedQuery = ""
        setSelectedAddress(query)
    }

    /**
     * The callback runs once per non-null emission. It never runs if the repository is null or the
     * flow fails.
     */
    fun getPlacesDetails(prediction: Prediction, function: (CustomerAddress) -> Unit) =
        viewModelScope.launch {
            val customerAddress = CustomerAddress()
            repo?.getPlacesDetails(prediction)
                ?.flowOn(Dispatchers.IO)
                ?.catch { e ->
                    SentryHelper.captureExceptionAsPerModule(Exception(e), "ContactModule")
                    errorLog(TAG, "placesDetails: ${e.message}")
                }
                ?.collectLatest { it ->
                    it?.let {
                        // Fields with no matching component keep whatever value CustomerAddress
                        // starts with.
                        customerAddress.formattedAddress = it.result.formattedAddress.orEmpty()
                        for (item in it.result.addressComponents) {
                            // Components are scanned in order, so when several match, the last
                            // one's longName becomes the city.
                            if (item.types.contains("locality") || item.types.contains("postal_town") || item.types.contains(
                                    "sublocality_level_1"
                                ) || item.types.contains("colloquial_area")
                            ) {
                                customerAddress.city = item.longName
                            }
                            if (item.types.contains("administrative_area_level_1")) {
                                customerAddress.state = item.longName
                            }
                            if (item.types.contains("country")) {
                                customerAddress.country = item.longName
                            }
                            if (item.types.contains("postal_code")) {
                                customerAddress.zip = item.longName
                            }
                        }
                        // The same CustomerAddress instance is filled and passed on for every
                        // emission.
                        function(customerAddress)
                    }
                }
        }

    private fun setSelectedAddress(selectedAddress: String) {
        searchPlaces(selectedAddress)
    }
}
