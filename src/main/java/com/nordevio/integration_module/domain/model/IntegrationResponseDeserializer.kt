/*
 * Declares only a private string constant, visible within this file alone.
 */
package com.nordevio.integration_module.domain.model

private const val IS_HIPAA_KEY = "isHipaa"
