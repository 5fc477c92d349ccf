/*
 * Describes a guest account and converts it into a Contact. Guest holds the raw fields, and
 * toContact copies some of them into Contact's positional constructor, filling every other slot
 * with null, false, zero or an empty string.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.nordevio.contactmodule.data.enums.ContactType

/**
 * Every field except id is nullable but defaults to a non-null empty string, false or 0L, so null
 * appears only when it is passed in.
 */
data class Guest(
    val id: String = "",
    val accountId: String? = "",
    val active: Boolean? = false,
    val bot: Boolean? = false,
    val comments: String? = "",
    val createdAt: Long? = 0L,
    val firstName: String? = "",
    val invitationStatus: String? = "",
    val inviteId: String? = "",
    val isInviteOwner: Boolean? = false,
    val lastName: String? = "",
    val linkStatus: String? = "",
    val login: String? = "",
    val middleName: String? = "",
    val modifiedAt: Long? = 0L,
    val pending: Boolean? = false,
    val photoId: String? = "",
    val status: String? = "",
    val title: String? = ""
)

// Maps a guest to a contact; bots get the bot contact type, everyone else the guest type.
fun Guest.toContact(): Contact {
    /**
     * Arguments are positional, so their order must match Contact's constructor exactly. Null
     * createdAt and modifiedAt become 0L, and photoId fills two slots. The expression active !=
     * true passes true for both false and null, so active = null yields true.
     */
    return Contact(
        id,
        firstName,
        middleName,
        lastName,
        "$firstName $lastName",
        "contact",
        "person",
        login,
        null,
        accountId,
        null,
        null,
        null,
        false,
        null,
        false,
        comments,
        null,
        null,
        createdAt ?: 0L,
        null,
        active != true,
        null,
        null,
        null,
        false,
        0,
        null,
        false,
        true,
        false,
        false,
        modifiedAt ?: 0L,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        false,
        null,
        photoId,
        false,
        photoId,
        0,
        null,
        null,
        false,
        null,
        null,
        null,
        null,
        null,
        title,
        null,
        null,
        null,
        false,
        false,
        null,
        null,
        null,
        null,
        "",
        (if (bot == true) ContactType.BOT else ContactType.GUEST).value
    )
}
