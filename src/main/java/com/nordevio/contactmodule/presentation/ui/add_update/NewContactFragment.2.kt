package com.nordevio.contactmodule.presentation.ui.add_update

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.common_list.country.CountrySelectionTypeEnum
import com.nordevio.androidcommons.common_list.country.TransitionAnimation
import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.common_list.country.getFlagResIdByCountryCode
import com.nordevio.androidcommons.common_list.country.compose.CountryPicker
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.compose.ui.MyApp
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.model.countries.toCountryContactDto
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.hideKeyboard
import com.nordevio.contactmodule.domain.utils.isInternalUser
import com.nordevio.contactmodule.domain.utils.navigateSafe
import com.nordevio.contactmodule.domain.utils.rationalePermissionDialog
import com.nordevio.contactmodule.domain.utils.shouldShowRationale
import com.nordevio.contactmodule.presentation.compose.components.BottomSheetDialog
import com.nordevio.contactmodule.presentation.compose.components.WebsiteOrSocialBottomSheet
import com.nordevio.contactmodule.presentation.compose.components.AddField
import com.nordevio.contactmodule.presentation.compose.components.ContactActionBottomSheetDialog
import com.nordevio.contactmodule.presentation.compose.components.EditProfileEvents
import com.nordevio.contactmodule.presentation.compose.components.ImagePickerBottomSheetDialog
import com.nordevio.contactmodule.presentation.ui.profile.BottomSheetType
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.google.accompanist.insets.navigationBarsWithImePadding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NewContactFragment : Fragment() {

    private val TAG: String = ""

    private val args: NewContactFragmentArgs by navArgs()
    /**
     * These are plain fields, not Compose state. Writing them does not recompose anything, and the
     * new values are only picked up when some state change recomposes the screen.
     */
    private var isPhoneFieldFocus: Boolean = false
    private var isEmailFieldFocus: Boolean = false

    private var phoneFieldCount: Int = 0
    private var emailFieldCount: Int = 0
    private var focusRequesterCount: Int = 0
    private var mFileUri: Uri? = null
    private val neededPermissions: Array<String> = arrayOf()
    private val galleryPermission: String = ""
    /**
     * This lives on the fragment rather than in remember, so it outlives recompositions and the
     * rationale block can tell whether a dialog is already showing.
     */
    private var confirmationDialog: AlertDialog? = null
    private var isSocialMediaLinKClicked = false

    /**
     * The API annotations mark this method as needing API 33 and the crop launchers as needing API
     * 29.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @SuppressLint("UnrememberedMutableInteractionSource")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = ComposeView(requireContext())
        view.setContent {
            MyApp {
                val sheetStateForImagePickerList =
                    rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

                val addFieldsSheetState =
                    rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

                val sheetStateForEditItem =
                    rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

                val socialMediaSheetState =
                    rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

                // Each scope lives as long as this composition. scope2 is shared by the add-fields
                // and social sheets, so the add-social handler closes one and opens the other on
                // it.
                val scope1 = rememberCoroutineScope()
                val scope2 = rememberCoroutineScope()
                val scope3 = rememberCoroutineScope()

                val onEditImageClick: () -> Unit = {
                    scope1.launch {
                        sheetStateForImagePickerList.show()
                    }
                }

                val onSelectImage: () -> Unit = {
                    scope1.launch {
                        sheetStateForImagePickerList.hide()
                    }
                }

                val onAddFieldsOpen: () -> Unit = {
                    scope2.launch {
                        addFieldsSheetState.show()
                    }
                }

                val onAddFieldsClose: () -> Unit = {
                    scope2.launch {
                        addFieldsSheetState.hide()
                    }
                }

                val onEditItemOpen: () -> Unit = {
                    scope3.launch {
                        sheetStateForEditItem.show()
                    }
                }

                val onSocialMediaOpen: () -> Unit = {
                    scope2.launch {
                        socialMediaSheetState.show()
                    }
                }

                val onSocialMediaClose: () -> Unit = {
                    scope2.launch {
                        socialMediaSheetState.hide()
                    }
                }

                // The keyboard is hidden before the sheet closes, because the action sheet is
                // opened from a focused field.
                val onEditItemClose: () -> Unit = {
                    hideKeyboard(requireActivity())
                    scope3.launch {
                        sheetStateForEditItem.hide()
                    }
                }

                // The value is false until the LiveData first emits, so no spinner is shown at
                // start.
                val loadingState = getViewModel().loadingState.observeAsState(false)

                val showToastState: Triple<Boolean, String, String> =
                    getViewModel().showToastState.value

                // --------------------- Keyboard status checker ---------------------
                val keyboard = remember { mutableStateOf(0) }

                // The keyboard height goes into state that CustomFields and the notes scroll sync
                // both read.
                CheckKeyboardHeight(onKeyboardHeight = { keyboard.value = it }, activity = requireActivity())
                // --------------------- Keyboard status checker ---------------------

                val selectionStartForTextField = remember {
                    mutableStateOf(0)
                }

                val statusKeyboardOpener = remember {
                    mutableStateOf("")
                }

                val offset = remember {
                    mutableStateOf(Offset.Zero)
                }

                val denyPermission = remember {
                    mutableStateOf(ImagePermission.DEFAULT_STATE)
                }

                // Reset the selected phone/email item once its action sheet is dismissed
                LaunchedEffect(key1 = sheetStateForEditItem.targetValue) {
                    // Reacting to targetValue resets the selection as soon as the hide starts. A
                    // value of -1 removes the action sheet from composition below.
                    if (sheetStateForEditItem.targetValue == ModalBottomSheetValue.Hidden) {
                        getViewModel().selectedPhoneItemIndex.value = -1
                        getViewModel().selectedEmailItemIndex.value = -1
                    }
                }

                // A null value means the country picker is closed. Otherwise it holds the country
                // code to highlight and, second, either a selection type or a phone row index.
                val remeberSelectedCountryCode = remember { mutableStateOf<Pair<String, Int>?>(null) }

                // This is true only for the two origin values compared here, and it controls where
                // a successful create navigates.
                val showCurrencyFlag =
                    args.originFrom == "Calendar" || args.originFrom == "Add Guest"

                // Handle back click events
                this@NewContactFragment.requireActivity()
                    .onBackPressedDispatcher.addCallback(
                        viewLifecycleOwner, object : OnBackPressedCallback(true) {
                            override fun handleOnBackPressed() {
                                // Back closes the topmost layer in a fixed order: add-fields
                                // sheet, image picker, item action sheet, social sheet, country
                                // picker, and only then the leave confirmation. Expanded and
                                // HalfExpanded both count as open. targetValue is used, so a sheet
                                // that is already animating closed counts as hidden.
                                when (addFieldsSheetState.targetValue) {
                                    ModalBottomSheetValue.Expanded -> {
                                        onAddFieldsClose()
                                    }

                                    ModalBottomSheetValue.Hidden -> {
                                        when (sheetStateForImagePickerList.targetValue) {
                                            ModalBottomSheetValue.Expanded -> {
                                                onSelectImage()
                                            }

                                            ModalBottomSheetValue.Hidden -> {
                                                when (sheetStateForEditItem.targetValue) {
                                                    ModalBottomSheetValue.Expanded -> {
                                                        onEditItemClose()
                                                    }

                                                    ModalBottomSheetValue.Hidden -> {
                                                        when (socialMediaSheetState.targetValue) {
                                                            ModalBottomSheetValue.Expanded -> {
                                                                onSocialMediaClose()
                                                            }

                                                            ModalBottomSheetValue.Hidden -> {
                                                                if (remeberSelectedCountryCode.value != null) {
                                                                    remeberSelectedCountryCode.value = null
                                                                } else {
                                                                    showAlertDialog(
                                                                        view.context,
                                                                        getViewModel().name.value,
                                                                        getViewModel().changesMade.value
                                                                    ) {
                                                                        // The confirm callback can run after the fragment
                                                                        // has left its activity. Navigation is skipped then,
                                                                        // because the fragment has no NavController to
                                                                        // resolve.
                                                                        if (this@NewContactFragment.isAdded) {
                                                                            this@NewContactFragment.findNavController().navigateUp()
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            ModalBottomSheetValue.HalfExpanded -> {
                                                                onSocialMediaClose()
                                                            }
                                                        }
                                                    }

                                                    ModalBottomSheetValue.HalfExpanded -> {
                                                        onEditItemClose()
                                                    }
                                                }
                                            }

                                            ModalBottomSheetValue.HalfExpanded -> {
                                                onSelectImage()
                                            }
                                        }
                                    }

                                    ModalBottomSheetValue.HalfExpanded -> {
                                        onAddFieldsClose()
                                    }
                                }
                            }
                        }
                    )

                // This exposes test tags as resource ids to UI automation tools.
                Column(
                    modifier = Modifier.semantics { testTagsAsResourceId = true },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start

                ) {

                    // Create a scroll state
                    val scrollState = rememberScrollState()


                    // Header Text View
                    Header(
                        getTerminologyStringProvider().getString(
                            ContactModuleTerminologyStringProvider.TerminologyString.Common.AddCustomerText
                        ),
                        getViewModel()
                    ) {
                        showAlertDialog(
                            view.context,
                            getViewModel().name.value,
                            getViewModel().changesMade.value
                        ) {
                            SentryHelper.addBreadcrumbWithCategory(
                                "${ContactSentry.NewContactFragment.value}newContactFragment_onClearedClick_positiveOptionClick",
                                icon = SentryHelper.IconEnum.INFO,
                                category = ContactSentry.Contact.value
                            )

                            // Same attachment check as the back handler. The detached case is
                            // reported instead of navigating.
                            if (this@NewContactFragment.isAdded) {
                                findNavController().navigateUp()
                            } else {
                                SentryHelper.captureMessageAsPerContactModule("Create customer - view is detached from the activity")
                            }
                        }
                    }

                    // navigationBarsWithImePadding comes after verticalScroll, so the inset
                    // padding is added to the scrolled content and the last fields can be scrolled
                    // above the keyboard.
                    Column(
                        modifier = Modifier
                            .padding(start = 20.dp, end = 20.dp)
                            .fillMaxSize()
                            .verticalScroll(scrollState)
                            .navigationBarsWithImePadding(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        val focusManager: FocusManager = LocalFocusManager.current

                        fun clearFocusWithHideKeyboard() {
                            // A null configuration allows the image picker. A non-null one needs
                            // allowProfileImageUpdate to be true, and otherwise the tap does
                            // nothing. Focus is cleared before the sheet opens.
                            if(ContactSdk.getContactConfiguration() != null) {
                                if(ContactSdk.getContactConfiguration()?.allowProfileImageUpdate == true) {
                                    focusManager.clearFocus()
                                    onEditImageClick()
                                }
                            } else {
                                focusManager.clearFocus()
                                onEditImageClick()
                            }
                        }

                        ImagePicker(
                            ::clearFocusWithHideKeyboard,
                            getViewModel()
                        )

                        // Name Text View
                        CustomTextFieldForName(textFieldState = getViewModel().name.value,
                            inputWrapperReference = getViewModel()::onNameEntered,
                            onFocusChangeNextKeyCallback = {
                                focusManager.moveFocus(FocusDirection.Down)
                            },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                imeAction = ImeAction.Next
                            ),
                            isContactInputField = true,
                            countOfFocusRequester = focusRequesterCount,
                            isStartWithLimitOrUppercase = getViewModel().nameNotInContactDb.value
                        )

                        // Phone number fields
                        val phoneNumbersStateFlow = getViewModel().numberListObserver.observeAsState()

                        // Observing numberListObserver is what recomposes this section when
                        // numbers change. The rows themselves come from contactNumberList, and
                        // each row's index is its position in that list.
                        if(!phoneNumbersStateFlow.value.isNullOrEmpty()) {
                            getViewModel().contactNumberList.forEachIndexed { index, inputWrapper: InputWrapper ->
                                phoneFieldCount = index
                                // Rows are soft-deleted through isDeleted rather than removed.
                                // Each callback captures its list index, and that index must keep
                                // pointing at the same entry for the life of the screen.
                                if (!inputWrapper.isDeleted) {
                                    CustomTextFieldForSelectPhoneNumber(inputWrapper = inputWrapper,
                                        inputWrapperReference = { inputText: String ->
                                            getViewModel().onMobileNumberEntered(inputText, index)
                                        },
                                        onFocusChangeNextKeyCallback = {
                                            focusManager.moveFocus(FocusDirection.Down)
                                        },
                                        keyboardOptions = KeyboardOptions(
                                            keyboardType = KeyboardType.Phone,
                                            imeAction = ImeAction.Next
                                        ),
                                        onFocusChangeCallback = {
                                            focusManager.clearFocus()

                                            remeberSelectedCountryCode.value = Pair(
                                                getViewModel().contactNumberList[index].countryCode,
                                                index
                                            )
                                        },
                                        onSelectionChangedCallback = {
                                            hideKeyboard(requireActivity())
                                            getViewModel().selectedItemHeading.value =
                                                inputWrapper.countryDialCode + " " + inputWrapper.value
                                            getViewModel().isSelectedItemPrimary.value =
                                                inputWrapper.isPrimary
                                            getViewModel().selectedPhoneItemIndex.value = index
                                            onEditItemOpen()
                                        },
                                        countryFlag = getFlagResIdByCountryCode(
                                            inputWrapper.countryCode,
                                            view.context
                                        ),
                                        isOptionVisible = true,
                                        isDefaultPhone = inputWrapper.isPrimary,
                                        shouldShowDomainName = getViewModel().contactNumberList.size > 1,
                                        viewModel = getViewModel(),
                                        isPhoneFocus = isPhoneFieldFocus
                                    )
                                }
                            }
                        }
                        // End: Phone number fields

                        // Email fields
                        val emailStateFlow = getViewModel().emailListObserver.observeAsState()
                            if(!emailStateFlow.value.isNullOrEmpty()) {
                            getViewModel().emailList.forEachIndexed { index, emailInputWrapper: InputWrapper ->
                                emailFieldCount = index
                                if (!emailInputWrapper.isDeleted) {
                                    CustomTextFieldForEmail(textFieldState = emailInputWrapper,
                                        inputWrapperReference = { inputText: String ->
                                            getViewModel().onEmailEntered(inputText, index)
                                        },
                                        onFocusChangeNextKeyCallback = {
                                            focusManager.moveFocus(FocusDirection.Down)
                                        },
                                        keyboardOptions = KeyboardOptions(
                                            keyboardType = KeyboardType.Email,
                                            imeAction = ImeAction.Next
                                        ),
                                        onSelectionChangedCallback = {
                                            getViewModel().selectedItemHeading.value =
                                                emailInputWrapper.value
                                            getViewModel().isSelectedItemPrimary.value =
                                                emailInputWrapper.isPrimary
                                            getViewModel().selectedEmailItemIndex.value = index
                                            onEditItemOpen()
                                        },
                                        isContactInputField = true,
                                        isDefaultEmail = emailInputWrapper.isPrimary,
                                        shouldShowDomainName = getViewModel().emailList.size > 1,
                                        viewModel = getViewModel(),
                                        isEmailFocus = isEmailFieldFocus,
                                    )
                                }
                            }
                        }
                        // End: Email fields

                        // Company Text View
                        if(ContactSdk.getContactConfiguration() == null || ContactSdk.getContactConfiguration()?.showWebsiteAndSocial == true)  {
                            CustomTextField(textFieldState = getViewModel().companyName.value,
                                inputWrapperReference = getViewModel()::onCompanyNameEntered,
                                onFocusChangeNextKeyCallback = {
                                    focusManager.moveFocus(FocusDirection.Down)
                                },
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.Words,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done,
                                ),
                                screenName = "company")
                        }

                        // Country Picker View

                        CustomTextFieldForSelectDropDown(textFieldState = getViewModel().country.value,
                            inputWrapperReference = getViewModel()::onCountryEntered,
                            onFocusChangeNextKeyCallback = {
                                focusManager.clearFocus()
                            },
                            onSelectionChangedCallback = {
                                focusManager.clearFocus()

                                remeberSelectedCountryCode.value = Pair(
                                    getViewModel().country.value.countryCode,
                                    CountrySelectionTypeEnum.COUNTRY_SELECTION.listType
                                )
                            },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done,
                            ),
                            isForAddress = true, screenName = "country"
                        )

                        // Address Text View
                        CustomTextField(textFieldState = getViewModel().address.value,
                            inputWrapperReference = getViewModel()::onAddressEntered,
                            onFocusChangeNextKeyCallback = {
                                focusManager.moveFocus(FocusDirection.Down)
                            },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done,
                            ),
                            isContactInputField = true,
                            screenName = "address")

                        // City Text View
                        CustomTextField(textFieldState = getViewModel().city.value,
                            inputWrapperReference = getViewModel()::onCityEntered,
                            onFocusChangeNextKeyCallback = {
                                focusManager.moveFocus(FocusDirection.Down)
                            },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Next
                            ),
                            isContactInputField = true,
                            screenName = "city")

                        // State Picker View
                        if (getViewModel().isStateFound.value) {
                            CustomTextFieldForSelectDropDown(textFieldState = getViewModel().state.value,
                                inputWrapperReference = getViewModel()::onStateEntered,
                                onFocusChangeNextKeyCallback = {
                                    focusManager.clearFocus()
                                },
                                onSelectionChangedCallback = {
                                    view.findNavController().navigateSafe(R.id.nav_new_contact) {
                                        val dir = NewContactFragmentDirections.actionNavNewContactToStateFragment(getViewModel().country.value.countryCode, getViewModel().state.value.value)
                                        navigate(dir, DeeplinkAnimation.navOptions)
                                    }
                                },
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.Words,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ),
                                isForAddress = true, screenName = "state"
                            )
                        } else {

                            // State Text View
                            CustomTextField(textFieldState = getViewModel().state.value,
                                inputWrapperReference = getViewModel()::onStateEntered,
                                onFocusChangeNextKeyCallback = {
                                    focusManager.moveFocus(FocusDirection.Down)
                                },
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.Words,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Next
                                ),
                                isContactInputField = true,
                                screenName = "state")
                        }

                        // Zip Text View
                        CustomTextField(textFieldState = getViewModel().zip.value,
                            inputWrapperReference = getViewModel()::onZipEntered,
                            onFocusChangeNextKeyCallback = {
                                focusManager.moveFocus(FocusDirection.Down)
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Next
                            ),
                            isContactInputField = true,
                            screenName = "zip")

                        if (getViewModel().isWebsite.value) {
                            // Website Text View
                            CustomTextFieldForAddWebsiteOrSocial(
                                textFieldState = getViewModel().website.value,
                                inputWrapperReference = getViewModel()::onWebsiteEntered,
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.None,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ),
                                isSocialMediaLinKClicked = isSocialMediaLinKClicked,
                                screenName = "website")
                        }

                        if (getViewModel().isFacebook.value) {
                            // Facebook Text View
                            CustomTextFieldForAddWebsiteOrSocial(
                                textFieldState = getViewModel().facebook.value,
                                inputWrapperReference = getViewModel()::onFacebookEntered,
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.None,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ),
                                isSocialMediaLinKClicked = isSocialMediaLinKClicked,
                                screenName = "facebook")
                        }

                        if (getViewModel().isTwitter.value) {
                            // Twitter Text View
                            CustomTextFieldForAddWebsiteOrSocial(
                                textFieldState = getViewModel().twitter.value,
                                inputWrapperReference = getViewModel()::onTwitterEntered,
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.None,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ),
                                isSocialMediaLinKClicked = isSocialMediaLinKClicked,
                                screenName = "twitter")
                        }

                        if (getViewModel().isInstagram.value) {
                            // Instagram Text View
                            CustomTextFieldForAddWebsiteOrSocial(
                                textFieldState = getViewModel().instagram.value,
                                inputWrapperReference = getViewModel()::onInstagramEntered,
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.None,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ),
                                isSocialMediaLinKClicked = isSocialMediaLinKClicked,
                                screenName = "instagram")
                        }

                        if (getViewModel().isYoutube.value) {
                            // Youtube Text View
                            CustomTextFieldForAddWebsiteOrSocial(
                                textFieldState = getViewModel().youtube.value,
                                inputWrapperReference = getViewModel()::onYoutubeEntered,
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.None,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ),
                                isSocialMediaLinKClicked = isSocialMediaLinKClicked,
                                screenName = "youtube")
                        }

                        if (getViewModel().isLinkedIn.value) {
                            // LinkedIn Text View
                            CustomTextFieldForAddWebsiteOrSocial(
                                textFieldState = getViewModel().linkedIn.value,
                                inputWrapperReference = getViewModel()::onLinkedInEntered,
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.None,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ),
                                isSocialMediaLinKClicked = isSocialMediaLinKClicked,
                                screenName = "linkedin")
                        }

                        // Custom Fields
                        if(!isInternalUser()) {
                            CustomFields(getViewModel().customFieldsList,
                                { inputText: String, inputIndex: Int ->
                                    getViewModel().onCustomFieldInfoEntered(
                                        inputText,
                                        inputIndex
                                    )
                                },
                                KeyboardOptions(
                                    capitalization = KeyboardCapitalization.Words,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ), 1500, keyboard.value, scrollState)
                        }

                        // State for managing scrolling behavior
                        var isScrolling = remember { mutableStateOf(0) }

                        // Notes Text View
                        NotesCustomTextField(textFieldState = getViewModel().notes.value,
                            onValueChanged = { input ->
                                getViewModel().onNoteEntered(input)

                                statusKeyboardOpener.value = input
                            },
                            keyboardSize = { value ->
                                isScrolling.value = value
                            },
                            onKeyboardActionCloseCallback = {
                                focusManager.moveFocus(FocusDirection.Down)
                            },
                            keyboardOptions = KeyboardOptions.Default.copy(
                                capitalization = KeyboardCapitalization.Sentences,
                                autoCorrect = true,
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.None
                            ),
                            cursorPosition = { cursorOffset ->
                                offset.value = cursorOffset
                            }
                        )

                        // Re-run the scroll sync whenever the notes text changes
                        LaunchedEffect(key1 = statusKeyboardOpener.value, block = {
                            StateSyncEffect(
                                offset,
                                scrollState,
                                isScrolling,
                                keyboard,
                                selectionStartForTextField
                            )
                        })

                        // Spacing above and below the add-field button.
                        Spacer(modifier = Modifier.padding(10.dp))

                        // Add Social Media field Button
                        AddField(onClickAction = { onAddFieldsOpen() })
                        Spacer(modifier = Modifier.padding(10.dp))

                        // The toast state is consumed at the end of this block by resetting it to
                        // false with empty strings. Without the reset, every recomposition would
                        // show the toast and navigate again.
                        if (showToastState.first) {

                            showToast(task = showToastState.second)

                            // Navigation depends on the toast text matching the success string
                            // exactly, so changing that terminology string changes this flow.
                            if (showToastState.second == getTerminologyStringProvider().getString(
                                    ContactModuleTerminologyStringProvider.TerminologyString.Toast.CustomerCreatedSuccessfully
                                )
                            ) {
                                // The profile screen opens only when the third value is non-empty
                                // and the screen was opened from "Calendar" or "Add Guest". Every
                                // other case just pops back.
                                if (showToastState.third.isNotEmpty() && showCurrencyFlag) {
                                    val dir = NewContactFragmentDirections.actionNavAddNewCustomerToNavContactProfile(
                                        showToastState.third,
                                        args.originFrom.toString()
                                    )

                                    view.findNavController()
                                        .navigate(dir, DeeplinkAnimation.navOptions)
                                } else {
                                    view.findNavController()
                                        .navigateUp()
                                }
                            }

                            getViewModel().onEvent(EditProfileEvents.CreateCustomerToastMessageVisibilityChanged(
                                Triple(
                                    false,
                                    "",
                                    ""
                                )
                            ))
                        }
                    }
                }

                // Used in selection of country state bottom sheet
                CountryPicker(
                    isOptionVisible = remeberSelectedCountryCode.value != null,
                    selectedItemHeading = remeberSelectedCountryCode.value?.first
                        ?: "",
                    onClose = { remeberSelectedCountryCode.value = null },
                    onItemSelectAction = { selectedCountry: CountryDto ->
                        remeberSelectedCountryCode.value?.let {
                            // The second value of the pair picks the target. The currency type
                            // does nothing, the country type updates the address country, and any
                            // other value is taken as a phone row index whose flag changes.
                            when (it.second) {
                                CountrySelectionTypeEnum.CURRENCY_SECTION.listType -> {
                                }

                                CountrySelectionTypeEnum.COUNTRY_SELECTION.listType -> {
                                    getViewModel().onCountryChanged(selectedCountry.toCountryContactDto())
                                }

                                else -> {
                                    getViewModel().onFlagChanged(
                                        selectedCountry.toCountryContactDto(),
                                        it.second
                                    )
                                }
                            }
                        }

                        remeberSelectedCountryCode.value = null
                    },
                    animationDirection = TransitionAnimation.LEFT_RIGHT,
                    type = remeberSelectedCountryCode.value?.second
                        ?: 0)
                // End: Used in selection of country state bottom sheet

                // Note: Phone Numbers List Start
                if (getViewModel().selectedPhoneItemIndex.value != -1) {
                    val contactNumberList = getViewModel().contactNumberList
                    val position = getViewModel().selectedPhoneItemIndex.value
                    ContactActionBottomSheetDialog(
                        headingSelectedItem = getViewModel().selectedItemHeading.value,
                        listType = BottomSheetType.PHONE,
                        isSelectedItemPrimary = getViewModel().isSelectedItemPrimary.value,
                        isOptionVisible = true,
                        isShowPrimaryOption = if (contactNumberList.filter { inputWrapper -> !inputWrapper.isDeleted }.size == 1 || getViewModel().isSelectedItemPrimary.value) {
                            false
                        } else {
                            true
                        },
                        isShowDeleteOption = contactNumberList.filter { inputWrapper -> !inputWrapper.isDeleted }.size == 1,
                        onSelectAsDefaultAction = { isDefault ->
                            if (isDefault) {
                                // Every flag is cleared before the chosen row is set, so exactly
                                // one entry ends up primary. Setting first and clearing afterwards
                                // would leave none.
                                contactNumberList.forEach {
                                    it.isPrimary = false
                                }

                                contactNumberList[position].isPrimary =
                                    true

                                getViewModel().updateEmailList()
                                getViewModel().changesMade.value = true
                            }

                            onEditItemClose()
                        },
                        listAction = {
                            getViewModel().contactNumberList[getViewModel().selectedPhoneItemIndex.value].isDeleted =
                                true

                            getViewModel().updateListForDeleteCurrentContact(
                                getViewModel().selectedPhoneItemIndex.value
                            )

                            contactNumberList[position].isDeleted =
                                true

                            if (contactNumberList[position].isPrimary && contactNumberList.size > 1) {
                                // Clearing the deleted entry's primary flag comes after the
                                // promotion, because the lookup above still reads its value.
                                contactNumberList.first { inputWrapper ->
                                    inputWrapper.value != contactNumberList[position].value
                                }.isPrimary = true

                                contactNumberList[position].isPrimary =
                                    false
                            }

                            getViewModel().changesMade.value = true

                            onEditItemClose()
                        },
                        bottomSheetState = sheetStateForEditItem)

                } else {
                    // Note: Emails List Start
                    if (getViewModel().selectedEmailItemIndex.value != -1) {
                        val emailList = getViewModel().emailList
                        val position = getViewModel().selectedEmailItemIndex.value
                        ContactActionBottomSheetDialog(
                            headingSelectedItem = getViewModel().selectedItemHeading.value,
                            listType = BottomSheetType.EMAIL,
                            isSelectedItemPrimary = getViewModel().isSelectedItemPrimary.value,
                            isOptionVisible = true,
                            isShowPrimaryOption = if (emailList.filter { inputWrapper -> !inputWrapper.isDeleted }.size == 1 || getViewModel().isSelectedItemPrimary.value) {
                                false
                            } else {
                                true
                            },
                            isShowDeleteOption = emailList.filter { inputWrapper -> !inputWrapper.isDeleted }.size == 1,
                            onSelectAsDefaultAction = { isDefault ->
                                if (isDefault) {
                                    // Same clear-then-set order as for phones, so exactly one
                                    // email stays primary.
                                    emailList.forEach {
                                        it.isPrimary = false
                                    }

                                    emailList[position].isPrimary =
                                        true

                                    getViewModel().updatePhoneList()
                                    getViewModel().changesMade.value = true
                                }

                                onEditItemClose()
                            },
                            listAction = {
                                emailList[position].isDeleted =
                                    true

                                if (emailList[position].isPrimary && emailList.size > 1) {
                                    emailList.first { inputWrapper ->
                                        inputWrapper.value != emailList[position].value
                                    }.isPrimary = true

                                    emailList[position].isPrimary =
                                        false
                                }

                                getViewModel().updateEmailList()
                                getViewModel().changesMade.value = true

                                onEditItemClose()
                            },
                            bottomSheetState = sheetStateForEditItem)
                    }
                }
                // Note: Emails List End
                // Note: Phone Numbers List End

                /**
                 * Note: Add Fields List Start
                 */
                BottomSheetDialog(
                    shouldShowSocialMediaLinksList = (ContactSdk.getContactConfiguration() == null || ContactSdk.getContactConfiguration()?.showWebsiteAndSocial == true) && listOf(
                        getViewModel().isWebsite,
                        getViewModel().isFacebook,
                        getViewModel().isTwitter,
                        getViewModel().isInstagram,
                        getViewModel().isYoutube,
                        getViewModel().isLinkedIn
                    ).any { mutableState -> !mutableState.value },
                    onAddEmailClick = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                event = "New_Contact_Fragment",
                                screenTags = "cust_addnewcust_addemail"
                            )
                        )

                        getViewModel().emailList.add(
                            InputWrapper(
                                heading = getString(R.string.contact_common_email_text)
                            )
                        )
                        getViewModel().emailList.forEachIndexed { index, _ ->
                            if (index == emailFieldCount) {
                                // Same pattern as for phones. emailFieldCount is the last index
                                // the render loop visited, so after the append this sets the focus
                                // flag for the next recomposition.
                                isEmailFieldFocus = true
                            }
                        }
                        onAddFieldsClose()
                    },
                    onAddPhoneClick = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                event = "New_Contact_Fragment",
                                screenTags = "cust_addnewcust_addphn"
                            )
                        )

                        getViewModel().contactNumberList.add(
                            InputWrapper(
                                heading = getString(com.nordevio.contactmodule.unified.R.string.contact_profile_add_field_bottom_sheet_phone_number_item),
                                flag = getViewModel().countryFlag.value,
                                countryDialCode = getViewModel().countryDialCode.value
                            )
                        )
                        getViewModel().contactNumberList.forEachIndexed { index, _ ->
                            if (index == phoneFieldCount) {
                                // phoneFieldCount is always below the list size after an append,
                                // so the flag is set whenever the list had been rendered before.
                                // It is a plain field and is only read on the next recomposition,
                                // which closing the sheet triggers.
                                isPhoneFieldFocus = true
                            }
                        }
                        onAddFieldsClose()
                    },
                    onAddSocialMediaBtnClick = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                event = "New_Contact_Fragment",
                                screenTags = "cust_addnewcust_addweb"
                            )
                        )
                        onAddFieldsClose()

                        onSocialMediaOpen()
                    },
                    addFieldsSheetState = addFieldsSheetState)

                // End: Add Fields List

                // Website and social media links list
                WebsiteOrSocialBottomSheet(
                    listOf(
                        getViewModel().isWebsite,
                        getViewModel().isFacebook,
                        getViewModel().isTwitter,
                        getViewModel().isInstagram,
                        getViewModel().isYoutube,
                        getViewModel().isLinkedIn
                    ),
                    {
                        // The plain field is set before the state flips, so the recomposition
                        // caused by isWebsite turning true already sees it. The same order applies
                        // in the five handlers below.
                        isSocialMediaLinKClicked = true
                        onSocialMediaClose()
                        getViewModel().isWebsite.value = true
                    },
                    {
                        isSocialMediaLinKClicked = true
                        onSocialMediaClose()
                        getViewModel().isFacebook.value = true
                    },
                    {
                        isSocialMediaLinKClicked = true
                        onSocialMediaClose()
                        getViewModel().isTwitter.value = true
                    },
                    {
                        isSocialMediaLinKClicked = true
                        onSocialMediaClose()
                        getViewModel().isInstagram.value = true
                    },
                    {
                        isSocialMediaLinKClicked = true
                        onSocialMediaClose()
                        getViewModel().isYoutube.value = true
                    },
                    {
                        isSocialMediaLinKClicked = true
                        onSocialMediaClose()
                        getViewModel().isLinkedIn.value = true
                    },
                    socialMediaSheetState
                )

                val context = LocalContext.current

                // Both the bitmap and the path are cleared so the preview and the remove option
                // agree.
                val removeRecentlyAddedCustomerDetails: () -> Unit = {
                    getViewModel().cameraImage.value = null
                    getViewModel().profileUrl.value = ""

                    onSelectImage()
                }

                /* -----------------------------------------------------------
               Launches an activity to pick an image from gallery or a camera
             * -----------------------------------------------------------*/
                val pickImage = rememberLauncherForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // A successful result with no data URI is ignored, and the image sheet
                        // stays as it is.
                        val intent = result.data
                        val data: Uri? = intent?.data
                        if (data != null) {
                            // The bitmap is decoded on the thread that delivers the result, before
                            // anything else in this callback runs.
                            val bitmap =
                                MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, data)
                            getViewModel().cameraImage.value = bitmap

                            Log.e("cameraImage", "onCreateView: $bitmap")
                            // The bitmap is written to a fresh file, and profileUrl gets that
                            // file's absolute path, not the content URI that was picked.
                            val file = createImageFile(context)
                            convertBitmapToUri(file, bitmap, requireContext())
                            getViewModel().profileUrl.value = file.absolutePath

                            Log.e("cameraImage", "onCreateView1: ${file.absolutePath}")

                            onSelectImage()
                        }
                    }
                }

                // Local functions must be declared before they are used. These two come after
                // pickImage, which they launch, and before selectFile and capturePicture, which
                // call them. Keep that order when moving code.
                @RequiresApi(Build.VERSION_CODES.Q)
                fun launchCameraAfterCrop(uri: Uri) {
                    try {
                        val cropIntent = getIntentToCropImage(uri, requireContext())
                        // When getIntentToCropImage returns null, nothing is launched and no
                        // fallback runs. Only a thrown exception reaches the toast and the manual
                        // crop.
                        if (cropIntent != null) {
                            pickImage.launch(cropIntent)
                        }
                    } catch (e: Exception) {
                        SentryHelper.captureMessageAsPerContactModule("Create customer - Launch image from camera failed", e)
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.contact_toast_message_crop_support_failed),
                            Toast.LENGTH_SHORT
                        ).show()
                        // The camera fallback reads the fragment's mFileUri, which is the same URI
                        // capturePicture passed in as uri.
                        cropImageManually(requireContext(), mFileUri, false)
                    }

                }

                @RequiresApi(Build.VERSION_CODES.Q)
                fun launchGalleryAfterCrop(uri: Uri) {
                    try {
                        val cropIntent = getIntentToCropImage(uri, requireContext())
                        if (cropIntent != null) {
                            pickImage.launch(cropIntent)
                        }
                    } catch (e: Exception) {
                        SentryHelper.captureMessageAsPerContactModule("Create customer - Launch image from gallery failed", e)
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.contact_toast_message_crop_support_failed),
                            Toast.LENGTH_SHORT
                        ).show()
                        // The gallery fallback crops the URI it was given, because the gallery
                        // path keeps its copied file URI in a local and leaves mFileUri untouched.
                        cropImageManually(requireContext(), uri, false)
                    }
                }

                val selectFile = rememberLauncherForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // The lambda's own mFileUri shadows the fragment property, so the gallery
                        // path never changes the property that capturePicture and the camera crop
                        // fallback read.
                        result.data?.data?.let { uri ->
                            val mFileUri = readSelectedFileAndWriteinOurReference(uri, requireContext())

                            // The image sheet is hidden right after the crop is launched. The
                            // cropped result comes back later through pickImage.
                            launchGalleryAfterCrop(mFileUri)

                            onSelectImage()
                        }
                    }
                }

                val capturePicture = rememberLauncherForActivityResult(
                    ActivityResultContracts.StartActivityForResult()) {

                    // Copying the mutable property into a local lets the null check hold for the
                    // call below. This callback runs for every result, cancelled ones included, so
                    // the null check on mFileUri is the only gate before cropping.
                    val fileUri = mFileUri
                    if (fileUri != null) {
                        launchCameraAfterCrop(fileUri)
                    }

                    onSelectImage()
                }

                // This is declared after capturePicture because its callback launches it. The
                // rationale dialog further down launches this one, so it has to stay above that
                // block.
                val permissionLauncher = rememberLauncherForActivityResult(
                    ActivityResultContracts.RequestMultiplePermissions()
                ) { permissionResultMap ->

                    val permissionResults =
                        permissionResultMap.takeIf { it.isNotEmpty() }

                    if (permissionResults != null) {
                        // The camera opens only when every requested permission came back granted.
                        // A single denial falls through to logging, and nothing else is shown.
                        if (permissionResults.values.isEmpty() || permissionResults.values.all { it }) {
                            capturePicture.launch(getIntenttoOpenCamera())
                        }

                        for ((permission, isEnabled) in permissionResults.entries) {
                            Log.i("Permission = $permission", "Enabled = $isEnabled")
                        }
                    } else {
                        Log.d(TAG, "No permissions were requested.")
                    }
                }

                @SuppressLint("InlinedApi")
                val launcherStorage = rememberLauncherForActivityResult(
                    ActivityResultContracts.RequestPermission()
                ) { isGranted: Boolean ->

                    if (isGranted) {
                        Log.d("NewContactFragment", "launcherStorage: PERMISSION GRANTED")

                        // Once storage access is granted, the picker opens at once without a
                        // second tap. A denial only logs.
                        selectFile.launch(
                            performCropFromGallery()
                        )
                    } else {
                        Log.d("NewContactFragment", "launcherStorage: PERMISSION DENIED")
                    }
                }

                // The remove option is enabled only while a profile path is set.
                // removeRecentlyAddedCustomerDetails clears that path, which disables the option
                // again.
                val enabledRemoveOptionOfProfileImageOfClient: Boolean =
                    getViewModel().profileUrl.value.isNotEmpty()

                /* ----------------------------------
               Allows to select image from camera
             * -----------------------------------*/
                ImagePickerBottomSheetDialog(
                    bottomSheetState = sheetStateForImagePickerList,
                    shouldEnableRemoveOptionForListOfImages = enabledRemoveOptionOfProfileImageOfClient,
                    onClose = onSelectImage,
                    onClickToStartGalleryToPickImage = {
                        if (hasPermissions(context, galleryPermission)) {
                            selectFile.launch(
                                performCropFromGallery(),
                            )

                        } else {
                            // When the platform says a rationale is due, only the state is set
                            // here, and the dialog composed below shows it. Its permission action
                            // then makes the real request. Otherwise the request is made directly.
                            if (shouldShowRationale(requireActivity(), galleryPermission)) {
                                denyPermission.value = ImagePermission.GALLERY_PERMISSION
                            } else {
                                launcherStorage.launch(galleryPermission)
                            }
                        }

                        AndroidCommonPreference.byPassApplock = true
                    },
                    onClickToStartCameraToClickPicture = {
                        if (hasPermissions(context, *neededPermissions)) {
                            capturePicture.launch(getIntenttoOpenCamera())
                        } else {
                            if (shouldShowRationale(requireActivity(), *neededPermissions)) {
                                denyPermission.value = ImagePermission.CAMERA_PERMISSION
                            } else {
                                permissionLauncher.launch(neededPermissions)
                            }
                        }

                        AndroidCommonPreference.byPassApplock = true
                    },
                    onClickToRemoveImage = removeRecentlyAddedCustomerDetails
                )

                /* -------------------------------------------------------------------------------------------
             * Permission rationale dialog states
             * -------------------------------------------------------------------------------------------*/

                if (denyPermission.value != ImagePermission.DEFAULT_STATE) {

                    // This block runs on every recomposition while denyPermission is not
                    // DEFAULT_STATE. Keeping the dialog in a fragment field and checking isShowing
                    // stops a second dialog from stacking on top of one already visible.
                    if (confirmationDialog == null || confirmationDialog?.isShowing == false) {
                        val message =
                            if (denyPermission.value == ImagePermission.GALLERY_PERMISSION) {
                                R.string.contact_rationale_permission_dialog_description_for_gallery
                            } else {
                                R.string.contact_rationale_permission_dialog_description_for_camera
                            }

                        confirmationDialog = rationalePermissionDialog(
                            context = context,
                            title = R.string.contact_rationale_permission_dialog_title,
                            message = message,
                            onCancelAction = {
                                // To allow nested confirmation dialog
                                denyPermission.value =
                                    ImagePermission.DEFAULT_STATE
                            },
                            onPermissionAction = {
                                if (denyPermission.value == ImagePermission.GALLERY_PERMISSION) {
                                    launcherStorage.launch(galleryPermission)
                                } else {
                                    permissionLauncher.launch(neededPermissions)
                                }
                            },
                        )

                        confirmationDialog?.show()
                    }

                }

                // The progress bar is composed after everything else in this content and shows
                // only while loadingState is true.
                if (loadingState.value) {
                    ComposeProgressBar.CircularProgressBar()
                }
            }
        }
        return view
    }
}
