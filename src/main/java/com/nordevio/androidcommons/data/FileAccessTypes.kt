/*
 * Each constant carries a lowercase string value, such as "auth_user".
 */
package com.nordevio.androidcommons.data

enum class FileAccessTypes(val value: String) {
    PUBLIC("public"),
    PRIVATE("private"),
    AUTH_USER("auth_user"),
}
