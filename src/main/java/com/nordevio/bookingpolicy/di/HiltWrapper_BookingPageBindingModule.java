/*
 * Empty Dagger module that pulls BookingPageBindingModule into the graph through includes.
 */
package com.nordevio.bookingpolicy.di;

import dagger.Module;

@Module(
  includes = BookingPageBindingModule.class
)
public final class HiltWrapper_BookingPageBindingModule {
}
