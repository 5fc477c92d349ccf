/*
 * Immutable contact record whose properties all have defaults, so EssentialContactInfo() needs no
 * arguments and callers set only what they know.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.data

/**
 * Data class equality covers every property, so two records differing only in isSelected are
 * unequal.
 */
data class EssentialContactInfo(
    val id: String = "",
    val initial: String = "",
    val name: String = "",
    val photoURL: String = "",
    val isOrganizer: Boolean = false,
    val isSelected: Boolean = false,
    val emailId: String = "",
    val mobileNumber: String = "",
    val isStaff: Boolean = false,
    val isDeleted: Boolean = false,
    val isBlocked: Boolean = false,
    val contactSearchedQuery: String? = "",
    val lastUpdatedDate: Long = 0,
    val allPhoneNumbers: List<String> = emptyList(),
    val allEmails: List<String> = emptyList(),
    val address: String = "",
)
