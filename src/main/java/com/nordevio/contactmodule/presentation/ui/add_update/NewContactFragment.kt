/*
 * Builds the add-contact screen as a Compose view inside a Hilt-injected fragment, with
 * NewContactViewModel holding each field's state and receiving each edit. Name, phone, email,
 * address, link and custom fields are drawn from that state. Four modal bottom sheets, a country
 * picker and a permission rationale dialog are driven by remembered local state, and one
 * back-press callback closes whichever layer is open before it asks to leave. Profile images come
 * from the camera or gallery through permission checks, a copy into a cached temp file, and then
 * either an external crop activity or a manual downscale-and-rotate fallback; the result is stored
 * as a bitmap plus a file path on the view model. A created contact triggers navigation through a
 * toast-state triple and publishes fragment results through a one-shot event.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import android.Manifest
import android.app.AlertDialog
import android.net.Uri
import android.os.Build
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.presentation.compose.components.profile.requiredGalleryPermission
import com.nordevio.contactmodule.presentation.ui.state.StateSharedViewModel
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import android.annotation.SuppressLint
import android.app.Activity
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
import com.nordevio.container.presentation.helper.Helper.Companion.hideKeyboard
import com.nordevio.contactmodule.domain.utils.isInternalUser
import com.nordevio.container.navigateSafe
import com.nordevio.contactmodule.domain.utils.rationalePermissionDialog
import com.nordevio.androidcommons.extension.shouldShowRationale
import com.nordevio.contactmodule.presentation.compose.components.BottomSheetDialog
import com.nordevio.contactmodule.presentation.compose.components.WebsiteOrSocialBottomSheet
import com.nordevio.contactmodule.presentation.compose.components.AddField
import com.nordevio.contactmodule.presentation.compose.components.ContactActionBottomSheetDialog
import com.nordevio.contactmodule.presentation.compose.components.EditProfileEvents
import com.nordevio.contactmodule.presentation.compose.components.ImagePickerBottomSheetDialog
import com.nordevio.contactmodule.presentation.ui.profile.BottomSheetType
import com.google.accompanist.insets.navigationBarsWithImePadding
import kotlinx.coroutines.launch
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Environment
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.nordevio.contactmodule.domain.utils.FileUtility
import com.nordevio.contactmodule.domain.utils.errorLog
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException




// constants
private val NEEDED_PERMISSIONS_FOR_CAMERA = if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */) {
    // On API 36 and above the list adds the partial media-access permission to camera and image
    // reads. The branches below step down to camera plus image reads from API 33, and to camera
    // plus external storage read and write before that.
    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    // From Lollipop up to API 32, and in the final else as well, the same three permissions are
    // used: camera plus external storage read and write.
    arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
} else {
    arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}

/**
 * Bundle key under which the created contact value is sent in the "result_key" fragment result set
 * in onViewCreated.
 */
val RESULT_KEY = "contactId"

/**
 * Bundle key in that same result that carries originFrom, so the receiver can tell which screen
 * opened this one.
 */
val ADD_GUEST = "AddGuest"

enum class BottomSheetHelper {
    ADD_FIELD,
    ACTION,
    IMAGE, WEBSITE_SOCIAL
}

/**
 * Records which permission rationale dialog is pending. DEFAULT_STATE means none, and the dialog
 * block in onCreateView shows a dialog only while the value is something else.
 */
enum class ImagePermission {
    GALLERY_PERMISSION, CAMERA_PERMISSION, DEFAULT_STATE
}

/**
 * Screen that creates a contact. Composition state lives in values remembered inside onCreateView
 * and form data lives in NewContactViewModel. Image-capture state (mFileUri, tempFile) is kept in
 * fields because activity-result callbacks and helper methods outside the composition read it.
 */
@AndroidEntryPoint(Fragment::class)
class NewContactFragment : Hilt_NewContactFragment() {
    /**
     * Window soft-input mode saved in onResume and restored in onPause, so the resize mode set
     * here does not outlive this screen.
     */
    private var previousSoftInputMode = 0

    /**
     * Set to each row index while the phone rows are composed. After composition it therefore
     * holds the last index of contactNumberList, deleted rows included, and onPhoneClick compares
     * against it.
     */
    var phoneFieldCount = 0

    /**
     * Email counterpart of phoneFieldCount, written while the email rows are composed and read by
     * onEmailClick.
     */
    var emailFieldCount = 0

    /**
     * Turned on once any website or social link is picked from its sheet. From then on it is
     * passed as requestFocus to every visible link field.
     */
    var isSocialMediaLinKClicked = false

    /**
     * Filled from the eventClickedFrom navigation argument in onCreate; it stays empty when the
     * argument is null.
     */
    var isEventClickedFrom: String = ""

    /**
     * Filled from the originFrom argument in onCreate, falling back to a single space, and sent
     * with the created-contact result under ADD_GUEST.
     */
    var originFrom: String = ""

    /**
     * Incremented in every onStart and handed to the name field as countOfFocusRequester, so its
     * value rises each time the fragment becomes visible again.
     */
    var focusRequesterCount = 0

    /**
     * Set true by onPhoneClick when a phone row is added, and passed as isPhoneFocus to each phone
     * row. Only onPhoneClick assigns it in this class.
     */
    var isPhoneFieldFocus = false

    /**
     * Email counterpart of isPhoneFieldFocus; only onEmailClick assigns it.
     */
    var isEmailFieldFocus = false

    /**
     * Content Uri of the file the camera writes to. getIntenttoOpenCamera sets it just before
     * capture and the capture result reads it, so the two must happen in that order. It is null if
     * the provider Uri could not be made.
     */
    var mFileUri: Uri? = null

    private val TAG: String = javaClass.simpleName

    /**
     * Cached file returned by getTempFile. cropImageManually may replace it with the file behind a
     * gallery path, and after that getTempFile returns that file instead of creating a new one.
     */
    var tempFile: File? = null

    /**
     * Rationale dialog last built. It is kept so recomposition does not stack a second copy, and
     * it is dismissed in onDestroyView.
     */
    private var confirmationDialog: AlertDialog? = null

    @Inject
    lateinit var terminologyStringProvider: ContactModuleTerminologyStringProvider

    private val args: NewContactFragmentArgs by navArgs()

    /**
     * Created on first access with a factory that needs the activity, the contactInput argument
     * (empty when null) and the injected terminology provider. It must not be touched before the
     * fragment is attached and injected.
     */
    internal val viewModel: NewContactViewModel by lazy {
        val factory =
            NewContactViewModel.Factory(
                requireActivity().application,
                args.contactInput.orEmpty(),
                StringRepository(requireActivity()),
                terminologyStringProvider,
                ContactErrorMatcher(terminologyStringProvider)
            )
        // Scoped to this fragment, so the same instance survives configuration changes and every
        // recomposition.
        ViewModelProvider(this, factory)[NewContactViewModel::class.java]
    }

    /**
     * Scoped to the activity, so other screens in it can place a state value here. onResume hands
     * that value to the view model, and onDetach resets it.
     */
    private val stateSharedViewModel: StateSharedViewModel by lazy {
        ViewModelProvider(requireActivity())[StateSharedViewModel::class.java]
    }

    /**
     * Permission string for gallery access. The gallery option checks it and requests it as a
     * single permission.
     */
    private val galleryPermission = requiredGalleryPermission()

    /**
     * Camera plus the image-read permission of the running API level: READ_MEDIA_IMAGES from API
     * 33, READ_EXTERNAL_STORAGE below that. The camera option asks for both together and goes on
     * only when every one is granted.
     */
    private val neededPermissions =
        arrayOf(
            Manifest.permission.CAMERA,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
        )

    /**
     * Returns a ComposeView whose content is re-run on each recomposition. Values remembered
     * inside last as long as the composition, and the back callback registered from it is tied to
     * viewLifecycleOwner. The method is marked as needing API 33.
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
                // Four independent sheet states, all starting hidden: image picker, add-field
                // list, phone/email action sheet and website/social list. The back handler
                // inspects their targetValue to decide which one to close.
                val sheetStateForImagePickerList =
                    rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

                val addFieldsSheetState =
                    rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

                val sheetStateForEditItem =
                    rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

                val socialMediaSheetState =
                    rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

                // show and hide are suspend functions, so each open/close lambda below launches
                // them on a scope. The image sheet uses scope1, the add-field and social sheets
                // use scope2, and the action sheet uses scope3.
                val scope1 = rememberCoroutineScope()
                val scope2 = rememberCoroutineScope()
                val scope3 = rememberCoroutineScope()

                // These open/close helpers are shared by the fields, the back handler and the
                // sheets' own callbacks. Each one only starts the animation and returns at once.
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

                // Hides the soft keyboard before the action sheet animates away, because that
                // sheet is opened from a text row.
                val onEditItemClose: () -> Unit = {
                    hideKeyboard(requireActivity())
                    scope3.launch {
                        sheetStateForEditItem.hide()
                    }
                }

                // Starts as false, so the progress bar at the end of the content stays hidden
                // until the view model posts true.
                val loadingState = viewModel.loadingState.observeAsState(false)

                // Read once per composition. First says whether to show a toast, second is its
                // message, and third is passed as the first argument of the profile navigation
                // when creation succeeds.
                val showToastState: Triple<Boolean, String, String> =
                    viewModel.showToastState.value

                // --------------------- Keyboard status checker ---------------------
                val keyboard = remember { mutableStateOf(0) }

                // Keyboard height is reported back into the keyboard state, which the custom
                // fields and scrollIfCovered read.
                CheckKeyboardHeight(onKeyboardHeight = { keyboard.value = it }, activity = requireActivity())
                // --------------------- Keyboard status checker ---------------------

                val selectionStartForTextField = remember {
                    // Passed only to scrollIfCovered; nothing else on this screen writes it.
                    mutableStateOf(0)
                }

                val statusKeyboardOpener = remember {
                    // Holds the latest notes text. Changing it re-keys the LaunchedEffect that
                    // calls scrollIfCovered.
                    mutableStateOf("")
                }

                val offset = remember {
                    // Cursor position reported by the notes field, used with the keyboard height
                    // when deciding whether the cursor is covered.
                    mutableStateOf(Offset.Zero)
                }

                val denyPermission = remember {
                    // Set to GALLERY_PERMISSION or CAMERA_PERMISSION when a rationale should be
                    // shown; the dialog block near the end of the content reacts to it.
                    mutableStateOf(ImagePermission.DEFAULT_STATE)
                }

                // Reset the selected phone/email item once its action sheet is dismissed
                LaunchedEffect(key1 = sheetStateForEditItem.targetValue) {
                    // Hiding the sheet by swipe, back or action clears both selections, so neither
                    // action sheet is composed until a row is tapped again.
                    if (sheetStateForEditItem.targetValue == ModalBottomSheetValue.Hidden) {
                        viewModel.selectedPhoneItemIndex.value = -1
                        viewModel.selectedEmailItemIndex.value = -1
                    }
                }

                // Null means the country picker is hidden. Otherwise first is the country code to
                // preselect and second says what is being picked: either a phone row index, or
                // COUNTRY_SELECTION's listType for the address country.
                val remeberSelectedCountryCode = remember { mutableStateOf<Pair<String, Int>?>(null) }

                // True only when the screen is opened from the origins "Calendar" or "Add Guest".
                // In that case a successful create opens the new contact's profile instead of
                // going back.
                val showCurrencyFlag =
                    args.originFrom == "Calendar" || args.originFrom == "Add Guest"

                // Handle back click events
                remember {
                // Wrapped in remember so the callback is added once rather than on every
                // recomposition. Because it is registered with viewLifecycleOwner, it goes away
                // when that owner is destroyed.
                this@NewContactFragment.requireActivity()
                    .onBackPressedDispatcher.addCallback(
                        viewLifecycleOwner, object : OnBackPressedCallback(true) {
                            override fun handleOnBackPressed() {
                                // Back closes the first open layer in this order: add-field sheet,
                                // image sheet, action sheet, social sheet, country picker. Only
                                // when all of them are hidden does it ask through showAlertDialog
                                // whether to leave. HalfExpanded is handled like Expanded at every
                                // level.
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
                                                                // An open country picker counts as a layer too, so
                                                                // back only hides it.
                                                                if (remeberSelectedCountryCode.value != null) {
                                                                    remeberSelectedCountryCode.value = null
                                                                } else {
                                                                    showAlertDialog(
                                                                        view.context,
                                                                        viewModel.name.value,
                                                                        viewModel.changesMade.value
                                                                    ) {
                                                                        // The confirm callback may run after the fragment
                                                                        // has been removed, so it navigates only while the
                                                                        // fragment is still added.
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
                }

                // testTagsAsResourceId exposes the Compose test tags under this column as resource
                // ids for UI tests and tooling.
                Column(
                    modifier = Modifier.semantics { testTagsAsResourceId = true },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start

                ) {

                    // Create a scroll state
                    val scrollState = rememberScrollState()


                    // Header Text View
                    Header(
                        terminologyStringProvider.getString(
                            ContactModuleTerminologyStringProvider.TerminologyString.Common.AddCustomerText
                        ),
                        viewModel
                    ) {
                        // The header's close action uses the same leave confirmation as back. On
                        // confirm it records a breadcrumb and navigates up, or reports a message
                        // if the fragment is no longer added.
                        showAlertDialog(
                            view.context,
                            viewModel.name.value,
                            viewModel.changesMade.value
                        ) {
                            SentryHelper.addBreadcrumbWithCategory(
                                "${ContactSentry.NewContactFragment.value}newContactFragment_onClearedClick_positiveOptionClick",
                                icon = SentryHelper.IconEnum.INFO,
                                category = ContactSentry.Contact.value
                            )

                            if (this@NewContactFragment.isAdded) {
                                findNavController().navigateUp()
                            } else {
                                SentryHelper.captureMessageAsPerContactModule("Create customer - view is detached from the activity")
                            }
                        }
                    }

                    // This inner column scrolls and pads for the navigation bar and keyboard. Its
                    // scrollState is also handed to the custom fields and to scrollIfCovered.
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
                            // Opens the image sheet when no SDK configuration exists, or when one
                            // exists with allowProfileImageUpdate true. If a configuration exists
                            // with that flag false or null, the tap does nothing. Focus is cleared
                            // first so the keyboard does not sit over the sheet.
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

                        // ImagePicker receives the gated opener above as its tap action.
                        ImagePicker(
                            ::clearFocusWithHideKeyboard,
                            viewModel
                        )

                        // Name Text View
                        CustomTextFieldForName(textFieldState = viewModel.name.value,
                            inputWrapperReference = viewModel::onNameEntered,
                            onFocusChangeNextKeyCallback = {
                                focusManager.moveFocus(FocusDirection.Down)
                            },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                imeAction = ImeAction.Next
                            ),
                            isContactInputField = true,
                            countOfFocusRequester = focusRequesterCount,
                            isStartWithLimitOrUppercase = viewModel.nameNotInContactDb.value
                        )

                        // Phone number fields
                        val phoneNumbersStateFlow = viewModel.numberListObserver.observeAsState()

                        // Observing numberListObserver makes this block recompose when the view
                        // model publishes a new list; the rows themselves are read from
                        // contactNumberList.
                        if(!phoneNumbersStateFlow.value.isNullOrEmpty()) {
                            viewModel.contactNumberList.forEachIndexed { index, inputWrapper: InputWrapper ->
                                phoneFieldCount = index
                                // Deleted rows stay in the list, so indexes remain stable for
                                // onMobileNumberEntered, the action sheet and the country picker;
                                // they are only skipped here.
                                if (!inputWrapper.isDeleted) {
                                    // Tapping the flag opens the country picker for this row, with
                                    // the row index as second. Tapping the options hides the
                                    // keyboard, selects this index and opens the action sheet with
                                    // the dial code and number as its heading.
                                    CustomTextFieldForSelectPhoneNumber(inputWrapper = inputWrapper,
                                        inputWrapperReference = { inputText: String ->
                                            viewModel.onMobileNumberEntered(inputText, index)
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
                                                viewModel.contactNumberList[index].countryCode,
                                                index
                                            )
                                        },
                                        onSelectionChangedCallback = {
                                            hideKeyboard(requireActivity())
                                            viewModel.selectedItemHeading.value =
                                                inputWrapper.countryDialCode + " " + inputWrapper.value
                                            viewModel.isSelectedItemPrimary.value =
                                                inputWrapper.isPrimary
                                            viewModel.selectedPhoneItemIndex.value = index
                                            onEditItemOpen()
                                        },
                                        countryFlag = inputWrapper.countryCode.getFlagResIdByCountryCode(
                                            view.context
                                        ),
                                        isOptionVisible = true,
                                        isDefaultPhone = inputWrapper.isPrimary,
                                        shouldShowDomainName = viewModel.contactNumberList.size > 1,
                                        viewModel = viewModel,
                                        isPhoneFocus = isPhoneFieldFocus
                                    )
                                }
                            }
                        }
                        // End: Phone number fields

                        // Email fields
                        val emailStateFlow = viewModel.emailListObserver.observeAsState()
                            if(!emailStateFlow.value.isNullOrEmpty()) {
                            // Same pattern as the phone rows: deleted entries are kept but
                            // skipped, and the index is what the action sheet and onEmailEntered
                            // work with.
                            viewModel.emailList.forEachIndexed { index, emailInputWrapper: InputWrapper ->
                                emailFieldCount = index
                                if (!emailInputWrapper.isDeleted) {
                                    CustomTextFieldForEmail(textFieldState = emailInputWrapper,
                                        inputWrapperReference = { inputText: String ->
                                            viewModel.onEmailEntered(inputText, index)
                                        },
                                        onFocusChangeNextKeyCallback = {
                                            focusManager.moveFocus(FocusDirection.Down)
                                        },
                                        keyboardOptions = KeyboardOptions(
                                            keyboardType = KeyboardType.Email,
                                            imeAction = ImeAction.Next
                                        ),
                                        onSelectionChangedCallback = {
                                            viewModel.selectedItemHeading.value =
                                                emailInputWrapper.value
                                            viewModel.isSelectedItemPrimary.value =
                                                emailInputWrapper.isPrimary
                                            viewModel.selectedEmailItemIndex.value = index
                                            onEditItemOpen()
                                        },
                                        isContactInputField = true,
                                        isDefaultEmail = emailInputWrapper.isPrimary,
                                        shouldShowDomainName = viewModel.emailList.size > 1,
                                        viewModel = viewModel,
                                        isEmailFocus = isEmailFieldFocus,
                                    )
                                }
                            }
                        }
                        // End: Email fields

                        // Company Text View
                        if(ContactSdk.getContactConfiguration() == null || ContactSdk.getContactConfiguration()?.showWebsiteAndSocial == true)  {
                            // Company is shown under the same rule as website and social links:
                            // either no SDK configuration exists, or showWebsiteAndSocial is true.
                            CustomTextField(textFieldState = viewModel.companyName.value,
                                inputWrapperReference = viewModel::onCompanyNameEntered,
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

                        CustomTextFieldForSelectDropDown(textFieldState = viewModel.country.value,
                            inputWrapperReference = viewModel::onaCountryEntered,
                            onFocusChangeNextKeyCallback = {
                                focusManager.clearFocus()
                            },
                            onSelectionChangedCallback = {
                                focusManager.clearFocus()

                                remeberSelectedCountryCode.value = Pair(
                                    viewModel.country.value.countryCode,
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
                        CustomTextField(textFieldState = viewModel.address.value,
                            inputWrapperReference = viewModel::onAddressEntered,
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
                        CustomTextField(textFieldState = viewModel.city.value,
                            inputWrapperReference = viewModel::onCityEntered,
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
                        if (viewModel.isStateFound.value) {
                            // When the view model found states for the chosen country, the state
                            // is picked on a separate screen that receives the country code and
                            // the current state. Otherwise the state is typed freely.
                            CustomTextFieldForSelectDropDown(textFieldState = viewModel.state.value,
                                inputWrapperReference = viewModel::onStateEntered,
                                onFocusChangeNextKeyCallback = {
                                    focusManager.clearFocus()
                                },
                                onSelectionChangedCallback = {
                                    view.findNavController().navigateSafe(R.id.nav_new_contact) {
                                        // navigateSafe is given this screen's destination id, and
                                        // the direction is built inside its block.
                                        val dir = NewContactFragmentDirections.actionNavNewContactToStateFragment(viewModel.country.value.countryCode, viewModel.state.value.value)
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
                            CustomTextField(textFieldState = viewModel.state.value,
                                inputWrapperReference = viewModel::onStateEntered,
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
                        CustomTextField(textFieldState = viewModel.zip.value,
                            inputWrapperReference = viewModel::onZipCodeEntered,
                            onFocusChangeNextKeyCallback = {
                                focusManager.moveFocus(FocusDirection.Down)
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Next
                            ),
                            isContactInputField = true,
                            screenName = "zip")

                        // Each link field appears only after its flag is on. The website/social
                        // sheet below turns the flags on; their starting values come from the view
                        // model.
                        if (viewModel.isWebsite.value) {
                            // Website Text View
                            CustomTextFieldForAddWebsiteOrSocial(
                                inputWrapper = viewModel.website.value,
                                onValueChange = viewModel::onWebsiteEntered,
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.None,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ),
                                requestFocus = isSocialMediaLinKClicked,
                                testTag = "website")
                        }

                        if (viewModel.isFacebook.value) {
                            // Facebook Text View
                            CustomTextFieldForAddWebsiteOrSocial(
                                inputWrapper = viewModel.facebook.value,
                                onValueChange = viewModel::onFacebookEntered,
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.None,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ),
                                requestFocus = isSocialMediaLinKClicked,
                                testTag = "facebook")
                        }

                        if (viewModel.isTwitter.value) {
                            // Twitter Text View
                            CustomTextFieldForAddWebsiteOrSocial(
                                inputWrapper = viewModel.twitter.value,
                                onValueChange = viewModel::onTwitterEntered,
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.None,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ),
                                requestFocus = isSocialMediaLinKClicked,
                                testTag = "twitter")
                        }

                        if (viewModel.isInstagram.value) {
                            // Instagram Text View
                            CustomTextFieldForAddWebsiteOrSocial(
                                inputWrapper = viewModel.instagram.value,
                                onValueChange = viewModel::onInstagramEntered,
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.None,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ),
                                requestFocus = isSocialMediaLinKClicked,
                                testTag = "instagram")
                        }

                        if (viewModel.isYoutube.value) {
                            // Youtube Text View
                            CustomTextFieldForAddWebsiteOrSocial(
                                inputWrapper = viewModel.youtube.value,
                                onValueChange = viewModel::onYoutubeEntered,
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.None,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ),
                                requestFocus = isSocialMediaLinKClicked,
                                testTag = "youtube")
                        }

                        if (viewModel.isLinkedIn.value) {
                            // LinkedIn Text View
                            CustomTextFieldForAddWebsiteOrSocial(
                                inputWrapper = viewModel.linkedIn.value,
                                onValueChange = viewModel::onLinkedinEntered,
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.None,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done
                                ),
                                requestFocus = isSocialMediaLinKClicked,
                                testTag = "linkedin")
                        }

                        // Custom Fields
                        if(!isInternalUser()) {
                            // Custom fields are composed only when isInternalUser returns false.
                            // They receive the keyboard height and the shared scroll state.
                            CustomFields(viewModel.customFieldsList,
                                { inputText: String, inputIndex: Int ->
                                    viewModel.onCustomFieldInfoEntered(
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
                        NotesCustomTextField(textFieldState = viewModel.notes.value,
                            onValueChanged = { input ->
                                viewModel.onNoteEntered(input)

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
                                autoCorrectEnabled = true,
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.None
                            ),
                            cursorPosition = { cursorOffset ->
                                offset.value = cursorOffset
                            }
                        )

                        // Re-run the scroll sync whenever the notes text changes
                        LaunchedEffect(key1 = statusKeyboardOpener.value, block = {
                            scrollIfCovered(
                                offset,
                                scrollState,
                                isScrolling,
                                keyboard,
                                selectionStartForTextField
                            )
                        })

                        Spacer(modifier = Modifier.padding(10.dp))

                        // Add Social Media field Button
                        AddField(onAddFieldClick = { onAddFieldsOpen() })
                        Spacer(modifier = Modifier.padding(10.dp))

                        // Handles a toast request once: it shows the toast, navigates if the
                        // message is the created-successfully text, then resets the state to
                        // (false, "", "") through onEvent. Without the reset, the next
                        // recomposition would repeat both the toast and the navigation.
                        if (showToastState.first) {

                            showToast(showToastState.second)

                            // Success is recognised by comparing the message with the terminology
                            // text for a created customer, so both must come from the same
                            // provider.
                            if (showToastState.second == terminologyStringProvider.getString(
                                    ContactModuleTerminologyStringProvider.TerminologyString.Toast.CustomerCreatedSuccessfully
                                )
                            ) {
                                // Example: opened from "Calendar" with third non-empty, the screen
                                // goes to the profile with third and originFrom. Opened from
                                // elsewhere, or with third empty, it simply goes back.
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

                            viewModel.onEvent(EditProfileEvents.CreateCustomerToastMessageVisibilityChanged(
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
                    visible = remeberSelectedCountryCode.value != null,
                    initialCountryCode = remeberSelectedCountryCode.value?.first
                        ?: "",
                    navigateUp = { remeberSelectedCountryCode.value = null },
                    onClick = { selectedCountry: CountryDto ->
                        remeberSelectedCountryCode.value?.let {
                            // second decides the target. CURRENCY_SECTION's listType does nothing,
                            // COUNTRY_SELECTION's listType sets the address country, and any other
                            // value is passed with the country to onFlagChanged as the phone row
                            // index. The picker is closed afterwards in every case.
                            when (it.second) {
                                CountrySelectionTypeEnum.CURRENCY_SECTION.listType -> {
                                }

                                CountrySelectionTypeEnum.COUNTRY_SELECTION.listType -> {
                                    viewModel.onCountryChanged(selectedCountry.toCountryContactDto())
                                }

                                else -> {
                                    viewModel.onFlagChanged(
                                        selectedCountry.toCountryContactDto(),
                                        it.second
                                    )
                                }
                            }
                        }

                        remeberSelectedCountryCode.value = null
                    },
                    transitionAnimation = TransitionAnimation.LEFT_RIGHT,
                    listType = remeberSelectedCountryCode.value?.second
                        ?: 0)
                // End: Used in selection of country state bottom sheet

                // Note: Phone Numbers List Start
                if (viewModel.selectedPhoneItemIndex.value != -1) {
                    // The phone action sheet takes precedence: it is composed when a phone row is
                    // selected, and the email sheet only when no phone row is selected.
                    val contactNumberList = viewModel.contactNumberList
                    val position = viewModel.selectedPhoneItemIndex.value
                    // showSwitch is false when one non-deleted number remains or the selected
                    // number is already primary. showDelete is passed true only when exactly one
                    // non-deleted number remains.
                    ContactActionBottomSheetDialog(
                        heading = viewModel.selectedItemHeading.value,
                        sheetType = BottomSheetType.PHONE,
                        isChecked = viewModel.isSelectedItemPrimary.value,
                        isLocked = false,
                        showSwitch = if (contactNumberList.filter { inputWrapper -> !inputWrapper.isDeleted }.size == 1 || viewModel.isSelectedItemPrimary.value) {
                            false
                        } else {
                            true
                        },
                        showDelete = contactNumberList.filter { inputWrapper -> !inputWrapper.isDeleted }.size == 1,
                        onPrimaryClicked = { isDefault ->
                            if (isDefault) {
                                // Making a row primary first clears the flag on every row, deleted
                                // ones included, so exactly one row ends up primary.
                                contactNumberList.forEach {
                                    it.isPrimary = false
                                }

                                contactNumberList[position].isPrimary =
                                    true

                                // updatePhoneList republishes the list so observers recompose, and
                                // changesMade makes the leave confirmation aware of the edit.
                                viewModel.updatePhoneList()
                                viewModel.changesMade.value = true
                            }

                            onEditItemClose()
                        },
                        onDeleteClicked = {
                            viewModel.contactNumberList[viewModel.selectedPhoneItemIndex.value].isDeleted =
                                true

                            viewModel.updateListForDeleteCurrentContact(
                                viewModel.selectedPhoneItemIndex.value
                            )

                            contactNumberList[position].isDeleted =
                                true

                            if (contactNumberList[position].isPrimary && contactNumberList.size > 1) {
                                // The first remaining row is promoted before the deleted entry's
                                // primary flag is cleared.
                                contactNumberList.firstOrNull { inputWrapper ->
                                    !inputWrapper.isDeleted
                                }?.isPrimary = true

                                // Example: rows 0 (primary) and 1. Deleting 0 marks it deleted,
                                // promotes row 1 as the first non-deleted row, then clears row 0's
                                // flag. If every row is deleted, firstOrNull finds nothing and no
                                // row is primary.
                                contactNumberList[position].isPrimary =
                                    false
                            }

                            viewModel.changesMade.value = true

                            onEditItemClose()
                        },
                        modalBottomSheetState = sheetStateForEditItem)

                } else {
                    // Note: Emails List Start
                    if (viewModel.selectedEmailItemIndex.value != -1) {
                        // Mirrors the phone sheet for emails, using selectedEmailItemIndex as the
                        // position.
                        val emailList = viewModel.emailList
                        val position = viewModel.selectedEmailItemIndex.value
                        // Uses the same switch and delete visibility rules as the phone sheet,
                        // counted over non-deleted emails.
                        ContactActionBottomSheetDialog(
                            heading = viewModel.selectedItemHeading.value,
                            sheetType = BottomSheetType.EMAIL,
                            isChecked = viewModel.isSelectedItemPrimary.value,
                            isLocked = false,
                            showSwitch = if (emailList.filter { inputWrapper -> !inputWrapper.isDeleted }.size == 1 || viewModel.isSelectedItemPrimary.value) {
                                false
                            } else {
                                true
                            },
                            showDelete = emailList.filter { inputWrapper -> !inputWrapper.isDeleted }.size == 1,
                            onPrimaryClicked = { isDefault ->
                                if (isDefault) {
                                    // Clears every email's primary flag before setting the chosen
                                    // one, so only one stays primary.
                                    emailList.forEach {
                                        it.isPrimary = false
                                    }

                                    emailList[position].isPrimary =
                                        true

                                    viewModel.updateEmailList()
                                    viewModel.changesMade.value = true
                                }

                                onEditItemClose()
                            },
                            onDeleteClicked = {
                                emailList[position].isDeleted =
                                    true

                                if (emailList[position].isPrimary && emailList.size > 1) {
                                    // Promotes the first non-deleted email before clearing the
                                    // deleted one's flag; updateEmailList then republishes the
                                    // list.
                                    emailList.firstOrNull { inputWrapper ->
                                        !inputWrapper.isDeleted
                                    }?.isPrimary = true

                                    emailList[position].isPrimary =
                                        false
                                }

                                viewModel.updateEmailList()
                                viewModel.changesMade.value = true

                                onEditItemClose()
                            },
                            modalBottomSheetState = sheetStateForEditItem)
                    }
                }
                // Note: Emails List End
                // Note: Phone Numbers List End

                /**
                 * Note: Add Fields List Start
                 */
                BottomSheetDialog(
                    showWebsiteOrSocial = (ContactSdk.getContactConfiguration() == null || ContactSdk.getContactConfiguration()?.showWebsiteAndSocial == true) && listOf(
                        viewModel.isWebsite,
                        viewModel.isFacebook,
                        viewModel.isTwitter,
                        viewModel.isInstagram,
                        viewModel.isYoutube,
                        viewModel.isLinkedIn
                    ).any { mutableState -> !mutableState.value },
                    onEmailClick = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "New_Contact_Fragment",
                                event = "cust_addnewcust_addemail"
                            )
                        )

                        viewModel.emailList.add(
                            InputWrapper(
                                label = getString(R.string.contact_common_email_text)
                            )
                        )
                        viewModel.emailList.forEachIndexed { index, _ ->
                            if (index == emailFieldCount) {
                                // emailFieldCount still holds the last index from the previous
                                // composition. The loop therefore turns isEmailFieldFocus on
                                // whenever that index exists in the enlarged list.
                                isEmailFieldFocus = true
                            }
                        }
                        onAddFieldsClose()
                    },
                    onPhoneClick = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "New_Contact_Fragment",
                                event = "cust_addnewcust_addphn"
                            )
                        )

                        viewModel.contactNumberList.add(
                            InputWrapper(
                                label = getString(com.nordevio.contactmodule.unified.R.string.contact_profile_add_field_bottom_sheet_phone_number_item),
                                countryCode = viewModel.countryFlag.value,
                                countryDialCode = viewModel.countryDialCode.value
                            )
                        )
                        viewModel.contactNumberList.forEachIndexed { index, _ ->
                            if (index == phoneFieldCount) {
                                // New phone rows take the view model's current country flag and
                                // dial code. The loop turns isPhoneFieldFocus on whenever
                                // phoneFieldCount is a valid index of the enlarged list.
                                isPhoneFieldFocus = true
                            }
                        }
                        onAddFieldsClose()
                    },
                    onWebsiteOrSocialClick = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "New_Contact_Fragment",
                                event = "cust_addnewcust_addweb"
                            )
                        )
                        onAddFieldsClose()

                        onSocialMediaOpen()
                    },
                    modalBottomSheetState = addFieldsSheetState)

                // End: Add Fields List

                // Website and social media links list
                WebsiteOrSocialBottomSheet(
                    listOf(
                        viewModel.isWebsite,
                        viewModel.isFacebook,
                        viewModel.isTwitter,
                        viewModel.isInstagram,
                        viewModel.isYoutube,
                        viewModel.isLinkedIn
                    ),
                    {
                        // Each link option sets isSocialMediaLinKClicked, closes the sheet and
                        // turns its own field on. The lambdas follow the order of the flag list
                        // passed above.
                        isSocialMediaLinKClicked = true
                        onSocialMediaClose()
                        viewModel.isWebsite.value = true
                    },
                    {
                        isSocialMediaLinKClicked = true
                        onSocialMediaClose()
                        viewModel.isFacebook.value = true
                    },
                    {
                        isSocialMediaLinKClicked = true
                        onSocialMediaClose()
                        viewModel.isTwitter.value = true
                    },
                    {
                        isSocialMediaLinKClicked = true
                        onSocialMediaClose()
                        viewModel.isInstagram.value = true
                    },
                    {
                        isSocialMediaLinKClicked = true
                        onSocialMediaClose()
                        viewModel.isYoutube.value = true
                    },
                    {
                        isSocialMediaLinKClicked = true
                        onSocialMediaClose()
                        viewModel.isLinkedIn.value = true
                    },
                    socialMediaSheetState
                )

                // Compose context used for permission checks, the rationale dialog and new image
                // files.
                val context = LocalContext.current

                // Removing the image clears both the bitmap and the path. That also hides the
                // sheet's delete option, which depends on a non-empty profileUrl.
                val removeRecentlyAddedCustomerDetails: () -> Unit = {
                    viewModel.cameraImage.value = null
                    viewModel.profileUrl.value = ""

                    onSelectImage()
                }

                /* -----------------------------------------------------------
               Launches an activity to pick an image from gallery or a camera
             * -----------------------------------------------------------*/
                val pickImage = rememberLauncherForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // Receives the crop activity's result. Only RESULT_OK with a data Uri is
                        // used; anything else leaves the current image in place.
                        val intent = result.data
                        val data: Uri? = intent?.data
                        if (data != null) {
                            // The bitmap is decoded from the returned Uri and shown at once. It is
                            // also written as PNG to a new cache file, and that file's path
                            // becomes profileUrl; a fresh file per pick keeps earlier picks from
                            // being overwritten.
                            val bitmap =
                                MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, data)
                            viewModel.cameraImage.value = bitmap

                            Log.e("cameraImage", "onCreateView: $bitmap")
                            val file = createImageFile(context)
                            convertBitmapToUri(file, bitmap, requireContext())
                            viewModel.profileUrl.value = file.absolutePath

                            Log.e("cameraImage", "onCreateView1: ${file.absolutePath}")

                            onSelectImage()
                        }
                    }
                }

                // Starts the crop activity on the captured photo. If launching throws, a toast
                // says cropping is not supported and cropImageManually downsamples and rotates
                // mFileUri instead. A null fallback result leaves the image unchanged.
                @RequiresApi(Build.VERSION_CODES.Q)
                fun launchCameraAfterCrop(uri: Uri) {
                    try {
                        val cropIntent = getIntentToCropImage(uri, requireContext())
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
                        cropImageManually(requireContext(), mFileUri, false)?.path?.let { path ->
                            viewModel.cameraImage.value = BitmapFactory.decodeFile(path)
                            viewModel.profileUrl.value = path
                        }
                    }

                }

                // Gallery twin of launchCameraAfterCrop; its fallback works on the copied uri it
                // was given rather than on mFileUri.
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
                        cropImageManually(requireContext(), uri, false)?.path?.let { path ->
                            viewModel.cameraImage.value = BitmapFactory.decodeFile(path)
                            viewModel.profileUrl.value = path
                        }
                    }
                }

                // Gallery result: the picked image is first copied into the temp file, so the crop
                // activity receives a Uri from this app's provider. The sheet is then closed.
                val selectFile = rememberLauncherForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        result.data?.data?.let { uri ->
                            val mFileUri = readSelectedFileAndWriteinOurReference(uri, requireContext())

                            // A null copy result skips cropping without any message.
                            mFileUri?.let { launchGalleryAfterCrop(it) }

                            onSelectImage()
                        }
                    }
                }

                // Camera result: the photo is already in mFileUri because getIntenttoOpenCamera
                // passed it as EXTRA_OUTPUT, so the returned intent is not read.
                val capturePicture = rememberLauncherForActivityResult(
                    ActivityResultContracts.StartActivityForResult()) {

                    // Copying the mutable property into a local lets the null check hold for the
                    // call below. This callback runs for every result, cancelled ones included, so
                    // only a successful result with a non-null mFileUri goes on to cropping.
                    val fileUri = mFileUri
                    if (it.resultCode == Activity.RESULT_OK && fileUri != null) {
                        launchCameraAfterCrop(fileUri)
                    }

                    // The image sheet is hidden for every result, cancelled ones included.
                    onSelectImage()
                }

                // Asks for camera and image-read permissions together. An empty result map is only
                // logged.
                val permissionLauncher = rememberLauncherForActivityResult(
                    ActivityResultContracts.RequestMultiplePermissions()
                ) { permissionResultMap ->

                    val permissionResults =
                        permissionResultMap.takeIf { it.isNotEmpty() }

                    if (permissionResults != null) {
                        // The camera opens only when every requested permission was granted. A
                        // partial grant does nothing beyond the log below.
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

                // Single-permission request for the gallery. On grant it opens the picker
                // immediately; on denial it only logs.
                @SuppressLint("InlinedApi")
                val launcherStorage = rememberLauncherForActivityResult(
                    ActivityResultContracts.RequestPermission()
                ) { isGranted: Boolean ->

                    if (isGranted) {
                        Log.d("NewContactFragment", "launcherStorage: PERMISSION GRANTED")

                        selectFile.launch(
                            performCropFromGallery()
                        )
                    } else {
                        Log.d("NewContactFragment", "launcherStorage: PERMISSION DENIED")
                    }
                }

                // The image sheet offers removal only when a profile path is set.
                val enabledRemoveOptionOfProfileImageOfClient: Boolean =
                    viewModel.profileUrl.value.isNotEmpty()

                /* ----------------------------------
               Allows to select image from camera
             * -----------------------------------*/
                ImagePickerBottomSheetDialog(
                    state = sheetStateForImagePickerList,
                    showDeleteOption = enabledRemoveOptionOfProfileImageOfClient,
                    onCancelClicked = onSelectImage,
                    onGalleryIconClick = {
                        if (context.hasPermissions(galleryPermission)) {
                            // If permission is granted, the picker opens. If not, the rationale
                            // dialog is shown when the platform says one is due, and otherwise the
                            // permission is requested directly.
                            selectFile.launch(
                                performCropFromGallery(),
                            )

                        } else {
                            if (requireActivity().shouldShowRationale(galleryPermission)) {
                                denyPermission.value = ImagePermission.GALLERY_PERMISSION
                            } else {
                                launcherStorage.launch(galleryPermission)
                            }
                        }

                        AndroidCommonPreference.byPassApplock = true
                    },
                    onCameraIconClicked = {
                        if (context.hasPermissions(*neededPermissions)) {
                            // The camera follows the gallery pattern but checks and requests
                            // neededPermissions as a set. Both options set
                            // AndroidCommonPreference.byPassApplock to true on every tap,
                            // whichever branch ran.
                            capturePicture.launch(getIntenttoOpenCamera())
                        } else {
                            if (requireActivity().shouldShowRationale(*neededPermissions)) {
                                denyPermission.value = ImagePermission.CAMERA_PERMISSION
                            } else {
                                permissionLauncher.launch(neededPermissions)
                            }
                        }

                        AndroidCommonPreference.byPassApplock = true
                    },
                    onDeleteImageClick = removeRecentlyAddedCustomerDetails
                )

                /* -------------------------------------------------------------------------------------------
             * Permission rationale dialog states
             * -------------------------------------------------------------------------------------------*/

                if (denyPermission.value != ImagePermission.DEFAULT_STATE) {

                    // Recomposition can reach this block many times while denyPermission is set,
                    // so a new dialog is built only when none exists or the last one is no longer
                    // showing.
                    if (confirmationDialog == null || confirmationDialog?.isShowing == false) {
                        val message =
                            if (denyPermission.value == ImagePermission.GALLERY_PERMISSION) {
                                R.string.contact_rationale_permission_dialog_description_for_gallery
                            } else {
                                R.string.contact_rationale_permission_dialog_description_for_camera
                            }

                        // Both buttons reset denyPermission to DEFAULT_STATE, so each rationale
                        // request leads to at most one dialog. Grant repeats the matching
                        // permission request.
                        confirmationDialog = context.rationalePermissionDialog(
                            titleResId = R.string.contact_rationale_permission_dialog_title,
                            descriptionResId = message,
                            onCancelClick = {
                                // To allow nested confirmation dialog
                                denyPermission.value =
                                    ImagePermission.DEFAULT_STATE
                            },
                            onGrantClick = {
                                if (denyPermission.value == ImagePermission.GALLERY_PERMISSION) {
                                    launcherStorage.launch(galleryPermission)
                                } else {
                                    permissionLauncher.launch(neededPermissions)
                                }
                                denyPermission.value =
                                    ImagePermission.DEFAULT_STATE
                            },
                        )

                        confirmationDialog?.show()
                    }

                }

                // Drawn after all other content, and only while loadingState is true.
                if (loadingState.value) {
                    ComposeProgressBar.CircularProgressBar()
                }
            }
        }
        return view
    }

    /**
     * Navigation arguments are copied into fields once, when the fragment is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        originFrom = args.originFrom ?: " "
        isEventClickedFrom = args.eventClickedFrom ?: ""
    }

    override fun onStart() {
        super.onStart()
        // The pre-increment raises focusRequesterCount before it is logged, so the first onStart
        // logs 1.
        errorLog("onStart", "onStart: ${++focusRequesterCount}")
    }

    /**
     * Clears the activity-scoped state so a later visit to this screen does not pick up a value
     * left from this one.
     */
    override fun onDetach() {
        super.onDetach()
        stateSharedViewModel.resetStateData()
    }

    override fun onResume() {
        super.onResume()
        val window = requireActivity().window
        // Saves the current mode, then switches to ADJUST_RESIZE so the window shrinks for the
        // keyboard; onPause restores the saved value.
        previousSoftInputMode = window.attributes.softInputMode
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Hands the shared model's current stateToShare to the view model on every resume.
        viewModel.onStateChanged(stateSharedViewModel.stateToShare.value)
    }

    override fun onPause() {
        super.onPause()
        requireActivity().window.setSoftInputMode(previousSoftInputMode)
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getContentIfNotHandled yields the contact only the first time, so the two results are
        // set once per creation even if the observer is attached again. The first result carries
        // the contact under RESULT_KEY and originFrom under ADD_GUEST; the second reports that
        // contacts changed.
        viewModel.contactCreatedEvent.observe(viewLifecycleOwner) { contactId ->
            contactId.getContentIfNotHandled()?.let { contact ->
                setFragmentResult("result_key", bundleOf(RESULT_KEY to contact, ADD_GUEST to originFrom))
                setFragmentResult("contactModifiedResultKey", bundleOf("contactUpdated" to true))
            }
        }
    }

    /**
     * True only if every listed permission is granted; an empty list gives true.
     */
    private fun Context.hasPermissions(vararg permissions: String): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Writes the bitmap as PNG into f, where the 90 quality has no effect because PNG is lossless.
     * It returns a content Uri from the provider whose authority is the package name plus
     * ".provider", or null after reporting an IOException.
     */
    private fun convertBitmapToUri(f: File, bmp: Bitmap, context: Context): Uri? {
        try {
            val out = SentryFileOutputStream.Factory.create(FileOutputStream(f), f)
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.close()
            return FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider",
                f
            )
        } catch (e: IOException) {
            captureMessageAsPerContactModule(
                SentryHelper,
                "Create customer - Convert image bitmap to URI failed",e
            )
            e.printStackTrace()
        }
        return null
    }

    /**
     * Intent for the system image picker, limited to image MIME types.
     */
    private fun performCropFromGallery(): Intent {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setType("image/*")
        return intent
    }

    /**
     * Builds the capture intent and, as a side effect, sets mFileUri to a provider Uri for the
     * cached temp file, which the capture result later crops. If the Uri cannot be made, mFileUri
     * becomes null and the capture result skips cropping.
     */
    private fun getIntenttoOpenCamera(): Intent {

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val uri = try {
            FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName + ".provider",
                getTempFile(requireContext())!!
            )
        } catch (e: Exception) {
            captureMessageAsPerContactModule(
                SentryHelper,
                "Create customer - Opening camera failed",e
            )
            e.printStackTrace()
            null
        }
        mFileUri = uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri)
        // Assigning flags replaces any flags set earlier, leaving only read permission on the Uri.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra("return-data", true)
        return intent
    }

    /**
     * Copies the content behind uri into the cached temp file and returns that file's provider
     * Uri, so later steps work on a file this app owns. If openFileDescriptor returns null, the
     * original uri is returned unchanged. An IOException from opening or copying reaches the
     * caller.
     */
    @Throws(IOException::class)
    fun readSelectedFileAndWriteinOurReference(uri: Uri, context: Context): Uri? {
        val pfd = context.contentResolver.openFileDescriptor(uri, "r", null)
        var resultUri: Uri? = null
        if (pfd != null) {
            val fd = pfd.fileDescriptor
            val input = SentryFileInputStream.Factory.create(FileInputStream(fd), fd)
            val temp = getTempFile(context)
            val out = SentryFileOutputStream.Factory.create(FileOutputStream(temp), temp)
            FileUtility().copyStream(input, out)
            pfd.close()
            // getTempFile returns the cached file here, the same one just written.
            val tempFile = getTempFile(context)
            if (tempFile != null) {
                resultUri = FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider",
                    tempFile
                )
            }
        } else {
            resultUri = uri
        }
        return resultUri
    }

    /**
     * Creates a temp_<millis>.jpg file in the app's external pictures directory on first use and
     * returns that same file afterwards, so camera output and gallery copies share one file.
     */
    @Throws(IOException::class)
    fun getTempFile(context: Context): File? {
        tempFile?.let {
            return it
        } ?: run {
            tempFile = File.createTempFile(
                "temp_" + System.currentTimeMillis(), ".jpg",
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            )
            return tempFile
        }
    }

    /**
     * Builds the crop intent for uri with a 200 by 200 output and a 1:1 aspect, then binds it to
     * one resolving activity and grants that package read and write on uri. It never returns null.
     * When nothing resolves, the intent has no component and launching it throws, which the
     * callers catch.
     */
    private fun getIntentToCropImage(uri: Uri, context: Context): Intent {

        val cropIntent = createCropIntent(context)

        cropIntent.data = uri
        cropIntent.putExtra("outputX", 200)
        cropIntent.putExtra("outputY", 200)
        cropIntent.putExtra("aspectX", 200)
        cropIntent.putExtra("aspectY", 200)
        cropIntent.putExtra("scale", true)
        // MediaStore.EXTRA_OUTPUT is the key "output", so this replaces the output Uri set in
        // createCropIntent with uri itself.
        cropIntent.putExtra("output", uri)
        cropIntent.putExtra("return-data", true)

        // With no flags, queryIntentActivities lists every activity that can handle the crop
        // intent.
        val list =  context.packageManager.queryIntentActivities(cropIntent, 0)

        // Prefer Google Photos when it can crop, otherwise fall back to the first match
        var res: ResolveInfo? = null
        // Example: for matches [A, P, B] where P is the preferred package, res becomes A at index
        // 0, then P at index 1, and the loop stops. With no match every pass sets list[0]; with an
        // empty list res stays null.
        for (i in list.indices) {
            if (list[i].activityInfo.packageName.equals("com.google.android.apps.photos",true)) {
                res = list[i]
                break
            }else{
                res = list[0]
            }
        }
        if (res != null) {
            val packageName = res.activityInfo.packageName
            // Read and write grants let the chosen crop activity open uri and write its result
            // back to it.
            context.grantUriPermission(
                packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            // An explicit component sends the launch straight to that activity instead of a
            // chooser.
            cropIntent.component = ComponentName(
                res.activityInfo.packageName,
                res.activityInfo.name
            )
        }

        return cropIntent
    }

    /**
     * Fallback used when no crop activity can be launched. It downsamples the image toward
     * REQUIRED_SIZE, rotates it by its EXIF orientation, overwrites the file as PNG and returns a
     * file Uri. Any exception is reported and logged, and the result is then null.
     */
    fun cropImageManually(context: Context, uri: Uri?, isFromCamera: Boolean): Uri? {
        try {
            try {
                // With isFromCamera the target is a new empty cache file. Otherwise uri is
                // resolved to a real path and tempFile is pointed at that file, so getTempFile
                // returns it from then on.
                val file = if (isFromCamera) {
                    createImageFile(context)
                }else{
                    val path = if (uri != null) {
                        FileUtility().getRealPath(context, uri)
                    } else {
                        null
                    }

                    if (path != null) {
                        tempFile = File(path)
                        tempFile
                    }else{
                        null
                    }
                }

                val options = BitmapFactory.Options()
                // inJustDecodeBounds reads only the size into options without allocating pixels.
                options.inJustDecodeBounds = true
                if (file != null) {
                    BitmapFactory.decodeFile(file.absolutePath, options)
                }
                val REQUIRED_SIZE = 150

                // Halve the sample size while both sides stay at least REQUIRED_SIZE
                var scale = 1
                // Example: 1200×900 gives scale 2 (checks 600, 450), then 4 (checks 300, 225). At
                // scale 4 the next check is 150 and 112, and 112 < 150 stops the loop, so scale is
                // 4. Bounds that were not read leave scale at 1.
                while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE) {
                    scale *= 2
                }

                val options2 = BitmapFactory.Options()
                // inSampleSize keeps one of every scale pixels in each direction, so each side is
                // about 1/scale of the original.
                options2.inSampleSize = scale

                val bitmap = BitmapFactory.decodeFile(file?.absolutePath, options2)

                val ei = file?.let { ExifInterface(it.absolutePath) }
                // A missing orientation tag falls back to 1, the normal orientation, which maps to
                // no rotation below.
                val orientation = ei?.getAttribute(ExifInterface.TAG_ORIENTATION)?.toInt() ?: 1

                val angle = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    else -> 0
                }

                val matrix = Matrix()
                // The rotation is about the bitmap's centre. createBitmap applies the matrix,
                // which swaps width and height for 90 and 270 degrees.
                matrix.setRotate(angle.toFloat(), bitmap.width / 2.toFloat(), bitmap.height / 2.toFloat())
                // options2.outWidth and outHeight now hold the decoded bitmap's size, so the whole
                // downsampled bitmap is used.
                val rotatedBitmap: Bitmap = Bitmap.createBitmap(bitmap, 0, 0, options2.outWidth, options2.outHeight, matrix, true)

                // The rotated PNG overwrites the source file in place.
                val out = SentryFileOutputStream.Factory.create(FileOutputStream(file), file)
                rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.close()

                return Uri.fromFile(file)
            } catch (e: Exception) {
                captureMessageAsPerContactModule(
                    SentryHelper,
                    "Create customer - Crop image failed",e
                )
                errorLog("TAG", "cropImageManually: ${e.message}")
            }
        } catch (e: Exception) {
            // The outer handler reports the same message and logs localizedMessage.
            captureMessageAsPerContactModule(
                SentryHelper,
                "Create customer - Crop image failed",e
            )
            errorLog("TAG", "cropImageManually: ${e.localizedMessage}")
        }
        return null
    }

    /**
     * Crop intent for any image type, with read and write grants and an output file. The file is a
     * temp file in a subfolder of the app pictures directory from API 29, and a new cache PNG
     * below that.
     */
    private fun createCropIntent(context: Context): Intent {
        val intent = Intent("com.android.camera.action.CROP")
        intent.type = "image/*"

        var imageFile: File? = null
        try {
            imageFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getAppSpecificAlbumStorageDir(context, "picture")
            } else {
                createImageFile(context)
            }
        } catch (e: Exception) {
            captureMessageAsPerContactModule(
                SentryHelper,
                "Create customer - Crop image intent failed",e
            )
            errorLog("TAG", "createCropIntent: ${e.message}")
        }


        val outputUri = Uri.fromFile(imageFile)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        return intent
    }

    /**
     * Makes sure a fixed subfolder exists under the app-specific external pictures directory and
     * creates a temp .jpg there with part as prefix. mkdirs also returns false when the folder
     * already exists, so the log alone does not mean failure. Returns null after reporting an
     * IOException.
     */
    private fun getAppSpecificAlbumStorageDir(context: Context, part: String): File? {
        // Get the pictures directory that's inside the app-specific directory on
        // external storage.
        val file = File(context.getExternalFilesDir(
            Environment.DIRECTORY_PICTURES), "Setmore")
        if (!file.mkdirs()) {
            errorLog("TAG", "getAppSpecificAlbumStorageDir: Directery not created ")
        }
        return try {
            File.createTempFile(part, ".jpg", file)
        } catch (e: IOException) {
           captureMessageAsPerContactModule(
                SentryHelper,
                "Create customer - Get picture directory from storage failed",e
            )
           errorLog("TAG", "getAppSpecificAlbumStorageDir: ${e.message}")
            null
        }
    }

    /**
     * Creates <millis>.png inside an images folder of the external cache, making the folder if
     * needed. If createNewFile fails, the error is reported but the File is still returned.
     */
    private fun createImageFile(context: Context): File {
        val directory = File(context.externalCacheDir, "images")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val imageFile = File(directory, System.currentTimeMillis().toString() + ".png")
        try {
            imageFile.createNewFile()
        }catch (e : IOException){
            captureMessageAsPerContactModule(
                SentryHelper,
                "Create customer - Create image failed failed",e
            )
            e.printStackTrace()
        }
        return imageFile
    }

    /**
     * Dismisses a rationale dialog that is still open so it does not outlive the view, and drops
     * the reference so the next view builds a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        confirmationDialog?.dismiss()
        confirmationDialog = null
    }
}
