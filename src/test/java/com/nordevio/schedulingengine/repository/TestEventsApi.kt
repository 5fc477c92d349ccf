package com.nordevio.schedulingengine.repository

import android.content.Context
import androidx.room.Room
import com.google.gson.Gson
import com.nordevio.schedulingengine.api.jdo.Data
import com.nordevio.schedulingengine.api.jdo.EventCRUDResponse
import com.nordevio.schedulingengine.api.jdo.EventPatchResponse
import com.nordevio.schedulingengine.api.jdo.EventResponse
import com.nordevio.schedulingengine.api.jdo.Query
import com.nordevio.schedulingengine.api.jdo.request.PatchRequestModel
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.retrofit.SchedulingEngineEventsAPI
import com.nordevio.schedulingengine.room.EventDatabase
import com.nordevio.schedulingengine.utils.SEPreferences
import kotlinx.coroutines.Dispatchers
import retrofit2.Response

/** The events API as a test answers it: each call goes to the test's handler, and what was sent is kept. */
internal class TestEventsApi(
    private val fetch: (Query) -> Response<EventResponse> = { error("no fetch expected") },
    private val create: (HashMap<String, Any>) -> Response<EventCRUDResponse> = { error("no create expected") },
) : SchedulingEngineEventsAPI {
    val queries = mutableListOf<Query>()
    val payloads = mutableListOf<HashMap<String, Any>>()

    override suspend fun fetchEventsByQuery(query: String) = fetch(Gson().fromJson(query, Query::class.java).also { queries += it })
    override suspend fun createEvent(payload: HashMap<String, Any>) = create(payload.also { payloads += it })
    override suspend fun patchEvent(payload: PatchRequestModel): EventPatchResponse = error("no patch expected")
    override suspend fun deleteEvent(query: HashMap<String, Any>): Response<HashMap<String, Any>> = error("no delete expected")
}

internal const val TEST_BRAND = "b-brightcuts"

internal fun page(events: List<Event>, next: String? = null): Response<EventResponse> =
    Response.success(EventResponse(response = true, data = Data(next, events)))

/** The engine's repository as the service locator builds it, over an in-memory event database. */
internal fun eventsRepository(context: Context, api: TestEventsApi): EventsRepository {
    SEPreferences.init(context)
    SEPreferences.brand = TEST_BRAND
    SEPreferences.accountId = "a-brightcuts"
    SEPreferences.userId = "u-owner"
    // Direct executors: what the repository starts without waiting (a deletion on edit) is done when it returns.
    val db = Room.inMemoryDatabaseBuilder(context, EventDatabase::class.java).allowMainThreadQueries()
        .setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    return EventsRepository(db, api, SEPreferences, Dispatchers.Unconfined)
}
