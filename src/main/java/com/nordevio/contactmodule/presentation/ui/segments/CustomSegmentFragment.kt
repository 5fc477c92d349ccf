package com.nordevio.contactmodule.presentation.ui.segments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.nordevio.contactmodule.compose.ui.MyApp
import com.nordevio.contactmodule.presentation.ui.segments.composable.SegmentHeader
import com.nordevio.contactmodule.presentation.ui.segments.composable.SegmentList

/**
 * Fragment that displays a UI component for managing and viewing custom contact segments
 * using Jetpack Compose.
 */
class CustomSegmentFragment : Fragment() {

    // ViewModel instance, lazily initialized
    private val viewModel: SegmentViewModel by lazy {
        // Scoped to this fragment, so the same instance survives configuration changes. Being
        // lazy, it is first created from the composition, after the fragment is attached; a
        // ViewModelProvider built before attachment would throw.
        ViewModelProvider(this).get(SegmentViewModel::class.java)
    }

    /**
     * Creates the Jetpack Compose view for the fragment.
     *
     * @param inflater LayoutInflater.
     * @param container ViewGroup where the fragment's UI will be inserted.
     * @param savedInstanceState Saved state if the fragment is being recreated.
     * @return The root view for the fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Built from requireContext(), with neither inflater nor container used.
        val composeView = ComposeView(requireContext())

        // The click lambdas look up the NavController from composeView only when invoked. By then
        // the view sits inside the NavHost's hierarchy; looking it up during onCreateView would
        // throw.
        composeView.setContent {
            // Everything inside MyApp, including the getSegments() call below it, runs again on
            // every recomposition of this content, so segments are requested each time it
            // recomposes rather than once.
            MyApp {
                // Fetch all contact segments
                viewModel.getSegments()

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Header with back navigation and service search navigation
                    SegmentHeader(
                        onBackIconClick = {
                            composeView.findNavController().navigateUp()
                        },
                        onSearchIconClick = {
                            composeView.findNavController().navigate(
                                CustomSegmentFragmentDirections
                                    .actionCustomSegmentFragmentToServiceSearchFragment()
                            )
                        }
                    )

                    // Display list of segments
                    SegmentList(
                        customSegmentList = viewModel.getAllSegments.value,
                        onServiceClick = { scheduleType ->
                            // Navigate to detailed contacts view for selected segment
                            composeView.findNavController().navigate(
                                CustomSegmentFragmentDirections
                                    .actionCustomSegmentFragmentToServiceContactsFragment(
                                        scheduleType.id,
                                        scheduleType.title.toString()
                                    )
                            )
                        }
                    )
                }
            }
        }

        // Composition does not start here; it begins once the view is attached to a window.
        return composeView
    }

    /**
     * Called immediately after onCreateView has returned.
     *
     * @param view The root view returned from onCreateView.
     * @param savedInstanceState Bundle with saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // View is ready; no additional setup required
    }
}
