package presenter

import com.obmelin.setmore.util.CustomHttpClient
import com.obmelin.setmore.util.LogCat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One JSON request of the legacy presenters to the app's API, off the main thread: the reply's
 * body, or null when the request fails (logged under [tag] as "[what] request failed").
 */
suspend fun callLegacyApi(tag: String, what: String, method: String, url: String, body: String?): String? =
    withContext(Dispatchers.IO) {
        try {
            when (method) {
                "GET" -> CustomHttpClient.executeHttpGet(url)
                "PUT" -> CustomHttpClient.executeHttpPut(url, body, CustomHttpClient.HTTP_CONTENTTYPE_JSON)
                "DELETE" -> CustomHttpClient.executeHttpDelete(url, body, CustomHttpClient.HTTP_CONTENTTYPE_JSON)
                else -> CustomHttpClient.executeHttpPost(url, body, CustomHttpClient.HTTP_CONTENTTYPE_JSON)
            }
        } catch (e: Exception) {
            LogCat.errorLog(tag, "$what request failed: $method $url", e)
            null
        }
    }
