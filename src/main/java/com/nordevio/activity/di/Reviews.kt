/*
 * Dagger qualifier that keeps the reviews Gson apart from other Gson bindings.
 */
package com.nordevio.activity.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Reviews
