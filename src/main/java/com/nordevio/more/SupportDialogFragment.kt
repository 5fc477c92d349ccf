/*
 * Shows a bottom sheet with two support actions: chat and call. Each action calls the
 * SupportManager and then dismisses the sheet. The binding is inflated in onCreateView, and the
 * click listeners are attached in onViewCreated, after the binding exists.
 */
package com.nordevio.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.more.databinding.FragmentSupportDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The default argument calls MoreSDK.provideSupport, so creating the fragment without an argument
 * throws IllegalStateException if provideInstance has not run.
 */
class SupportDialogFragment(private val support : SupportManager = MoreSDK.provideSupport()): BottomSheetDialogFragment() {
  private lateinit var binding: FragmentSupportDialogBinding

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = FragmentSupportDialogBinding.inflate(inflater, container, false)
    // Ties data-binding updates to the view's lifecycle rather than the fragment's.
    binding.lifecycleOwner = viewLifecycleOwner
    return binding.root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The style must be set in onCreate, before the dialog is built, for the bottom-sheet theme to
    // apply.
    setStyle(STYLE_NORMAL, R.style.ThemeOverlay_BottomSheetDialog)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.chatWithUs.setOnClickListener {
      support.startChat()
      dismiss()
    }

    binding.callUs.setOnClickListener {
      support.startCall()
      dismiss()
    }

  }
}
