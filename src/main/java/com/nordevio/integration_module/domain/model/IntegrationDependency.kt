/*
 * Enumeration with exactly two constants, CALENDAR and OTHER, and no other members.
 */
package com.nordevio.integration_module.domain.model

enum class IntegrationDependency {
    CALENDAR,
    OTHER,
}
