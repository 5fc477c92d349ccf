package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androiddesignsystem.components.composables.OfflineWarningScreen
import com.nordevio.billingSDK.databinding.GetProLanderLayoutBinding
import com.nordevio.billingSDK.js_interface.JSCommunication
import com.nordevio.billingSDK.navigation.BillingSDKDeepLink
import com.nordevio.billingSDK.premiumUpgrade.presentation.client.CustomWebViewClient
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.GetProLanderViewModel
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.GetProLanderViewModelFactory
import com.nordevio.billingSDK.utils.Constants
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GetProLanderFragment : Fragment() {

    private var _binding: GetProLanderLayoutBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val viewModel : GetProLanderViewModel by viewModels(
        factoryProducer = { GetProLanderViewModelFactory() }
    )
    private val args: GetProLanderFragmentArgs by navArgs()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GetProLanderLayoutBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupWebViewAndObserver()
    }

    private fun setupWebViewAndObserver() {
        // Runs before the page is loaded below, so the first request goes out without earlier
        // cookies.
        viewModel.clearCookies()
        val jsCommunication = JSCommunication(requireContext())
        jsCommunication
            .billingLaunchFlow
            .flowWithLifecycle(lifecycle = viewLifecycleOwner.lifecycle)
            .onEach {
                viewModel.trackExploreProAnalyticsEvent()
                findNavController().navigate(
                    deepLink = BillingSDKDeepLink.getAccountPremiumFragmentDeepLink(args.screenType),
                    navOptions = DeeplinkAnimation.navOptionVerticalAnim
                )
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        binding.webView.apply {
            settings.javaScriptEnabled = true
            // A cached copy is used even when stale; the network is hit only when nothing is
            // cached.
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            // The page calls into this object under this exact global name. It must be added
            // before loadUrl, because interfaces take effect on the next page load.
            addJavascriptInterface(
                jsCommunication,
                "AndroidShareHandler"
            )
            webViewClient = CustomWebViewClient(
                onPageStarted = {},
                onPageFinished = {
                    binding.progressBar.visibility = View.GONE
                    this@GetProLanderFragment.evaluateJavascript(this)
                },
                onReceivedError = {
                    binding.progressBar.visibility = View.GONE
                }
            )
        }
        // Must come after the interface and client are set so the first load sees both.
        loadWebView()
    }
    /**
     * Also the retry action of the offline screen; the spinner shows only when a load starts.
     */
    internal fun loadWebView(){
        if (isInternetAvailable(context)) {
            binding.noInternetView.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
            binding.webView.loadUrl(Constants.PRO_FEATURE_WEB_URL)
        } else {
            binding.noInternetView.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }
    }
    private fun setupUI() {
        with(binding) {
            noInternetView.setContent {
                OfflineWarningScreen(retryAction = this@GetProLanderFragment::loadWebView)
            }
            progressBar.setContent {
                ComposeProgressBar.CircularProgressBar()
            }
            backBtn.setOnClickListener {
                findNavController().navigateUp()
            }
        }
    }
    // Passes each new payload to the page's renderProFeaturesView function
    private fun evaluateJavascript(webView: WebView?){
        viewModel.createPayload()
            .distinctUntilChanged()
            .onEach {
                webView?.evaluateJavascript("javascript:renderProFeaturesView($it)", null)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
    override fun onDestroyView() {
        // Destroyed while the binding is still set, since _binding is cleared just after.
        binding.webView.destroy()
        super.onDestroyView()
        _binding = null
    }
}
