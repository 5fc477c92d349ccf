/*
 * Dagger qualifier annotation, retained at runtime, for separating same-typed bindings.
 */
package com.nordevio.network.observer.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AuthClient
