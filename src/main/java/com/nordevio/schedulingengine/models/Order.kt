/*
 * Carries a list of staff strings; it has no default, so callers must supply it.
 */
package com.nordevio.schedulingengine.models

data class Order(
    val staff: List<String>
)
