/*
 * Runs a version migration screen. When the view is created, it reads a list of components from
 * the arguments and asks each SyncComponent which actions the move from the stored version code to
 * 5609 needs. It then dispatches those actions. A force-logout result ends processing at once and
 * triggers logout. Otherwise it starts background, foreground and session-clearing work, stores
 * 5609 as the version code, and navigates onward after one second.
 */
package com.nordevio.container.presentation.ui.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.plugin.BackgroundSync
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.androidcommons.plugin.ForegroundSync
import com.nordevio.androidcommons.plugin.SyncComponent
import com.nordevio.androidcommons.plugin.SyncList
import com.nordevio.container.databinding.FragmentVersionSyncBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VersionSyncFragment : BaseLogoutFragment() {

    private var _binding: FragmentVersionSyncBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!
    private lateinit var syncComponentList : ArrayList<Component>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentVersionSyncBinding.inflate(inflater, container, false)
        val root: View = binding.root
        binding.lifecycleOwner = viewLifecycleOwner
        // Keeps the display awake while this sync screen is shown.
        binding.root.keepScreenOn = true

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        syncComponentList = ArrayList()
        // The "syncList" argument must be present and hold an ArrayList of Component, otherwise
        // this cast throws.
        syncComponentList = arguments?.getSerializable("syncList") as ArrayList<Component>
        handleSync()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun handleSync() {
        // Stays true if a force logout returns early, and is cleared only after every component
        // has been processed.
        SessionAppPreferences.syncNeeded = true
        // Iterate over a snapshot because handled components are removed from the list
        syncComponentList.toList().forEach { component ->
            (component as? SyncComponent)?.getSyncList(
                oldVersionCode = SessionAppPreferences.appVersionCode,
                newVersionCode = 5609
            ).orEmpty().forEach {
                // A component that is not a SyncComponent yields an empty list, so it is only
                // removed from the list.
                when (it) {
                    SyncList.ForceLogoutRequired -> {
                        SentryHelper.addBreadcrumbWithCategory(
                            message = "Version: Force logout needed ${SessionAppPreferences.appVersionCode} -> 5609",
                        )
                        Log.i("VersionManager", "$component: $it")
                        // Stores the new version code before logging out. Components not yet
                        // processed are skipped.
                        SessionAppPreferences.appVersionCode = 5609
                        SessionAppPreferences.isLogin = false
                        triggerLogout()
                        return
                    }
                    SyncList.BackgroundSyncRequired -> {
                        Log.i("VersionManager", "$component: $it")
                        (component as? BackgroundSync)?.startBackgroundSync()
                    }
                    SyncList.LocalDpUpdated -> {
                        Log.i("VersionManager", "$component: $it")
                        // Runs on an unscoped IO coroutine that is not awaited, so navigation can
                        // happen before the session is cleared.
                        CoroutineScope(Dispatchers.IO).launch{
                            component.clearSession()
                        }
                    }
                    SyncList.ForegroundSyncRequired -> {
                        Log.i("VersionManager", "$component: $it")
                        CoroutineScope(Dispatchers.IO).launch{
                            (component as? ForegroundSync)?.startForegroundSync()
                        }
                    }
                    else -> {}
                }
            }
            // Removes the component from the real list while the loop walks the snapshot.
            syncComponentList.remove(component)
        }

        /**
         * TODO : If required, we can shift this to respective component. Like bg sync completion in NCS and then updating the session syncNeeded=false there
         */
        SessionAppPreferences.syncNeeded = false
        // Written only after all components are handled, so the next read compares against 5609.
        SessionAppPreferences.appVersionCode = 5609
        navToHomeScreen()
    }

    private fun navToHomeScreen() {
        lifecycleScope.launch {
            try {
                // Because this is launched in lifecycleScope, the wait and the navigation are
                // cancelled if the fragment is destroyed first.
                delay(1000)
                val action =
                    VersionSyncFragmentDirections.actionNavVersionSyncToNavBlank()
                findNavController().navigate(action)
            } catch (ex: Exception) {
                // A navigation failure is reported and printed instead of crashing the screen.
                SentryHelper.captureException(ex)
                ex.printStackTrace()
            }

        }
    }
}
