package com.nordevio.integration_module.domain.list

/**
 * Internal to this module; the value is singular although the constant's name is plural.
 */
internal const val REVIEWS_SECTION = "REVIEW"
