/*
 * Stateless singleton that marks a widget list item of the Unknown kind.
 */
package com.nordevio.container.widget

object Unknown : AppWidgetItemType
