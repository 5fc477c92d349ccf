/*
 * A note status is either editable or not, each a singleton object.
 */
package com.nordevio.contactmodule.presentation.compose.components

sealed class NoteStatus() {
    object Editable: NoteStatus()
    object UnEditable: NoteStatus()
}
