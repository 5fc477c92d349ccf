/*
 * Wraps another proxy selector and keeps an IllegalArgumentException from escaping selection. The
 * exception is reported, and the call falls back to a direct connection. Connection failures go
 * straight to the wrapped selector.
 */
package com.nordevio.schedulingengine.api

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.utils.captureMessageForSE
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

class SafeProxySelector(private val defaultProxySelector: ProxySelector) : ProxySelector() {
    override fun select(uri: URI?): List<Proxy> {
        return try {
            // If the wrapped selector returns null, the caller still gets a direct connection.
            defaultProxySelector.select(uri) ?: listOf(Proxy.NO_PROXY)
        } catch (e: IllegalArgumentException) {
            SentryHelper.captureMessageForSE("SE: Proxy port selector issue during API call", "proxy_port_selector", e)
            listOf(Proxy.NO_PROXY)
        }
    }

    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
        defaultProxySelector.connectFailed(uri, sa, ioe)
    }
}
