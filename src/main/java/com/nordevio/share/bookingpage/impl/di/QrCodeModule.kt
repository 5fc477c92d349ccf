/*
 * Hilt module that gives each injection of QRCodeWriter a new, unscoped instance.
 */
package com.nordevio.share.bookingpage.impl.di

import com.google.zxing.qrcode.QRCodeWriter
import dagger.Module
import dagger.Provides

@Module
object QrCodeModule {
    @Provides
    fun provideQrCodeWriter(): QRCodeWriter = QRCodeWriter()
}
