/*
 * Enumerates six action kinds: event create, patch, update, delete, recurring create and tail.
 */
package com.nordevio.schedulingengine.rtm.utils

enum class ActionTypes {
    EVENT_CREATE, EVENT_PATCH, EVENT_UPDATE, DELETE, RECURRING_CREATE, TAIL
}
