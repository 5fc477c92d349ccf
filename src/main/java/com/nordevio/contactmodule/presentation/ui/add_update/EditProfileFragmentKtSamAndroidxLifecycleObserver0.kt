/*
 * Adapts a one-argument function into a LiveData Observer that passes each value to it.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class EditProfileFragmentKtSamAndroidxLifecycleObserver0(private val function: Function1<Any?, kotlin.Unit>) : Observer<Any?>, FunctionAdapter {

  override fun onChanged(value: Any?) {
    function.invoke(value)
  }

  /**
   * Two adapters are equal when they wrap the same function, and hashCode follows that function.
   */
  override fun equals(other: Any?): Boolean {
    if (other is Observer<*> && other is FunctionAdapter) {
      return this.getFunctionDelegate() == other.getFunctionDelegate()
    }
    return false
  }

  override fun hashCode(): Int = this.getFunctionDelegate().hashCode()

  override fun getFunctionDelegate(): Function<*> = function
}
