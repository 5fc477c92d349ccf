package com.nordevio.contactmodule

/**
 * The unique-work names under which ContactSdk and RealTimeSync enqueue, cancel and watch the
 * contact sync workers.
 */
enum class WorkersType(val type: String) {
    CUSTOMER("customer_sync_worker"),
    STAFF("staff_sync_worker"),
    COMPANY("company_sync_worker"),
    GUEST("guest_sync_worker"),
    IMPORT_WHILE_SYNC("import_while_sync_worker")
}
