/*
 * Shows a web page in a WebView and connects it to native pickers and navigation. The binding is
 * inflated once and kept until onDestroy, so the loaded page survives while a picker is on screen.
 * The page loads from the view model's state when the device is online, and shows an offline
 * screen otherwise. View model events are collected per view and become picker navigation, deep
 * links or JavaScript calls. Picker results come back through the back stack entry's saved state
 * and go to the view model. All navigation passes through navigateSafely.
 */
package com.nordevio.more.gyb.view

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androiddesignsystem.components.composables.OfflineWarningScreen
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.more.R
import com.nordevio.more.databinding.FragmentYourBrandBinding
import com.nordevio.more.gyb.model.YourBrandCountryPickerType
import com.nordevio.more.gyb.model.YourBrandEvent
import com.nordevio.more.gyb.util.YourBrandPhotoIntentHandler
import com.nordevio.more.gyb.util.YourBrandPhotoPickerSupport
import com.nordevio.more.gyb.viewmodel.YourBrandViewModel
import com.nordevio.more.gyb.viewmodel.YourBrandViewModelFactory
import com.nordevio.more.gyb.viewmodel.YourBrandWebViewState
import com.nordevio.workinghours_module.utilities.WorkingHoursDeepLink
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class YourBrandFragment : Fragment() {

    /**
     * Cleared only in onDestroy, not onDestroyView, so the WebView and its page outlive view
     * recreation; reading binding after onDestroy throws.
     */
    private var _binding: FragmentYourBrandBinding? = null
    private val binding get() = requireNotNull(_binding)

    /**
     * Holds the dialog from a photo picker error so onDestroyView can dismiss it.
     */
    private var permissionsDialog: Dialog? = null
    /**
     * Created in onCreate and handed to the WebView's chrome client; cleared in onDestroy.
     */
    private var intentHandler: YourBrandPhotoIntentHandler? = null

    private val viewModel: YourBrandViewModel by viewModels {
        YourBrandViewModelFactory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intentHandler = YourBrandPhotoIntentHandler(this)
        // Registered with this fragment as lifecycle owner, so the callback is only active while
        // the fragment is at least started.
        activity?.onBackPressedDispatcher?.addCallback(this) {
            // A coroutine is needed because hasUnsavedChanges suspends until the page's JavaScript
            // answers.
            lifecycleScope.launch {
                if (hasUnsavedChanges()) {
                    viewModel.onBackClickedWithUnsavedChanges()
                } else {
                    navigateSafely(NavigationAction.NavigateUp)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates and loads only on the first view creation; later calls reuse the same root, so
        // returning from a picker keeps the page state.
        if (_binding == null) {
            _binding = FragmentYourBrandBinding.inflate(inflater, container, false)
            loadWebView()
        }
        binding.noInternetView.setContent { OfflineWarningScreen(retryAction = { loadWebView() }) }
        binding.loader.setContent { AnywhereLoader() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeEvents()
        handleNavArguments()
    }

    /**
     * The JavaScript result arrives as a JSON string, and only "true" (any case) maps to true;
     * "false", "null" or an undefined function all give false.
     */
    suspend fun hasUnsavedChanges(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            binding.webView.evaluateJavascript("javascript:window.hasUnsavedChanges()") { value ->
                continuation.resume(value.toBoolean())
            }
        }
    }

    private fun observeEvents() {
        // Tied to the view lifecycle, so collection stops in onDestroyView and starts again on
        // each onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvents.collect { interaction ->
                when (interaction) {
                    YourBrandEvent.UiInteraction.NavigateBack ->
                        navigateSafely(NavigationAction.NavigateUp)

                    is YourBrandEvent.UiInteraction.OpenCountryPicker ->
                        openCountryPicker(interaction.countryCode, interaction.pickerType)

                    is YourBrandEvent.UiInteraction.OpenDialCodePicker ->
                        openDialCodePicker(
                            interaction.countryCode,
                            interaction.fieldId
                        )

                    is YourBrandEvent.UiInteraction.OpenIndustryPicker ->
                        openIndustryPicker(interaction.industry)

                    is YourBrandEvent.UiInteraction.OpenTimezonePicker ->
                        openTimezonePicker(interaction.timezoneId)

                    is YourBrandEvent.UiInteraction.ExecuteJsScript ->
                        binding.webView.evaluateJavascript(interaction.jsScript, null)
                }
            }
        }
    }

    private fun loadWebView() {
        // When offline, it shows the warning and hides the loader; the warning's retry action
        // calls this method again.
        if (!context.isInternetAvailable()) {
            binding.noInternetView.isVisible = true
            binding.loader.isVisible = false
            return
        }

        // The loader stays visible until YourBrandWebClient.onPageFinished hides it.
        binding.loader.isVisible = true
        binding.noInternetView.isVisible = false
        setupYourBrandPage(binding.webView, viewModel.webViewState)
    }

    /**
     * Passing null as the field id marks a plain country pick; openDialCodePicker passes DIAL_CODE
     * and a field id so the result can be sent back to that field.
     */
    private fun openCountryPicker(countryCode: String, pickerType: YourBrandCountryPickerType) {
        navigateSafely(
            NavigationAction.NavigateTo(
                YourBrandFragmentDirections.openCountryPicker(countryCode, pickerType, null)
            )
        )
    }

    private fun openDialCodePicker(countryCode: String, fieldId: String) {
        navigateSafely(
            NavigationAction.NavigateTo(
                YourBrandFragmentDirections.openCountryPicker(
                    countryCode,
                    YourBrandCountryPickerType.DIAL_CODE,
                    fieldId
                )
            )
        )
    }

    private fun openIndustryPicker(industry: String) {
        navigateSafely(
            NavigationAction.NavigateToDeeplink(ContactDeepLink.getIndustryUri(industry))
        )
    }

    private fun openTimezonePicker(timezoneId: String) {
        navigateSafely(
            NavigationAction.NavigateToDeeplink(WorkingHoursDeepLink.getTimezoneSelectionDeepLink(timezoneId))
        )
    }

    /**
     * Pickers leave their results in this entry's saved state handle; remove consumes each result
     * once, so a later view recreation does not apply it again.
     */
    private fun handleNavArguments() {
        findNavController().currentBackStackEntry?.savedStateHandle?.apply {
            remove<String>("industryName")?.let { viewModel.onIndustrySelected(it) }

            remove<Bundle>("selectedTimezoneBundle")
                ?.getString("timezoneId")
                ?.let { viewModel.onTimezoneSelected(it) }

            // A missing country or currency code becomes an empty string, while pickerType is cast
            // directly from the bundle's serializable value.
            remove<Bundle>("country")?.let { bundle ->
                viewModel.onCountrySelected(
                    bundle.getString("countryCode") ?: "",
                    bundle.getString("currencyCode") ?: "",
                    bundle.getSerializable("pickerType") as YourBrandCountryPickerType,
                    bundle.getString("fieldId")
                )
            }
        }
    }

    private fun setupYourBrandPage(
        webView: WebView,
        state: YourBrandWebViewState
    ) = webView.apply {
        // The client runs the language init script after every page finishes loading.
        webViewClient = YourBrandWebClient(state.languageInitScript)

        // The chrome client serves the page's file chooser through intentHandler; on error, the
        // returned dialog is kept in permissionsDialog.
        webChromeClient = YourBrandPhotoPickerSupport.createPhotoPickerChromeClient(
            scope = this@YourBrandFragment.lifecycleScope,
            intentHandler = intentHandler,
            onFilePickerError = { error ->
                context?.let { ctx ->
                    permissionsDialog = YourBrandPhotoPickerSupport.handleFilePickerError(
                        context = ctx,
                        error = error,
                        openAppSettings = { YourBrandPhotoPickerSupport.openAppSettings(ctx) }
                    )
                }
            }
        )

        isVerticalScrollBarEnabled = false

        // JavaScript and DOM storage are enabled for the page, caching is off so each load fetches
        // fresh content, and file URLs may not reach other origins.
        settings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            allowFileAccess = true
            mediaPlaybackRequiresUserGesture = false
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
        }

        // Interfaces are added before loadUrl because addJavascriptInterface only takes effect on
        // the next page load.
        state.jsInterfaces.forEach { (name, instance) ->
            addJavascriptInterface(instance, name)
        }

        loadUrl(state.url)
    }

    override fun onDestroyView() {
        // Dismissed together with the view so the dialog does not outlive the window it belongs
        // to.
        permissionsDialog?.dismiss()
        permissionsDialog = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed here rather than in onDestroyView because the binding outlives
        // each view.
        binding.webView.destroy()
        _binding = null
        intentHandler = null
    }

    // Navigates only while this fragment is still the current destination.
    private fun navigateSafely(action: NavigationAction) {
        val navController = findNavController()
        // Does nothing if the controller has no current destination.
        val currentDestinationId = navController.currentDestination?.id ?: return

        // Once a first navigation has moved away from this fragment, later calls are ignored; for
        // example, two quick picker events open only one picker.
        if (currentDestinationId == R.id.yourBrandFragment) {
            when (action) {
                is NavigationAction.NavigateTo ->
                    navController.navigate(action.destination, DeeplinkAnimation.navOptions)

                NavigationAction.NavigateUp ->
                    navController.navigateUp()

                is NavigationAction.NavigateToDeeplink ->
                    navController.navigate(action.deeplink, DeeplinkAnimation.navOptions)
            }
        }
    }

    inner class YourBrandWebClient(
        private val jsScript: String
    ) : WebViewClient() {

        /**
         * Runs on every finished page, so the language script is applied again after each reload
         * or retry.
         */
        override fun onPageFinished(view: WebView, url: String) {
            binding.loader.isVisible = false
            view.evaluateJavascript(jsScript, null)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Returning true keeps every link the page follows out of the WebView and opens it in
            // the external browser; the initial loadUrl does not pass through this method.
            context?.openUrlInBrowser(request.url.toString())
            return true
        }
    }

    /**
     * The three kinds of navigation that navigateSafely handles: to a NavDirections target, to a
     * deep link Uri, or up.
     */
    private sealed interface NavigationAction {
        data class NavigateTo(val destination: NavDirections) : NavigationAction
        data class NavigateToDeeplink(val deeplink: Uri) : NavigationAction
        data object NavigateUp : NavigationAction
    }
}
