/*
 * Holds one end-of-repeat option's title, optional extra text and their test tags.
 */
package com.nordevio.recurring_module.data

data class EndOfRepeatOptionItem(
    val title: String,
    val titleTestTag: String,
    val additionalData: String = "",
    val additionalDataTestTag: String = ""
)
