/*
 * Binds the share booking page's manager interfaces to their implementations. It also adds the
 * share menu item to the multibound set, so anything injecting Set<SettingsMenuItem> receives it
 * alongside any other entries.
 */
package com.nordevio.share.bookingpage.impl.di

import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.share.bookingpage.api.manager.FileManager
import com.nordevio.share.bookingpage.api.manager.GalleryManager
import com.nordevio.share.bookingpage.api.manager.QrCodeManager
import com.nordevio.share.bookingpage.impl.manager.FileManagerImpl
import com.nordevio.share.bookingpage.impl.manager.GalleryManagerImpl
import com.nordevio.share.bookingpage.impl.manager.QrCodeManagerImpl
import com.nordevio.share.bookingpage.impl.settings_item.ShareBookingPageMenuItem
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
internal interface ShareBookingPageBindingModule {
    @Binds
    fun fileManager(impl: FileManagerImpl): FileManager

    @Binds
    fun galleryManager(impl: GalleryManagerImpl): GalleryManager

    @Binds
    fun qrCodeManager(impl: QrCodeManagerImpl): QrCodeManager

    /**
     * IntoSet adds this item to Set<SettingsMenuItem> instead of binding SettingsMenuItem itself,
     * so several items can coexist in the set.
     */
    @IntoSet
    @Binds
    fun shareBookingPageMenuItem(impl: ShareBookingPageMenuItem): SettingsMenuItem
}
