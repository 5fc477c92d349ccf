/*
 * kotlinx.serialization serializer that writes LinkedCustomFields as a bare list of strings (its
 * ids) and reads such a list back.
 */
package com.nordevio.contactmodule.presentation.ui.segments

import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFields

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class LinkedCustomFieldsSerializer : KSerializer<LinkedCustomFields> {
    private val listSerializer = ListSerializer(String.serializer())

    /**
     * Reusing the list descriptor makes formats see a plain List<String>, not a class with an ids
     * property, so the encoded shape matches what deserialize expects.
     */
    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun deserialize(decoder: Decoder): LinkedCustomFields {
        val list = listSerializer.deserialize(decoder)
        return LinkedCustomFields(list)
    }

    override fun serialize(encoder: Encoder, value: LinkedCustomFields) {
        listSerializer.serialize(encoder, value.ids)
    }
}
