/*
 * Collects staff counts from a Flow and stores each one, widened to Long, in the SDK's common data
 * source.
 */
package com.nordevio.contactmodule

import kotlinx.coroutines.flow.FlowCollector

internal class StaffCountCollector<T>(
    private val sdk: ContactSdk
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        sdk.commonDataSource.updateCurrentStaffCount(value.toLong())
    }
}
