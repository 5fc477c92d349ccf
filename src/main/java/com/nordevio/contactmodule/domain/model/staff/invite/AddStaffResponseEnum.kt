/*
 * Stages and outcomes of calling the API to add, invite or update staff.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

enum class AddStaffResponseEnum {
    START , CALL_API, ERROR_API, ADD_SUCCESS,
    ADD_FAIL,
    INVITE_SUCCESS,
    INVITE_FAIL,
    UPDATE_SUCCESS,
    UPDATE_FAIL,
}
