/*
 * Supplies a QRCodeWriter to the dependency graph by delegating to the QrCodeModule singleton
 * object, rejecting a null result.
 */
package com.nordevio.share.bookingpage.impl.di;

import com.google.zxing.qrcode.QRCodeWriter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QrCodeModule_ProvideQrCodeWriterFactory implements Factory<QRCodeWriter> {
  @Override
  public QRCodeWriter get() {
    return provideQrCodeWriter();
  }

  /**
   * Returns one shared factory instance, since the factory holds no state.
   */
  public static QrCodeModule_ProvideQrCodeWriterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static QRCodeWriter provideQrCodeWriter() {
    // checkNotNullFromProvides throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(QrCodeModule.INSTANCE.provideQrCodeWriter());
  }

  private static final class InstanceHolder {
    static final QrCodeModule_ProvideQrCodeWriterFactory INSTANCE = new QrCodeModule_ProvideQrCodeWriterFactory();
  }
}
