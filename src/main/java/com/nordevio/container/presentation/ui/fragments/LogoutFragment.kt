/*
 * Shows a Compose loading indicator inside the inflated logout layout and starts logout as soon as
 * the view exists, so the loader is already on screen while logout runs.
 */
package com.nordevio.container.presentation.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.nordevio.container.databinding.FragmentLogoutBinding

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseLogoutFragment::class)
class LogoutFragment : Hilt_LogoutFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = FragmentLogoutBinding.inflate(inflater, container, false)
        binding.composeLoader.apply {
            setContent {
                LogoutFragmentComposeLoader()
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // triggerLogout comes from BaseLogoutFragment; it runs after the view is created, with the
        // logout toast requested.
        triggerLogout(showLogoutToast = true)
    }
}
