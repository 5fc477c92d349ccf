package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import com.google.accompanist.insets.ProvideWindowInsets
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates the Hilt_ base class. The host activity must also be an Android entry point for
 * injection to work.
 */
@AndroidEntryPoint
class AppointmentSummaryFragment : Hilt_AppointmentSummaryFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            val context = LocalContext.current
            val lazyListState = rememberLazyListState()
            val coroutineScope = rememberCoroutineScope()
            val scrollState = rememberScrollState()
            // One remembered instance is passed to both the toolbar and the content, so focus
            // requests from either side reach the same node.
            val titleFocusRequester = remember { FocusRequester() }
            val focusManager = LocalFocusManager.current
            var toolbarHeightPx by remember { mutableStateOf(0f) }
            // Every new uiState emission recomposes this whole tree.
            val uiState by getViewModel().uiState.collectAsState()
            // Kept across recompositions so a showing snackbar isn't lost when the Scaffold
            // redraws.
            val rememberSnackbarHostState = remember { SnackbarHostState() }

            // Without keys, remember builds one connection for the whole composition, so it keeps
            // its reference to this fragment until the view is disposed.
            val nestedScrollConnection = remember {
                AppointmentSummaryNestedScrollConnection(
                    context = context,
                    fragment = this@AppointmentSummaryFragment
                )
            }

            // With consumeWindowInsets false, the insets still reach nested providers. Animation
            // tracking lets keyboard insets follow their animation frame by frame.
            ProvideWindowInsets(consumeWindowInsets = false, windowInsetsAnimationsEnabled = true) {

                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    scaffoldState = rememberScaffoldState(snackbarHostState = rememberSnackbarHostState),
                    topBar = {
                        val isUnderscoreSymbolVisible = remember(scrollState.value) {
                            // The toolbar title shows only once the column has scrolled by at
                            // least one pixel; at the top (value 0) it stays hidden. Keying
                            // remember on the scroll value recomputes this on every scroll change.
                            scrollState.value > 0
                        }
                        appointmentSummaryToolbar(
                            alpha = getViewModel().toolbarAlpha,
                            isToolbarTitleVisible = isUnderscoreSymbolVisible,
                            appointmentTitleText = uiState.appointmentTitleText,
                            focusRequester = titleFocusRequester,
                            focusManager = focusManager,
                            comment = uiState.appointmentTitleText,
                            onBackButtonClicked = {
                                context.navigator.goBack()
                            },
                            onAction = {
                                // no-op
                            }
                        )
                    }
                ) {

                    appointmentSummaryContent(
                        viewModel = getViewModel(),
                        navigator = context.navigator,
                        appointmentInfo = uiState.appointmentInfo,
                        appointmentRecurringInfo = uiState.appointmentRecurringInfo,
                        appointmentEndRepeatInfo = uiState.appointmentEndRepeatInfo,
                        appointmentRecurringCustomRepeatInfo = uiState.appointmentRecurringCustomRepeatInfo,
                        appointmentStartDate = uiState.appointmentStartDate,
                        appointmentEndDate = uiState.appointmentEndDate,
                        appointmentAttendeesList = uiState.appointmentAttendeesList,
                        displayColor = uiState.displayColor,
                        isExpanded = uiState.isExpanded,
                        nestedScrollConnection = nestedScrollConnection,
                        lazyListState = lazyListState,
                        scope = coroutineScope,
                        scrollState = scrollState,
                        titleFocusRequester = titleFocusRequester,
                        calendarText = uiState.calendarText,
                        commentText = uiState.commentText,
                        toolbarHeightPx = toolbarHeightPx,
                        commentLabel = getViewModel().commentLabel,
                        calendarLabel = getViewModel().calendarLabel,
                        appointmentTitleLabel = getViewModel().appointmentTitleLabel,
                        reminderLabel = getViewModel().reminderLabel,
                        repeatsEndState = uiState.repeatsEndState,
                        repeatsStartState = uiState.repeatsStartState
                    )
                }
            }

        }

        // setContent only stores the content while the view is still detached, so these three
        // calls run before the first composition.
        getAppointmentRecurringInfoBundle()
        getAppointmentEndRepeatInfoBundle()
        getAppointmentCustomRepeatInfoBundle()
        return composeView
    }

}
