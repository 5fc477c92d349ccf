/*
 * Holds what a branded app web view needs: its URL, language script and JavaScript interfaces.
 */
package com.nordevio.more.gyb.viewmodel

data class YourBrandWebViewState(
    val url: String,
    val languageInitScript: String,
    val jsInterfaces: Map<String, Any>,
)
