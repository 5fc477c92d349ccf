/*
 * Hosts a web-based brand configuration app in a WebView and links it to native navigation,
 * billing, photo picking and back handling. onCreateView inflates the binding, attaches the
 * JavaScript bridge and clients, prepares the offline and placeholder overlays, then loads the
 * view model's config URL. When the page finishes, a payload from the view model is passed to
 * renderView and the WebView is revealed. A missing connection, a load error or a failed payload
 * switches to the retry overlay, whose action repeats the load. A back press first asks the page
 * whether it has unsaved changes.
 */
package com.nordevio.more.gyb.view

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.components.composables.OfflineWarningScreen
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.more.MoreSDK
import com.nordevio.more.databinding.FragmentYourBrandedAppBinding
import com.nordevio.more.gyb.util.YourBrandPhotoIntentHandler
import com.nordevio.more.gyb.util.YourBrandPhotoPickerSupport
import com.nordevio.more.gyb.util.YourBrandedAppJSCommunication
import com.nordevio.more.gyb.viewmodel.YourBrandedAppViewModel
import com.nordevio.more.utils.captureMessageForMoreModule
import dagger.hilt.android.AndroidEntryPoint
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Evaluates the given javascript function passed in [script]. Returns the result as [Boolean]. If
 * something went wrong, returns false.
 */
private suspend fun WebView.evaluateBooleanJs(script: String): Boolean = suspendCancellableCoroutine { continuation ->
  evaluateJavascript(script) { stringValue: String? ->
    continuation.resume(stringValue?.trim('"')?.toBooleanStrictOrNull() == true)
  }
}

/** Checks whether there are any unsaved changes in the webview app. */
internal suspend fun WebView.hasUnsavedChanges(): Boolean = evaluateBooleanJs(
  "window.hasUnsavedChanges?.() === true",
)

/**
 * Hilt generates the base class that performs injection for this fragment.
 */
@AndroidEntryPoint(Fragment::class)
class YourBrandedAppFragment : Hilt_YourBrandedAppFragment() {
    // Non-null only between onCreateView and onDestroyView; binding throws outside that window, so
    // callbacks that can arrive later go through _binding with safe calls.
    private var _binding: FragmentYourBrandedAppBinding? = null
    private val binding get() = requireNotNull(_binding)

    private val viewModel: YourBrandedAppViewModel by viewModels()

    // Created in setupWebViewAndBridge, registered on the WebView as the Android interface, and
    // cleared with the view.
    private var configJSBridge: YourBrandedAppJSCommunication? = null
    // Kept so a new premium-purchase request is ignored while the permission-denied dialog is
    // showing, and so it can be dismissed with the view.
    private var getProAdminDialog: AlertDialog? = null
    // Holds the dialog returned by the file picker error handler so onDestroyView can dismiss it.
    private var permissionsDialog: Dialog? = null
    // Created in onCreate, before any view exists, and outlives each view; it is cleared only in
    // onDestroy.
    private var intentHandler: YourBrandPhotoIntentHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intentHandler = YourBrandPhotoIntentHandler(this)

        // Registered with the fragment as lifecycle owner, so the callback is enabled only while
        // the fragment is at least started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this) {
            // The unsaved-changes check suspends on JavaScript evaluation, so the decision runs in
            // a coroutine; with no unsaved changes it pops the back stack and finishes the
            // activity only when nothing was popped.
            lifecycleScope.launch {
                runCatching {
                    val webView = _binding?.webView
                    // Example: if window.hasUnsavedChanges returns true, the press goes to
                    // window.onNativeBackPressed and nothing is popped; a missing binding, a
                    // missing function or any other answer lets navigation proceed.
                    if (webView != null && webView.hasUnsavedChanges()) {
                        webView.evaluateJavascript("window.onNativeBackPressed?.()", null)
                    } else if (!findNavController().popBackStack()) {
                        requireActivity().finish()
                    }
                }.onFailure { e ->
                    SentryHelper.captureMessageForMoreModule("Your Branded App - failed to handle back press", e as? Exception, FEATURE_NAME)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentYourBrandedAppBinding.inflate(inflater, container, false)
        // Order matters: the bridge and clients are attached before loadWebView starts the first
        // request, and the overlays get their content before showLoading or showRetry toggle them.
        setupWebViewAndBridge()
        setupOverlayContent()
        loadWebView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load has already been started in onCreateView; an inaccessible branded app leaves
        // the screen right away.
        if (!viewModel.isBrandedAppAccessible()) {
            findNavController().popBackStack()
        }
    }

    // Dialogs are dismissed and the WebView destroyed while the binding still exists; callbacks
    // that fire afterwards find a null binding and do nothing.
    override fun onDestroyView() {
        getProAdminDialog?.dismiss()
        getProAdminDialog = null
        permissionsDialog?.dismiss()
        permissionsDialog = null
        _binding?.webView?.destroy()
        configJSBridge = null
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        intentHandler = null
    }

    private fun setupOverlayContent() {
        // The offline screen's retry reruns loadWebView, which checks connectivity and the URL
        // again.
        _binding?.noInternetView?.setContent { OfflineWarningScreen(retryAction = ::loadWebView) }
        _binding?.loader?.setContent { BrandedAppPlaceholderScreen() }
    }

    private fun setupWebViewAndBridge() {
        // Does nothing when the fragment has no context; otherwise the bridge is wired to the nav
        // controller, the SDK support object and the purchase callback.
        context?.let {
            val appContext = requireContext()
            val navController = findNavController()
            val moreSdkSupport = MoreSDK.provideSupport()
            configJSBridge =
                YourBrandedAppJSCommunication(
                    context = appContext,
                    navController = navController,
                    support = moreSdkSupport,
                    onInitiatePremiumPurchase = { onInitiatePremiumPurchase() },
                )
            _binding?.let {
                val jsBridge = requireNotNull(configJSBridge)
                setupYourBrandConfigPage(it.webView, jsBridge)
            }
        }
    }

    private fun onInitiatePremiumPurchase() {
        // A repeat request while the dialog is up is ignored, so taps from the page neither stack
        // dialogs nor repeat the analytics event.
        if (getProAdminDialog?.isShowing == true) return
        viewModel.trackYourBrandedAppEntryAnalyticsEvent()
        // When the helper calls onNotAllowed, the permission-denied dialog is shown and stored,
        // which blocks later requests and lets onDestroyView dismiss it.
        findNavController().handleBillingNavigation(
            billingViews = BillingViews.YourBrandedApp,
            onNotAllowed = { getProAdminDialog = context?.showPermissionDeniedDialog() },
        )
    }

    private fun loadWebView() {
        val ctx = context
        // No context or no connection goes straight to the retry overlay without asking for the
        // URL.
        if (ctx == null ||
            !ctx.isInternetAvailable()
        ) {
            showRetry()
            return
        }
        // A throwing getConfigUrl is logged and ends on the retry overlay instead of an empty
        // WebView.
        runCatching { viewModel.getConfigUrl() }
            .onSuccess { url ->
                showLoading()
                binding.webView.loadUrl(url)
            }.onFailure { e ->
                SentryHelper.captureMessageForMoreModule(
                    "Your Branded App - config URL unavailable (MoreSDK not initialized or ybaWebviewUrl null)",
                    e as? Exception,
                    FEATURE_NAME,
                )
                showRetry()
            }
    }

    private fun showRetry() {
        _binding?.apply {
            loader.isVisible = false
            noInternetView.isVisible = true
            // isInvisible keeps the WebView laid out while hidden, unlike isGone, which the loader
            // uses once the page finishes.
            webView.isInvisible = true
        }
    }

    private fun showLoading() {
        _binding?.apply {
            loader.isVisible = true
            noInternetView.isVisible = false
            webView.isInvisible = true
        }
    }

    /** Hides the loader, injects the payload into the page and reveals the WebView on success. */
    private fun injectPayloadAndHideLoader(view: WebView?) {
        // Returns once the view is destroyed. The loader is hidden before the payload is ready, so
        // while it is being built neither the loader nor the WebView is visible.
        val binding = _binding ?: return
        binding.loader.isGone = true
        // Launched in the view's lifecycle scope, so waiting for the payload is cancelled with the
        // view.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { viewModel.createPayload().await() }
                .onSuccess { payload ->
                    view?.evaluateJavascript("javascript:renderView($payload)", null)
                    view?.isVisible = true
                }
                .onFailure {
                    // Payload failed — show retry UI instead of a blank WebView
                    showRetry()
                }
        }
    }

    // Reports a finished page only when its main frame did not fail, so a failed load never
    // triggers payload injection.
    private inner class YourBrandConfigurationWebClient(
        private val onPageFinished: (WebView) -> Unit,
        private val onLoadError: () -> Unit,
    ) : WebViewClient() {
        /**
         * Reset on each page start and set by a main-frame error, so one failed load does not
         * suppress the finish callback of the next attempt.
         */
        private var mainFrameFailed = false

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            mainFrameFailed = false
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Example: a load that hits a main-frame error still finishes, but with the flag set
            // no payload is injected and the retry overlay from onLoadError stays.
            if (mainFrameFailed) return
            onPageFinished(view)
        }

        // On all the links clicked on the Web Page we delegate the control to the system to
        // handle them with the
        // corresponding application that resolves them
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest,
        ): Boolean {
            // Returning true keeps the WebView from loading the link itself; the URL is opened
            // in the browser instead.
            context?.openUrlInBrowser(request.url.toString())
            return true
        }

        /**
         * Errors that happen with sub frames (such as images) are ignored; errors of the main frame
         * show the retry view
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            super.onReceivedError(view, request, error)
            // A null request is treated as a main-frame error.
            val isForMainFrame = request == null || request.isForMainFrame
            if (isForMainFrame) {
                mainFrameFailed = true
                // Posting runs showRetry on the view's queue after this callback returns.
                view?.post { onLoadError() }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupYourBrandConfigPage(
        web: WebView,
        bridge: YourBrandedAppJSCommunication,
    ) {
        // JavaScript is needed for the page, renderView and the unsaved-changes check; DOM storage
        // enables the page's web storage, and the wide viewport with overview mode fits the page
        // to the screen width.
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.settings.useWideViewPort = true
        web.settings.loadWithOverviewMode = true
        web.webViewClient =
            YourBrandConfigurationWebClient(
                onPageFinished = { view -> injectPayloadAndHideLoader(view) },
                onLoadError = ::showRetry,
            )
        // intentHandler already exists here because onCreate runs before onCreateView; any file
        // picker error replaces permissionsDialog with a dialog whose action opens the app
        // settings.
        web.webChromeClient =
            YourBrandPhotoPickerSupport.createPhotoPickerChromeClient(
                scope = lifecycleScope,
                intentHandler = intentHandler,
                onFilePickerError = { error ->
                    web.context?.let { ctx ->
                        permissionsDialog =
                            YourBrandPhotoPickerSupport.handleFilePickerError(ctx, error) {
                                YourBrandPhotoPickerSupport.openAppSettings(ctx)
                            }
                    }
                },
            )
        // Page scripts see the bridge as window.Android; if adding it fails, the error is logged
        // and the page still loads without it.
        runCatching { web.addJavascriptInterface(bridge, "Android") }
            .onFailure { e ->
                SentryHelper.captureMessageForMoreModule(
                    "Your Branded App - failed to add js interface to WebView",
                    e as? Exception,
                    FEATURE_NAME,
                )
            }
    }

    private companion object {
        /**
         * Feature tag passed with every message this fragment logs.
         */
        const val FEATURE_NAME = "Your Branded App"
    }
}
