/*
 * Holds modal content: the title and button labels as resource ids and the description as text;
 * the negative button defaults to cancel, and null clears it.
 */
package com.nordevio.contactmodule.presentation.ui.profile.model

import com.nordevio.contactmodule.unified.R

data class ModalDisplayInfo(
    val title: Int,
    val description: String,
    val positiveButtonTestTag: String,
    val positiveButton: Int,
    val negativeButtonTestTag: String = "cancel",
    val negativeButton: Int? = R.string.contact_common_cancel_text,
)
