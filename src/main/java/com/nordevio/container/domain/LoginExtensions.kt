/*
 * Picks the login failures that warrant a migration check: token request failure, invalid
 * credentials or permission denied; any other throwable gives false.
 */
package com.nordevio.container.domain

import com.nordevio.android.session.domain.LoginError

fun Throwable.shouldCheckMigrationStatus(): Boolean {
    return this is LoginError.TokenRequestFailed ||
            this is LoginError.InvalidCredentials ||
            this is LoginError.PermissionDenied
}
