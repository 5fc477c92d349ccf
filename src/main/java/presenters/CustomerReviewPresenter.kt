package presenters

import android.app.Activity
import android.content.Context
import com.braledor.library.api.helper.getRetrofitInstance
import contract.CustomerReviewView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import services.ReviewService
import utils.ViewUtils

/**
 * Changes a review's status (published, hidden) on the server, then tells the screen.
 */
class CustomerReviewPresenter(private val view: CustomerReviewView, private val context: Context) {

    /**
     * Sends the review's key and new status; on success the screen closes, opening the review
     * list first when showList is set.
     */
    suspend fun updateReviewStatus(params: HashMap<String, String>, status: String, showList: Boolean) {
        val updated = try {
            val response = withContext(Dispatchers.IO) {
                getRetrofitInstance(context).create(ReviewService::class.java).updateReviewStatus(params)
            }
            response.isSuccessful && response.body() != null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
        view.dismissProgressDialog()
        val activity = context as Activity
        if (updated) {
            if (showList) view.navigateToReviewList()
            activity.finish()
        } else {
            ViewUtils().showMessage("Review status update failed!", "failure", activity, status)
        }
    }
}
