/*
 * Holds user-facing message text; NO_INTERNET ends with a trailing space.
 */
package com.nordevio.chat_support_sdk.constants

object ToastConstant {
    val NO_INTERNET = "There is no internet connection "

}
