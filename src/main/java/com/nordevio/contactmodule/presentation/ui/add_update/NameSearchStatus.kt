package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.domain.repository.IContactRepository

/** Outcome of looking a typed name up among the stored contacts. */
enum class NameSearchStatus {
    NOT_EXIST_IN_ENRICHMENT_MODULE,
    NOT_EXIST_IN_CONTACT_MODULE,
    EXIST_IN_CONTACT_MODULE,
    MULTIPLE_EXIST,
    NET_ERROR,
    BLACK_LIST,
    ERROR,
    LOADING,
}

/** Whether other stored customers (not [contactId] itself) carry this full name. */
internal suspend fun IContactRepository.checkNameInContactDb(name: String, contactId: String): NameSearchStatus {
    val others = getCustomerContactsByFullName(name).filter { it.id != contactId }
    return when (others.size) {
        0 -> NameSearchStatus.NOT_EXIST_IN_CONTACT_MODULE
        1 -> NameSearchStatus.EXIST_IN_CONTACT_MODULE
        else -> NameSearchStatus.MULTIPLE_EXIST
    }
}
