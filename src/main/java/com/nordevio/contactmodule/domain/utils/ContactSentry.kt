/*
 * Gives each constant a label string in value; most labels match the constant's own name.
 */
package com.nordevio.contactmodule.domain.utils

enum class ContactSentry(val value: String) {
    /**
     * The two exceptions are Contact, which carries "Contact Module", and EditProfileFragment,
     * which appends " - Alert Dialog".
     */
    Contact("Contact Module"),
    BaseUrls("BaseUrls"),
    CustomerSyncSecondary("CustomerSyncSecondary"),
    GuestSyncSecondary("GuestSyncSecondary"),
    StaffSyncSecondary("StaffSyncSecondary"),
    StaffSyncWorker("StaffSyncWorker"),
    CompanySyncWorker("CompanySyncWorker"),
    GuestSyncWorker("GuestSyncWorker"),
    CustomerSyncWorker("CustomerSyncWorker"),
    EditProfileFragment("EditProfileFragment - Alert Dialog"),
    ProfileViewModel("ProfileViewModel"),
    ImportContactViewModel("ImportContactViewModel"),
    SearchContactFragment("SearchContactFragment"),
    NewContactFragment("NewContactFragment"),
    SearchViewModel("SearchViewModel")
}
