/*
 * Looks up a company's stored linked contacts and picks the first web scheduling entry titled as
 * the booking page link that is not deleted and has a value. It then renders that value as a QR
 * bitmap of size 512. Every failure, including finding no match, comes back as a failed Result
 * instead of being thrown.
 */
package com.nordevio.share.bookingpage.api.usecase

import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.share.bookingpage.api.manager.QrCodeManager
import com.nordevio.share.bookingpage.api.model.BookingPageDetails
import javax.inject.Inject

/**
 * Domain use case: fetches the booking URL from the contacts module via [IContactRepository]
 * and generates a QR code for that URL using [QrCodeManager].
 */
class GenerateBookingQrCodeUseCase
@Inject
constructor(
    private val contactRepository: IContactRepository,
    private val qrCodeManager: QrCodeManager,
) {
    suspend fun execute(companyId: String): Result<BookingPageDetails> = runCatching {
        val contacts = contactRepository.fetchLinkedContactsFromDb(companyId)
        // A null list or no matching contact raises NoSuchElementException. Because deleted must
        // be exactly false, a contact with a null flag is skipped.
        val bookingUrl = contacts
            ?.firstOrNull { contact: LinkedContactMethod ->
                contact.type == WEB_TYPE &&
                    contact.subType == SCHEDULING_SUB_TYPE &&
                    contact.title == "bookingpage link" &&
                    contact.deleted == false &&
                    !contact.value.isNullOrEmpty()
            }
            ?.value
            ?: throw NoSuchElementException("No valid booking URL found")
        // getOrThrow turns a failed QR result into a throw, which runCatching then returns as a
        // failure.
        val qrBitmap = qrCodeManager.generate(bookingUrl, QR_SIZE).getOrThrow()

        BookingPageDetails(
            bookingUrl = bookingUrl,
            bookingQrCode = qrBitmap,
        )
    }

    companion object {
        private const val WEB_TYPE = "web"
        private const val SCHEDULING_SUB_TYPE = "scheduling"
        private const val QR_SIZE = 512
    }
}
