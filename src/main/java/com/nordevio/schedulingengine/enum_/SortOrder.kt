/*
 * Defines the two constants ASC and DESC, where ASC has ordinal zero.
 */
package com.nordevio.schedulingengine.enum_

enum class SortOrder {
   ASC,
   DESC
}
