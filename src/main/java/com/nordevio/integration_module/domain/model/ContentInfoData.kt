/*
 * Holds card content; each field is nullable and defaults to null, and instruction nests nullable
 * string lists.
 */
package com.nordevio.integration_module.domain.model

data class ContentInfoData(
    val buttonInfo: ButtonInfo?=null,
    val cardTitle: String?=null,
    val help: Help?=null,
    val instruction: List<List<String>?>? =null,
    val long_description: List<String>? = null,
    val popUpImageUrl: String? =null
)
