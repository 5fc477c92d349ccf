/*
 * Lets Room store a Company object as a single JSON text column through Gson, and read it back.
 */
package com.nordevio.contactmodule.domain.typeconverter

import androidx.room.TypeConverter
import com.nordevio.contactmodule.domain.model.contact.Company
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CompanyTypeConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromCompanyList(company: Company?): String? {
        if (company == null) {
            return null
        }
        return gson.toJson(company)
    }

    @TypeConverter
    fun toCompany(companyString: String?): Company? {
        // Both null and an empty string read back as null, so Gson never sees blank input.
        if (companyString.isNullOrEmpty()) {
            return null
        }
        val type = object : TypeToken<Company>() {}.type
        return gson.fromJson(companyString, type)
    }
}
