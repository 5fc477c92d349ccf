/*
 * Maps remote feature id strings to GatedProFeature entries; from returns null for unknown ids.
 */
package com.nordevio.androidcommons.remoteconfig

enum class GatedProFeature(val featureId: String) {
    APPOINTMENT_NOTES("appointment_widget_notes");

    companion object {
        private val featureMap = entries.associateBy { it.featureId }
        fun from(featureId: String): GatedProFeature? = featureMap[featureId]
    }
}
