package com.nordevio.androidcommons.helper

/**
 * Implementations supply the device identifier; this contract fixes no format.
 */
interface AndroidComponentHelper {
    /**
     * Gets the device identifier
     *
     * @return String representing the device identifier
     */
    fun getDeviceId(): String
}
