/*
 * A disposable effect result whose dispose does nothing, so disposing it runs no cleanup.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.runtime.DisposableEffectResult

class CustomTextFieldForNameDisposableResult: DisposableEffectResult {
    override fun dispose() {}
}
