/*
 * Title text and test tag for a block option, both empty by default.
 */
package com.nordevio.contactmodule.presentation.ui.profile.model

data class BlockOptionsContent(
    val title: String = "",
    val testTag: String = ""
)
