/*
 * Bundles the four use cases that team search needs so they can be passed as one object.
 */
package com.nordevio.calendarplugin.team_search.domain.use_case

import com.nordevio.calendarplugin.calendar.domain.use_case.GetContactsFromDbCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetStaffTeamContactsCase

data class TeamSearchCases(
    val getStaffTeamContactsCase: GetStaffTeamContactsCase,
    val getContactsByIdsFlowCase: GetContactsFromDbCase,
    val searchContactCase: SearchContactCase,
    val mapListOfContactsCase: MapListOfContactsCase
    )
