/*
 * Dagger module with no bindings of its own; includes only CalendarBindingModule.
 */
package com.nordevio.calendarplugin.di;

import dagger.Module;

@Module(
    includes = CalendarBindingModule.class
)
public final class HiltWrapper_CalendarBindingModule {
}
