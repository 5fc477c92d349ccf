/*
 * Three verification states, with legacy verification kept apart from VERIFIED.
 */
package com.nordevio.androidcommons.iam.data.jdo

enum class VerificationType {PENDING,VERIFIED,LEGACY_VERIFIED}
