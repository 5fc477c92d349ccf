/*
 * Keeps a local Room table of meeting types in step with several network endpoints and hands it to
 * callers as flows or single values. Each network path checks the Retrofit response, derives
 * primary and secondary card colours from the raw hex colour, decodes HTML entities in titles and
 * then writes through scheduleTypeDao, so the table is the shared state that the getMeetingType*
 * reads return. Lookups by id fill gaps from the network before reading, while the paged methods
 * loop on a cursor until the server sends none. Where a method catches failures it leaves
 * breadcrumbs carrying the trace header, reports through SentryHelper and returns null, false or
 * an Error; syncMeetingTypes, getServicesByIds and fetchMeetingTypesByQuery let exceptions reach
 * the caller. A DataStore holds the service and class ordering apart from the table.
 */
package com.nordevio.schedulingcommons.repository

import android.content.Context
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.helper.SentryHelper.addBreadcrumbWithCategory
import com.nordevio.schedulingcommons.api.AssignedOrUnAssignedServiceAPI
import com.nordevio.schedulingcommons.api.BookingLinkAPI
import com.nordevio.schedulingcommons.api.MeetingTypeAPI
import com.nordevio.schedulingcommons.api.OfflineSyncAPI
import com.nordevio.schedulingcommons.api.ServiceOrderAPI
import com.nordevio.schedulingcommons.api.booking_link_jdo.BookingProfile
import com.nordevio.schedulingcommons.api.jdo.Location
import com.nordevio.schedulingcommons.api.jdo.ScheduleColours
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.api.jdo.ScheduleTypeResponse
import com.nordevio.schedulingcommons.api.jdo.VideoType
import com.nordevio.schedulingcommons.api.service_jdo.ScheduleCategory
import com.nordevio.schedulingcommons.common_datastore.MeetingTypeOrderStore
import com.nordevio.schedulingcommons.common_datastore.dataStore
import com.nordevio.schedulingcommons.enums.CardColours
import com.nordevio.schedulingcommons.enums.ServiceColor
import com.nordevio.schedulingcommons.helper.capitalized
import com.nordevio.schedulingcommons.room.SchedulingCommonsDatabase
import com.nordevio.schedulingcommons.util.SCPreferences
import com.nordevio.schedulingcommons.util.handleSchedulingCommonsExceptions
import com.nordevio.schedulingcommons.util.loggers.SchedulingCommonsFeaturesAndTitles
import com.nordevio.schedulingengine.api.exception.ScheduleCommonException
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import org.apache.commons.text.StringEscapeUtils
import retrofit2.HttpException
import retrofit2.Response

/**
 * The constructor takes the database and one Retrofit interface per endpoint group. Within this
 * class, context is used only to reach the DataStore extension.
 */
class SchedulingCommonsRepository(
    val context: Context,
    private val db: SchedulingCommonsDatabase,
    private val fetchMeetingTypeAPI: MeetingTypeAPI,
    private val serviceOrderAPI: ServiceOrderAPI,
    private val assignedOrUnAssignedServiceAPI: AssignedOrUnAssignedServiceAPI,
    private val offlineSyncAPI: OfflineSyncAPI,
    private val bookingLinkApi: BookingLinkAPI,
) {
    /**
     * Used only by updateVideoProperties. It round-trips the stored location through JSON to
     * convert between the map form kept on ScheduleType and the Location class.
     */
    private val gson = GsonBuilder().create()
    /**
     * Hex code used when a meeting type has no colour at all, and it goes through
     * getScheduleColours like any server colour. A non-null empty colour does not take this
     * fallback.
     */
    private val defaultColor = "B5CEDB"
    /**
     * Header whose value is read from each response and included in the breadcrumb messages.
     */
    private val traceAPIContext = "x-cloud-trace-context"
    /**
     * Fetches one meeting type from the network and returns it with its colours and title
     * prepared, without storing it; getMeetingTypeById and getSingleMeetingTypeById insert the
     * result themselves. An HTTP error throws inside the try, so it is reported with the
     * meetingTypeId tag and ends as null, the same return value as an empty or rejected body.
     */
    suspend fun fetchMeetingTypesById(meetingTypeId: String): ScheduleType? {
        return try {
            val response = fetchMeetingTypeAPI.fetchMeetingTypeById(meetingTypeId)

            // The branches are tested in order: a null body, then null data, then a response flag
            // that is not true each yield null after a breadcrumb. Data is returned only when the
            // body exists, holds data and has response == true.
            when {
                !response.isSuccessful -> {
                    addBreadcrumbWithCategory("FetchMeetingTypeByIdFromNetwork :: $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                    addBreadcrumbWithCategory("FetchMeetingTypeByIdFromNetwork :: Response failed :: responseCode: ${response.code()}:: responseError: ${response.message()}")
                    throw ScheduleCommonException("Exception at getServicesByIds for offline Sync")
                }

                response.body() == null -> {
                    addBreadcrumbWithCategory("FetchMeetingTypeByIdFromNetwork :: Response Body is Null :: $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                    null
                }

                response.body()?.data == null -> {
                    addBreadcrumbWithCategory("FetchMeetingTypeByIdFromNetwork :: Response Data is Empty ::  $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                    null
                }

                response.body()?.response != true -> {
                    addBreadcrumbWithCategory("FetchMeetingTypeByIdFromNetwork :: Response returns False ::  $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                    null
                }

                else -> {
                    // Colours are derived and stored on the returned object itself, because also
                    // mutates meetingType and returns that same instance. For example, a colour
                    // "#AbC123" has its "#" stripped and the rest passed through capitalized()
                    // before the CardColours lookup, while a null colour falls back to
                    // defaultColor.
                    val meetingType = response.body()?.data
                    meetingType?.also {
                        it.colour?.let { colour ->
                            it.scheduleColours = getScheduleColours(
                                    colour
                                        .replace("#", "")
                                        .capitalized()
                                )
                        } ?: run {
                            addBreadcrumbWithCategory("FetchMeetingTypeByIdFromNetwork::Setting Default ScheduleColour")
                            it.scheduleColours = getScheduleColours(defaultColor)
                        }

                        // Decode HTML entities in service titles
                        it.title?.let { title ->
                            it.title = StringEscapeUtils.unescapeHtml4(title)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SentryHelper.handleSchedulingCommonsExceptions(
                SchedulingCommonsFeaturesAndTitles.FetchMeetingTypeByIdFromNetworkFailed,
                e,
                customTags = mapOf(
                    "meetingTypeId" to meetingTypeId
                ),
            )
            // Every exception lands here, including the ScheduleCommonException thrown for a
            // failed status.
            null
        }
    }

    /**
     * Batch variant that calls offlineSyncAPI.fetchServicesByIds and prepares each returned
     * meeting type the same way as fetchMeetingTypesById. It inserts them one at a time through
     * insertUpdateMeetingType and returns nothing, so callers see the effect only through the
     * database flows. Every failure, including a thrown HTTP error, is only reported.
     */
    suspend fun fetchMeetingTypesByIds(meetingTypeIds: List<String>) {
        try {
            val response = offlineSyncAPI.fetchServicesByIds(meetingTypeIds)

            when {
                !response.isSuccessful -> {
                    addBreadcrumbWithCategory("FetchMeetingTypeByMultipleIdsFromNetwork :: Response failed :: $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                    throw ScheduleCommonException("Exception at getServicesByIds for offline Sync")
                }

                // A false flag or null data only leaves a breadcrumb. Because null data is caught
                // here, the next branch sees a non-null list and only has to test for emptiness.
                response.body()?.response != true || response.body()?.data == null -> {
                    addBreadcrumbWithCategory("FetchMeetingTypeByMultipleIdsFromNetwork :: Response returns False:: $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                }

                response.body()?.data?.isEmpty() == true -> {
                    addBreadcrumbWithCategory("FetchMeetingTypeByMultipleIdsFromNetwork :: Response Data is Empty :: $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                }

                else -> {
                    // Items are prepared and inserted one by one, so an exception on one item ends
                    // the loop with the earlier items already stored.
                    response.body()?.data?.forEach { meetingType ->
                        meetingType.colour?.let { colour ->
                            meetingType.scheduleColours = getScheduleColours(
                                    colour
                                        .replace("#", "")
                                        .capitalized()
                                )
                        } ?: run {
                            addBreadcrumbWithCategory("FetchMeetingTypeByMultipleIdsFromNetwork :: Setting Default ScheduleColour")
                            meetingType.scheduleColours = getScheduleColours(defaultColor)
                        }

                        // Decode HTML entities in service titles
                        meetingType.title?.let { title ->
                            meetingType.title = StringEscapeUtils.unescapeHtml4(title)
                        }

                        // One DAO call per item, unlike insertUpdateMeetingTypes, which writes the
                        // whole list in one call. An item with an empty id is reported instead of
                        // written.
                        insertUpdateMeetingType(meetingType)
                    }
                }
            }
        } catch (e: Exception) {
            SentryHelper.handleSchedulingCommonsExceptions(
                SchedulingCommonsFeaturesAndTitles.FetchMeetingTypeByMultipleIdsFromNetworkFailed,
                e,
                customTags = mapOf(
                    "meetingTypeIds" to meetingTypeIds.toString()
                )
            )
        }
    }

    /**
     * Builds the request for one page from the stored account id and brand. checkNotNull throws
     * IllegalStateException when either preference is null, and nothing here catches it. A null
     * cursor asks for the first page. The Response is returned unchecked, so the caller must test
     * isSuccessful and the body.
     */
    suspend fun fetchMeetingTypesByQuery(cursor: String? = null): Response<ScheduleTypeResponse> {
        val merchantId = checkNotNull(SCPreferences.accountId) {
            "SC : OfflineSync account id or Brand id is null"
        }
        val brand = checkNotNull(SCPreferences.brand) {
            "SC : OfflineSync account id or Brand id is null"
        }
        return fetchMeetingTypeAPI.fetchMeetingTypeByQuery(
            merchantId,
            brand,
            false,
            30,
            cursor
        )
    }

    /**
     * Walks every page of the query endpoint, writing each page to the database before asking for
     * the next, so pages already stored stay if a later page fails. For example, responses
     * carrying cursors "c1", then "c2", then none make three requests and return Success. A
     * non-success status or a false flag on the second request returns Error with only the first
     * page written.
     */
    suspend fun fetchAndStoreAllMeetingTypes(): FetchAllMeetingTypeResult {
        try {
            var cursor: String? = null
            do {
                val response = fetchMeetingTypesByQuery(cursor)

                if (!response.isSuccessful) {
                    logSentryForOfflineSync("FetchAllMeetingTypesAndStore :: Response failed", response)
                    SentryHelper.handleSchedulingCommonsExceptions(
                        SchedulingCommonsFeaturesAndTitles.FetchAllMeetingTypesAndStoreFailed,
                        HttpException(response)
                    )
                    return FetchAllMeetingTypeResult.Error(HttpException(response))
                } else {
                    val responseBody = response.body()
                    if (responseBody?.response != true) {
                        logSentryForOfflineSync("FetchAllMeetingTypesAndStore :: Response returns False", response)
                        SentryHelper.handleSchedulingCommonsExceptions(
                            SchedulingCommonsFeaturesAndTitles.FetchAllMeetingTypesAndStoreFailed,
                            HttpException(response)
                        )
                        return FetchAllMeetingTypeResult.Error(HttpException(response))
                    }

                    // A null data object or list is treated as an empty page. Nothing is written,
                    // but the cursor is still read, so paging goes on when data carries one.
                    val meetingTypes = responseBody.data?.scheduleTypes ?: emptyList()
                    if (meetingTypes.isNotEmpty()) {
                        insertUpdateMeetingTypes(meetingTypes)
                    } else {
                        logSentryForOfflineSync("FetchAllMeetingTypesAndStore :: Response Data is Empty", response)
                    }

                    // toString turns any non-null cursor value into the next page token. A null
                    // cursor ends the loop.
                    cursor = responseBody.data?.cursor?.toString()
                    if (cursor == null) break // End of pagination
                }
            } while (cursor != null)

            return FetchAllMeetingTypeResult.Success
        } catch (e: Exception) {
            // This also catches the IllegalStateException from fetchMeetingTypesByQuery when the
            // account id or brand is missing, so that case returns Error instead of throwing.
            SentryHelper.handleSchedulingCommonsExceptions(
                SchedulingCommonsFeaturesAndTitles.FetchAllMeetingTypesAndStoreFailed,
                e
            )
            return FetchAllMeetingTypeResult.Error(e)
        }
    }

    // Utility function to log Sentry breadcrumbs
    private fun logSentryForOfflineSync(message: String, response: retrofit2.Response<*>) {
        // The header lookup yields null when the header is absent, and that null is printed into
        // the message.
        addBreadcrumbWithCategory("$message :: $traceAPIContext: ${response.headers()[traceAPIContext]}")
    }


    /**
     * Maps a hex colour code to a pair of primary and secondary colours from ServiceColor. A blank
     * code returns ScheduleColours() with its default values. Every other code goes through
     * CardColours.getValueFromCode, and each group of related CardColours entries shares one
     * ServiceColor pair. Any value not listed in the when, like BLUE itself, gets the Blue pair.
     */
    fun getScheduleColours(colour: String): ScheduleColours {
        if (colour.isBlank())
            return ScheduleColours()

        var primaryColor: String? = null
        var secondaryColor: String? = null
        val colourCode = CardColours.getValueFromCode(colour)

        when (colourCode) {
            CardColours.BLUE -> {
                primaryColor = ServiceColor.Blue.primaryColor
                secondaryColor = ServiceColor.Blue.secondaryColor
            }

            CardColours.SKYBLUE -> {
                primaryColor = ServiceColor.DarkBlue.primaryColor
                secondaryColor = ServiceColor.DarkBlue.secondaryColor
            }

            CardColours.RED, CardColours.DARKRED -> {
                primaryColor = ServiceColor.Red.primaryColor
                secondaryColor = ServiceColor.Red.secondaryColor
            }

            CardColours.YELLOW, CardColours.DARKYELLOW, CardColours.GOLD -> {
                primaryColor = ServiceColor.Yellow.primaryColor
                secondaryColor = ServiceColor.Yellow.secondaryColor
            }

            CardColours.ORANGE, CardColours.DARKORANGE -> {
                primaryColor = ServiceColor.Orange.primaryColor
                secondaryColor = ServiceColor.Orange.secondaryColor
            }

            CardColours.MAROON, CardColours.DARKMAROON -> {
                primaryColor = ServiceColor.Maroon.primaryColor
                secondaryColor = ServiceColor.Maroon.secondaryColor
            }

            CardColours.GREY, CardColours.LIGHTGREY -> {
                primaryColor = ServiceColor.LightGrey.primaryColor
                secondaryColor = ServiceColor.LightGrey.secondaryColor
            }

            CardColours.VIOLET, CardColours.DARKVIOLET, CardColours.PURPLE -> {
                primaryColor = ServiceColor.Violet.primaryColor
                secondaryColor = ServiceColor.Violet.secondaryColor
            }

            // LIGHTBLUE and LIGHTERBLUE take the DarkGreen pair here, and SKYBLUE takes DarkBlue,
            // so check this table rather than the entry name when adding a colour.
            CardColours.LIGHTBLUE, CardColours.LIGHTERBLUE -> {
                primaryColor = ServiceColor.DarkGreen.primaryColor
                secondaryColor = ServiceColor.DarkGreen.secondaryColor
            }

            CardColours.GREEN, CardColours.LIGHERGREEN, CardColours.LIGHTGREEN -> {
                primaryColor = ServiceColor.Green.primaryColor
                secondaryColor = ServiceColor.Green.secondaryColor
            }

            else -> {
                primaryColor = ServiceColor.Blue.primaryColor
                secondaryColor = ServiceColor.Blue.secondaryColor
            }
        }

        return ScheduleColours(primaryColor, secondaryColor)
    }

    /**
     * Writes one meeting type through the DAO's insertOrUpdate. An empty id is never written; it
     * is reported with the title as a tag, or "No Title" when the title is null. Colours and title
     * are not derived here, so callers such as fetchMeetingTypesByIds set them before calling.
     */
    suspend fun insertUpdateMeetingType(scheduleType: ScheduleType) {
        if (scheduleType.id.isNotEmpty() || scheduleType.id.isNotBlank()) {
            db.scheduleTypeDao.insertOrUpdate(scheduleType)
        } else {
            SentryHelper.handleSchedulingCommonsExceptions(
                SchedulingCommonsFeaturesAndTitles.InsertOrUpdateMeetingTypeFailed,
                customTags = mapOf("meetingTypeName" to (scheduleType.title ?: "No Title"))
            )
        }
    }

    /**
     * Batch write used by the paged and offline sync paths. Blank ids are dropped, the rest get
     * colours and decoded titles, and all of them go to the DAO in one call. For example, 5
     * meeting types with one blank id leave 4 valid ones. If the DAO returns 4 ids a breadcrumb
     * records the update; if it returns 3, the counts 4, 5 and 3 are reported.
     */
    internal suspend fun insertUpdateMeetingTypes(meetingTypes: List<ScheduleType>) {
        val validMeetingTypes = meetingTypes.filter { it.id.isNotBlank() }

        validMeetingTypes.forEach { meetingType ->
            val colourCode = meetingType.colour?.replace("#", "")?.capitalized() ?: defaultColor
            meetingType.scheduleColours = getScheduleColours(colourCode)
            // unescapeHtml4 returns null for null input, so a missing title stays null.
            meetingType.title = StringEscapeUtils.unescapeHtml4(meetingType.title)
        }

        // Only the size of the list returned by the DAO is used.
        val insertedIds = db.scheduleTypeDao.insertOrUpdate(validMeetingTypes)
        if (insertedIds.size < validMeetingTypes.size) {
            SentryHelper.handleSchedulingCommonsExceptions(
                SchedulingCommonsFeaturesAndTitles.InsertOrUpdateMeetingTypeFailed,
                customTags = mapOf(
                    "validMeetingTypes" to validMeetingTypes.size.toString(),
                    "allMeetingTypes" to meetingTypes.size.toString(),
                    "insertedMeetingTypes" to insertedIds.size.toString(),
                )
            )
        } else {
            addBreadcrumbWithCategory("${validMeetingTypes.size} Meeting types info updated in database")
        }
    }

    /**
     * Returns the database flow for one id, first fetching and storing the row from the network
     * when the table has none. The check and the fetch run once per call, not once per collection.
     * A failed fetch still returns the flow, which then emits whatever the DAO gives for an absent
     * row.
     */
    suspend fun getMeetingTypeById(id: String): Flow<ScheduleType?> {
        if (db.scheduleTypeDao.getMeetingTypeCount(id) <= 0) {
            fetchMeetingTypesById(id)?.let { insertUpdateMeetingType(it) }
        }
        return db.scheduleTypeDao.getMeetingTypeById(id)
    }

    /**
     * Same check-then-fetch as getMeetingTypeById, run on Dispatchers.IO, but it returns a single
     * read. The result is null when the id is neither stored nor fetched.
     */
    suspend fun getSingleMeetingTypeById(id: String): ScheduleType? = withContext(Dispatchers.IO) {
        if (db.scheduleTypeDao.getMeetingTypeCount(id) <= 0) {
            fetchMeetingTypesById(id)?.let { insertUpdateMeetingType(it) }
        }
        db.scheduleTypeDao.getSingleMeetingTypeById(id)
    }

    /**
     * Filters on the schedule type "SERVICE".
     */
    fun getAllMeetingTypes(): Flow<List<ScheduleType>> {
        return db.scheduleTypeDao.getAllMeetingTypesByScheduleType("SERVICE")
    }

    /**
     * With fetchDelete true the flow comes from getAllMeetingDistinctTypesByIds. Each time
     * collection starts, ids absent from the table are fetched and inserted before upstream is
     * collected. With false it reads the other DAO query and never touches the network.
     * getServiceInOrder and the flow-ordering methods call this with the default false.
     */
    fun getMeetingTypesByIds(
        list: List<String>,
        fetchDelete: Boolean = false,
    ): Flow<List<ScheduleType?>> {
        return if (fetchDelete) {
            db.scheduleTypeDao.getAllMeetingDistinctTypesByIds(list)
                .onStart {
                    // Runs on every new collection, so each collector triggers its own count
                    // queries and, if needed, a network fetch. A fetch failure is only reported
                    // inside fetchMeetingTypesByIds, and collection continues.
                    val meetingTypeIdsToFetch = checkMeetingTypeAvailableInDB(list)
                    if (meetingTypeIdsToFetch.isNotEmpty()) {
                        fetchMeetingTypesByIds(meetingTypeIdsToFetch)
                    }
                }
        } else {
            db.scheduleTypeDao.getMeetingDistinctTypesByIds(list)
        }
    }

    /**
     * Same DAO choice as getMeetingTypesByIds, without the network fill.
     */
    fun getMeetingTypesByIdsFromDB(
        list: List<String>,
        fetchDelete: Boolean = false,
    ): Flow<List<ScheduleType?>> {
        return if (fetchDelete) {
            db.scheduleTypeDao.getAllMeetingDistinctTypesByIds(list)
        } else {
            db.scheduleTypeDao.getMeetingDistinctTypesByIds(list)
        }
    }

    /**
     * Returns a plain list instead of a flow from the same two DAO queries. It is not a suspend
     * function, so it runs on the caller's thread.
     */
    fun getMeetingTypesByIdsFromDBList(
        list: List<String>,
        fetchDelete: Boolean = false,
    ): List<ScheduleType?> {
        return if (fetchDelete) {
            db.scheduleTypeDao.getAllMeetingDistinctTypesByIdsList(list)
        } else {
            db.scheduleTypeDao.getMeetingDistinctTypesByIdsList(list)
        }
    }

    /**
     * Returns the ids that have no row, using one count query per id and keeping the input order,
     * so duplicates in the input repeat in the output. If a query throws, the ids collected before
     * it are still returned, and the list can be shorter than the true set of absent ids.
     */
    private suspend fun checkMeetingTypeAvailableInDB(list: List<String>): List<String> {
        val ids = mutableListOf<String>()
        try {
            list.forEach {
                val meetingCount = db.scheduleTypeDao.getMeetingTypeCount(it)
                if (meetingCount <= 0) {
                    ids.add(it)
                }
            }
        } catch (e: Exception) {
            SentryHelper.handleSchedulingCommonsExceptions(
                SchedulingCommonsFeaturesAndTitles.FETCHINGMEETINGTYPEFROMDB,
                e
            )
        }
        return ids.toList()
    }

    /**
     * Defaults to "CLASS" and reads once, without any network fill.
     */
    suspend fun getMeetingTypesByType(scheduleType: String = "CLASS"): List<ScheduleType> {
        return db.scheduleTypeDao.getMeetingTypesByType(scheduleType)
    }

    /**
     * The order DataStore is not touched.
     */
    suspend fun clearDatabase() {
        db.scheduleTypeDao.clearDatabase()
    }

    /**
     * Sends the provider id with the lists of service ids to assign and unassign, then stores any
     * meeting types the server returns. Returns true on any successful response, even one with no
     * body or no data. Returns false only when an exception is thrown, which includes a
     * non-success status because that branch throws.
     */
    suspend fun putAssignedOrUnAssignedService(
        providerId: String,
        assignService: List<String>,
        unAssignService: List<String>
    ): Boolean {
        try {
            // The map keys are the request field names.
            val assignedAndUnAssignedServices = HashMap<String, Any>().apply {
                this["id"] = providerId
                this["assign"] = assignService
                this["unAssign"] = unAssignService
            }
            val response =
                assignedOrUnAssignedServiceAPI.putAssignedOrUnAssignedService(assignedAndUnAssignedServices)
            when {
                !response.isSuccessful -> {
                    addBreadcrumbWithCategory("UpdateAssignedAndUnAssignedServices :: $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                    addBreadcrumbWithCategory("UpdateAssignedAndUnAssignedServices :: Response failed :: responseCode: ${response.code()}:: responseError: ${response.message()}")
                    throw ScheduleCommonException("Exception at putAssignedOrUnAssignedService")
                }

                response.body()?.data.isNullOrEmpty() -> {
                    addBreadcrumbWithCategory("UpdateAssignedAndUnAssignedServices :: Response Data is Empty:: $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                }

                else -> {
                    // Colours are set on the body's own objects, so serviceList, built below from
                    // the same body, carries them into insertUpdateMeetingType.
                    val responseData = response.body()?.data
                    responseData?.forEach {
                        it.colour?.let { colour ->
                            it.scheduleColours = getScheduleColours(
                                    colour
                                        .replace("#", "")
                                        .capitalized()
                                )
                        } ?: run {
                            addBreadcrumbWithCategory("UpdateAssignedAndUnAssignedServices::Setting Default ScheduleColour")
                            it.scheduleColours = getScheduleColours(defaultColor)
                        }
                    }
                }
            }

            // Read again after the when, so a null body is logged here. The data branch above has
            // already coloured these same objects.
            val providersResponse = response.body()
            val serviceList = mutableListOf<ScheduleType>()
            when {
                providersResponse != null -> serviceList.addAll(providersResponse.data)
                else -> {
                    addBreadcrumbWithCategory("UpdateAssignedAndUnAssignedServices :: Response Body is Null:: $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                }
            }
            // Both branches return true; storing is the only difference.
            return if (serviceList.isNullOrEmpty()) true else {
                serviceList.forEach {
                    insertUpdateMeetingType(it)
                }
                true
            }
        } catch (e: Exception) {
            SentryHelper.handleSchedulingCommonsExceptions(
                SchedulingCommonsFeaturesAndTitles.UpdatingAssignedAndUnAssignedServicesFailed,
                e,
                customTags = mapOf("providerId" to providerId)
            )
            return false
        }
    }

    /**
     * Collects every page of service categories into one list and returns it without storing. It
     * returns null when the brand or accountId is null or on any exception, and an empty list when
     * the pages hold no categories, so null and empty mean different things. For example, pages
     * with 30, 30 and 5 categories and cursors "x", "y" and null give a list of 65.
     */
    suspend fun fetchServiceOrderFromAPI(): MutableList<ScheduleCategory>? {
        try {
            if (SCPreferences.brand == null || SCPreferences.accountId == null) {
                addBreadcrumbWithCategory("FetchServiceOrderFromNetwork :: BrandId or accountId is null")
                return null
            }
            // One map is reused as the query for every page. limit 30 and isDeleted false stay
            // fixed, and the cursor key is overwritten each round.
            val hashMap: HashMap<String, Any> = HashMap()
            // The !! relies on the null check just above; the preferences are read again here.
            hashMap["brand"] = SCPreferences.brand!!
            hashMap["merchantId"] = SCPreferences.accountId!!
            hashMap["limit"] = 30
            hashMap["isDeleted"] = false
            val scheduleCategories = mutableListOf<ScheduleCategory>()
            var cursor: String? = null
            do {
                // The cursor is null before the first request, so the first page is asked for with
                // no cursor key.
                cursor?.let {
                    hashMap["cursor"] = it
                }
                val response = serviceOrderAPI.getServiceOrder(hashMap)

                when {
                    !response.isSuccessful -> {
                        addBreadcrumbWithCategory("FetchServiceOrderFromNetwork :: Response returns False :: $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                        throw ScheduleCommonException("Exception at fetchServiceOrderFromAPI")
                    }

                    // A null body sets cursor to null and ends the loop, keeping the pages already
                    // collected.
                    response.body() == null -> {
                        cursor = null
                        addBreadcrumbWithCategory("FetchServiceOrderFromNetwork :: Response Body is Null :: $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                    }

                    // A page with no categories still moves on to its cursor, so paging goes past
                    // empty pages.
                    response.body()?.data?.scheduleCategories == null -> {
                        cursor = response.body()?.data?.cursor
                        addBreadcrumbWithCategory("FetchServiceOrderFromNetwork :: Schedule Categories are empty:: $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                    }
                    else -> {
                        cursor = response.body()?.data?.cursor
                        response.body()?.data?.scheduleCategories?.let {
                            scheduleCategories.addAll(it)
                        }
                    }
                }

            } while (cursor != null)

            return scheduleCategories
        } catch (e: Exception) {
            SentryHelper.handleSchedulingCommonsExceptions(
                SchedulingCommonsFeaturesAndTitles.FetchingServiceOrderFromNetworkFailed,
                e
            )
            return null
        }
    }

    /**
     * Reads the current database rows for filteredList once, on Dispatchers.IO, and returns them
     * sorted by where each id sits in filteredList. It uses getMeetingTypesByIds with fetchDelete
     * false, so ids not yet stored are simply absent. For example, ["b", "c", "a"] with rows a and
     * b stored gives [b, a]. A null entry, or a row whose id is not in filteredList, gets index -1
     * and sorts first.
     */
    suspend fun getServiceInOrder(filteredList: List<String>): ArrayList<ScheduleType?> {
        val listInOrder = ArrayList<ScheduleType?>()
        withContext(Dispatchers.IO) {
            addBreadcrumbWithCategory("getServiceInOrder called")
            // firstOrNull takes only the first emission; if there is none, the list stays empty.
            getMeetingTypesByIds(filteredList).firstOrNull()?.let { serviceTypeList ->
                // Sort by the position of each id in filteredList
                listInOrder.addAll(serviceTypeList.sortedWith(compareBy<ScheduleType?> { filteredList.indexOf(it?.id) }))
            }
        }
        return listInOrder
    }

    /**
     * Same ordering as getServiceInOrder but applied to every emission, so the order keeps
     * following filteredList as the table changes.
     */
    fun getFlowOfServiceInOrder(filteredList: List<String>): Flow<List<ScheduleType?>?> {
        return getMeetingTypesByIds(filteredList).map {
            it.sortedWith(compareBy<ScheduleType?> { type -> filteredList.indexOf(type?.id) })
        }
    }

    /**
     * The body is identical to getFlowOfServiceInOrder; nothing here filters by class.
     */
    fun getFlowOfClassInOrder(filteredList: List<String>): Flow<List<ScheduleType?>?> {
        return getMeetingTypesByIds(filteredList).map {
            it.sortedWith(compareBy<ScheduleType?> { type -> filteredList.indexOf(type?.id) })
        }
    }

    /**
     * Same steps as getServiceInOrder, without the breadcrumb.
     */
    @Deprecated("we are not using it anymore")
    suspend fun getClassInOrder(filteredList: List<String>): ArrayList<ScheduleType?> {
        val listInOrder = ArrayList<ScheduleType?>()
        withContext(Dispatchers.IO) {
            getMeetingTypesByIds(filteredList).firstOrNull()?.let { serviceTypeList ->
                listInOrder.addAll(serviceTypeList.sortedWith(compareBy<ScheduleType?> { filteredList.indexOf(it?.id) }))
            }
        }
        return listInOrder
    }

    /**
     * Not a suspend function, so the DAO call runs on the caller's thread.
     */
    fun deleteMeetingType(id: String) {
        db.scheduleTypeDao.deleteMeetingTypeByID(id)

    }

    suspend fun arrangeAllMeetingTypeInOrder(): List<ScheduleType?> {
        return mutableListOf()
    }

    /**
     * DataStore's updateData runs the transform built by SetServiceOrderStoreLambda as an atomic
     * read-modify-write on the current store. A null list is passed on as empty.
     */
    suspend fun setServiceOrderStore(list: List<String>?) {
        withContext(Dispatchers.IO) {
            context.dataStore.updateData { SetServiceOrderStoreLambda(list.orEmpty())(it) }
        }
    }

    /**
     * Same pattern as setServiceOrderStore, writing through SetClassOrderStoreLambda to the same
     * DataStore.
     */
    suspend fun setClassOrderStore(list: List<String>?) {
        withContext(Dispatchers.IO) {
            context.dataStore.updateData { SetClassOrderStoreLambda(list.orEmpty())(it) }
        }
    }

    /**
     * The flow emits the whole stored order object, and again after each update.
     */
    fun getMeetingOrderStore(): Flow<MeetingTypeOrderStore> {
        return context.dataStore.data
    }

    /**
     * Unlike the fetch methods above, this has no try/catch, so exceptions from the API calls
     * reach the caller. The result of getServicesByIds is passed on, so a failed follow-up fetch
     * returns its Error. lastSyncTime is only read here.
     */
    internal suspend fun syncMeetingTypes(): FetchMeetingTypeResult {

        val brand = SCPreferences.brand
        val merchantId = SCPreferences.accountId

        // Null account data returns Error without any network call; unlike
        // fetchMeetingTypesByQuery, nothing is thrown.
        if (merchantId == null || brand == null) {
            addBreadcrumbWithCategory("SC : OfflineSync account id or Brand id is null")
            return FetchMeetingTypeResult.Error(IllegalStateException("SC : OfflineSync account id or Brand id is null"))
        }

        // The stored lastSyncTime is passed as lastOfflineTime.
        val lastSyncTime = SCPreferences.lastSyncTime
        val serviceIdsForOfflineSync = offlineSyncAPI.fetchServiceIdsForOfflineSync(
            brandId = brand,
            accountId = merchantId,
            lastOfflineTime = lastSyncTime
        )
        // A non-success status or a flag that is not true gives Error wrapping HttpException. A
        // successful response with no ids gives Success with no follow-up call. Otherwise the
        // result of getServicesByIds is returned.
        when {
            !serviceIdsForOfflineSync.isSuccessful -> {
                logSentryForOfflineSync("FetchOfflineServiceIdsFromNetwork :: Response failed", serviceIdsForOfflineSync)
                return FetchMeetingTypeResult.Error(HttpException(serviceIdsForOfflineSync))
            }

            serviceIdsForOfflineSync.body()?.response != true -> {
                logSentryForOfflineSync("FetchOfflineServiceIdsFromNetwork :: Response returns False", serviceIdsForOfflineSync)
                return FetchMeetingTypeResult.Error(HttpException(serviceIdsForOfflineSync))
            }

            else -> {
                val scheduleTypes = serviceIdsForOfflineSync.body()?.data?.ScheduleType
                if (scheduleTypes.isNullOrEmpty()) {
                    logSentryForOfflineSync("FetchOfflineServiceIdsFromNetwork :: Updating last Sync Time After no new changes found", serviceIdsForOfflineSync)
                } else {
                    return getServicesByIds(scheduleTypes)
                }
            }

        }
        return FetchMeetingTypeResult.Success
    }

    /**
     * Fetches full meeting types for the given ids and writes them with insertUpdateMeetingTypes,
     * so blank ids are dropped and colours and titles are derived there. Success covers an empty
     * list as well as a write. A DAO shortfall is only reported inside insertUpdateMeetingTypes
     * and still returns Success. Exceptions from the call or the DAO propagate.
     */
    internal suspend fun getServicesByIds(serviceIds: List<String>): FetchMeetingTypeResult {
        addBreadcrumbWithCategory("getServicesByIds Api request started")
        val servicesByIds = offlineSyncAPI.fetchServicesByIds(ids = serviceIds)
        when {
            !servicesByIds.isSuccessful -> {
                logSentryForOfflineSync("FetchServicesForOfflineSyncFromNetwork :: Response failed", servicesByIds)
                return FetchMeetingTypeResult.Error(HttpException(servicesByIds))
            }

            servicesByIds.body()?.response != true -> {
                logSentryForOfflineSync("FetchServicesForOfflineSyncFromNetwork :: Response returns False", servicesByIds)
                return FetchMeetingTypeResult.Error(HttpException(servicesByIds))
            }

            else -> {
                val meetingTypes = servicesByIds.body()?.data
                if (meetingTypes.isNullOrEmpty()) {
                    logSentryForOfflineSync("FetchServicesForOfflineSyncFromNetwork :: No Meeting Types found to be inserted!", servicesByIds)
                } else {
                    insertUpdateMeetingTypes(meetingTypes)
                    logSentryForOfflineSync("FetchServicesForOfflineSyncFromNetwork :: Updating last Sync Time After successful fetch and insert", servicesByIds)
                }
            }
        }
        return FetchMeetingTypeResult.Success
    }

    /**
     * Turns video on or off for one stored meeting type by editing its location and writing the
     * row back. It makes no network call and returns at once if the id has no row.
     */
    suspend fun updateVideoProperties(
        serviceId: String,
        videoType: String?,
        isEnabled: Boolean
    ) {
        val scheduleType =
            db.scheduleTypeDao.getSingleMeetingTypeById(serviceId) ?: return

        // The stored location is converted to Location by serialising it to JSON and parsing it
        // back. Any failure gives null, which is then treated like a missing location.
        val location = scheduleType.location?.let { locationObj ->
            runCatching {
                gson.fromJson(
                    gson.toJson(locationObj),
                    Location::class.java
                )
            }.getOrNull()
        }

        // Turning off video when there is no location, or no video types, leaves nothing to write.
        if (!isEnabled && location?.videoType.isNullOrEmpty()) return

        // Goes on when disabling, or when enabling a type not already in the list. For example,
        // with existing types [A], enabling A writes nothing, and enabling B makes the list just
        // [B] marked default, dropping A. Disabling sets isVideoAvailable false with an empty
        // list.
        if (!isEnabled || !location.isVideoTypeEnabled(videoType)) {
            val finalLocation = when {
                // With no stored location, enabling builds a new Location that holds only the
                // video fields.
                isEnabled -> {
                    val videoTypeList = listOf(
                        VideoType(
                            type = videoType,
                            isDefault = true
                        )
                    )
                    location?.copy(
                        isVideoAvailable = true,
                        videoType = videoTypeList
                    ) ?: Location(
                        isVideoAvailable = true,
                        videoType = videoTypeList
                    )
                }

                else -> {
                    // location is non-null here, because the early return above covers a null
                    // location when disabling.
                    location?.copy(
                        isVideoAvailable = false,
                        videoType = emptyList()
                    )
                }
            }

            // The edited Location goes back to a HashMap through JSON, the form the row's location
            // is written with; under Gson's default handling, numbers in that map come back as
            // Double. If the conversion fails, nothing is written.
            finalLocation?.let { finalLocation ->
                runCatching {
                    gson.fromJson<HashMap<String, Any?>>(
                        gson.toJson(finalLocation),
                        TypeToken.getParameterized(HashMap::class.java, String::class.java, Any::class.java).type
                    )
                }.getOrNull()?.let { locationMap ->
                    scheduleType.copy(
                        location = locationMap
                    ).apply {
                        // copy leaves the loaded object unchanged; the new copy with the replaced
                        // location is what gets written.
                        db.scheduleTypeDao.insertOrUpdate(this)
                    }
                }
            }
        }
    }

    /**
     * True only when the location is non-null and some entry's type equals type exactly. A null
     * type matches entries whose type is also null.
     */
    private fun Location?.isVideoTypeEnabled(
        type: String?,
    ): Boolean {
        return this?.videoType?.any { videoType ->
            videoType.type == type
        } == true
    }

    /**
     * Fetches a booking profile for an event and returns it as a Result without storing anything.
     * A thrown call and a response that fails the check below both become failures. Each failure
     * is reported once with the eventId tag, with a Throwable that is not an Exception wrapped in
     * one, before the Result is returned unchanged.
     */
    suspend fun fetchBookingProfile(eventId: String): Result<BookingProfile> {
        return bookingLinkApi.runSuspendCatching { FetchBookingProfile(eventId)(this) }.fold(
            onSuccess = { response ->
                runCatching {
                    // All three conditions must hold: the profile is present, the status is
                    // successful and response == true. When the check fails, its lambda adds the
                    // breadcrumb and supplies the message of the IllegalStateException, which
                    // runCatching turns into a failure.
                    check(response.body()?.data?.bookingProfile != null && response.isSuccessful && response.body()?.response == true) {
                        addBreadcrumbWithCategory("FetchBookingProfileFromNetwork :: Response failed :: responseCode: ${response.code()}:: responseError: ${response.message()} :: $traceAPIContext: ${response.headers()[traceAPIContext]} ?: ")
                        "Failed to fetch booking profile for eventId: $eventId"
                    }
                    // Reached only after the check passes, so the !! sees a non-null profile.
                    response.body()?.data?.bookingProfile!!
                }
            },
            onFailure = { exception -> Result.failure(exception) }
        ).also { result ->
            result.exceptionOrNull()?.let { exception ->
                SentryHelper.handleSchedulingCommonsExceptions(
                    SchedulingCommonsFeaturesAndTitles.FetchingBookingProfileFromNetworkFailed,
                    exception as? Exception ?: Exception(exception),
                    customTags = mapOf("eventId" to eventId)
                )
            }
        }
    }
}
