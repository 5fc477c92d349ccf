/*
 * Builds and caches one instance of each of the scheduling engine's repositories, so callers share
 * the same repository instead of creating new databases and Retrofit clients. Each public provide
 * method returns the cached field when it is set, and otherwise calls its private create method.
 * That method builds a Retrofit API from the SDK's base URL, device id and session manager, adds
 * local storage where needed, and stores the result. The SDK values and the context are read only
 * when an instance is built, so later calls return the instance built with those first values.
 */
package com.nordevio.schedulingengine.utils

import android.content.Context
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.ScheduleEngineSDK.Companion.getDeviceId
import com.nordevio.schedulingengine.ScheduleEngineSDK.Companion.getSchedulingBaseUrl
import com.nordevio.schedulingengine.ScheduleEngineSDK.Companion.getSessionManager
import com.nordevio.schedulingengine.api.jdo.CalendarSettingApi
import com.nordevio.schedulingengine.common_datastore.calendarDataStore
import com.nordevio.schedulingengine.data.SharedSlotsRepositoryImpl
import com.nordevio.schedulingengine.domain.SharedSlotsRepository
import com.nordevio.schedulingengine.externalcalendar.RetrofitBuilder
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepositoryImpl
import com.nordevio.schedulingengine.externalcalendar.data.api.ExternalCalendarAPI
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.retrofit.SchedulingEngineEventsAPI
import com.nordevio.schedulingengine.retrofit.ShareSlotsService
import com.nordevio.schedulingengine.room.EventDatabase
import com.nordevio.schedulingengine.room.ExternalCalendarDataBase
import com.nordevio.schedulingengine.time_slot_selection.data.api.TimeSlotApi
import com.nordevio.schedulingengine.time_slot_selection.data.repository.TimeSlotRepository
import com.google.gson.Gson

object SchedulingEngineServiceLocator {
    /**
     * Each field stays null until its repository is first built and is never reset in this object,
     * so a built instance lives as long as the process.
     */
    private var eventsRepository: EventsRepository? = null
    private var externalCalendarRepository: ExternalCalendarRepository? = null
    private var calendarSettingRepository: CalendarSettingRepository? = null
    private var timeSlotRepository: TimeSlotRepository? = null
    private var sharedSlotsRepository: SharedSlotsRepository? = null

    fun provideEventsRepository(context: Context): EventsRepository {
        // The context argument matters only while the field is null; once an instance is cached,
        // any context passed here is ignored.
        return eventsRepository ?: createEventsRepository(context)
    }

    private fun createEventsRepository(context: Context): EventsRepository {
        val eventDataBase = EventDatabase(context)
        val retrofit =
            RetrofitBuilder.getRetrofit(
                baseurl = getSchedulingBaseUrl(),
                deviceId = getDeviceId(),
                sessionManager = getSessionManager(),
            ).create(SchedulingEngineEventsAPI::class.java)
        // Assigning the field inside apply caches the repository before it is returned, which is
        // what lets the next provide call skip creation.
        return EventsRepository(eventDataBase, retrofit, SEPreferences).apply {
            eventsRepository = this
        }
    }

    fun provideExternalCalendarSyncRepository(context: Context): ExternalCalendarRepository {
        return externalCalendarRepository ?: createExternalCalendarRepository(context)
    }

    /**
     * Returns the concrete implementation type, but caches it in the field typed as the interface,
     * and the provide method hands out that interface.
     */
    private fun createExternalCalendarRepository(context: Context): ExternalCalendarRepositoryImpl {
        val externalCalendarDataBase = ExternalCalendarDataBase(context)
        val retrofit = RetrofitBuilder.getRetrofit(
            baseurl = getSchedulingBaseUrl(),
            deviceId = getDeviceId(),
            sessionManager = getSessionManager(),
        )
            .create(ExternalCalendarAPI::class.java)
        val gSon = Gson()
        return ExternalCalendarRepositoryImpl(
            dao = externalCalendarDataBase.getExternalCalendarDAO(),
            externalCalendarAPI = retrofit,
            sessionManager = getSessionManager(),
            gson = gSon,
        ).apply {
            externalCalendarRepository = this
        }
    }

    fun provideCalendarSettingRepository(context: Context): CalendarSettingRepository {
        return calendarSettingRepository ?: createCalendarSettingRepository(context)
    }

    private fun createCalendarSettingRepository(context: Context): CalendarSettingRepository {
        // Unlike the other builders, this one passes its arguments by position, with an extra true
        // as the third argument to getRetrofit.
        val api = RetrofitBuilder.getRetrofit(getSchedulingBaseUrl(), getDeviceId(), true, getSessionManager())
            .create(CalendarSettingApi::class.java)
        val dataStore = context.calendarDataStore
        return CalendarSettingRepository(calendarSettingApi = api, dataStore = dataStore).apply {
            calendarSettingRepository = this
        }
    }

    /**
     * Needs no context because this repository is built only from a Retrofit API, with no database
     * or data store.
     */
    fun provideTimeSlotRepository(): TimeSlotRepository {
        return timeSlotRepository ?: createTimeSlotRepository()
    }

    private fun createTimeSlotRepository(): TimeSlotRepository {
        val api = RetrofitBuilder.getRetrofit(
            baseurl = getSchedulingBaseUrl(),
            deviceId = getDeviceId(),
            sessionManager = getSessionManager(),
        ).create(TimeSlotApi::class.java)
        return TimeSlotRepository(api).apply {
            timeSlotRepository = this
        }
    }

    fun provideSharedSlotsRepository(context: Context): SharedSlotsRepository {
        // Here caching happens in the provide method through also, and the create method stores
        // nothing, so calling createSharedSlotsRepository directly would build a new, uncached
        // instance.
        return sharedSlotsRepository ?: createSharedSlotsRepository(context).also {
            sharedSlotsRepository = it
        }
    }

    private fun createSharedSlotsRepository(context: Context): SharedSlotsRepositoryImpl {
        val api = RetrofitBuilder.getRetrofit(
            baseurl = getSchedulingBaseUrl(),
            deviceId = getDeviceId(),
            sessionManager = getSessionManager(),
        ).create(ShareSlotsService::class.java)
        // Constructs a separate EventDatabase from the one made for the events repository, and
        // keeps only its sharedSlotsDao.
        val dao = EventDatabase(context).sharedSlotsDao
        return SharedSlotsRepositoryImpl(
            service = api,
            dao = dao,
            sessionManager = getSessionManager(),
            zoneProvider = ScheduleEngineSDK.Companion::getZoneId,
        )
    }
}
