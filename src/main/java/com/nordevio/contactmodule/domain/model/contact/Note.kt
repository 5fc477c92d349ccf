/*
 * Holds one mutable comments string for a contact note.
 */
package com.nordevio.contactmodule.domain.model.contact

data class Note(
    public var comments:String
)
