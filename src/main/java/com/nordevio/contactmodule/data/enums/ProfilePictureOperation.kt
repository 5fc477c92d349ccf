/*
 * Lists the three kinds of change to a profile picture.
 */
package com.nordevio.contactmodule.data.enums

enum class ProfilePictureOperation {
    ADD,
    UPDATE,
    DELETE
}
