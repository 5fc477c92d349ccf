/*
 * Defines seven fixed action constants; their declaration order sets each ordinal value.
 */
package com.nordevio.schedulingengine.enum_

enum class ActionType {
   EVENT_CREATE,
   EVENT_UPDATE,
   RECURRING_CREATE,
   RECURRING_TO_EVENT,
   EVENT_TO_RECURRING,
   TAIL,
   RECURRING_UPDATE
}
