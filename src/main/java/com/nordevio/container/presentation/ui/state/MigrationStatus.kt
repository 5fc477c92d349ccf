/*
 * Lists the four states a migration can be reported as having.
 */
package com.nordevio.container.presentation.ui.state

enum class MigrationStatus {
    INITIATED, IN_PROGRESS, COMPLETED, UNABLE_TO_MIGRATE
}
