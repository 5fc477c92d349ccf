/*
 * Lazily builds and caches the module's three repositories, one each for working hours, time zones
 * and time-off exceptions. Each one pairs an API service, built through ApiFactory with a session
 * manager, with the DAO of its own database. Each provide method returns its cached field when
 * that field is non-null. Otherwise the matching create method reads a base URL from
 * WorkingHoursSdk.workingHoursAPIConfig, builds the repository, stores it in the field and returns
 * it. Because the setters are public, a caller can put a repository in place before first use, and
 * the provide method then returns it untouched.
 */
package com.nordevio.workinghours_module.utilities

import android.content.Context

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.workinghours_module.ApiFactory
import com.nordevio.workinghours_module.WorkingHoursSdk
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.data.api.repo.TimeOffExceptionRepository
import com.nordevio.workinghours_module.data.api.repo.TimeZoneRepository
import com.nordevio.workinghours_module.data.api.repo.WorkingHoursRepository
import com.nordevio.workinghours_module.data.api.service.HoursAPIService
import com.nordevio.workinghours_module.data.api.service.TimeOffExceptionsAPIService
import com.nordevio.workinghours_module.data.api.service.TimezoneAPIService
import com.nordevio.workinghours_module.data.db.TimeOffExceptionDatabase
import com.nordevio.workinghours_module.data.db.TimeZoneDatabase
import com.nordevio.workinghours_module.data.db.WorkingHoursDatabase

object WorkingHoursServiceLocator {
    /**
     * Read once when the object is first initialized and used only by the working-hours
     * repository; the other two create methods read WorkingHoursSdk.sessionManager at the time
     * they are called.
     */
    private val sessionManager = WorkingHoursSdk.sessionManager

    /**
     * Cached instance: once non-null, provideWorkingHoursRepository returns it without touching
     * the database or the config.
     */
    var workingHoursRepository: IWorkingHoursRepository? = null
        set(value) {
            field = value
        }

    var timeZoneRepository: ITimeZoneRepository? = null
        set(value) {
            field = value
        }

    var timeOffExceptionsRepository: ITimeOffExceptionsRepository? = null
        set(value) {
            field = value
        }

    /**
     * The elvis operator short-circuits, so WorkingHoursDatabase.getDatabase(context) runs only
     * when no repository is cached yet.
     */
    fun provideWorkingHoursRepository(context: Context): IWorkingHoursRepository =
        workingHoursRepository ?: createWorkingHoursRepository(
            WorkingHoursDatabase.getDatabase(context)
        )

    private fun createWorkingHoursRepository(database: WorkingHoursDatabase): IWorkingHoursRepository {
        var workingHoursBaseUrl: String? =
            WorkingHoursSdk.workingHoursAPIConfig?.workingHoursBaseUrl

        // A missing config and a config with a null URL both reach this branch, which records a
        // breadcrumb and then falls back to the fixed live URL.
        if (workingHoursBaseUrl == null) {
            SentryHelper.addBreadcrumbWithCategory(
                "WorkingHoursServiceLocator - Default LIVE WorkingHours BASE_URL is being used",
                category = WorkingHoursTags.WORKING_HOURS
            )
            workingHoursBaseUrl = "https://api.hours-service.example/"
        }
        val workingHoursAPIService = ApiFactory.retrofit(workingHoursBaseUrl, sessionManager)
            .create(HoursAPIService::class.java)

        val workingHoursDao = database.workingHoursDao()
        val workingHoursRepository =
            WorkingHoursRepository(workingHoursAPIService, workingHoursDao, sessionManager)
        // Storing it here makes every later provide call return this same instance.
        this.workingHoursRepository = workingHoursRepository
        return workingHoursRepository
    }

    fun provideTimeZoneRepository(context: Context): ITimeZoneRepository =
        timeZoneRepository ?: createTimeZoneRepository(TimeZoneDatabase.getDatabase(context))

    private fun createTimeZoneRepository(database: TimeZoneDatabase): ITimeZoneRepository {
        val timezoneBaseURL = WorkingHoursSdk.workingHoursAPIConfig?.timezoneBaseURL
        // Unlike the working-hours path, a missing timezone URL gets no fixed fallback and no
        // breadcrumb; the empty string goes straight to ApiFactory.
        val baseUrl = timezoneBaseURL ?: ""
        val timezoneAPIService = ApiFactory.retrofit(baseUrl, WorkingHoursSdk.sessionManager)
            .create(TimezoneAPIService::class.java)

        val timeZoneDao = database.timeZoneDao()
        val timeZoneRepository = TimeZoneRepository(timezoneAPIService, timeZoneDao)
        this.timeZoneRepository = timeZoneRepository
        return timeZoneRepository
    }


    fun provideTimeOffExceptionRepository(context: Context): ITimeOffExceptionsRepository =
        timeOffExceptionsRepository ?: createTimeOffExceptionRepository(TimeOffExceptionDatabase.getDatabase(context))

    private fun createTimeOffExceptionRepository(database: TimeOffExceptionDatabase): ITimeOffExceptionsRepository {
        val timeOffExceptionsBaseURL = WorkingHoursSdk.workingHoursAPIConfig?.exceptionsBaseURL
        val baseUrl = timeOffExceptionsBaseURL ?: ""
        // Despite its name, this variable holds the time-off exceptions service, not the timezone
        // one.
        val timezoneAPIService = ApiFactory.retrofit(baseUrl, WorkingHoursSdk.sessionManager)
            .create(TimeOffExceptionsAPIService::class.java)

        val timeOffExceptionsDao = database.timeOffExceptionDao()
        val timeOffExceptionRepository = TimeOffExceptionRepository(timezoneAPIService, timeOffExceptionsDao)
        this.timeOffExceptionsRepository = timeOffExceptionRepository
        return timeOffExceptionRepository
    }
}
