/*
 * Pulls EventWidgetBindingModule into Dagger through includes and adds no bindings itself.
 */
package com.nordevio.eventplugin.di;

@dagger.Module(includes = EventWidgetBindingModule.class)
public final class HiltWrapper_EventWidgetBindingModule {
}
