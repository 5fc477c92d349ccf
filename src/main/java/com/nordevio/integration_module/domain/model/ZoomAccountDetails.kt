/*
 * Bundles the staff, services, classes and available Zoom users for Zoom setup, with assignedStaff
 * mapping each String key to its ZoomUser.
 */
package com.nordevio.integration_module.domain.model

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.schedulingcommons.api.jdo.ScheduleType

data class ZoomAccountDetails(
    val staff: List<Contact>,
    val services: List<ScheduleType>,
    val classes: List<ScheduleType>,
    val availableZoomUsers: List<ZoomUser>,
    val assignedStaff: Map<String, ZoomUser>
)
