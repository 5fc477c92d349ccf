/*
 * Wraps a ProxySelector so that an IllegalArgumentException from proxy lookup does not escape
 * select. Instead, such a failure is reported through SentryHelper with the URI, and a direct
 * connection is used. Connection failure reports go straight to the delegate.
 */
package com.nordevio.androidcommons.utils

import com.nordevio.androidcommons.helper.SentryHelper
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

class SafeProxySelector(private val defaultProxySelector: ProxySelector) : ProxySelector() {
    override fun select(uri: URI?): MutableList<Proxy> {
        return try {
            // If the delegate returns null, select also falls back to a single NO_PROXY entry.
            defaultProxySelector.select(uri) ?: mutableListOf(Proxy.NO_PROXY)
        } catch (e: IllegalArgumentException) {
            SentryHelper.captureMessage(
                "Proxy port selector issue during API call",
                featureTag = "proxy_port_selector",
                exception = e,
                additionInfo = mapOf("uri" to uri.toString())
            )
            mutableListOf(Proxy.NO_PROXY)
        }
    }

    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
        defaultProxySelector.connectFailed(uri, sa, ioe)
    }
}
