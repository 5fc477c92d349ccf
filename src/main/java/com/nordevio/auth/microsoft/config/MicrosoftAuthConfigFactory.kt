/*
 * Builds the MSAL configuration. createConfig fills an AuthConfig with the injected client id and
 * redirect URI plus fixed settings, serializes it with Gson and stores it in the app's internal
 * files directory. It returns that file together with the requested scope.
 */
package com.nordevio.auth.microsoft.config

import android.content.Context
import com.nordevio.auth.microsoft.model.AuthConfig
import com.nordevio.auth.microsoft.model.Authority
import com.nordevio.auth.microsoft.model.MicrosoftAuthConfig
import com.google.gson.Gson
import com.nordevio.microsoft.api.di.MicrosoftClientId
import com.nordevio.microsoft.api.di.MicrosoftRedirectUri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MicrosoftAuthConfigFactory @Inject constructor(
    @ApplicationContext private val context: Context,
    @MicrosoftClientId private val clientId: String,
    @MicrosoftRedirectUri private val redirectUri: String,
    val gson: Gson
) {
    /**
     * Runs on the IO dispatcher because it reads and writes a file; every call rebuilds the JSON
     * and returns the same path.
     */
    suspend fun createConfig(): MicrosoftAuthConfig {
        return withContext(Dispatchers.IO) {
            val config = AuthConfig(
                clientId,
                USER_AGENT,
                redirectUri,
                ACCOUNT_MODE,
                true,
                listOf(Authority(AUTHORITY_TYPE,AUTHORITY_URL))
            )
            val configJson = gson.toJson(config)
            val file = File(context.filesDir, FILE_NAME).apply {
                if (exists()) {
                    // Rewrites only when the content differs, so a changed client id or redirect
                    // URI replaces stale JSON while an unchanged file is left alone.
                    if (readText() != configJson) {
                        writeText(configJson)
                    }
                } else {
                    writeText(configJson)
                }
            }
            // The only scope requested is User.Read.
            MicrosoftAuthConfig(file, listOf(PERMISSION_READ))
        }
    }

    companion object {
        private const val FILE_NAME = "ms_auth_config.json"
        private const val USER_AGENT = "WEBVIEW"
        private const val ACCOUNT_MODE = "SINGLE"
        private const val AUTHORITY_TYPE = "AAD"
        /**
         * The common endpoint is used rather than a single tenant.
         */
        private const val AUTHORITY_URL = "https://login.microsoftonline.com/common"
        private const val PERMISSION_READ = "User.Read"
    }
}
