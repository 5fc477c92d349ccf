/*
 * Injection qualifier, retained at runtime, that marks the integration socket binding among
 * same-typed ones.
 */
package com.nordevio.web_socket.api.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IntegrationSocket
