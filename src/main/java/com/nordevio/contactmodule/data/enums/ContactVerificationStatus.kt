/*
 * Pairs two verification states with their lower-case text in pType.
 */
package com.nordevio.contactmodule.data.enums

enum class ContactVerificationStatus(val pType: String) {
    VERIFY("verify"),
    UNVERIFY("unverify"),
}
