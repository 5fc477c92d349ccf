/* Stand-in (see com.lokalise.sdk.Lokalise): what an over-the-air update reports. */
package com.lokalise.sdk.ota

interface LokaliseOtaUpdateCallback {
    fun onUpdated(oldBundleId: Long, newBundleId: Long)
    fun onUpdateNotNeeded()
    fun onUpdateFailed(error: LokaliseOtaUpdateErrorType)
}
