/*
 * Clears stored field info first, then fetches and stores a fresh copy, so no old entries remain
 * beside the new.
 */
package com.nordevio.contactmodule

import com.nordevio.contactmodule.domain.repository.IContactRepository

internal suspend fun startInitialSyncAction(contactRepository: IContactRepository) {
    contactRepository.clearFieldInfoDatabase()
    contactRepository.fetchAndStoreFieldInfo()
}
