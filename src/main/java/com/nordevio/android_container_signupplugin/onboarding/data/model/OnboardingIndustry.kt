/*
 * Holds an industry ID and name, plus a selected flag, false by default.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.model

data class OnboardingIndustry(val industryId: String, val industryName: String, val selected: Boolean = false)
