/*
 * Holds a reference to the companyAccountType property of SessionAppPreferences, visible only
 * within this module.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.android.session.SessionAppPreferences

internal val companyAccountTypeProperty = SessionAppPreferences::companyAccountType
