/*
 * A list of ID strings that hands every List member to ids and is serialized by
 * LinkedCustomFieldsSerializer.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.nordevio.contactmodule.presentation.ui.segments.LinkedCustomFieldsSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LinkedCustomFieldsSerializer::class)
data class LinkedCustomFields(val ids: List<String>):
   List<String> by ids
