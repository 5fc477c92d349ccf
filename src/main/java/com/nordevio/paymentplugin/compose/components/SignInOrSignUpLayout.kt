/*
 * Hosts a JavaScript-enabled WebView in Compose, centered and capped at 480 dp wide, which loads
 * the given url with the supplied Stripe activation client and logs its current url on updates.
 */
package com.nordevio.paymentplugin.compose.components

import android.webkit.WebView

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.nordevio.paymentplugin.api.StripeActivationWebClient
import com.nordevio.paymentplugin.utils.PaymentLog

@Composable
fun SignInOrSignUpLayout(
    url: String,
    webClient: StripeActivationWebClient
) {
    val context = LocalContext.current

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The factory runs only when the view is first created, so later changes to url or
        // webClient neither reload the page nor swap the client.
        AndroidView(
            factory = {
                WebView(context).apply {
                    webViewClient = webClient
                    settings.javaScriptEnabled = true
                    settings.userAgentString = "com.nordevio.setmorelite"
                    loadUrl(url)
                }
            },
            modifier = Modifier.widthIn(max = 480.dp),
            update = {
                PaymentLog.debugLog(
                    tag = webClient.javaClass.simpleName,
                    it.url.toString()
                )
            }
        )
    }
}
