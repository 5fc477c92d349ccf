// Part of the app server stand-in (AppServer.kt): the older app's own API (Legacy.kt), its appointments: create and update, ranges and recurring series, free slots, slot blockers, labels and customer merges.
// They are the events of the newer app's store (/schedule/v1/events); a slot blocker is an OFFHOURS event of its staff member.
package appserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID

internal object LegacyAppointments {
    private const val EVENTS = Legacy.EVENTS
    internal const val MERGES = "${Legacy.API}/customer/merges"
    private const val BLOCKER = "slotBlocker"
    private val LABELS = listOf("Pending", "Confirmed", "Done", "No-Show", "Paid", "Running Late")
    private val SENT = DateTimeFormatter.ofPattern("EEE MMM dd yyyy HH:mm:ss", Locale.ENGLISH)

    /** The reply, or null where the path (after /api/legacy/) is not one of these. */
    fun find(call: Call, path: String): JsonElement? = when {
        path == "appointment" && call.method == "POST" && call.body.asJsonObject.has("provider") -> session(call)
        path == "appointment" && call.method == "POST" || path == "slotblocker" -> save(call, Legacy.record(call), null)
        call.method == "PUT" && (path == "appointment" || path.matches(Regex("appointment/[^/]+"))) ->
            save(call, Legacy.record(call), path.substringAfter('/', "").ifEmpty { Legacy.record(call).str("key") })
        path.startsWith("appointment/") && call.method == "DELETE" -> cancel(call, path.substringAfterLast('/'))
        path == "appointment/range" -> range(call, Legacy.record(call))
        path == "appointment/range/customer" -> customerRange(call, Legacy.record(call))
        path == "appointment/recurring" -> recurring(call, Legacy.record(call))
        path == "appointment/slots" -> slots(call, call.body.asJsonObject)
        path == "appointment/labels" -> obj("response" to true, "labels" to array((LABELS + booked(call).mapNotNull { it.str("label") })
            .filter { it.isNotEmpty() }.distinct().map(::JsonPrimitive)))
        path == "customer/merge" -> array(Legacy.keys(call).mapNotNull { key -> objects(MERGES).firstOrNull { it.str("id") == key && it.str("accountId") == call.accountId } })
        else -> null
    }

    private fun booked(call: Call) = objects(EVENTS).filter { it.str("merchant") == call.accountId && it.str("isDeleted") != "true" }

    /** Millis that carry the device's wall-clock time read as GMT (as the older app sends range bounds), as the account's instant. */
    private fun wall(millis: Long, zone: ZoneId) = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC).atZone(zone).toInstant().toEpochMilli()

    /** Creates (no key given) or updates an appointment or slot blocker from the older app's record; a clash with the staff member's bookings is refused. */
    private fun save(call: Call, record: JsonObject, key: String?): JsonElement {
        val zone = Legacy.zone(call)
        val old = key?.let { objects(EVENTS).firstOrNull { e -> e.str("id") == key && e.str("merchant") == call.accountId } }
        if (key != null && old == null) return obj("response" to false, "message" to "Appointment not found.")
        val event = old?.deepCopy() ?: obj("id" to (record.str("key")?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString()), "calendar" to call.accountId,
            "merchant" to call.accountId, "brand" to call.brandId, "resource" to JsonArray(), "maxSeats" to 1, "timezone" to zone.id, "rRule" to "",
            "parentId" to "", "paymentStatus" to "", "source" to "android-legacy", "createdTime" to System.currentTimeMillis())
        fun list(name: String) = record.str(name)?.takeIf { it.isNotEmpty() && it != BLOCKER }?.let { array(listOf(JsonPrimitive(it))) } ?: JsonArray()
        if (record.has("resourceKey")) event.add("provider", list("resourceKey"))
        if (record.has("customerKey")) event.add("consumer", list("customerKey"))
        if (record.has("serviceKey")) event.add("service", list("serviceKey"))
        val blocker = record.str("customerKey") == BLOCKER || old?.str("type") == "OFFHOURS"
        event.addProperty("type", if (blocker) "OFFHOURS" else "APPOINTMENT")
        event.addProperty("title", if (blocker) "Slot Blocker" else objects(Legacy.SERVICES).firstOrNull { it.str("id") in event.strings("service") }?.str("title"))
        fun time(long: String, sent: String) = record.long(long).takeIf { it > 0 }
            ?: record.str(sent)?.let { LocalDateTime.parse(it.removeSuffix(" GMT"), SENT).atZone(zone).toInstant().toEpochMilli() }
        time("StartTimeLong", "AptStartDate")?.let { event.addProperty("startTime", it) }
        time("EndTimeLong", "AptEndDate")?.let { event.addProperty("endTime", it) }
        Events.writeTexts(event, zone)
        record.str("Comments")?.let { event.addProperty("notes", it) }
        record.str("appointmentLabel")?.let { event.addProperty("label", it) }
        record.str("cost")?.toDoubleOrNull()?.let { event.addProperty("cost", it) }
        val clash = booked(call).any { Events.overlaps(it, event.str("id"), event.strings("provider"), event.long("startTime"), event.long("endTime")) }
        if (clash) return obj("response" to false, "error" to "slot_already_booked", "message" to "This slot is already booked.")
        event.addProperty("isDeleted", "false")
        event.addProperty("updatedTime", System.currentTimeMillis())
        AppServer.items(EVENTS).apply { old?.let { remove(it) }; add(event) }
        Activity.event(call, if (old == null) "CREATE" else "UPDATE", event, old)
        return obj("response" to true, "msg" to "success", "data" to obj("appt" to Legacy.appointment(event, zone)))
    }

    /** A class session as the session flow sends it (the events' own shape); the reply is the stored event. */
    private fun session(call: Call): JsonElement {
        val zone = Legacy.zone(call)
        val now = System.currentTimeMillis()
        val event = call.body.asJsonObject.deepCopy().apply {
            add("consumer", remove("customer") ?: JsonArray())
            Events.writeTexts(this, zone)
            mapOf("id" to UUID.randomUUID().toString(), "merchant" to call.accountId, "calendar" to call.accountId, "brand" to call.brandId, "timezone" to zone.id,
                "isDeleted" to "false", "parentId" to "").forEach { (name, value) -> addProperty(name, value) }
            addProperty("createdTime", now)
            addProperty("updatedTime", now)
        }
        AppServer.items(EVENTS).add(event)
        Activity.event(call, "CREATE", event)
        return event
    }

    /** Cancels the appointment or slot blocker: it stays, marked deleted, so the next sync lists it. */
    private fun cancel(call: Call, key: String): JsonElement {
        val event = booked(call).firstOrNull { it.str("id") == key } ?: return obj("response" to false, "message" to "Appointment not found.")
        event.addProperty("isDeleted", "true")
        event.addProperty("updatedTime", System.currentTimeMillis())
        Activity.event(call, "DELETE", event)
        return obj("response" to true, "msg" to "success")
    }

    /** The company's (companyKey) or one staff member's (staffKey) appointments from startTime to endTime, as a plain list. */
    private fun range(call: Call, request: JsonObject): JsonElement {
        val zone = Legacy.zone(call)
        val (from, to) = wall(request.long("startTime"), zone) to wall(request.long("endTime"), zone)
        return array(booked(call).filter { (request.str("staffKey") ?: request.str("companyKey")).let { key -> key == call.accountId || key in it.strings("provider") } &&
            it.long("endTime") > from && it.long("startTime") < to }.sortedBy { it.long("startTime") }.map { Legacy.appointment(it, zone) })
    }

    /** A customer's appointments from startDateLong to endDateLong. */
    private fun customerRange(call: Call, request: JsonObject): JsonElement {
        val zone = Legacy.zone(call)
        val (from, to) = wall(request.long("startDateLong"), zone) to wall(request.long("endDateLong"), zone)
        val found = booked(call).filter { request.str("key") in it.strings("consumer") && it.long("endTime") > from && it.long("startTime") < to }
        return obj("Response" to "Success", "appointments" to array(found.sortedBy { it.long("startTime") }.map { Legacy.appointment(it, zone) }))
    }

    /** The occurrences from startDate to endDate of the series that recurringKeys lists, the cancelled ones too (the app drops those it holds). */
    private fun recurring(call: Call, request: JsonObject): JsonElement {
        val zone = Legacy.zone(call)
        val keys = request.str("recurringKeys").orEmpty().split(',').filter { it.isNotEmpty() }
        val (from, to) = wall(request.long("startDate"), zone) to wall(request.long("endDate"), zone)
        val found = objects(EVENTS).filter { it.str("merchant") == call.accountId && it.str("parentId") in keys && it.long("endTime") > from && it.long("startTime") < to }
        return obj("response" to true, "data" to array(found.sortedBy { it.long("startTime") }.map { Legacy.appointment(it, zone) }))
    }

    /** A staff member's free start times on dateStr (dd/MM/yyyy), as hour.minute numbers, from the newer app's free-slot rules. */
    private fun slots(call: Call, request: JsonObject): JsonElement {
        val date = LocalDate.parse(request.str("dateStr"), DateTimeFormatter.ofPattern("dd/MM/yyyy")).toString()
        val free = Slots.compute(obj("duration" to request.long("duration"), "eventId" to request.str("apptKey"), "range" to obj("start" to date, "end" to date),
            "calendarSlotSettings" to obj("slotLimit" to request.long("slotLimit"), "isWorkingHours" to !request.bool("openAppt"))),
            call.accountId, request.str("resourceKey").orEmpty(), Hours(call.accountId), objects(EVENTS), objects("/api/v1/exceptions"))
        val times = free.asJsonObject.getAsJsonObject("data").getAsJsonObject("days").getAsJsonArray(date).map { OffsetDateTime.parse(it.asJsonObject.str("startDateTime")).format(DateTimeFormatter.ofPattern("HH.mm")) }
        return obj("response" to true, "slots" to array(times.map { JsonPrimitive(it.toBigDecimal()) }))
    }
}
