/*
 * Runs a four-step Zoom setup wizard inside one fragment, using a Compose NavHost that goes from
 * matching staff to Zoom accounts, through service and class selection, to an app-required screen.
 * Every step reads the same ZoomManagementUiState collected from the view model, and edits go back
 * to the view model through method references, so all steps re-render from one shared state. The
 * fragment's navigation args supply the platform id for the view model factory and the logo for
 * the last step. Each forward action calls a view model track method before navigating, and the
 * final skip action calls submit.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.utils.disableClicksOnContent
import com.nordevio.integration_module.R
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.integration_module.presentation.details.ui.AppRequiredScreen
import com.nordevio.integration_module.presentation.details.ui.LocalSupportedIntegration
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementDestination
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementFragment
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationEmptyServices
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationMeetingsScreen
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationMeetingUiItem
import com.nordevio.integration_module.presentation.details.video.zoom.management.ui.ZoomStaffScreen
import com.nordevio.schedulingcommons.util.EasyShareDeepLink

internal class ZoomManagementFragment : VideoIntegrationManagementFragment() {

    /**
     * Read lazily from the fragment arguments, so they are only touched when the view model is
     * first created or a screen needs the logo.
     */
    private val args: ZoomManagementFragmentArgs by navArgs()

    /**
     * viewModels only runs this factory when the fragment's ViewModelStore has no instance yet, so
     * platformId is fixed for the life of that view model, even across configuration changes.
     */
    override val viewModel: ZoomManagementViewModel by viewModels {
        ZoomManagementViewModelFactory(args.platformId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed, for example on the back stack, rather than only when it leaves
            // the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // collectAsState makes each new state emission recompose the whole wizard, and
                // every destination reads from this single snapshot.
                ZoomManagementNavigation(uiState = viewModel.uiState.collectAsState().value)
            }
        }
    }

    @Composable
    private fun ZoomManagementNavigation(uiState: ZoomManagementUiState) {
        // This inner controller moves only between wizard steps. It is separate from
        // findNavController(), which the empty-list actions use to leave the wizard.
        val navController = rememberNavController()
        // The step order YOUR_TEAM, SERVICES, CLASSES, OPEN_APP comes from the onNextClick lambdas
        // below, not from the graph itself.
        NavHost(
            navController = navController,
            startDestination = VideoIntegrationManagementDestination.YOUR_TEAM.route,
        ) {
            // The first step uses the fragment's own back handler because the inner stack has
            // nothing below it. Later steps pop the inner stack with navigateUp.
            animatedComposable(VideoIntegrationManagementDestination.YOUR_TEAM) {
                ZoomStaffScreen(
                    staff = uiState.staff,
                    availableZoomUsers = uiState.availableZoomEmails,
                    onZoomAccountSelected = viewModel::onStaffChanged,
                    onNextClick = {
                        viewModel.trackStaffScreenClosed()
                        navController.navigate(VideoIntegrationManagementDestination.SERVICES.route)
                    },
                    onBackClicked = ::onBackClick,
                )
            }
            animatedComposable(VideoIntegrationManagementDestination.SERVICES) {
                ServicesScreen(
                    list = uiState.services,
                    onNextClick = {
                        viewModel.trackServicesScreenClosed()
                        navController.navigate(VideoIntegrationManagementDestination.CLASSES.route)
                    },
                    onBackClick = { navController.navigateUp() },
                )
            }
            animatedComposable(VideoIntegrationManagementDestination.CLASSES) {
                ClassesScreen(
                    list = uiState.classes,
                    onNextClick = {
                        viewModel.trackClassScreenClosed()
                        navController.navigate(VideoIntegrationManagementDestination.OPEN_APP.route)
                    },
                    onBackClick = { navController.navigateUp() },
                )
            }
            animatedComposable(VideoIntegrationManagementDestination.OPEN_APP) {
                // Provides ZOOM through composition, so AppRequiredScreen and its children read
                // the integration type without taking it as a parameter.
                CompositionLocalProvider(LocalSupportedIntegration provides SupportedIntegration.ZOOM) {
                    // No lambda here navigates forward. Skip only calls submit and download only
                    // calls the track method, so what happens after submission is up to the view
                    // model and state.
                    AppRequiredScreen(
                        imageUrl = args.logoUrl,
                        onSkipClick = viewModel::submit,
                        onDownloadClick = viewModel::trackAppDownloadClick,
                        onBackClick = { navController.navigateUp() },
                    )
                }
            }
        }
        // The NavHost stays composed while loading, so the current step keeps its back stack and
        // state while the progress bar is shown with disableClicksOnContent.
        if (uiState.isLoading) {
            CommonCircularProgressBar(modifier = Modifier.disableClicksOnContent())
        }
    }

    @Composable
    private fun ServicesScreen(
        list: List<VideoIntegrationMeetingUiItem>,
        onNextClick: () -> Unit,
        onBackClick: () -> Unit,
    ) {
        // Services and classes share this screen. They differ in title, button text, view model
        // callbacks and the deep link meeting type.
        VideoIntegrationMeetingsScreen(
            title = stringResource(id = R.string.integration_video_services_title),
            subtitle = stringResource(id = R.string.integration_zoom_services_subtitle),
            buttonText = stringResource(id = R.string.integration_video_next),
            meetings = list,
            onServiceSelected = viewModel::onServiceSelectionChanged,
            onSelectAllClicked = viewModel::onAllServicesCheckedChange,
            onNextClick = onNextClick,
            onBackClick = onBackClick,
            emptyContent = { VideoIntegrationEmptyServices(onCreateNewClick = {
                findNavController().navigate(
                    EasyShareDeepLink.getEasyShareDeepLink(EasyShareDeepLink.MeetingType.SERVICE),
                    DeeplinkAnimation.navOptions,
                )
            }) },
        )
    }

    @Composable
    private fun ClassesScreen(
        list: List<VideoIntegrationMeetingUiItem>,
        onNextClick: () -> Unit,
        onBackClick: () -> Unit,
    ) {
        // Class selections go to the class-specific view model callbacks. The empty state
        // deep-links with MeetingType.CLASS, and the button shows the save text while still moving
        // to OPEN_APP.
        VideoIntegrationMeetingsScreen(
            title = stringResource(id = R.string.integration_video_classes_title),
            subtitle = stringResource(id = R.string.integration_zoom_services_subtitle),
            buttonText = stringResource(id = R.string.integration_video_save),
            meetings = list,
            onServiceSelected = viewModel::onClassSelectionChanged,
            onSelectAllClicked = viewModel::onAllClassesCheckedChange,
            onNextClick = onNextClick,
            onBackClick = onBackClick,
            emptyContent = { VideoIntegrationEmptyServices(onCreateNewClick = {
                findNavController().navigate(
                    EasyShareDeepLink.getEasyShareDeepLink(EasyShareDeepLink.MeetingType.CLASS),
                    DeeplinkAnimation.navOptions,
                )
            }) },
        )
    }

    // Forward navigation slides towards the start, back navigation towards the end.
    private fun NavGraphBuilder.animatedComposable(
        destination: VideoIntegrationManagementDestination,
        content: @Composable () -> Unit,
    ) {
        // For example, going from SERVICES to CLASSES slides CLASSES in and SERVICES out toward
        // the start edge over 300 ms, and pressing back reverses this toward the end edge. Start
        // and End follow layout direction, so the motion mirrors in right-to-left locales.
        composable(
            route = destination.route,
            enterTransition = {
                slideIntoContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(300),
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(300),
                )
            },
            popEnterTransition = {
                slideIntoContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween(300),
                )
            },
            popExitTransition = {
                slideOutOfContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween(300),
                )
            },
        ) {
            // The back stack entry is ignored because screens take their data from the enclosing
            // uiState, not from route arguments.
            content()
        }
    }
}
