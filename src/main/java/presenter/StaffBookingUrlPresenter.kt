/*
 * Asks the server to generate a staff member's booking page URL. The request is form-encoded and
 * runs on the IO dispatcher, while the results are handled in a coroutine on the given context. A
 * non-empty URL is kept in the app's preferences per staff key, handed to the view and confirmed
 * with a toast. Any other outcome shows a failure alert.
 */
package presenter

import android.content.Context
import com.obmelin.setmore.util.CustomHttpClient
import com.obmelin.setmore.util.GlobalVariables
import config.RemoteConfigHolder
import contract.StaffBookingUrlPresenterContract
import contract.StaffBookingUrlView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URLEncoder
import kotlin.coroutines.CoroutineContext

/**
 * Generates a staff member's booking page URL on the server (POST data={resourceKey, name}); the
 * reply {"Response":"Success","bookingUrl":...} is kept per staff in the app's preferences and
 * handed to the screen.
 */
class StaffBookingUrlPresenter(
    private val context: Context,
    private val view: StaffBookingUrlView,
    private val scopeContext: CoroutineContext,
) : StaffBookingUrlPresenterContract {

    override fun generateBookingUrl(staffName: String, staffKey: String) {
        view.showLoading(RemoteConfigHolder.mFirebaseRemoteConfig.getString("please_wait"))
        // After withContext returns, the view calls run on scopeContext, so it must dispatch to
        // the main thread.
        CoroutineScope(scopeContext).launch {
            val url = withContext(Dispatchers.IO) { requestUrl(staffName, staffKey) }
            view.reset()
            // A missing "bookingUrl" gives "" from optString, so it fails here the same way as a
            // null result.
            if (url.isNullOrEmpty()) {
                view.showAlert("unable_to_generate_url", "failure", "")
            } else {
                context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
                    .putString("staffBookingUrl_$staffKey", url).apply()
                view.onBookingUrlReceived(url)
                view.showContent()
                view.showToast("booking_url_generated")
            }
        }
    }

    private fun requestUrl(staffName: String, staffKey: String): String? {
        return try {
            val body = JSONObject().put("resourceKey", staffKey).put("name", staffName)
            val reply = CustomHttpClient.executeHttpPost(
                GlobalVariables.generateStaffBookingPageURL(),
                "data=" + URLEncoder.encode(body.toString(), "UTF-8"),
                CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED
            )
            val json = JSONObject(reply)
            // The match ignores case, so "success" is accepted as well as "Success".
            if ("Success".equals(json.optString("Response"), ignoreCase = true)) json.optString("bookingUrl") else null
        } catch (e: Exception) {
            null
        }
    }
}
