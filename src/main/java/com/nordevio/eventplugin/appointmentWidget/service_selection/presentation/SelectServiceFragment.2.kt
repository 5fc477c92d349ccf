/*
 * Shows the list of services or classes a user can book in the appointment flow and moves on to
 * the next step when one is picked. setup copies the navigation arguments into the shared
 * appointment singleton. The Slide enter transition calls fetchItems when it ends, and uiState
 * then feeds three Compose views (search header, empty placeholder, loader) as well as the
 * RecyclerView through observeState. Tapping a row writes the chosen schedule into the shared
 * singleton and opens a deeplink picked from the access type and the arguments. Back presses go
 * through navigateUp, which destroys the singleton unless isFromSummary is set.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonSearchViewWithHeader
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.common_composables.NoSchedulesView
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.eventplugin.databinding.SelectServiceFragmentBinding
import com.nordevio.schedulingEvents.AppSharedViewModel
import com.nordevio.schedulingEvents.model.NavigationDestination
import com.nordevio.schedulingcommons.util.MeetingTypesDeeplink
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SelectServiceFragment : Fragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so reading binding outside that window
     * throws.
     */
    private var _binding: SelectServiceFragmentBinding? = null
    private val binding: SelectServiceFragmentBinding
        get() = _binding!!

    private val TAG = javaClass.simpleName

    /**
     * The lazy value is fetched from getInstance once, on first use, and kept for this fragment's
     * lifetime, so a new instance created later by getInstance is not seen through this property.
     */
    private val appointmentSharedViewModel by lazy { AppointmentSharedViewModel.getInstance() }

    /**
     * Scoped to the activity, so it is shared with the activity's other fragments; here it is only
     * used to request the EasyShare destination.
     */
    private val appSharedViewModel: AppSharedViewModel by activityViewModels()

    private val args: SelectServiceFragmentArgs by navArgs()

    /**
     * Scoped to this fragment and built by SelectServiceViewModelFactory; it holds uiState and the
     * fetched schedules.
     */
    private val viewModel: SelectServiceViewModel by viewModels {
        SelectServiceViewModelFactory()
    }

    /**
     * The cast throws if this is read before setupSchedulesList has set the adapter; observeState
     * runs after it, so its first read is fine.
     */
    private val schedulesAdapter: SchedulesAdapter
        get() = binding.schedules.adapter
                as SchedulesAdapter

    /**
     * A schedule whose single provider equals this value does not get that provider preselected in
     * update.
     */
    private val staffKeyString = "staffKey"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set here, before any view exists, so the transition is already in place when the
        // fragment enters.
        setupTransitions()
    }

    private fun setupTransitions() {
        try {
            // A 300 ms slide in from the end edge; the list load starts only when this animation
            // finishes, so loading and data work do not compete with the animation.
            Slide().apply {
                slideEdge = Gravity.END
                duration = 300L

                addListener(ScreenTransitionListener(onEnd = {
                    /**
                     * Fetch all schedules after animation is done
                     */
                    viewModel.fetchItems()
                }))
            }.also {
                enterTransition = it
            }
        } catch (exc: Exception) {
            // If building the transition fails, the error is reported under RenderAnimationFailed
            // and "ServiceSelection", and enterTransition stays unset.
            with(ExceptionHelper) { SentryHelper.handleEventWidgetExceptions(exc,
                TAG, ExceptionInfo(EventExceptionTitles.RenderAnimationFailed, "ServiceSelection")
            ) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = SelectServiceFragmentBinding.inflate(inflater, container, false)

        binding.searchView.apply {
            // The composition is disposed with the view tree's lifecycle, so it lives until the
            // view is destroyed and not just until detach; isTransitionGroup makes the Slide move
            // the search header as one unit.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            isTransitionGroup = true
            setContent {
                val state = viewModel.uiState.collectAsState()
                /**
                 * Handling Back Press
                 */
                BackHandler(
                    onBack = {
                        if (state.value.query.isNotEmpty()) {
                            // Back is two-stage while searching: with query "hair", the first back
                            // clears it to "" and stays on the screen, and a second back, now with
                            // an empty query, calls navigateUp.
                            viewModel.search("")
                            appointmentSharedViewModel.isServiceOrStaffChanged = false
                        } else
                            navigateUp()
                    })

                // The header title follows scheduleType; the clear button resets the query the
                // same way back does, but leaves isServiceOrStaffChanged alone.
                CommonSearchViewWithHeader(
                    headerText = constructHeaderText(state = state.value),
                    searchText = state.value.query,
                    onSearchTextChanged = {
                        viewModel.search(it)
                    },
                    onBackPressed = {
                        appointmentSharedViewModel.isServiceOrStaffChanged = false
                        navigateUp()
                    },
                    onClearClicked = {
                        viewModel.search("")
                    })
            }
        }

        /**
         * Using Compose for putting schedules placeholder
         */
        binding.placeholderView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state = viewModel.uiState.collectAsState()
                /**
                 * Showing "No Results Found" place holder when search input returns empty list
                 */
                if (state.value.filteredSchedules.isEmpty()) {
                    // The button handler reads state.value when clicked, so it acts on the current
                    // state and not the one from the last composition.
                    NoSchedulesView(
                        showNoResults = state.value.showNoResultsPlaceholder,
                        info = state.value.noSchedulesInfo,
                        onPlaceholderButtonClicked = { placeHolderButtonAction(state.value) }
                    )
                }
            }
        }

        /**
         * Using Compose for putting schedules loader
         */
        binding.loaderView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state = viewModel.uiState.collectAsState()
                /**
                 * Show loader if boolean is true
                 */
                if (state.value.isLoaderVisible && state.value.allSchedules.isEmpty())
                    // Shown only while loading before any schedule exists, so a later loader flag
                    // does not cover a list that is already shown; the canvas background hides the
                    // views beneath.
                    CommonCircularProgressBar(modifier = Modifier.background(Theme.color.background.canvas))
            }
        }
        return binding.root
    }

    @Composable
    private fun constructHeaderText(state: SelectServiceState): String {
        // Any other type, or a null one, gives no resource id.
        val titleId = when (state.scheduleType) {
            SelectServiceState.Type.SERVICE -> R.string.event_widget_select_a_service
            SelectServiceState.Type.CLASS -> R.string.event_widget_select_a_class
            else -> null
        }
        // The inner return "" leaves the function before stringResource, so an unknown type yields
        // an empty header and no resource lookup.
        return stringResource(id = titleId ?: return "")
    }

    /**
     * Register for listeners
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getBoolean returns false when "EasyShare" is missing, so only an explicit true result
        // turns on the loader.
        setFragmentResultListener("ES_MeetingType") { _, bundle ->
            val isEasyShareOperation = bundle.getBoolean("EasyShare")
            /**
             * Handle Easy share result
             */
            if (isEasyShareOperation)
                viewModel.changeLoaderVisibility(true)
        }

        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed; it does the same reset and navigateUp as the header's back arrow.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    appointmentSharedViewModel.isServiceOrStaffChanged = false
                    navigateUp()
                }
            }
        )
        /**
         * Setting up shared view model
         */
        setup(appointmentSharedViewModel)
        /**
         * Set up the schedules list
         */
        setupSchedulesList()
        /**
         * Observe all state changes in fragment
         */
        observeState()
    }

    /**
     * Sends the user off to create something when nothing is bookable: EasyShare when there are no
     * services at all or the list is of classes, otherwise the assign-service screen for the
     * current provider.
     */
    private fun placeHolderButtonAction(state: SelectServiceState) {
        when {
            state.isAllServiceEmpty || state.scheduleType == SelectServiceState.Type.CLASS -> {
                // A null scheduleType is sent as "SERVICE".
                appSharedViewModel.navigateTo(NavigationDestination.EasyShare(state.scheduleType?.name ?: "SERVICE"))
            }

            else -> {
                findNavController().navigate(
                    deepLink = MeetingTypesDeeplink.getAssignServiceDeepLink(
                        providerId = args.providerId!!.let {
                            // A blank provider id or "all_staff" falls back to the signed-in user:
                            // "all_staff" gives EventPluginPreferences.userId, while "p12" stays
                            // "p12"; a null args.providerId throws before this.
                            val providerId = it.takeUnless { id -> id.isBlank() || id == "all_staff" }

                            providerId ?: EventPluginPreferences.userId!!
                        },
                        isClickFrom = "EVENT"
                    ),
                    navOptions = DeeplinkAnimation.navOptions
                )
            }
        }
    }

    private fun setupSchedulesList() {
        /**
         * Setting up schedules adapter
         */
        binding.schedules.apply {
            // A new adapter is created each time the view is created, so it never outlives the
            // binding that holds it.
            layoutManager = LinearLayoutManager(context)
            // On tap, a service with no staff shows a toast and goes nowhere; a class with 0 staff
            // still proceeds. update runs before openScheduleDetails so the shared state holds the
            // pick first. Staff selection is kept unless staffCount is exactly 1: counts 0 or 3
            // give true, and 1 gives false.
            adapter = SchedulesAdapter(
                glide = Glide.with(this),
                onItemClick = {
                    if (it.staffCount == 0 && viewModel.uiState.value.scheduleType == SelectServiceState.Type.SERVICE) {
                        showNoStaffToast()
                    } else {
                        /**
                         * Update the shared view model
                         */
                        update(appointmentSharedViewModel, it)
                        /**
                         * Open the next step's deeplink
                         */
                        openScheduleDetails(doNotSkipStaffSelection = (it.staffCount != 1))
                    }
                })
        }
    }

    /**
     * Collection runs only while the view is at least STARTED and is cancelled with the view's
     * scope, so binding is never touched after onDestroyView.
     */
    private fun observeState() {
        /**
         * Observe the current state from view model
         */
        viewModel.uiState.onEach { state ->
            /**
             * If filtered list is empty, then do not show schedules
             */
            binding.schedules.isVisible = state.filteredSchedules.isNotEmpty()
            /**
             * Updating the UI Container with filtered schedules
             */
            schedulesAdapter.submitList(state.filteredSchedules)
        }.flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showNoStaffToast() {
        // requireActivity throws if the fragment is detached, though a tap can only arrive while
        // the view exists.
        Toast.makeText(
            requireActivity(),
            getString(R.string.event_widget_toast_message_no_staffs_assigned_for_this_service),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun navigateUp() {
        // Coming from the summary screen keeps the in-progress appointment alive; any other exit
        // destroys the shared instance before popping back.
        if (!appointmentSharedViewModel.isFromSummary)
            AppointmentSharedViewModel.destructInstance()
        findNavController().navigateUp()
    }

    /**
     * Setting up initial data in shared view model
     */
    private fun setup(sharedViewModel: AppointmentSharedViewModel) {
        // Same provider fallback as placeHolderButtonAction: blank or "all_staff" becomes the user
        // id.
        sharedViewModel.providerId = args.providerId!!.let {
            val providerId = it.takeUnless { id -> id.isBlank() || id == "all_staff" }

            providerId ?: EventPluginPreferences.userId!!
        }

        sharedViewModel.isService = args.isService

        val eventVariableInfo = sharedViewModel.eventVariableInfo

        // Zero or negative values count as absent and keep the shared values: preSelectedTime 0
        // keeps the stored selectedTime, and duration 45 sets serviceDuration to 45 while 0 keeps
        // the old value.
        val preSelectedTimeInArgs = args.preSelectedTime.takeIf { it > 0 }
        val selectedTime = preSelectedTimeInArgs ?: sharedViewModel.eventVariableInfo.selectedTime
        val slotDuration = args.duration.takeIf { it > 0 }
        // eventVariableInfo is replaced with a copy; it is not changed in place.
        sharedViewModel.eventVariableInfo = eventVariableInfo.copy(
            serviceDuration = slotDuration?.toInt() ?: sharedViewModel.eventVariableInfo.serviceDuration,
            selectedTime = selectedTime,
        )

        // Blank input leaves the stored customers untouched, and any other input replaces them.
        // The split is on ", " exactly, so "a, b" gives two ids but "a,b" stays one id.
        args.customerKeyList?.let { customerIds ->
            if(customerIds.trim().isNotEmpty()) {
                sharedViewModel.selectedCustomersIds.clear()
                sharedViewModel.selectedCustomersIds.addAll(customerIds.split(", "))
            }
        }

        args.byPassBooking.let { byPassBookingRestrictions ->
            sharedViewModel.byPassBooking = byPassBookingRestrictions
        }
    }

    /**
     * Update shared view models
     */

    private fun update(
        sharedViewModel: AppointmentSharedViewModel,
        selectedItem: ScheduleDisplayModel
    ) {
        // If no schedule matches the id, the shared state is left unchanged, but the click handler
        // still goes on to openScheduleDetails.
        val schedule = viewModel.getSchedule(id = selectedItem.id)
        schedule ?: return
        /**
         * Update shared view model when changed service
         */
        sharedViewModel.isServiceOrStaffChanged =
            sharedViewModel.serviceId.isNotEmpty() && sharedViewModel.serviceId != schedule.id

        // The changed flag above is computed from the old id before it is overwritten here: "" to
        // "s1" gives false, "s1" to "s2" gives true, and "s1" to "s1" gives false.
        sharedViewModel.serviceId = schedule.id
        /**
         * update event variable info
         */
        sharedViewModel.run {
            // Duration order: a positive args.duration, then schedule.duration, then 0. A missing
            // buffer, slot size or price becomes 0, "0" or 0.0.
            eventVariableInfo = eventVariableInfo.copy(
                serviceDuration = args.duration.takeIf { it > 0 }?.toInt()
                    ?: schedule.duration ?: 0,
                serviceBufferDuration = schedule.buffer?.after ?: 0,
                seats = schedule.slotSize?.toString() ?: "0",
                cost = schedule.price ?: 0.0,
                selectedMeetingType = schedule,
            )
        }
        /**
         * Preselect the provider when the schedule has exactly one
         */
        if ((schedule.provider ?: listOf()).size == 1 &&
            schedule.provider?.first() != staffKeyString
        ) {
            // Only a list of exactly one provider counts: ["p7"] sets providerId to "p7", while
            // ["staffKey"], an empty list or two providers leave providerId as setup set it.
            sharedViewModel.providerId = schedule.provider?.first() ?: ""
        }
    }

    private fun openScheduleDetails(doNotSkipStaffSelection: Boolean) {
        // Example: an owner taps a service with 3 staff while showAllServices is true and the flow
        // did not start from the summary, so the calendar selection step opens. With 1 staff, or
        // for other roles, skipTimeSlot alone decides between guests and time slot.
        findNavController().navigate(
            deepLink = when (appointmentSharedViewModel.accessType) {
                // Only these three access types can be routed to calendar selection; every other
                // type uses the skipTimeSlot choice.
                AccessType.ADMIN, AccessType.OWNER, AccessType.RECEPTIONIST -> {
                    when {
                        doNotSkipStaffSelection -> {
                            when {
                                // The calendar step applies only to a fresh flow listing all
                                // services; a flow started from the summary goes straight back to
                                // time slots.
                                !appointmentSharedViewModel.isFromSummary && args.showAllServices -> {
                                    AppointmentDeepLink.getSelectCalendarDeepLink()
                                }

                                appointmentSharedViewModel.isFromSummary -> {
                                    if(args.showAllServices) {
                                        // Once cleared, a later navigateUp from this fragment also
                                        // destroys the shared instance.
                                        appointmentSharedViewModel.isFromSummary = false
                                    }

                                    AppointmentDeepLink.getSelectTimeSlotDeepLink()
                                }

                                else -> {
                                    when {
                                        args.skipTimeSlot -> AppointmentDeepLink.getSelectGuestsDeepLink()
                                        else -> AppointmentDeepLink.getSelectTimeSlotDeepLink()
                                    }
                                }
                            }
                        }

                        else -> {
                            when {
                                args.skipTimeSlot -> AppointmentDeepLink.getSelectGuestsDeepLink()
                                else -> AppointmentDeepLink.getSelectTimeSlotDeepLink()
                            }
                        }
                    }
                }

                else -> {
                    when {
                        args.skipTimeSlot -> AppointmentDeepLink.getSelectGuestsDeepLink()
                        else -> AppointmentDeepLink.getSelectTimeSlotDeepLink()
                    }
                }
            },
            navOptions = DeeplinkAnimation.navOptions
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view and its binding are gone, and this lets the inflated views be released.
        _binding = null
    }

    /**
     * Reset the enter transition once the screen stops
     */
    override fun onStop() {
        super.onStop()
        // onAttach is the only place the Slide is set, so after this stop the fragment no longer
        // has the enter transition or its fetch-on-end listener.
        enterTransition = null
    }
}
