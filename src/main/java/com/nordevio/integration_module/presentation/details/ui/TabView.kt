/*
 * Defines the detail screen tabs, each holding its title string resource.
 */
package com.nordevio.integration_module.presentation.details.ui

import com.nordevio.integration_module.R

enum class TabView(val titleRes: Int) {
    ABOUT(R.string.integration_tabs_about),
    INSTRUCTIONS(R.string.integration_tabs_instructions)
}
