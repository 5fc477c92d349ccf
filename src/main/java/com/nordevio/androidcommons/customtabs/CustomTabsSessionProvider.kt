package com.nordevio.androidcommons.customtabs

import android.content.ComponentName
import android.content.Context
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.firstOrNull

/**
 * Manages a shared Chrome CustomTabs service connection and provides a reusable
 * [CustomTabsSession], created via [CustomTabsClient.newSession] when the
 * service connects.
 */
class CustomTabsSessionProvider private constructor(applicationContext: Context) {
    /**
     * replay = 1 lets later getSession calls see the latest value; the spare buffer slot lets
     * tryEmit from service callbacks succeed without suspending.
     */
    private val session = MutableSharedFlow<CustomTabsSession?>(replay = 1, extraBufferCapacity = 1)

    companion object {
        private const val CHROME_PACKAGE = "com.android.chrome"

        private var instance: CustomTabsSessionProvider? = null

        // Only the first caller's context is used; later contexts are ignored.
        fun getInstance(applicationContext: Context): CustomTabsSessionProvider {
            if (instance == null) {
                instance = CustomTabsSessionProvider(applicationContext)
            }

            return checkNotNull(instance)
        }
    }

    private val connection =
        object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(
                name: ComponentName,
                client: CustomTabsClient,
            ) {
                // Create a reusable session for this connection.
                session.tryEmit(client.newSession(CustomTabsCallback()))
            }

            override fun onServiceDisconnected(name: ComponentName) {
                // Replaces the replayed session so getSession stops returning a disconnected one.
                session.tryEmit(null)
            }
        }

    init {
        val packageManager = applicationContext.packageManager
        val chromeAvailable =
            runCatching {
                // getPackageInfo throws when the package is not installed, so success means Chrome
                // is present.
                packageManager.getPackageInfo(CHROME_PACKAGE, 0)
            }.isSuccess

        // With Chrome present, Chrome alone is offered and the default browser ignored; otherwise
        // any provider qualifies, default first.
        val packageName: String? =
            CustomTabsClient.getPackageName(
                applicationContext,
                if (chromeAvailable) listOf(CHROME_PACKAGE) else null,
                chromeAvailable,
            )

        // With no provider, or when binding fails, null is emitted so getSession does not wait.
        if (packageName == null ||
            !CustomTabsClient.bindCustomTabsService(
                applicationContext,
                packageName,
                connection,
            )
        ) {
            session.tryEmit(null)
        }
    }

    /**
     * Suspends until a session value has been emitted and returns it;
     * the value is null after the service has disconnected.
     */
    suspend fun getSession(): CustomTabsSession? = session.firstOrNull()
}
