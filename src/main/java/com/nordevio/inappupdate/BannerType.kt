/*
 * Kinds of full-screen banner; each name becomes a deep-link path segment.
 */
package com.nordevio.inappupdate

enum class BannerType {
    FORCE_APP_UPDATE,
    WELCOME_BANNER,
    OPTIONAL_APP_UPDATE
}
