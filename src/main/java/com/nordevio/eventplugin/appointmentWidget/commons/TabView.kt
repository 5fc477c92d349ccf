/*
 * Lists three tab choices, with ordinals following declaration order from Details.
 */
package com.nordevio.eventplugin.appointmentWidget.commons

enum class TabView {
    Details,
    Payments,
    History,
}
