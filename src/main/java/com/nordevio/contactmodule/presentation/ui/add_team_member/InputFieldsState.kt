/*
 * Immutable form state for adding a team member: four wrapped input fields plus flags, where only
 * the asset-invite flag has no default and must be supplied.
 */
package com.nordevio.contactmodule.presentation.ui.add_team_member

import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper

data class InputFieldsState(
    val name: InputWrapper,
    val email: InputWrapper,
    val permission: InputWrapper,
    val assetNo: InputWrapper,
    val isInviteAssetEnabledForProduct: Boolean,
    val isUpdateFlow: Boolean = false,
    val isEmailUpdateFlow: Boolean = false,
    val isSendingEmail: Boolean = false,
    val isAssetFieldEnabled: Boolean = false
)
