/*
 * Mutable user record, not a Room entity, so it is never stored as a table.
 */
package com.nordevio.chat_support_sdk.jdos

data class UserJDO(var userID: String, var firstName: String, var lastName: String,
                     var email: String, var phone: String, var photoUrl: String)
