package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.common_composables.HeaderLayout
import com.nordevio.schedulingengine.enums.ByPassBookingType
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope

@AndroidEntryPoint
class EventSummaryFragment : Fragment() {

    private var byPassBooking: ByPassBookingType? = null

    var isClone : Boolean = false

    /**
     * Draws the create/edit screen: a header whose title and action label follow isEdit, and a
     * single-item list holding the form. It also handles one-shot effects from state (loader,
     * toast, window close).
     */
    @Composable
    private fun eventSummaryContent(focus: FocusManager,state : State<EventState>,nestedScrollConnection: NestedScrollConnection,lazyListState: LazyListState, coroutineScope: CoroutineScope, scrollState: ScrollState, previewView: ComposeView, location: FocusRequester, open_Rrule_Dialog: MutableState<Boolean>, open_Rrule_Multi_Dialog: MutableState<Boolean>) {
        Box(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .fillMaxSize()
                .background(Theme.color.background.canvas),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HeaderLayout(
                    headerText = stringResource(if (eventSummaryViewModel.isEdit()) R.string.event_widget_common_edit_text else R.string.event_widget_new_event),
                    secondaryButtonText = stringResource(if (eventSummaryViewModel.isEdit()) R.string.event_widget_common_save_text else R.string.event_widget_common_create_text),
                    onLeftSecondaryButtonClick = remember(focus,this@EventSummaryFragment) {
                        {
                            focus.clearFocus()
                            // Unsaved changes ask for confirmation first. A clone asks too even
                            // without changes, since leaving would drop the copy.
                            if (eventSummaryViewModel.isEventStateChanged()){
                                showDiscardOrLeaveDialogWithEditCheck()
                            }else if (eventSummaryViewModel.isClone()){
                                showDiscardOrLeaveDialogWithoutEditCheck()
                            }else{
                                // With nothing to discard, the shared edit and clone flags are
                                // cleared before leaving, so the next screen opened from the
                                // shared model does not start in edit or clone mode.
                                appointmentSharedViewModel.setEdit(false)
                                appointmentSharedViewModel.setClone(false)
                                checkAndNavigate()
                            }
                        }
                    },
                    onRightSecondaryButtonClick = remember(focus, this@EventSummaryFragment,state) {
                        {
                            focus.clearFocus()
                            if (eventSummaryViewModel.isEdit()) {
                                // A recurring event whose edit action is "EVENT_TO_RECURRING"
                                // skips the recurring dialogs and takes the plain edit path in the
                                // else branch.
                                if (eventSummaryViewModel.isRecurring()  && with(state){value.editActionType} != "EVENT_TO_RECURRING") {
                                    // Offline, this click does nothing: there is no else branch,
                                    // so no dialog or request is started.
                                    if (isInternetAvailable()) {
                                        // check event rrule changed or not
                                        if (eventSummaryViewModel.isRuleChanged()) {
                                            // show dialog
                                            showEditRecurringEventDialog()
                                        } else {
                                             // The rule is unchanged here. A non-empty rule means
                                             // an existing series, so the user must pick which
                                             // occurrences to change. An empty rule goes straight
                                             // to a whole-event edit.
                                             if (state.value.recurringRule.isNotEmpty()) {
                                                // If existing recurring event, display the dialog with multiple options
                                                showEditRecurringEventDialogWithMultiOptions()
                                            } else {
                                                if (isInternetAvailable()) {
                                                    // normal edit event
                                                    SentryHelper.addBreadcrumb(
                                                        "event_onCreateClick_recurring_editEvent",
                                                        SentryHelper.IconEnum.INFO
                                                    )
                                                    eventSummaryViewModel.sendAnalytics(
                                                        "Event_Widget",
                                                        "UPDATE_RECURRING_EVENT"
                                                    )
                                                    analyticsEvent(isEdit = false)
                                                    eventSummaryViewModel.editEvent(
                                                        isSingleOrFutureEvent = false
                                                    )

                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (isInternetAvailable()) {
                                        // normal edit event
                                        SentryHelper.addBreadcrumb(
                                            "event_onCreateClick_editEvent",
                                            SentryHelper.IconEnum.INFO
                                        )
                                        eventSummaryViewModel.sendAnalytics(
                                            "Event_Widget",
                                            "UPDATE_RECURRING_EVENT"
                                        )
                                        analyticsEvent(isEdit = false)
                                        eventSummaryViewModel.editEvent(
                                            isSingleOrFutureEvent = false
                                        )

                                    }
                                }
                            } else {
                                // New event. byPassBooking is passed through as is and may be
                                // null.
                                if (isInternetAvailable()) {
                                    // normal create event
                                    SentryHelper.addBreadcrumb(
                                        "event_onCreateClick_createEvent",
                                        SentryHelper.IconEnum.INFO
                                    )
                                    eventSummaryViewModel.sendAnalytics(
                                        "Event_Widget",
                                        "aptwdgt_evnt_create"
                                    )
                                    analyticsEvent(isEdit = false)
                                    eventSummaryViewModel.createEvent(
                                        byPassWithTime = byPassBooking
                                    )

                                }
                            }
                        }
                    },
                    isButtonEnabled = with(state) { value.createButton.isEnabled() },
                    isEdit = eventSummaryViewModel.isEdit()
                )

                //region container
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Theme.color.background.canvas)

                        .verticalScroll(
                            rememberScrollState()
                        )
                        .height(LocalConfiguration.current.screenHeightDp.dp)
                        .nestedScroll(nestedScrollConnection)
                    ,
                    state = lazyListState,


                    content = remember<LazyListScope.() -> Unit>(state, this@EventSummaryFragment, coroutineScope, scrollState, focus, previewView) {
                        {
                            // The whole form is one list item, so the list never recycles parts of
                            // it.
                            item{
                                eventSummaryItem(
                                    coroutineScope = coroutineScope,
                                    scrollState = scrollState,
                                    state = state,
                                    focus = focus,
                                    previewView = previewView,
                                    location = location,
                                    open_Rrule_Dialog = open_Rrule_Dialog,
                                    open_Rrule_Multi_Dialog = open_Rrule_Multi_Dialog
                                )
                            }


                        }

                    }
                )

            }
        }

        // Emitted after the Box, so the spinner is a sibling of the content rather than part of
        // it. It shows only while the loader state is visible.
        if (with(state) { value.loaderVisibility.isVisible() }) {
            ComposeProgressBar.CircularProgressBar()
        }

        // This runs during composition, so the toast is shown and the flag is reset right away.
        // Without the reset, every recomposition would show the same message again.
        if (with(state) { value.showToastState.isVisible() }){
            Toast.makeText(requireContext(), with(state){value.showToastState.message}, Toast.LENGTH_LONG).show()
            eventSummaryViewModel.onEvent(EventSummaryEvent.ToastMessageVisibilityChanged(DisplayInfo(false, "")))

        }
        // The flag is cleared before navigating, so one close request leads to exactly one
        // checkAndNavigate call, even if the screen recomposes before it leaves.
        if (with(state) { value.windowCloseState }){
            eventSummaryViewModel.onEvent(EventSummaryEvent.WindowCloseStateChanged(false))
            checkAndNavigate()
        }




    }





}
