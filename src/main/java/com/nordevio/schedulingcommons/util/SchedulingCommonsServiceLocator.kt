/*
 * Builds the scheduling-commons repository lazily and keeps one shared instance. The first call to
 * provideSchedulingCommonsRepository creates a Retrofit client, five API interfaces and the
 * database, wires them into SchedulingCommonsRepository and stores the result. Later calls return
 * the stored object without using the Context.
 */
package com.nordevio.schedulingcommons.util

import android.content.Context
import com.nordevio.schedulingcommons.SchedulingCommonSDK
import com.nordevio.schedulingcommons.api.AssignedOrUnAssignedServiceAPI
import com.nordevio.schedulingcommons.api.BookingLinkAPI
import com.nordevio.schedulingcommons.api.MeetingTypeAPI
import com.nordevio.schedulingcommons.api.OfflineSyncAPI
import com.nordevio.schedulingcommons.api.ServiceOrderAPI
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.room.SchedulingCommonsDatabase
import com.nordevio.schedulingengine.externalcalendar.RetrofitBuilder
import com.nordevio.androidcommons.extension.getDeviceId as getAndroidDeviceId

/**
 * Service locator to deal with Repository.
 *
 */
object SchedulingCommonsServiceLocator {

    /**
     * Volatile so that a repository written under the lock is seen by threads reading it on the
     * unlocked fast path.
     */
    @Volatile
    var schedulingCommonsRepository: SchedulingCommonsRepository? = null

    fun provideSchedulingCommonsRepository(context: Context): SchedulingCommonsRepository {
        return schedulingCommonsRepository ?: synchronized(this) {
            // The second check inside the lock stops two racing callers from each building a
            // repository and database.
            schedulingCommonsRepository ?: createSchedulingCommonsRepository(context)
        }
    }

    private fun createSchedulingCommonsRepository(context: Context): SchedulingCommonsRepository {
        // All five APIs below share this one client, built from the SDK's base URL, the device id
        // and the SDK's session manager.
        val retrofit = RetrofitBuilder.getRetrofit(SchedulingCommonSDK.getSchedulingBaseUrl(), context.getAndroidDeviceId(), sessionManager = SchedulingCommonSDK.getSessionManager())
        val meetingTypeAPI = retrofit.create(MeetingTypeAPI::class.java)
        val serviceOrderAPI = retrofit.create(ServiceOrderAPI::class.java)
        val assignedOrUnAssignedServiceAPI = retrofit.create(AssignedOrUnAssignedServiceAPI::class.java)
        val offlineSyncAPI = retrofit.create(OfflineSyncAPI::class.java)
        val bookingLinkAPI = retrofit.create(BookingLinkAPI::class.java)

        val database = SchedulingCommonsDatabase(context)
        return SchedulingCommonsRepository(
            context,
            database,
            meetingTypeAPI,
            serviceOrderAPI,
            assignedOrUnAssignedServiceAPI,
            offlineSyncAPI,
            bookingLinkAPI
        ).also {
            // Storing here, while the caller still holds the lock, is what makes later calls reuse
            // this instance instead of rebuilding it.
            schedulingCommonsRepository = it
        }
    }
}
