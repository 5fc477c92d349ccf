/*
 * Spreads each emitted Contact into the profile view model's state and starts the loads that
 * depend on it. State writes come first. Then come screen options, note parsing, block options,
 * linked contacts and custom fields. Then come fetches chosen by category and staff flag, and
 * finally a breadcrumb.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactSentry
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ContactCollector(
    private val viewModel: ProfileViewModel
) : FlowCollector<Contact> {
    override suspend fun emit(value: Contact) {
        // Category is compared to exact lowercase strings, so any other value counts as neither
        // company nor person.
        val isBusinessProfile = value.category == "company"
        val isStaffPerson = value.isStaff && value.category == "person"
        viewModel._contact.value = value
        viewModel._isUserStaff.value = value.isStaff
        viewModel._isBusinessProfile.value = isBusinessProfile
        // Null comments become an empty string, and the same text goes into all three note flows.
        viewModel._note.value = value.comments.orEmpty()
        viewModel._unSaveNote.value = value.comments.orEmpty()
        viewModel._mainNoteText.value = value.comments.orEmpty()
        viewModel._profileScreenOptions.update { viewModel.getProfileScreenOptions() }
        viewModel.parseNoteText()
        viewModel.setBlockOptionsContent(value)
        viewModel.getLinkedContacts()
        viewModel.getCustomFields(value.customField)
        if (isStaffPerson) {
            viewModel.fetchRoleAndInviteById()
        }

        if (isBusinessProfile) {
            viewModel.fetchLinkedCustomFieldsForCompany()
            viewModel.fetchLinkedCustomFieldsForAccount()
        }

        // Example: a staff person triggers role/invite, time zone and working hours. A staff
        // company triggers both linked field fetches plus time zone and working hours.
        if (value.isStaff) {
            viewModel.getTimeZone()
            viewModel.getWorkingHours()
        }
        SentryHelper.addBreadcrumbWithCategory(
            "${ContactSentry.ProfileViewModel.value}getContact - Profile overview user info: full name: ${value.fullName}Contact Id: ${viewModel.contactId} ",
            icon = SentryHelper.IconEnum.INFO, category = ContactSentry.Contact.value
        )
    }
}
