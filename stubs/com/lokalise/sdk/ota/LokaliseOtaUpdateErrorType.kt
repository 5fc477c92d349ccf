/* Stand-in (see com.lokalise.sdk.Lokalise): why an over-the-air update failed. */
package com.lokalise.sdk.ota

enum class LokaliseOtaUpdateErrorType {
    NETWORK_ERROR,
    UNKNOWN_ERROR,
}
