/*
 * Enumerates three banner kinds: forced update, welcome and optional update.
 */
package com.nordevio.container.presentation.ui.compose.components

enum class BannerType {
    ForceAppUpdate,
    WELCOMEBANNER,
    OptionalAppUpdate
}
