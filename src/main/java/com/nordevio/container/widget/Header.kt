/*
 * A stateless singleton item type that comes first in the supported-types list.
 */
package com.nordevio.container.widget

object Header : AppWidgetItemType
