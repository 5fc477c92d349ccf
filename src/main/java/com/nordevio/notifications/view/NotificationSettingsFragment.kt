/*
 * Hosts a WebView that shows the notification settings page and bridges it to native navigation,
 * sharing and billing. On view creation it clears cookies, sets up Compose offline and progress
 * views, and configures the WebView with JavaScript, a page-event client and the JSCommunication
 * bridge. Page actions arrive as a flow that is collected only while the view lifecycle is at
 * least STARTED. When a page finishes loading, the payload from the view model is passed into the
 * page's renderNotification function. Every view reference goes through the binding, which exists
 * only between onCreateView and onDestroyView.
 */
package com.nordevio.notifications.view

import androidx.fragment.app.Fragment
import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.extension.share
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.OfflineWarningScreen
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.notifications.R
import com.nordevio.notifications.databinding.FragmentNotificationSettingsBinding
import com.nordevio.notifications.js_interface.JSCommunication
import com.nordevio.notifications.state.NotificationWebViewAction
import com.nordevio.notifications.viewmodel.NotificationSettingsViewModel
import com.nordevio.notifications.web_client.CustomWebViewClient
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
internal class NotificationSettingsFragment : Hilt_NotificationSettingsFragment() {
    private val viewModel: NotificationSettingsViewModel by viewModels()
    private var _binding: FragmentNotificationSettingsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so callbacks must not outlive the
     * view.
     */
    private val binding: FragmentNotificationSettingsBinding get() = _binding!!
    /**
     * Held so a showing permission-denied dialog blocks another billing attempt, and so
     * onDestroyView can dismiss it.
     */
    private var getProAdminDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNotificationSettingsBinding.inflate(inflater, container, false)
        // Ties data-binding observers to the view lifecycle rather than the fragment's, which
        // outlives the view.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebViewAndObserver()
        setupCloseButton()
    }

    private fun setupWebViewAndObserver() {
        viewModel.clearCookies()
        val jsCommunication = JSCommunication()
        // The offline screen's retry action calls loadWebView again, which rechecks connectivity.
        binding.noInternetView.setContent {
            OfflineWarningScreen {
                loadWebView()
            }
        }
        binding.progressBar.setContent {
            CommonCircularProgressBar(modifier = Modifier.background(color = Theme.color.background.canvas))
        }

        with(binding.webView) {
            settings.javaScriptEnabled = true
            // Page start shows the spinner; finish hides it and injects the payload; an error
            // hides it, reports the error and shows a toast.
            webViewClient = CustomWebViewClient(onPageStarted = { url ->
                Log.i(TAG, "onPageStarted: $url")
                binding.progressBar.visibility = View.VISIBLE
            }, onPageFinished = { webView ->
                binding.progressBar.visibility = View.GONE
                evaluateJavascript(webView)
            }, onError = { error ->
                binding.progressBar.visibility = View.GONE
                SentryLogcatAdapter.e(TAG, "onError: $error")
                Toast.makeText(
                    requireContext(),
                    getString(R.string.notification_unable_to_load),
                    Toast.LENGTH_SHORT,
                ).show()
            })
            // Registered before the loadWebView call below, so the page can reach the bridge under
            // this name on its first load.
            addJavascriptInterface(jsCommunication, JS_INTERFACE_NAME)
        }

        // flowWithLifecycle pauses collection below STARTED, and launching in the view's scope
        // cancels it when the view is destroyed.
        jsCommunication.jsAction.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach { action ->
            when (action) {
                is NotificationWebViewAction.Share -> {
                    context?.share(action.content)
                }

                is NotificationWebViewAction.OpenAccountVerification -> {
                    findNavController().navigate(viewModel.accountVerificationDeepLink())
                }

                is NotificationWebViewAction.OpenBilling -> {
                    // Billing navigation and its analytics event are skipped while an earlier
                    // permission-denied dialog is still showing.
                    if (getProAdminDialog == null || getProAdminDialog?.isShowing != true) {
                        findNavController().handleBillingNavigation(
                            billingViews = viewModel.getBillingViewBySource(action.source),
                            onNotAllowed = {
                                getProAdminDialog = context?.showPermissionDeniedDialog()
                            },
                        )
                        viewModel.trackAnalyticsEvent(action.source)
                    }
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Called last so the client, the bridge and the action collector are all in place before
        // the first request.
        loadWebView()
    }

    private fun loadWebView() {
        // When offline, only the warning is shown; the progress bar and WebView keep their current
        // visibility.
        if (context.isInternetAvailable()) {
            binding.noInternetView.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
            binding.webView.loadUrl(viewModel.notificationUrl)
        } else {
            binding.noInternetView.visibility = View.VISIBLE
        }
    }

    private fun setupCloseButton() {
        binding.close.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    // Hands the payload built by the view model to the page's render function.
    private fun evaluateJavascript(webView: WebView?) {
        // Using the view's scope cancels the wait on the payload if the view is destroyed before
        // it completes.
        viewLifecycleOwner.lifecycleScope.launch {
            val payLoad = viewModel.createPayload().await()

            // The payload's string form is spliced in verbatim as the function argument, so it
            // must be a valid JavaScript expression such as a JSON object.
            val javascript = "javascript:renderNotification($payLoad)"
            webView?.evaluateJavascript(javascript, null)
        }
    }

    override fun onDestroyView() {
        // Runs before _binding is cleared, because the binding getter throws once it is null.
        binding.webView.destroy()
        super.onDestroyView()
        // Dismissed with the view so the dialog is not left attached to a destroyed window.
        getProAdminDialog?.dismiss()
        getProAdminDialog = null
        _binding = null
    }

    private companion object {
        private const val JS_INTERFACE_NAME = "AndroidShareHandler"
        private val TAG = javaClass.simpleName
    }
}
