/*
 * Maps seven sync event kinds to text keys; CUSTOMER_IMPORT_DONE uses underscores where the others
 * use hyphens, so compare exact strings.
 */
package com.nordevio.contactmodule.data.enums

enum class RealTimeSyncEnum(val value: String) {
    CUSTOMER_CONTACT_SYNC("customer-contact-sync"),
    STAFF_CONTACT_SYNC("staff-contact-sync"),
    COMPANY_CONTACT_SYNC("company-contact-sync"),
    ACCOUNT_SYNC("account-sync"),
    CUSTOMER_IMPORT_DONE("customer_import_done"),
    MEMBER_INVITATION("member-invitation"),
    STAFF_ORDER_SYNC("staff-order-sync")
}
