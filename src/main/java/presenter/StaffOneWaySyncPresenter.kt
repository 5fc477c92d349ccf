package presenter

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.obmelin.setmore.util.CustomHttpClient
import com.obmelin.setmore.util.GlobalVariables
import com.obmelin.setmore.util.LogCat
import contract.StaffOneWaySyncPresenterContract
import contract.StaffOneWaySyncView

/**
 * Presenter of the staff calendar-sync screen: fetches the staff member from the server on a
 * background thread, with a progress dialog; a failure shows a message that the retry button answers.
 */
class StaffOneWaySyncPresenter(
    private val context: Context,
    private val staffKey: String,
    private val view: StaffOneWaySyncView,
) : StaffOneWaySyncPresenterContract {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun start() {
        view.showProgress(true, "Loading")
        Thread {
            var failed = false
            try {
                CustomHttpClient.executeHttpGet(GlobalVariables.createStaffURL(context) + "/" + staffKey)
            } catch (e: Exception) {
                LogCat.errorLog(javaClass.name, "Exception while loading the staff member", e)
                failed = true
            }
            mainHandler.post {
                view.showProgress(false, null)
                if (failed) {
                    view.showMessage("Sync", "Could not load the calendar sync details. Try again.", "retry")
                }
            }
        }.start()
    }

    override fun logSupportEvent(eventName: String) {
        AnalyticsTracker().trackEvent(context, eventName, "Support", "")
    }
}
