/*
 * A Dagger module with no bindings of its own that brings MoreBindingModule into the graph through
 * includes.
 */
package com.nordevio.more.more.di;

@dagger.Module(
    includes = MoreBindingModule.class
)
public final class HiltWrapper_MoreBindingModule {
}
