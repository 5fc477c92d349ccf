/*
 * Adds ActivityBindingModule to Dagger through this module's includes list.
 */
package com.nordevio.activity.di;

@dagger.Module(
    includes = {
        ActivityBindingModule.class
    }
)
public final class HiltWrapper_ActivityBindingModule {
}
