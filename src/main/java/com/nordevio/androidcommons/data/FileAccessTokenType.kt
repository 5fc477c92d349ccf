/*
 * Plain enum with two constants, BRANDING and AW, and no properties.
 */
package com.nordevio.androidcommons.data

enum class FileAccessTokenType {
    BRANDING,
    AW,
}
