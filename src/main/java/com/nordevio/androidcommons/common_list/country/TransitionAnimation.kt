/*
 * Two transition directions as plain constants with no extra data.
 */
package com.nordevio.androidcommons.common_list.country

enum class TransitionAnimation {
    LEFT_RIGHT, UP_DOWN
}
