package com.nordevio.contactmodule.domain.model.contact

/**
 * Mapper function to convert ContactHipaa to the normal Contact object.
 */
fun ContactHipaa.toContact(): Contact {
    // Copies fields one to one, except that a null blocked becomes false and linkedContacts keeps
    // only each entry's id. For example, linked contacts with ids a and b give linkedContactIds
    // [a, b]. A null linkedContacts stays null.
    return Contact(
        id = this.id,
        firstName = this.firstName,
        lastName = this.lastName,
        type = this.type,
        category = this.category,
        login = this.login,
        password = this.password,
        accountID = this.accountID,
        blocked = this.blocked ?: false,
        brandID = this.brandID,
        callTransferFlowEnabled = this.callTransferFlowEnabled,
        comments = this.comments,
        createdDate = this.createdDate,
        deleted = this.deleted,
        globallyShared = this.globallyShared,
        incomingCallCount = this.incomingCallCount,
        isALead = this.isALead,
        isVerified = this.isVerified,
        lastUpdatedDate = this.lastUpdatedDate,
        linkedContactMethods = this.linkedContactMethods,
        linkedCustomFields = this.linkedCustomFields,
        customField = this.customField,
        linkedAccounts = this.linkedAccounts,
        linkedContactIds = this.linkedContacts?.map { it.id },
        linkedLocations = this.linkedLocations,
        onCallFlowEnabled = this.onCallFlowEnabled,
        timeZone = this.timeZone,
        title = this.title,
        verifiedSource = this.verifiedSource,
        companyId = this.companyId,
        isStaff = this.isStaff
    )
}
