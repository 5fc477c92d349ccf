/*
 * Registers BookingPageMenuItem into the Dagger multibound set of SettingsMenuItem, so whatever
 * injects that set receives this entry too.
 */
package com.nordevio.bookingpolicy.di

import com.nordevio.bookingpolicy.settings_item.BookingPageMenuItem
import com.nordevio.more.api.SettingsMenuItem
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
interface BookingPageBindingModule {
    @Binds @IntoSet fun bookingPageMenuItem(impl: BookingPageMenuItem): SettingsMenuItem
}
