/*
 * Wraps a single Visitor; neither the class nor its property can be reassigned.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

data class Data(
    val visitor: Visitor
)
