package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalFocusManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.commonUtil.util.launchExternalMeetingActivity
import com.nordevio.eventplugin.common_composables.AnimatedShimmer
import com.nordevio.eventplugin.common_composables.BottomSheet
import com.nordevio.eventplugin.common_composables.PhysicalLocationLayout
import com.nordevio.eventplugin.common_composables.VideoLocationLayout
import com.nordevio.schedulingcommons.enums.ScheduleTypes
import com.nordevio.schedulingengine.models.Coordinates
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Fragment class representing the Summary view for an Event. User will be able to choose the location (Physical & Video) for the Event
 * [preSelectedProviderId] holds the providerId from the Flow. If there's only one provider in an event, [preSelectedProviderId] will
 * be passed around to fetch required details
 */

@AndroidEntryPoint
class EventSummaryFragment : Fragment() {

    //region Variables
    private lateinit var binding: FragmentEventSummaryBinding

    @Inject
    lateinit var schedulingEngineConfig: SchedulingEngineConfig

    @Inject
    lateinit var commonHelper: Helper

    @Inject
    lateinit var appConfig: AppConfig

    private val supportViewModel : SupportViewModel by viewModels()

    /**
     * This ViewModel is scoped to the nav graph, so its state survives navigation between
     * destinations in that graph. supportViewModel is scoped to this fragment only.
     */
    private val eventSummaryViewModel : EventSummaryViewModel by hiltNavGraphViewModels(R.id.eventPluginNavGraph)

    private val sharedViewModel : AppointmentSharedViewModel by hiltNavGraphViewModels(R.id.eventPluginNavGraph)

    private var preSelectedProviderId: String? = null
    private var bottomSheetDialogs: BottomSheetDialog? = null
    private var eventContactInfo : String? = null

    val fragmentName = this::class.java.simpleName

    // endregion

    // region Fragment lifecycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val bundleArgs = EventSummaryFragmentArgs.fromBundle(it)
            preSelectedProviderId = bundleArgs.preSelectedProviderId
            eventContactInfo = bundleArgs.contactInfo
            eventSummaryViewModel.constructSearchInput(sharedViewModel.physicalLocationAddress.primaryAddress, sharedViewModel.physicalLocationAddress.secondaryAddress)
            sharedViewModel.locationDetails.observe(viewLifecycleOwner) { result ->
                when(result) {
                    is LocationDetails.LocationUpdate -> {
                        // Only physical location updates are handled here. The event is added
                        // internally only when the update carries an eventId.
                        if(result.updatedFor == LocationType.PHYSICAL_LOCATION) {
                            eventSummaryViewModel.addPhysicalLocation()
                            result.eventId?.let { eventId -> eventSummaryViewModel.addEventInternally(eventId) }
                        }
                    }
                    is LocationDetails.Empty -> {
                        // An Empty result marks the physical location as not added.
                        eventSummaryViewModel.physicalLocationAdded(false)
                    }
                }
            }
         }
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEventSummaryBinding.inflate(inflater)
        eventSummaryViewModel.setAssociationLocation(appConfig)
        eventSummaryViewModel.initiateActiveIntegrations()
        // With no provider passed in the arguments, the ViewModel gets an empty string instead of
        // null.
        eventSummaryViewModel.selectedProviderId = preSelectedProviderId ?: ""
        setHostListener(sharedViewModel.hostEvents, ScheduleTypes.EVENT, fragmentName){ state, eventInstance, eventId ->
            eventSummaryViewModel.updateState(state, eventInstance, eventId)
        }
        binding.composeView.setContent {
            CustomTheme() {
                // The shared location is reset on appear, before the state is initialised from the
                // video and physical scheduling flags.
                ScreenContainer(onAppearAction = {
                    sharedViewModel.resetLocation()
                    eventSummaryViewModel.initiateState(isVideoEnabled = appConfig.isVideoSchedulingEnabled(), isPhysicalLocationEnabled = appConfig.isPhysicalSchedulingEnabled()) }) {
                    // These callbacks are reassigned on every recomposition, so the ViewModel
                    // always calls into the current fragment for navigation and video location
                    // updates.
                    eventSummaryViewModel.navigateToVideoMeeting = ::navigateToVideoMeeting
                    // Each video add or remove is published to the shared ViewModel with the
                    // currently selected platform, so other screens in the nav graph see it.
                    eventSummaryViewModel.addEventVideoLocation = { isEnabled, eventId, meetingUrl ,meetingId ->
                        sharedViewModel.updateLocationDetails(
                            LocationDetails.LocationUpdate(
                                updatedFor = LocationType.VIDEO_LOCATION,
                                addedOrRemoved = isEnabled,
                                videoMeetingInfo =  VideoMeeting(
                                    meetingId = meetingId,
                                    meetingUrl = meetingUrl,
                                    meetingPlatform = eventSummaryViewModel.selectedKaptPlatform
                                ),
                                eventId = eventId
                            )
                        )
                    }
                    val state by eventSummaryViewModel.eventState.collectAsStateWithLifecycle()

                    // Keyed on isCancelled, this runs on first composition and again each time the
                    // cancelled flag flips, so the support event id stays current.
                    LaunchedEffect(key1 = state.isCancelled) {
                        // If eventBookingId() returns null, the support error flow falls back to
                        // alteredEventId.
                        val eventIdForSupportError = eventSummaryViewModel.eventBookingId() ?: eventSummaryViewModel.alteredEventId
                        supportViewModel.setErrorFlowEventId(eventIdForSupportError, eventContactInfo = eventContactInfo)
                    }

                    // The selected locations are drawn above the banner, error or sheet in every
                    // state.
                    ShowSelectedLocation(state)
                    if (state.isCancelled) {
                        HostCreateEventCancelledBanner(providerId = preSelectedProviderId)
                    } else if (state.isError) {
                        HostCreateEventError(providerId = preSelectedProviderId)
                        supportViewModel.sendSupportError(fragmentName, binding.composeView)
                    } else {
                        EventSummarySheet(state,  ::onBackNavigate, ::onNextNavigate, onEmailChange = {eventSummaryViewModel.updateEmail(it) }, countryCode = null, onPhonenumberChange = {eventSummaryViewModel.updatePhone(it)}, onSelectedPhoneNumberChange = { eventSummaryViewModel.updateSelectedPhonenumber(it) } )
                    }
                }
            }

        }


        return binding.root
    }


    // endregion

    // region Event Summary BottomSheet

    @Composable
    private fun ShowSelectedLocation(
        state: EventState
    ) {
        // This holds the video meeting URL, which is passed to AddVideoLocation as its
        // videoMeetingUrl argument.
        val currentMeetingType = eventSummaryViewModel.videoMeetingUrl

        val videoLocation = state.locationOrder.containsKey(LocationType.VIDEO_LOCATION)
        val physicalLocation = state.locationOrder.containsKey(LocationType.PHYSICAL_LOCATION)

        val coordinates =
            sharedViewModel.physicalLocationInfo.coordinates

        // Rows are drawn in the map's iteration order, so the order of entries in locationOrder
        // sets the on-screen order of the location layouts.
        state.locationOrder.entries.forEach { location ->
            when (location.key) {
                LocationType.VIDEO_LOCATION -> {
                    // The shimmer replaces the video row while state.showShimmer is set.
                    if (state.showShimmer) {
                        AnimatedShimmer()
                    } else {
                        AddVideoLocation(state.currentMeetingType.name,
                            currentMeetingType,
                            state.activeVideoIntegrations.isEmpty())
                    }
                }

                LocationType.PHYSICAL_LOCATION -> {
                    AddPhysicalLocation(coordinates)
                }

                // NONE entries render nothing.
                LocationType.NONE -> {}
            }
        }

        // The physical location row is always drawn, so if no physical location is in
        // locationOrder it is appended after the ordered entries as an empty entry point.
        if (!physicalLocation) AddPhysicalLocation(coordinates = coordinates)

        // A video row not yet in locationOrder is appended only when video scheduling is enabled,
        // so the feature flag hides it.
        if (!videoLocation && state.isVideoLocationEnabled) AddVideoLocation(
            state.currentMeetingType.name,
            currentMeetingType,
            state.activeVideoIntegrations.isEmpty())

    }

    @Composable
    private fun AddPhysicalLocation(coordinates: Coordinates?) {
        val focusManager = LocalFocusManager.current
        PhysicalLocationLayout(primaryText = sharedViewModel.physicalLocationAddress.primaryAddress,
            secondaryText = sharedViewModel.physicalLocationAddress.secondaryAddress,
            onPrimaryIconClick = { focusManager.clearFocus()
                navigateToSelectLocation(needToShowVideoLocation = false, searchedLocation = eventSummaryViewModel.constructSearchInput(sharedViewModel.physicalLocationAddress.primaryAddress, sharedViewModel.physicalLocationAddress.secondaryAddress))},
            onSecondaryIconClick = {
                focusManager.clearFocus()
                shareLocation(LocationType.PHYSICAL_LOCATION, "${sharedViewModel.physicalLocationAddress.primaryAddress}, ${sharedViewModel.physicalLocationAddress.secondaryAddress}", coordinates = coordinates)
            },
            onCancelIconClick = {
                focusManager.clearFocus()
                eventSummaryViewModel.removeEventPhysicalLocation()
            })
    }

    @Composable
    private fun AddVideoLocation(
        meetingType: String, videoMeetingUrl: String, noActiveIntegrations : Boolean) {
        val focusManager = LocalFocusManager.current
        VideoLocationLayout(videoMeetingUrl, meetingType, onPrimaryIconClick = {
            focusManager.clearFocus()
            // navigate to video selection pop up only when the videoMeetingUrl is not present
            if (videoMeetingUrl.isEmpty()) navigateToSelectLocation(needToShowPhysicalLocation = false)

        }, onSecondaryIconClick = {
            focusManager.clearFocus()
            shareLocation(LocationType.VIDEO_LOCATION, videoMeetingUrl) },
            onCancelIconClick = {
                focusManager.clearFocus()
                eventSummaryViewModel.removeEventVideoMeeting(noActiveIntegrations)
            })
    }


    // endregion

    // region Private functions
    /**
     * Method to navigate to select location
     * [needToShowVideoLocation] is a boolean flag to control the visibility of video location
     * [needToShowPhysicalLocation] is a boolean flag to control the visibility of physical location
     * [searchedLocation] is the searched location
     */
    private fun navigateToSelectLocation(needToShowVideoLocation: Boolean = true, needToShowPhysicalLocation: Boolean = true, searchedLocation : String? = "NONE") {

        // Both flags default to true, and each caller turns off the other location type. The
        // physical caller passes a search string built from the current address.
        findNavController().navigate(
            AppointmentDeepLink.getSelectLocationDeepLink(
                preSelectedStaffId = preSelectedProviderId,
                needToShowPhysicalLocation = needToShowPhysicalLocation,
                needToShowVideoLocation = needToShowVideoLocation,
                searchedLocation = searchedLocation,
                scheduleType = ScheduleTypes.EVENT))

    }


      private fun shareLocation(locationType: LocationType, location: String, coordinates: Coordinates?  = null) {
        // Returns early while a share sheet is already showing, so repeated taps do not stack
        // dialogs.
        if (bottomSheetDialogs?.isShowing == true) return
        bottomSheetDialogs = BottomSheet().shareLocation(requireActivity(), locationType, {
            // open the meeting link or the physical location in maps
            if (locationType == LocationType.VIDEO_LOCATION) launchExternalMeetingActivity(this, location)
            else {
                // A map intent needs coordinates. Without them the user only gets a generic error
                // toast.
                if (coordinates != null) {
                        // Null latitude or longitude becomes 0.0. The label prefers a non-empty
                        // addressLine1, then addressLine2, then an empty string.
                        EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
                            context = requireContext(),
                            latitude = coordinates.latitude ?: 0.0,
                            longitude = coordinates.longitude ?: 0.0,
                            stringifiedLocation = sharedViewModel.physicalLocationInfo.addressLine1?.takeIf { it.isNotEmpty() } ?: sharedViewModel.physicalLocationInfo.addressLine2 ?: "",
                        )
                    } else {
                    showToast(requireContext(), resources.getString(com.nordevio.androidcommons.R.string.android_commons_something_went_wrong), Toast.LENGTH_SHORT)
                }
            }
        },
            {
                commonHelper.copyToClipboard(
                    location, requireContext(), resources.getString(com.nordevio.androidcommons.R.string.android_commons_toast_transaction_id_copied_to_clipboard))
            },
            {
                // Shares the location as plain text through a chooser. If the fragment has no
                // context, nothing is started.
                Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, location)
                    context?.startActivity(Intent.createChooser(this, "share"))
                }
            }
        )
        bottomSheetDialogs?.show()
    }

    // endregion

}
