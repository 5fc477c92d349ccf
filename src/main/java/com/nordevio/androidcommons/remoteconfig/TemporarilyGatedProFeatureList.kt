/*
 * Wraps a list of temporarily gated Pro feature configs, empty by default.
 */
package com.nordevio.androidcommons.remoteconfig

data class TemporarilyGatedProFeatureList(
    val features: List<TemporarilyGatedProFeaturesConfig> = listOf(),
)
