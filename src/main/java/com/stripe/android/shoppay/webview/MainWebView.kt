/*
 * Embeds an EceWebView in Compose, filling the available space, and connects it to the view
 * model's bridge handler, page-loaded callback and popup handling. One asset loader serves both
 * the page client and the popup chrome client, and the created view is given back to the view
 * model.
 */
package com.stripe.android.shoppay.webview

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.stripe.android.shoppay.ShopPayViewModel

@Composable
internal fun MainWebView(viewModel: ShopPayViewModel) {
    val context = LocalContext.current

    // remember keeps this loader across recompositions, so both clients share one instance for as
    // long as this call stays in composition.
    val assetLoader = remember { viewModel.assetLoader(context) }

    AndroidView(
        factory = { ctx: Context ->
            EceWebView(
                context = ctx,
                javascriptInterface = viewModel.bridgeHandler,
                webViewClient = PopUpWebViewClient(
                    assetLoader = assetLoader,
                    onPageFinished = viewModel::onPageLoaded
                ),
                webChromeClient = PopUpWebChromeClient(
                    context = ctx,
                    bridgeHandler = viewModel.bridgeHandler,
                    assetLoader = assetLoader,
                    setPopupWebView = { popupWebView -> viewModel.setPopupWebView(popupWebView) },
                    closePopup = viewModel::closePopup,
                    onPageFinished = viewModel::onPageLoaded,
                )
            ).also { webView ->
                webView.layoutParams = ViewGroup.LayoutParams(-1, -1)
                // This runs inside factory, so the view model is given the view once per view
                // creation, not on each recomposition.
                viewModel.setWebView(webView)
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}
