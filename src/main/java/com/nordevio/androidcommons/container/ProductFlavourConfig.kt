/*
 * Mutable build settings; versionCode defaults to zero, while brand and versionName are required.
 */
package com.nordevio.androidcommons.container

data class ProductFlavourConfig(
    var versionCode: Int = 0,
    var brand: String,
    var versionName: String
)
