/*
 * Three kinds of profile owner: customer, user and staff.
 */
package com.nordevio.contactmodule.presentation.ui.profile.enums

enum class UserType {
    CUSTOMER,
    USER,
    STAFF
}
