/*
 * Immutable value holding one integration's text, image and article references, instruction list,
 * connection flag, optional identifiers and a pro-only flag; every nullable field may be absent.
 */
package com.nordevio.integration_module.domain.model

data class IntegrationBasicDetails(
    val title: String,
    val imageUrl: String?,
    val logoUrl: String?,
    val aboutHeader: String,
    val aboutContent: String,
    val instructions: List<String>,
    val articleUrl: String?,
    val isConnected: Boolean,
    val externalActivationAppInfo: ExternalActivationAppInfo?,
    val connectionId: String?,
    val platformId: String?,
    val appId: String?,
    val isProOnly: Boolean
) {

    /**
     * Nested value naming an external app by name, package name and store path; the parent's
     * reference to it is nullable.
     */
    data class ExternalActivationAppInfo(
        val appName: String,
        val packageName: String,
        val storePath: String,
    )
}
