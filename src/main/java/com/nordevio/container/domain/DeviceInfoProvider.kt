/*
 * Supplies the device's country, IP address, timezone and id as one value.
 */
package com.nordevio.container.domain

import com.nordevio.container.domain.model.DeviceLocationInfo

interface DeviceInfoProvider {
    fun getDeviceInfo(): DeviceLocationInfo
}
