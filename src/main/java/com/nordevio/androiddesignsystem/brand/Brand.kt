package com.nordevio.androiddesignsystem.brand

/**
 * Brands supported by the design system.
 *
 * Available brands:
 * - [SETMORE]: brand with its own color palette
 * - [DEFAULT]: default/fallback brand
 */
enum class Brand {
    /**
     * Declaration order sets ordinals: SETMORE is 0, DEFAULT is 1.
     */
    SETMORE,
    DEFAULT;
}
