/*
 * Shows a Compose feedback form inside a Fragment where the user picks a feedback type and enters
 * text. On send, it builds a FeedbackRequestModel and passes it to FeedbackViewModel.postFeedback.
 * onCreate must run before onCreateView: it creates the view model, asks it for the user email and
 * stores the SDK config that the form later reads for app and brand fields. The send button checks
 * connectivity and empty text, then calls onClickSendFeedback with a short comment and a longer
 * history comment that createFormattedInfo builds from user, device and app details. The outcome
 * comes back as viewModel.sendFeedback, whose "true" or "false" value a LaunchedEffect turns into
 * a snackbar and, on success, navigation back.
 */
package com.nordevio.feedbackmodule.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.compose.components.CustomSnackBar
import com.nordevio.feedbackmodule.R
import com.nordevio.feedbackmodule.common.firebase.FeedbackFirebaseAnalyticsEventLabel
import com.nordevio.feedbackmodule.compose.EnterFeedback
import com.nordevio.feedbackmodule.compose.HeaderLayout
import com.nordevio.feedbackmodule.compose.SelectionTab
import com.nordevio.feedbackmodule.compose.showTextType
import com.nordevio.feedbackmodule.compose.theme.ComposeBasicsTheme
import com.nordevio.feedbackmodule.compose.theme.Blue as blue
import com.nordevio.feedbackmodule.compose.theme.Gray500 as gray500
import com.nordevio.feedbackmodule.compose.theme.Grey100 as grey100
import com.nordevio.feedbackmodule.compose.theme.White as white
import com.nordevio.feedbackmodule.data.AppInfo
import com.nordevio.feedbackmodule.data.DeviceInfo
import com.nordevio.feedbackmodule.data.UserInfo
import com.nordevio.feedbackmodule.data.requestmodel.FeedbackRequestModel
import com.nordevio.feedbackmodule.data.requestmodel.HistoryModel
import com.nordevio.feedbackmodule.data.requestmodel.SearchRelationshipsModel
import com.nordevio.feedbackmodule.repo.IFeedbackRepository
import com.nordevio.feedbackmodule.sdk.FeedbackPreferences
import com.nordevio.feedbackmodule.sdk.FeedbackSdk
import com.nordevio.feedbackmodule.utilities.FeedbackSdkConfig
import com.nordevio.feedbackmodule.utilities.FeedbackServiceLocator
import com.nordevio.feedbackmodule.viewmodel.FeedbackViewModel
import com.nordevio.feedbackmodule.viewmodel.factory.FeedbackViewModelFactory

import io.sentry.android.core.SentryLogcatAdapter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds no form state of its own: text, type and progress live in Compose state, and the send
 * result lives in the view model.
 */
class FeedbackFragment : Fragment() {
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: FeedbackViewModel
    /**
     * Built on first access, which happens in onCreate when the view model factory is created.
     */
    val feedbackRepository : IFeedbackRepository by lazy {
        FeedbackServiceLocator.provideFeedbackRepository()
    }
    /**
     * Stays null when the SDK returns no config, and the app fields in the form then fall back to
     * empty strings.
     */
    private var feedbackSdkConfig:FeedbackSdkConfig?=null
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The provider is scoped to this fragment, so the factory is used only when no
        // FeedbackViewModel exists yet for this owner.
        viewModel = ViewModelProvider(
            this,
            FeedbackViewModelFactory(feedbackRepository)
        ).get(FeedbackViewModel::class.java)

        // Starts loading the email that is later read as viewModel.userEmail.value for both the
        // login ID and the history owner name; those reads get whatever value the state holds at
        // send time.
        viewModel.getUserEmail()

        // A null config leaves the field null rather than clearing anything.
        val config = FeedbackSdk.provideFeedbackConfig()
        if (config != null) {
            feedbackSdkConfig = config
        }

       }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built only from Compose content; root is also reused as the context for
        // toasts and as the anchor for navigation.
        val root = ComposeView(requireContext() )
        root.setContent {

            ComposeBasicsTheme(false) {
                // remember keeps these values across recompositions only, not as saved state. The
                // default is the fixed literal "Suggestion", while the tab titles come from string
                // resources.
                var selectedType by remember {
                    mutableStateOf("Suggestion")
                }
                var isSendFeedback by remember {
                    mutableStateOf(false)
                }
                var feedbackText by remember {
                    mutableStateOf("")
                }

                // The controller can be null, which is why every hide call uses ?.
                val defaultSoftwareKeyboardController =
                    LocalSoftwareKeyboardController.current

                val snackBarHostState = remember { SnackbarHostState() }

                // Plain locals are recomputed on each recomposition from the config; each one
                // stays "" when the config or that field is null.
                var appId = ""
                var appVersion = ""
                var brandId = ""
                var brandName = ""

                feedbackSdkConfig?.appId?.let { appId = it }
                feedbackSdkConfig?.appVersion?.let { appVersion = it }
                feedbackSdkConfig?.brandId?.let { brandId = it }
                feedbackSdkConfig?.brandName?.let { brandName = it }

                // A Box is used so the progress bar and the snackbar can be drawn over the form
                // column.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.background(Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        HeaderLayout(
                            headerText = getString(R.string.feedback_title),
                            buttonText = getString(R.string.feedback_send),
                            icon = R.drawable.ic_feedback_arrow_back,
                            onIconClick = {
                                    defaultSoftwareKeyboardController?.hide()
                                    root.findNavController().navigateUp()
                            },
                            onButtonClick = {
                                if (requireContext().isNetworkConnected()) {
                                    // isEmpty only rejects zero-length text, so text made only of
                                    // spaces passes and is sent.
                                    if (feedbackText.isEmpty()) {
                                        defaultSoftwareKeyboardController?.hide()
                                        Toast.makeText(
                                            root.context,
                                            getString(R.string.feedback_please_enter_your_feedback),
                                            Toast.LENGTH_SHORT
                                        )
                                            .show()
                                        isSendFeedback = false
                                    } else {
                                        // Set before posting so the progress overlay appears; only
                                        // the LaunchedEffect below clears it, once sendFeedback
                                        // becomes "true" or "false".
                                        isSendFeedback = true
                                        // The analytics event name is derived from the currently
                                        // selected type string.
                                        AnalyticsHelper.trackEvent(
                                            AnalyticsEvent(
                                                component = "share_feedback",
                                                event = FeedbackFirebaseAnalyticsEventLabel.getSelectedTab(selectedType)
                                            )
                                        )
                                        // The first argument becomes the request comment, for
                                        // example "Problem: Crash " for type Problem and text
                                        // Crash. The second repeats it, followed by four newline
                                        // lines and the info block, and becomes the history
                                        // comment.
                                        onClickSendFeedback(
                                            "$selectedType: $feedbackText ",
                                            "$selectedType: $feedbackText  \n \n \n \n ${createFormattedInfo(
                                                UserInfo(
                                                    loginId = viewModel.userEmail.value,
                                                    userId = FeedbackPreferences.userId,
                                                    accountId = FeedbackPreferences.accountId,
                                                    loginPrivilege = FeedbackPreferences.accessType,
                                                    currentDateTime = getCurrentFormattedDate()
                                                ),
                                                DeviceInfo(
                                                    sentFrom = getDeviceName(),
                                                    timezone = getDeviceTimezone(),
                                                    androidVersion = getDeviceVersion()
                                                ),
                                                AppInfo(
                                                    appId = appId,
                                                    appVersion = appVersion,
                                                    brandId = brandId,
                                                    brandName = brandName
                                                )
                                            )}"
                                        )
                                        defaultSoftwareKeyboardController?.hide()
                                    }
                                } else {
                                    // When offline, nothing is sent and isSendFeedback is left
                                    // unchanged.
                                    Toast.makeText(
                                        root.context,
                                        getString(R.string.feedback_commons_internet_not_connected),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            },
                            backgroundColor = if (feedbackText.isEmpty()) grey100 else blue
                            ,
                            textColor = if (feedbackText.isEmpty()) gray500 else white
                        )
                        // The chosen localized title replaces selectedType, so the comment prefix,
                        // the hint and the analytics label all use the displayed text.
                        val typeList = listOf(
                            getString(R.string.feedback_type_suggestion),
                            getString(R.string.feedback_type_problem),
                            getString(R.string.feedback_type_question))
                        SelectionTab (
                            titles = typeList,
                            ) {
                            selectedType = it
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        // The type is lowercased for the hint, so Question appears as question
                        // after the resource prefix.
                        showTextType(text = "${getString(R.string.feedback_hint_describe_your)} ${selectedType.lowercase()}")
                        EnterFeedback(
                            onTextChanged = {feedbackText =it},
                            currentText = feedbackText,
                            keyboardOptions = KeyboardOptions.Default.copy(
                            capitalization = KeyboardCapitalization.Sentences,
                            autoCorrectEnabled = true,
                            keyboardType = KeyboardType.Text
                        ))

                    }
                    // Declared after the column inside the Box, so the overlay draws on top of the
                    // form.
                    if(isSendFeedback){
                        ComposeProgressBar.CircularProgressBar(getString(R.string.feedback_sending_feedback))
                    }

                    // The visible text comes from this state through CustomSnackBar, and the
                    // message passed to showSnackbar is a fixed label.
                    var addFeedbackUpdateSms by remember {
                        mutableStateOf("")
                    }

                    // Keyed on the sendFeedback value, so the block restarts whenever that value
                    // changes and does not rerun while it stays the same.
                    LaunchedEffect(key1 = viewModel.sendFeedback.value , block =  {
                        if (viewModel.sendFeedback.value == "true") {
                            isSendFeedback = false
                            addFeedbackUpdateSms = getString(R.string.feedback_submitted)
                            // showSnackbar suspends until dismissed, so the Indefinite snackbar
                            // runs in a child coroutine, and cancelling it after 1000 ms limits
                            // the success message to about one second before leaving.
                            val job1 = launch {
                                snackBarHostState.showSnackbar(
                                    message = "Feedback snack-bar",
                                    actionLabel = getString(R.string.feedback_commons_hide),
                                    duration = SnackbarDuration.Indefinite
                                )
                            }
                            delay(1000)
                            job1.cancel()
                            // Reset to "" so the key changes to a value that neither branch
                            // handles, and a later "true" counts as a new change.
                            viewModel._sendFeedback.value = ""
                            root.findNavController().navigateUp()
                        } else if (viewModel.sendFeedback.value == "false") {
                            // On failure the screen stays open with its text, so the user can send
                            // again after the Short snackbar.
                            isSendFeedback = false
                            addFeedbackUpdateSms = getString(R.string.feedback_request_failed_try_again)
                            snackBarHostState.showSnackbar(
                                message = "Feedback snack-bar",
                                actionLabel = getString(R.string.feedback_commons_hide),
                                duration = SnackbarDuration.Short
                            )
                        }
                    })

                   // Aligned to the bottom of the Box, on top of the form.
                   CustomSnackBar.CustomComposeSnackBar(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        snackBarHostState=snackBarHostState,
                        snackBarMessage = addFeedbackUpdateSms,
                        actionText = getString(R.string.feedback_commons_hide)
                    )
                }
            }
        }
        return root
    }


    /**
     * Builds the whole request from FeedbackPreferences and the view model email, then posts it.
     * The result is not returned here and arrives later through viewModel.sendFeedback.
     */
    private fun onClickSendFeedback(addFeedback: String, historyComment: String) {
        // Logs the short comment at error level through SentryLogcatAdapter.
        SentryLogcatAdapter.e("onClickSendFeedback", "onClickSendFeedback: $addFeedback")

        val searchRelationships =
            SearchRelationshipsModel(
                accountsID = FeedbackPreferences.accountId
            )

        //history
        val historyArrayList: MutableList<HistoryModel> = ArrayList()
        // The request carries one history entry of type "inboundemail" holding the long comment.
        // If the email value is null, toString yields the text "null" as owner name.
        historyArrayList.add(
            HistoryModel(
                type = "inboundemail",
                historyComments = historyComment,
                ownerName = viewModel.userEmail.value.toString(),
                departmentID = FeedbackPreferences.departmentId,
                accountID = FeedbackPreferences.accountId
            )
        )

        SentryLogcatAdapter.e("ownerName", "ownerName: ${viewModel.userEmail.value.toString()}")

        // The department and type come from the extras the screen was opened with.
        val feedbackRequest = FeedbackRequestModel(
            brandID = FeedbackPreferences.brand,
            type = FeedbackPreferences.type,
            departmentID = FeedbackPreferences.departmentId,
            searchRelationships = searchRelationships,
            history = historyArrayList,
            source = FeedbackPreferences.brandName,
            comments = addFeedback,
            department = FeedbackPreferences.departmentType
        )

        // The post only starts the send; completion is observed in the LaunchedEffect in
        // onCreateView.
        viewModel.postFeedback(feedbackRequest)
    }

    /**
     * Returns true only when an active network exists and reports itself connected; it does not
     * probe whether a server is reachable.
     */
    private fun Context.isNetworkConnected(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return if (networkInfo != null && networkInfo.isConnected) {
            Log.d("Network", "Connected")
            true
        } else {
            Log.d("Network", "Not Connected")
            false
        }
    }
    /**
     * Returns the default time zone ID string, for example "America/New_York".
     */
    private fun getDeviceTimezone(): String {
        val timeZone = TimeZone.getDefault().id
        return timeZone
    }

    /**
     * Returns the user-visible OS release string as the platform reports it, such as "14".
     */
    private fun getDeviceVersion(): String {
        val osVersion = Build.VERSION.RELEASE

        return osVersion
    }

    /**
     * Joins brand and model with one space, so brand google and model Pixel 7 give "google Pixel
     * 7".
     */
    private fun getDeviceName(): String {
        val brand = Build.BRAND
        val deviceModel = Build.MODEL
        return "$brand $deviceModel"
    }

    /**
     * hh is the 12-hour field, so 15:05 formats as 03:05 followed by the locale's day-period
     * marker. The replaces uppercase the markers only when the default locale yields lowercase am
     * or pm.
     */
    private fun getCurrentFormattedDate(): String {
        val dateFormat = SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.getDefault())
        val currentDate = Date()
        return dateFormat.format(currentDate).replace("am", "AM").replace("pm", "PM".uppercase())
    }

    /**
     * Builds a fixed multi-line text block: a header line with the brand name, then user, device
     * and app sections, ending with a newline after Brand ID. The login privilege is written by
     * its name in lowercase, and brandName appears only in the header line, not in the App Info
     * section.
     */
    private fun createFormattedInfo(userInfo: UserInfo, deviceInfo: DeviceInfo, appInfo: AppInfo): String {
        return "Feedback submitted from ${appInfo.brandName}\n" +
                "=================User Info=======================\n" +
                "Login ID: ${userInfo.loginId}\n" +
                "User ID: ${userInfo.userId}\n" +
                "LoginPrivilege: ${userInfo.loginPrivilege.name.lowercase()}\n" +
                "Account ID: ${userInfo.accountId}\n" +
                "Current DateTime: ${userInfo.currentDateTime}\n" +
                "=================Device Info=====================\n" +
                "Sent From: ${deviceInfo.sentFrom}\n" +
                "Timezone: ${deviceInfo.timezone}\n" +
                "Android Version: ${deviceInfo.androidVersion}\n" +
                "==================App Info=======================\n" +
                "App ID: ${appInfo.appId}\n" +
                "App Version: ${appInfo.appVersion}\n" +
                "Brand ID: ${appInfo.brandId}\n"

    }

}
