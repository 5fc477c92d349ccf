/*
 * Qualifier that selects the Dispatchers.Main binding, retained at runtime.
 */
package com.nordevio.androidcommons.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainDispatcher
