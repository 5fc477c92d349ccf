/*
 * Groups fixed identifier strings as compile-time constants, which the compiler inlines at each
 * use site.
 */
package com.nordevio.feedbackmodule.utilities

object FeedbackConstants {
    const val TYPE = "c695ede1-9bd0-4196-8aa5-f85e34600d2c"
    const val TYPE_HISTORY = "inboundemail"
    const val DEPARTMENT_ID = "486a0382-b82c-4c4c-9e15-4051f58eeaba"
    const val ACCOUNT_ID = "SEN42"
    const val DEPARTMENT = "0abcfb41-d89d-496f-b397-df31eee51c0d"
}
