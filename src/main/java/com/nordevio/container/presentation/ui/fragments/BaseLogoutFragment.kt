/*
 * Logs the user out from any fragment that extends this class. triggerLogout first runs device
 * cleanup on the calling thread: it cancels notifications and scheduled work, resets widget state,
 * cancels ongoing jobs and unregisters from the support client. It then starts a coroutine that
 * clears onboarding state and calls the view model's logOut. When that job ends, it may show a
 * toast, refreshes or hides the widget, and restarts at LaunchActivity.
 */
package com.nordevio.container.presentation.ui.fragments

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android_container_signupplugin.onboarding.data.local.clearOnboardingStateDataStore
import com.nordevio.androidcommons.container.LogoutListener
import com.nordevio.androidcommons.container.WidgetSettingJDO
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.container.ContainerApp
import com.nordevio.container.R
import com.nordevio.container.presentation.ui.LaunchActivity
import com.nordevio.container.presentation.utils.WidgetUtils
import com.nordevio.container.presentation.viewmodel.LogoutViewModel
import com.nordevio.container.widget.WidgetDataObserver
import com.nordevio.scheduling.support.ExternalSupportClient

import javax.inject.Inject

import kotlinx.coroutines.launch

abstract class BaseLogoutFragment : Fragment() {

    /**
     * Scoped to this fragment, so each subclass instance gets its own LogoutViewModel.
     */
    private val logoutViewModel: LogoutViewModel by viewModels()

    /**
     * The injected fields are lateinit, so they must be injected before triggerLogout runs, or
     * access throws.
     */
    @Inject
    lateinit var supportClient: ExternalSupportClient

    @Inject
    lateinit var widgetDataObserver: WidgetDataObserver

    @Inject
    lateinit var widgetUtils: WidgetUtils

    /**
     * Call only while the fragment's view exists, because viewLifecycleOwner throws otherwise.
     */
    fun triggerLogout(showLogoutToast: Boolean = false) {
        activity?.let { fragmentActivity ->
            performCleanupOnLogout(fragmentActivity)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            requireContext().clearOnboardingStateDataStore()
            logoutViewModel.logOut()
        }.invokeOnCompletion {
            // The completion handler also runs when logOut throws or the scope is cancelled, so
            // navigation still happens. If the fragment is detached by then, activity is null and
            // nothing runs.
            activity?.let { fragmentActivity ->
                if (showLogoutToast) showLogoutToast(fragmentActivity)
                updateWidgetUIAfterLogout()
                launchLoginActivity(fragmentActivity)
            }
        }
    }

    /**
     * Runs before the coroutine starts, so local state is cleared even if the remote logout fails.
     */
    private fun performCleanupOnLogout(receiver: Activity) {
        SentryHelper.addBreadcrumbWithCategory("Logout: Perform clean up on logout", category = "logout")
        ContextCompat
            .getSystemService(receiver.applicationContext, NotificationManager::class.java)
            ?.cancelAll()
        WorkManager.getInstance(receiver.applicationContext).cancelAllWork()
        ContainerApp.userLoggedOut()
        clearWidgetDataObserver()
        (receiver as? LogoutListener)?.cancelOngoingJobs()
        supportClient.unregisterUser()
    }

    private fun clearWidgetDataObserver() {
        // Replaces the stored widget settings with a fresh default object.
        AppWidgetPreference.widgetSettings = WidgetSettingJDO()
        widgetDataObserver.clearWidgetDataObserverJob()
        widgetUtils.cancelAlarmManagerToSyncWidgetChanges()
    }

    private fun updateWidgetUIAfterLogout() {
        // HIPAA-compliant sessions hide the widget from the picker instead of refreshing its
        // contents.
        if (SessionAppPreferences.isHipaaCompliant) {
            widgetUtils.hideShowWidgetFromWidgetPicker(
                hideWidget = true,
            )
        } else {
            widgetUtils.updateAppwidget()
        }
    }

    private fun showLogoutToast(receiver: Activity) {
        Toast
            .makeText(
                receiver.applicationContext,
                receiver.getString(R.string.container_logout_screen_logged_out),
                Toast.LENGTH_SHORT,
            )
            .show()
    }

    private fun launchLoginActivity(receiver: Activity) {
        receiver.startActivity(Intent(receiver, LaunchActivity::class.java))
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so Back cannot return to logged-in screens.
        receiver.finishAffinity()
    }
}
