/*
 * Builds a lazy list key for an index by passing the index and its item to key.
 */
package com.nordevio.billingSDK.billingHistory.presentation.fragment

class InvoiceDetailsFragmentItemsKey(
  private val key:(index:Int, item:Any?)->Any,
  private val items:List<Any?>
) : (Int)->Any{

  override fun invoke(index: Int): Any {
    return key(index,items[index])
  }
}
