/*
 * Runs the first data sync after a login or signup, with a loader showing, and then moves on to
 * the blank screen. The view setup gets a session manager and the shared loader, then starts one
 * coroutine. That coroutine runs the sync and the post-login steps in a fixed order, and its last
 * step asks the view model to navigate. The view model then emits an event on its flow, and this
 * fragment collects that flow to perform the navigation. Some steps depend on the HIPAA
 * preference: the push token upload and the widget refresh only run when it is off, and the widget
 * is hidden when it is on.
 */
package com.nordevio.container.presentation.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.SessionSdk
import com.nordevio.android_container_signupplugin.onboarding.OnboardingModule
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.SharedLoaderViewModel
import com.nordevio.container.ContainerApp
import com.nordevio.container.R
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.databinding.FragmentSyncBinding
import com.nordevio.container.presentation.ui.events.SyncEvent
import com.nordevio.container.presentation.utils.SentryUtils
import com.nordevio.container.presentation.ui.MainActivity
import com.nordevio.container.presentation.viewmodel.SyncViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import flavour.Constants
import io.sentry.SentryLevel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SyncFragment: Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var _binding: FragmentSyncBinding? = null
    private lateinit var sessionManager: SessionManager
    private lateinit var sharedLoaderViewModel: SharedLoaderViewModel
    private val TAG = javaClass.simpleName
    private val viewModel : SyncViewModel by viewModels()
    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private val args: SyncFragmentArgs by navArgs()
    // The host activity holds the app's Hilt-built sync, push and widget helpers.
    private val host get() = requireActivity() as MainActivity



    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        val context = this.requireContext().applicationContext
        // A session manager is fetched from the SDK each time the view is created, using the build
        // flavour's app mode.
        val provideInstance = SessionSdk.provideInstance(context, Constants.APP_MODE)
        sessionManager = provideInstance.provideSessionManager()
        this.sharedLoaderViewModel = SharedLoaderViewModel.getInstance()
        _binding = FragmentSyncBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Stops the display from sleeping while this screen is shown, so a long sync is not
        // interrupted by the screen timing out.
        binding.root.keepScreenOn = true
        // Makes the shared loader visible; nothing in this fragment hides it again.
        sharedLoaderViewModel.onLoaderVisibilityChanged(Pair(true,""))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isAdded) {
            return
        }
        try {
            binding.viewModel = viewModel

            SentryHelper.addBreadcrumbWithCategory("Sync : SyncView onViewCreated")
            // The signup flag is copied into the shared preferences before the sync starts, so
            // code that reads the preference sees the current flow.
            SessionAppPreferences.isFromSignUp = args.isFromSignup
            AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                            event = "Cloud_Sync", component = "CLOUD_SYNC_EVENT"
                    )
            )
            setupFirebaseTokenSync()
            disableAnalyticsForAdminLogin()
            Toast.makeText(
                    requireActivity(), getString(
                    if (args.isFromSignup) {
                        R.string.container_sync_screen_account_created_successfully_message
                    } else {
                        R.string.container_login_successful_message
                    }), Toast.LENGTH_SHORT).show()
            // Runs on the fragment's scope, not the view's, so the sync keeps going if only the
            // view is destroyed. The steps run one after another, and navigation is requested only
            // after every earlier step has returned.
            lifecycleScope.launch {
                try {
                    SentryHelper.addBreadcrumbWithCategory("Sync : SyncView startSync")
                    host.syncManager.startSync(args.isFromSignup)
                    sessionManager.userLoggedIn()
                    ContainerApp.attachAppLifecycleObserver()
                    updateWidgetUI()
                    clearOnboardingModule()
                    SentryUtils.updateUserInfo()
                    viewModel.navigateToBlankFragment()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // An exception here skips every later step, including navigation, so the
                    // screen stays on sync with the loader visible.
                    SentryHelper.captureMessageForContainer("Auth - Login sync issue", "initial_sync", e)
                }
            }
        } catch (e:Exception) {
            SentryHelper.captureMessageForContainer("Auth - Login sync issue", "initial_sync", e)
        }
        // Called even when the setup above threw, so navigation events are still collected.
        observeSyncEvents()
    }

    private fun observeSyncEvents() {
        val navController = findNavController()
        // flowWithLifecycle collects only while the view lifecycle is at least STARTED, and
        // collection ends when the view is destroyed.
        viewModel.syncEventsFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .onEach { syncEvent ->
                    if (navController.currentDestination?.id == R.id.nav_sync) {
                        when (syncEvent) {
                            SyncEvent.OPEN_BLANK_FRAGMENT -> {
                                SentryHelper.addBreadcrumbWithCategory("Sync : navigate to Blank Screen", SentryLevel.INFO)
                                val direction = SyncFragmentDirections.actionNavSyncToNavBlank()
                                navController.navigate(direction)
                            }
                        }
                    }
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun disableAnalyticsForAdminLogin() {
        // For admin logins, Firebase analytics collection is turned off for the app.
        if (SessionAppPreferences.isAdminLogin) {
            FirebaseAnalytics.getInstance(requireActivity()).setAnalyticsCollectionEnabled(false)
        }
    }

    private fun setupFirebaseTokenSync() {
        // The safe cast makes this a no-op if the host is not a MainActivity, whereas the other
        // helpers go through host and would throw a ClassCastException instead.
        if (!SessionAppPreferences.isHipaaCompliant) {
            (activity as? MainActivity)?.firebaseMessagingHelper?.syncTokenWithServer()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun clearOnboardingModule() {
        OnboardingModule.clearInstance()
        SentryHelper.addBreadcrumbWithCategory("Cleared OnboardingModule instance")
    }

    private fun updateWidgetUI() {
        // When HIPAA compliance is off, this registers the event observer, refreshes the widget
        // and schedules its update alarm. When it is on, the widget is only hidden from the widget
        // picker.
        if (!SessionAppPreferences.isHipaaCompliant) {
            host.widgetDataObserver.addEventListObserverForAppWidget()
            host.widgetUtils.updateAppwidget()
            host.widgetUtils.attachAlarmToUpdateWidget()
        } else {
            host.widgetUtils.hideShowWidgetFromWidgetPicker(hideWidget = true)
        }

    }
}
