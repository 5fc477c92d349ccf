/*
 * Passes its String argument straight to ProfileFragment.moveToAddTeamMember on each invocation.
 */
package com.nordevio.contactmodule.presentation.ui.profile

private class MoveToAddTeamMemberReference(private val receiver: ProfileFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        receiver.moveToAddTeamMember(value)
    }
}
