/*
 * Qualifier annotation, retained at runtime, that tells apart the bindings marked with it.
 */
package com.nordevio.androidcommons.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LokaliseContext
