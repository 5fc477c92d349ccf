/*
 * Abstracts a suspending check of whether the current account is HIPAA.
 */
package com.nordevio.contactmodule.data.api.repo

interface IsHipaaStrategy {
    suspend fun isHIPAA() : Boolean
}
