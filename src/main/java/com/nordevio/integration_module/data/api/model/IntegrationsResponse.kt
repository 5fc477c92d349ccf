/*
 * Gson models for a response that lists integrations in titled sections, together with a boolean
 * status flag. Each integration carries its connection state, its flags and its logo URLs, and may
 * carry Show and NoShow blocks of display conditions. Nested types map JSON keys through
 * SerializedName, so a wire name can differ from its property name.
 */
package com.nordevio.integration_module.data.api.model

import com.google.gson.annotations.SerializedName

data class IntegrationsResponse(
    @SerializedName("integrationsList")
    val sections: List<Integrations>,
    @SerializedName("status")
    val status: Boolean,
) {
    /**
     * One titled section: the JSON key "value" fills the integrations list.
     */
    data class Integrations(
        @SerializedName("title")
        val title: String,
        @SerializedName("value")
        val integrations: List<Integration>,
    ) {
        /**
         * The connectionStatus, noShow and show fields are nullable, so a response that omits
         * those keys still maps to an Integration.
         */
        data class Integration(
            @SerializedName("connectionId")
            val connectionId: String,
            @SerializedName("connectionStatus")
            val connectionStatus: ConnectionStatus?,
            @SerializedName("description")
            val description: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("isBeta")
            val isBeta: Boolean,
            @SerializedName("isProOnly")
            val isProOnly: Boolean,
            @SerializedName("isMMSUSupport")
            val isMMSUSupport: Boolean,
            @SerializedName("name")
            val name: String,
            @SerializedName("noShow")
            val noShow: NoShow?,
            @SerializedName("platformId")
            val platformId: String,
            @SerializedName("pngLogoUrl")
            val pngLogoUrl: String,
            @SerializedName("show")
            val show: Show?,
            @SerializedName("svgLogoUrl")
            val svgLogoUrl: String,
        ) {
            /**
             * Each list is nullable, so an absent key leaves null rather than an empty list.
             */
            data class Show(
                @SerializedName("currency")
                val currency: List<String>?,
                @SerializedName("location")
                val location: List<String>?,
                @SerializedName("dependency")
                val dependency: List<Dependency>?,
            ) {
                /**
                 * Gson matches the wire string "calendarComponent" exactly, and it maps an
                 * unlisted string to null rather than failing.
                 */
                enum class Dependency {
                    @SerializedName("calendarComponent")
                    CALENDAR,
                }
            }

            data class NoShow(
                @SerializedName("businessType")
                val businessType: List<BusinessType>,
            ) {
                /**
                 * Hipaa is a single shared instance, and Other keeps whatever type name it was
                 * given.
                 */
                sealed interface BusinessType {
                    object Hipaa : BusinessType
                    data class Other(val name: String) : BusinessType
                }
            }

            /**
             * Wire names are matched exactly and mix case styles, so "notActive" differs in form
             * from "Active".
             */
            enum class ConnectionStatus {
                @SerializedName("Active")
                ACTIVE,

                @SerializedName("notActive")
                NOT_ACTIVE,

                @SerializedName("Deactivated")
                DEACTIVATED,

                @SerializedName("Draft")
                DRAFT
            }

        }
    }
}
