/*
 * Streams the plan's display name from the shared datastore, or null while the stored state is not
 * premium.
 */
package com.nordevio.contactmodule.domain.account_management

import com.nordevio.androidcommons.datastore.CommonsDatastore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class GetPlanNameUseCase(
    private val commonsDatastore: CommonsDatastore
) {
    operator fun invoke(): Flow<String?> {
        // distinctUntilChanged drops repeats when other datastore fields change but the mapped
        // name stays the same.
        return commonsDatastore.getDatastoreInstance()
            .map { if (it.isPremium) it.displayName else null }
            .distinctUntilChanged()
    }
}
