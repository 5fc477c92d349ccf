/*
 * Both entry points end in change, which shows progress, calls the payment API on a worker thread
 * and posts the reply to the main looper. The stored "cash_register_active" flag changes only
 * after accepted approves the reply, so a failed call leaves the old state in place for the next
 * toggle.
 */
package presenters

import android.content.Context
import android.os.Handler
import android.os.Looper
import api.PaymentApi
import com.fasterxml.jackson.databind.ObjectMapper
import contract.CashRegisterPresenter
import contract.CashRegisterView

/**
 * Sends the cash register's state to the app's API and, once the server takes it, keeps it under
 * "cash_register_active" and has the screen show it.
 */
class CashRegisterPresenterImpl(
    private val context: Context,
    private val view: CashRegisterView,
) : CashRegisterPresenter {

    private val preferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
    private val handler = Handler(Looper.getMainLooper())

    override fun activateCashRegister() = change(true)

    /**
     * Toggles the stored flag: stored false (or unset) sends true, stored true sends false.
     */
    override fun enableCashRegister() = change(!preferences.getBoolean("cash_register_active", false))

    private fun change(active: Boolean) {
        view.showProgress(true, if (active) "Activating Cash Register..." else "Deactivating Cash Register...")
        Thread {
            val reply = PaymentApi(context).setCashRegister(active).execute()
            handler.post {
                view.showProgress(false, "")
                if (accepted(reply)) {
                    preferences.edit().putBoolean("cash_register_active", active).apply()
                    view.onResult(
                        if (active) "Cash Register activated" else "Cash Register deactivated",
                        if (active) "You can now take payments with Pay Now." else "Pay Now is no longer shown.",
                        "",
                    )
                    // Runs after the flag is written, so the status check sees the new value.
                    view.checkCashRegisterStatus()
                } else {
                    view.onResult("Something went wrong", "Please try again.", "")
                }
            }
        }.start()
    }

    /** Whether the server's reply says {"response": true}. */
    private fun accepted(reply: String?): Boolean = try {
        // A missing or non-boolean "response" gives false, and a reply Jackson cannot parse lands
        // in the catch.
        reply != null && ObjectMapper().readTree(reply).path("response").asBoolean(false)
    } catch (e: Exception) {
        false
    }
}
