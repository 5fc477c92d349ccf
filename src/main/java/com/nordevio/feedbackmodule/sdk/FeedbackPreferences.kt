/*
 * Stores four feedback strings in a preferences file named below, building on BaseAppPreferences,
 * which supplies preferences and edit. Each property is backed by a key-and-default pair: reads go
 * through preferences.getString with that default, and writes go through an edit block with
 * putString under the same key.
 */
package com.nordevio.feedbackmodule.sdk

import com.nordevio.androidcommons.preference.BaseAppPreferences

object FeedbackPreferences : BaseAppPreferences() {
    override val name: String = "com.nordevio.feedback"
    /**
     * The second element is the read default, so an absent key reads as null. This key string is
     * DEPARTMENT, not DEPARTMENT_ID, and anything reading the file directly must use that string.
     */
    private val DEPARTMENT_ID = Pair("DEPARTMENT", null)
    private val DEPARTMENT_TYPE = Pair("DEPARTMENT_TYPE", null)
    private val TYPE = Pair("TYPE", null)
    private val BRAND_NAME= Pair("BRAND_NAME", null)

    /**
     * Getter and setter must use the same pair, or values written under one key would be read back
     * from another.
     */
    var departmentId: String?
        get() {
            return preferences.getString(DEPARTMENT_ID.first, DEPARTMENT_ID.second)
        }
        set(value) {
            edit {
                putString(DEPARTMENT_ID.first, value)
            }
        }
    var departmentType: String?
        get() {
            return preferences.getString(DEPARTMENT_TYPE.first, DEPARTMENT_TYPE.second)
        }
        set(value) {
            edit {
                putString(DEPARTMENT_TYPE.first, value)
            }
        }

    var type: String?
        get() {
            return preferences.getString(TYPE.first, TYPE.second)
        }
        set(value) {
            edit {
                putString(TYPE.first, value)
            }
        }
    var brandName: String?
        get() {
            return preferences.getString(BRAND_NAME.first, BRAND_NAME.second)
        }
        set(value) {
            edit {
                putString(BRAND_NAME.first, value)
            }
        }
}
