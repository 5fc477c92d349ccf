/*
 * Qualifier that selects the Dispatchers.Default binding, retained at runtime.
 */
package com.nordevio.androidcommons.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultDispatcher
