package com.nordevio.contactmodule.domain.model.contact_helpper

/**
 * Returns null when the list is null or empty; only the first element is read.
 */
fun List<LinkedLocations>?.getFirstCountryNameOrCode(): String? {
    return this?.firstOrNull().let {
        it?.countryNameOrCode
    }
}
