/*
 * Turns a caller's choice of UI message into a localized string, picking between a "contact" and a
 * "customer" wording of that message. A caller passes one of the TerminologyString markers to
 * getString. getString first branches on the marker, then on contactSdkConfig.contactTerminology,
 * and reads the chosen resource through lokaliseContext. The terminology is looked up again on
 * every call rather than stored here, so each result follows whatever the config reports at that
 * moment. Only one marker, ProfileBottomSheetCustomerText, carries data: its title is formatted
 * into the string.
 */
package com.nordevio.contactmodule.utils

import android.content.Context
import com.nordevio.androidcommons.di.LokaliseContext
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.ContactTerminology
import com.nordevio.contactmodule.unified.R
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The class is scoped as a single injected instance. It keeps no mutable state of its own, so
 * every consumer shares the same config and context references.
 */
@Singleton
class ContactModuleTerminologyStringProvider @Inject constructor(
    private val contactSdkConfig: ContactSdkConfig,
    @LokaliseContext private val lokaliseContext: Context,
) {
    /**
     * Both levels of `when` are expressions with no `else`, so the compiler requires them to be
     * exhaustive. Adding a TerminologyString subtype fails to compile until it gets a branch here.
     * Adding a ContactTerminology value means adding a branch to every one of these inner `when`
     * blocks. Each branch returns a fully resolved string, not a resource id, so callers never see
     * the terminology choice.
     */
    fun getString(type: TerminologyString): String = when (type) {
        // For example, under CONTACT this returns R.string.contact_create_add_contact_text. That
        // is a different resource from the one AddNewCustomerText uses at the next branch
        // (contact_common_…), so the two markers are not interchangeable.
        TerminologyString.Common.AddCustomerText -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_create_add_contact_text)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_create_add_customer_text)
        }

        TerminologyString.Common.AddNewCustomerText -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_common_add_new_contact_text)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_common_add_new_customer_text)
        }

        TerminologyString.Common.CustomersText -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_common_contacts_text)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_common_customers_text)
        }

        // The key naming is reversed from what the prefix suggests. The CONTACT wording uses the
        // key with the doubled contact_contact_ segment, while the CUSTOMER wording uses the plain
        // contact_input_ key. The same pattern repeats for BlockedPhone and the two profile
        // confirmations.
        TerminologyString.Error.BlockedEmail -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_contact_input_error_message_blocked_email)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_input_error_message_blocked_email)
        }

        TerminologyString.Error.BlockedPhone -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_contact_input_error_message_blocked_phone)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_input_error_message_blocked_phone)
        }

        // The marker name carries no "customer", yet it still switches between the contact and
        // customer variants like every other entry.
        TerminologyString.Error.ContactExist -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_input_error_message_contact_already_exists)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_input_error_message_customer_already_exists)
        }

        TerminologyString.Error.EmailExist -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_input_error_message_contact_with_email_already_exists)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_input_error_message_customer_with_email_already_exists)
        }

        TerminologyString.Error.NameExist -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_input_error_message_contact_with_name_already_exists)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_input_error_message_customer_with_name_already_exists)
        }

        TerminologyString.Error.PhoneExist -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_input_error_message_contact_with_phone_already_exists)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_input_error_message_customer_with_phone_already_exists)
        }

        // Both import texts resolve to keys under the contact_import_contact_ prefix. Only the
        // trailing contacts/customers part differs between the two branches.
        TerminologyString.Import.ImportCustomersHeader -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_import_contact_import_contacts_header)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_import_contact_import_customers_header)
        }

        TerminologyString.Import.ImportingCustomersProgressText -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_import_contact_importing_contacts_progress_text)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_import_contact_importing_customers_progress_text)
        }

        TerminologyString.Profile.BlockCustomer -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_profile_bottom_sheet_block_contact)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_profile_bottom_sheet_block_customer)
        }

        TerminologyString.Profile.DeleteCustomer -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_profile_bottom_sheet_delete_contact)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_profile_bottom_sheet_delete_customer)
        }

        TerminologyString.Profile.DeleteCustomerDescription -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_profile_bottom_sheet_delete_contact_description)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_profile_bottom_sheet_delete_customer_description)
        }

        TerminologyString.Profile.EditCustomerProfileText -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_profile_edit_contact_profile_text)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_profile_edit_customer_profile_text)
        }

        is TerminologyString.Profile.ProfileBottomSheetCustomerText -> when (contactSdkConfig.contactTerminology) {
            // This entry is matched with `is`, not by equality, because each instance carries its
            // own title. The smart cast is what makes type.title readable here. The title is
            // passed as a format argument to getString(int, vararg), which applies String.format
            // rules. For example, a title of "Main office" fills the resource's placeholder. If
            // the resource has no placeholder, the argument is ignored.
            ContactTerminology.CONTACT -> lokaliseContext.getString(
                R.string.contact_profile_bottom_sheet_contact_text,
                type.title
            )

            // The customer variant receives the same title argument, so both resources need a
            // compatible placeholder for the title to appear.
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(
                R.string.contact_profile_bottom_sheet_customer_text,
                type.title
            )
        }

        // As with the blocked-email pair, the doubled contact_contact_ key is the contact wording
        // and the shorter key is the customer wording.
        TerminologyString.Profile.ProfileBlockedConfirmation -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_contact_profile_blocked_confirmation)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_profile_blocked_confirmation)
        }

        TerminologyString.Profile.ProfileUnblockedConfirmation -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_contact_profile_unblocked_confirmation)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_profile_unblocked_confirmation)
        }

        TerminologyString.Profile.UnblockCustomer -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_profile_bottom_sheet_unblock_contact)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_profile_bottom_sheet_unblock_customer)
        }

        // Here the distinguishing word is a suffix (_contact / _customer) rather than a segment in
        // the middle of the key. Anyone searching resources by pattern needs to account for that.
        TerminologyString.Profile.FutureAppointmentsAlert -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_profile_has_future_appointments_error_description_contact)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_profile_has_future_appointments_error_description_customer)
        }

        // The snack bar texts use the plural forms (contacts/customers), unlike the toast messages
        // below, which use the singular.
        TerminologyString.SnackBar.CustomersImportingFailed -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_snack_bar_message_contacts_importing_failed)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_snack_bar_message_customers_importing_failed)
        }

        TerminologyString.SnackBar.CustomersSuccessfullyAdded -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_snack_bar_message_contacts_successfully_added)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_snack_bar_message_customers_successfully_added)
        }

        TerminologyString.Toast.UnblockCustomerFailure -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_toast_message_unblock_contact_failure)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_toast_message_unblock_customer_failure)
        }

        TerminologyString.Toast.UnblockCustomerSuccess -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_toast_message_unblock_contact_success)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_toast_message_unblock_customer_success)
        }

        TerminologyString.Toast.CustomerCreatedSuccessfully -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_toast_message_contact_created_successfully)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_toast_message_customer_created_successfully)
        }

        TerminologyString.Toast.BlockCustomerFailure -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_toast_message_block_contact_failure)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_toast_message_block_customer_failure)
        }

        TerminologyString.Toast.BlockCustomerSuccess -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_toast_message_block_contact_success)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_toast_message_block_customer_success)
        }

        TerminologyString.Toast.UnableToCreateCustomer -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_toast_message_unable_to_create_contact)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_toast_message_unable_to_create_customer)
        }

        TerminologyString.Toast.CustomerDeletedSuccessfully -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_toast_message_contact_deleted_successfully)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_toast_message_customer_deleted_successfully)
        }

        // The CUSTOMER branch reads contact_toast_message_contact_delete_failed, whose name says
        // "contact". The CONTACT branch reads the variant with the doubled contact_contact_
        // segment. Renaming either resource requires updating this mapping.
        TerminologyString.Toast.CustomerDeleteFailed -> when (contactSdkConfig.contactTerminology) {
            ContactTerminology.CONTACT -> lokaliseContext.getString(R.string.contact_contact_toast_message_contact_delete_failed)
            ContactTerminology.CUSTOMER -> lokaliseContext.getString(R.string.contact_toast_message_contact_delete_failed)
        }
    }

    /**
     * Each implementation is a stateless key for getString. The grouping objects Common, Error,
     * Import, Profile, SnackBar and Toast do not implement TerminologyString themselves. They only
     * namespace the markers, so passing a group object to getString does not compile. Because the
     * interface is sealed, getString can enumerate every subtype.
     */
    sealed interface TerminologyString {
        /**
         * These are general labels shared across screens, as opposed to messages tied to one
         * outcome.
         */
        object Common {
            data object CustomersText : TerminologyString
            data object AddNewCustomerText : TerminologyString
            data object AddCustomerText : TerminologyString
        }

        /**
         * These are input-validation messages. Their declaration order is unrelated to the branch
         * order in getString, which matches by identity, not by position.
         */
        object Error {
            data object NameExist : TerminologyString
            data object EmailExist : TerminologyString
            data object PhoneExist : TerminologyString
            data object ContactExist : TerminologyString
            data object BlockedPhone : TerminologyString
            data object BlockedEmail : TerminologyString
        }

        /**
         * These are texts for the bulk import flow: a screen header and a progress label.
         */
        object Import {
            data object ImportCustomersHeader : TerminologyString
            data object ImportingCustomersProgressText : TerminologyString
        }

        /**
         * These are profile-screen texts for the edit and bottom-sheet actions, plus the
         * confirmations and the appointment alert shown around block, unblock and delete.
         */
        object Profile {
            data object EditCustomerProfileText : TerminologyString
            /**
             * This is the only marker with a constructor. Callers create a new instance for each
             * title. Because it is a data class, two instances with the same title are equal,
             * which matters if these markers are compared or used as keys.
             */
            data class ProfileBottomSheetCustomerText(val title: String) : TerminologyString
            /**
             * The block and unblock markers here are the action labels. Their outcome messages
             * live under Toast and Profile.ProfileBlockedConfirmation, and those resolve to
             * separate resources.
             */
            data object BlockCustomer : TerminologyString
            data object UnblockCustomer : TerminologyString
            data object DeleteCustomer : TerminologyString
            data object DeleteCustomerDescription : TerminologyString
            data object ProfileBlockedConfirmation : TerminologyString
            data object ProfileUnblockedConfirmation : TerminologyString
            data object FutureAppointmentsAlert : TerminologyString
        }

        /**
         * These are snack bar messages reporting the result of adding or importing many records at
         * once.
         */
        object SnackBar {
            data object CustomersSuccessfullyAdded : TerminologyString
            data object CustomersImportingFailed : TerminologyString
        }

        /**
         * These are short-lived outcome messages, each paired as success and failure for create,
         * block, unblock and delete. Every one still resolves through the same terminology switch
         * in getString.
         */
        object Toast {
            data object UnblockCustomerFailure : TerminologyString
            data object UnblockCustomerSuccess : TerminologyString
            data object CustomerCreatedSuccessfully : TerminologyString
            data object BlockCustomerFailure : TerminologyString
            data object BlockCustomerSuccess : TerminologyString
            data object UnableToCreateCustomer : TerminologyString
            data object CustomerDeletedSuccessfully : TerminologyString
            data object CustomerDeleteFailed : TerminologyString
        }
    }
}
