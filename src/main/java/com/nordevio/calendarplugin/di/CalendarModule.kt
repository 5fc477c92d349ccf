/*
 * Provides two objects that Dagger cannot build itself, each created by a factory call from an
 * Android Context.
 */
package com.nordevio.calendarplugin.di

import android.content.Context
import com.nordevio.androidcommons.di.LokaliseContext
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventResources
import com.nordevio.schedulingengine.domain.SharedSlotsRepository
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
object CalendarModule {

    @Provides
    fun calendarEventResources(@LokaliseContext context: Context): CalendarEventResources {
        return CalendarEventResources.create(context)
    }

    /**
     * The provider is unscoped, so each injection calls the service locator again; whether the
     * same repository comes back is up to the locator.
     */
    @Provides
    fun sharedSlotsRepository(
        @ApplicationContext context: Context,
    ): SharedSlotsRepository = SchedulingEngineServiceLocator.provideSharedSlotsRepository(context)

}
