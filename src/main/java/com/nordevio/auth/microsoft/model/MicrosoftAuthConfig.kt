package com.nordevio.auth.microsoft.model

import java.io.File

/**
 * Configuration for Microsoft Authentication
 */
data class MicrosoftAuthConfig(
    val configFile: File,           // Configuration file
    val scopes: List<String>        // Required scopes
)
