/*
 * Bridges the WebView file chooser to native picking. onShowFileChooser stores the page's callback
 * and raises chromeClientState to true. Then uploadImage or cancelImageUpload answers that
 * callback and clears it, and observers lower the flag through updateChromeClientState.
 */
package com.nordevio.schedulingcommons.webViewUtils

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class EasyShareChromeClient : WebChromeClient() {

    /**
     * The page's pending callback is nulled after each reply, so a later call cannot answer the
     * same request twice.
     */
    private var fileUploadCallBack: ValueCallback<Array<Uri>>? = null

    private val _state = MutableStateFlow(false)
    val chromeClientState: StateFlow<Boolean> = _state

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        fileUploadCallBack = filePathCallback
        updateChromeClientState(true)
        // Returning true tells WebView that the request is handled here and that the callback will
        // be answered.
        return true
    }

    fun uploadImage(
        selectedImage: Uri?
    ) {
        // A null pick counts as a cancellation, so the page receives null rather than an empty
        // array.
        if (selectedImage == null) {
            cancelImageUpload()
            return
        }
        val result = arrayOf(selectedImage)
        fileUploadCallBack?.onReceiveValue(result)
        fileUploadCallBack = null
    }

    fun cancelImageUpload() {
        fileUploadCallBack?.onReceiveValue(null)
        fileUploadCallBack = null
    }

    fun updateChromeClientState(state: Boolean) {
        _state.update {
            state
        }
    }
}
