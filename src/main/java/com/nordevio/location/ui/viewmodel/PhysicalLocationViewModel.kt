/*
 * Drives a place-search screen: each query change is stored in Compose state and starts a delayed
 * repository search, and a non-null result replaces the observed prediction list. Choosing a
 * prediction fetches its details, maps the address components and coordinates into an Address,
 * sets the completion flag and passes the address to a caller-supplied callback. The repository
 * comes from a service locator and may be null, in which case searches, detail lookups and saves
 * do nothing. Recent predictions can be saved to and read back from a store through the same
 * repository.
 */
package com.nordevio.location.ui.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.location.data.datastore.SearchedLocationStore
import com.nordevio.location.data.places_jdo.PlacesResponse
import com.nordevio.location.data.places_jdo.Prediction
import com.nordevio.location.data.repo.IPlacesRepository
import com.nordevio.location.util.Extensions
import com.nordevio.location.util.LocationServiceLocator
import com.nordevio.schedulingengine.models.Address as LocationAddress
import com.nordevio.schedulingengine.models.Coordinates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

class PhysicalLocationViewModel : ViewModel() {

    /**
     * Holds the running search so that each new query cancels the previous one; together with the
     * 400 ms delay this acts as a debounce for typing.
     */
    private var searchJob: Job? = null

    private val repo: IPlacesRepository? = LocationServiceLocator.placesRepository
    private val _searchQuery = mutableStateOf("")
    val searchQuery: State<String> = _searchQuery
    private val _searchList = mutableStateOf<PlacesResponse?>(null)
    var searchList: State<PlacesResponse?> = _searchList
    private val _isTaskCompleted = mutableStateOf(false)
    val isTaskCompleted: State<Boolean> = _isTaskCompleted
    /**
     * Query whose results are currently shown; a new search with the same text is skipped.
     */
    var lastSearchedQuery = ""
    /**
     * Stays true until the first search response is collected, and a null response also sets it to
     * false.
     */
    val isFirstTime: MutableState<Boolean> = mutableStateOf(true)

    private fun searchPlaces(input: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // Queries under three characters start no request and leave the current list as it is.
            // For example, "ab" returns at once.
            if (input.length < 3) return@launch

            // A newer keystroke cancels this job during the wait, so only input left unchanged for
            // 400 ms reaches the repository.
            delay(400)

            // Skips a repeat of the last query that produced results. lastSearchedQuery is only
            // set on a non-null response and is reset when the list is cleared, so a failed or
            // empty search can be retried.
            if (input == lastSearchedQuery) return@launch

            val repo = repo

            // An error in the flow is reported to Sentry and logged, and the flow then ends
            // without emitting, so the list and lastSearchedQuery keep their previous values.
            repo?.searchPlaces(input)?.flowOn(Dispatchers.IO)?.catch {
                SentryHelper.captureException(Exception(it))
                Extensions().errorLog(
                    "places", "searchPlaces: ${it.message}"
                )
            }?.collectLatest { response ->
                response?.let {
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

    fun onClearQuery(query: String) {
        _searchQuery.value = query
        // Empties the predictions on the existing response object and resets lastSearchedQuery so
        // the same text can be searched again.
        _searchList.value?.predictions?.clear()
        lastSearchedQuery = ""
        // Starts a search with the given text, under the same length and delay rules as typing.
        setSelectedAddress(query)

    }

    //get details from place id
    fun getPlacesDetails(
        prediction: Prediction,
        function: (LocationAddress) -> Unit,
    ): Job {

        return viewModelScope.launch {
            val address = LocationAddress()

            var fieldFlag = false

            // Predictions typed as address parts (street, route, locality, region, country, postal
            // code) request details without the name field. Other predictions also request the
            // name.
            if(prediction.types.contains("street_address") ||
                prediction.types.contains("street_address") || prediction.types.contains("street_number") ||
                    prediction.types.contains("route") || prediction.types.contains("locality")
                || prediction.types.contains("post_town") ||
                prediction.types.contains("administrative_area_level_1") ||
                prediction.types.contains("country") || prediction.types.contains("postal_code")
                ){
                fieldFlag = true
            }

            val fields = if (fieldFlag) {
                "address_components,geometry"
            } else {
                "address_components,geometry,name"
            }

            repo?.getPlacesDetails(prediction, fields)
                ?.flowOn(Dispatchers.IO)?.catch {
                SentryHelper.captureException(Exception(it))
                Extensions().errorLog(
                    "places", "placesDetails: ${it.message}"
                )
            }?.collectLatest {
                it?.let {
                    val latlng = Coordinates()
                    latlng.latitude = it.result.geometry.location.lat

                    latlng.longitude = it.result.geometry.location.lng
                    address.coordinates = latlng

                    //addressLine1 -> A short description of the result (name & street number + street name)
                    var streetNumber = ""
                    var route = ""
                    // Street text is built when the route component is reached, so it includes the
                    // street number only if that component came earlier. With [street_number "12",
                    // route "High St"], the result is "12 High St".
                    for (component in it.result.addressComponents) {
                        if (!it.result.name.isNullOrEmpty()) {
                            address.addressLine1 = it.result.name
                            if (component.types.contains("street_number")) {
                                streetNumber = component.longName
                            }
                            if (component.types.contains("route")) {
                                route = component.longName
                                address.addressLine2 = "$streetNumber $route"
                            }
                        } else {
                            if (component.types.contains("street_number")) {
                                streetNumber = component.longName
                            }
                            if (component.types.contains("route")) {
                                route = component.longName
                                address.addressLine1 = "$streetNumber $route"
                            }
                        }
                        // Several component types map to city, and a later matching component
                        // overwrites an earlier one.
                        if (component.types.contains("locality") ||
                            component.types.contains("postal_town") || component.types.contains("sublocality_level_1")
                            || component.types.contains("colloquial_area")
                        ) {
                            address.city = component.longName
                        }
                        if (component.types.contains("administrative_area_level_1")) {
                            address.state = component.longName
                        }
                        if (component.types.contains("country")) {
                            address.country = component.longName
                        }
                        if (component.types.contains("postal_code")) {
                            address.zip = component.longName
                        }
                    }

                    // The state flag is written on the main dispatcher. The callback below runs
                    // after that switch.
                    withContext(Dispatchers.Main) {
                        _isTaskCompleted.value = true
                    }
                    // Runs only for a non-null response; after an error or a null result the
                    // caller is never called back.
                    function(address)
                }

            }
        }


    }

    private fun setSelectedAddress(selectedAddress: String) {
        searchPlaces(selectedAddress)
    }


    //data store
    fun setSearchedLocationStore(list: List<Prediction>) {
        // Does nothing when no repository is registered.
        repo?.setSearchedLocationStore(list)
    }


    suspend fun getSearchedLocationStore(): Flow<SearchedLocationStore> {
        // Throws NullPointerException when the locator supplied no repository.
        return repo?.getSearchedLocationStore()!!
    }


}
