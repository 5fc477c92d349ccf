/*
 * Injection qualifier, retained at runtime, that selects the scheduling socket binding.
 */
package com.nordevio.web_socket.api.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SchedulingSocket
