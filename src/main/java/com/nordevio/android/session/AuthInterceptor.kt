package com.nordevio.android.session

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Qualifier for the authentication interceptor binding.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthInterceptor
