/*
 * Config block of MeDataResponse, holding one required, non-null Intercom value.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

data class MeDataConfig(
    val intercom: Intercom
)
