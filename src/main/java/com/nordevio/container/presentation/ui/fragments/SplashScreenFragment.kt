/*
 * Decides where the app goes on launch, in a fixed order, using state from SessionAppPreferences.
 * An unfinished logout is completed first. Next, a logged-in user whose stored version code is
 * below 5801 goes through a version check that may force a logout. Otherwise a root check runs: on
 * a rooted device the activity task is closed, and on any other device an active session is passed
 * to the sync manager, while an inactive one navigates to login. MainActivity.showSplash is set to
 * true when the view is created and is cleared only when the device passes the root check.
 */
package com.nordevio.container.presentation.ui.fragments

import android.os.Build
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.databinding.FragmentSplashScreenBinding
import com.nordevio.container.fcm.FirebaseMessagingHelper
import com.nordevio.container.isForceLogoutNeeded
import com.nordevio.container.presentation.ui.MainActivity
import com.nordevio.scheduling.SyncManager
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.SentryLevel
import java.io.File
import javax.inject.Inject

@AndroidEntryPoint(BaseLogoutFragment::class)
class SplashScreenFragment : Hilt_SplashScreenFragment() {

    private var _binding: FragmentSplashScreenBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!
    private val commonHelper: Helper

    @Inject
    internal lateinit var sessionManager: SessionManager

    @Inject
    lateinit var firebaseMessagingHelper: FirebaseMessagingHelper

    @Inject
    internal lateinit var syncManager: SyncManager

    init {
        // Built directly in init instead of injected, so it exists before Hilt's field injection
        // runs.
        commonHelper = Helper()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // After inflating, onCreateView also sets MainActivity.showSplash to true;
        // checkDeviceIsRootedOrNot is the only place that sets it back to false.
        _binding = FragmentSplashScreenBinding.inflate(inflater, container, false)
        // Gives data binding the view's lifecycle, so observed values stop updating once the view
        // is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        (requireActivity() as MainActivity).showSplash = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i("VersionManager", "CurrentVersion: ${SessionAppPreferences.appVersionCode}")

        val isLogin = SessionAppPreferences.isLogin
        // Runs before any version or session check, and the return stops the launch flow here;
        // triggerLogout takes over from this point.
        if (!SessionAppPreferences.isLogoutFinished) {
            forceLogout()
            return
        }
        // Example: a logged-in user with stored code 5700 goes to checkAppVersion. A logged-out
        // user, or one with code 5801 or above, goes straight to the session check.
        if (isLogin && 5801 > SessionAppPreferences.appVersionCode) {
            checkAppVersion()
            return
        }
        checkIfSessionIsActive()
    }

    private fun checkAppVersion() {
        if (isForceLogoutNeeded()) {
            val context = requireContext().applicationContext
            // When offline, the logout waits and the session check runs instead. The stored code
            // stays below 5801, so this check repeats on the next launch.
            if (commonHelper.isInternetAvailable(context)) {
                SentryHelper.addBreadcrumbWithCategory(
                    "Splash : Force logout needed  ${SessionAppPreferences.appVersionCode} -> 5801",
                    SentryLevel.INFO,
                    SentryHelper.IconEnum.INFO
                )
                // Written before the logout starts, so on the next launch 5801 > 5801 is false and
                // this branch no longer runs.
                SessionAppPreferences.appVersionCode = 5801
                forceLogout()
            } else {
                checkIfSessionIsActive()
            }
        } else {
            checkIfSessionIsActive()
        }
    }

    private fun forceLogout() {
        SentryHelper.addBreadcrumbWithCategory("Splash : Force Logout")
        // Cleared before triggerLogout, so a later launch no longer sees this user as logged in,
        // even while isLogoutFinished is still false.
        SessionAppPreferences.isLogin = false
        triggerLogout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not kept alive while the
        // fragment sits on the back stack.
        _binding = null
    }

    private fun checkIfSessionIsActive() {
        // Check whether device is rooted or not
        checkDeviceIsRootedOrNot(
            isNormalDevice = {
                if (sessionManager.isSessionActive) {
                    // The push token is synced with the server only when isHipaaCompliant is
                    // false.
                    if (!SessionAppPreferences.isHipaaCompliant) {
                        firebaseMessagingHelper.syncTokenWithServer()
                    }
                    // With an active session, this fragment does not navigate itself; only the
                    // inactive case below navigates, to login.
                    syncManager.userLoggedIn()
                } else {
                    findNavController().navigate(SplashScreenFragmentDirections.actionNavSplashScreenToNavLogin())
                }
            }
        )
    }

    /**
     * The callback runs only after every root check has come back false. A rooted result calls
     * finishAffinity, which closes all activities in this task. Any exception, including one
     * thrown from the callback, is reported through captureMessageForContainer and then swallowed,
     * so the fragment stays where it is.
     */
    private fun checkDeviceIsRootedOrNot(isNormalDevice: () -> Unit) {
        try {
            val isRootedDevice = isRootedDevice()
            logDeviceRootStatus(isRootedDevice)

            if (isRootedDevice) {
                requireActivity().finishAffinity()
            } else {
                (requireActivity() as MainActivity).showSplash = false
                // showSplash is already false by this point, so it stays cleared even if the
                // callback throws.
                isNormalDevice()
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageForContainer("Initial - App initial launch issue", "app_launch", e)
        }
    }

    private fun logDeviceRootStatus(isRooted: Boolean) {
        val status = if (isRooted) "Device is rooted" else "Device is NOT rooted"
        Log.i("SplashScreen", status)
        // The breadcrumb records the outcome, so later Sentry reports show which launch path was
        // taken.
        SentryHelper.addBreadcrumbWithCategory("Splash : $status")
    }

    /**
     * Checks run in order and the first positive one returns true: build tags containing
     * "test-keys", then a Superuser.apk file under /system/app, then whether su can be started.
     * Build.TAGS can be null, and in that case only a breadcrumb is added and the next check runs.
     */
    private fun isRootedDevice(): Boolean {
        // Check for build tags
        Build.TAGS?.let { tags ->
            if (tags.contains("test-keys")) {
                SentryHelper.addBreadcrumbWithCategory("Splash : Build tags contains Testkeys")
                return true
            } else {
                SentryHelper.addBreadcrumbWithCategory("Splash : Build tags doesn't contains Testkeys")
            }
        } ?: run {
            SentryHelper.addBreadcrumbWithCategory("Splash : Build tags is null")
        }

        // Check for Superuser APK in /system/app
        try {
            SentryHelper.addBreadcrumbWithCategory("Splash : Checking for Superuser apk")
            // An exception while checking the file, such as a SecurityException, is ignored and
            // the su check still runs.
            val suFile = File("/system/app/Superuser.apk")
            if (suFile.exists()) {
                SentryHelper.addBreadcrumbWithCategory("Splash : Superuser apk found!!!!")
                return true
            } else {
                SentryHelper.addBreadcrumbWithCategory("Splash : No Superuser apk found")
            }
        } catch (e: Exception) {
            // Do nothing
        }

        // Try executing 'su' command
        return canExecuteCommand("su")
    }

    /**
     * The command is passed to exec as a bare name, so it succeeds only if the system can start a
     * process with that name.
     */
    private fun canExecuteCommand(command: String): Boolean {
        return try {
            // A successful exec counts as rooted; the process is destroyed at once without being
            // awaited or read. If su cannot be started, exec throws and the result is false.
            Runtime.getRuntime().exec(command).destroy()
            SentryHelper.addBreadcrumbWithCategory("Splash : Device executing 'SU' commands")
            true
        } catch (e: Exception) {
            SentryHelper.addBreadcrumbWithCategory("Splash : Device cannot execute 'SU' commands")
            false
        }
    }
}
