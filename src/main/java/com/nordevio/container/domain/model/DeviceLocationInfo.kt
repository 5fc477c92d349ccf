/*
 * Groups the country, IP address, timezone and device id reported for a device.
 */
package com.nordevio.container.domain.model

data class DeviceLocationInfo(
    val country: String,
    val ipAddress: String,
    val timezone: String,
    val deviceId: String,
)
