/*
 * Holds a referral link plus mail subject and body; Gson reads it from JSON and toString writes it
 * back as JSON.
 */
package com.nordevio.more.javascript

import com.google.gson.Gson

class DataWrapper {
    var referralLink: String? = null
    var mailSubject: String? = null
    var mailBody: String? = null

    companion object {
        fun fromJson(json: String): DataWrapper = Gson().fromJson(json, DataWrapper::class.java)
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
