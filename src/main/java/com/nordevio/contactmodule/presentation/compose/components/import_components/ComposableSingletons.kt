/*
 * Holds composable lambdas as singleton fields: a search-bar preview with an empty string and an
 * empty lambda, and a back-arrow icon.
 */
package com.nordevio.contactmodule.presentation.compose.components.import_components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.nordevio.contactmodule.unified.R

object ComposableSingletons {
  
  object ImportSearchBarKt {
    
    @JvmField
    val searchBarPreviewContent: @Composable () -> Unit = {
      ImportSearchBar("", {
        
      })
    }
    
  }
  
  object ImportHeaderLayoutKt {
    
    @JvmField
    val backNavigationIcon: @Composable () -> Unit = {
      Icon(painter = painterResource(R.drawable.ic_arrow_back_black), contentDescription =
          "back")
    }
    
  }
  
}
