/*
 * Groups ContactBindingModule into a module that Dagger can include.
 */
package com.nordevio.contactmodule.di;

import dagger.Module;

@Module(
  includes = ContactBindingModule.class
)
public final class HiltWrapper_ContactBindingModule {
}
