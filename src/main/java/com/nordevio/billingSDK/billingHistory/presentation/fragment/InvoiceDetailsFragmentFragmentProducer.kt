/*
 * Wraps an already created Fragment as a producer that returns that same instance.
 */
package com.nordevio.billingSDK.billingHistory.presentation.fragment

import androidx.fragment.app.Fragment

class InvoiceDetailsFragmentFragmentProducer(
  private val fragment: Fragment
):()-> Fragment{

  override fun invoke(): Fragment {
    return fragment
  }
}
