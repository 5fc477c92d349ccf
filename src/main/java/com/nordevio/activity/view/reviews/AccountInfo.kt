/*
 * Holds an account's plan type together with its premium flag.
 */
package com.nordevio.activity.view.reviews

import com.nordevio.androidcommons.enums.PlanType

internal data class AccountInfo(val planType: PlanType, val isPremium: Boolean)
