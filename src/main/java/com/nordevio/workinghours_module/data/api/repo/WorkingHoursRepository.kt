/*
 * Reads working hours and time zones from the hours API, stores them through the DAO and sends
 * edited hours back. Each API response is checked in the same order: the body must be non-null, ok
 * must be true, and data and awHours must both be present. insertWorkingHoursIntoDB then adjusts
 * the record before it is written. Shared state lives in WorkingHoursPreferences (accountId,
 * userId, brand, accountTimeZoneId, lastSyncTime) and in the commons datastore. Time zones are
 * tried from the user, then the account, then the device zone, and the DB reads call the API first
 * when no stored row exists.
 */
package com.nordevio.workinghours_module.data.api.repo

import android.util.Log
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.workinghours_module.WorkingHoursException
import com.nordevio.workinghours_module.WorkingHoursPreferences
import com.nordevio.workinghours_module.WorkingHoursSdk
import com.nordevio.workinghours_module.data.api.service.HoursAPIService
import com.nordevio.workinghours_module.data.db.WorkingHoursDao
import com.nordevio.workinghours_module.data.jdo.AwHours
import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.data.jdo.WeekDay
import com.nordevio.workinghours_module.data.jdo.WeekDayConfig
import com.nordevio.workinghours_module.data.jdo.WorkingHoursResponse
import com.nordevio.workinghours_module.utilities.captureMessageAsPerWorkingHoursModule
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import org.threeten.bp.ZoneId

/**
 * Repository
 * Working hours and time zones, fetched from the hours API and stored in the local database.
 * */
class WorkingHoursRepository(
    private val hoursAPIService: HoursAPIService,
    private val workingHoursDao: WorkingHoursDao,
    private val sessionManager: SessionManager,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : IWorkingHoursRepository {

    private val TAG = "WorkingHoursRepository"

    /**
     * Each API call adds this value as the "fetchedUserId" query parameter when it is non-null;
     * when it is null the parameter is left out.
     */
    private fun getFetchedUserId() = sessionManager.fetchedUserId()

    /**
     * API CALL
     * To store working hours into backend
     * @param payload -> contains the data that we want to store on backend
     * @param pUserId -> WorkingHours to get stored for this user
     * @param pIsBusinessProfile -> Tells if user wants to store hours for businessProfile or not
     */
    override suspend fun updateBusinessHoursInApi(
        payload: HashMap<String,Any>,
        pUserId: String,
        pIsBusinessProfile: Boolean
    ): Boolean {
        var isWorkingHoursUpdateSuccess = false
        // The caller's HashMap is changed in place: it gains "type", then "accountId" or "userId",
        // then "brandId".
        payload["type"] = if (pIsBusinessProfile) "ACCOUNT" else "USER"

        val lQueryMap = LinkedHashMap<String, String>()
        // In the business case the id comes from the accountId preference and pUserId is not used;
        // if accountId is null, neither the body nor the query gets an id. Example: accountId "a1"
        // gives a body with type ACCOUNT and accountId a1, and a query of updateStaffTimezone=true
        // and accountId=a1.
        if (pIsBusinessProfile) {
            lQueryMap["updateStaffTimezone"] = "true"
            WorkingHoursPreferences.accountId?.let {
                payload["accountId"] = it
                lQueryMap["accountId"] = it
            }
        } else {
            payload["userId"] = pUserId
            lQueryMap["userId"] = pUserId
        }
        // The brand goes only into the body, never into the query map.
        WorkingHoursPreferences.brand?.let {
            payload["brandId"] = it
        }
       getFetchedUserId()?.let { lQueryMap["fetchedUserId"] = it }

        // The result is false on a non-successful HTTP response or on any exception. It is true
        // only after the response passes validation and is written to the DB.
        isWorkingHoursUpdateSuccess = updateWorkingHoursInApi(payload, lQueryMap, pIsBusinessProfile)

        return isWorkingHoursUpdateSuccess
    }

    /**
     * Account hours are stored with userId set to accountId, so a DB lookup keyed by the account
     * id finds the row.
     */
    private suspend fun updateAwHoursIntoDB(awHours: AwHours, pIsBusinessProfile: Boolean) {
        if (pIsBusinessProfile) {
            awHours.userId = awHours.accountId
        }
        insertWorkingHoursIntoDB(awHours)
    }

    private suspend fun updateWorkingHoursInApi(
        updateWorkingHoursPayloadMap: HashMap<String, Any>, lQueryMap: Map<String, String>,
        pIsBusinessProfile: Boolean
    ): Boolean {
        // Every WorkingHoursException thrown by handleWorkingHoursResponse is caught below,
        // reported to Sentry and turned into a false result.
        var isUpdateWorkingHoursSuccess = false
        try {
            val response = hoursAPIService.updateWorkingHours(
                updateWorkingHoursPayloadMap,
                lQueryMap
            )
            if (response.isSuccessful) {
                val body = response.body()
                isUpdateWorkingHoursSuccess = handleWorkingHoursResponse(body, pIsBusinessProfile, true)

            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerWorkingHoursModule("WorkingHoursRepo - Update working hours API failed", e, "WorkingHours")
            e.printStackTrace()
        }
        return isUpdateWorkingHoursSuccess
    }

    override suspend fun updateWorkingHoursInApi(
        payload: AwHours,
        lQueryMap: MutableMap<String, String>,
        pIsBusinessProfile: Boolean
    ): Boolean {
        var isUpdateWorkingHoursSuccess = false
        try {
            // The caller's query map is changed in place by adding fetchedUserId. Apart from
            // taking an AwHours payload, error handling and the result match the private map
            // overload.
            getFetchedUserId()?.let { lQueryMap["fetchedUserId"] = it }
            val response = hoursAPIService.updateWorkingHours(
                payload,
                lQueryMap
            )
            if (response.isSuccessful) {
                val body = response.body()
                isUpdateWorkingHoursSuccess = handleWorkingHoursResponse(body, pIsBusinessProfile, true)
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerWorkingHoursModule("WorkingHoursRepo - Update working hours API failed", e, "WorkingHours")
            e.printStackTrace()
        }

        return isUpdateWorkingHoursSuccess
    }

    /**
     * A bad response ends in a thrown WorkingHoursException rather than a false result, so both
     * update methods depend on their catch blocks to return false.
     */
    private suspend fun handleWorkingHoursResponse(
        body: WorkingHoursResponse?,
        pIsBusinessProfile: Boolean,
        isInsertToDB : Boolean
    ): Boolean {
        if (body == null) {
            throw WorkingHoursException("Response body is null or empty")
        }
        if (body.ok.not())
            throw WorkingHoursException("Response ok is false")
        val data = body.data
        if (data == null) {
            throw WorkingHoursException("Response body data is empty or null")
        }

        val workingHourResponse = data.awHours ?: throw WorkingHoursException("Aw Hours is null or empty")

        // return here if caller isn't expecting to insert response to DB
        if(isInsertToDB.not())
            // Both callers in this class pass true, so in practice the response is always written
            // to the DB.
            return true

        updateAwHoursIntoDB(workingHourResponse, pIsBusinessProfile)
        Log.i("popUpIssue", "awHours.userId: ${workingHourResponse.userId}")
        Log.i("popUpIssue", "pIsBusinessProfile: $pIsBusinessProfile")
        // A null timezone returns true without touching the account zone, and an empty string also
        // leaves it unchanged. Otherwise the zone is saved to preferences and the datastore, and a
        // time zone check is marked pending.
        if (pIsBusinessProfile) {
            val awHoursTimeZoneId = workingHourResponse.timezone ?: return true
            Log.i("popUpIssue", "awHours.timezone: $awHoursTimeZoneId")
            
            if (awHoursTimeZoneId != "") {
                WorkingHoursPreferences.accountTimeZoneId = awHoursTimeZoneId
                WorkingHoursSdk.commonsDatastoreInstance?.updateAccountTimeZone(awHoursTimeZoneId)
                WorkingHoursSdk.commonsDatastoreInstance?.updateIsTimeZoneCheckPending(true)
            }
        }

        return true
    }

    /**
     * Returns awHours only when the HTTP call succeeded, the body is non-null, ok is true and data
     * and awHours are present. Every other case leaves a breadcrumb and returns null.
     */
    override suspend fun fetchTimeZoneFromApi(
        payload: MutableMap<String, String>
    ): AwHours? {
        getFetchedUserId()?.let {
            payload["fetchedUserId"] = it
        }
        // A failed call returns null, so the second user attempt and the device-zone fallback
        // still run.
        val response = try {
            hoursAPIService.fetchWorkingHours(payload)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine stops instead of being
            // treated as a failed fetch that returns null.
            throw e
        } catch (e: Exception) {
            SentryHelper.addBreadcrumbWithCategory("WorkingHoursRepo - fetch timezone api failed", category = "Timezone")
            return null
        }
        // Fail safe
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.ok) {
                body.data?.let { data ->
                    data.awHours?.let { return it }
                }
            }
        }
        // The breadcrumb text has the HTTP success flag appended as "true" or "false".
        SentryHelper.addBreadcrumbWithCategory("WorkingHoursRepo - fetch timezone api failed" + response.isSuccessful , category = "Timezone")
        return null
    }

    private suspend fun fetchTimeZoneIDFromApi(
        map: MutableMap<String, String>,
        shouldUpdateAccountTimeZone: Boolean
    ): Boolean {
        val response = fetchTimeZoneFromApi(map)
        val timeZoneId = response?.timezone
        // This counts as success only when a non-empty zone came back. Example: a USER response
        // with userId "U1" and zone "Europe/Paris", while the preference userId is "u1", updates
        // the staff zone because the case-insensitive match holds. It does not update the business
        // zone, and it sets the account zone only when the flag is true.
        if (response != null && timeZoneId != null && timeZoneId.isNotEmpty()) {
            if (response.userId.equals(WorkingHoursPreferences.userId, true)) {
                WorkingHoursSdk.commonsDatastoreInstance?.updateLoggedInStaffTimeZone(timeZoneId)
            }
            // This type check is case-sensitive, unlike the userId comparison above.
            if (response.type == "ACCOUNT") {
                WorkingHoursSdk.commonsDatastoreInstance?.updateBusinessTimeZone(timeZoneId)
            }
            if (shouldUpdateAccountTimeZone) {
                WorkingHoursPreferences.accountTimeZoneId = timeZoneId
                WorkingHoursSdk.commonsDatastoreInstance?.updateAccountTimeZone(timeZoneId)
                WorkingHoursSdk.commonsDatastoreInstance?.updateIsTimeZoneCheckPending(true)
                Log.d("TXZ_ISS", "fetchTimeZoneIDFromApi: Updated accountTimeZoneId ${map["type"]} $timeZoneId")
            }
            return true
        }
        return false
    }

    private suspend fun getTimeZoneForUser(): Boolean {
        // A user zone always becomes the account zone as well, because true is passed. With no
        // userId it returns false without making a request.
        WorkingHoursPreferences.userId?.let { lUserId ->
            val map = mutableMapOf<String, String>()
            map["type"] = "USER"
            map["userId"] = lUserId
            return fetchTimeZoneIDFromApi(map, true)
        }
        return false
    }

    private suspend fun getTimeZoneForAccount(shouldUpdateAccountTimeZone: Boolean): Boolean {
        // With no accountId it returns false without making a request, which leads straight to the
        // device-zone fallback when the user attempts also failed.
        WorkingHoursPreferences.accountId?.let { lAccountId ->
            val map = mutableMapOf<String, String>()
            map["type"] = "ACCOUNT"
            map["accountId"] = lAccountId
            return fetchTimeZoneIDFromApi(map, shouldUpdateAccountTimeZone)
        }
        return false
    }

    /**
     * The account request is made in every case. Example: user attempt one fails and attempt two
     * succeeds, so the account request runs with false, updates only the staff and business zones,
     * and the method returns. If both user attempts and the account attempt fail, the device
     * default zone id is written.
     */
    override suspend fun getTimeZoneIDFromApi() {
        // The user time zone is requested a second time if the first attempt fails
        val isUserTimeZoneFetched = getTimeZoneForUser() || getTimeZoneForUser()
        // The account zone only overwrites accountTimeZoneId when both user attempts returned
        // false. A false result from the account fetch falls through to the device zone below
        // only when the user zone was not stored either.
        getTimeZoneForAccount(!isUserTimeZoneFetched).also { if (it || isUserTimeZoneFetched) return }
        // The device zone is used when neither a user nor an account zone could be fetched.
        WorkingHoursPreferences.accountTimeZoneId = ZoneId.systemDefault()?.id
        WorkingHoursSdk.commonsDatastoreInstance?.updateAccountTimeZone(ZoneId.systemDefault()?.id)
        WorkingHoursSdk.commonsDatastoreInstance?.updateIsTimeZoneCheckPending(true)
    }


    /**
     * API CALL
     * We can switch between Account and USER
     * @param queryUserId accountId or userId, depending on pIsBusinessProfile
     * @param pIsBusinessProfile true to fetch ACCOUNT type hours, false for USER type hours
     */
    override suspend fun getBusinessHoursFromApi(
        queryUserId: String,
        pIsBusinessProfile: Boolean
    ) {
        // Every failure is caught at the end and sent to Sentry without the exception itself, so
        // the caller never sees an error. It can only notice the missing row.
        try {
            val map = LinkedHashMap<String, String>()
            if (pIsBusinessProfile) {
                map["type"] = "ACCOUNT"
                map["accountId"] = queryUserId
            } else {
                map["type"] = "USER"
                map["userId"] = queryUserId
            }
            getFetchedUserId()?.let {
                map["fetchedUserId"] = it
            }
            val response = hoursAPIService.fetchWorkingHours(map)
            Log.d(TAG, "getBusinessHoursFromApi: ${response.body()}")
            if (response.isSuccessful) {
                val body = response.body()
                    ?: throw WorkingHoursException("Response body is null or empty")
                if (body.ok.not())
                    throw WorkingHoursException("Response ok is false")
                val data = body.data
                if (data == null) {
                    throw WorkingHoursException("Response body data is empty or null")
                }
                val awHours = data.awHours
                    ?: throw WorkingHoursException("Aw Hours is null or empty")
                // As in updateAwHoursIntoDB, account rows take accountId as their userId so DB
                // lookups by account id match them.
                if (pIsBusinessProfile) {
                    awHours.userId = awHours.accountId
                }
                awHours.let {
                    Log.d(TAG, "getBusinessHoursFromApi: ${map["type"]} ${it.timezone}")
                    Log.d(TAG, "getBusinessHoursFromApi: $it")
                    insertWorkingHoursIntoDB(it)
                }
            }
            else if(map.containsValue("USER")) { //Backup check : If user type working hours fetch fails, we can try ACCOUNT.
                // On a failed HTTP response for USER hours, the account hours are requested
                // instead, using the stored accountId. If accountId is null, the USER failure ends
                // without an exception. A failed ACCOUNT request throws below instead.
                WorkingHoursPreferences.accountId?.let {
                    try {
                        getBusinessHoursFromApi(it, true)
                    }catch (ex : Exception){
                        throw WorkingHoursException("Response failed")
                    }
                }
            }
            else {
                throw WorkingHoursException("Response failed")
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerWorkingHoursModule("WorkingHoursRepo - fetch working hours api failed", featureTag = "WorkingHours")
            e.printStackTrace()
        }
    }

    /**
     * API CALL
     * Adds all the working hours to db
     */
    override suspend fun getAllWorkingHoursFromApi(queryAccountId: String) {
        try {
            val map = LinkedHashMap<String, String>()
            // On the first sync, lastSyncTime is 0, so "since" is the current time in
            // milliseconds. After that it is the time of the last successful sync.
            map["since"] = if (WorkingHoursPreferences.lastSyncTime == 0L) System.currentTimeMillis().toString() else WorkingHoursPreferences.lastSyncTime.toString()
            map["accountId"] = queryAccountId
            getFetchedUserId()?.let { map["fetchedUserId"] = it }
            val response = hoursAPIService.syncAllWorkingHours(map)
            if (response.isSuccessful) {
                Log.i("offlineSyncJob","Response ${response.isSuccessful}" )
                val body = response.body()
                    ?: throw WorkingHoursException("Response body is null or empty")
                // The sync time is advanced right after the ok check, before data is checked. So
                // an ok response without awHours still moves lastSyncTime forward, and its
                // exception is only reported.
                if (body.ok.not())
                    throw WorkingHoursException("Response ok is false")
                    //Update time of sync
                    WorkingHoursPreferences.lastSyncTime = System.currentTimeMillis()
                    Log.i("offlineSyncJob","lastSyncTime : ${WorkingHoursPreferences.lastSyncTime}")
                val data = body.data
                val awHours = data?.awHours
                    ?: throw WorkingHoursException("Response body data is empty or null")
                awHours.forEach {
                    // If it's a business hour, then update the userId as it ia similar to accountId
                    if ("ACCOUNT".equals(it.type, true))
                        // The type check ignores case, so "account" rows are also keyed by
                        // accountId.
                        it.userId = it.accountId
                    insertWorkingHoursIntoDB(it)
                }
                        }else{
                SentryHelper.addBreadcrumbWithCategory("WorkingHoursRepo - fetch all working hours api failed" + response.isSuccessful, category = "OfflineSync")
                //After every failed the lastsync time will be remaining same for the next try
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerWorkingHoursModule("WorkingHoursRepo - fetch all working hours api failed", e, "OfflineSync")
        }
    }

    /**
     * The passed object is changed before it is stored, and the return value is whatever the DAO
     * insert returns. The zone alias is swapped for its current name. When roundTheClock is true,
     * any weekDayConfig is replaced by seven identical WeekDay values. When it is false or null,
     * the config is kept.
     */
    override suspend fun insertWorkingHoursIntoDB(awHours: AwHours): Long {
        //For correcting the Asia/Calcutta time zone id to Asia/Kolkata
        awHours.timezone?.let {
            if (it == "Asia/Calcutta") {
                awHours.timezone = "Asia/Kolkata"
            }
        }
        //Write round the clock hours for every day
       awHours.roundTheClock?.let {
            if (it){
                // All seven days share this one list instance.
                val hoursList = listOf(Hour(1439,0))
                awHours.weekDayConfig = WeekDayConfig(MO = WeekDay(false,1439,hoursList,null,0),
                    TU = WeekDay(false,1439,hoursList,null,0),
                    WE = WeekDay(false,1439,hoursList,null,0),
                    TH = WeekDay(false,1439,hoursList,null,0),
                    FR = WeekDay(false,1439,hoursList,null,0),
                    SA = WeekDay(false,1439,hoursList,null,0),
                    SU = WeekDay(false,1439,hoursList,null,0),
                )
            }
        }
        return workingHoursDao.insertWorkingHours(awHours)
    }

    /**
     * Not a suspend function and not moved to the dispatcher, so the DAO call runs on whatever
     * thread calls it.
     */
    override fun clearDatabase() {
        Log.d(TAG, "clearDatabase()")
        workingHoursDao.clearDatabase()
    }

    /**
     * DB CALL
     * Gets working hours from DB
     * @param queryUserId
     */
    override suspend fun getBusinessHoursFromDb(queryUserId: String,pIsBusinessProfile: Boolean) : Flow<AwHours?> =
        withContext(coroutineDispatcher) {
            // Any count other than 1 triggers the API fetch, which writes the row itself. An API
            // failure is swallowed, so the flow is still returned and may emit null.
            // distinctUntilChanged drops repeated equal emissions.
            if (workingHoursDao.checkWorkingHourExistById(queryUserId) != 1)  // Get working hours from Get API if not exist
                getBusinessHoursFromApi(queryUserId,pIsBusinessProfile)
            workingHoursDao.getWorkingHoursForUser(queryUserId).distinctUntilChanged() // Get from DB
        }

    /**
     * DB CALL
     * Gets TimeZoneId from DB
     * @param queryUserId
     */
    override suspend fun getTimeZoneIdFromDB(queryUserId: String, pIsBusinessProfile: Boolean) : Flow<String?> =
        withContext(coroutineDispatcher) {
            // Uses the same fetch-if-missing step as getBusinessHoursFromDb, but the zone flow is
            // returned without distinctUntilChanged, so equal values can be emitted again.
            if (workingHoursDao.checkWorkingHourExistById(queryUserId) != 1)  // Get working hours from Get API and added into DB if not exist
                getBusinessHoursFromApi(queryUserId,pIsBusinessProfile)
            return@withContext workingHoursDao.getTimeZoneForUser(queryUserId)
        }
}
