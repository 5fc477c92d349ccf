/*
 * Lists the two tabs that OnTabSelectedEvent can report as selected.
 */
package com.nordevio.integration_module.util

enum class TabView {
    ABOUT,
    INSTRUCTIONS
}
