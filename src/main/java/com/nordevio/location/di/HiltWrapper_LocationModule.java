/*
 * Pulls LocationModule into Hilt's graph through Dagger's module includes list.
 */
package com.nordevio.location.di;

@dagger.Module(includes = LocationModule.class)
public final class HiltWrapper_LocationModule {
}
