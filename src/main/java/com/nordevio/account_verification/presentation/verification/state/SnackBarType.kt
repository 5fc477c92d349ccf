/*
 * Tags a snack bar message as reporting either success or failure.
 */
package com.nordevio.account_verification.presentation.verification.state

enum class SnackBarType {

    SUCCESS,
    FAILED
}
