/*
 * Builds the fields of the add-customer form in Jetpack Compose and the small helpers around them.
 * Most fields go through the private ContactFormField, which draws an outlined field from an
 * InputWrapper's value, label and error or warning, and sends every keyboard action to one
 * callback. The name, phone, email and website fields each hold a remembered FocusRequester and
 * ask for focus under their own conditions. CheckKeyboardHeight reports the keyboard's top edge,
 * which the screen can pass to CustomFields so that a focused custom field can be scrolled clear
 * of it. Header and ImagePicker read the NewContactViewModel's state, and showAlertDialog decides
 * whether leaving the screen needs a confirmation.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androidcommons.dialog.Dialogs
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.androiddesignsystem.utils.getOutlinedTextFieldColors
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.model.contact_helpper.CustomFieldInputWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.presentation.compose.components.HeaderLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A single-line field for a website or social link. It does not go through ContactFormField, so it
 * sets no keyboard actions and has no warning styling: any error message marks it as an error.
 */
@Composable
fun CustomTextFieldForAddWebsiteOrSocial(
    inputWrapper: InputWrapper, //value, label, errorMsg
    onValueChange: (String) -> Unit,

    keyboardOptions: KeyboardOptions,
    requestFocus: Boolean, // request focus shortly after the field is composed
    testTag: String
) {
    val scope = rememberCoroutineScope()
    // Remembered so that the focusRequester modifier and the delayed request below use the same
    // instance across recompositions.
    val focusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OutlinedTextField(
            value = inputWrapper.value,
            readOnly = false,
            enabled = true,
            onValueChange = onValueChange,
            label = {
                Text(inputWrapper.label)
            },
            colors = getOutlinedTextFieldColors(),
            isError = inputWrapper.errorMsg != null,
            shape = RoundedCornerShape(12.dp),
            keyboardOptions = keyboardOptions,
            singleLine = true,
            interactionSource = interactionSource,
            modifier = Modifier
                .customTestTag(testTag)
                .fillMaxWidth()
                .padding(top = 20.dp)
                .wrapContentHeight()
                .focusRequester(focusRequester)
                .onFocusEvent {
                }
        )
        // The message is drawn under the field only while errorMsg is non-null.
        inputWrapper.errorMsg?.let { ErrorText(it) }
        // The effect enters composition when requestFocus is true and runs once per entry. If
        // requestFocus turns false within the 300 ms delay, the effect leaves composition and is
        // cancelled, so focus is never requested.
        if (requestFocus)
            LaunchedEffect(Unit) {
                delay(300L)
                focusRequester.requestFocus()
            }
    }
}

/**
 * Confirms before navigateBack when the form has changes, or when the input is longer than 1500
 * characters even without changes. For example, an unchanged 1501-character value shows the
 * dialog, while a 1500-character one goes back at once.
 */
fun showAlertDialog(
    context: Context,    input: InputWrapper,
    changesMade: Boolean,
    navigateBack: () -> Unit
) {
    if (changesMade || input.value.length > 1500) {
        // Of the two callbacks, the first is empty and only the second calls navigateBack, so the
        // screen stays open unless that second action is taken.
        Dialogs().showNativeDialog(
            context,
            context.getString(R.string.contact_common_dialog_discard_changes_title),
            null,
            null,
            context.getString(com.nordevio.contactmodule.unified.R.string.contact_common_cancel_text),
            context.getString(R.string.contact_common_discard_text),
            Theme.color.text.primary.toArgb(), Theme.color.text.primary.toArgb(),
            {
            }, {
                navigateBack()
            }
        )
    } else {
        navigateBack()
    }
}

/**
 * The add-customer screen's title row: close on the left, Save on the right once something was
 * entered; Save runs the view model's checks and creates the customer when they pass.
 */
@Composable
fun Header(title: String, viewModel: NewContactViewModel, onClose: () -> Unit) {
    // Save stays disabled until the view model's changesMade is true. Reading .value here
    // recomposes the header whenever that flag flips.
    HeaderLayout(
        headerText = title,
        buttonText = stringResource(R.string.contact_common_save_text),
        isButtonEnabled = viewModel.changesMade.value,
        onIconClick = onClose,
        onButtonClick = { viewModel.onCreateContactClicked() }
    )
}

/**
 * The new customer's picture: the picked image, else the initials of the name typed so far; a
 * tap (and the camera badge, where the configuration allows picture updates) calls [function].
 */
@Composable
fun ImagePicker(function: () -> Unit, viewModel: NewContactViewModel) {
    // Remembered so that recompositions reuse one Helper instead of creating a new one each time.
    val helper = remember { Helper() }
    Spacer(modifier = Modifier.height(36.dp))
    Box(modifier = Modifier.customTestTag("image"), contentAlignment = Alignment.TopStart) {
        // A picked bitmap takes precedence over the initials. Reading cameraImage.value recomposes
        // the picture when a new image is set.
        val picked = viewModel.cameraImage.value
        if (picked != null) {
            Image(
                bitmap = picked.asImageBitmap(),
                contentDescription = "Profile image",
                modifier = Modifier.padding(4.dp).size(110.dp).clip(CircleShape).clickable { function() },
                contentScale = ContentScale.Crop
            )
        } else {
            // Initials come from the name typed so far. A null result from getInitialFromFullName
            // becomes an empty circle label rather than a crash.
            CommonProfileCircle(
                modifier = Modifier.padding(4.dp).clickable { function() },
                size = 110.dp, fontSize = 50.sp,
                initials = helper.getInitialFromFullName(viewModel.name.value.value) ?: ""
            )
        }
        // The camera badge shows when there is no configuration, or when allowProfileImageUpdate
        // is true. Hiding the badge does not disable the picture itself: tapping it still calls
        // function.
        if (ContactSdk.getContactConfiguration() == null || ContactSdk.getContactConfiguration()?.allowProfileImageUpdate == true) {
            Icon(
                painter = painterResource(id = com.nordevio.contactmodule.unified.R.drawable.ic__camera),
                contentDescription = "camera icon",
                modifier = Modifier.align(Alignment.BottomEnd).size(40.dp).clip(CircleShape).clickable { function() },
                tint = Color.Unspecified
            )
        }
    }
    Spacer(modifier = Modifier.height(26.dp))
}

/**
 * The outlined field the contact form's fields share: the wrapper's value and label, its error
 * drawn below; the keyboard's action key calls [onImeAction].
 */
@Composable
private fun ContactFormField(
    inputWrapper: InputWrapper,
    onValueChange: (String) -> Unit,
    onImeAction: () -> Unit,
    keyboardOptions: KeyboardOptions,
    testTag: String,
    modifier: Modifier = Modifier,
    strongLabel: Boolean = false,
    singleLine: Boolean = true,
    readOnly: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A warning is not drawn as an error: isError stays false and the warning colours apply
        // instead. The message text below is still shown for both errors and warnings.
        // KeyboardActions(onAny) sends whichever IME action the keyboard has (Next, Done and so
        // on) to onImeAction.
        OutlinedTextField(
            value = inputWrapper.value,
            onValueChange = onValueChange,
            modifier = modifier.customTestTag(testTag).fillMaxWidth().padding(top = 20.dp).wrapContentHeight(),
            readOnly = readOnly,
            label = { if (strongLabel) Text(inputWrapper.label, fontWeight = FontWeight.Bold) else Text(inputWrapper.label) },
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            isError = inputWrapper.errorMsg != null && !inputWrapper.isWarning,
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(onAny = { onImeAction() }),
            singleLine = singleLine,
            shape = RoundedCornerShape(12.dp),
            colors = getOutlinedTextFieldColors(isWarning = inputWrapper.isWarning)
        )
        inputWrapper.errorMsg?.let { ErrorText(it) }
    }
}

/** The options (three dots) button of a phone or email row; it opens the row's action sheet. */
@Composable
private fun RowOptionsIcon(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(painterResource(R.drawable.ic_more_3_dot), contentDescription = "options", tint = Color.Unspecified)
    }
}

/** A plain text field of the contact form (company, address, city, state, zip). */
@Composable
fun CustomTextField(
    textFieldState: InputWrapper,
    inputWrapperReference: (String) -> Unit,
    onFocusChangeNextKeyCallback: () -> Unit,
    keyboardOptions: KeyboardOptions,
    isContactInputField: Boolean = false,
    screenName: String
) {
    // For example, screenName "city" gives the tag "contact_city" in the contact input and "city"
    // elsewhere.
    ContactFormField(
        textFieldState, inputWrapperReference, onFocusChangeNextKeyCallback, keyboardOptions,
        testTag = if (isContactInputField) "contact_$screenName" else screenName
    )
}

/**
 * The name field. While [isStartWithLimitOrUppercase] holds (nothing typed yet), it takes focus
 * each time [countOfFocusRequester] changes, that is on each start of the screen.
 */
@Composable
fun CustomTextFieldForName(
    textFieldState: InputWrapper,
    inputWrapperReference: (String) -> Unit,
    onFocusChangeNextKeyCallback: () -> Unit,
    keyboardOptions: KeyboardOptions,
    isContactInputField: Boolean,
    countOfFocusRequester: Int,
    isStartWithLimitOrUppercase: Boolean
) {
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    // Keyed on countOfFocusRequester, so the block runs again only when that count changes.
    // isStartWithLimitOrUppercase is read only at those moments, so a change to it alone does not
    // trigger a focus request. The request is launched in the remembered scope, not in the effect,
    // so it is not tied to the effect's disposal.
    DisposableEffect(countOfFocusRequester) {
        if (isStartWithLimitOrUppercase) scope.launch { customTextFieldForNameFocusRequest(focusRequester) }
        // A DisposableEffect block must end by returning a DisposableEffectResult; this is the
        // value returned here.
        CustomTextFieldForNameDisposableResult()
    }
    ContactFormField(
        textFieldState, inputWrapperReference, onFocusChangeNextKeyCallback, keyboardOptions,
        testTag = if (isContactInputField) "contact_name" else "name",
        modifier = Modifier.focusRequester(focusRequester)
    )
}

/**
 * A phone row: the country's flag and dial code in front (a tap opens the country list through
 * [onFocusChangeCallback]), the options button behind ([onSelectionChangedCallback]); with more
 * than one row ([shouldShowDomainName]) the primary one's label is bold. A row just added
 * ([isPhoneFocus]) and still empty takes focus.
 */
@Composable
fun CustomTextFieldForSelectPhoneNumber(
    inputWrapper: InputWrapper,
    inputWrapperReference: (String) -> Unit,
    onFocusChangeNextKeyCallback: () -> Unit,
    keyboardOptions: KeyboardOptions,
    onFocusChangeCallback: () -> Unit,
    onSelectionChangedCallback: () -> Unit,
    countryFlag: Int,
    isOptionVisible: Boolean,
    isDefaultPhone: Boolean,
    shouldShowDomainName: Boolean,
    viewModel: NewContactViewModel,
    isPhoneFocus: Boolean
) {
    val focusRequester = remember { FocusRequester() }
    // LaunchedEffect(Unit) runs once when the row enters composition. Later changes to
    // isPhoneFocus or to the row's value do not run it again.
    LaunchedEffect(Unit) { customTextFieldFocusRequest(inputWrapper, isPhoneFocus, focusRequester) }
    // The row's own dial code wins; when it is empty, the view model's code is used. For example,
    // a row code of "" and a view-model code of "44" shows "+44". When both are empty, no prefix
    // text is drawn.
    val dialCode = inputWrapper.countryDialCode.ifEmpty { viewModel.countryDialCode.value }
    ContactFormField(
        inputWrapper, inputWrapperReference, onFocusChangeNextKeyCallback, keyboardOptions,
        testTag = "phone",
        modifier = Modifier.focusRequester(focusRequester),
        strongLabel = isDefaultPhone && shouldShowDomainName,
        leadingIcon = {
            Row(
                modifier = Modifier.customTestTag("phone_country").clickable { onFocusChangeCallback() }.padding(start = 12.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A flag resource of 0 means there is no flag, so only the dial code is shown.
                if (countryFlag != 0) Image(painterResource(countryFlag), contentDescription = "flag", modifier = Modifier.size(20.dp))
                Text(text = if (dialCode.isEmpty()) "" else "+$dialCode", modifier = Modifier.padding(start = 4.dp), color = Theme.color.text.primary)
            }
        },
        trailingIcon = if (isOptionVisible) ({ RowOptionsIcon(onSelectionChangedCallback) }) else null
    )
}

/**
 * An email row: the options button behind opens its action sheet; with more than one row the
 * primary one's label is bold. A row just added ([isEmailFocus]) takes focus.
 */
@Composable
fun CustomTextFieldForEmail(
    textFieldState: InputWrapper,
    inputWrapperReference: (String) -> Unit,
    onFocusChangeNextKeyCallback: () -> Unit,
    keyboardOptions: KeyboardOptions,
    onSelectionChangedCallback: () -> Unit,
    isContactInputField: Boolean,
    isDefaultEmail: Boolean,
    shouldShowDomainName: Boolean,
    viewModel: NewContactViewModel,
    isEmailFocus: Boolean,
) {
    val focusRequester = remember { FocusRequester() }
    // The condition is checked on each composition. When the user types into the just-added row,
    // the effect leaves composition, so a request still waiting is cancelled.
    if (isEmailFocus && textFieldState.value.isEmpty()) {
        LaunchedEffect(Unit) { customTextFieldForEmailFocusRequest(focusRequester) }
    }
    ContactFormField(
        textFieldState, inputWrapperReference, onFocusChangeNextKeyCallback, keyboardOptions,
        testTag = if (isContactInputField) "contact_email" else "email",
        modifier = Modifier.focusRequester(focusRequester),
        strongLabel = isDefaultEmail && shouldShowDomainName,
        trailingIcon = { RowOptionsIcon(onSelectionChangedCallback) }
    )
}

/**
 * A field picked from a list (country, state): read-only, a tap on it or on its arrow calls
 * [onSelectionChangedCallback].
 */
@Composable
fun CustomTextFieldForSelectDropDown(
    textFieldState: InputWrapper,
    inputWrapperReference: (String) -> Unit,
    onFocusChangeNextKeyCallback: () -> Unit,
    onSelectionChangedCallback: () -> Unit,
    keyboardOptions: KeyboardOptions,
    isForAddress: Boolean,
    screenName: String
) {
    // The field is read-only, so the list is opened by gaining focus or by tapping the arrow,
    // never by typing. The callback fires each time the field becomes focused, not just the first
    // time.
    ContactFormField(
        textFieldState, inputWrapperReference, onFocusChangeNextKeyCallback, keyboardOptions,
        testTag = if (isForAddress) "address_$screenName" else screenName,
        modifier = Modifier.onFocusChanged { if (it.isFocused) onSelectionChangedCallback() },
        readOnly = true,
        trailingIcon = {
            IconButton(onClick = onSelectionChangedCallback) {
                Icon(painterResource(com.nordevio.contactmodule.unified.R.drawable.ic_country_dropdown), contentDescription = null, tint = Color.Unspecified)
            }
        }
    )
}

/**
 * One field per custom field of the account (rows without a field id are skipped), each value
 * cut at [maxLength]; a focused field that the keyboard ([keyboardHeight], the keyboard's top
 * edge) covers is scrolled into view.
 */
@Composable
fun CustomFields(
    customFields: SnapshotStateList<CustomFieldInputWrapper>,
    onValueEntered: (String, Int) -> Unit,
    keyboardOptions: KeyboardOptions,
    maxLength: Int,
    keyboardHeight: Int,
    scrollState: ScrollState
) {
    val scope = rememberCoroutineScope()
    // Skipped rows still count in forEachIndexed, so the test-tag index and the index passed to
    // onValueEntered are positions in the full customFields list.
    customFields.forEachIndexed { index, field ->
        if (field.fieldInfoID.isNullOrEmpty()) return@forEachIndexed
        val position = remember { mutableStateOf(Offset.Zero) }
        val height = remember { mutableStateOf(0) }
        ContactFormField(
            InputWrapper(value = field.value, label = field.label),
            { onValueEntered(it.take(maxLength), index) },
            {}, keyboardOptions,
            testTag = "custom_field_$index",
            modifier = Modifier
                .onGloballyPositioned { position.value = it.positionInWindow(); height.value = it.size.height }
                .onFocusChanged { if (it.isFocused) scope.launch { customFieldScrollIntoView(position, height, keyboardHeight, scrollState) } }
        )
    }
}

/**
 * The notes field: several lines, reporting its height ([keyboardSize]) and its position
 * ([cursorPosition]) so that the screen can keep it above the keyboard.
 */
@Composable
fun NotesCustomTextField(
    textFieldState: InputWrapper,
    onValueChanged: (String) -> Unit,
    keyboardSize: (Int) -> Unit,
    onKeyboardActionCloseCallback: () -> Unit,
    keyboardOptions: KeyboardOptions,
    cursorPosition: (Offset) -> Unit
) {
    // Unlike the other fields, the keyboard action here goes to the close callback, and the field
    // grows over several lines.
    ContactFormField(
        textFieldState, onValueChanged, onKeyboardActionCloseCallback, keyboardOptions,
        testTag = "notes",
        modifier = Modifier.onGloballyPositioned {
            // Both values are reported on every layout pass, including each time the field grows
            // by a line.
            keyboardSize(it.size.height)
            cursorPosition(it.positionInWindow())
        },
        singleLine = false
    )
}

/**
 * Reports the top edge of the soft keyboard in window pixels (the bottom of the window's visible
 * frame; the window's bottom when no keyboard shows) whenever the activity's layout changes.
 */
@Composable
fun CheckKeyboardHeight(onKeyboardHeight: (Int) -> Unit, activity: Activity) {
    // Keyed on the activity. The listener is removed on dispose, or before a new one is added for
    // a different activity, so an old decor view stops reporting.
    DisposableEffect(activity) {
        val root = activity.window.decorView
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            // getWindowVisibleDisplayFrame fills the Rect with the part of the window not covered
            // by system windows such as the keyboard. Its bottom is therefore the keyboard's top
            // edge in window pixels.
            root.getWindowVisibleDisplayFrame(visible)
            onKeyboardHeight(visible.bottom)
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        onDispose { root.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    }
}
