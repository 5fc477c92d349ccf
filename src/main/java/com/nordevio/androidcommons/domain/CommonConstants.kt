/*
 * Shared string constants naming a countries-currencies file, a flag prefix and a lookup key.
 */
package com.nordevio.androidcommons.domain

object CommonConstants {
    const val COUNTRIES_CURRENCIES_FILE_NAME: String = "countries_currencies"
    const val FLAG_PREFIX: String = "flag_"
    const val OUT_BOUND_CALL_NOTICE_NUMBER: String = "out_bound_call_notice_number"
}
