/*
 * Wraps a list of string keys as one category list.
 */
package com.nordevio.integration_module.domain.model

data class CategoryList(
    val listKey: List<String>
)
