/*
 * Holds the string keys used when reading address data: component type names such as street
 * number, route, postal code, locality and country, plus the response field names for geometry,
 * name and the component list.
 */
package com.nordevio.eventplugin.commonUtil.util

object AddressConstant {

    const val STREET_NUMBER = "street_number"
    const val ROUTE = "route"
    const val POSTAL_CODE = "postal_code"
    const val COLLOQUIAL_AREA = "colloquial_area"
    const val ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1"
    const val GEOMETRY = "geometry"
    const val STREET_ADDRESS = "street_address"
    const val ADDRESS_COMPONENTS = "address_components"
    const val NAME = "name"
    const val COUNTRY = "country"
    const val LOCALITY = "locality"
    const val SUBLOCALITY_LEVEL_1 = "sublocality_level_1"
    const val POST_TOWN = "post_town"

}
