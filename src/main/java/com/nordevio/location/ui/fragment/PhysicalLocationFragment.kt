/*
 * Shows a place search screen built with Compose, backed by an activity-scoped
 * PhysicalLocationViewModel. Typing or clearing the search field is passed to the view model, and
 * the screen lists whatever predictions the view model currently holds. Picking a prediction asks
 * the view model for that place's details. Because the view model outlives this fragment,
 * onDestroy resets its query, its predictions and its first-time flag, so the next visit starts
 * empty.
 */
package com.nordevio.location.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.nordevio.location.data.places_jdo.PlacesResponse
import com.nordevio.location.data.places_jdo.Prediction
import com.nordevio.location.ui.composable.LocationSearchView
import com.nordevio.location.ui.composable.PhysicalLocationList
import com.nordevio.location.ui.viewmodel.PhysicalLocationViewModel

class PhysicalLocationFragment : Fragment() {

    /**
     * Scoping to the activity shares one instance and its search state with the activity's other
     * fragments, and lets it outlive this fragment. It is lazy because requireActivity needs the
     * fragment to be attached.
     */
    private val placesViewModel by lazy {
        ViewModelProvider(requireActivity())[PhysicalLocationViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val composeView = ComposeView(requireContext())

        composeView.setContent {

            // This plain local copy is read again from the view model on every recomposition, so
            // the query survives only through onQueryChanged and onClearQuery.
            var placesSearchQuery = placesViewModel.searchQuery.value

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                contentAlignment = Alignment.TopStart
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(0.dp, top = 10.dp, 0.dp, 0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The three callbacks handle, in order, a text change, a clear of the field,
                    // and navigating up.
                    LocationSearchView("Add location", placesSearchQuery, {

                        placesSearchQuery = it

                        placesViewModel.onQueryChanged(it)

                    }, {

                        placesSearchQuery = ""

                        placesViewModel.onClearQuery("")
                    }, {
                        composeView.findNavController().navigateUp()
                    })

                    // Falls back to an empty list when searchList is null, is not a
                    // PlacesResponse, or has null predictions. For example, any non-PlacesResponse
                    // value shows an empty list.
                    val placesResponseList = (placesViewModel.searchList.value
                        .takeIf { it is PlacesResponse? } as? PlacesResponse)?.predictions
                        ?: listOf<Prediction>()

                    PhysicalLocationList(placesResponseList, {
                        // A prediction with an empty placeId is ignored. The details callback is
                        // empty, so any result is handled only inside the view model.
                        if (it.placeId.isNotEmpty()) {
                            placesViewModel.getPlacesDetails(it) {

                            }
                        }
                    })
                }
            }

        }

        return composeView
    }

    /**
     * The prediction list is cleared in place, which empties the list the view model still holds.
     * All of these resets run before super.onDestroy.
     */
    override fun onDestroy() {

        (placesViewModel.searchList.value
            .takeIf {
                it is PlacesResponse?
            } as? PlacesResponse)?.predictions?.clear()

        placesViewModel.lastSearchedQuery = ""

        placesViewModel.isFirstTime.value = true

        placesViewModel.onClearQuery("")

        super.onDestroy()
    }
}
