/*
 * Named list of country entries, usable as a concrete type for JSON arrays.
 */
package com.nordevio.contactmodule.domain.model.countries

class FlexModel:ArrayList<FlexCodeModel>()
