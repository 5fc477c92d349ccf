package services

import com.braledor.library.jdo.CustomerReviewListJDO
import com.braledor.library.jdo.UpdateReviewSettingJDO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The customer reviews of the legacy API: the list (paged by cursor), the review settings and a
 * review's status.
 */
interface ReviewService {

    @GET("reviews")
    suspend fun getReviews(@Query("status") status: String, @Query("cursor") cursor: String?): Response<HashMap<String, CustomerReviewListJDO>>

    @PUT("reviews/settings")
    suspend fun updateSettings(@Body settings: UpdateReviewSettingJDO): Response<HashMap<String, Any>>

    @PUT("reviews/status")
    suspend fun updateReviewStatus(@Body params: HashMap<String, String>): Response<HashMap<String, Any>>
}
