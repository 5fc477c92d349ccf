package com.nordevio.androidcommons.remoteconfig

import com.google.gson.annotations.JsonAdapter

/**
 * This class represents the configuration for a temporarily gated Pro feature.
 * It contains the ID of the feature and a boolean indicating whether it is enabled.
 */
data class TemporarilyGatedProFeaturesConfig(
    /** The ID of the feature. */
    @JsonAdapter(GatedProFeatureDeserializer::class)
    val featureId: GatedProFeature?,
    /** A boolean indicating whether the feature is enabled. */
    val isEnabled: Boolean = false,
    /** The date when the gating was started */
    val gateStartDate: Long? = null,
    /** The time in millis when the gating will end*/
    val gateEndDate: Long? = null
)
