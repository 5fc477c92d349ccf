/*
 * Holds one required android string, reached through MeDataConfig's intercom property.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

data class Intercom(
    val android: String
)
