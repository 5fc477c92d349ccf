/*
 * Lists the three activation states an account can be in: active, needing activation, or unable to
 * activate.
 */
package com.nordevio.contactmodule.domain.model.account_management

enum class AccountActivationStatus {
    ACTIVE,
    NEEDS_ACTIVATION,
    CANNOT_ACTIVATE
}
