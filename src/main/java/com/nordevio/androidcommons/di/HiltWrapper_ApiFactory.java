/*
 * Module that declares nothing itself and only includes ApiFactory's bindings.
 */
package com.nordevio.androidcommons.di;

import dagger.Module;

@Module(
    includes = ApiFactory.class
)
public final class HiltWrapper_ApiFactory {
}
