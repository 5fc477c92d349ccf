/*
 * Square account details: location, business, integration status and application id, all required.
 */
package com.nordevio.paymentplugin.api.model

data class Square(
        val locationId: String,
        val businessId: String,
        val integrationStatus: String,
        val location: Location,
        val applicationId: String,
)
