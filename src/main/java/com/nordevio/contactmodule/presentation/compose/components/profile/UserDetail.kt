/*
 * Renders a contact's profile details as a single column of rows, each a grey label weighted 0.75
 * beside a value area weighted 2. UserDetail builds the visible phones, emails, social links,
 * website and booking link from the contact's linked contact methods. It then shows or hides each
 * row based on isFullProfile, companyName, permission, the contact's category and
 * profileScreenOptions. Taps that lead to a sheet call onChangeBottomSheet first to pick the sheet
 * type, and only then call openSheet, so callers must handle the two as an ordered pair.
 * SocialLinkItem and CustomFields draw the link and custom-field rows, getTodayWorkingHours builds
 * the hours text, and showAddressInMap sends a geo intent through the launcher that UserDetail
 * remembers.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.data.enums.ContactType
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.model.fieldInfo.FieldInfoUiModel
import com.nordevio.contactmodule.presentation.ui.add_update.PhoneUtils
import com.nordevio.contactmodule.presentation.ui.profile.BottomSheetType
import com.nordevio.contactmodule.presentation.ui.profile.ProfileScreenOptions
import com.nordevio.workinghours_module.data.jdo.WeekDay
import kotlinx.coroutines.Job
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.workinghours_module.utilities.Helper
import io.sentry.SentryLevel

// Contact profile details: phone, email, company, permission, working hours, social link,
// address, about me, custom field and notes rows.
@Composable
fun UserDetail(
    modifier: Modifier,
    openSheet: () -> Job,
    onCopyPhoneNumber: (String) -> Unit,
    onCopyEmail: (String) -> Unit,
    openNotesSheet: () -> Job,
    openBottomSheet: (String) -> Unit,
    context: Context,
    getNoteAnnotatedText: (AnnotatedString) -> Unit,
    contact: Contact? = null,
    onEmailChanged: (String) -> Unit,
    onEmailClicked: (String) -> Unit,
    customFields: List<LinkedCustomField>?,
    fieldInfos: List<FieldInfoUiModel>?,
    companyName: String,
    day: WeekDay?,
    showHours: Boolean,
    lTimeZone: String,
    isFullProfile: Boolean,
    note: String,
    @StringRes aboutMeRes: Int,
    getAddress: () -> StringBuilder,
    onUrlClicked: (String) -> Unit,
    onChangeBottomSheet: (BottomSheetType) -> Unit,
    permission: String,
    onSinglePhoneClicked: (String) -> Unit,
    showPendingSheet: Boolean,
    isPermissionPending: Boolean,
    profileScreenOptions: ProfileScreenOptions,
    onContactOptionsChanged: (String) -> Unit
) {

    // One pressed-state colour is shared as the ripple colour by every clickable value in this
    // column, and it is passed into each SocialLinkItem call.
    val selectedColor = Theme.color.pressState.primary

    // Sort phones
    val phoneList =
        contact?.linkedContactMethods
            ?.filter { it.type == "phone" && it.deleted == false }
            ?.sortedWith(compareByDescending { it.primary })

    // Empty or null values are dropped only after sorting. A primary entry with no value therefore
    // gives up first place to the next entry. Example: A(primary=false, "111") and B(primary=true,
    // "") sort to B, A, leaving only A visible, with a count of 1.
    val visiblePhoneContacts = phoneList?.filter { !it.value.isNullOrEmpty() }
    val visiblePhoneCount = visiblePhoneContacts?.size ?: 0
    // This is null when the contact is null, has no undeleted phones, or has only empty phone
    // values. In all of those cases the phone row below is skipped entirely.
    val primaryVisiblePhone = visiblePhoneContacts?.firstOrNull()

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .absolutePadding(left = 20.dp, right = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // first visible phone
        primaryVisiblePhone?.value?.let { phone ->
            val phutil = PhoneUtils()
            // The two parts of the pair are joined with one space. That joined string is what the
            // user sees, and it is also the exact text passed to onCopyPhoneNumber and
            // onSinglePhoneClicked.
            val pair = phutil.separateCountryCodeAndPhoneNumber(phone)
            val styledText2 = pair.first + " " + pair.second
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.contact_user_detail_phone_label),
                    modifier =
                        Modifier.customTestTag("Phone").weight(0.75f).wrapContentHeight(
                            align =
                                Alignment.Top
                        ),
                    fontSize = 14.sp,
                    color = Color.grey500
                )
                Row(
                    modifier = Modifier.weight(2f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Long-press copies the number only when exactly one phone is visible; with
                    // several phones it does nothing. A tap with several phones records "call" as
                    // the contact option, selects the PHONE sheet type and then opens the sheet.
                    // This matches the trailing label below, so the number and the label behave
                    // the same way.
                    Text(
                        text = styledText2,
                        modifier =
                            Modifier.customTestTag("phone_number")
                                .clip(shape = RoundedCornerShape(10.dp))
                                .combinedClickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(
                                        color = selectedColor
                                    ),
                                    onLongClick = {
                                        if (visiblePhoneCount == 1) {
                                            onCopyPhoneNumber(styledText2)
                                        }
                                    },
                                    onClick = {
                                        if (visiblePhoneCount == 1) {
                                            onSinglePhoneClicked(styledText2)
                                        } else {
                                            onContactOptionsChanged("call")
                                            onChangeBottomSheet(BottomSheetType.PHONE)
                                            openSheet()
                                        }
                                    }
                                ),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        color = if (visiblePhoneCount == 1) Color.blue500 else Color.black
                    )
                    // The trailing label counts the phones not shown inline. With three visible
                    // phones it is formatted with 2. It exists only when there is more than one
                    // phone, so it never reads "+0".
                    if (visiblePhoneCount > 1) {
                        Text(
                            text = stringResource(
                                R.string.contact_user_detail_more_with_count,
                                visiblePhoneCount - 1
                            ),
                            modifier = Modifier.padding(
                                start = 5.dp,
                            ).customTestTag("phone_trailing_btn")
                                .clip(shape = RoundedCornerShape(10.dp))
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(
                                        color = selectedColor
                                    )
                                ) {
                                    onContactOptionsChanged("call")
                                    onChangeBottomSheet(BottomSheetType.PHONE)
                                    openSheet()
                                },
                            fontSize = 12.sp,

                            color = Color.grey1000
                        )
                    }
                }
            }
        }

        // Sort emails
        val emailList =
            contact?.linkedContactMethods
                ?.filter { it.type == "email" && it.deleted == false }
                ?.distinctBy { it.value?.lowercase() }
                ?.sortedWith(compareByDescending { it.primary })
                ?.sortedWith(compareByDescending { it.value == contact?.login })

        // distinctBy keeps the first entry for each lowercased value, in the original order.
        // Because of that, a duplicate can keep the non-primary copy. Both sorts are stable, so
        // the later login sort decides the order and primary only breaks ties. Example: [x
        // (primary), y equal to login] becomes [x, y] after the first sort and [y, x] after the
        // second. The login comparison is case-sensitive, unlike the dedup.
        val visibleEmailContacts = emailList?.filter { !it.value.isNullOrEmpty() }
        val visibleEmailCount = visibleEmailContacts?.size ?: 0
        val primaryVisibleEmail = visibleEmailContacts?.firstOrNull()

        // first visible email
        primaryVisibleEmail?.value?.let {
            // This call runs during composition, so it fires on every recomposition of this block
            // with the first visible email, not only when the address changes. Any handler passed
            // in must cope with being called repeatedly with the same value.
            onEmailChanged(it)
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.contact_common_email_text),
                    modifier =
                        Modifier.customTestTag("Email").weight(0.75f).wrapContentHeight(
                            align =
                                Alignment.Top
                        ),
                    fontSize = 14.sp,
                    color = Color.grey500
                )
                Row(
                    modifier = Modifier.weight(2f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // BoxWithConstraints exposes maxWidth for the width choice below. Its click
                    // rules mirror the phone row, except that the multi-email path sets no contact
                    // option before selecting the EMAIL sheet.
                    BoxWithConstraints(
                        modifier =
                            Modifier.customTestTag("email")
                                .clip(shape = RoundedCornerShape(10.dp))
                                .combinedClickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(
                                        color = selectedColor
                                    ),
                                    onLongClick = {
                                        if (visibleEmailCount == 1) {
                                            onCopyEmail(it)
                                        }
                                    },
                                    onClick = {
                                        if (visibleEmailCount == 1) {
                                            onEmailClicked(it)
                                        } else {
                                            onChangeBottomSheet(BottomSheetType.EMAIL)
                                            openSheet()
                                        }
                                    }
                                )
                    ) {
                        if (visibleEmailCount > 1) {
                            // With several emails the address must leave room for the "more"
                            // label. Above 320dp of available width it takes its natural width;
                            // otherwise it is fixed at 130dp and ellipsised. Example: 300dp
                            // available gives a 130dp text.
                            val isResponsive = maxWidth > 320.dp
                            Text(
                                text = it,
                                modifier = if (isResponsive) {
                                    Modifier.wrapContentWidth()
                                } else {
                                    Modifier.width(130.dp)
                                },
                                fontSize = 14.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                color = if (visibleEmailCount == 1) Color.blue500 else Color.black
                            )
                        } else {
                            Text(
                                text = it,
                                modifier = modifier.customTestTag("email"),
                                fontSize = 14.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                color = if (visibleEmailCount == 1) Color.blue500 else Color.black
                            )
                        }
                    }

                    // Counts the emails beyond the first one, in the same way as the phone label.
                    // A tap opens the EMAIL sheet, the same as tapping the address itself.
                    if (visibleEmailCount > 1) {
                        Text(
                            text = stringResource(R.string.contact_user_detail_more_with_count, visibleEmailCount - 1),
                            modifier = Modifier.padding(
                                start = 5.dp
                            ).customTestTag("email_trailing_btn")
                                .clip(shape = RoundedCornerShape(10.dp))
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(
                                        color = selectedColor
                                    )
                                ) {
                                    onChangeBottomSheet(BottomSheetType.EMAIL)
                                    openSheet()
                                },
                            fontSize = 12.sp,
                            color = Color.grey1000
                        )
                    }
                }
            }
        }

        // The company row appears only in the non-full profile. It is hidden for an empty name or
        // for the placeholder "#unknown", compared ignoring case, so "#Unknown" is hidden as well.
        if (!isFullProfile && companyName.isNotEmpty() && !companyName.equals("#unknown", ignoreCase = true)) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.contact_user_detail_company_label),
                    modifier =
                        Modifier.customTestTag("Company").weight(0.75f).wrapContentHeight(
                            align =
                                Alignment.Top
                        ),
                    fontSize = 14.sp,
                    color = Color.grey500,
                )
                Row(
                    modifier = Modifier.weight(2f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = companyName,
                        modifier = Modifier.customTestTag("company"),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }

        // A null contact or null category becomes "", which still counts as having a permission
        // level. Only a category of exactly "company" removes the permission row.
        val contactCategory = contact?.category.orEmpty()
        val hasPermissionLevel = contactCategory != "company"

        if (isFullProfile && hasPermissionLevel) {
            // Maps the raw permission code to a localised label. Any unlisted code, including
            // lowercase forms such as "admin", maps to "", and the check below then hides the row.
            val permissionLabel = when (permission) {
                        "MEMBER" -> stringResource(
                            id = R.string.contact_permissions_standard_item
                        )
                        "RECEPTIONIST" -> stringResource(
                            id = R.string.contact_permissions_enhanced_item
                        )
                        "ADMIN" -> stringResource(
                            id = R.string.contact_permissions_admin_item
                        )
                        "OWNER" -> stringResource(
                            id = R.string.contact_permissions_owner_item
                        )
                        "NO_ACCESS" -> stringResource(
                            id = R.string.contact_permissions_no_access_item
                        )
                        else -> ""
                    }

            // The row also requires the SDK configuration to exist with showStaffPermission set to
            // true. A null configuration hides the row even when the label is known.
            if (permissionLabel.isNotEmpty() && ContactSdk.getContactConfiguration()?.showStaffPermission == true) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.contact_user_detail_permission_label),
                    modifier =
                        Modifier.customTestTag("Permission").weight(0.75f).wrapContentHeight(
                            align =
                                Alignment.Top
                        ),
                    fontSize = 14.sp,
                    color = Color.grey500
                )


                // This flag alone enables the click. It requires the viewer to hold the
                // permission, the configuration to allow edits, and the shown permission not to be
                // "OWNER", so owners can never be edited from here.
                val isUnknown = profileScreenOptions.hasPermission && ContactSdk.getContactConfiguration()?.allowPermissionEdit == true && permission != "OWNER"
                Row(
                    modifier = Modifier.weight(2f).clickable(
                        enabled = isUnknown
                    ) {
                        // When the permission is pending and showPendingSheet is false, no sheet
                        // type is set, but openSheet still runs. The sheet then opens with
                        // whichever type was selected last.
                        if (isPermissionPending) {
                            if (showPendingSheet) {
                                onChangeBottomSheet(BottomSheetType.PENDING_PERMISSION)
                            }
                        } else {
                            onChangeBottomSheet(BottomSheetType.UPDATE_PERMISSION)
                        }
                        openSheet()
                    },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Show main permission text
                    Text(
                        text = if (isPermissionPending) stringResource(
                            id = R.string.contact_user_detail_permission_pending_with_count,
                            permissionLabel
                        ) else permissionLabel,
                        modifier = Modifier.customTestTag("permission"),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        color = Color.black
                    )

                    // The arrow depends only on hasPermission. It can therefore appear on a row
                    // that is not clickable, for example an owner's row or when edits are
                    // disallowed.
                    if (profileScreenOptions.hasPermission) {
                        Icon(
                            painterResource(id = com.nordevio.contactmodule.unified.R.drawable.ic_arrow_down_black),
                            contentDescription = "ic_arrow_down_black",
                            modifier = Modifier.padding(start = 2.dp),
                            tint = androidx.compose.ui.graphics.Color.Unspecified
                        )
                    }
                }
            }
            }
        }

        // Today working hours
        if (isFullProfile && showHours) {
            // Shows today's hours only in the full profile when showHours is set. The day and the
            // time-zone text are both supplied by the caller.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.contact_common_hours_text),
                    modifier =
                        Modifier.customTestTag("Hours").weight(0.75f).wrapContentHeight(
                            align =
                                Alignment.Top
                        ),
                    fontSize = 14.sp,
                    color = Color.grey500
                )
                Row(
                    modifier = Modifier.weight(2f).clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(
                            color = selectedColor
                        )
                    ) {
                        // The sheet type is set before opening, as with every sheet-opening tap in
                        // this column.
                        onChangeBottomSheet(BottomSheetType.WORKING_HOURS)
                        openSheet()
                    },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The resource is a format string that receives today's hours text and then
                    // lTimeZone, in that order. String.format uses the default locale here.
                    Text(
                        text = String.format(
                            stringResource(id = R.string.contact_user_detail_today_working_hours_with_timezone),
                            getTodayWorkingHours(day),
                            lTimeZone
                        ),
                        modifier = Modifier.customTestTag("hours"),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }

        // For each subtype the last non-deleted entry with a value wins. Subtype matching is case-sensitive,
        // and an unmatched subtype is ignored. A link left as "" hides its row in SocialLinkItem.
        var facebookLink = ""
        var twitterLink = ""
        var instagramLink = ""
        var youtubeLink = ""
        var skypeLink = ""
        var linkedInLink = ""
        // Entries are visited in list order, so the assignments inside the when block overwrite
        // earlier matches.
        contact?.linkedContactMethods?.forEach {
            if (it.type == "social" && it.deleted == false && !it.value.isNullOrEmpty()) {
                when (it.subType) {
                    "Skype" -> skypeLink = it.value.toString()

                    "Facebook" -> facebookLink = it.value.toString()

                    "YouTube" -> youtubeLink = it.value.toString()

                    "Twitter" -> twitterLink = it.value.toString()

                    "LinkedIn" -> linkedInLink = it.value.toString()

                    "Instagram" -> instagramLink = it.value.toString()
                }
            }
        }

        // The website is found by title rather than by type. The first undeleted match is used
        // even if its value is empty, and in that case SocialLinkItem hides the row instead of
        // falling back to a later entry.
        val websiteContact = contact?.linkedContactMethods?.find { it.title == "website" && it.deleted == false }
        // All matching booking entries are kept, so the booking row can skip empty ones. It uses
        // the first entry whose value is non-empty, or "" when none exists, which hides that row.
        val bookingPage = contact?.linkedContactMethods?.filter {
            (it.type == "web" && it.subType == "scheduling" && it.title == "bookingpage link") && it.deleted == false
        }

        // The website row is drawn in both profile modes; only the booking row below depends on
        // isFullProfile.
        SocialLinkItem(
            title = stringResource(id = com.nordevio.contactmodule.unified.R.string.contact_profile_common_social_website_item),
            value = websiteContact?.value,
            platform = "Website",
            tag = "website",
            color = selectedColor,
            onUrlClicked = onUrlClicked
        )

        if (isFullProfile) {
            SocialLinkItem(
                title = stringResource(
                    id = R.string.contact_user_detail_booking_label
                ),
                value = bookingPage?.firstOrNull { !it.value.isNullOrEmpty() }?.value ?: "",
                platform = "Booking",
                tag = "booking_url",
                color = selectedColor,
                onUrlClicked = onUrlClicked
            )
        }

        // Social rows always appear in this fixed order, whatever order the entries had on the
        // contact.
        SocialLinkItem(
            title = stringResource(id = com.nordevio.contactmodule.unified.R.string.contact_profile_common_social_facebook_item),
            value = facebookLink,
            platform = "Facebook",
            tag = "facebook",
            color = selectedColor,
            onUrlClicked = onUrlClicked
        )

        SocialLinkItem(
            title = stringResource(id = com.nordevio.contactmodule.unified.R.string.contact_profile_common_social_twitter_item),
            value = twitterLink,
            platform = "Twitter",
            tag = "twitter",
            color = selectedColor,
            onUrlClicked = onUrlClicked
        )

        SocialLinkItem(
            title = stringResource(id = com.nordevio.contactmodule.unified.R.string.contact_profile_common_social_instagram_item),
            value = instagramLink,
            platform = "Instagram",
            tag = "instagram",
            color = selectedColor,
            onUrlClicked = onUrlClicked
        )

        SocialLinkItem(
            title = stringResource(id = com.nordevio.contactmodule.unified.R.string.contact_profile_common_social_youtube_item),
            value = youtubeLink,
            platform = "Youtube",
            tag = "youtube",
            color = selectedColor,
            onUrlClicked = onUrlClicked
        )

        SocialLinkItem(
            title = stringResource(id = com.nordevio.contactmodule.unified.R.string.contact_profile_common_social_skype_item),
            value = skypeLink,
            platform = "Skype",
            tag = "skype",
            color = selectedColor,
            onUrlClicked = onUrlClicked
        )

        SocialLinkItem(
            title = stringResource(id = com.nordevio.contactmodule.unified.R.string.contact_profile_common_social_linked_in_item),
            value = linkedInLink,
            platform = "LinkedIn",
            tag = "linkedin",
            color = selectedColor,
            onUrlClicked = onUrlClicked
        )

        // The launcher is created unconditionally, before the address condition, so this
        // remembered call keeps the same position in composition across recompositions. Its result
        // callback reads resultCode and does nothing further with it.
        val launcher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            result.resultCode
        }

        // The address shows in the non-full profile, or in the full profile for a "company"
        // contact, and only if hasProperAddress holds. Example: full profile with a null category
        // is hidden; full profile with "company" is shown.
        val showAddressSection = !(isFullProfile && contact?.category != "company") && profileScreenOptions.hasProperAddress
        if (showAddressSection) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.contact_user_detail_address_label),
                    modifier = Modifier.customTestTag("Address").weight(0.75f)
                        .wrapContentHeight(Alignment.Top),
                    fontSize = 14.sp,
                    color = Color.grey500
                )

                Row(
                    modifier =
                    Modifier
                        .weight(2f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                )
                {
                    // getAddress is called once for display and again on each tap. The builder is
                    // trimmed here for display, and showAddressInMap trims it again before
                    // encoding.
                    Text(
                        text = getAddress().trim().toString(),
                        modifier =
                        Modifier
                            .customTestTag("address")
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(
                                    color = selectedColor
                                )
                            ) {
                                showAddressInMap(getAddress(), launcher)
                            },
                        fontSize = 14.sp,
                        color = Color.blue500
                    )
                }
            }
        }

        // About me
        if (isFullProfile && !contact?.comments.isNullOrEmpty()) {
            // Variables to check if there is overflow and to change the max lines
            var hasOverflow by remember { mutableStateOf(false) }
            // The line limit is kept in remembered state starting at 5. That value caps the
            // comment text and selects the ellipsis overflow below.
            val maxLines by remember { mutableStateOf(5) }

            // UI
            Row(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .absolutePadding(bottom = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Title
                Text(
                    text = stringResource(id = aboutMeRes),
                    modifier =
                    Modifier
                        .padding(top = 10.dp)
                        .width(90.dp)
                        .customTestTag("AboutMe"),
                    fontSize = 14.sp,
                    color = Color.grey500
                )

                // Values
                Column(
                    modifier =
                    Modifier
                        .padding(start = 16.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // onTextLayout runs after each layout and stores whether the five-line limit
                    // cut text off. When it did, the state change recomposes this column and adds
                    // the tappable surface below.
                    Text(
                        text = contact?.comments ?: "",
                        modifier =
                        Modifier
                            .padding(top = 10.dp)
                            .customTestTag("about_me"),
                        fontSize = 14.sp,
                        overflow =
                        if (maxLines == 5) {
                            TextOverflow.Ellipsis
                        } else {
                            TextOverflow.Visible
                        },
                        maxLines = maxLines,
                        onTextLayout = { result ->
                            hasOverflow = result.hasVisualOverflow
                        }
                    )

                    // The surface is drawn only after an overflowing layout. A tap passes the full
                    // comment text, not the truncated lines, to openBottomSheet.
                    if (hasOverflow) {
                        Surface(
                            modifier =
                            Modifier.padding(top = 4.dp)
                                .clip(shape = RoundedCornerShape(10.dp))
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(
                                        color = Color.blue500
                                    )
                                ) {
                                    openBottomSheet(contact?.comments ?: "")
                                }
                        ) {}
                    }
                }
            }
        }

        // Custom fields appear only in the non-full profile, after the about-me section, which
        // itself appears only in the full profile.
        if (!isFullProfile) {
            CustomFields(customFields, fieldInfos, openBottomSheet)
        }

        // The notes row needs the non-full profile, a contact type that differs from GUEST's
        // value, and shouldShowContactCard. A null contact gives a null type, which counts as
        // non-guest.
        if (!isFullProfile && contact?.contactType != ContactType.GUEST.value && profileScreenOptions.shouldShowContactCard) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.contact_common_notes_text),
                    modifier =
                        Modifier.customTestTag("Notes").weight(0.75f).wrapContentHeight(
                            align =
                                Alignment.Top
                        ),
                    fontSize = 14.sp,
                    color = Color.grey500
                )
                Row(
                    modifier =
                        Modifier
                            .weight(2f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Passes the note with openNotesSheet, plus a lambda that forwards each
                    // AnnotatedString it is given to getNoteAnnotatedText.
                    AnnotatedClickableText(note, context, openNotesSheet, { getNoteAnnotatedText(it) })
                }
            }
        }
    }
}

/**
 * Draws one label-and-link row. platform becomes the label's test tag, and tag becomes the value's
 * test tag.
 */
@Composable
@Suppress("MagicNumber")
fun SocialLinkItem(
    title: String,
    value: String?,
    platform: String,
    tag: String,
    color: androidx.compose.ui.graphics.Color,
    onUrlClicked: (String) -> Unit
) {
    // A null or empty value returns before any layout, so callers can pass "" to hide a row
    // without checking themselves.
    if (value.isNullOrEmpty()) return

    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            modifier =
                Modifier
                    .weight(0.75f)
                    .wrapContentHeight(align = Alignment.Top)
                    .customTestTag(platform),
            fontSize = 14.sp,
            color = Color.grey500
        )

        Row(
            modifier = Modifier.weight(2f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = value,
                modifier =
                    Modifier
                        .customTestTag(tag)
                        .clickable {
                            // The value reaches onUrlClicked exactly as stored, with no scheme
                            // added or trimming applied. It is non-null here because the
                            // isNullOrEmpty check above smart-casts it.
                            onUrlClicked.invoke(value)
                        },
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                color = Color.blue500
            )
        }
    }
}

/**
 * Draws one row per linked custom field. Each row's label and link status come from the field's
 * own data combined with its matching entry in fieldInfos.
 */
@Composable
@Suppress("MagicNumber")
fun CustomFields(
    customFields: List<LinkedCustomField>?,
    fieldInfos: List<FieldInfoUiModel>?,
    onValueClicked: (String) -> Unit
) {
    // A null or empty list draws nothing, and no rows are produced for it.
    if (customFields.isNullOrEmpty()) return

    // A field's info is the first entry whose id equals either the field's fieldInfoID or its own
    // id. When no entry matches, the label is "" and only the item's dataType and value decide
    // link status.
    customFields.forEach { item ->
        val fieldInfo = fieldInfos?.find { it.id == item.fieldInfoID || it.id == item.id }
        // A value counts as a link if either dataType is "url" or the value contains "http"
        // anywhere, ignoring case. Example: "see HTTP notes" is shown as a clickable link.
        val isUrl = item.dataType == "url" ||
            fieldInfo?.dataType == "url" ||
            item.value?.contains("http", ignoreCase = true) == true

        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = fieldInfo?.name.orEmpty(),
                modifier =
                    Modifier
                        .weight(0.75f)
                        .wrapContentHeight(align = Alignment.Top),
                fontSize = 14.sp,
                color = Color.grey500
            )

            Row(
                modifier = Modifier.weight(2f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                if (isUrl) {
                    // A null value is rendered through toString as the text "null". When the field
                    // is typed "url", that same text is what a tap passes on.
                    Text(
                        text = item.value.toString(),
                        modifier =
                            Modifier
                                .clickable {
                                    onValueClicked.invoke(item.value.toString())
                                },
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        color = Color.blue500
                    )
                } else {
                    // Because softWrap is false, text breaks only at newline characters. maxLines
                    // of 2 therefore shows at most two explicit lines, each cut with an ellipsis.
                    Text(
                        text = item.value.toString(),
                        modifier =
                            Modifier.wrapContentWidth(),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 2
                    )
                }
            }
        }
    }
}

// A selection of 1 opens the link; anything else starts the e-mail sheet and dismisses the current one.
private fun onSheetItemSelected(
    selected: Int,
    openLink: (String) -> Unit,
    link: String,
    sendMail: (BottomSheetType) -> Unit,
    dismissSheet: () -> Unit,
) {
    // On any selection other than 1, sendMail runs before dismissSheet, so the email sheet type is
    // chosen before the current sheet closes.
    when (selected) {
        1 -> openLink(link)
        else -> {
            sendMail(BottomSheetType.EMAIL)
            dismissSheet()
        }
    }
}

/**
 * Only a selection of 1 calls editContact with the given contact; every other value is ignored.
 */
private fun onEditSelected(
    selected: Int,
    editContact: (Contact) -> Unit,
    contact: Contact,
) {
    when (selected) {
        1 -> editContact(contact)
    }
}

/**
 * These are plain accessors for a Boolean state's value, not operator functions. Property
 * delegation with by therefore uses the runtime getValue and setValue imported above, not these.
 */
private fun MutableState<Boolean>.getValue(): Boolean = value

private fun MutableState<Boolean>.setValue(value: Boolean) {
    this.value = value
}

/**
 * Both getValue extensions compile to a static method taking a MutableState and returning nothing
 * distinctive in the signature, so the Int version needs its own JVM name. The setValue pair
 * differ by primitive parameter type, so they do not clash.
 */
@JvmName("getIntValue")
private fun MutableState<Int>.getValue(): Int = value

private fun MutableState<Int>.setValue(value: Int) {
    this.value = value
}

/**
 * Sends the contact's comments to the callback, with null replaced by "".
 */
private fun Contact.emitComments(updateComment: (String) -> Unit) {
    updateComment(comments ?: "")
}

/**
 * This is composable because it reads string resources. A null day, or a day whose hours is null,
 * gives the closed text.
 */
@Composable
private fun getTodayWorkingHours(workingDay: WeekDay?): String {
    if (workingDay == null) {
        return stringResource(R.string.contact_common_closed_text)
    }
    return if (workingDay.hours == null) {
        stringResource(R.string.contact_common_closed_text)
    } else {
        // When hours is non-null, start and end must also be non-null, or the non-null assertions
        // throw. Each value is a count of minutes that Helper turns into a time string, and the
        // two strings are joined with " - ".
        val dayStart = Helper.getLocalTimeStringFromMinutes(workingDay.start!!)
        val dayEnd = Helper.getLocalTimeStringFromMinutes(workingDay.end!!)
        "$dayStart - $dayEnd"
    }
}

// Tries Google Maps first; a null package lets any app that handles geo URIs open it.
private fun showAddressInMap(
    newAddressBuilder: StringBuilder,
    launchNavigation: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    // setOf keeps insertion order, so the maps package is tried first and null, meaning any app,
    // second.
    val APPS_PACKAGES = setOf("com.google.android.apps.maps", null)
    // The address is percent-encoded into the query of a geo URI with a 0,0 position. Example: "1
    // Main St" becomes q=1%20Main%20St.
    val location = Uri.parse("geo:0,0?q=" + Uri.encode(newAddressBuilder.trim().toString()))
    val mapIntent = Intent(Intent.ACTION_VIEW, location)
    for (pak in APPS_PACKAGES) {
        try {
            // setPackage(null) clears the earlier package restriction, so the second attempt can
            // resolve to any app that handles the intent.
            mapIntent.setPackage(pak)
            launchNavigation.launch(mapIntent)
            // The loop stops at the first launch that does not throw. A missing activity raises
            // ActivityNotFoundException, and the loop then moves to the next option.
            break
        } catch (e: ActivityNotFoundException) {
            SentryHelper.addBreadcrumbWithCategory(
                "Activity for package $pak not found",
                SentryLevel.INFO
            )
            // Each failed attempt adds an INFO breadcrumb, but the exception is captured only when
            // the unrestricted attempt also fails, meaning no app could open the address.
            if (pak == null) {
                SentryHelper.captureExceptionAsPerModule(e, "ContactModule")
            }
        }
    }
}

