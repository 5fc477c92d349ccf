/*
 * Shows the contacts tied to one service, whose id and title arrive as navigation arguments, as a
 * Compose screen hosted in a fragment. On creation it first asks FetchContactsViewModel for stored
 * contacts. Only when that read leaves an empty list does it ask MappingViewModel for mapping
 * data, take the first event whose eventName equals the service id, and request the contacts that
 * reference that event's id. The Compose content reads the view model's contact list, count and
 * loading flag, and shows either the list, a no-data message or a progress indicator.
 */
package com.nordevio.contactmodule.presentation.ui.segments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.compose.ui.MyApp
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.segments.events.response.Events
import com.nordevio.contactmodule.domain.model.segments.fetch_contacts.request.ReferencesReq
import com.nordevio.contactmodule.domain.model.segments.fetch_contacts.request.ServiceContactsReq
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.presentation.compose.theme.desciptionStyleThree
import com.nordevio.contactmodule.presentation.ui.segments.composable.ServiceContactHeader
import com.nordevio.contactmodule.presentation.ui.segments.composable.ServiceContactsList
import io.sentry.android.core.SentryLogcatAdapter

class ServiceContactsFragment : Fragment() {

    /**
     * Both view models are created lazily with ViewModelProvider(this), so they are scoped to this
     * fragment and onCreate and the Compose content share the same instances and state.
     */
    private val fetchContactsViewModel: FetchContactsViewModel by lazy {
        ViewModelProvider(this)[FetchContactsViewModel::class.java]
    }
    private val mappingViewModel: MappingViewModel by lazy {
        ViewModelProvider(this)[MappingViewModel::class.java]
    }
    private val args: ServiceContactsFragmentArgs by navArgs()
    /**
     * Set only inside the mapping callback, from the eventId of the matched event.
     */
    private var mappingId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val serviceId = args.serviceId

        /**
         * First try to check in db have contacts or not
         */
        fetchContactsViewModel.getDataFromDb(serviceId = serviceId)
        // The value is read straight after getDataFromDb returns.
        val contactsList: List<Contact>? = fetchContactsViewModel.getContacts.value
        // The mapping lookup runs only for a non-null, empty list; a null value or any stored
        // contacts ends onCreate here.
        if (contactsList != null && contactsList.isEmpty()) {
            errorLog("contactByNetwork", "onCreate: ")

            /**
             * Get mapping id
             */
            mappingViewModel.fetchMappingId { mappingData ->
                if (mappingData != null) {
                    val events = mappingData.map
                    val filterEventsByServices = mutableMapOf<String, Events>()
                    // Example: with events {"a": eventName "svc1", "b": eventName "svc2"} and
                    // serviceId "svc1", only key "a" is kept.
                    for ((key, event) in events) {
                        if (event.eventName == args.serviceId) {
                            filterEventsByServices[key] = event
                        }
                    }
                    if (filterEventsByServices.isNotEmpty()) {
                        // With several matches, the first key in the map's iteration order wins;
                        // mutableMapOf keeps insertion order, so this follows the order of the
                        // events map.
                        val mapKey = filterEventsByServices.keys.first()
                        val filteredEvents = filterEventsByServices[mapKey]
                        mappingId = filteredEvents?.eventId
                        // A matched event with a null eventId leads to neither a fetch nor the
                        // empty state.
                        if (mappingId != null) {

                            // A single EVENT reference whose property is the mapping id, with
                            // filterType "more_then_times" and value 1.
                            val references = ReferencesReq(
                                type = "EVENT", filterType = "more_then_times", C = false, value = 1, isEventProp = true, property = mappingId!!
                            )
                            SentryLogcatAdapter.e("mappingId", "mappingId: $mappingId")
                            val req = ServiceContactsReq(references = listOf(references))

                            /**
                             * Fetch contacts based on mapping details
                             */
                            fetchContactsViewModel.fetchContactsBasedOnServices(serviceContactsReq = req, serviceId = serviceId)
                        }
                    } else {
                        // No event matched this service, so the view model is told to show the
                        // empty state; a null mappingData does nothing at all.
                        fetchContactsViewModel.showEmptyState()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            MyApp {
                // Reassigned on every composition by whichever branch runs below, so its
                // remembered value never carries meaning from one pass to the next.
                var showProgress by remember { mutableStateOf(false) }
                // The header shows 0 while contactCount has no value.
                val contact = fetchContactsViewModel.contactCount.value ?: 0
                Column(
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                ) {
                    ServiceContactHeader(serviceHeader = args.serviceTitle, onBackIconClick = {
                        findNavController().navigateUp()
                    }, count = contact, onFilterIconClick = {})
                    Spacer(modifier = Modifier.height(10.dp))
                    val contacts = fetchContactsViewModel.getContacts.value
                    // Branch order matters: a non-empty list is shown even if isLoadingCheck is
                    // true; the flag is consulted only when the list is null or empty, and true
                    // then gives the placeholder text.
                    if (contacts != null && contacts.isNotEmpty()) {
                        showProgress = false
                        val list = fetchContactsViewModel.getContacts.value ?: emptyList()
                        // Tapping a contact navigates to its profile, passing contact.id as the
                        // argument.
                        ServiceContactsList(contactList = list, onServiceClick = { contact ->
                            val action = ServiceContactsFragmentDirections.actionServiceContactsFragmentToNavContactProfile(contact.id)
                            findNavController().navigate(action)
                        })
                    } else if (fetchContactsViewModel.isLoadingCheck.value) {
                        showProgress = false
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(text = stringResource(id = R.string.contact_segments_no_data_placeholder), style = desciptionStyleThree)
                        }
                    } else {
                        // Neither contacts nor a true isLoadingCheck, so the spinner is shown.
                        showProgress = true
                    }
                    // The spinner is drawn inside the column, below the header and spacer.
                    if (showProgress)
                        ComposeProgressBar.CircularProgressBar()
                }
            }
        }
    }
}
