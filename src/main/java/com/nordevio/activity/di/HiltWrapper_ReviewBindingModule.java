/*
 * Adds ReviewBindingModule to Dagger through this module's includes list.
 */
package com.nordevio.activity.di;

@dagger.Module(
    includes = {
        ReviewBindingModule.class
    }
)
public final class HiltWrapper_ReviewBindingModule {
}
