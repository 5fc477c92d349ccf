/*
 * Derives a plan from two flags with premium taking precedence: (true, true) gives PRO, otherwise
 * the trial flag picks FREE_TRIAL or FREE.
 */
package com.nordevio.androidcommons.enums

enum class PlanType {
    PRO,
    FREE,
    FREE_TRIAL;

    companion object {
        fun getPlanType(isFreeTrail: Boolean, isPremium: Boolean) = when {
            isPremium -> PRO
            isFreeTrail.not() -> FREE
            isFreeTrail -> FREE_TRIAL
            else -> throw IllegalArgumentException("Unknown plan type")
        }
    }
}
