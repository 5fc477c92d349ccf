package com.nordevio.twofactorenforcement.domain

import com.nordevio.androidcommons.datastore.CommonsDatastore
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Case that should be called for informing commons module that user saw the 2FA banner.
 * Stores the current time and increments the displayed count.
 */
class Set2faBannerDisplayedUseCase @Inject constructor(
    private val commonsDatastore: CommonsDatastore,
) {
    suspend operator fun invoke() {
        // first() reads only the current stored snapshot and stops collecting the flow.
        val currentDisplayedCount = commonsDatastore
            .getDatastoreInstance()
            .map { it.twoFactorEnforcementBannerDisplayedCount }
            .first()
        // Stores epoch milliseconds and the count plus one, e.g. 2 becomes 3.
        commonsDatastore.update2faBannerConfig(
            lastDisplayedTimeMillis = System.currentTimeMillis(),
            displayedCount = currentDisplayedCount + 1,
        )
    }
}
