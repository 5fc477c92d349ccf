/*
 * A javax.inject qualifier that tells an injected Microsoft client ID apart from other values of
 * the same type.
 */
package com.nordevio.microsoft.api.di

import javax.inject.Qualifier

@Retention(AnnotationRetention.BINARY)
@Qualifier
annotation class MicrosoftClientId
