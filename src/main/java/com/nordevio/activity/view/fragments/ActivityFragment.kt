/*
 * Hosts a Compose screen that shows a paged activity list with pull-to-refresh and a
 * back-navigating header, and turns taps on list items into navigation, analytics or a toast.
 * Pages come from the fragment-scoped view model's pager and are collected as lazy paging items.
 * Their refresh load state drives both the pull-refresh indicator and the screen container. The
 * view model's initial-loading flag hides the indicator until the container reports its first
 * load, passing whether the list was empty. Tapped items go through navigateToCorrespondingView,
 * which routes them via the activity-scoped shared view model.
 */
package com.nordevio.activity.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.nordevio.activity.R
import com.nordevio.activity.presentation.compose.ActivityScreenContainer
import com.nordevio.activity.presentation.ui.ActivityUiType
import com.nordevio.activity.presentation.viewmodel.ActivityViewModel
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.schedulingEvents.AppSharedViewModel
import com.nordevio.schedulingEvents.model.NavigationDestination
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation names Fragment as the real base, and the class extends the Hilt-generated
 * Hilt_ActivityFragment, which does the injection.
 */
@AndroidEntryPoint(Fragment::class)
class ActivityFragment : Hilt_ActivityFragment() {
    private val viewModel: ActivityViewModel by viewModels()
    /**
     * Scoped to the host activity rather than this fragment, so its navigation requests reach
     * whatever observes it at activity level.
     */
    private val appSharedViewModel: AppSharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // view leaving the window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val isInitialLoading = viewModel.isInitialLoading.collectAsState()
                val activityPageData =
                    viewModel.activityPager.collectAsLazyPagingItems()
                // A LoadState.Loading value here means a refresh is in flight, which turns the
                // pull-refresh indicator on.
                val refreshState = activityPageData.loadState.refresh
                // Read at each recomposition and captured by initialLoadComplete, so 0 items gives
                // markInitialLoadAsCompleted(true) and 5 items gives false.
                val listSize = activityPageData.itemCount
                val pullRefreshState = rememberPullRefreshState(
                    refreshing = refreshState is LoadState.Loading,
                    onRefresh = activityPageData::refresh
                )
                Scaffold(
                    modifier = Modifier.background(Theme.color.background.canvas).semantics {
                        // Exposes test tags as resource ids so UI automation tools can find the
                        // nodes.
                        testTagsAsResourceId = true
                    },
                    topBar = {
                        val title = stringResource(R.string.activity_title)
                        val navController = findNavController()
                        CommonHeader(
                            title = title,
                            onBackClick = { navController.navigateUp() }
                        )
                    },
                    content = { innerPadding ->
                        ActivityScreenContainer(
                            modifier = Modifier.padding(innerPadding),
                            pullRefreshState = pullRefreshState,
                            itemCount = listSize,
                            activityData = activityPageData,
                            onClick = { type, activityUuid ->
                                navigateToCorrespondingView(type, activityUuid)
                            },
                            refreshLoadState = refreshState,
                            hideRefreshIndicator = isInitialLoading.value,
                            initialLoadComplete = { viewModel.markInitialLoadAsCompleted(listSize <= 0) }
                        )
                    }
                )
            }
        }
    }

    /**
     * Event navigates only with a non-empty uuid, while Integration, Customer and Staff pass the
     * uuid on unchecked. Deleted types log analytics and show a toast. PaymentReceipt and
     * ServiceOrClass only log analytics, and any other type does nothing.
     */
    private fun navigateToCorrespondingView(type: ActivityUiType, activityUuid: String) {
        when (type) {
            ActivityUiType.Event -> {
                if (activityUuid.isNotEmpty()) {
                    appSharedViewModel.navigateTo(NavigationDestination.AppointmentOverview(activityUuid))
                }
            }

            ActivityUiType.Integration -> {
                appSharedViewModel.navigateTo(NavigationDestination.IntegrationListing(activityUuid))
            }

            ActivityUiType.Customer -> {
                appSharedViewModel.navigateTo(NavigationDestination.CustomerProfile(activityUuid))
            }

            ActivityUiType.Staff -> {
                appSharedViewModel.navigateTo(NavigationDestination.StaffProfile(activityUuid))
            }

            // A deleted item has no screen to open, so the tap gives feedback instead of
            // navigation.
            ActivityUiType.DeletedEvent, ActivityUiType.DeletedCustomer, ActivityUiType.DeletedStaff -> {
                // requireNotNull throws IllegalArgumentException if this type has no analytics
                // event, and that would crash the tap handler.
                viewModel.pushAnalytics(requireNotNull(type.analyticsEvent))
                // Also throws if the type carries no toast message resource.
                requireContext().showToast(getString(requireNotNull(type.toastMessage)), Toast.LENGTH_SHORT)
            }

            // Records the tap without navigating anywhere.
            ActivityUiType.PaymentReceipt -> {
                viewModel.pushAnalytics(requireNotNull(type.analyticsEvent))
            }

            // Same as PaymentReceipt: analytics only, and requireNotNull demands that an analytics
            // event is set.
            ActivityUiType.ServiceOrClass -> {
                viewModel.pushAnalytics(requireNotNull(type.analyticsEvent))
            }

            else -> {}
        }
    }
}
