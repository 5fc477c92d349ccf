/*
 * Two list modes, country or currency, each with its own negative listType.
 */
package com.nordevio.androidcommons.common_list.country

enum class CountrySelectionTypeEnum(val listType: Int) {
    COUNTRY_SELECTION(-1),
    CURRENCY_SECTION(-2)
}
