/*
 * Two login modes; AdminLoginState sets shouldLoginWithAccountId only for ADMIN.
 */
package com.nordevio.container.presentation.ui.state

enum class LoginType {
    ADMIN,
    USER
}
