/*
 * Pulls LocationBindingModule into Hilt's graph through Dagger's module includes list.
 */
package com.nordevio.location.di;

@dagger.Module(includes = LocationBindingModule.class)
public final class HiltWrapper_LocationBindingModule {
}
