package com.nordevio.calendarplugin.common.jdo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A staff member as the calendar shows them: in the staff picker, the team search and the
 * provider header. [name] labels an entry that is no single person (all staff); [initial] is what
 * the avatar shows without a photo. The team search hands a picked one back in its result intent.
 */
@Parcelize
data class Contact(
    var id: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var name: String = "",
    var emailId: String = "",
    var profileURL: String = "",
    var largeProfileImageURL: String = "",
    var selected: Boolean = false,
    var initial: String = ""
) : Parcelable {
    /** The same selection as [selected]. */
    @set:JvmName("setIsSelected")
    var isSelected: Boolean
        get() = selected
        set(value) {
            selected = value
        }
}
