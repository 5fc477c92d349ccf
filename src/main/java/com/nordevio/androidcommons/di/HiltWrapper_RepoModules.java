/*
 * Empty module whose only role is to include RepoModules.
 */
package com.nordevio.androidcommons.di;

import dagger.Module;

@Module(
    includes = RepoModules.class
)
public final class HiltWrapper_RepoModules {
}
