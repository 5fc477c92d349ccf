/*
 * Bundles the user-contact, team-contacts, contact-mapping and color use cases into one data
 * class.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

data class CalendarControllerCases(
    val getUserContactCase: GetUserContactCase,
    val getTeamContactsCase: GetTeamContactsCase,
    val mapContactsCase: MapContactsCase,
    val getRandomColorCase: GetRandomColorCase,
)
