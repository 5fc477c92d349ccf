/*
 * Shows a reviews web page in a WebView, driven by a view model that exposes a state flow and a
 * stream of one-off actions. Both flows are collected once, when the binding is first inflated.
 * States switch the loader and offline screen and load the page. Actions open a custom tab for
 * authentication, navigate, show errors, run scripts in the page or start billing. In the old
 * WebView setup the page script is injected when loading finishes; in the new one it is injected
 * when the page calls a JavaScript bridge with "application_loaded".
 */
package com.nordevio.activity.view.reviews

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.activity.R
import com.nordevio.activity.databinding.ReviewLayoutBinding
import com.nordevio.activity.domain.reviews.model.ReviewsAction
import com.nordevio.androidcommons.customtabs.getCustomTabsIntent
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.OfflineWarningScreen
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.integration_module.util.IntegrationDeeplink
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class ReviewsFragment : Hilt_ReviewsFragment() {

    private val viewModel: ReviewsViewModel by viewModels()

    private var _binding: ReviewLayoutBinding? = null
    /**
     * Throws if read before onCreateView inflates the binding or after onDestroy clears it.
     */
    private val binding get() = requireNotNull(_binding)

    /**
     * Holds the permission-denied dialog from the billing flow, so a second one is not stacked and
     * it can be dismissed with the view.
     */
    private var dialog: Dialog? = null

    /**
     * Registered when the fragment is constructed, as result launchers must be registered before
     * it starts. The view model is told only that the auth screen closed, whatever result comes
     * back.
     */
    private val customTabsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.onAuthScreenClosed()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is released only in onDestroy, not onDestroyView. When the view is
        // re-created, the same WebView is reused and the collectors are not launched a second
        // time.
        if (_binding == null) {
            _binding = ReviewLayoutBinding.inflate(inflater, container, false)
            observeState()
            observeActions()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.noInternetView.setContent {
            OfflineWarningScreen { reloadWebView() }
        }

        binding.loader.setContent { LoaderWidgetView() }
    }

    private fun reloadWebView() {
        val state = viewModel.getState().value
        // Does nothing while offline or when the state carries no page data, so the offline screen
        // stays shown.
        if (!context.isInternetAvailable() || state !is ReviewsState.Valid) {
            return
        }
        binding.noInternetView.visibility = View.GONE
        setupReviewsPage(binding.webView, state)
    }

    private fun observeState() = binding.run {
        // Runs on the fragment's scope rather than the view's, so collection lasts until the
        // fragment is destroyed.
        lifecycleScope.launch {
            viewModel.getState().collect { state ->
                when (state) {
                    ReviewsState.Loading -> {
                        loader.visibility = View.VISIBLE
                    }

                    ReviewsState.Invalid -> {
                        loader.visibility = View.GONE
                        context?.showToast(getString(R.string.reviews_cannot_load), Toast.LENGTH_LONG)
                    }

                    is ReviewsState.Valid -> {
                        // The loader stays visible here. It is hidden later, when the page reports
                        // that it has loaded.
                        if (context.isInternetAvailable()) {
                            setupReviewsPage(webView, state)
                            binding.noInternetView.visibility = View.GONE
                        } else {
                            loader.visibility = View.GONE
                            binding.noInternetView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    private fun observeActions() {
        lifecycleScope.launch {
            viewModel.getConnectionActions().collect { action ->
                when (action) {
                    is ReviewsAction.OpenAuthScreen -> {
                        // If no context is attached or no custom tabs intent is produced, nothing
                        // opens and onAuthScreenClosed is not reported.
                        context?.getCustomTabsIntent(action.session, action.url)
                            ?.let { customTabsLauncher.launch(it) }
                    }

                    ReviewsAction.CloseAuthScreen -> {
                        activity?.closeAuthScreen()
                    }

                    ReviewsAction.NavigateBack -> {
                        findNavController().navigateUp()
                    }

                    is ReviewsAction.OpenPlanPurchaseScreen -> {
                        openPlanPurchaseScreen(action.billingView)
                    }

                    is ReviewsAction.ShowError -> {
                        context?.showToast(getString(action.error.messageRes), Toast.LENGTH_LONG)
                    }

                    is ReviewsAction.ExecuteScript -> {
                        // Runs the action's script in the loaded page. The result callback is
                        // null, so any value the script returns is dropped.
                        binding.webView.evaluateJavascript(action.asJsScript(), null)
                    }

                    is ReviewsAction.OpenIntegrationDetails -> {
                        findNavController().navigate(
                            IntegrationDeeplink.getIntegrationUri(action.integrationId)
                        )
                    }
                }
            }
        }
    }

    private fun Activity.closeAuthScreen() {
        // Starts this activity's own class with CLEAR_TOP and SINGLE_TOP, which clears anything
        // above the existing instance and reuses it instead of creating a new one.
        val intent = Intent(this, this::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    private fun setupReviewsPage(webView: WebView, state: ReviewsState.Valid) {
        webView.settings.javaScriptEnabled = true
        webView.isVerticalScrollBarEnabled = false

        // The choice between the old and new setups comes from the state on every load.
        webView.webViewClient = when {
            state.useOldWebViewSetup -> OldReviewsClient(state.jsScript)
            else -> NewReviewsClient()
        }

        // Bridges are added only for the new setup; the old setup relies on onPageFinished
        // instead.
        if (!state.useOldWebViewSetup) {
            // This sets addJSInterface to share url from webView
            webView.addJavascriptInterface(ShareHandlerInterface(state.jsScript), "AndroidShareHandler")
            // Messages interface
            state.messagesInterface?.let { webView.addJavascriptInterface(it, "Android") }
        }

        webView.loadUrl(state.url)
    }

    inner class ShareHandlerInterface(private val jsScript: String) {
        @JavascriptInterface
        fun share(message: String) {
            // One bridge method serves two purposes. The exact message "application_loaded" means
            // the page is ready, and any other message is treated as a link to share.
            when (message) {
                "application_loaded" -> {
                    // JavaScript interface methods are not called on the UI thread, so the view
                    // changes and the script evaluation are posted to it.
                    activity?.runOnUiThread {
                        binding.loader.visibility = View.GONE
                        binding.webView.evaluateJavascript(jsScript, null)
                    }
                }

                else -> shareLink(message)
            }
        }
    }

    private fun shareLink(link: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, link)
        shareIntent.type = "text/plain"
        // Wrapped in a chooser with no title, so the user picks the target app each time.
        startActivity(Intent.createChooser(shareIntent, null))
    }

    inner class OldReviewsClient(private val jsScript: String) : WebViewClient() {
        /**
         * Every navigation requested by the page opens in the external browser. Returning true
         * keeps the WebView on the current page.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            context?.openUrlInBrowser(request.url.toString())
            return true
        }

        /**
         * This is the old setup's counterpart to the "application_loaded" message: it hides the
         * loader and injects the state's script.
         */
        override fun onPageFinished(view: WebView, url: String) {
            binding.loader.visibility = View.GONE
            view.evaluateJavascript(jsScript, null)
        }
    }

    inner class NewReviewsClient : WebViewClient() {
        /**
         * The new setup redirects navigation the same way but injects no script here; the bridge
         * message does that.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            context?.openUrlInBrowser(request.url.toString())
            return true
        }
    }

    private fun openPlanPurchaseScreen(billingView: BillingViews) {
        // Stops the billing flow from running again while its permission-denied dialog is still on
        // screen.
        if (dialog?.isShowing == true) return
        findNavController().handleBillingNavigation(billingView) {
            // The dialog is stored so the guard above and onDestroyView can reach it.
            dialog = context?.showPermissionDeniedDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed with the view so its window does not outlive it. Clearing the reference lets a
        // later billing action show a new dialog.
        dialog?.dismiss()
        dialog = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed only here, because the binding that holds it survives view
        // re-creation.
        binding.webView.destroy()
        _binding = null
    }
}

/** The loader shown while the reviews page loads: a progress circle on the canvas colour. */
@Composable
private fun LoaderWidgetView() {
    CommonCircularProgressBar(
        modifier = Modifier.background(color = Theme.color.background.canvas),
    )
}
