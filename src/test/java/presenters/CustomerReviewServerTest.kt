package presenters

import android.app.Activity
import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
import com.braledor.library.api.helper.getRetrofitInstance
import com.braledor.library.jdo.CustomerReviewListJDO
import com.obmelin.setmore.util.GlobalVariables
import contract.CustomerReviewView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import services.ReviewService

/** The older app's customer reviews against the app's server stand-in: a review published from its screen is listed as published. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerReviewServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun aPublishedReviewIsListedAsPublished() = runBlocking {
        val session = AppServerSession.signIn(app)
        // The token is stored before the Retrofit service is built below.
        GlobalVariables.getSharedPreference(app).edit().putString(GlobalVariables.SETMORE_API_TOKEN_KEY, session.accessToken).commit()
        val reviews = getRetrofitInstance(app).create(ReviewService::class.java)
        // Gives the review keys for one status, in listed order. body()!! fails the test on an
        // empty reply.
        suspend fun listed(status: String) = (reviews.getReviews(status, null).body()!!["response"] as CustomerReviewListJDO).reviews.map { it.key }
        assertEquals(listOf("rv-2", "rv-1"), listed("all"))

        var shown = false
        val screen = object : CustomerReviewView {
            override fun dismissProgressDialog() = Unit
            override fun navigateToReviewList() { shown = true }
        }
        CustomerReviewPresenter(screen, Robolectric.buildActivity(Activity::class.java).setup().get()).updateReviewStatus(hashMapOf("key" to "rv-2", "status" to "published"), "published", true)
        // navigateToReviewList must already have run when updateReviewStatus returns.
        assertTrue(shown)
        assertEquals(listOf("rv-2", "rv-1"), listed("published"))
    }
}
