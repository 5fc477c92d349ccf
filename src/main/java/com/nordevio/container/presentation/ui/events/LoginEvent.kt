/*
 * Lists the screens that login handling can ask the UI to open next.
 */
package com.nordevio.container.presentation.ui.events

internal enum class LoginEvent {
    OPEN_MIGRATION_SCREEN, OPEN_OTP_SCREEN, OPEN_ADMIN_LOGIN_SCREEN, OPEN_ONBOARDING_SCREEN
}
