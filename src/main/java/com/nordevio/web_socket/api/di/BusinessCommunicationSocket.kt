/*
 * Injection qualifier, retained at runtime, that selects the business communication socket
 * binding.
 */
package com.nordevio.web_socket.api.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class BusinessCommunicationSocket
