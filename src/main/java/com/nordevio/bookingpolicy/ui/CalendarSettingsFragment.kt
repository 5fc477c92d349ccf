/*
 * Hosts a booking-policy web page in a WebView and links it to native navigation and billing.
 * Setup clears cookies, builds the offline and progress views, attaches a JavaScript interface
 * whose billingLaunchFlow opens the billing screen, and registers a back-press callback that asks
 * the page whether it has unsaved changes. Each finished page load pushes a payload from the view
 * model into the page through renderView. Loading checks connectivity first and shows either the
 * offline screen or the WebView with its spinner.
 */
package com.nordevio.bookingpolicy.ui

import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androiddesignsystem.components.composables.OfflineWarningScreen
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.bookingpolicy.databinding.CalendarSettingLayoutBinding
import com.nordevio.bookingpolicy.factory.CalendarSettingsViewModelFactory
import com.nordevio.bookingpolicy.util.JSCommunication
import com.nordevio.bookingpolicy.viewmodel.CalendarSettingsViewModel
import com.nordevio.notifications.web_client.CustomWebViewClient
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class CalendarSettingsFragment : Fragment() {

    private var _binding: CalendarSettingLayoutBinding? = null
    /**
     * Non-null view of _binding, usable only between onCreateView and onDestroyView, where it is
     * set and cleared.
     */
    private val binding get() = _binding!!

    /**
     * Kept so repeated billing events do not stack permission-denied dialogs, and so onDestroyView
     * can dismiss it.
     */
    private var getProAdminDialog: AlertDialog? = null
    private val TAG = javaClass.simpleName
    companion object {
        /**
         * Global name under which page scripts reach the JSCommunication object.
         */
        private const val JS_INTERFACE_NAME = "AndroidShareHandler"
    }

    private val viewModel: CalendarSettingsViewModel by viewModels {
        CalendarSettingsViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CalendarSettingLayoutBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebViewAndObserver()
    }

    private fun setupWebViewAndObserver() {
        // Clear cookies before loading WebView
        viewModel.clearCookies()

        // Create and configure the communication interface
        val communicationInterface = JSCommunication(requireContext(), findNavController())

        // The offline screen's retry action reruns loadWebView, which checks connectivity again.
        binding.noInternetView.setContent {
            OfflineWarningScreen {
                loadWebView()
            }
        }

        binding.progressBar.setContent  {
            ComposeProgressBar.CircularProgressBar()
        }
        binding.webView.apply {
            settings.apply {
                // JavaScript is needed for the page itself and for the renderView and
                // hasUnsavedChangesOnBP calls made from native code.
                javaScriptEnabled = true
            }
            // onPageFinished hides the spinner and sends the payload, so every completed load,
            // reloads included, calls createPayload again and renders.
            webViewClient = CustomWebViewClient(
                onPageStarted = {
                    Log.i(TAG, "onPageStarted: $it")
                    binding.progressBar.visibility = View.VISIBLE
                },
                onPageFinished = { webView ->
                    binding.progressBar.visibility = View.GONE
                    evaluateJavascript(webView)
                },
                onError = {
                    binding.progressBar.visibility = View.GONE
                    Log.e(TAG, "onError: ${it?.description}")
                }
            )
            addJavascriptInterface(
                communicationInterface,
                JS_INTERFACE_NAME
            )
        }

        // flowWithLifecycle collects only while the view lifecycle is at least STARTED; emissions
        // of false are ignored.
        communicationInterface.billingLaunchFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                if (it) {
                    // Skip the event while the denied dialog is showing, so repeated taps do not
                    // navigate or open more dialogs.
                    if (getProAdminDialog?.isShowing == true) return@onEach
                    findNavController().handleBillingNavigation(
                        billingViews = BillingViews.RemoveBranding,
                        onNotAllowed = {
                            getProAdminDialog = context?.showPermissionDeniedDialog()
                        }
                    )
                    // Tracked for every true emission that passes the dialog check, whether or not
                    // navigation was allowed.
                    viewModel.trackAnalyticsEvent()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Leave the screen only when the page reports no unsaved changes
        activity?.onBackPressedDispatcher?.let {
            // Bound to the fragment's lifecycle and handles every back press; the screen pops only
            // when the page reports no unsaved changes, otherwise back does nothing natively.
            it.addCallback(this) {
                this@CalendarSettingsFragment.lifecycleScope.launch {
                    if (hasUnsavedChanges().not()) {
                        findNavController().popBackStack()
                    }
                }
            }
        }
        loadWebView()
    }

    /**
     * Suspends until the JavaScript callback returns its JSON-serialised result; only the string
     * "true" yields true, so "null" from a page without that function lets back proceed.
     */
    private suspend fun hasUnsavedChanges() = suspendCancellableCoroutine { continuation ->
        binding.webView.evaluateJavascript("javascript:window.hasUnsavedChangesOnBP()") { res ->
            continuation.resume(res.toBoolean())
        }
    }

    // Helper function to handle offline/online states
    private fun loadWebView() {
        if (context.isInternetAvailable()) {
            binding.noInternetView.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
            binding.webView.loadUrl(viewModel.getBookingPageUrl)
        } else {
            binding.noInternetView.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }
    }

    private fun evaluateJavascript(webView: WebView?) {
        // Pass the payload to the page once it has loaded
        viewLifecycleOwner.lifecycleScope.launch {
            // await suspends until the payload is ready; the response is placed unquoted into the
            // call, so it must be a valid JavaScript expression such as an object literal.
            val response = viewModel.createPayload().await()
            webView?.evaluateJavascript("javascript:renderView($response)", null)
        }
    }

    /** Cleanup resources in onDestroyView() */
    override fun onDestroyView() {
        binding.webView.apply {
            // The WebView is destroyed while the binding is still set, releasing its resources
            // before the view goes away.
            destroy()
        }

        super.onDestroyView()

        // Dismiss any active dialog
        getProAdminDialog?.dismiss()
        getProAdminDialog = null
        // Cleared so the view hierarchy is not retained; later binding access throws.
        _binding = null
    }
}
