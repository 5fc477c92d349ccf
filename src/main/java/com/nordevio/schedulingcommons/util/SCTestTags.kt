/*
 * Shared tag strings for a select-all item and a no-result state.
 */
package com.nordevio.schedulingcommons.util

object SCTestTags {
    const val SELECT_ALL = "select_all"
    const val NO_RESULT = "no_result"
}
