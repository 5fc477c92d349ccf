/*
 * Turns each ResponsiveModalType into the ModalDisplayInfo that a confirmation modal is built
 * from. The title and positive button stay string resource ids, while the description is resolved
 * to text at call time. Most types get it through the Context; DELETE_CUSTOMER and
 * FUTURE_APPOINTMENTS_ALERT get it through the terminology provider. The two acknowledgement types
 * pass null to clear the default cancel button. The JvmName annotation fixes the name of the Java
 * class that holds this top-level function.
 */
@file:JvmName("ResponsiveModalTypeKt")

package com.nordevio.contactmodule.presentation.ui.profile.enums

import android.content.Context
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.presentation.ui.profile.model.ModalDisplayInfo
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider

internal fun ResponsiveModalType.toModalDisplayInfo(
    terminologyStringProvider: ContactModuleTerminologyStringProvider,
    context: Context
): ModalDisplayInfo {
    // The when is used as an expression, so it must cover every constant, and a new
    // ResponsiveModalType fails to compile until it gets a branch here.
    return when (this) {
        ResponsiveModalType.BLOCK -> {
            ModalDisplayInfo(
                title = R.string.contact_profile_bottom_sheet_block_with_name_title,
                description = context.getString(R.string.contact_profile_bottom_sheet_block_description),
                positiveButtonTestTag = "yes_block",
                positiveButton = R.string.contact_profile_bottom_sheet_block_positive_button
            )
        }

        ResponsiveModalType.UNBLOCK -> {
            ModalDisplayInfo(
                title = R.string.contact_profile_bottom_sheet_unblock_with_name_title,
                description = context.getString(R.string.contact_profile_bottom_sheet_unblock_description),
                positiveButtonTestTag = "yes_unblock",
                positiveButton = R.string.contact_profile_bottom_sheet_unblock_positive_button
            )
        }

        // Editing and deleting a blocked customer take their title and description from the
        // unblock string resources.
        ResponsiveModalType.EDIT_BLOCKED_CUSTOMER -> {
            ModalDisplayInfo(
                title = R.string.contact_profile_bottom_sheet_unblock_edit_with_customer_title,
                description = context.getString(R.string.contact_profile_bottom_sheet_unblock_edit_customer_description),
                positiveButtonTestTag = "yes_edit",
                positiveButton = R.string.contact_profile_bottom_sheet_unblock_edit_customer_positive_button
            )
        }

        // Shares the positive label and the "yes_delete" tag with DELETE_CUSTOMER, so a test that
        // finds a button by that tag cannot tell the two modals apart.
        ResponsiveModalType.DELETE_BLOCKED_CUSTOMER -> {
            ModalDisplayInfo(
                title = R.string.contact_profile_bottom_sheet_unblock_delete_with_customer_title,
                description = context.getString(R.string.contact_profile_bottom_sheet_unblock_delete_customer_description),
                positiveButtonTestTag = "yes_delete",
                positiveButton = R.string.contact_profile_bottom_sheet_delete_customer_positive_button
            )
        }

        // Only this branch and the next read their description from the terminology provider
        // rather than from Context resources.
        ResponsiveModalType.DELETE_CUSTOMER -> {
            ModalDisplayInfo(
                title = R.string.contact_profile_bottom_sheet_delete_with_customer_title,
                description = terminologyStringProvider.getString(ContactModuleTerminologyStringProvider.TerminologyString.Profile.DeleteCustomerDescription),
                positiveButtonTestTag = "yes_delete",
                positiveButton = R.string.contact_profile_bottom_sheet_delete_customer_positive_button
            )
        }

        // Reuses DELETE_CUSTOMER's title, and negativeButton = null leaves a single "got_it"
        // button, though negativeButtonTestTag keeps its "cancel" default.
        ResponsiveModalType.FUTURE_APPOINTMENTS_ALERT -> {
            ModalDisplayInfo(
                title = R.string.contact_profile_bottom_sheet_delete_with_customer_title,
                description = terminologyStringProvider.getString(ContactModuleTerminologyStringProvider.TerminologyString.Profile.FutureAppointmentsAlert),
                positiveButtonTestTag = "got_it",
                positiveButton = com.nordevio.contactmodule.unified.R.string.contact_delete_dialog_got_it_text,
                negativeButton = null
            )
        }

        // Has the same one-button shape as FUTURE_APPOINTMENTS_ALERT, with the premium-feature
        // title and description.
        ResponsiveModalType.PREMIUM_CONTACT_OWNER_ALERT -> {
            ModalDisplayInfo(
                title = R.string.block_customer_premium_feature_title,
                description = context.getString(R.string.block_customer_premium_feature_description),
                positiveButtonTestTag = "got_it",
                positiveButton = com.nordevio.contactmodule.unified.R.string.contact_delete_dialog_got_it_text,
                negativeButton = null
            )
        }

    }
}
