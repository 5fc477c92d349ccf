package com.nordevio.calendarplugin.participants.domain.use_case

import com.nordevio.calendarplugin.calendar.domain.use_case.GetTeamContactsCase

/**
 * fetching all the team contacts lists
 */
data class ParticipantCases(
    val getTeamContactsCase: GetTeamContactsCase
)
