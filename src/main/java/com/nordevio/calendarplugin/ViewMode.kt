/*
 * The four display modes: agenda, and one, three or seven days.
 */
package com.nordevio.calendarplugin

enum class ViewMode {
    AGENDAVIEW, SEVENDAY, SINGLEDAY, THREEDAY
}
