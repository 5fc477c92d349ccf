/*
 * Back action that calls navigateUp on the given NavController to leave the current destination.
 */
package com.nordevio.billingSDK.billingHistory.presentation.fragment

import androidx.navigation.NavController

internal class InvoiceDetailsFragmentNavigateUp(
  private val navController: NavController
):()->Unit{

  override fun invoke(){
    navController.navigateUp()
  }

}
