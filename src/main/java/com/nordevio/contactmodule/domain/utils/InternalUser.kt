package com.nordevio.contactmodule.domain.utils

/** Whether the signed-in account is one of the internal accounts. */
fun isInternalUser(): Boolean = Constants.INTERNAL_ACCOUNTS.contains(ContactAppPreferences.accountId)
