/*
 * Four fixed image sizes, each holding its numeric dimension in value.
 */
package com.nordevio.androiddesignsystem.enums

enum class ImageSize(val value: Int) {
    SIZE_16(16),
    SIZE_64(64),
    SIZE_128(128),
    SIZE_256(256)
}
