/*
 * Holds the shared account identifiers, permission strings and access-type names used by session
 * code.
 */
package com.nordevio.android.session

object Constants {
    /**
     * Account identifiers treated as internal accounts.
     */
    val INTERNAL_ACCOUNTS =
        listOf("YH0D44", "SEN42", "91dfed2f-d29f-4302-89ee-341e9364b941", "468GJK", "X5HLA", "782DI")

    const val SEN42 = "SEN42"

    const val LOGIN_PERMISSION = "identity.login"

    /**
     * STAFF_ACCESS_TYPE and MEMBER_ACCESS_TYPE hold the same value, so comparing against them
     * cannot tell the two apart.
     */
    const val STAFF_ACCESS_TYPE = "member"
    const val OWNER_ACCESS_TYPE = "owner"
    const val RECEPTIONIST_ACCESS_TYPE = "receptionist"
    const val ADMIN_ACCESS_TYPE = "admin"
    const val MEMBER_ACCESS_TYPE = "member"
    const val MULTI_LOCATION_ACCOUNT_PERMISSION = "identity.multi.account.client"
}
