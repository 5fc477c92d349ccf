/*
 * Copies a domain field-info record into its UI model, passing fields in constructor order.
 */
package com.nordevio.contactmodule.presentation.model.fieldInfo

import com.nordevio.contactmodule.domain.model.fieldInfo.FieldInfoDomain

fun FieldInfoDomain.toUi() = FieldInfoUiModel(
    id,
    dataType,
    deleted,
    name
)
