/*
 * Qualifier marking the application-wide CoroutineScope binding, retained at runtime.
 */
package com.nordevio.androidcommons.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationCoroutineScope
