/*
 * Maps each login method to the short descriptor string it carries.
 */
package com.nordevio.android.session

enum class LoginType(val descriptor: String) {
    GOOGLE("google"),
    FACEBOOK("facebook"),
    MICROSOFT("microsoft"),
    PASSWORD("pwd")
}
