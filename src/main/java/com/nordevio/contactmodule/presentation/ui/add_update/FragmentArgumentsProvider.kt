package com.nordevio.contactmodule.presentation.ui.add_update

import android.os.Bundle
import androidx.fragment.app.Fragment

// Supplies the fragment's arguments, failing if none were set.
fun Fragment.navArgs(): () -> Bundle = {
    arguments ?: throw IllegalStateException("Fragment $this has null arguments")
}
