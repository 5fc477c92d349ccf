/*
 * Three propagation scopes: all, the current one, or current and onwards.
 */
package com.nordevio.workinghours_module.enums

enum class Propagation {
    ALL,
    CURRENT,
    CURRENT_ONWARDS
}
