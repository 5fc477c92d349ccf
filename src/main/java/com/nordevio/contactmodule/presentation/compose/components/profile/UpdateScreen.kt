/*
 * Renders a scrollable feed of contact activity entries. A lazy list draws one row per entry and
 * picks the row layout from the entry's actionType: date headers, appointments, inbound messages,
 * calls and chats, and a fallback for status updates and link previews. When the last entry is
 * composed and more pages exist, the caller is asked for the next page through isNextItemLoad.
 * Three remembered lists act as per-branch caches of fetched OpenGraphResult values, keyed by URL,
 * so a URL already fetched is read from the cache instead of fetched again. A header overlay,
 * driven by the same LazyListState, shows the date of the first visible entry above the list.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nordevio.contactmodule.domain.model.staffupdate.ActivitiesResponse
import com.nordevio.contactmodule.domain.utils.DateHelper
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.inter
import com.nordevio.contactmodule.unified.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Draws the activity feed for one contact. list and its entries may be null; a null list draws
 * only the footer item. count decides whether the footer and the date overlay appear. hasMore
 * controls the footer text. isLastPage and isRefreshing decide which paging requests go to
 * isNextItemLoad. onNameClicked receives the names that users tap inside mention text.
 */
@Composable
fun UpdatesScreenContent(
    list: List<ActivitiesResponse?>?,
    onNameClicked: (contactName: String) -> Unit,
    count: Int,
    hasMore: Boolean,
    isLastPage: Boolean,
    isNextItemLoad: (date: String) -> Unit,
    isRefreshing: Boolean

) {
    // Cache of link-preview results for entries whose apiKey matches, looked up by URL. The state
    // holds one list object and entries are appended to that same object, so later compositions
    // can read them but an append does not by itself schedule a recomposition.
    val opengraphResultsList by
        remember { mutableStateOf<MutableList<OpenGraphResult>>(ArrayList()) }
    // Cache of preview results for mention-style status updates, the "<@" and "|" branch. Unlike
    // the other two caches, it is appended to only after a fetch finishes.
    val filteredContacts by
        remember { mutableStateOf<MutableList<OpenGraphResult>>(ArrayList()) }
    val responses by
        remember { mutableStateOf<MutableList<OpenGraphResult>>(ArrayList()) }
    // Shared by the LazyColumn and the date overlay, so the overlay can read which entry is at the
    // top while the list scrolls.
    val listState: LazyListState = rememberLazyListState()
    // Inside the Box, the Card composed after the LazyColumn is drawn over it, at the same
    // TopCenter alignment.
    Box( // Wrap LazyColumn in a Box
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Holds one lazily composed item per entry plus a trailing footer item, so the footer's
        // index equals list.size.
        LazyColumn(
            state = listState,
            modifier = Modifier.align(Alignment.TopCenter) // Align LazyColumn to the top center of the Box
        ) {
            list?.let {
                // Items are composed lazily, so the body of this block, including the paging check
                // below, runs each time an item scrolls into view or recomposes, not once per
                // entry.
                items(it.size) { index ->
                    val contactEntry = list[index]
                    // These three values are null for a null entry. A null entry then falls into
                    // the else branch, and because content is null it draws nothing there, leaving
                    // an empty padded row.
                    val actionType = contactEntry?.actionType
                    val content = contactEntry?.content
                    val eventDate = contactEntry?.createdAt
                    // The paging trigger fires when the last entry is composed. With isLastPage
                    // false, a non-null modifiedAt and isRefreshing false, isNextItemLoad is
                    // called twice: first with modifiedAt's string, then with an empty string.
                    if (index == list.lastIndex) {
                        if (!isLastPage) {
                            // The page cursor comes from the last entry's modifiedAt, not from its
                            // createdAt. When modifiedAt is null, this call is skipped.
                            contactEntry?.modifiedAt?.let { modifiedAt ->
                                isNextItemLoad(modifiedAt.toString())
                            }
                            // This second request is suppressed only while a refresh is in
                            // progress. It runs whether or not modifiedAt was present.
                            if (!isRefreshing) {
                                isNextItemLoad("")
                            }
                        }
                        // Logged every time the last item is composed, not only when a page
                        // request is made.
                        errorLog("UpdatesScreenContent", "UpdatesScreenContent:new $index")
                    }
                    // The 10dp side padding applies to every row type, including empty rows for
                    // null or blank entries.
                    Column(
                        modifier = Modifier.padding(
                            start = 10.dp,
                            end = 10.dp
                        )
                    ) {

                        // SpaceBetween pushes the two weighted children apart. In the activity
                        // branches these are the content row and the date row.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = 10.dp,
                                    bottom = 10.dp
                                ),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The branch is chosen by exact, case-sensitive string match.
                            // "Inbound" and "inboundCall" go to different branches. A null or
                            // unlisted actionType goes to the else branch.
                            when (actionType) {
                                "dateHeaderItem" -> {
                                    // A blank or missing header text draws nothing, but the
                                    // surrounding Row still keeps its 10dp top and bottom padding.
                                    if (!content.isNullOrBlank()) {
                                        // day dates
                                        Text(
                                            text = getTemporalText(content),
                                            modifier = Modifier.padding(
                                                start = 10.dp,
                                                top = 10.dp,
                                                bottom = 10.dp
                                            ),
                                            color = Color.grey50,
                                            fontSize = 14.sp,
                                            textAlign = TextAlign.Start,
                                        )
                                    }
                                }

                                "appointmentActivity" -> {
                                    // Here the weight is 3f with no sibling in this branch, so
                                    // this row takes all the width the parent Row leaves after the
                                    // unweighted children.
                                    Row(
                                        modifier = Modifier.weight(3f),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // The icon resource is chosen from actionType by
                                        // getActionIcons. This branch always passes
                                        // "appointmentActivity".
                                        Image(
                                            painter = painterResource(id = getActionIcons(actionType)),
                                            contentDescription = "appointment",
                                            modifier = Modifier.padding(
                                                start = 10.dp,
                                                top = 5.dp,
                                                end = 10.dp
                                            ),
                                            contentScale = ContentScale.Crop,
                                        )
                                        // The start and end times are read separately and must
                                        // both be present, together with content, for the text
                                        // block to draw.
                                        val meetScheduledStartTime =
                                            contactEntry?.appointmentStartTime
                                        val meetScheduledEndTime =
                                            contactEntry?.appointmentEndTime
                                        // A debug log with the tag "TAG", printing the title
                                        // content and both raw times on every composition of an
                                        // appointment row.
                                        Log.d(
                                            "TAG",
                                            "UpdatesScreenContent: $content - $meetScheduledStartTime - $meetScheduledEndTime"
                                        )
                                        // If content is empty or either time is missing, only the
                                        // icon is shown for this appointment. Non-empty content
                                        // also implies that contactEntry is non-null at this
                                        // point.
                                        if (!content.isNullOrEmpty() && meetScheduledStartTime != null && meetScheduledEndTime != null) {
                                            Column {
                                                // The title comes from the whole entry through
                                                // getFormattedTitleForAppointments, not from content
                                                // directly. The grey title sits above the black time
                                                // range.
                                                Text(
                                                    text = getFormattedTitleForAppointments(
                                                        contactEntry
                                                    ),
                                                    color = Color.grey50,
                                                    fontSize = 14.sp,
                                                    fontWeight = FontWeight.W300,
                                                    fontFamily = inter,
                                                )
                                                // The time range string is derived from the entry's
                                                // appointment times by
                                                // getFormattedTimeStringForAppointments.
                                                val getRangeOfTime =
                                                    getFormattedTimeStringForAppointments(contactEntry)
                                                // The time range is drawn in black, unlike the grey
                                                // title above it.
                                                Text(
                                                    text = getRangeOfTime,
                                                    color = Color.black,
                                                    fontSize = 14.sp,
                                                    fontWeight = FontWeight.W300,
                                                    fontFamily = inter,
                                                )
                                            }
                                        }
                                    }
                                }

                                "Inbound" -> {

                                    // The left row holds the icon and message text. Its weight of
                                    // 3f against the date row's .8f gives it about 3 / 3.8 ≈ 79%
                                    // of the width, and the date gets about 21%.
                                    Row(
                                        modifier = Modifier.weight(3f),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // Same icon rule as the other activity branches, with this
                                        // branch's actionType passed to getActionIcons.
                                        Image(
                                            painter = painterResource(id = getActionIcons(actionType)),
                                            contentDescription = "inbound",
                                            modifier = Modifier.padding(
                                                start = 10.dp,
                                                top = 3.dp,
                                                end = 10.dp
                                            ),
                                            contentScale = ContentScale.Crop,
                                        )
                                        // The message comes from a string resource formatted with
                                        // the entry's accountNumber, or an empty string when that
                                        // is null. An empty linkText list is passed, so this text
                                        // gets no name links from the chat list.
                                        AnnotatedClickableText(
                                            fullText = stringResource(
                                                R.string.called_and_left_a_message,
                                                (contactEntry?.accountNumber ?: "")
                                            ), linkText = arrayListOf(),
                                            onNameClicked = { onNameClicked(it) }
                                        )
                                    }
                                    // The date column shares the width with the content row in a
                                    // 0.8 to 3 ratio. Its text is end-aligned so dates line up on
                                    // the right edge.
                                    Row(
                                        modifier = Modifier
                                            .weight(.8f)
                                            .padding(
                                                start = 10.dp
                                            )
                                            .fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // Nothing is drawn in the date column when eventDate is
                                        // null. Otherwise createdAt is formatted through
                                        // convertTimeToStringFormat.
                                        eventDate?.let { convertTimeToStringFormat(it) }?.let { date ->
                                            Text(
                                                text = date,
                                                modifier = Modifier,
                                                color = Color.grey50,
                                                fontSize = 11.sp,
                                                textAlign = TextAlign.End,
                                            )
                                        }
                                    }

                                }

                                "inboundCall", "outboundCall", "call", "chat", "missedCall" -> {
                                    // One layout serves all five call and chat action types. Only
                                    // the icon differs, through getActionIcons(actionType).
                                    Row(
                                        modifier = Modifier.weight(3f),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // The icon's contentDescription is "meeting" for all five
                                        // action types in this branch.
                                        Image(
                                            painter = painterResource(id = getActionIcons(actionType)),
                                            contentDescription = "meeting",
                                            modifier = Modifier.padding(
                                                start = 10.dp,
                                                top = 3.dp,
                                                end = 10.dp
                                            ),
                                            contentScale = ContentScale.Crop,
                                        )
                                        // Mention formatting runs in two passes. Guest mentions
                                        // are resolved first, and that result's "content" value is
                                        // then passed through the general mention formatter. If
                                        // either pass yields no content, the text is not drawn.
                                        content?.let { text ->
                                            val guestMention =
                                                getGuestMentionFormattedString(text)?.get("content")
                                            // The displayed text is the formatted mention, while
                                            // the clickable names come from getChatList on the raw
                                            // content, so link matching works against the
                                            // unformatted text.
                                            getMentionFormattedString(guestMention ?: "")?.get("content")?.let { mention ->
                                                AnnotatedClickableText(
                                                    fullText = mention,
                                                    linkText = getChatList(text),
                                                    onNameClicked = { onNameClicked(it) }
                                                )
                                            }
                                        }
                                    }
                                    // The date column is laid out the same way as in the Inbound
                                    // branch: weight .8f, end-aligned, and empty when eventDate is
                                    // null.
                                    Row(
                                        modifier = Modifier
                                            .weight(.8f)
                                            .padding(
                                                start = 10.dp
                                            )
                                            .fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // The timestamp shown is createdAt, formatted by
                                        // convertTimeToStringFormat.
                                        eventDate?.let { convertTimeToStringFormat(it) }?.let { date ->
                                            Text(
                                                text = date,
                                                modifier = Modifier,
                                                color = Color.grey50,
                                                fontSize = 11.sp,
                                                textAlign = TextAlign.End,
                                            )
                                        }
                                    }

                                }


                                else -> {
                                    // There are three sub-cases, checked in order: entries whose
                                    // apiKey equals the literal below become link previews;
                                    // content containing both "<@" and "|" becomes a mention-style
                                    // status with a thumbnail; anything else with both content and
                                    // a date becomes a plain status update.
                                    Column(modifier = Modifier.fillMaxWidth()) {
                                        // Logged on every composition of every entry that reaches
                                        // the else branch, including null entries.
                                        errorLog("UpdatesScreenContent", "UpdatesScreenContent: 0")
                                        // Entries from this integration are shown as link previews
                                        if (contactEntry?.apiKey == "YOUR_API_KEY") {
                                            if (content != null) {
                                                // When content contains no URL, firstOrNull returns
                                                // null and url falls back to an empty string.
                                                val url = getUrlListFromString(content).firstOrNull() ?: ""
                                                val result = opengraphResultsList.firstOrNull {
                                                    it.url?.lowercase() == url.lowercase()
                                                }
                                                // True both when nothing is cached for this URL and
                                                // when the cached result's url is null or empty.
                                                // Either case takes the fetch path.
                                                val isUrlNotAvailable = result?.url.isNullOrEmpty()
                                                errorLog("isUrlAvailable", "UpdatesScreenContent: $isUrlNotAvailable")
                                                // The fetch path is taken for an uncached URL. The
                                                // else branch below reuses the cached result.
                                                if (isUrlNotAvailable) {
                                                    // The remembered state is tied to this item's
                                                    // position in composition. Writing the fetched
                                                    // result into it recomposes this item with the new
                                                    // preview.
                                                    var openGraphResult by remember { mutableStateOf(OpenGraphResult()) }
                                                    // Only URLs starting with "http" are fetched, which
                                                    // covers "https" too. Other URLs keep the freshly
                                                    // constructed OpenGraphResult.
                                                    if (url.startsWith("http")) {
                                                        // getDataFromUrl runs in a coroutine started on the
                                                        // main dispatcher from inside composition. Its
                                                        // return value is assigned back to openGraphResult
                                                        // when it finishes.
                                                        CoroutineScope(Dispatchers.Main).launch {
                                                            openGraphResult = getDataFromUrl(url)
                                                        }
                                                    }
                                                    // Logs the preview state held at this composition,
                                                    // which is the default result until the fetch
                                                    // assigns a new one.
                                                    errorLog(
                                                        "UpdatesScreenContent",
                                                        "UpdatesScreenContent: 2$openGraphResult"
                                                    )
                                                    // The value appended is whatever openGraphResult
                                                    // holds at this composition, and this line runs on
                                                    // each composition that takes the uncached path.
                                                    opengraphResultsList.add(openGraphResult)
                                                    // The preview is drawn only when the entry has a
                                                    // createdAt. AdaptiveU receives both the result and
                                                    // that date.
                                                    eventDate?.let {
                                                        AdaptiveU(openGraphResult, it)
                                                    }
                                                } else if (result != null && eventDate != null) {
                                                    // A cached hit is drawn directly, but only when
                                                    // eventDate is present. Otherwise this entry draws
                                                    // nothing.
                                                    AdaptiveU(result, eventDate)
                                                }
                                            }
                                        } else if (content != null && content.contains("<@") && content.contains("|")) {
                                            // The layout is the same two-column split as the
                                            // activity branches: a 3f content row and a .8f date
                                            // row.
                                            Row(
                                                modifier = Modifier.fillMaxWidth(),
                                                horizontalArrangement = Arrangement.SpaceBetween,
                                                verticalAlignment = Alignment.Top
                                            ) {
                                                // The content row holds the status icon, the mention
                                                // text and an optional 100 by 60dp link thumbnail.
                                                Row(
                                                    modifier = Modifier.weight(3f),
                                                    horizontalArrangement = Arrangement.Start,
                                                    verticalAlignment = Alignment.Top
                                                ) {
                                                    // This branch uses a fixed status-update drawable
                                                    // instead of getActionIcons, and sets no
                                                    // ContentScale.
                                                    Image(
                                                        painter = painterResource(id = R.drawable.statusupdate),
                                                        contentDescription = "statusupdate",
                                                        modifier = Modifier.padding(
                                                            start = 10.dp,
                                                            end = 10.dp
                                                        )
                                                    )
                                                    // Only the first URL in content is used, for both
                                                    // the thumbnail and the url argument passed to
                                                    // AnnotatedClickableText below.
                                                    val url = getUrlListFromString(content).firstOrNull() ?: ""
                                                    // The thumbnail address starts empty and is filled
                                                    // either from the filteredContacts cache during
                                                    // composition or by the fetch coroutine.
                                                    var imageUrl by remember { mutableStateOf("") }
                                                    // With no URL in the content, there is no lookup, no
                                                    // fetch and no thumbnail.
                                                    if (url.isNotEmpty()) {
                                                        val result = filteredContacts.firstOrNull {
                                                            it.url?.lowercase() == url.lowercase()
                                                        }
                                                        // A cached hit with a non-empty url sets imageUrl
                                                        // directly during composition. The result's image is
                                                        // converted with toString, so a null image becomes
                                                        // the text "null".
                                                        if (!result?.url.isNullOrEmpty() && result != null) {
                                                            imageUrl = result.image.toString()
                                                        } else {
                                                            // Remembered per item, like the link-preview branch.
                                                            // Here the fetched result is written to the cache
                                                            // from inside the coroutine.
                                                            var openGraphResult by remember { mutableStateOf(OpenGraphResult()) }
                                                            // URLs without an http prefix are never fetched, so
                                                            // imageUrl stays empty for them.
                                                            if (url.startsWith("http") || url.startsWith("https")) {
                                                                // The fetch, the cache append and the imageUrl
                                                                // update happen in this order once getDataFromUrl
                                                                // returns. Updating imageUrl recomposes the item so
                                                                // the thumbnail request uses the new address.
                                                                CoroutineScope(Dispatchers.Main).launch {
                                                                    openGraphResult = getDataFromUrl(url)
                                                                    filteredContacts.add(openGraphResult)
                                                                    imageUrl = openGraphResult.image.toString()
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The mention text is stacked above the thumbnail in
                                                    // one column.
                                                    Column(modifier = Modifier.fillMaxWidth()) {
                                                        // These are the same two mention passes as in the
                                                        // call and chat branch. This branch also passes the
                                                        // extracted url to AnnotatedClickableText.
                                                        val guestMention =
                                                            getGuestMentionFormattedString(content)?.get("content")
                                                        // If the mention passes produce no content, only the
                                                        // thumbnail, when there is one, is shown under the
                                                        // icon.
                                                        getMentionFormattedString(guestMention ?: "")?.get("content")?.let { mention ->
                                                            AnnotatedClickableText(
                                                                fullText = mention,
                                                                linkText = getChatList(content),
                                                                onNameClicked = { onNameClicked(it) },
                                                                url
                                                            )
                                                        }
                                                        // The thumbnail slot is reserved whenever a URL was
                                                        // found, even before imageUrl has been resolved.
                                                        if (url.isNotEmpty()) {
                                                            // Coil builds a request for the current imageUrl
                                                            // with the placeholder drawable. When imageUrl
                                                            // changes after the fetch, a new request is built on
                                                            // recomposition.
                                                            val painter = rememberAsyncImagePainter(
                                                                ImageRequest.Builder(LocalContext.current)
                                                                    .data(imageUrl)
                                                                    .apply { placeholder(R.drawable.placeholder) }
                                                                    .build()
                                                            )
                                                            // FillBounds stretches the image to exactly 100 by
                                                            // 60dp, ignoring its aspect ratio.
                                                            Image(
                                                                painter = painter,
                                                                contentDescription = "Profile image",
                                                                modifier = Modifier
                                                                    .padding(start = 8.dp, end = 8.dp)
                                                                    .width(100.dp)
                                                                    .height(60.dp),
                                                                contentScale = ContentScale.FillBounds
                                                            )
                                                        }
                                                    }
                                                }
                                                // The date column for mention-style statuses is
                                                // empty when eventDate is null.
                                                Row(
                                                    modifier = Modifier
                                                        .weight(.8f)
                                                        .padding(
                                                            start = 10.dp
                                                        )
                                                        .fillMaxWidth(),
                                                    horizontalArrangement = Arrangement.End,
                                                    verticalAlignment = Alignment.Top
                                                ) {
                                                    // Formats createdAt through the same
                                                    // convertTimeToStringFormat used by the other date
                                                    // columns.
                                                    eventDate?.let { convertTimeToStringFormat(it) }?.let { date ->
                                                        Text(
                                                            text = date,
                                                            modifier = Modifier,
                                                            color = Color.grey50,
                                                            fontSize = 11.sp,
                                                            textAlign = TextAlign.End,
                                                        )
                                                    }
                                                }
                                            }
                                        } else {
                                            // A plain status update needs both content and
                                            // createdAt. If either is missing, nothing is drawn
                                            // for the entry.
                                            content?.let { text ->
                                                eventDate?.let { createdAt ->
                                                    val url = getUrlListFromString(text).firstOrNull() ?: ""
                                                    // Same two-column layout, but this date column has
                                                    // no start padding, unlike the other branches.
                                                    Row(
                                                        modifier = Modifier.fillMaxWidth(),
                                                        horizontalArrangement = Arrangement.SpaceBetween,
                                                        verticalAlignment = Alignment.Top
                                                    ) {
                                                        // The content row holds the icon, a fixed "status
                                                        // update" label, the status text and an optional
                                                        // preview image.
                                                        Row(
                                                            modifier = Modifier.weight(3f),
                                                            horizontalArrangement = Arrangement.Start,
                                                            verticalAlignment = Alignment.Top
                                                        ) {
                                                            // The fixed status-update icon is shown here as
                                                            // well, with a 2dp top offset.
                                                            Image(
                                                                painter = painterResource(id = R.drawable.statusupdate),
                                                                contentDescription = "statusUpdate",
                                                                modifier = Modifier.padding(
                                                                    start = 10.dp,
                                                                    top = 2.dp,
                                                                    end = 10.dp
                                                                ),
                                                                contentScale = ContentScale.Crop,
                                                            )
                                                            // The label comes first, then the clickable status
                                                            // text, then the preview image when a URL is
                                                            // present.
                                                            Column {
                                                                // The label text is a fixed string resource, the
                                                                // same for every plain status update.
                                                                Text(
                                                                    text = stringResource(R.string.contact_update_status_update_text),
                                                                    modifier = Modifier,
                                                                    color = Color.grey50,
                                                                    fontSize = 14.sp,
                                                                    fontWeight = FontWeight.W300,
                                                                    fontFamily = inter,
                                                                    textAlign = TextAlign.Start,
                                                                )
                                                                // Receives the raw status text and its first URL,
                                                                // which may be an empty string.
                                                                AnnotatedClickableTextForStatusUpdate(text, url)
                                                                // No image lookup or fetch happens when the status
                                                                // contains no URL.
                                                                if (url.isNotEmpty()) {
                                                                    val result = responses.firstOrNull {
                                                                        it.url?.lowercase() == url.lowercase()
                                                                    }
                                                                    // Only a cached result with a non-empty url is drawn
                                                                    // from the cache. Otherwise the fetch path below
                                                                    // runs.
                                                                    if (!result?.url.isNullOrEmpty()) {
                                                                        if (result != null) {
                                                                            // LoadPicture receives the cached image address as a
                                                                            // string and a placeholder resource. The Image is
                                                                            // drawn only once its value holds a bitmap, which is
                                                                            // converted with asImageBitmap.
                                                                            Components.LoadPicture(
                                                                                result.image.toString(),
                                                                                R.drawable.placeholder
                                                                            ).value?.let { bitmap ->
                                                                                Image(
                                                                                    bitmap = bitmap.asImageBitmap(),
                                                                                    contentDescription = "statusUpdate",
                                                                                    modifier = Modifier
                                                                                        .padding(start = 8.dp, end = 8.dp)
                                                                                        .width(100.dp)
                                                                                        .height(60.dp),
                                                                                    contentScale = ContentScale.FillBounds
                                                                                )
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // Remembered per item. The fetch writes its result
                                                                        // into this state, which recomposes the item and
                                                                        // feeds LoadPicture a new address.
                                                                        var openGraphResult by remember { mutableStateOf(OpenGraphResult()) }
                                                                        // Only URLs with an http prefix are fetched. Other
                                                                        // URLs keep the freshly constructed result.
                                                                        if (url.startsWith("http") || url.startsWith("https")) {
                                                                            // The coroutine runs on the main dispatcher, so
                                                                            // assigning to the state happens on the main thread.
                                                                            CoroutineScope(Dispatchers.Main).launch {
                                                                                openGraphResult = getDataFromUrl(url)
                                                                            }
                                                                        }
                                                                        // Each composition that reaches this path appends
                                                                        // the value openGraphResult holds at that moment,
                                                                        // which is the default result until the fetch
                                                                        // completes.
                                                                        responses.add(openGraphResult)
                                                                        // Until the fetch completes, the image address
                                                                        // passed here comes from the default result. After
                                                                        // the state changes, the item recomposes and
                                                                        // LoadPicture receives the fetched image address.
                                                                        Components.LoadPicture(
                                                                            openGraphResult.image.toString(),
                                                                            R.drawable.placeholder
                                                                        ).value?.let { bitmap ->
                                                                            Image(
                                                                                bitmap = bitmap.asImageBitmap(),
                                                                                contentDescription = "statusUpdate",
                                                                                modifier = Modifier
                                                                                    .padding(start = 8.dp, end = 8.dp)
                                                                                    .width(100.dp)
                                                                                    .height(60.dp),
                                                                                contentScale = ContentScale.FillBounds
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // The date column always draws here, because the
                                                        // enclosing let already required createdAt.
                                                        Row(
                                                            modifier = Modifier
                                                                .weight(.8f)
                                                                .fillMaxWidth(),
                                                            horizontalArrangement = Arrangement.End,
                                                            verticalAlignment = Alignment.Top
                                                        ) {
                                                            // convertTimeToStringFormat is used as a plain
                                                            // String here, with no null check.
                                                            Text(
                                                                text = convertTimeToStringFormat(createdAt),
                                                                modifier = Modifier,
                                                                color = Color.grey50,
                                                                fontSize = 11.sp,
                                                                textAlign = TextAlign.End,
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
            // One trailing item is always emitted, even when it draws nothing, so the LazyColumn
            // has list.size + 1 items.
            item {
                // Shown at the end of the list while more entries are loading
                if (hasMore && count > 15) {
                    // The footer row is centered and padded by 8dp on all sides.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // Shows the localized "loading" string with dots as the footer's only
                        // content.
                        Text(text = stringResource(R.string.contact_update_loading_with_dots))
                    }
                }
            }
        }
        // The date overlay is composed after the LazyColumn, so it draws on top of the list's
        // first rows.
        list?.let {
            // With a count of 0 or 1 there is no overlay, and the list's own date header items are
            // the only date labels.
            if (count > 1) {
                // Date header of the first visible entry
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                        .background(androidx.compose.ui.graphics.Color.White),
                    elevation = 0.dp
                ) {
                    // firstVisibleItemIndex indexes list directly, so when the footer is the first
                    // visible item, getOrNull returns null and the Card stays empty. Reading
                    // listState here recomposes the overlay as scrolling changes the first visible
                    // index.
                    list.getOrNull(listState.firstVisibleItemIndex)?.createdAt?.let { createdAt ->
                        val formattedDate = DateHelper.getFormattedDate(createdAt)
                        // The overlay text uses 20dp start padding, which is 10dp more than the
                        // in-list date headers, because those headers sit inside a row that
                        // already has 10dp side padding.
                        Text(
                            text = getTemporalText(formattedDate),
                            modifier = Modifier.padding(
                                start = 20.dp,
                                top = 10.dp,
                                bottom = 10.dp
                            ),
                            color = Color.grey50,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Start,
                        )
                        // Logs the formatted overlay date on each recomposition of the overlay.
                        errorLog("UpdatesScreenContent", "date: $formattedDate")
                    }
                }
            }
        }
    }
}

/**
 * Turns the two labels "YESTERDAY" and "TODAY" into localized strings and returns any other text
 * unchanged. It is composable only because stringResource needs composition. The match is
 * case-sensitive, so "Today" passes through as is.
 */
@Composable
private fun getTemporalText(date: String): String = when (date) {
    "YESTERDAY" -> stringResource(R.string.contact_common_yesterday_text)
    "TODAY" -> stringResource(R.string.contact_common_today_text)
    else -> date
}
