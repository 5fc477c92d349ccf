/*
 * Builds the edit-profile screen in Compose and passes each field's typing to handlers bound to
 * EditProfileViewModel. ProfileImagePicker draws the picture: a freshly picked bitmap first, then
 * the stored URL, then an initials circle. The fragment creates the view model lazily from the
 * navigation argument and draws every field from its state. Selections made on other screens come
 * back on resume, through activity-scoped shared view models and the back-stack saved state.
 * Picture choices, the save's toast and the working-hours and breaks events are turned into
 * navigation or view-model updates.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import android.content.Context
import android.os.Bundle
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.common_list.country.CountrySelectionTypeEnum
import com.nordevio.androidcommons.common_list.country.TransitionAnimation
import com.nordevio.androidcommons.common_list.country.compose.CountryPicker
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper
import com.nordevio.contactmodule.domain.model.countries.toCountryContactDto
import com.nordevio.contactmodule.presentation.compose.components.EditProfileEvents
import com.nordevio.contactmodule.presentation.compose.components.ImagePickerBottomSheetDialog
import com.nordevio.contactmodule.presentation.ui.company.CompanySharedViewModel
import com.nordevio.contactmodule.presentation.ui.industry.IndustryFragment
import com.nordevio.contactmodule.presentation.ui.state.StateSharedViewModel
import com.nordevio.workinghours_module.utilities.WorkingHoursDeepLink
import java.io.File
import kotlinx.coroutines.launch
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TextButton
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.google.gson.Gson
import com.nordevio.contactmodule.compose.ui.MyApp
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.presentation.ui.industry.Industry
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nordevio.androidcommons.dialog.Dialogs
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.androiddesignsystem.utils.getOutlinedTextFieldColors
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import kotlinx.coroutines.delay

/**
 * Draws the 110dp circular profile picture with an optional camera badge; every tap on the picture
 * or the badge calls function, which the caller uses to open the image sheet.
 */
@Composable
internal fun ProfileImagePicker(function: () -> Unit, viewModel: EditProfileViewModel) {
    // Remembered so one Helper instance survives recompositions instead of being created on each
    // one.
    val helper = remember { Helper() }
    Spacer(modifier = Modifier.height(36.dp))
    Box(modifier = Modifier.customTestTag("image"), contentAlignment = Alignment.TopStart) {
        // A local bitmap the user just picked wins over the saved URL, so the new picture shows
        // before any upload happens.
        if (viewModel.showPlaceHolderImage.value != null) {
            val imageBit = viewModel.showPlaceHolderImage.value!!.asImageBitmap()

            Image(
                bitmap = imageBit,
                contentDescription = "Camera",
                modifier = Modifier
                    .padding(4.dp)
                    .size(110.dp)
                    .clip(CircleShape)
                    .clickable { function() },
                contentScale = ContentScale.Crop
            )

        } else if (viewModel.profileUrl.value.isNotEmpty()) {
            // Coil loads the URL asynchronously, and the generic avatar stays visible until the
            // load finishes.
            val painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(data = viewModel.profileUrl.value)
                    .apply {
                        placeholder(com.nordevio.androiddesignsystem.R.drawable.ic_generic_avatar_with_bg)
                    }
                    .build()
            )
            Image(
                painter = painter,
                contentDescription = "Profile image",
                modifier = Modifier
                    .padding(4.dp)
                    .size(110.dp)
                    .clip(CircleShape)
                    .clickable { function() },
                contentScale = ContentScale.Crop,
            )
        } else {
            // Without a contact, photoID is the empty string, and the initials are built from a
            // name with "#unknown" stripped; a null result from getInitialFromFullName also
            // becomes empty.
            val photoID = viewModel.contact.value?.photoID ?: ""
            CommonProfileCircle(
                modifier = Modifier
                    .padding(4.dp)
                    .clickable {
                        function()
                    }, size = 110.dp, fontSize = 50.sp,
                initials = helper.getInitialFromFullName(
                    viewModel.contact.value?.fullName?.replace("#unknown", "") ?: ""
                ) ?: "", imageUrl = photoID
            )
        }

        // The badge appears when no configuration is set or it allows picture updates; taps on the
        // picture itself still call function, and the caller checks again.
        if (ContactSdk.getContactConfiguration() == null || ContactSdk.getContactConfiguration()?.allowProfileImageUpdate == true) {
            Icon(
                painter = painterResource(id = com.nordevio.contactmodule.unified.R.drawable.ic__camera),
                contentDescription = "camera icon",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(color = Theme.color.pressState.primary)
                    ) {
                        function()
                    },
                tint = Color.Unspecified
            )
        }
    }
    Spacer(modifier = Modifier.height(26.dp))
}

/**
 * The edit-profile screen (nav_edit_contact_profile): shows the contact's picture, name, emails,
 * numbers and other fields from [EditProfileViewModel], built for the contact id that the profile
 * screen hands on, each field typed into through its handler; the picture's sheet, the country
 * list and the state, company and industry pickers set theirs, and it leads on to the contact's
 * working hours and breaks and to account management.
 */
@AndroidEntryPoint(Fragment::class)
class EditProfileFragment : Hilt_EditProfileFragment() {
    /**
     * Field-injected by Hilt when the fragment attaches, so it must not be read before then; the
     * lazy view model below depends on it.
     */
    @Inject
    lateinit var terminologyStringProvider: ContactModuleTerminologyStringProvider

    /**
     * contactId may be null and is turned into an empty string wherever it is used.
     */
    private val args: EditProfileFragmentArgs by navArgs()

    /**
     * Lazy, so the first read must happen while the fragment is attached, because it needs
     * resources, the activity and the injected provider.
     */
    internal val viewModel: EditProfileViewModel by lazy {
        val industryIds = resources.getStringArray(R.array.android_commons_industry_id_list)
        val industryNames = resources.getStringArray(R.array.android_commons_industry_list)
        // Pairs the id and name arrays by position; the names array must match the ids' order and
        // be at least as long, or the index lookup throws.
        val industries = industryIds.mapIndexed { index, id -> Industry(id, industryNames[index]) }
        val factory = EditProfileViewModel.Factory(
            requireActivity().application,
            args.contactId.orEmpty(),
            StringRepository(requireActivity()),
            industries,
            ContactErrorMatcher(terminologyStringProvider),
            Gson(),
            terminologyStringProvider,
        )
        // Scoped to this fragment, so the factory runs only on first creation; after a
        // configuration change the existing instance is returned and the arguments are not applied
        // again.
        ViewModelProvider(this, factory)[EditProfileViewModel::class.java]
    }

    /**
     * Activity scope lets the state picker screen reach the same instance; onResume reads its
     * value and then resets it.
     */
    private val stateSharedViewModel: StateSharedViewModel by lazy {
        ViewModelProvider(requireActivity())[StateSharedViewModel::class.java]
    }

    /**
     * Activity scope shares this instance with the company picker; onResume consumes its value and
     * replaces it with an empty CompanyWrapper.
     */
    private val companySharedViewModel: CompanySharedViewModel by lazy {
        ViewModelProvider(requireActivity())[CompanySharedViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            MyApp {
                // The sheet starts hidden, and show and hide are suspend calls, so each is
                // launched in the remembered scope.
                val imageSheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
                val scope = rememberCoroutineScope()
                // A null value hides the country picker; a pair shows it, and its first element
                // seeds the picker's initial country code.
                val countryListFor = remember { mutableStateOf<Pair<String, Int>?>(null) }
                // A cancelled pick returns a null uri and is ignored; otherwise the image is
                // decoded to a full bitmap through the content resolver.
                val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                    uri?.let { onImagePicked(MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, it)) }
                }
                // TakePicturePreview returns a bitmap directly, or null on cancel, which is
                // skipped.
                val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { it?.let(::onImagePicked) }
                // Collected as state, so a change in business-profile status recomposes the screen
                // and toggles the industry field and the hours buttons.
                val isBusinessProfile = viewModel.businessProfileState.collectAsState().value.isBusinessProfile
                // All in-module moves share the deep-link animation options.
                val navigate = { directions: NavDirections -> findNavController().navigate(directions, DeeplinkAnimation.navOptions) }
                Column(
                    modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // As on the new-contact screen, the picture's sheet opens only where the configuration allows it.
                    ProfileImagePicker({
                        if (ContactSdk.getContactConfiguration().let { it == null || it.allowProfileImageUpdate }) scope.launch { imageSheet.show() }
                    }, viewModel)
                    CustomTextFieldForAddWebsiteOrSocial(
                        inputWrapper = viewModel.name.value,
                        onValueChange = NameEnteredHandler(viewModel),
                        keyboardOptions = KeyboardOptions.Default,
                        requestFocus = false,
                        testTag = "name"
                    )
                    // The contact's emails and numbers, one row each, then its other fields.
                    viewModel._emailList.forEachIndexed { index, row ->
                        CustomTextFieldForAddWebsiteOrSocial(row, { viewModel.onEmailEntered(it, index) },
                            KeyboardOptions(keyboardType = KeyboardType.Email), false, "email$index")
                    }
                    // The change callback carries the row index so the view model updates the
                    // right number; the third argument is passed as null.
                    viewModel.contactNumberList.forEachIndexed { index, row ->
                        CustomTextFieldForAddWebsiteOrSocial(row, { viewModel.onMobileNumberEntered(it, index, null) },
                            KeyboardOptions(keyboardType = KeyboardType.Phone), false, "phone$index")
                    }
                    CustomTextFieldForAddWebsiteOrSocial(viewModel.designation.value, DesignationEnteredHandler(viewModel), KeyboardOptions.Default, false, "designation")
                    // Typing goes to CompanyNameEnteredHandler, while the picker action opens the
                    // company screen with the current company id, or an empty one if there is
                    // none.
                    CustomTextFieldForSelectDropDown(viewModel.companyName.value, CompanyNameEnteredHandler(viewModel), {}, {
                        navigate(EditProfileFragmentDirections.actionNavEditContactProfileToCompanyFragment(viewModel.companyName.value.id.orEmpty()))
                    }, KeyboardOptions.Default, false, "company")
                    if (isBusinessProfile) {
                        // The industry field ignores typing; it changes only through the picker,
                        // whose choice comes back through the saved state read in onResume.
                        CustomTextFieldForSelectDropDown(viewModel.industry.value, {}, {}, {
                            navigate(EditProfileFragmentDirections.actionNavEditContactProfileToIndustryFragment(viewModel.selectedIndustryId))
                        }, KeyboardOptions.Default, false, "industry")
                    }
                    // Each triple holds a test tag, a field and its handler, so these fields
                    // render in list order with the tag used as the test tag.
                    listOf<Triple<String, InputWrapper, (String) -> Unit>>(
                        Triple("address", viewModel.address.value, AddressEnteredHandler(viewModel)),
                        Triple("city", viewModel.city.value, CityEnteredHandler(viewModel)),
                        Triple("zip", viewModel.zip.value, ZipCodeEnteredHandler(viewModel)),
                    ).forEach { (tag, field, onChange) ->
                        CustomTextFieldForAddWebsiteOrSocial(field, onChange, KeyboardOptions.Default, false, tag)
                    }
                    CustomTextFieldForSelectDropDown(viewModel.country.value, CountryEnteredHandler(viewModel), {}, {
                        // Setting the pair makes CountryPicker below visible, starting at the
                        // country currently chosen.
                        countryListFor.value = Pair(viewModel.country.value.countryCode, CountrySelectionTypeEnum.COUNTRY_SELECTION.listType)
                    }, KeyboardOptions.Default, true, "country")
                    // The state is picked from the chosen country's list where it has one, else typed.
                    if (viewModel.isStateFound.value) {
                        CustomTextFieldForSelectDropDown(viewModel.state.value, StateEnteredHandler(viewModel), {}, {
                            // Passes the selected country code and the current state text to the
                            // picker; the choice returns through stateSharedViewModel in onResume.
                            navigate(EditProfileFragmentDirections.actionNavEditContactProfileToStateFragment(viewModel.getSelectedCountryCode(), viewModel.state.value.value))
                        }, KeyboardOptions.Default, true, "state")
                    } else {
                        CustomTextFieldForAddWebsiteOrSocial(viewModel.state.value, StateEnteredHandler(viewModel), KeyboardOptions.Default, false, "state")
                    }
                    listOf<Triple<String, InputWrapper, (String) -> Unit>>(
                        Triple("website", viewModel.website.value, WebsiteEnteredHandler(viewModel)),
                        Triple("facebook", viewModel.facebook.value, FacebookEnteredHandler(viewModel)),
                        Triple("twitter", viewModel.twitter.value, TwitterEnteredHandler(viewModel)),
                        Triple("instagram", viewModel.instagram.value, InstagramEnteredHandler(viewModel)),
                        Triple("youtube", viewModel.youtube.value, YouTubeEnteredHandler(viewModel)),
                        Triple("skype", viewModel.skype.value, SkypeEnteredHandler(viewModel)),
                        Triple("linkedin", viewModel.linkedIn.value, LinkedInEnteredHandler(viewModel)),
                    ).forEach { (tag, field, onChange) ->
                        CustomTextFieldForAddWebsiteOrSocial(field, onChange, KeyboardOptions.Default, false, tag)
                    }
                    // A staff member's or the business's own hours and breaks.
                    if (viewModel._isStaff.value || isBusinessProfile) {
                        // The hours and breaks screens open from the showWorkingHours and
                        // showBreaks events observed in onViewCreated, not from this composable.
                        TextButton(onClick = WorkingHoursClickHandler(viewModel)) {
                            Text(stringResource(R.string.contact_common_working_hours_text))
                        }
                        TextButton(onClick = BreaksClickHandler(viewModel)) {
                            Text(stringResource(R.string.contact_profile_breaks_title))
                        }
                    }
                    if (viewModel.showDeleteAccountOption.value) {
                        TextButton(onClick = { navigate(EditProfileFragmentDirections.actionNavEditContactProfileToAccountManagement()) }) {
                            Text(stringResource(R.string.contact_profile_account_management))
                        }
                    }
                    // The result of saving arrives later through showToastState, which is handled
                    // after the picker dialogs.
                    TextButton(onClick = { viewModel.onSaveClicked() }) {
                        Text(stringResource(R.string.contact_common_save_text))
                    }
                }
                // Delete is offered only when there is something to remove, either a stored URL or
                // a locally picked bitmap; every option also hides the sheet.
                ImagePickerBottomSheetDialog(
                    state = imageSheet,
                    showDeleteOption = viewModel.profileUrl.value.isNotEmpty() || viewModel.showPlaceHolderImage.value != null,
                    onCancelClicked = { scope.launch { imageSheet.hide() } },
                    onGalleryIconClick = { scope.launch { imageSheet.hide() }; pickImage.launch("image/*") },
                    onCameraIconClicked = { scope.launch { imageSheet.hide() }; takePicture.launch(null) },
                    onDeleteImageClick = { viewModel.deletePlaceHolderProfilePic(); scope.launch { imageSheet.hide() } }
                )
                // Both going back and picking a country clear countryListFor, which hides the
                // picker again; a chosen CountryDto is converted before reaching the view model.
                CountryPicker(
                    visible = countryListFor.value != null,
                    initialCountryCode = countryListFor.value?.first ?: "",
                    navigateUp = { countryListFor.value = null },
                    onClick = { country: CountryDto ->
                        viewModel.onCountryChanged(country.toCountryContactDto())
                        countryListFor.value = null
                    },
                    transitionAnimation = TransitionAnimation.LEFT_RIGHT,
                    listType = CountrySelectionTypeEnum.COUNTRY_SELECTION.listType
                )
                // The save's toast, shown once as on the new-contact screen; a saved update goes back.
                val toastState = viewModel.showToastState.value
                // The pair holds a visibility flag and a message text; the block runs only while
                // the flag is true.
                if (toastState.first) {
                    Toast.makeText(requireContext(), toastState.second, Toast.LENGTH_SHORT).show()
                    // A success is recognised by comparing the message with the three resolved
                    // success strings; any other message, such as an error, leaves the user on
                    // this screen.
                    if (toastState.second in listOf(
                            R.string.contact_toast_message_staff_updated_successfully,
                            R.string.contact_toast_message_business_updated_successfully,
                            R.string.contact_toast_message_contact_updated_successfully
                        ).map(::getString)
                    ) {
                        // Tells a listener registered under this key that the contact changed,
                        // before the screen pops back to it.
                        setFragmentResult("contactModifiedResultKey", bundleOf("contactUpdated" to true))
                        findNavController().navigateUp()
                    }
                    // Resetting the flag is required, because this code runs during composition;
                    // without it, every recomposition would show the toast, and possibly navigate,
                    // again.
                    viewModel.onEvent(EditProfileEvents.ToastMessageVisibilityChanged(Pair(false, "")))
                }
            }
        }
        return composeView
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are removed with the view and added again
     * when it is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The working hours and breaks screens, of the business when this is its profile, else of the contact.
        viewModel.showWorkingHours.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // Navigation happens only when getContentIfNotHandled returns content; the deep
                // link then targets the business when isBusinessProfile is set, else the contact
                // with the id argument or an empty one.
                findNavController().navigate(WorkingHoursDeepLink.getWorkingHoursUri(it.isBusinessProfile, args.contactId.orEmpty()), DeeplinkAnimation.navOptions)
            }
        }
        viewModel.showBreaks.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                findNavController().navigate(WorkingHoursDeepLink.getBreaksUri(it.isBusinessProfile, args.contactId.orEmpty()), DeeplinkAnimation.navOptions)
            }
        }
    }

    /**
     * Runs on every resume, including the first, so each shared value is read and then cleared,
     * and one selection is applied only once.
     */
    override fun onResume() {
        super.onResume()
        // What the state, company and industry pickers chose, taken once on coming back.
        viewModel.onStateChanged(stateSharedViewModel.stateToShare.value)
        stateSharedViewModel.resetStateData()
        viewModel.onCompanyChanged(companySharedViewModel.companyToShare.value)
        companySharedViewModel.updateData(CompanyWrapper())
        // remove both returns and deletes the stored industry, so a later resume sees null and the
        // let is skipped.
        findNavController().currentBackStackEntry?.savedStateHandle?.remove<String>(IndustryFragment.INDUSTRY_ARG)?.let(viewModel::onIndustryChanged)
    }

    /** A picked or taken picture: shown at once and written to the file that the save uploads. */
    private fun onImagePicked(bitmap: Bitmap) {
        // Each pick creates a new uniquely named file in the app cache, so an earlier pick's file
        // is never overwritten.
        val file = File.createTempFile("profile_", ".jpg", requireContext().cacheDir)
        // Writes the bitmap as JPEG at quality 90, and use closes the stream even if compression
        // throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The bitmap is shown at once, while photoUrl points to the written file for the save.
        viewModel.showPlaceHolderImage.value = bitmap
        viewModel.photoUrl.value = file.absolutePath
        // Marks the form as changed and shows the save button, just as typing into a field would.
        viewModel.changesMade.value = true
        viewModel.showSaveButton.value = true
    }
}
