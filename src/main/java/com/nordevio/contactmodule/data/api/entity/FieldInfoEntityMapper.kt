/*
 * Maps a field-info response to a FieldInfo entity.
 */
package com.nordevio.contactmodule.data.api.entity

import com.nordevio.contactmodule.data.api.model.fieldInfo.FieldInfoResponse

fun FieldInfoResponse.toEntity(): FieldInfo {
    // Only four values are copied; the rest keep their defaults.
    return FieldInfo(this.id,this.dataType,this.deleted,this.name)
}
