/*
 * A stateless singleton item type whose single instance is compared by identity.
 */
package com.nordevio.container.widget

object Event : AppWidgetItemType
