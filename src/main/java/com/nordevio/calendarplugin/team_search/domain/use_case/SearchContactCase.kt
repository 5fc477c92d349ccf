/*
 * Searches all contacts matching the query, limited to staff, through the contact search
 * repository. The results come back as a flow with null emissions removed.
 */
package com.nordevio.calendarplugin.team_search.domain.use_case

import com.nordevio.contactmodule.data.api.repo.IContactSearchRepository
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.domain.model.contact.Contact

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

class  SearchContactCase(
    private val searchRepository: IContactSearchRepository
    ) {

    suspend operator fun invoke(query: String): Flow<List<Contact>> {
        return searchRepository.searchAllContacts(query, SearchType.STAFF).filterNotNull()
    }
}
