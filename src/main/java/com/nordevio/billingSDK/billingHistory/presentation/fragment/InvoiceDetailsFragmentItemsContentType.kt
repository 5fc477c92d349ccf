package com.nordevio.billingSDK.billingHistory.presentation.fragment

class InvoiceDetailsFragmentItemsContentType(
  private val items:List<Any?>
):(Int)->Any?{

  /**
   * Returning null gives every item the same content type.
   */
  override fun invoke(index: Int): Any? {
    // The item is read only for its index check; no content type is given.
    items[index]
    return null
  }
}
