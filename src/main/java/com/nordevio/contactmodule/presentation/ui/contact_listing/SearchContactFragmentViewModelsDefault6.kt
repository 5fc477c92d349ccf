/*
 * Always returns the fragment passed in, the same instance on every call, so the fragment itself
 * can serve as the owner.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class SearchContactFragmentViewModelsDefault6(
   private val thisViewModels: Fragment,
) : Lambda<Fragment>(0),
   kotlin.jvm.functions.Function0<Fragment> {
   override fun invoke(): Fragment {
      return thisViewModels
   }
}
