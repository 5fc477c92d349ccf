/*
 * Holds three fixed form states for rendering MainInputFields without a live screen: empty, filled
 * and partially filled. Each one builds an InputFieldsState from InputWrapper values and
 * placeholders plus per-field verification flags. It then passes that state to MainInputFields
 * with no-op callbacks, so nothing typed or clicked changes what is shown. The states differ only
 * in field values and verification flags, and isValidatingUserForm is false in all three.
 */
package com.nordevio.contactmodule.presentation.ui.add_team_member

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper

internal object ComposableSingletonsAddTeamMemberFragment {
    /**
     * Name and email are empty strings, while permission starts at Staff and business numbers
     * carries its own placeholder text as its value; every verified flag is false. Each callback
     * is wrapped in remember so the same no-op lambda instance survives recompositions of this
     * lambda instead of being recreated.
     */
    internal val emptyFormPreview: @Composable () -> Unit =
        {
            val emptyFormState =
                InputFieldsState(
                    name =
                        InputWrapper(
                            value = "",
                            placeholder = "Name",
                        ),
                    email =
                        InputWrapper(
                            value = "",
                            placeholder = "Email",
                        ),
                    permission =
                        InputWrapper(
                            value = "Staff",
                            placeholder = "Permission",
                        ),
                    businessNumbers =
                        InputWrapper(
                            value = "Business numbers",
                            placeholder = "Business numbers",
                        ),
                    isNameVerified = false,
                    isEmailVerified = false,
                    isPermissionVerified = false,
                    isBusinessNumbersVerified = false,
                    isValidatingUserForm = false,
                )

            MainInputFields(
                inputFieldsState = emptyFormState,
                onNameChange = remember { {} },
                onEmailChange = remember { {} },
                onPermissionClick = remember { {} },
                onBusinessNumbersClick = remember { {} },
            )
        }

    /**
     * Every field holds a value and all four verified flags are true, giving the completed case;
     * validation is still not in progress, so only field contents and flags set it apart from the
     * empty state.
     */
    internal val filledFormPreview: @Composable () -> Unit =
        {
            val filledFormState =
                InputFieldsState(
                    name =
                        InputWrapper(
                            value = "Jane Doe",
                            placeholder = "Name",
                        ),
                    email =
                        InputWrapper(
                            value = "jane.doe@example.com",
                            placeholder = "Email",
                        ),
                    permission =
                        InputWrapper(
                            value = "Admin",
                            placeholder = "Permission",
                        ),
                    businessNumbers =
                        InputWrapper(
                            value = "All numbers",
                            placeholder = "Business numbers",
                        ),
                    isNameVerified = true,
                    isEmailVerified = true,
                    isPermissionVerified = true,
                    isBusinessNumbersVerified = true,
                    isValidatingUserForm = false,
                )

            MainInputFields(
                inputFieldsState = filledFormState,
                onNameChange = remember { {} },
                onEmailChange = remember { {} },
                onPermissionClick = remember { {} },
                onBusinessNumbersClick = remember { {} },
            )
        }

    /**
     * Copies the filled state's values exactly but sets isNameVerified to false, so a name that is
     * present yet unverified can be compared side by side with the filled state; the other three
     * flags stay true.
     */
    internal val partiallyFilledFormPreview: @Composable () -> Unit =
        {
            val partiallyFilledFormState =
                InputFieldsState(
                    name =
                        InputWrapper(
                            value = "Jane Doe",
                            placeholder = "Name",
                        ),
                    email =
                        InputWrapper(
                            value = "jane.doe@example.com",
                            placeholder = "Email",
                        ),
                    permission =
                        InputWrapper(
                            value = "Admin",
                            placeholder = "Permission",
                        ),
                    businessNumbers =
                        InputWrapper(
                            value = "All numbers",
                            placeholder = "Business numbers",
                        ),
                    isNameVerified = false,
                    isEmailVerified = true,
                    isPermissionVerified = true,
                    isBusinessNumbersVerified = true,
                    isValidatingUserForm = false,
                )

            MainInputFields(
                inputFieldsState = partiallyFilledFormState,
                onNameChange = remember { {} },
                onEmailChange = remember { {} },
                onPermissionClick = remember { {} },
                onBusinessNumbersClick = remember { {} },
            )
        }
}
