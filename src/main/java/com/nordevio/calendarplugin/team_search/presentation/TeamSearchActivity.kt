/*
 * Shows a searchable list of team contacts and hands the user's choice back to the calling screen
 * through setResult with code 123 and finish. onCreate reads the launch extras, asks
 * TeamSearchViewModel to load the team, and composes a Scaffold whose search header writes into a
 * remembered query state. That query drives TeamMembersListView: a blank query shows the loaded
 * team, while any other query starts a view-model search whose results are mapped and listed.
 * Tapping a contact returns "all_staff" false plus a "contact" Parcelable, and tapping the
 * optional All Staff card returns only "all_staff" true. onDestroy cancels the view model's
 * running jobs.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.appcompat.app.AppCompatActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonSearchViewWithHeader
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.calendarplugin.utils.CustomRippleAlpha
import com.lokalise.sdk.LokaliseContextWrapper
import com.lokalise.sdk.utils.LokaliseInitException
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.launch

/**
 * Hilt generates the Hilt_TeamSearchActivity superclass from this annotation, and that class
 * performs injection for this activity.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class TeamSearchActivity : Hilt_TeamSearchActivity()  {

    /**
     * The view model is scoped to this activity through viewModels(), so it outlives configuration
     * changes of the activity instance.
     */
    private val teamSearchViewModel: TeamSearchViewModel by viewModels()
    /**
     * Id of the contact to scroll to in TeamMembersList; it is assigned in onCreate before
     * setContent, so it is set before any composable reads it.
     */
    internal lateinit var selectedId: String
    /**
     * Read from the "show_all_staff" extra; when true, TeamMembersList places the All Staff card
     * above the contact list.
     */
    private var showAllStaff = false
    /**
     * Passed to AllStaffView as its checked state; when true, onCreate also clears selectedId.
     */
    private var isAllStaffSelected = false

    /**
     * Shared by the LazyColumn as both its start and top padding and its gap between items.
     */
    val spacing_medium = 8.dp
    val headingTextStyle = TextStyle(color = Color.Black, fontSize = 16.sp)




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one that is not a String, falls back to an empty id through the safe
        // cast and elvis operator.
        selectedId = intent.extras?.get("contact_id") as? String ?: ""
        showAllStaff = intent.extras?.get("show_all_staff") as? Boolean ?: false
        isAllStaffSelected = intent.extras?.get("all_staff_selected") as? Boolean ?: false
        // With All Staff chosen, the empty id means no contact matches, so the list does not
        // auto-scroll to a contact.
        if (isAllStaffSelected)
            selectedId = ""
        // Loading starts before composition so that the isTeamListLoading flag is already being
        // driven when the UI first observes it.
        teamSearchViewModel.getTeamContacts()
        setContent {
            // The query lives in plain remember, not rememberSaveable, so it starts empty again
            // whenever the activity is recreated.
            var query by remember { mutableStateOf("") }
            val team = teamSearchViewModel.teamMembersMutableLiveData
            val teams = team.observeAsState()
            val isTeamListLoading = teamSearchViewModel.isTeamListLoading.observeAsState()
            // A first back press with text in the search field only clears the query, and a later
            // back press on an empty query closes the screen.
            BackHandler(true, {
                if (query.isNotEmpty())
                    query = ""
                else
                    finish()
            })
            // The header's back arrow goes through onBackPressedDispatcher, which reaches the
            // BackHandler above, so it follows the same clear-then-finish order.
            Scaffold(topBar = {
                CommonSearchViewWithHeader(
                    headerText = stringResource(R.string.calendar_team_members_search),
                    searchText = query,
                    searchHint = stringResource(R.string.calendar_team_search_list_hint),
                    onSearchTextChanged = { query = it },
                    onClearClicked = { query = "" },
                    onBackPressed = { onBackPressedDispatcher.onBackPressed() }
                )
            }, backgroundColor = Theme.color.background.canvas, content = { paddingValues ->
                TeamMembersListView(query, teams, isTeamListLoading)
            })
        }
    }

    /**
     * Chooses what the list area shows: nothing while the team is loading or when the team is null
     * or empty, the full team for a blank query, and search results otherwise. Search results are
     * rendered only while the view model's loader is not visible, so nothing is drawn for a
     * pending search.
     */
    @Composable
    private fun TeamMembersListView(
        query: String,
        teams: State<List<Contact?>?>,
        isTeamListLoading: State<Boolean?>
    ) {
        val searchResults = teamSearchViewModel.searchList
        val isLoaderVisible = teamSearchViewModel.isLoaderVisible
        val teamMembers = teams.value

        // A null loading value counts as not loading, because only an exact true returns early.
        if (isTeamListLoading.value == true)
            return

        if (!teamMembers.isNullOrEmpty()) {
            if (query.isBlank()) {
                TeamMembersList(teamMembers.filterNotNull())
                // Draws a centered empty text in the same area as the full list.
                loadingStateMessage(text = "")
            } else {
                if( ! isLoaderVisible.value) {
                    // The search is launched from composition, so each recomposition with a
                    // non-blank query calls searchContact again, but only while the device reports
                    // connectivity.
                    if (Helper().isInternetAvailable(this)) {
                        teamSearchViewModel.searchContact(query = query, delay = 150)
                    }
                    // Results are passed to mapListOfContacts together with the signed-in user's
                    // id, and the mapped list is what gets displayed. Without connectivity this
                    // maps whatever the previous search left in searchList.
                    val filteredList = teamSearchViewModel.mapListOfContacts(SessionAppPreferences.userId,  searchResults.value)
                    // An empty mapped list shows the no-members message while the list composable
                    // still renders its header.
                    if (filteredList.isEmpty())
                        loadingStateMessage(text = stringResource(R.string.calendar_team_member_search_no_members_found))
                    TeamMembersList(filteredList)
                    // The view model is told which query the displayed results belong to.
                    teamSearchViewModel.currentQuery = query
                }

            }
        }
    }

    /**
     * Centers a single text in all of the available space using the heading style.
     */
    @Composable
    private fun loadingStateMessage(text: String) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                modifier = Modifier.wrapContentSize(),
                text = text,
                style = headingTextStyle,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Hides the soft keyboard for this window using the decor view's token, passing 0 as the
     * flags.
     */
    fun hideKeyboard() {
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
    }

    @Composable
    fun TeamMembersList(contacts: List<Contact>) {
        val listState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()
        // The flag is remembered, so once a scroll to the preselected contact has run, later
        // recompositions skip the scroll block.
        val shouldScrollToSelectedItem = remember { mutableStateOf(true) }

        // Remembered so that one connection instance survives recompositions; its only effect is
        // hiding the keyboard on every pre-scroll event.
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    // Hide the keyboard when the user starts scrolling
                    hideKeyboard()
                    // Leave the whole scroll to the list
                    return Offset.Zero
                }
            }
        }

        Column(Modifier.fillMaxSize().background(Theme.color.background.canvas)) {
            if (showAllStaff) {
                // The card has zero elevation and a small start and top offset, so it sits flush
                // above the list.
                Card(
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 7.dp,top = 2.dp
                        ), elevation = 0.dp
                ) {
                    AllStaffView(
                        isAllStaffSelected,
                        {
                            // Choosing All Staff logs the same analytics event as picking a single
                            // contact, then returns "all_staff" true with result code 123 and
                            // closes the screen.
                            val intent = Intent()
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "hamburger_staff_calendar",
                                    event = "cal_hamstaffcal_searchstaffcal"
                                )
                            )
                            intent.putExtra("all_staff", true)
                            setResult(123, intent)
                            finish()
                        }
                    )
                }
            }

            // Routes the LazyColumn's scroll events through the connection above, so the keyboard
            // hides whenever the user scrolls the list.
            Box(modifier = Modifier.nestedScroll(nestedScrollConnection)) {

                LazyColumn(
                    modifier = Modifier.padding(start = spacing_medium, top = spacing_medium),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(spacing_medium),
                    content = {
                        if (SessionAppPreferences.accountId != "SEN42") {
                            // The member count header is shown only when the session account id
                            // differs from the literal in the condition. When shown, it takes the
                            // first slot of the LazyColumn ahead of the contacts.
                            item {
                                Text(
                                    text = contacts.size.toString() + " " + stringResource(R.string.calendar_team_search_team_members),
                                    modifier = Modifier.padding(4.dp),
                                    style = Theme.typography.text.t10.strong.copy(color = Theme.color.text.secondary)
                                )
                            }
                        }

                        items(contacts.size) { item ->
                            val contact: Contact = contacts[item]
                            // The item is created unchecked with an empty callback; selection is
                            // handled inside the item through its own contactSelected lambda.
                            TeamMembersListItem(contact, false) {
                            }
                        }
                    }
                )
            }
        }
        // Scroll to the preselected contact until the scroll has been done
        if (shouldScrollToSelectedItem.value) {

            // Scans the contacts for ids equal to selectedId and launches scrollToItem with the
            // contact's list position. For example, with ids a, b, c and selectedId "b", indexOf
            // returns 1 and scrollToItem(1) runs. The flag is cleared only inside the launched
            // coroutine, so when nothing matches the scan repeats on every recomposition.
            for (i in 0 until contacts.size) {
                if (contacts[i].id == selectedId) {
                    val scrollToIndex = contacts.indexOf(contacts[i])
                    if (scrollToIndex >= 0) {
                        coroutineScope.launch {
                            listState.scrollToItem(scrollToIndex)
                            shouldScrollToSelectedItem.value = false
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun TeamMembersListItem(
        contact: Contact,
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit
    ) {
        var isChecked by remember { mutableStateOf(checked) }

        // Builds the single-contact result: "all_staff" false and the tapped contact cast to
        // Parcelable, which throws ClassCastException if Contact does not implement it. The screen
        // then finishes with result code 123.
        val contactSelected: (Contact) -> Unit = {
            val intent = Intent()
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "hamburger_staff_calendar",
                    event = "cal_hamstaffcal_searchstaffcal"
                )
            )
            intent.putExtra("all_staff", false)
            intent.putExtra("contact", it as Parcelable)
            setResult(123, intent)
            finish()
        }
        ListItemView(contact, contactSelected)

    }

    @Composable
    fun ListItemView(
        contact: Contact,
        contactSelected: (Contact) -> Unit
    ) {
        // This pressed state is handed to the row composable; ListItemView itself never changes
        // it.
        val isPressed = remember { mutableStateOf(false) }
        // Every ripple inside this block uses the CustomRippleAlpha configuration.
        CompositionLocalProvider(
            LocalRippleConfiguration provides CustomRippleAlpha
        ) {

            // The outer box fixes the row at 48dp high, and its own clickable has an empty
            // handler, so taps reach the selection only through the inner box.
            Box(
                Modifier
                    .padding(
                        start = 8.dp,
                        top = 4.dp,
                        end = 16.dp,
                        bottom = 4.dp
                    )
                    .height(48.dp)
                    .fillMaxWidth()
                    .clickable(onClick = {})
            ) {
                // Clipping to 12dp corners before clickable keeps the canvasSecondary ripple
                // inside the rounded shape, and a tap on this full-size layer reports the contact.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(
                                color = Theme.color.background.canvasSecondary
                            )
                        ) {
                            contactSelected(contact)
                        },
                )

                // Children are placed by matching their layoutId values against
                // listItemViewConstraints.
                ConstraintLayout(
                    listItemViewConstraints,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 8.dp)
                ) {
                    // ListItemViewConstraintLayout6 is called with these arguments, and the value
                    // it returns is then invoked within the ConstraintLayout scope.
                    ListItemViewConstraintLayout6(contact, this@TeamSearchActivity, contactSelected, isPressed)()
                }

            }
        }
    }


    /**
     * Same row structure as ListItemView, but a tap calls allStaffSelected and the row receives
     * the checked flag. The outer box also paints the canvas background.
     */
    @Composable
    fun AllStaffView(
        allStaffChecked: Boolean,
        allStaffSelected: () -> Unit
    ) {
        val isPressed = remember { mutableStateOf(false) }
        CompositionLocalProvider(
            LocalRippleConfiguration provides CustomRippleAlpha
        ) {

            Box(
                Modifier
                    .background(Theme.color.background.canvas)
                    .padding(
                        start = 8.dp,
                        top = 8.dp,
                        end = 16.dp,
                        bottom = 4.dp
                    )
                    .height(48.dp)
                    .fillMaxWidth()
                    .clickable(onClick = {})
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(
                                color = Theme.color.background.canvasSecondary
                            )
                        ) {
                            allStaffSelected()
                        },
                )

                ConstraintLayout(
                    listItemViewConstraints,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 8.dp)
                ) {
                    // AllStaffRow receives the activity, the checked flag, the selection callback
                    // and the unchanged pressed state.
                    AllStaffRow(this@TeamSearchActivity, allStaffChecked, allStaffSelected, isPressed)
                }

            }
        }
    }

    /**
     * Draws a circle in the theme's avatar color with the contact's initial centered in it. The
     * initial comes from Helper().getInitialAndColor on "firstName lastName", and "#" is shown
     * when it is null.
     */
    @Composable
    fun TextNameCircle(
        imageModifier: Modifier,
        contact: Contact
    ) {
        // get initial letter and pallete color for the contact
        val initialAndColor =
            Helper().getInitialAndColor("${contact.firstName} ${contact.lastName}")

        Box(modifier = imageModifier
            .drawBehind { drawCircle(Theme.color.background.avatar) }, // we change the background color of the circle here
            contentAlignment = Alignment.Center) {
            Text(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center),
                text = initialAndColor.first ?: "#",
                style = Theme.typography.text.t16.regular.copy(color = Theme.color.text.primary),
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * The getter builds a fresh ConstraintSet on each access. It sizes "profile_image" to 40dp
     * square at the start, centered vertically. "contact_info_parent" stretches between the
     * image's end and the start of "radio_btn", and "radio_btn" is pinned to the parent's end.
     */
    private val listItemViewConstraints: ConstraintSet
        get() = ConstraintSet {
            val profileImage = createRefFor("profile_image")
            val contactInfoParent = createRefFor("contact_info_parent")
            val radioBtn = createRefFor("radio_btn")

            constrain(profileImage) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                bottom.linkTo(parent.bottom)
                height = Dimension.value(40.dp)
                width = Dimension.value(40.dp)
            }

            constrain(contactInfoParent) {
                top.linkTo(profileImage.top)
                bottom.linkTo(profileImage.bottom)
                start.linkTo(profileImage.end)
                end.linkTo(radioBtn.start)
                // fillToConstraints makes the info column's width equal the gap between the image
                // and the radio button.
                width = Dimension.fillToConstraints
            }

            constrain(radioBtn) {
                top.linkTo(profileImage.top)
                bottom.linkTo(profileImage.bottom)
                end.linkTo(parent.end)
            }
        }

    /**
     * Tags its column "contact_info_parent" so that listItemViewConstraints can position it. The
     * full name is shown on one line and ellipsized when it does not fit.
     */
    @Composable
    fun ShowContactInfoText(contact: Contact) {
        Column(
            modifier = Modifier
                .height(IntrinsicSize.Max)
                .layoutId("contact_info_parent")
                .padding(start = 12.dp, end = 12.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .layoutId("name"),
                text = "${contact.firstName} ${contact.lastName}",
                style = Theme.typography.text.t16.regular.copy(color = Theme.color.text.primary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    /**
     * Cancels the view model's search, search-result and contact-fetch jobs when the activity is
     * destroyed; the safe calls skip any job that is null.
     */
    override fun onDestroy() {
        super.onDestroy()
        teamSearchViewModel.searchJob?.cancel()
        teamSearchViewModel.searchResultJob?.cancel()
        teamSearchViewModel.fetchContactJob?.cancel()
    }

    /**
     * Wraps the base context with LokaliseContextWrapper. If Lokalise throws
     * LokaliseInitException, the error is logged through SentryLogcatAdapter under the local class
     * name and the unwrapped context is attached instead.
     */
    override fun attachBaseContext(newBase: Context) {
        var context = newBase
        try {
            context = LokaliseContextWrapper.wrap(newBase)
        } catch (e: LokaliseInitException) {
            SentryLogcatAdapter.e(localClassName, "Attach base context exception was thrown")
        }
        super.attachBaseContext(context)
    }
}
