/*
 * Declares the single method through which a Dagger component injects dependencies into a given
 * MyFirebaseMessagingService.
 */
package com.nordevio.container.data.fcm.service;

public interface MyFirebaseMessagingService_GeneratedInjector {
  void injectMyFirebaseMessagingService(MyFirebaseMessagingService myFirebaseMessagingService);
}
