/*
 * Shows a searchable single-choice list of companies inside a Fragment, and hands the user's pick
 * back by writing it into an activity-scoped CompanySharedViewModel and then navigating up. Search
 * text goes to CompanyViewModel, whose search results feed the list; an empty result with an empty
 * query falls back to the full list. A dialog lets the user type a new company name, which is
 * published as a fresh CompanyWrapper and then replaced by an existing entry whose trimmed name
 * matches ignoring case. The companyID navigation argument marks the preselected row, and the list
 * scrolls to it.
 */
package com.nordevio.contactmodule.presentation.ui.company

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.navigation.findNavController
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.compose.ui.CustomDialog
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.presentation.compose.components.ContactAnimatedSearchView
import com.nordevio.contactmodule.presentation.compose.theme.Theme
import com.nordevio.contactmodule.presentation.compose.theme.desciptionStyleThree
import com.nordevio.contactmodule.presentation.compose.theme.textStyleFour
import kotlinx.coroutines.launch

class CompanyFragment : Fragment() {
    private val TAG = "CompanyFragment"

    /**
     * Supplies companyID, which is compared lowercased against each company's ID to find the
     * preselected entry; an empty value means nothing is preselected.
     */
    private val args: CompanyFragmentArgs by navArgs()

    /**
     * Scoped to the activity through requireActivity, so the screen that opened this picker reads
     * the same instance and sees the value passed to updateData; lazy so it is first touched only
     * once the fragment is attached.
     */
    private val sharedViewModel: CompanySharedViewModel by lazy {
        ViewModelProvider(requireActivity())[CompanySharedViewModel::class.java]
    }

    /**
     * Also activity-scoped, so the company list, search results and query outlive this fragment
     * and are still present on the next visit.
     */
    private val companyViewModel: CompanyViewModel by lazy {
        ViewModelProvider(requireActivity())[CompanyViewModel::class.java]
    }

    /**
     * Holds the name last confirmed in the create dialog; the dialog's onDone sets it and then
     * reads it to look for an existing company with that name.
     */
    private var newCompany = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            this.setContent {
                Theme.ComposeBasicsTheme {
                    // Reassigned on every composition, so the lateinit field is filled before any
                    // dialog callback can read it.
                    companyList = companyViewModel.companyList.value
                    // Local copies of view-model state; reassigning them changes only this
                    // composition, because each recomposition reads them again from the view
                    // model.
                    var list = companyViewModel.searchList.value
                    var search = companyViewModel.searchQuery.value
                    // A null companyID counts as an empty string, and the match ignores case, so
                    // an argument of "ab12" selects a company whose ID is "AB12".
                    val selected = companyViewModel.companyList.value.find {
                        (it.companyID?.lowercase() ?: "") == args.companyID.lowercase()
                    }
                    Log.d(TAG, "onCreateView: ${selected?.companyName}")
                    Box(
                        modifier =
                        Modifier
                            .fillMaxSize()
                    ) {

                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.White)
                                .padding(top = 10.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            val searchText: String = stringResource(id = R.string.contact_company_select_company_header_text)
                            // Clearing the field and changing focus both reset the query to an
                            // empty string, which brings back the full list through the fallback
                            // below.
                            ContactAnimatedSearchView(showAddButton = false, headerText = searchText, contentText = search,
                                isQueryEmpty = search.isEmpty(), onTextChanged = {
                                    search = it
                                    companyViewModel.onQueryChanged(it)
                                }, onClearClicked = {
                                    companyViewModel.onClearQuery("")
                                    companyViewModel.onQueryChanged("")
                                }, onFocusChange = {
                                    companyViewModel.onClearQuery("")
                                    companyViewModel.onQueryChanged("")
                                }, onBackPressFirstTime = {
                                    this@apply.findNavController().navigateUp()
                                }, onProClicked = {}, onAddClicked = {}, onAddCustomerClicked = {}, isLoading = false)
                            Spacer(modifier = Modifier.height(10.dp))
                            // remember keeps the dialog's open flag across recompositions;
                            // showDialog is the single setter used by both the add row and the
                            // dialog.
                            val openAlertDialog = remember { mutableStateOf(false) }
                            val showDialog: (Boolean) -> Unit = {
                                openAlertDialog.value = it
                            }
                            if (openAlertDialog.value) {
                                // The dialog is given the current search text and is only composed
                                // while the flag is true.
                                CustomDialog(search,
                                    onDone = {
                                        this@CompanyFragment.newCompany = it
                                        sharedViewModel.updateData(
                                            CompanyWrapper(
                                                companyName = it
                                            )
                                        )
                                        companyList.firstOrNull {
                                            // Both sides are trimmed and compared ignoring case,
                                            // so surrounding spaces and letter case do not stop a
                                            // match.
                                            it.companyName?.trim().equals(newCompany.trim(), true)
                                        }?.let {
                                            sharedViewModel.updateData(it)
                                        }
                                        this@apply.findNavController().navigateUp()
                                    },
                                    setShowDialog = { showDialog(it) },
                                    {
                                        // The third callback only logs what it receives.
                                        Log.i("HomePage", "HomePage : $it")
                                    })
                            }
                            Row(
                                verticalAlignment = Alignment.Top,
                                horizontalArrangement = Arrangement.Start,
                                modifier =
                                Modifier
                                    .padding(
                                        start = 20.dp,
                                        top = 14.dp,
                                        bottom = 14.dp
                                    )
                                    .clickable {
                                        // Tapping anywhere in the add row opens the create dialog.
                                        showDialog(true)
                                    }
                            ) {
                                Image(
                                    painterResource(com.nordevio.contactmodule.unified.R.drawable.ic_add_circle_blue),
                                    contentDescription = "add Company"
                                )
                                Text(
                                    text = stringResource(id = com.nordevio.contactmodule.unified.R.string.contact_company_create_company_button),
                                    fontSize = 16.sp,
                                    textAlign = TextAlign.Start,
                                    maxLines = 1,
                                    style = textStyleFour,
                                    modifier = Modifier
                                        .padding(start = 10.dp)
                                )
                            }
                            // Captured here so CompanyList can look up the empty-state string
                            // without its own context.
                            val context = this@CompanyFragment.requireContext()
                            // An empty search result with no query falls back to the full company list
                            if (list.isEmpty() && search.isEmpty()) {
                                list = companyViewModel.companyList.value
                            } else if (list.isEmpty() && search.isNotEmpty()) {
                                list = emptyList()
                            }
                            // Tapping a row publishes that company and pops back, the same path
                            // the dialog takes once it finds a match.
                            CompanyList(
                                companyList = list,
                                onclick = {
                                    sharedViewModel.updateData(it)
                                    this@apply.findNavController().navigateUp()
                                },
                                selected,
                                context
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * lateinit: reading it before the first composition assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var companyList: List<CompanyWrapper>

    @Composable
    fun CompanyList(
        companyList: List<CompanyWrapper>,
        onclick: (CompanyWrapper) -> Unit,
        selected: CompanyWrapper?,
        context: Context
    ) {
        // The list state and coroutine scope are remembered so the scroll call below can move this
        // list to the preselected row.
        val scrollState = rememberLazyListState()
        val scope = rememberCoroutineScope()

        // indexOf relies on CompanyWrapper equality; when no ID was passed, or the selected
        // company is absent from the filtered list, the result is -1 and no radio button is
        // checked.
        val selectedPos =
            if (args.companyID.isEmpty()) -1 else companyList.indexOf(selected)
        if (companyList.isNotEmpty()) {
            LazyColumn(
            state = scrollState
            ) {
                // The whole row and its radio button both call onclick, so either tap selects the
                // company.
                items(companyList.size) { index ->
                    Column(
                        modifier =
                        Modifier
                            .clickable {
                                onclick(companyList[index])
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            modifier =
                            Modifier
                                .height(52.dp)
                                .padding(start = 20.dp, end = 20.dp, top = 5.dp, bottom = 5.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Logs each row every time that row is composed.
                            errorLog("name","onViewCreated: ${companyList[index]}")
                            Text(
                                companyList[index].companyName ?: "",
                                overflow = TextOverflow.Ellipsis,
                                textAlign = TextAlign.Start,
                                maxLines = 1,
                                modifier = Modifier
                                    .padding(vertical = 10.dp)
                                    .padding(start = 10.dp, end = 8.dp)
                                    .weight(1f)
                            )
                            // Checked state comes only from selectedPos, which is worked out from
                            // the navigation argument, not from what the user taps here.
                            RadioButton(
                                selected = selectedPos == index,
                                onClick = {
                                    onclick(companyList[index])
                                })
                        }
                    }
                }
            }
            // Runs from the composition body, so whenever the preselected company is in the shown
            // list the list is scrolled to bring it into view; a missing or null selection gives
            // -1 and no scroll.
            val index = companyList.indexOf(selected)
            if (index >= 0) {
                scope.launch {
                    scrollState.scrollToItem(index)
                }
            }
        } else {
            // Empty state, shown when a non-empty query matched nothing or the company list itself
            // is empty.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxSize()
            ) {
                Text(
                    text = context.getString(R.string.contact_common_hmm_no_results_text),
                    style = desciptionStyleThree,
                    modifier = Modifier.padding(top = 4.dp),

                    )
            }
        }

    }
}
