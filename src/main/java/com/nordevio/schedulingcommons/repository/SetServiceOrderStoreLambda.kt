/*
 * Returns a copy of the given MeetingTypeOrderStore whose serviceOrderList is the held list.
 */
package com.nordevio.schedulingcommons.repository

import com.nordevio.schedulingcommons.common_datastore.MeetingTypeOrderStore

class SetServiceOrderStoreLambda(private val list: List<String>) {
    suspend operator fun invoke(store: MeetingTypeOrderStore) = store.copy(serviceOrderList = list)
}
