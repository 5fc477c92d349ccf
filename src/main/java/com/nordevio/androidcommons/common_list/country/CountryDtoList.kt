/*
 * A concrete list type for CountryDto, so CountryHelper can pass its class to Gson.fromJson for a
 * JSON array. Every override just delegates to ArrayList.
 */
package com.nordevio.androidcommons.common_list.country

class CountryDtoList : ArrayList<CountryDto>() {
    override fun contains(element: CountryDto) = super.contains(element)
    override val size: Int
        get() = super.size

    override fun indexOf(element: CountryDto) = super.indexOf(element)
    override fun lastIndexOf(element: CountryDto) = super.lastIndexOf(element)

    override fun remove(element: CountryDto) = super.remove(element)
    override fun removeAt(index: Int) = super.removeAt(index)
}
