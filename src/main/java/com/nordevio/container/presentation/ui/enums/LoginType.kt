/*
 * Lists the sign-in methods that a login screen can tell apart.
 */
package com.nordevio.container.presentation.ui.enums

internal enum class LoginType {
    EMAIL, FACEBOOK, GOOGLE, MICROSOFT
}
