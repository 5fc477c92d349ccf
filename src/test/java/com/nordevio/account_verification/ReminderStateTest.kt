/*
 * Checks which string resources the verification reminder state picks from the user's access type
 * and whether the grace period is active.
 */
package com.nordevio.account_verification

import com.nordevio.account_verification.presentation.reminder.state.AccountVerificationReminderState
import com.nordevio.account_verification.ui.R
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import org.junit.Assert.assertEquals
import org.junit.Test

class ReminderStateTest {

    @Test
    fun dismissActionDependsOnOwnerAndGracePeriod() {
        // An owner outside grace gets skip-for-now; a staff member gets got-it during grace and
        // log-out after it, so only staff are forced out.
        assertEquals(R.string.account_verification_skip_for_now,
            AccountVerificationReminderState(AccessType.OWNER, isGracePeriodActive = false).secondaryButtonTextRes)
        assertEquals(R.string.account_verification_got_it,
            AccountVerificationReminderState(AccessType.STAFF, isGracePeriodActive = true).secondaryButtonTextRes)
        assertEquals(R.string.account_verification_logout,
            AccountVerificationReminderState(AccessType.STAFF, isGracePeriodActive = false).secondaryButtonTextRes)
    }

    @Test
    fun aStaffMembersTextSaysRestrictedOnlyOnceTheGracePeriodIsOver() {
        assertEquals(R.string.account_verification_prompt_desc_staff,
            AccountVerificationReminderState(AccessType.STAFF, isGracePeriodActive = true).descTextRes)
        // The staff description switches to the restricted text only once grace has ended; during
        // grace the plain staff text is used.
        assertEquals(R.string.account_verification_prompt_desc_staff_restricted,
            AccountVerificationReminderState(AccessType.STAFF, isGracePeriodActive = false).descTextRes)
    }
}
