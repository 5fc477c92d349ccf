/*
 * Ascending or descending sort direction for ordered results.
 */
package com.nordevio.schedulingengine.enums

enum class SortOrder {
    ASC,
    DESC
}
