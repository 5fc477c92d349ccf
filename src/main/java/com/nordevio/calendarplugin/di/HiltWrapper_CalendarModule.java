/*
 * Dagger module with no bindings of its own; includes only CalendarModule.
 */
package com.nordevio.calendarplugin.di;

import dagger.Module;

@Module(
    includes = CalendarModule.class
)
public final class HiltWrapper_CalendarModule {
}
