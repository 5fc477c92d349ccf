/*
 * Holds onboarding preferences under their own module name, including the industry-mandatory flag
 * and the business name.
 */
package com.nordevio.android_container_signupplugin.onboarding.data

import com.nordevio.androidcommons.preference.BaseAppPreferences

object OnboardingPreferences:BaseAppPreferences() {
    override val name: String
        get() = moduleName

    private const val moduleName = "com.nordevio.android_container_signupplugin"

    private const val isIndustryMandatoryKey = "isIndustryMandatoryKey"
    private const val businessNameKey = "businessNameKey"

    fun isIndustryMandatory(): Boolean {
        // Returns false when the flag was never written.
        return preferences.getBoolean(isIndustryMandatoryKey, false)
    }

    fun setIndustryMandatory(isIndustryMandatory: Boolean) {
        edit {
            putBoolean(isIndustryMandatoryKey, isIndustryMandatory)
        }
    }

    fun setBusinessName(name:String){
        edit {
            putString(businessNameKey, name)
        }
    }

    fun getBusinessName():String{
        // Returns an empty string both when the key is unset and when getString yields null.
        return preferences.getString(businessNameKey,"")?:""
    }
}
