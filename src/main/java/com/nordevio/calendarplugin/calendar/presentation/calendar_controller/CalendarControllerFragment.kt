/*
 * Runs the side menu of a calendar screen, where the user picks whose schedule is shown (their
 * own, one team member, or all staff), which view mode is active, and whether connected Google or
 * Outlook calendars are shown. It also hosts a pro-upgrade banner. All selection state lives in a
 * CalendarViewModel scoped to the calendar navigation graph, so other destinations in that graph
 * see the same provider, view mode and drawer state. onViewCreated loads feature flags, styles the
 * views and installs the team list adapter, then registers click handlers and observers. Taps push
 * changes into the view model through selectProvider and visibleViewMode, and the observers answer
 * by reordering the team list, toggling row visibility and redrawing highlight backgrounds. Most
 * finished choices close the drawer through updateDrawerState(false).
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_controller

import androidx.fragment.app.Fragment
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.GetProBanner
import com.nordevio.androiddesignsystem.components.composables.GetProConfig
import com.nordevio.billingSDK.navigation.BillingSDKDeepLink
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import com.nordevio.calendarplugin.common.adapter.TeamListAdapter
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.calendarplugin.config.CalendarConfigProvider
import com.nordevio.calendarplugin.databinding.CalendarControllerLayoutBinding
import com.nordevio.calendarplugin.databinding.ItemExternalCalendarBinding
import com.nordevio.calendarplugin.team_search.presentation.TeamSearchActivity
import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.calendarplugin.utils.CalendarDeepLink
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarplugin.utils.createTintedDrawable
import com.nordevio.calendarplugin.utils.getThumbDrawable
import com.nordevio.calendarplugin.utils.getTrackDrawable
import com.nordevio.calendarplugin.utils.onClickWithDebounce
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType
import com.nordevio.schedulingengine.utils.SEPreferences
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * <b>CalendarControllerFragment</b>
 *
 *
 * Blueprint which provides implementation for Calendar Controller.
 */
@AndroidEntryPoint(Fragment::class)
class CalendarControllerFragment : Hilt_CalendarControllerFragment() {

    /**
     * Scoped to the calendar_navigation graph, not to this fragment, so one instance is shared
     * with that graph's other destinations and outlives this fragment's view.
     */
    private val calendarViewModel: CalendarViewModel by hiltNavGraphViewModels(R.id.calendar_navigation)
    /**
     * Set in onCreateView and cleared in onDestroyView. Outside that window the binding getter
     * below throws, which is why addConnectExternalCalendarList checks this field directly.
     */
    private var _binding: CalendarControllerLayoutBinding? = null
    private val binding get() = _binding!!

    /**
     * Supplies the showMyCalendar, showMyTeam and showSevenDayView flags, which onViewCreated
     * reads once per view creation.
     */
    @Inject
    internal lateinit var configProvider: CalendarConfigProvider

    /**
     * Used for the connectivity checks before loading the logged-in contact and before selecting
     * all staff, and passed to the team list adapter.
     */
    @Inject
    lateinit var commonsHelper: Helper

    /**
     * Reads the adapter back from the RecyclerView on each access. It works only after
     * onViewCreated has installed a TeamListAdapter and while the binding exists; before that the
     * cast or the binding access fails.
     */
    private val teamListAdapter: TeamListAdapter
        get() = binding.teamList.adapter as TeamListAdapter

    /**
     * The search field appears only when more than this many team members remain after the
     * logged-in user is removed: 5 members show it, 4 do not.
     */
    private val minimumMemberToShowSearchButton = 4

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment is started. It receives the outcome of TeamSearchActivity launched by
     * moveToSearchActivity, and only result code 123 is acted on; a cancel or any other code
     * changes nothing.
     */
    private val teamListActivityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == 123) {
                // A result with no data intent is ignored as well.
                result.data?.let { data ->
                    if ((data.getBooleanExtra("all_staff", false))) {
                        // Simulates a tap on the all-staff row so that this choice runs through
                        // exactly the same handler as a direct tap, including its debounce.
                        binding.allStaff.parentLayout.performClick()
                    } else {
                        // Otherwise the returned contact becomes the selected team member; a
                        // missing contact extra leaves the current selection as it is.
                        data.getParcelableExtra<Contact>("contact")?.let { contact ->
                            teamMemberSelectedFromList(contact)
                        }
                    }
                }
            }
        }

    /**
     * These three flags stay false until onViewCreated copies them from configProvider.
     * applyThemeToViews reads showSevenDayView and showTeam, and onResume reads showMyCalendar.
     */
    private var showMyCalendar = false
    private var showTeam = false
    private var showSevenDayView = false

    /**
     * Inflates the layout and keeps the binding until onDestroyView clears it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = CalendarControllerLayoutBinding.inflate(inflater, container, false).also { _binding = it }.root

    /**
     * Remembered so that a second upgrade tap while the permission-denied dialog is open does
     * nothing, and so onDestroyView can dismiss it.
     */
    private var getProAdminDialog: AlertDialog? = null

    /**
     * Shared by the banner and by the Google and Outlook rows when external calendars are not
     * available. It logs an analytics event, then lets the billing SDK navigate to the screen for
     * the given BillingViews; when the SDK reports the action is not allowed, a permission-denied
     * dialog is shown and stored.
     */
    private fun onGetProClick(billingViews: BillingViews) {
        if (getProAdminDialog?.isShowing == true) return
        // Reads the StateFlow's current value synchronously, so the event name matches the banner
        // state at the moment of the tap. For example, isFreeTrial true gives
        // cal_hamopen_gettrial.
        val proButtonState = calendarViewModel.getProButtonState.value
        val event =
            if (proButtonState.isFreeTrial) {
                "cal_hamopen_gettrial"
            } else {
                "cal_hamopen_getpro"
            }
        calendarViewModel.sendAnalytics(event = event, component = "hamburger_staff_calendar")
        findNavController().handleBillingNavigation(
            billingViews = billingViews,
            onNotAllowed = { getProAdminDialog = context?.showPermissionDeniedDialog() },
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The flags must be loaded before applyThemeToViews runs, because it sets the visibility
        // of the seven-day row and the team section from them.
        showMyCalendar = configProvider.get { showMyCalendar }
        showTeam = configProvider.get { showMyTeam }
        showSevenDayView = configProvider.get { showSevenDayView }
        setupGetProBanner()

        // Disable external calendar switches during setup
        enableDisableExternalCalendarSwitch(false)

        // The same context is used for the theme setup below.
        val context = requireContext()
        // Runs before the adapter is installed and before any observer is registered, so the first
        // data delivered lands on views that are already styled.
        applyThemeToViews(context)

        // Set up team list adapter
        binding.teamList.adapter =
            TeamListAdapter(commonsHelper, Glide.with(this)) { contact ->
                AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                        component = "hamburger_staff_calendar",
                        event = "cal_hamstaffcal_staffcal",
                    ),
                )
                // Uses the default ignoreCloseDrawer of true, so tapping a team row also closes
                // the drawer.
                teamMemberSelectedFromList(contact)
            }

        // Requested only when the team section is enabled; otherwise applyThemeToViews has already
        // hidden teamLayout.
        if (showTeam) {
            // Fetch team contacts
            calendarViewModel.getTeamContacts()
        }

        // When the own-calendar row is disabled, no logged-in contact is loaded and the whole
        // section is hidden instead.
        if (showMyCalendar) {
            binding.myCalendar.parentLayout.visibility = View.VISIBLE
            // Connectivity is checked once, here. The loggedUser observer later fills the row
            // through setupMyCalendar.
            calendarViewModel.getLoggedUserContact(commonsHelper.isInternetAvailable(requireContext()))
            // Same rule as highlightLoggedInUser: the own row is highlighted and the external
            // switches are enabled only when the saved provider key equals the logged-in user id
            // and all staff is not selected. If the saved key belongs to a team member, the row
            // stays plain and the switches stay disabled from the earlier call.
            if (calendarViewModel.loggedInUserId == SEPreferences.getSelectedProviderKey() &&
                !calendarViewModel.isAllScheduleSelected
            ) {
                // Highlight myCalendar in Hamburger
                binding.myCalendar.parentLayout.background =
                    requireContext().createTintedDrawable(R.drawable.hamburger_menu_active_ripple_background, Theme.color.background.neutralSecondary.toArgb())
                enableDisableExternalCalendarSwitch(true)
            }
        } else {
            binding.myCalendarLayout.visibility = View.GONE
        }

        // Handlers and observers are set up only after the adapter exists, because several
        // observers call teamListAdapter as soon as their LiveData already holds a value.
        setUpViewsAndClickEvents()
        observeViewModel()
    }

    /**
     * Hosts a Compose banner inside the layout. Disposing the composition when viewLifecycleOwner
     * is destroyed ties it to the view, not to the fragment, so it is torn down together with the
     * binding.
     */
    private fun setupGetProBanner() {
        binding.getProLayout.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(
                    viewLifecycleOwner,
                ),
            )
            setContent {
                // collectAsState recomposes the banner on every emission of getProButtonState,
                // which supplies the texts and the learn-more flag.
                val uiState = calendarViewModel.getProButtonState.collectAsState().value
                GetProBanner(
                    modifier = Modifier.padding(16.dp),
                    getProConfig = GetProConfig.RoundCornersBanner,
                    showLearnMore = uiState.showLearnMore,
                    onClick = { onGetProClick(BillingViews.Hamburger) },
                    onLearnMoreClick = ::navigateToProFeatureView,
                    headerRes = uiState.headerTextRes,
                    buttonRes = uiState.bannerGetProButtonTextRes,
                    descriptionFirstRes = uiState.descTextRes,
                    descriptionSecondRes = uiState.descTextRes2,
                )
            }
        }
    }

    /**
     * Opens the billing SDK's pro landing screen with the source tag "Hamburger", using the shared
     * deep-link animation.
     */
    private fun navigateToProFeatureView() {
        findNavController().navigate(
            BillingSDKDeepLink.getProLanderFragmentDeepLink("Hamburger"),
            DeeplinkAnimation.navOptions,
        )
    }

    /**
     * Applies the design-system colors to the menu views in code rather than in the layout, and
     * sets the visibility of the seven-day row and the team section from the flags loaded in
     * onViewCreated.
     */
    private fun applyThemeToViews(context: Context) {
        with(binding) {
            teamSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(
                context.createTintedDrawable(R.drawable.ic_search_big, Theme.color.icon.primary.toArgb()),
                null,
                null,
                null,
            )
            // The cast requires this resource to inflate to a GradientDrawable; any other drawable
            // type throws ClassCastException here.
            val bg = context.getDrawable(R.drawable.rounded_edit_text_bg) as GradientDrawable
            // 1.dp.value is the raw number 1f, so the stroke width passed is 1 pixel.
            bg.setStroke(1.dp.value.toInt(), Theme.color.border.inputActiveHover.toArgb())
            bg.setColor(Theme.color.background.canvas.toArgb())
            teamSearch.background = bg

            parentLayout.setBackgroundColor(Theme.color.background.canvas.toArgb())
            viewMode.setTextColor(Theme.color.text.secondary.toArgb())
            teamSearch.setTextColor(Theme.color.text.secondary.toArgb())
            myCalendarTitle.setTextColor(Theme.color.text.secondary.toArgb())
            teamCalendar.setTextColor(Theme.color.text.secondary.toArgb())
            seeMore.setTextColor(Theme.color.text.secondary.toArgb())
            addCalendar.setTextColor(Theme.color.text.secondary.toArgb())
            scheduleView.setTextColor(Theme.color.text.primary.toArgb())
            singleDayView.setTextColor(Theme.color.text.primary.toArgb())
            threeDayView.setTextColor(Theme.color.text.primary.toArgb())
            sevenDayView.setTextColor(Theme.color.text.primary.toArgb())
            allStaff.providerName.setTextColor(Theme.color.text.primary.toArgb())
            myCalendar.providerName.setTextColor(Theme.color.text.primary.toArgb())
            // These two lines depend on the flags already being loaded, which onViewCreated does
            // before calling this method.
            sevenDayView.isVisible = showSevenDayView
            teamLayout.isVisible = showTeam
            // Both external-calendar switches get their thumb and track drawables from the same
            // helpers, so the two rows look alike.
            myCalendarGoogle.myCalendarSwitchBtn.thumbDrawable = context.getThumbDrawable()
            myCalendarOutlook.myCalendarSwitchBtn.thumbDrawable = context.getThumbDrawable()
            myCalendarGoogle.myCalendarSwitchBtn.trackDrawable = context.getTrackDrawable()
            myCalendarOutlook.myCalendarSwitchBtn.trackDrawable = context.getTrackDrawable()
        }
    }

    /**
     * Registers every observer against the view lifecycle. The coroutines launched in
     * viewLifecycleOwner.lifecycleScope are cancelled when the view is destroyed, so their
     * collectors stop before the binding is cleared.
     */
    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The cached contacts form a map keyed by organization id, and only the logged-in
            // user's organization is taken.
            calendarViewModel.cachedTeamContacts.collect {
                val contactList = it[calendarViewModel.loggedInUserOrganizationId]
                // A missing or empty entry is skipped, so an already shown team list is not wiped
                // by an empty cache emission.
                if (!contactList.isNullOrEmpty()) {
                    // Forwards the contacts into availableStaffList, whose observer below builds
                    // the team list. postValue delivers the value later on the main thread.
                    calendarViewModel.availableStaffList.postValue(contactList)
                }
            }
        }

        // A null contact is ignored, and the own row keeps whatever it showed before.
        calendarViewModel.loggedUser.observe(viewLifecycleOwner) { contact ->
            contact?.let { setupMyCalendar(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Entries are looked up by the logged-in user's id.
            calendarViewModel.cachedExternalEvents.collect { eventsList ->
                val loggedInUserEvent = eventsList[calendarViewModel.loggedInUserId]
                // With an entry, the add-calendar label reads "connected" only when its
                // cachedExtCalList is non-empty. Without an entry, both external rows are hidden.
                // The externalCalendars observer also rewrites this label, and whichever runs last
                // decides the text.
                if (loggedInUserEvent != null) {
                    updateCalendarText(!loggedInUserEvent.cachedExtCalList.isNullOrEmpty())
                } else {
                    binding.myCalendarGoogle.parentLayout.visibility = View.GONE
                    binding.myCalendarOutlook.parentLayout.visibility = View.GONE
                }
            }
        }

        // Getting selected appointment view.
        calendarViewModel.visibleViewMode.observe(viewLifecycleOwner) { appointmentView ->
            highlightSelectedView(requireContext(), appointmentView)
            // checkForAllStaffSupport is false whenever the role check fails or
            // isAnyDayViewSelected is true. When it is true, the all-staff row appears only if the
            // team list already holds members.
            if (checkForAllStaffSupport()) {
                if (teamListAdapter.currentList.size > 0) {
                    showAllStaffItemInHamburger()
                } else {
                    binding.allStaff.parentLayout.visibility = View.GONE
                }
            } else {
                binding.allStaff.parentLayout.visibility = View.GONE
                // All staff selected while not in agenda view is not kept: the selection falls
                // back to the logged-in user, the switches are enabled, the highlights are swapped
                // and the drawer closes.
                if (calendarViewModel.isAllScheduleSelected && !calendarViewModel.isAgendaViewSelected) {
                    clearTeamListSelection()
                    val loggedUserId = calendarViewModel.loggedInUserId
                    // The logged-in user id is passed even when it is null; selectProvider decides
                    // how to handle that.
                    calendarViewModel.selectProvider(loggedUserId)
                    enableDisableExternalCalendarSwitch(true)

                    // Highlight myCalendar in Hamburger
                    binding.myCalendar.parentLayout.background =
                        requireContext().createTintedDrawable(R.drawable.hamburger_menu_active_ripple_background, Theme.color.background.neutralSecondary.toArgb())

                    // Add border to all_staff selector
                    binding.allStaff.parentLayout.background =
                        requireContext().createTintedDrawable(R.drawable.hamburger_ripple_with_border, Theme.color.background.canvas.toArgb())

                    hideDrawer()
                }
            }
        }

        // Rebuilds the team list whenever the staff list changes. An empty list is ignored
        // entirely, so the adapter keeps its previous contents.
        calendarViewModel.availableStaffList.observe(viewLifecycleOwner) { contactList ->
            if (contactList.isNotEmpty()) {
                // Nulls are removed, and the logged-in user is left out because they have their
                // own row.
                val sameOrgContacts = contactList.filterNotNull().filter { it.id != calendarViewModel.loggedInUserId }.toList()
                // When the own row is hidden and nothing is selected yet, the first team member is
                // selected so the calendar always has a provider.
                if (!showMyCalendar && calendarViewModel.selectedProvider.isNullOrEmpty()) {
                    // If myCalendar is not supposed to show then select the first member on the list.
                    sameOrgContacts.firstOrNull()?.let {
                        calendarViewModel.selectProvider(it.id)
                        // Leaves a breadcrumb only when the id is null or empty.
                        sentryCheck(
                            "provider check on first available team member",
                            it.id,
                        )
                    }
                }
                // With a single provider selected, that member is marked selected and moved to the
                // front. For example, [A, B, C] with B selected at position 1 becomes [B*, A, C].
                // When the id is not found, the list is submitted unchanged.
                if (!calendarViewModel.isAllScheduleSelected) {
                    calendarViewModel.selectedProvider.let { selectedUserId ->
                        // Get the index of the item you want to move to the front
                        val position = sameOrgContacts.indexOfFirst { it.id == selectedUserId }

                        if (position != -1) {
                            // Get the item at that position
                            val itemToMove = sameOrgContacts[position].copy(selected = true)

                            // Create a new list with the item moved to the front
                            val modifiedList =
                                buildList {
                                    add(itemToMove) // Add the item to the front
                                    addAll(sameOrgContacts.subList(0, position)) // Add items before the moved item
                                    addAll(sameOrgContacts.subList(position + 1, sameOrgContacts.size)) // Add items after the moved item
                                }
                            teamListAdapter.submitList(modifiedList)
                        } else {
                            teamListAdapter.submitList(sameOrgContacts)
                        }
                    }
                } else {
                    // With all staff selected, no row is marked.
                    teamListAdapter.submitList(sameOrgContacts)
                }
                // "See more" appears above 10 members and the search field above 4. For example, 7
                // members show search but no "See more".
                binding.seeMore.isVisible = sameOrgContacts.size > 10
                binding.teamSearch.isVisible = sameOrgContacts.size > minimumMemberToShowSearchButton
                // With no team members left, the team header and the all-staff row are hidden. If
                // all staff was selected, a simulated tap on the own row moves the selection back
                // to the logged-in user.
                if (sameOrgContacts.isEmpty()) {
                    binding.teamCalendar.visibility = View.GONE
                    binding.allStaff.parentLayout.visibility = View.GONE
                    if (calendarViewModel.isAllScheduleSelected) {
                        binding.myCalendar.parentLayout.performClick()
                    }
                } else {
                    binding.teamCalendar.visibility = View.VISIBLE
                    // The all-staff row is shown and, if all staff is selected, highlighted.
                    if (checkForAllStaffSupport() && sameOrgContacts.isNotEmpty()) {
                        showAllStaffItemInHamburger()
                    }
                }
            }
        }

        // Works as a one-shot signal. When the selected staff member has been deleted, the
        // selection falls back to the logged-in user, and the flag is reset to false so it does
        // not fire again when the view is recreated and re-observes.
        calendarViewModel.selectedStaffDeleted.observe(viewLifecycleOwner) {
            if (it) {
                myCalendarSelected()
                calendarViewModel.selectedStaffDeleted.postValue(false)
            }
        }

        // Set external calendar list
        calendarViewModel.externalCalendars.observe(viewLifecycleOwner) { connectedCalendars ->
            addConnectExternalCalendarList(connectedCalendars)
        }
    }

    /**
     * Sets the switch, then jumps its drawables so it snaps to the new state without animating.
     * The provider name is dimmed to the tertiary color when the switch is off.
     */
    private fun ItemExternalCalendarBinding.updateState(isEnabled: Boolean) {
        myCalendarSwitchBtn.setChecked(isEnabled)
        myCalendarSwitchBtn.jumpDrawablesToCurrentState()
        providerName.setTextColor(
            if (isEnabled) {
                Theme.color.text.primary.toArgb()
            } else {
                Theme.color.text.tertiary.toArgb()
            },
        )
    }

    /**
     * Wires every row of the menu. Taps that change the view mode only post to visibleViewMode;
     * highlighting and saving the mode happen in that LiveData's observer.
     */
    private fun setUpViewsAndClickEvents() {
        with(binding) {
            // Highlight the selected view
            calendarViewModel.visibleViewMode.value?.let {
                // Draws the current mode's highlight right away. If visibleViewMode has no value
                // yet, nothing is highlighted until its observer fires.
                highlightSelectedView(requireContext(), it)
            }

            addCalendar.onClickWithDebounce {
                SentryHelper.addBreadcrumbWithCategory("HamburgerMenu: Go to external calendar")
                AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                        component = "hamburger_external_calendar",
                        event = "cal_hamextcal_addcal",
                    ),
                )
                // Opens the calendar management screen for the logged-in user with the source tag
                // "HamburgerMenu".
                findNavController().navigate(
                    CalendarDeepLink.getManageContainerFragmentDeepLink(
                        calendarViewModel.loggedInUserId,
                        "HamburgerMenu",
                    ),
                    DeeplinkAnimation.navOptions,
                )
            }

            scheduleView.onClickWithDebounce {
                SentryHelper.addBreadcrumbWithCategory("HamburgerMenu: Go to agenda calendar")
                // Posts agenda mode only when neither all staff nor agenda is already active. In
                // either of those cases the tap just closes the drawer and sends no event.
                if (
                    !calendarViewModel.isAllScheduleSelected &&
                    !calendarViewModel.isAgendaViewSelected
                ) {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "hamburger_calendar_view",
                            event = "cal_hamcalview_sch",
                        ),
                    )
                    calendarViewModel.visibleViewMode.postValue(ViewMode.AGENDAVIEW)
                }
                hideDrawer()
            }

            singleDayView.onClickWithDebounce {
                SentryHelper.addBreadcrumbWithCategory("HamburgerMenu: Go to day calendar")
                AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                        component = "hamburger_calendar_view",
                        event = "cal_hamcalview_dly",
                    ),
                )
                // The visibleViewMode observer then re-highlights the rows and re-evaluates the
                // all-staff row for the new mode.
                calendarViewModel.visibleViewMode.postValue(ViewMode.SINGLEDAY)
                hideDrawer()
            }

            sevenDayView.onClickWithDebounce {
                SentryHelper.addBreadcrumbWithCategory("HamburgerMenu: Go to weekly calendar")
                calendarViewModel.visibleViewMode.postValue(ViewMode.SEVENDAY)
                hideDrawer()
            }

            threeDayView.onClickWithDebounce {
                SentryHelper.addBreadcrumbWithCategory("HamburgerMenu: Go to 3-day calendar")
                AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                        component = "hamburger_calendar_view",
                        event = "cal_hamcalview_3d",
                    ),
                )
                calendarViewModel.visibleViewMode.postValue(ViewMode.THREEDAY)
                hideDrawer()
            }

            // The search field and "See more" open the same search activity; only their analytics
            // events differ.
            teamSearch.onClickWithDebounce {
                AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                        component = "hamburger_staff_calendar",
                        event = "cal_hamstaffcal_searchteam",
                    ),
                )
                SentryHelper.addBreadcrumbWithCategory("HamburgerMenu: Go to team search view")
                moveToSearchActivity()
            }

            seeMore.onClickWithDebounce {
                SentryHelper.addBreadcrumbWithCategory("HamburgerMenu: Go to team search view")
                AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                        component = "hamburger_staff_calendar",
                        event = "cal_hamstaffcal_showmore",
                    ),
                )
                moveToSearchActivity()
            }

            myCalendar.parentLayout.onClickWithDebounce {
                AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                        component = "hamburger_staff_calendar",
                        event = "cal_hamstaffcal_owncal",
                    ),
                )
                // The same routine runs after a staff deletion and when a simulated tap falls back
                // to the own calendar.
                myCalendarSelected()
            }

            // While enableDisableExternalCalendarSwitch has disabled this row, its click listener
            // does not fire. When enabled and allowed, the current switch state is read and the
            // opposite visibility is requested from the view model. Otherwise the upgrade flow
            // opens for Google sync.
            myCalendarGoogle.parentLayout.onClickWithDebounce {
                if (calendarViewModel.canUseExternalCalendar) {
                    val checked = myCalendarGoogle.myCalendarSwitchBtn.isChecked
                    // Passes the Google flag as the first positional argument; the Outlook handler
                    // below uses the named parameter showOutlookCalendar instead.
                    calendarViewModel.filterExternalEventsForScheduleView(!checked)
                    trackCalendarStatusChange(
                        if (checked) {
                            "cal_hamcalview_gcal_disable"
                        } else {
                            "cal_hamcalview_gcal_enable"
                        },
                    )
                } else {
                    onGetProClick(BillingViews.CalendarSyncGoogle)
                }
            }

            myCalendarOutlook.parentLayout.onClickWithDebounce {
                if (calendarViewModel.canUseExternalCalendar) {
                    val checked = myCalendarOutlook.myCalendarSwitchBtn.isChecked
                    calendarViewModel.filterExternalEventsForScheduleView(showOutlookCalendar = !checked)
                    trackCalendarStatusChange(
                        if (checked) {
                            "cal_hamcalview_mcal_disable"
                        } else {
                            "cal_hamcalview_mcal_enable"
                        },
                    )
                } else {
                    onGetProClick(BillingViews.CalendarSyncMicroSoft)
                }
            }

            // Clears every team-row selection and disables the external switches, because external
            // calendars apply only to the user's own calendar.
            allStaff.parentLayout.onClickWithDebounce {
                SentryHelper.addBreadcrumbWithCategory("HamburgerMenu: Go to all staff")
                clearTeamListSelection()

                enableDisableExternalCalendarSwitch(false)
                // Runs only when all staff is not already active. The provider switch is made only
                // while online, but registration for offline sync happens in either case.
                if (!calendarViewModel.isAllScheduleSelected) {
                    if (commonsHelper.isInternetAvailable(requireContext())) {
                        calendarViewModel.selectProvider("all_staff")
                    }
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "hamburger_menu",
                            event = "cal_hamcalview_allschedules",
                        ),
                    )
                    // Register user id for offline sync.
                    calendarViewModel.registerUserIdForOfflineSync("all_staff")
                }
                // The highlight is redrawn and the drawer closes even when all staff was already
                // selected.
                setSelectionStateForAllSchedule()
                hideDrawer()
            }
        }
    }

    /**
     * Sends an enable or disable event for an external calendar toggle under the hamburger_menu
     * component.
     */
    private fun trackCalendarStatusChange(event: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "hamburger_menu",
                event = event,
            ),
        )
    }

    /**
     * Moves the active highlight from the own row to the all-staff row.
     */
    private fun setSelectionStateForAllSchedule() {
        // Remove highlight from myCalendar
        binding.myCalendar.parentLayout.background =
            requireContext().createTintedDrawable(R.drawable.hamburger_ripple_with_border, Theme.color.background.canvas.toArgb())

        // Highlight all_staff selector
        binding.allStaff.parentLayout.background =
            requireContext().createTintedDrawable(R.drawable.hamburger_menu_active_ripple_background, Theme.color.background.neutralSecondary.toArgb())
    }

    /**
     * Fills the own-calendar row with the logged-in user's name and avatar, then reapplies the
     * highlight rule.
     */
    private fun setupMyCalendar(contact: Contact) {
        // The trimmed first and last names are joined with one space. First name "Ana" and an
        // empty last name give "Ana " with a trailing space.
        val contactName =
            mutableListOf(
                contact.firstName.trim(),
                contact.lastName.trim(),
            ).joinToString(" ")
        binding.myCalendar.run {
            providerName.text = contactName
            // Avatar priority: a non-blank profile URL is loaded first, then the initials, and the
            // generic avatar is used only when both are blank.
            if (contact.largeProfileImageURL.isBlank()) {
                if (contact.initial.isBlank()) {
                    providerImage.visibility = View.VISIBLE
                    providerInitials.visibility = View.GONE
                    Glide.with(this@CalendarControllerFragment)
                        .load(com.nordevio.androiddesignsystem.R.drawable.ic_generic_avatar_with_bg)
                        .circleCrop()
                        .into(providerImage)
                } else {
                    providerImage.visibility = View.GONE
                    providerInitials.visibility = View.VISIBLE
                    providerInitials.text = contact.initial
                    // setTextSize(Float) reads the value as scaled pixels (sp).
                    providerInitials.setTextSize(Theme.typography.text.t14.regular.fontSize.value)
                    providerInitials.setTextColor(Theme.color.text.primary.toArgb())
                    providerInitials.background.setTint(Theme.color.background.avatar.toArgb())
                }
            } else {
                providerImage.visibility = View.VISIBLE
                providerInitials.visibility = View.GONE
                Glide.with(this@CalendarControllerFragment)
                    .load(contact.largeProfileImageURL)
                    .circleCrop()
                    .into(providerImage)
            }
        }
        // Runs after the row is filled, so a logged-in user who is also the saved provider gets
        // highlighted as soon as their contact arrives.
        highlightLoggedInUser()
    }

    /**
     * Highlights the own row and enables the external switches under the same condition used in
     * onViewCreated. When the condition fails, nothing is reset here.
     */
    private fun highlightLoggedInUser() {
        if (calendarViewModel.loggedInUserId == SEPreferences.getSelectedProviderKey() &&
            !calendarViewModel.isAllScheduleSelected
        ) {
            // Highlight myCalendar in Hamburger menu
            binding.myCalendar.parentLayout.background =
                requireContext().createTintedDrawable(R.drawable.hamburger_menu_active_ripple_background, Theme.color.background.neutralSecondary.toArgb())
            enableDisableExternalCalendarSwitch(true)
        }
    }

    /**
     * Makes the logged-in user the selected provider. Team rows are deselected first, then the
     * user is registered for offline sync when their id is non-null, then selectProvider is
     * called. The switches are enabled, the own row gets the highlight and the all-staff row loses
     * it, and the drawer closes.
     */
    private fun myCalendarSelected() {
        clearTeamListSelection()

        // Register user id for offline sync.
        calendarViewModel.loggedInUserId?.let { contactId ->
            calendarViewModel.registerUserIdForOfflineSync(contactId)
        }
        calendarViewModel.selectProvider(calendarViewModel.loggedInUserId)
        sentryCheck(
            "provider check on my calendar onclick",
            calendarViewModel.loggedInUserId,
        )
        enableDisableExternalCalendarSwitch(true)

        // Highlight myCalendar in Hamburger menu
        binding.myCalendar.parentLayout.background =
            requireContext().createTintedDrawable(R.drawable.hamburger_menu_active_ripple_background, Theme.color.background.neutralSecondary.toArgb())

        // Remove highlight from all_staff selector
        binding.allStaff.parentLayout.background =
            requireContext().createTintedDrawable(R.drawable.hamburger_ripple_with_border, Theme.color.background.canvas.toArgb())
        hideDrawer()
    }

    /**
     * Shows the all-staff row with its label and icon, and highlights it only when all staff is
     * the current selection.
     */
    private fun showAllStaffItemInHamburger() {
        with(binding.allStaff) {
            parentLayout.visibility = View.VISIBLE
            providerName.text = getString(R.string.calendar_hamburger_menu_allstaff)
            providerImage.setImageResource(com.nordevio.androiddesignsystem.R.drawable.ic_all_staff)

            if (calendarViewModel.isAllScheduleSelected) {
                // Highlight all_staff selector
                setSelectionStateForAllSchedule()
            }
        }
    }

    /**
     * Adds a breadcrumb only for a null or empty id, with a different suffix for each case; any
     * non-empty id adds nothing.
     */
    private fun sentryCheck(
        message: String,
        possibleUserId: String?,
    ) {
        when {
            possibleUserId == null ->
                SentryHelper.addBreadcrumbWithCategory("HamburgerMenu: $message")
            possibleUserId.isEmpty() -> {
                SentryHelper.addBreadcrumbWithCategory("HamburgerMenu: $message empty provider")
            }
        }
    }

    /**
     * The extras let the search screen mark the current provider, decide whether to offer all
     * staff, and show whether it is selected. The answer arrives in teamListActivityLauncher.
     */
    private fun moveToSearchActivity() {
        val intent = Intent(requireContext(), TeamSearchActivity::class.java)
        intent.putExtra("contact_id", calendarViewModel.selectedProvider)
        intent.putExtra("show_all_staff", checkForAllStaffSupport())
        intent.putExtra("all_staff_selected", calendarViewModel.isAllScheduleSelected)
        teamListActivityLauncher.launch(intent)
    }

    /**
     * Selects a team member. The user is registered for offline sync, external data is fetched and
     * selectProvider is called. The list is then reordered with the chosen member on top, the
     * switches are disabled and both fixed rows lose their highlight.
     */
    private fun teamMemberSelectedFromList(
        contact: Contact,
        ignoreCloseDrawer: Boolean = true,
    ) {
        val userId = contact.id
        sentryCheck("provider check on team member select", userId)

        // Register user id for offline sync.
        calendarViewModel.registerUserIdForOfflineSync(userId)

        // Fetch external calendar data for this user
        calendarViewModel.fetchExternalDataForStaff(userId)

        calendarViewModel.selectProvider(userId)
        // Every row is first deselected, so at most one row ends up marked.
        val modifiedList =
            teamListAdapter.currentList
                .map { it.copy(selected = false) }
                .toMutableList()

        // A member already in the list is moved to the top: [A, B*, C] after selecting C becomes
        // [C*, A, B]. A member picked from search who is not in the list is added on top, which
        // makes the list one longer.
        val i = modifiedList.indexOfFirst { it.id == userId }
        if (i != -1) {
            // Provider exists, remove and insert at top with selection
            val selected = modifiedList.removeAt(i).copy(selected = true)
            modifiedList.add(0, selected)
        } else {
            // New provider, insert at top with selection
            modifiedList.add(0, contact.copy(selected = true))
        }
        teamListAdapter.submitList(modifiedList.toList())
        // Recounted here because an added contact can push the list past 10 entries.
        binding.seeMore.isVisible = modifiedList.size > 10

        /**
         * Disable external calendar option for particular user id if user
         * is other than logged in user and all staff option
         */
        enableDisableExternalCalendarSwitch(false)
        // The team header is shown again, since the list now holds at least the selected member.
        binding.teamCalendar.isVisible = modifiedList.isNotEmpty()

        // Remove highlight from myCalendar in Hamburger menu
        binding.myCalendar.parentLayout.background =
            requireContext().createTintedDrawable(R.drawable.hamburger_ripple_with_border, Theme.color.background.canvas.toArgb())

        // Remove highlight from all staff option in Hamburger menu
        binding.allStaff.parentLayout.background =
            requireContext().createTintedDrawable(R.drawable.hamburger_ripple_with_border, Theme.color.background.canvas.toArgb())

        // If all_staff is selected switch to agenda view.
        if (calendarViewModel.isAllScheduleSelected) {
            calendarViewModel.visibleViewMode.postValue(ViewMode.AGENDAVIEW)
        }
        // The drawer closes when this flag is true, the default used by both callers shown here.
        if (ignoreCloseDrawer) {
            hideDrawer()
        }
    }

    /**
     * All staff is offered only to owner, admin or receptionist roles, or when the session user id
     * equals the account id. It also requires the account id to differ from "SEN42" and no day
     * view to be selected. The roles are compared by identity (===) on the enum values.
     */
    private fun checkForAllStaffSupport(): Boolean =
        (
            (
                ContactAppPreferences.accessType === AccessType.OWNER ||
                    ContactAppPreferences.accessType === AccessType.ADMIN ||
                    ContactAppPreferences.accessType === AccessType.RECEPTIONIST ||
                    SessionAppPreferences.userId == SessionAppPreferences.accountId
            ) &&
                SessionAppPreferences.accountId != "SEN42" && !calendarViewModel.isAnyDayViewSelected
        )

    /**
     * Resets all four view-mode rows to the plain background, then highlights the given mode,
     * tints its icon as selected and saves the mode with AppPreferences. Because the observer
     * calls this on every mode change, the saved value follows the visible mode.
     */
    private fun highlightSelectedView(
        context: Context,
        viewMode: ViewMode,
    ) {
        // Reset: remove highlight from every view_mode
        binding.run {
            scheduleView.background =
                context.createTintedDrawable(R.drawable.hamburger_ripple_with_border, Theme.color.background.canvas.toArgb())
            singleDayView.background =
                context.createTintedDrawable(R.drawable.hamburger_ripple_with_border, Theme.color.background.canvas.toArgb())
            sevenDayView.background =
                context.createTintedDrawable(R.drawable.hamburger_ripple_with_border, Theme.color.background.canvas.toArgb())
            threeDayView.background =
                context.createTintedDrawable(R.drawable.hamburger_ripple_with_border, Theme.color.background.canvas.toArgb())
        }

        // Add highlight only to the selected view_mode
        when (viewMode) {
            ViewMode.AGENDAVIEW -> {
                binding.scheduleView.background =
                    requireContext().createTintedDrawable(R.drawable.hamburger_menu_active_ripple_background, Theme.color.background.neutralSecondary.toArgb())
                // The arguments are in the order agenda, day, three-day, seven-day, so agenda
                // passes true only in the first position.
                changeSelectedViewDrawableColor(true, false, false, false)
                AppPreferences.setSelectedView(ViewMode.AGENDAVIEW)
            }

            ViewMode.SEVENDAY -> {
                binding.sevenDayView.background =
                    requireContext().createTintedDrawable(R.drawable.hamburger_menu_active_ripple_background, Theme.color.background.neutralSecondary.toArgb())
                changeSelectedViewDrawableColor(false, false, false, true)
                AppPreferences.setSelectedView(ViewMode.SEVENDAY)
            }
            ViewMode.SINGLEDAY -> {
                binding.singleDayView.background =
                    requireContext().createTintedDrawable(R.drawable.hamburger_menu_active_ripple_background, Theme.color.background.neutralSecondary.toArgb())
                changeSelectedViewDrawableColor(false, true, false, false)
                AppPreferences.setSelectedView(ViewMode.SINGLEDAY)
            }
            ViewMode.THREEDAY -> {
                binding.threeDayView.background =
                    requireContext().createTintedDrawable(R.drawable.hamburger_menu_active_ripple_background, Theme.color.background.neutralSecondary.toArgb())
                changeSelectedViewDrawableColor(false, false, true, false)
                AppPreferences.setSelectedView(ViewMode.THREEDAY)
            }
        }
    }

    /**
     * Tints the icons of the four view-mode rows: the selected one in the primary icon color, the
     * rest in tertiary. Each row must have a left compound drawable at index 0. SRC_IN replaces
     * the icon's colors while keeping its shape.
     */
    private fun changeSelectedViewDrawableColor(
        agendaSelected: Boolean,
        dayViewSelected: Boolean,
        threeDayViewSelected: Boolean,
        sevenDayViewSelected: Boolean,
    ) {
        val selectedColor = Theme.color.icon.primary.toArgb()
        val tertiaryColor = Theme.color.icon.tertiary.toArgb()
        binding.scheduleView
            .compoundDrawables[0]
            .setColorFilter(
                PorterDuffColorFilter(
                    if (agendaSelected) selectedColor else tertiaryColor,
                    PorterDuff.Mode.SRC_IN,
                ),
            )
        binding.singleDayView
            .compoundDrawables[0]
            .setColorFilter(
                PorterDuffColorFilter(
                    if (dayViewSelected) selectedColor else tertiaryColor,
                    PorterDuff.Mode.SRC_IN,
                ),
            )
        binding.threeDayView
            .compoundDrawables[0]
            .setColorFilter(
                PorterDuffColorFilter(
                    if (threeDayViewSelected) selectedColor else tertiaryColor,
                    PorterDuff.Mode.SRC_IN,
                ),
            )
        binding.sevenDayView
            .compoundDrawables[0]
            .setColorFilter(
                PorterDuffColorFilter(
                    if (sevenDayViewSelected) selectedColor else tertiaryColor,
                    PorterDuff.Mode.SRC_IN,
                ),
            )
    }

    /**
     * Chooses between the "all calendars connected" label and the "connect calendar" label.
     */
    private fun updateCalendarText(isAllCalendarConnected: Boolean) {
        if (isAllCalendarConnected) {
            binding.addCalendar.text = getString(R.string.calendar_hamburger_all_calendars_connected)
        } else {
            binding.addCalendar.text = getString(R.string.calendar_hamburger_connect_calendar)
        }
    }

    /**
     * Refreshes the external calendar data each time the fragment resumes, but only when the
     * own-calendar row is enabled.
     */
    override fun onResume() {
        super.onResume()
        if (showMyCalendar) {
            // Fetch external calendar data on resume
            calendarViewModel.fetchExternalCalendarFlowForUserId()
        }
    }

    /**
     * This method enables/disables external calendar switch based on myCalendar or
     * team staff selection
     */
    private fun enableDisableExternalCalendarSwitch(enable: Boolean) {
        // A disabled row does not fire its click listener, so the Google and Outlook toggles
        // cannot be used while a team member or all staff is selected.
        binding.run {
            myCalendarGoogle.parentLayout.isEnabled = enable
            myCalendarOutlook.parentLayout.isEnabled = enable
        }
    }

    /**
     * Submits a copy of the list with every row deselected; an empty list is left alone.
     */
    private fun clearTeamListSelection() {
        // Deselect every team member
        if (teamListAdapter.currentList.isNotEmpty()) {
            teamListAdapter.submitList(
                teamListAdapter.currentList.map {
                    it.copy(selected = false)
                },
            )
        }
    }

    /**
     * Shows one row for Google and one for Outlook based on the connected calendars, then asks the
     * view model for their show or hide status. When called without a view it only reports a
     * message and returns.
     */
    private fun addConnectExternalCalendarList(connectedCalendars: List<Calendar>) {
        if (_binding == null) {
            SentryHelper.captureMessageForCalendar(
                "HamburgerMenu: Something went wrong during external calendar update",
                featureTag = "hamburger_menu",
            )
            return
        }
        // partition sends every non-Google type to the second list, so any other type is shown in
        // the Outlook row. For example, [Google, Outlook, Google] gives two Google calendars and
        // one other.
        val (googleCalendars, outlookCalendars) = connectedCalendars.partition { it.type == ExternalCalendarType.GOOGLE }

        // Setup UI parent layouts based on what's available
        binding.run {
            myCalendarGoogle.parentLayout.isVisible = googleCalendars.isNotEmpty()
            myCalendarOutlook.parentLayout.isVisible = outlookCalendars.isNotEmpty()
        }

        // Update UI for each type (conflicts will be overridden by last iteration)
        googleCalendars.forEach { updateGoogleCalendarUI(it) }
        outlookCalendars.forEach { updateOutlookCalendarUI(it) }

        // Any connected calendar at all switches the label to the "connected" text.
        updateCalendarText(connectedCalendars.isNotEmpty())

        // Fetch event hide/show status
        calendarViewModel.fetchExternalEventHideShowStatus(
            isGoogleCalendarPresent = googleCalendars.isNotEmpty(),
            isOutLookCalendarPresent = outlookCalendars.isNotEmpty(),
        )
    }

    /**
     * Shows the Google row and its badge, which appears when the calendar is not synced. The
     * provider name is written once per conflict entry; with no conflict info the previous name
     * stays.
     */
    private fun updateGoogleCalendarUI(calendar: Calendar) {
        binding.myCalendarGoogle.run {
            parentLayout.visibility = View.VISIBLE
            providerImg.setImageResource(R.drawable.ic_external_google_circle)
            cardSyncStatus.isVisible = !calendar.isSynced
            calendar.calendarsInfo?.conflictCalendarsInfo?.forEach { conflictInfo ->
                providerName.text = getProviderName(conflictInfo.title, calendar)
            }
        }
    }

    /**
     * Same steps as the Google row, with the Outlook icon and row.
     */
    private fun updateOutlookCalendarUI(calendar: Calendar) {
        binding.myCalendarOutlook.run {
            parentLayout.visibility = View.VISIBLE
            providerImg.setImageResource(R.drawable.ic_external_outlook_circle)
            cardSyncStatus.isVisible = !calendar.isSynced
            calendar.calendarsInfo?.conflictCalendarsInfo?.forEach { conflictInfo ->
                providerName.text = getProviderName(conflictInfo.title, calendar)
            }
        }
    }

    /**
     * Picks the first available name: a non-empty conflict title, else the calendar's email, else
     * the "no title" label. A title of "" with an email of null gives the label.
     */
    private fun getProviderName(
        conflictInfoTitle: String,
        calendar: Calendar,
    ): String {
        return conflictInfoTitle.takeIf { it.isNotEmpty() }
            ?: calendar.calendarsInfo?.email
            ?: getString(R.string.calendar_hamburger_notitle_label)
    }

    /**
     * Closes the drawer by asking the view model to change the drawer state; the menu itself does
     * not close anything directly.
     */
    fun hideDrawer() {
        calendarViewModel.updateDrawerState(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses an open permission dialog so it does not outlive the view it was shown from;
        // _binding is cleared afterwards, ending the window in which binding may be read.
        getProAdminDialog?.dismiss()
        _binding = null
    }
}
