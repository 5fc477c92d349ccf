/*
 * Declares a two-value enum, ACTIVE or PASSIVE, for choosing an action button type.
 */
package com.nordevio.androiddesignsystem.components.composables

enum class ActionButtonType {
    ACTIVE,
    PASSIVE
}
