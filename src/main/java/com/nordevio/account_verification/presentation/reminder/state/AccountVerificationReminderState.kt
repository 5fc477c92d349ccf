/*
 * Builds the reminder screen's button labels, header, description and button visibility once, at
 * construction, from the access type, the grace-period flag and whether reminder content is shown;
 * changed inputs need a new instance.
 */
package com.nordevio.account_verification.presentation.reminder.state

import androidx.annotation.StringRes
import com.nordevio.account_verification.ui.R
import com.nordevio.androidcommons.iam.data.jdo.AccessType

data class AccountVerificationReminderState(
    val accessType: AccessType?,
    val isGracePeriodActive: Boolean = true,
    val showReminderContent: Boolean = false
) {

    val primaryButtonTextRes: Int
    val secondaryButtonTextRes: Int
    @StringRes val headerTextRes : Int
    @StringRes val descTextRes : Int
    val showPrimaryButton : Boolean
    val showSecondaryButton : Boolean

    init {
        // The primary label depends only on showReminderContent, but the primary button is visible
        // only for owners.
        primaryButtonTextRes = if(showReminderContent)
            R.string.account_verification_verify_now
        else R.string.account_verification_send_code

        secondaryButtonTextRes = when {
            isOwner() -> R.string.account_verification_skip_for_now
            !isOwner() && isGracePeriodActive -> R.string.account_verification_got_it
            !isOwner() && !isGracePeriodActive -> R.string.account_verification_logout
            else -> R.string.account_verification_logout
        }

        // A null accessType counts as not owner. For example, staff whose grace period is over get
        // the logout label, the restricted header and the restricted description.
        headerTextRes = when{
            isOwner() && showReminderContent -> R.string.account_verification_header_reminder
            isOwner() && !showReminderContent -> R.string.account_verification_header
            !isOwner() && isGracePeriodActive -> R.string.account_verification_header_staff
            !isOwner() && !isGracePeriodActive -> R.string.account_verification_header_staff_restricted
            else-> R.string.account_verification_header_staff_restricted
        }

        descTextRes = when{
            isOwner() && showReminderContent -> R.string.account_verification_prompt_reminder_desc
            isOwner() && !showReminderContent -> R.string.account_verification_prompt_desc
            !isOwner() && isGracePeriodActive-> R.string.account_verification_prompt_desc_staff
            !isOwner() && !isGracePeriodActive-> R.string.account_verification_prompt_desc_staff_restricted
            else -> R.string.account_verification_prompt_desc_staff
        }

        showPrimaryButton = isOwner()
        // Non-owners always see this button. Owners see it only while the grace period is active
        // and no reminder content is shown, so an owner with reminder content gets the skip label
        // but the button stays hidden.
        showSecondaryButton = !isOwner() || (isGracePeriodActive && !showReminderContent)
    }

    fun isOwner() = accessType == AccessType.OWNER
}
