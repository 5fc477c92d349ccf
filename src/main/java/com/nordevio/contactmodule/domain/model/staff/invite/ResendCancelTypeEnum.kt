/*
 * Seven constants: START, CALL_API and ERROR_API, plus separate success and failure values for
 * resend and for cancel.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

enum class ResendCancelTypeEnum {
    START,
    CALL_API,
    ERROR_API,
    RESEND_SUCCESS,
    CANCEL_SUCCESS,
    RESEND_FAIL,
    CANCEL_FAIL
}
