/*
 * Builds a QrCodeManagerImpl from a QRCodeWriter and a CoroutineDispatcher. The writer type
 * matches what QrCodeModule_ProvideQrCodeWriterFactory supplies.
 */
package com.nordevio.share.bookingpage.impl.manager;

import com.google.zxing.qrcode.QRCodeWriter;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class QrCodeManagerImpl_Factory implements Factory<QrCodeManagerImpl> {
  private final Provider<QRCodeWriter> qrCodeWriterProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public QrCodeManagerImpl_Factory(Provider<QRCodeWriter> qrCodeWriterProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.qrCodeWriterProvider = qrCodeWriterProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public QrCodeManagerImpl get() {
    // Both Providers are read on each call, so whether the writer and dispatcher are shared across
    // managers depends on how those Providers are scoped.
    return newInstance(qrCodeWriterProvider.get(), ioDispatcherProvider.get());
  }

  public static QrCodeManagerImpl_Factory create(Provider<QRCodeWriter> qrCodeWriterProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new QrCodeManagerImpl_Factory(qrCodeWriterProvider, ioDispatcherProvider);
  }

  public static QrCodeManagerImpl newInstance(QRCodeWriter qrCodeWriter,
      CoroutineDispatcher ioDispatcher) {
    return new QrCodeManagerImpl(qrCodeWriter, ioDispatcher);
  }
}
