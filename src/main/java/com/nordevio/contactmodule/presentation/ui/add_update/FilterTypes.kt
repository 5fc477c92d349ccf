/*
 * Lists three filter choices: ALL, OTHER and COLLABORATION.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

enum class FilterTypes(){
    ALL,
    OTHER,
    COLLABORATION
}
