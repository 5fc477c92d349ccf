/*
 * Shows the terms and conditions screen in Compose: a header whose back arrow navigates up, and a
 * WebView that loads a URL from string resources. The WebView's client receives the same view
 * model whose flags the composition reads afterwards. When supportEmail or supportNumber is true,
 * the composition takes supportUrl and starts a send-to or dial intent. The view model is created
 * in onCreate, which runs before onCreateView builds this content.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.components.NewHeaderLayout
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.TermsAndConditionViewModel
import com.nordevio.billingSDK.utils.BillingSDKLog

class TermsAndConditions : Fragment() {
    /**
     * Built directly in onCreate, so each new fragment instance gets its own view model.
     */
    lateinit var viewModel: TermsAndConditionViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = TermsAndConditionViewModel()
    }

    private val args: TermsAndConditionsArgs by navArgs()

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The ComposeView takes the hosting activity as its context, not the fragment's inflater
        // context.
        return ComposeView(requireActivity()).apply {
            setContent {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    NewHeaderLayout(
                        stringResource(com.nordevio.billingSDK.R.string.billing_terms_conditions),
                        com.nordevio.billingSDK.R.drawable.ic_back_arrow,
                    ) {
                        // The back arrow pops one destination off this fragment's navigation
                        // stack.
                        findNavController().navigateUp()
                    }
                    AndroidView(factory = {
                        // Built with the ComposeView's context rather than the factory's
                        WebView(context).apply {
                            // The client gets the view model whose supportEmail, supportNumber and
                            // supportUrl are read below.
                            webViewClient = TermsAndConditionWebView(viewModel)

                            loadUrl(
                                this@TermsAndConditions.getString(
                                    R.string.billing_setmore_new_premium_terms_and_condition_url
                                )
                            )

                            // Replaces the default user agent with a fixed identifier string.
                            settings.userAgentString = "com.nordevio.setmorelite"
                        }
                    })
                }
                // supportUrl is parsed as given, so it must already be a full URI; a null URL
                // launches nothing.
                if (viewModel.supportEmail.value) {
                    val url = viewModel.supportUrl.value
                    url?.let {
                        // The URL is logged at error level through the SDK logger before the
                        // intent starts.
                        BillingSDKLog.errorLog("Terms&Condition", it)
                        this@TermsAndConditions.startActivity(
                            Intent(Intent.ACTION_SENDTO, Uri.parse(it))
                        )
                    }
                }
                // This check is independent of the email one, so if both flags are true, both
                // intents start with the same URL.
                if (viewModel.supportNumber.value) {
                    val url = viewModel.supportUrl.value
                    url?.let {
                        BillingSDKLog.errorLog("Terms&Condition", it)
                        this@TermsAndConditions.startActivity(
                            Intent(Intent.ACTION_DIAL, Uri.parse(it))
                        )
                    }
                }
            }
        }
    }
}
