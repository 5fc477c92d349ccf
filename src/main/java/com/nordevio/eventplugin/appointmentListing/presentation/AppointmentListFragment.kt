/*
 * Shows a paged list of a customer's appointments, with a dropdown that switches between all,
 * completed and upcoming ones, plus buttons that open a shared booking sheet. onCreateView
 * inflates and styles the layout. onViewCreated then either loads all appointments or, after the
 * view is rebuilt, resubmits the cached PagingData, and wires the clicks. Each list setup builds a
 * fresh adapter, cancels the previous collect job and feeds PagingData from the view model into
 * that adapter. pagingListener must run after each setup, because it observes the current
 * adapter's load states to switch between loader, list and empty placeholder. The dropdown label
 * also serves as the current filter state, which prevents reloading the filter already shown.
 */
package com.nordevio.eventplugin.appointmentListing.presentation

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentListing.domain.appointmentListPaging.AppointmentsPagingAdapter
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.eventplugin.databinding.FragmentAppointmentListBinding
import com.nordevio.schedulingEvents.AppSharedViewModel
import com.nordevio.schedulingEvents.model.TriggerSource
import com.nordevio.schedulingengine.models.Event
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AppointmentListFragment : Fragment() {

    /**
     * Null between onDestroyView and the next onCreateView; the non-null binding getter throws if
     * it is read in that window.
     */
    private var _binding: FragmentAppointmentListBinding? = null
    internal val binding
        get() = _binding!!
    /**
     * Scoped to this fragment and built by the factory. The shared model below is scoped to the
     * host activity.
     */
    private val viewModel: AppointmentsListViewModel by viewModels { AppointmentListViewModelFactory() }
    private val appSharedViewModel: AppSharedViewModel by activityViewModels()

    /**
     * Set from the "refreshKey" result bundle and cleared right after it triggers a reload.
     */
    private var refreshPage = true
    /**
     * Built in onViewCreated as a one-element list wrapping the navigation argument.
     * showBottomSheet reads its first element.
     */
    private lateinit var customerList: List<String>

    internal lateinit var appointmentsPagingAdapter: AppointmentsPagingAdapter
    /**
     * Lives on the fragment instance, not the view, so it stays false when the view is destroyed
     * and recreated while the fragment is kept.
     */
    private var isFirst = true
    /**
     * Handles for the load-state and data collectors; both are cancelled before being replaced, so
     * only one of each runs.
     */
    private var pagingJob: Job? = null
    private var appointmentsJob: Job? = null
    /**
     * Last PagingData from the all-appointments flow, resubmitted when the view or adapter is
     * rebuilt without reloading.
     */
    lateinit var pagingData: PagingData<Event>
    private val args: AppointmentListFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        _binding = FragmentAppointmentListBinding.inflate(inflater, container, false)
        setViewStylesAndColors()
        return binding.root
    }

    private fun setViewStylesAndColors() {

        // Compose theme colours are converted to ARGB ints, and font sizes are taken as raw sp
        // floats, so they can be passed to classic View setters.
        val textColor = Theme.color.text.primary.toArgb()
        val accentColor = Theme.color.background.accent.toArgb()
        val onPrimaryColor = Theme.color.text.onPrimary.toArgb()
        val regularFont = Theme.typography.text.t14.regular.fontSize.value
        val strongFont = Theme.typography.text.t14.strong.fontSize.value
        val iconPrimaryColor = Theme.color.icon.primary.toArgb()

        // Safe call; this only runs from onCreateView, right after the binding has been assigned.
        _binding?.apply {
            backButton.apply {
                tag = "back"
                setImageResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_back_arrow)
                imageTintList = ColorStateList.valueOf(iconPrimaryColor)
            }

            appointmentsHeader.apply {
                setTextColor(textColor)
                textSize = Theme.typography.text.t16.regular.fontSize.value
            }

            btnAddAppointment.apply {
                tag = "book_appointment"
                setTextColor(onPrimaryColor)
                backgroundTintList = ColorStateList.valueOf(accentColor)
            }

            appointmentCurrentFilter.apply {
                setTextColor(textColor)
                textSize = strongFont
            }
            dropdownValue.apply {
                setTextColor(textColor)
                textSize = regularFont
            }
            dropdownIcon.imageTintList =
                ColorStateList.valueOf(Theme.color.icon.secondary.toArgb())

            addAppointment.apply {
                setTextColor(onPrimaryColor)
                backgroundTintList = ColorStateList.valueOf(accentColor)
            }
            loader.indeterminateTintList = ColorStateList.valueOf(iconPrimaryColor)

            placeHolder.apply {
                tag = "no_appointments_to_display"
                textSize = strongFont
                setTextColor(textColor)
            }
            txtFirstAppointment.apply {
                textSize = regularFont
                setTextColor(textColor)
            }
            btnBookAppointment.apply {
                textSize = regularFont
                setTextColor(onPrimaryColor)
                backgroundTintList = ColorStateList.valueOf(accentColor)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fires when another destination posts a result under "refreshKey". The labels are reset
        // to "all" in both branches, and pagingListener runs last because either branch replaces
        // the adapter it observes.
        setFragmentResultListener("refreshKey") { _, bundle ->
            binding.appointmentCurrentFilter.text = getString(R.string.event_widget_all_appointments)
            binding.dropdownValue.text = getString(R.string.event_widget_all)
            refreshPage = bundle.getBoolean("refreshPage")
            if (refreshPage) {
                refreshPage = false
                setupForAllAppointments()
            } else {
                // The else branch relies on pagingData having been assigned by an earlier
                // all-appointments collect.
                setupRecyclerView()
                appointmentsPagingAdapter.submitData(viewLifecycleOwner.lifecycle, pagingData)
            }
            pagingListener()
        }
        // The opening screen view is reported to analytics on every view creation, including when
        // cached data is reused.
        customerList = listOf(args.customerIds)
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                event = "ALL_APPOINTMENT_LIST",
                component = "Appointment_List"
            )
        )

        // On a recreated view, reuse the last loaded data instead of reloading
        if (isFirst) {
            isFirst = false
            setupForAllAppointments()
        } else {
            setupRecyclerView()
            appointmentsPagingAdapter.submitData(viewLifecycleOwner.lifecycle, pagingData)

        }

        // The add and book buttons share one action; the dropdown row opens the filter sheet.
        binding.apply {
            layoutDropDown.setOnClickListener {
                openBottomSheet()
            }
            backButton.setOnClickListener {
                findNavController().navigateUp()
            }
            btnAddAppointment.setOnClickListener {
                showBottomSheet()
            }
            btnBookAppointment.setOnClickListener {
                showBottomSheet()
            }
        }
    }

    private fun showBottomSheet() {
        // Asks the activity-scoped model to show the global booking sheet for the current session
        // user and the single customer id.
        appSharedViewModel.showGlobalBottomSheet(
            userId = EventPluginSDK.sessionManagerInstance.userId(),
            customerId = customerList.first(),
            triggerSource = TriggerSource.PROFILE
        )
    }

    override fun onResume() {
        super.onResume()
        // Reattaches to the current adapter on each resume. pagingListener cancels the old job, so
        // collectors never pile up.
        pagingListener()
    }

    private fun pagingListener() {
        // The old job may be observing an adapter that setupRecyclerView has since replaced, so it
        // is cancelled rather than kept.
        pagingJob?.cancel()
        pagingJob = viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops work for an older load state as soon as a newer one arrives, and
            // itemCount is read fresh on each emission.
            appointmentsPagingAdapter.loadStateFlow.collectLatest { loadState ->
                val isListEmpty = appointmentsPagingAdapter.itemCount == 0
                val isLoading = loadState.refresh is LoadState.Loading

                // Example: while refresh is Loading, only the loader shows. When loading ends with
                // 0 items, the list, placeholder, book button and first-appointment text show.
                // When it ends with items, the list, filter row and add button show.
                binding.loader.visibility = if (loadState.refresh is LoadState.Loading) View.VISIBLE else View.GONE
                binding.appointmentRecyclerView.visibility = if (!isLoading) View.VISIBLE else View.GONE
                binding.placeHolder.visibility = if (isListEmpty && !isLoading) View.VISIBLE else View.GONE
                binding.btnBookAppointment.visibility = if (isListEmpty && !isLoading) View.VISIBLE else View.GONE
                binding.txtFirstAppointment.visibility = if (isListEmpty && !isLoading) View.VISIBLE else View.GONE
                binding.layoutAllAppointment.visibility = if (!isListEmpty && !isLoading) View.VISIBLE else View.GONE
                binding.btnAddAppointment.visibility = if (!isListEmpty && !isLoading) View.VISIBLE else View.GONE
            }
        }
    }

    private fun setupForAllAppointments() {
        setupRecyclerView()
        // The collect runs until another list is set up or the view is destroyed. Each new
        // PagingData replaces the cached copy used when the view is rebuilt and is then submitted.
        appointmentsJob?.cancel()
        appointmentsJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getPagedAllAppointments(customerList = customerList).collect { pagingData ->
                this@AppointmentListFragment.pagingData = pagingData
                appointmentsPagingAdapter.submitData(viewLifecycleOwner.lifecycle, pagingData)
            }
        }
    }

    /**
     * Unlike setupForAllAppointments, this does not store pagingData. A rebuilt view therefore
     * resubmits the last all-appointments data.
     */
    private fun setupForCompletedAppointments() {
        setupRecyclerView()
        appointmentsJob?.cancel()
        appointmentsJob = viewLifecycleOwner.lifecycleScope.launch {
            // The same view-model call serves both filters; here completed is true and upcoming is
            // false.
            viewModel.getPagedCompletedAppointments(
                customerList = customerList,
                shouldGetCompleted = true,
                shouldGetUpcoming = false
            ).collect { pagingData ->
                appointmentsPagingAdapter.submitData(viewLifecycleOwner.lifecycle, pagingData)
            }
        }
    }

    private fun setupForUpcomingAppointments() {
        setupRecyclerView()
        appointmentsJob?.cancel()
        appointmentsJob = viewLifecycleOwner.lifecycleScope.launch {
            // The flags are the reverse of the completed filter's flags.
            viewModel.getPagedCompletedAppointments(
                customerList = customerList,
                shouldGetCompleted = false,
                shouldGetUpcoming = true
            ).collect { pagingData ->
                appointmentsPagingAdapter.submitData(viewLifecycleOwner.lifecycle, pagingData)
            }
        }
    }

    /**
     * Builds a new adapter on every call, so the adapter field changes each time. The separator
     * decoration is added only once per RecyclerView.
     */
    private fun setupRecyclerView() {
        appointmentsPagingAdapter = AppointmentsPagingAdapter()
        binding.appointmentRecyclerView.adapter = appointmentsPagingAdapter

        if (binding.appointmentRecyclerView.itemDecorationCount == 0) binding.appointmentRecyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                requireContext(),
                R.drawable.item_separator
            )
        )

        // A tapped row navigates by deep link, built from the event id, the stored user id and
        // true, using the shared deep-link navigation options.
        appointmentsPagingAdapter.onItemClickCallBack { event ->
            findNavController().navigate(
                AppointmentDeepLink.getNewEventOverviewDeepLink(event.id, EventPluginPreferences.userId, true),
                DeeplinkAnimation.navOptions
            )
        }
    }

    private fun openBottomSheet() {
        // A new dialog and content view are built on every tap of the dropdown row; nothing is
        // kept between openings.
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheet)
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.appointment_type_bottom_sheet_layout, null) ?: return
        dialog.setContentView(view)

        val txtAllAppointments = view.findViewById<TextView>(R.id.txt_all_appointments)
        val txtCompletedAppointments = view.findViewById<TextView>(R.id.txt_completed_appointments)
        val txtUpcomingAppointments = view.findViewById<TextView>(R.id.txt_upcoming_appointments)

        val textColor = Theme.color.text.primary.toArgb()
        val regularFont = Theme.typography.text.t14.regular.fontSize.value

        // The three options get the same primary text colour and regular size as the list's
        // labels.
        for (txt in listOf(txtAllAppointments, txtCompletedAppointments, txtUpcomingAppointments)) {
            txt.apply {
                setTextColor(textColor)
                textSize = regularFont
            }
        }

        txtAllAppointments.setOnClickListener {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    event = "ALL_APPOINTMENT_LIST",
                    component = "Appointment_List"
                )
            )
            // The sheet is dismissed before the check, so tapping the active filter just closes it
            // without reloading.
            dialog.dismiss()
            // The dropdown label is compared with the resource string to detect that this filter
            // is already shown.
            if (binding.dropdownValue.text == getString(R.string.event_widget_all)) return@setOnClickListener
            binding.appointmentCurrentFilter.text = getString(R.string.event_widget_all_appointments)
            binding.dropdownValue.text = getString(R.string.event_widget_all)
            // Setup replaces the adapter, so pagingListener must follow to bind the loader and
            // placeholder to the new one.
            setupForAllAppointments()
            pagingListener()
        }

        txtCompletedAppointments.setOnClickListener {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    event = "COMPLETED_APPOINTMENT_LIST",
                    component = "Appointment_List"
                )
            )
            dialog.dismiss()
            // Same early return as for "all", matched against the completed label.
            if (binding.dropdownValue.text == getString(R.string.event_widget_completed)) return@setOnClickListener
            binding.appointmentCurrentFilter.text =
                getString(R.string.event_widget_completed_appointments)
            binding.dropdownValue.text = getString(R.string.event_widget_completed)
            setupForCompletedAppointments()
            pagingListener()
        }

        txtUpcomingAppointments.setOnClickListener {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    event = "UPCOMING_APPOINTMENT_LIST",
                    component = "Appointment_List"
                )
            )
            dialog.dismiss()
            // Same early return, matched against the upcoming label.
            if (binding.dropdownValue.text == getString(R.string.event_widget_upcoming)) return@setOnClickListener
            binding.appointmentCurrentFilter.text =
                getString(R.string.event_widget_upcoming_appointments)
            binding.dropdownValue.text = getString(R.string.event_widget_upcoming)
            setupForUpcomingAppointments()
            pagingListener()
        }

        // The sheet is forced fully open when shown, so all three options are visible at once.
        dialog.setOnShowListener { _ ->
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached before the binding is dropped, so the RecyclerView no longer
        // references it. Collectors in viewLifecycleOwner's scope end with the view lifecycle.
        binding.appointmentRecyclerView.adapter = null
        _binding = null
    }
}
