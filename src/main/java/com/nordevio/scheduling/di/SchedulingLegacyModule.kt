/*
 * Supplies repositories and data stores to the Hilt singleton graph, mostly by calling a module's
 * service locator with the application context. Providers without a scope run on every injection
 * request, so whether callers share an instance depends on what the locator returns. The three
 * @Singleton providers are invoked at most once, and their results are cached for the
 * SingletonComponent's lifetime. The remote-config manager is the only provider here whose inputs
 * are something other than the context: it needs a @Named("VersionCode") Int and a Brand.
 */
package com.nordevio.scheduling.di

import android.content.Context

import com.nordevio.androidcommons.brand.Brand
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.billingSDK.premiumUpgrade.domain.repository.PremiumPlanRepository
import com.nordevio.billingSDK.utils.BillingServiceLocator
import com.nordevio.contactmodule.data.api.repo.IContactSearchRepository
import com.nordevio.contactmodule.domain.repository.DeleteAccountRepository
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.util.SchedulingCommonsServiceLocator
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.time_slot_selection.data.repository.TimeSlotRepository
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Named
import javax.inject.Singleton

/**
 * Provides repository & data-store instances, mostly by delegating to
 * their respective service-locators (Contact, Working-hours, Schedule-Engine, Billing, …).
 */
@Module
@InstallIn(SingletonComponent::class)
object SchedulingLegacyModule {

    // ──────────────────────────────────────────────────────────────
    // Contact related
    // ──────────────────────────────────────────────────────────────
    @Provides
    fun contactRepository(
        @ApplicationContext context: Context
    ): IContactRepository = ContactServiceLocator.provideContactRepository(context)
    /**
     * Unscoped like its neighbours in this section, so each injection of IStaffOrderRepository
     * calls the locator again.
     */
    @Provides
    fun staffOrderRepository(
        @ApplicationContext context: Context
    ): IStaffOrderRepository = ContactServiceLocator.provideStaffOrderRepository(context)

    @Provides
    fun contactSearchRepository(
        @ApplicationContext context: Context
    ): IContactSearchRepository = ContactServiceLocator.provideContactSearchRepository(context)

    // ──────────────────────────────────────────────────────────────
    // Working-hours & time-zone
    // ──────────────────────────────────────────────────────────────
    @Provides
    fun workingHoursRepository(
        @ApplicationContext context: Context
    ): IWorkingHoursRepository = WorkingHoursServiceLocator.provideWorkingHoursRepository(context)

    /**
     * Time-zone data comes from the same WorkingHoursServiceLocator as the working-hours and
     * time-off repositories.
     */
    @Provides
    fun timeZoneRepository(
        @ApplicationContext context: Context
    ): ITimeZoneRepository = WorkingHoursServiceLocator.provideTimeZoneRepository(context)

    // ──────────────────────────────────────────────────────────────
    // Time-off & exceptions
    // ──────────────────────────────────────────────────────────────
    @Provides
    fun timeOffRepository(
        @ApplicationContext context: Context
    ): ITimeOffExceptionsRepository =
        WorkingHoursServiceLocator.provideTimeOffExceptionRepository(context)

    // ──────────────────────────────────────────────────────────────
    // Scheduling-engine
    // ──────────────────────────────────────────────────────────────
    @Provides
    fun eventsRepository(
        @ApplicationContext context: Context
    ): EventsRepository = SchedulingEngineServiceLocator.provideEventsRepository(context)

    /**
     * The injected type is ExternalCalendarRepository, built by the locator's external calendar
     * sync factory.
     */
    @Provides
    fun externalCalendarRepository(
        @ApplicationContext context: Context
    ): ExternalCalendarRepository = SchedulingEngineServiceLocator.provideExternalCalendarSyncRepository(context)

    @Provides
    fun calendarSettingsRepository(
        @ApplicationContext context: Context
    ): CalendarSettingRepository = SchedulingEngineServiceLocator.provideCalendarSettingRepository(context)

    /**
     * Unlike the other scheduling-engine providers, this locator call takes no context, so the
     * provider has no dependencies of its own.
     */
    @Provides
    fun timeSlotRepository(): TimeSlotRepository =
        SchedulingEngineServiceLocator.provideTimeSlotRepository()

    // ──────────────────────────────────────────────────────────────
    // Billing / plans & miscellaneous
    // ──────────────────────────────────────────────────────────────
    @Provides
    fun premiumPlanRepository(): PremiumPlanRepository =
        BillingServiceLocator.providePremiumPlanRepository()

    /**
     * Unscoped, so each consumer of SchedulingCommonsRepository triggers a fresh locator call.
     */
    @Provides
    fun schedulingCommonsRepository(
        @ApplicationContext context: Context
    ): SchedulingCommonsRepository =
        SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(context)

    // ──────────────────────────────────────────────────────────────
    // Misc helpers
    // ──────────────────────────────────────────────────────────────
    @Provides
    @Singleton
    fun commonsDataStore(
        @ApplicationContext context: Context
    ): CommonsDatastore = CommonsDatastore(context)

    /**
    * Provides the Delete Account Repository
    *
    * @return The delete account repository
    */
    @Provides
    @Singleton
    fun deleteAccountRepository(): DeleteAccountRepository {
        // Because the provider is @Singleton, this locator call runs once and every consumer
        // receives that same DeleteAccountRepository.
        return ContactServiceLocator.provideDeleteAccountRepository()
    }

    /**
     * Both inputs must be bound elsewhere in the graph under exactly these keys, with the Int
     * carrying the name VersionCode, or Hilt fails at compile time.
     */
    @Provides
    @Singleton
    fun firebaseRemoteConfigManager(
        @Named("VersionCode") versionCode: Int,
        brand: Brand
    ): IFirebaseRemoteConfigManager {
        // The brand collapses to a flag: Brand.SETMORE yields true and any other brand yields
        // false. With Brand.SETMORE and a version code of 42, the locator receives (true, 42).
        return FirebaseServiceLocator.provideFirebaseRemoteConfigManager(brand == Brand.SETMORE, versionCode)
    }

}
