/*
 * Lets the user pick a service or a class, using list data and search from SelectServiceViewModel
 * state. Tapping a row stores the chosen entities in the selected entity retriever, notifies the
 * plugin listener, logs analytics and opens the calendar slots screen. onViewCreated sets up the
 * title, the search field, both lists and the no-schedules card. About 100 ms later it hides the
 * list and slides it in once the loader is gone.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
internal class SelectServiceFragment : Fragment(R.layout.screen_select_service) {

    private val binding by viewBinding(ScreenSelectServiceBinding::bind)

    private val viewModel by viewModels<SelectServiceViewModel>(factoryProducer = { SelectServiceViewModelFactory() })

    private val adapter: SchedulesAdapter by lazy {
        // The adapter is built on first access, when onViewCreated attaches it and the binding
        // exists. A Known progress is forced to 100 before the item is used; for example,
        // Known(40) becomes Known(100), and any other value is kept as is.
        SchedulesAdapter(Glide.with(binding.root), onItemClick = { item ->
            val updatedItem = when (item.percentComplete) {
                is PercentComplete.Known -> item.copy(percentComplete = PercentComplete.Known(100))
                else -> item
            }
            if (viewModel.state.value.isAllServiceEmpty) {
                // When the view model reports no services at all, a Staff entity for the row's
                // provider is posted first, followed by the service or resource entity.
                AppContainer.selectedEntityRetriever.setResult(Entity.Staff(updatedItem.providerDisplayId))
            }
            AppContainer.selectedEntityRetriever.setResult(updatedItem.serviceDisplayId.let {
                // Only SERVICE maps to Entity.Service. CLASS, and also a null type, post a
                // CalendarResource.
                if (viewModel.state.value.scheduleType == SelectServiceState.Type.SERVICE) Entity.Service(
                    it
                ) else Entity.CalendarResource(it)
            })
            EventPluginAppointmentFragment.eventPluginListener?.onCustomFlowEvent(
                CustomFlowData(
                    type = if (viewModel.state.value.scheduleType == SelectServiceState.Type.SERVICE) Service else Class,
                    displayName = updatedItem.title,
                    percentComplete = updatedItem.percentComplete,
                )
            )
            EventPluginStore.addSegmentEvent(
                schedulingId = EventPluginStore.getCurrentSchedulingState()?.schedulingId,
                event = when (viewModel.state.value.scheduleType) {
                    // Each branch reads the state at click time, and a null type is logged as a
                    // service selection.
                    SelectServiceState.Type.CLASS -> SegmentEvents.ClassSelected
                    SelectServiceState.Type.SERVICE -> SegmentEvents.ServiceSelected
                    else -> SegmentEvents.ServiceSelected
                }
            )
            AppContainer.coreRouter.navigate(Screen.CalendarSlots)
        })
    }

    /**
     * The type resolved here, with null read as SERVICE, only picks the title and search hint
     * strings. The click handlers read the type again later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel

        val type = viewModel.state.value.scheduleType ?: SelectServiceState.Type.SERVICE

        binding.titleBar.apply {
            title = getString(
                if (type == SelectServiceState.Type.SERVICE) R.string.appt_select_service
                else R.string.appt_select_class
            )
            setOnBackClick {
                // The back button is disabled before navigating up, so it can't fire again while
                // the navigation runs.
                it.disableButton()
                AppContainer.coreRouter.navigateUp()
            }
        }

        // Category rows reuse the same adapter class, but a tap on one goes to onCategoryClicked
        // instead of the selection flow.
        val schedulesByCategoriesAdapter = SchedulesAdapter(Glide.with(binding.root)) {
            it?.let {
                viewModel.onCategoryClicked(it)
            }
        }

        binding.run {

            // A fixed size lets RecyclerView skip re-measuring itself when the adapter content
            // changes.
            servicesRecyclerview.setHasFixedSize(true)
            servicesRecyclerview.adapter = adapter

            categoriesRecyclerview.setHasFixedSize(true)
            categoriesRecyclerview.adapter = schedulesByCategoriesAdapter

            searchView.apply {
                onQueryChanged {
                    viewModel.onQueryChanged(it)
                }
                hint = getString(
                    if (type == SelectServiceState.Type.SERVICE) R.string.appt_search_service
                    else R.string.appt_search_class
                )
                startIconIsVisible = false
                requestFocus()
                // Every time the search field gains focus, a search event is logged for the
                // current type, with null counted as a service.
                onFocusChanged { _, hasFocus ->
                    if (hasFocus) EventPluginStore.addSegmentEvent(
                        event = when(
                            viewModel.state.value.scheduleType
                        ) {
                            SelectServiceState.Type.SERVICE -> SegmentEvents.ServiceSearch
                            SelectServiceState.Type.CLASS -> SegmentEvents.ClassSearch
                            else -> SegmentEvents.ServiceSearch
                        }
                    )
                }
            }

            noScheduleCard.apply {
                setOnPrimaryActionClick {
                    viewModel.state.value.noSchedulesInfo?.deepLinkAction?.let {
                        // open link
                    }
                }
                setOnSecondaryActionClick {
                    viewModel.state.value.noSchedulesInfo?.secondaryDeepLinkAction?.let {
                        // open link
                    }
                }
            }
        }

        // Runs 100 ms later in the view lifecycle scope. The items are only hidden at that point.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(100)
            applyTransitionAnimations()
        }

        // A result sent to the SelectService route finishes the host activity; the result
        // arguments are ignored.
        resultCallbackOf(Screen.SelectService.route) { _, _ ->
            requireActivity().finish()
        }

    }

    override fun onDestroyView() {
        // The services adapter is a fragment field that outlives the view, so it is detached here.
        // The categories adapter was local to onViewCreated.
        binding.servicesRecyclerview.adapter = null
        super.onDestroyView()
    }

    /**
     * filter and take(1) make the animation run once, on the first state whose loader is hidden.
     * If that state is already present, the observer fires as soon as the view lifecycle is
     * active.
     */
    private fun applyTransitionAnimations() {
        binding.items.visibility = View.INVISIBLE

        viewModel.state.filter {
            !it.isLoaderVisible
        }.take(1).asLiveData().observe(viewLifecycleOwner) {

            val slideTransition = Slide(Gravity.BOTTOM).apply {
                duration = ANIMATION_DURATION
            }

            // The start and end of the slide are logged as view and block events, with a null type
            // treated as a service.
            slideTransition.addListener(
                ScreenTransitionListener(
                    onStart = {
                        EventPluginStore.addSegmentEvent(
                            event = when (viewModel.state.value.scheduleType) {
                                SelectServiceState.Type.CLASS -> SegmentEvents.ClassActionBlockView
                                SelectServiceState.Type.SERVICE, null -> SegmentEvents.ServiceActionBlockView
                            }
                        )
                    },
                    onEnd = {
                        EventPluginStore.addSegmentEvent(
                            event = when (viewModel.state.value.scheduleType) {
                                SelectServiceState.Type.CLASS -> SegmentEvents.ClassActionBlock
                                SelectServiceState.Type.SERVICE, null -> SegmentEvents.ServiceActionBlock
                            }
                        )
                    }
                )
            )

            slideTransition.addTarget(binding.items)
            slideTransition.addTarget(binding.searchView)

            // beginDelayedTransition records the current INVISIBLE state, so it has to come before
            // the visibility change. Setting VISIBLE afterwards slides the list and the search
            // field in from the bottom.
            TransitionManager.beginDelayedTransition(
                binding.root as ViewGroup,
                slideTransition
            )

            binding.items.visibility = View.VISIBLE
        }

    }
}

/**
 * Slide duration in milliseconds.
 */
private const val ANIMATION_DURATION = 300L
