/*
 * Module with no bindings of its own; it includes CommonCoroutinesModule.
 */
package com.nordevio.androidcommons.di;

import dagger.Module;

@Module(
    includes = CommonCoroutinesModule.class
)
public final class HiltWrapper_CommonCoroutinesModule {
}
