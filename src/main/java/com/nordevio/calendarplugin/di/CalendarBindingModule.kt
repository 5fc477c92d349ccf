/*
 * Binds concrete classes to three interfaces for Dagger. Two bindings add this plugin's settings
 * menu item and socket listener to Dagger multibound sets of SettingsMenuItem and SocketListener.
 */
package com.nordevio.calendarplugin.di

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarSharedStateManager
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarSharedStateManagerImpl
import com.nordevio.calendarplugin.settings_item.CalendarPreferenceMenuItem
import com.nordevio.calendarplugin.socket.CalendarSocketListener
import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.web_socket.api.listener.SocketListener
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
interface CalendarBindingModule {

    @Binds
    @IntoSet
    fun calendarPreferenceMenuItem(calendarEventTypeMenuItem: CalendarPreferenceMenuItem): SettingsMenuItem

    /**
     * A plain binding, not a set: only one CalendarSharedStateManager may be bound in the graph,
     * or Dagger reports a duplicate binding.
     */
    @Binds
    fun calendarSharedStateManager(calendarSharedStateManager: CalendarSharedStateManagerImpl): CalendarSharedStateManager

    @Binds
    @IntoSet
    fun calendarSocketListener(callSocketListener: CalendarSocketListener): SocketListener
}
