/*
 * These helpers turn Contact fields into the plain values that the edit form starts with. Every
 * accessor skips linked methods marked deleted, reads only the first location, and returns null
 * when the list it reads is null.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.utils.ContactUtil
import kotlinx.coroutines.flow.Flow

/**
 * What EditProfileViewModel's collectors read: a state as a flow, and the form fields of a
 * [Contact] taken from its linked methods, locations and custom fields the way getContact takes them.
 */
internal fun <T> State<T>.snapshotFlow(): Flow<T> = androidx.compose.runtime.snapshotFlow { value }

/** Writes each emitted text into the field, keeping its label and the rest. */
internal suspend fun Flow<String>.collectInputState(state: MutableState<InputWrapper>) =
    collect { state.value = state.value.copy(value = it) }

/**
 * Each method becomes a form row with its id and an empty label; a null value becomes empty text
 * and a null primary flag counts as false.
 */
internal fun List<LinkedContactMethod>.mapToInputList(): List<InputWrapper> =
    map { InputWrapper(id = it.id, value = it.value.orEmpty(), label = "", isPrimary = it.primary == true) }

/**
 * The list is replaced in place, clearing first and then adding, so composables observing this
 * same SnapshotStateList see the new rows without getting a new list.
 */
internal fun SnapshotStateList<InputWrapper>.clearAndSwapList(list: List<InputWrapper>) {
    clear()
    addAll(list)
}

/**
 * A null subType matches any subtype, and subtypes are compared without case, so "facebook"
 * matches "Facebook"; a null deleted flag counts as not deleted.
 */
private fun Contact.method(type: String, subType: String? = null) = linkedContactMethods?.filter {
    it.type == type && it.deleted != true && (subType == null || it.subType.equals(subType, true))
}

/**
 * The custom fields are sorted first, and then the latest value for the field-info id is chosen;
 * the result is null when the contact has no custom fields or none with that id.
 */
private fun Contact.customFieldValue(fieldInfoId: String) = customField?.let {
    ContactUtil.getLatestLinkedCustomFieldValue(ContactUtil.sortLinkedCustomFields(it), fieldInfoId)?.value
}

/**
 * When several web methods are titled "website", the last one in list order wins; the social
 * accessors below also take the last match.
 */
internal val Contact.website get() = method("web")?.lastOrNull { it.title == "website" }?.value
internal val Contact.facebook get() = method("social", "Facebook")?.lastOrNull()?.value
internal val Contact.twitter get() = method("social", "Twitter")?.lastOrNull()?.value
internal val Contact.instagram get() = method("social", "Instagram")?.lastOrNull()?.value
internal val Contact.youtube get() = method("social", "YouTube")?.lastOrNull()?.value
internal val Contact.skype get() = method("social", "Skype")?.lastOrNull()?.value
internal val Contact.linkedin get() = method("social", "LinkedIn")?.lastOrNull()?.value
/**
 * Email and phone return every matching method as a list, not a single value.
 */
internal val Contact.email get() = method("email")
internal val Contact.phone get() = method("phone")
/**
 * Only the first linked location fills the address fields; any other locations are ignored here.
 */
internal val Contact.address get() = linkedLocations?.firstOrNull()?.address
internal val Contact.city get() = linkedLocations?.firstOrNull()?.city
internal val Contact.state get() = linkedLocations?.firstOrNull()?.state
internal val Contact.zip get() = linkedLocations?.firstOrNull()?.zip
internal val Contact.country get() = linkedLocations?.firstOrNull()?.country
/**
 * Industry and currency are read from custom fields found by fixed field-info ids.
 */
internal val Contact.industryId get() = customFieldValue("f191a45f-63b6-4779-a147-32b55694a1c7")
internal val Contact.currencyId get() = customFieldValue("904b0309-0435-4df3-a3d3-ae90707b6573")
