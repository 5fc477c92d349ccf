// Part of the app server stand-in (AppServer.kt): the older app's own API (Legacy.kt), the events' own calls (attendees, appointment details, classes and sessions, customer notes, an appointment's video meeting switch).
// Events, appointments and sessions are the events of the newer app's store (/schedule/v1/events), in its shape; a class is a service whose scheduleType is CLASS,
// its categories those whose categoryType is CLASS; a customer's note is the contact's comments, as the newer app's note route keeps it.
package appserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.util.UUID

internal object LegacyEvents {
    private const val EVENTS = Legacy.EVENTS
    private val ITEM = Regex("(events|appointments)/[^/]+")

    /** The reply, or null where the path (after /api/legacy/) is not one of these. */
    fun find(call: Call, path: String): JsonElement? = when {
        path == "events" && call.method == "GET" -> list(call, JsonParser.parseString(call.query["q"] ?: "{}").asJsonObject)
        path == "events" && call.method == "POST" -> save(call, null) { obj("conflict" to true) }
        path == "appointments" && call.method == "POST" -> save(call, null) { obj("conflicts" to array(it.map(::JsonPrimitive))) }
        path.matches(ITEM) && call.method == "PUT" -> save(call, path.substringAfter('/')) { obj("conflict" to true, "conflicts" to array(it.map(::JsonPrimitive))) }
        path.matches(ITEM) && call.method == "DELETE" -> cancel(call, path.substringAfter('/'), call.query["scope"] == "all")
        path.matches(Regex("events/[^/]+/attendees")) && call.method == "PUT" -> attendees(call, path.split('/')[1], call.body.asJsonObject)
        path.matches(Regex("appointments/[^/]+/videomeeting")) && call.method == "PUT" -> booked(call, path.split('/')[1])
            .apply { addProperty("isVideoEnabled", call.body.asJsonObject.bool("enable")); addProperty("updatedTime", System.currentTimeMillis()) }
        path == "class" && call.method in setOf("POST", "PUT") -> saveClass(call, call.body.asJsonObject)
        path == "class/categories" -> obj("response" to true, "data" to obj("categories" to array(objects(Legacy.CATEGORIES)
            .filter { it.str("merchantId") == call.accountId && it.str("categoryType") == "CLASS" && !it.bool("isDeleted") }.map {
                obj("key" to it.str("id"), "companyKey" to call.accountId, "categoryName" to it.str("title"), "classKeys" to it.get("keys"), "status" to "confirmed")
            })))
        path == "customer/note" && call.method in setOf("POST", "PUT") -> saveNote(call, call.body.asJsonObject)
        else -> null
    }

    /** The account's event with this key that is not cancelled (a 404 otherwise). */
    private fun booked(call: Call, key: String) = objects(EVENTS).firstOrNull { it.str("id") == key && it.str("merchant") == call.accountId && it.str("isDeleted") != "true" }
        ?: notFound()

    /** The account's confirmed events that the query's filter names, latest first for DESC, a page (limit) from the cursor. */
    private fun list(call: Call, q: JsonObject): JsonElement {
        fun match(name: String, field: String, event: JsonObject) = !q.has(name) || q.strings(name).any { it in event.strings(field) }
        val found = objects(EVENTS).filter { event ->
            event.str("merchant") == call.accountId && event.str("isDeleted") != "true" && match("consumerIds", "consumer", event) && match("serviceIds", "service", event) &&
                match("providerIds", "provider", event) && (!q.has("eventIds") || event.str("id") in q.strings("eventIds")) && (q.str("type") ?: event.str("type")) == event.str("type")
        }.sortedBy { it.long("startTime") }.let { if (q.str("sortOrder") == "DESC") it.reversed() else it }
        val offset = q.str("cursor")?.toIntOrNull() ?: 0
        val limit = q.long("limit").toInt().takeIf { it > 0 } ?: 50
        return obj("response" to true, "data" to obj("events" to array(found.drop(offset).take(limit)), "cursor" to (offset + limit).takeIf { it < found.size }?.toString()))
    }

    /**
     * Creates (no key) or updates an event or appointment from the fields that the body sends, its times from its date-time strings; a rule starts a
     * series (an update of a single event or "all" of a series replaces what it covers). With isSlotCheck, start times that clash with the staff
     * member's bookings are refused with [conflict]'s reply. The reply is the stored event (or the series).
     */
    private fun save(call: Call, key: String?, conflict: (List<Long>) -> JsonElement): JsonElement {
        val body = call.body.asJsonObject
        val zone = Legacy.zone(call)
        val now = System.currentTimeMillis()
        val old = key?.let { booked(call, it) }
        val event = (old?.deepCopy() ?: obj("id" to UUID.randomUUID().toString(), "merchant" to call.accountId, "calendar" to call.accountId, "brand" to call.brandId, "type" to "EVENT", "provider" to JsonArray(),
            "maxSeats" to 1, "parentId" to "", "rRule" to "", "createdTime" to now)).apply {
            body.entrySet().filter { (name, _) -> name !in setOf("id", "isSlotCheck", "updateType") }.forEach { (name, value) -> add(name, value) }
            listOf("startTime" to "startDateTime", "endTime" to "endDateTime").forEach { (time, text) -> body.str(text)?.let { addProperty(time, Events.parseTime(it, zone)) } }
            Events.writeTexts(this, zone)
            addProperty("timezone", zone.id)
            addProperty("isDeleted", "false")
            addProperty("updatedTime", now)
        }
        val action = when {
            event.str("rRule").isNullOrEmpty() -> null
            old == null -> "RECURRING_CREATE"
            old.str("parentId").isNullOrEmpty() -> "EVENT_TO_RECURRING"
            body.str("updateType") == "recurringToAll" -> "TAIL"
            else -> null
        }
        val skipped = event.getAsJsonArray("exceptionDates")?.map { it.asLong }.orEmpty()
        val starts = if (action == null) listOf(event.long("startTime")) else Recurrence.occurrences(event.str("rRule")!!, event.long("startTime"), zone) - skipped.toSet()
        val length = event.long("endTime") - event.long("startTime")
        val clashes = if (!body.bool("isSlotCheck")) emptyList() else starts.filter { start ->
            objects(EVENTS).any { it.str("merchant") == call.accountId && (action != "TAIL" || it.str("parentId") != old?.str("parentId")) &&
                Events.overlaps(it, event.str("id"), event.strings("provider"), start, start + length) }
        }
        if (clashes.isNotEmpty()) return conflict(clashes)
        val stored = if (action != null) Recurrence.create(event, action, AppServer.items(EVENTS), zone)
            else event.also { AppServer.items(EVENTS).apply { old?.let { remove(it) }; add(it) } }
        Activity.event(call, if (old == null) "CREATE" else "UPDATE", stored, old)
        return stored
    }

    /** Cancels the event; "all" cancels the later occurrences of its series too. They stay, marked deleted, so the next sync lists them. */
    private fun cancel(call: Call, key: String, all: Boolean): JsonElement {
        val event = booked(call, key)
        val parent = event.str("parentId").orEmpty()
        objects(EVENTS).filter { it === event || all && parent.isNotEmpty() && it.str("parentId") == parent && it.long("startTime") >= event.long("startTime") }.forEach {
            it.addProperty("isDeleted", "true")
            it.addProperty("updatedTime", System.currentTimeMillis())
        }
        Activity.event(call, "DELETE", event)
        return obj("response" to true, "msg" to "success")
    }

    /** Adds the customers that "assign" lists to a session and takes off those that "unassign" lists (as eventId_customerKey), within its seats. */
    private fun attendees(call: Call, key: String, body: JsonObject): JsonElement {
        val event = booked(call, key)
        val removed = body.strings("unassign").map { it.removePrefix(key + "_") }
        val added = body.getAsJsonArray("assign")?.mapNotNull { it.asJsonObject.str("consumer") }.orEmpty()
            .filter { customer -> Legacy.contacts(call.accountId, "customer").any { it.str("id") == customer } }
        val consumers = (event.strings("consumer") - removed.toSet() + added).distinct()
        if (event.long("maxSeats") in 1 until consumers.size) return obj("response" to false, "msg" to "No seats left")
        val before = event.deepCopy()
        event.add("consumer", array(consumers.map(::JsonPrimitive)))
        event.addProperty("updatedTime", System.currentTimeMillis())
        Activity.event(call, "UPDATE", event, before)
        return obj("response" to true, "msg" to "Attendees updated successfully", "data" to event)
    }

    /** Creates (no key found) or updates a class, kept as a CLASS service; its categories list it, and only it, while it names them. */
    private fun saveClass(call: Call, fields: JsonObject): JsonElement {
        val now = System.currentTimeMillis()
        val old = objects(Legacy.SERVICES).firstOrNull { it.str("id") == fields.str("key") && it.str("merchantId") == call.accountId && !it.bool("isDeleted") }
        val service = old ?: obj("id" to (fields.str("key")?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString()), "merchantId" to call.accountId,
            "brand" to call.brandId, "scheduleType" to "CLASS", "isDeleted" to false, "provider" to JsonArray(), "createdTime" to now).also { AppServer.items(Legacy.SERVICES).add(it) }
        val categories = (fields.get("categoryKeys")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString.trim() }.orEmpty()).filter { it.isNotEmpty() }
        service.addProperty("title", fields.str("title"))
        service.addProperty("description", fields.str("description").orEmpty())
        service.addProperty("price", fields.str("cost")?.toDoubleOrNull() ?: 0.0)
        service.addProperty("duration", fields.long("duration"))
        service.addProperty("maxSeats", fields.long("slots"))
        service.addProperty("colour", fields.str("colorCode")?.let { "#" + it.removePrefix("#") })
        service.addProperty("isPrivate", fields.str("isPrivateClass") == "true")
        service.addProperty("imageLink", fields.str("imageURL"))
        service.addProperty("blobkey", fields.str("blobkey"))
        fields.get("isVideoLink")?.let { service.add("isVideoEnabled", it) }
        service.add("category", array(categories.map(::JsonPrimitive)))
        service.addProperty("updatedTime", now)
        objects(Legacy.CATEGORIES).filter { it.str("merchantId") == call.accountId && it.str("categoryType") == "CLASS" }.forEach { category ->
            val keys = category.strings("keys") - service.str("id")!!
            category.add("keys", array((if (category.str("id") in categories) keys + service.str("id")!! else keys).map(::JsonPrimitive)))
        }
        val shape = obj("key" to service.str("id"), "companyKey" to call.accountId, "title" to service.str("title"), "description" to obj("value" to service.str("description")),
            "isPrivateClass" to service.bool("isPrivate").toString(), "categoryKeys" to service.get("category"), "status" to "confirmed",
            "colorCode" to service.str("colour")?.removePrefix("#"), "cost" to service.str("price"), "duration" to service.str("duration"), "slots" to service.str("maxSeats"),
            "imageURL" to service.str("imageLink"), "blobkey" to service.str("blobkey"), "updatedDate" to now, "isTeleportEnabled" to service.bool("isVideoEnabled").toString())
        return obj("response" to true, "msg" to if (old == null) "Class created successfully" else "Class updated successfully", "data" to obj("class" to shape))
    }

    /** Saves a customer's note (the contact's comments); the reply and the customer's record carry it as the older app's note. */
    private fun saveNote(call: Call, fields: JsonObject): JsonElement {
        val contact = Legacy.contacts(call.accountId, "customer").firstOrNull { it.str("id") == fields.str("customerKey") }
            ?: return obj("response" to false, "msg" to "Customer not found")
        val now = System.currentTimeMillis()
        if (contact.str("noteKey") == null) contact.addProperty("noteCreated", now)
        contact.addProperty("noteKey", fields.str("key")?.takeIf { it.isNotEmpty() } ?: contact.str("noteKey") ?: UUID.randomUUID().toString())
        contact.addProperty("comments", fields.str("comments"))
        contact.addProperty("noteUpdated", now)
        contact.addProperty("lastUpdatedDate", now)
        return obj("response" to true, "msg" to "success", "data" to note(contact))
    }

    /** A customer's note in the older app's shape, or null where they have none. */
    internal fun note(contact: JsonObject): JsonObject? = contact.str("comments")?.takeIf { contact.str("contactType") == "customer" }?.let {
        obj("key" to (contact.str("noteKey") ?: contact.str("id")), "comments" to it, "customerKey" to contact.str("id"),
            "createdTime" to contact.long("noteCreated").toString(), "updatedTime" to (contact.long("noteUpdated").takeIf { t -> t > 0 } ?: contact.long("lastUpdatedDate")).toString())
    }
}
