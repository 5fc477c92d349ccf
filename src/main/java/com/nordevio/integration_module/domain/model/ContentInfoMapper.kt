/*
 * Carries the same fields as ContentInfoData except instruction and long_description, all
 * defaulting to null.
 */
package com.nordevio.integration_module.domain.model

data class ContentInfoMapper(
    val buttonInfo: ButtonInfo? = null,
    val cardTitle: String? = null,
    val help: Help? = null,
    val popUpImageUrl: String? =null
)
