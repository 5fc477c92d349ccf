/*
 * Dagger module with no bindings of its own; includes only CalendarUseCasesModule.
 */
package com.nordevio.calendarplugin.di;

import dagger.Module;

@Module(
    includes = CalendarUseCasesModule.class
)
public final class HiltWrapper_CalendarUseCasesModule {
}
