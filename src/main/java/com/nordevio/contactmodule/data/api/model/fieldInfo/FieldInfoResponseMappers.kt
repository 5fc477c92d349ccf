package com.nordevio.contactmodule.data.api.model.fieldInfo

import com.nordevio.contactmodule.data.api.entity.FieldInfo
import com.nordevio.contactmodule.domain.model.fieldInfo.FieldInfoDomain

/**
 * Extensions methods to convert Field Info entities to the Domain Models.
 */

fun FieldInfo.toDomain() = FieldInfoDomain(
    id = id,
    dataType = dataType,
    deleted = deleted,
    name = name
)
