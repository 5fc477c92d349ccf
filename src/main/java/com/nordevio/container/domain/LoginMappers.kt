/*
 * Maps fetched contact and account records into session user and account details. The contact
 * mapping always succeeds, filling gaps with empty strings or nulls. The account mapping fails
 * when linked products or the FHIR flag is missing.
 */
package com.nordevio.container.domain

import com.nordevio.android.session.AccountSessionDetails
import com.nordevio.android.session.UserSessionDetails
import com.nordevio.android.session.domain.LoginError
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.Account

/**
 * First name and login fall back to empty strings; phone is the first linked method typed "phone"
 * whose deleted flag is false, or null when none match.
 */
fun Contact.toSessionDetails(intercomHash: String? = null): UserSessionDetails {
    return UserSessionDetails(
        userId = this.id,
        firstName = this.firstName.orEmpty(),
        lastName = this.lastName,
        userEmail = this.login.orEmpty(),
        phone = this.linkedContactMethods
            ?.firstOrNull { it.type == "phone" && it.deleted == false }
            ?.value,
        photoUrl = this.photoID,
        intercomHash = intercomHash
    )
}

fun Account.toSessionDetails(brandId: String?): Result<AccountSessionDetails> {
    // Linked products are checked before the FHIR flag, so when both are null the failure names
    // LINKED_PRODUCT.
    return this.linkedProducts?.let { products ->
        this.isFHIR?.let { isFHIR ->
            // Accounts linked to this product use it as brand; the given brand is kept for restoring
            val useInternalTenant =
                products.contains("110003eb-76c1-4b81-a96a-4cdf91bf70fb") &&
                        "110003eb-76c1-4b81-a96a-4cdf91bf70fb" != brandId
            // Example: the products include the fixed id and brandId is "b1", so brandId becomes
            // the fixed id and addonBrand becomes "b1". If brandId already equals that id, or the
            // products lack it, brandId passes through and addonBrand is null. The brand name is
            // constant either way.
            Result.success(
                AccountSessionDetails(
                    accountId = this.id,
                    isFHIR = isFHIR,
                    linkedProducts = products,
                    accountType = this.type.orEmpty(),
                    brandId = if (useInternalTenant)
                        "110003eb-76c1-4b81-a96a-4cdf91bf70fb"
                    else brandId,
                    brandName = "Setmore",
                    addonBrand = if (useInternalTenant) brandId else null,
                    verificationStatus = this.verificationStatus,
                    verificationGraceEndDate = this.gracePeriodEndDate,
                    creationDate = this.createdDate,
                )
            )
        } ?: Result.failure(LoginError.MissingInfo(LoginError.MissingType.FHIR))
    } ?: Result.failure(LoginError.MissingInfo(LoginError.MissingType.LINKED_PRODUCT))
}
