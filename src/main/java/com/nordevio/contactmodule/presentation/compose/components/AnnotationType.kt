/*
 * Pairs two link kinds with fixed tag strings; the URL tag matches its name, while the WWW tag
 * does not.
 */
package com.nordevio.contactmodule.presentation.compose.components

// --- Link annotation tags ---

enum class AnnotationType(val tag: String) {
    URL("URL"), WWW("wwwtype")
}
