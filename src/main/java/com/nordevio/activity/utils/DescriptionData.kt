/*
 * Pairs a DescriptionStrings entry with its placeholder values, which default to none.
 */
package com.nordevio.activity.utils

data class DescriptionData(
    val descriptionStrings: DescriptionStrings,
    val paramList: List<String> = emptyList(),
)
