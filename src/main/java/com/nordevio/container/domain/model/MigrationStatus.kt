/*
 * Migration stages; only COMPLETED leaves the caller's original login error unchanged.
 */
package com.nordevio.container.domain.model

enum class MigrationStatus {
    INITIATED,
    IN_PROGRESS,
    COMPLETED
}
