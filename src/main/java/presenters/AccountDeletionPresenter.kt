/*
 * Callers set view, context and sharedPreferences after construction. deleteAccount reads the
 * stored account and company keys and sends them with the reason from a worker thread. It then
 * posts the outcome to the main looper, where the view is touched.
 */
package presenters

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import api.AccountApiClient
import views.AccountDeletionView
import org.json.JSONObject

/**
 * Deletes the signed-in account on the server, off the main thread. On success the stored
 * session is cleared and the view hears onAccountDeleted; otherwise onDeleteFailed.
 */
class AccountDeletionPresenter {

    var view: AccountDeletionView? = null
    var context: Context? = null
    var sharedPreferences: SharedPreferences? = null

    fun deleteAccount(reason: String) {
        // Without context or preferences the call returns before the loader shows, so nothing is
        // reported.
        val context = context ?: return
        val preferences = sharedPreferences ?: return
        view?.showLoader(true)
        val main = Handler(Looper.getMainLooper())
        Thread {
            var code: String? = null
            var message: String? = null
            var deleted = false
            try {
                val body = JSONObject()
                    .put("accountKey", preferences.getString("SetmoreAccountKey", ""))
                    .put("companyKey", preferences.getString("SetmoreCompanyKey", ""))
                    .put("reason", reason)
                // A null response becomes "", which JSONObject rejects; the catch then leaves code
                // null and keeps only the exception's message.
                val reply = JSONObject(AccountApiClient(context, 1).deleteAccount(body.toString()).response ?: "")
                deleted = reply.optBoolean("response", false)
                code = reply.optString("errorCode", "")
                message = reply.optString("msg", "")
            } catch (e: Exception) {
                message = e.message
            }
            main.post {
                if (deleted) {
                    preferences.edit().clear().apply()
                    view?.onAccountDeleted()
                } else {
                    // The loader is hidden only on failure; on success it stays for
                    // onAccountDeleted.
                    view?.showLoader(false)
                    view?.onDeleteFailed(code, message)
                }
            }
        }.start()
    }
}
