/*
 * Resolves an emitted time zone id through the repository and publishes its short name on the main
 * dispatcher.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class TimeZoneIdCollector(private val viewModel: ProfileViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val timeZone = viewModel.iTimeZoneRepository.getTimeZoneById(value.orEmpty())
        // An unresolved id leaves the value as it is; a missing short name becomes an empty
        // string.
        if (timeZone != null) {
            withContext(Dispatchers.Main) {
                viewModel._timeZone.value = timeZone.shortName ?: ""
            }
        }
    }
}
