/*
 * Adds ActivityModule to Dagger through this module's includes list.
 */
package com.nordevio.activity.di;

@dagger.Module(
    includes = {
        ActivityModule.class
    }
)
public final class HiltWrapper_ActivityModule {
}
