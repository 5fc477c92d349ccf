/*
 * Runs a four-step Google Meet setup flow (services, classes, staff, then an app-required screen)
 * inside a Compose NavHost that lives in the fragment's ComposeView. The view model is built from
 * the platform id in the navigation arguments. Its state flow is collected into a UI state that
 * feeds the first three steps, and selection and tracking callbacks go back to it. Each step's
 * next action records a tracking event before navigating forward, and the last step's skip action
 * calls submit. A progress overlay covers whichever step is visible while the state reports
 * loading.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.CompositionLocalProvider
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
import com.nordevio.integration_module.presentation.details.video.google_meet.management.ui.GoogleMeetStaffScreen
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementDestination
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementFragment
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationEmptyClasses
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationEmptyServices
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationMeetingsScreen
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationMeetingUiItem
import com.nordevio.schedulingcommons.util.EasyShareDeepLink

internal class GoogleMeetManagementFragment : VideoIntegrationManagementFragment() {
    
    /**
     * Lazily read from the fragment arguments; platformId builds the view model and logoUrl is the
     * image on the final step.
     */
    private val args: GoogleMeetManagementFragmentArgs by navArgs()
    
    /**
     * The factory lambda runs only when viewModel is first accessed, which comes after the
     * arguments are attached, so args.platformId can be read here.
     */
    override val viewModel: GoogleMeetManagementViewModel by viewModels {
        GoogleMeetManagementViewModelFactory(args.platformId)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, which
            // for a fragment is its view lifecycle, rather than when the view is detached from the
            // window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            
            setContent {
                val uiState: GoogleMeetManagementUiState by viewModel.uiState.collectAsState()
                
                GoogleMeetManagementNavigation(
                    uiState = uiState,
                )
            }
        }
    }
    
    @Composable
    private fun GoogleMeetManagementNavigation(uiState: GoogleMeetManagementUiState) {
        // This inner controller keeps its own back stack across recompositions and is separate
        // from the fragment-level controller that findNavController returns for deep links.
        val navController = rememberNavController()
        
        // Read once per composition and handed to both list steps and the overlay, so all of them
        // agree on the loading flag.
        val isLoading: Boolean = uiState.isLoading
        
        NavHost(
            navController = navController,
            startDestination = VideoIntegrationManagementDestination.SERVICES.route,
        ) {
            // Start route, so its back stack is empty: back goes to the fragment's onBackClick
            // instead of navigateUp, which would have nothing to pop.
            animatedComposable(VideoIntegrationManagementDestination.SERVICES) {
                ServicesScreen(
                    isLoading = isLoading,
                    services = uiState.services,
                    onNext = {
                        viewModel.trackServicesScreenClosed()
                        navController.navigate(VideoIntegrationManagementDestination.CLASSES.route)
                    },
                    onBack = ::onBackClick
                )
            }
            
            // Tracks the class step closing before the staff step is pushed; back pops to the
            // services step.
            animatedComposable(VideoIntegrationManagementDestination.CLASSES) {
                ClassesScreen(
                    isLoading = isLoading,
                    classes = uiState.classes,
                    onNext = {
                        viewModel.trackClassScreenClosed()
                        navController.navigate(VideoIntegrationManagementDestination.YOUR_TEAM.route)
                    },
                    onBack = navController::navigateUp
                )
            }
            
            // Receives no loading flag, so it shows no loading-dependent empty content of its own.
            animatedComposable(VideoIntegrationManagementDestination.YOUR_TEAM) {
                GoogleMeetStaffScreen(
                    staff = uiState.staff,
                    onNextClick = {
                        viewModel.trackStaffScreenClosed()
                        navController.navigate(VideoIntegrationManagementDestination.OPEN_APP.route)
                    },
                    onBackClicked = navController::navigateUp
                )
            }
            
            // The app-required screen is shared, so the composition local tells it that Google
            // Meet is the integration. Skip submits through the view model and this step adds no
            // navigation of its own.
            animatedComposable(VideoIntegrationManagementDestination.OPEN_APP) {
                CompositionLocalProvider(
                    LocalSupportedIntegration provides SupportedIntegration.GOOGLE_MEET
                ) {
                    AppRequiredScreen(
                        imageUrl = args.logoUrl,
                        onSkipClick = viewModel::submit,
                        onDownloadClick = viewModel::trackAppDownloadClick,
                        onBackClick = navController::navigateUp,
                    )
                }
            }
        }
        
        // Drawn after the NavHost so it sits above the current step. The modifier is applied to
        // the overlay while loading.
        if (isLoading) {
            CommonCircularProgressBar(
                modifier = Modifier.disableClicksOnContent()
            )
        }
    }
    
    /**
     * Binds the shared meetings screen to the service strings and to the view model's
     * service-selection callbacks.
     */
    @Composable
    private fun ServicesScreen(
        isLoading: Boolean,
        services: List<VideoIntegrationMeetingUiItem>,
        onNext: () -> Unit,
        onBack: () -> Unit
    ) = VideoIntegrationMeetingsScreen(
        title = stringResource(R.string.integration_video_services_title),
        subtitle = stringResource(R.string.integration_google_meet_services_subtitle),
        buttonText = stringResource(R.string.integration_video_next),
        meetings = services,
        onServiceSelected = viewModel::onServiceSelectionChanged,
        onSelectAllClicked = viewModel::onAllServicesCheckedChange,
        onNextClick = onNext,
        onBackClick = onBack,
        emptyContent = {
            if (!isLoading) {
                // The empty prompt appears only after loading has finished, so it does not flash
                // while services are still being fetched. Create-new goes through the fragment's
                // own nav controller with a service-type deep link, leaving this inner flow's back
                // stack untouched.
                VideoIntegrationEmptyServices(
                    onCreateNewClick = {
                        findNavController().navigate(
                            EasyShareDeepLink.getEasyShareDeepLink(EasyShareDeepLink.MeetingType.SERVICE),
                            DeeplinkAnimation.navOptions
                        )
                    }
                )
            }
        }
    )
    
    /**
     * Mirrors ServicesScreen but wires the class-selection callbacks and the class title. The
     * subtitle and button text use the same resources as the services step.
     */
    @Composable
    private fun ClassesScreen(
        isLoading: Boolean,
        classes: List<VideoIntegrationMeetingUiItem>,
        onNext: () -> Unit,
        onBack: () -> Unit
    ) = VideoIntegrationMeetingsScreen(
        title = stringResource(R.string.integration_video_classes_title),
        subtitle = stringResource(R.string.integration_google_meet_services_subtitle),
        buttonText = stringResource(R.string.integration_video_next),
        meetings = classes,
        onServiceSelected = viewModel::onClassSelectionChanged,
        onSelectAllClicked = viewModel::onAllClassesCheckedChange,
        onNextClick = onNext,
        onBackClick = onBack,
        emptyContent = {
            if (!isLoading) {
                // Like the services step, this shows only after loading ends and opens a
                // class-type deep link with the fragment-level controller.
                VideoIntegrationEmptyClasses(
                    onCreateNewClick = {
                        findNavController().navigate(
                            EasyShareDeepLink.getEasyShareDeepLink(EasyShareDeepLink.MeetingType.CLASS),
                            DeeplinkAnimation.navOptions
                        )
                    }
                )
            }
        }
    )
    
    // Registers a destination that slides in from the end when navigating forward and back out on pop.
    private fun NavGraphBuilder.animatedComposable(
        destination: VideoIntegrationManagementDestination,
        content: @Composable () -> Unit
    ) {
        // All four transitions last 300 ms. On a forward navigate, both the incoming and outgoing
        // screens move towards Start. On a pop, both move towards End, so back visually reverses
        // the forward motion.
        return composable(
            route = destination.route,
            enterTransition = {
                slideIntoContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(300)
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(300)
                )
            },
            popEnterTransition = {
                slideIntoContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween(300)
                )
            },
            popExitTransition = {
                slideOutOfContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween(300)
                )
            },
        ) {
            // The wrapped content ignores the back-stack entry, so destinations here take no route
            // arguments.
            content()
        }
    }
}
