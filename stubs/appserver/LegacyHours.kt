// Part of the app server stand-in (AppServer.kt): the older app's own API (Legacy.kt), the company's and staff's working hours and breaks.
// They live in the newer app's working hours store (/api/v1/awhours: each day's open minutes and breaks), translated to and from the
// older app's day strings ("<day>,<h:mm a>,<start minute>,<h:mm a>,<end minute>", breaks joined by "::"; day 0 is Sunday).
package appserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID

internal object LegacyHours {
    private const val HOURS = "/api/v1/awhours"
    private val DAYS = listOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")
    private val CLOCK = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

    /** The reply, or null where the path (after /api/legacy/) is not one of these. */
    fun find(call: Call, path: String): JsonElement? = when {
        path == "staff/breaks" -> obj("response" to true, "staffBreaks" to array(call.body.asJsonArray.mapNotNull { staff(call, it.asString) }.map { breaks(call.accountId, it) }))
        path == "staff/breaks/bystaff" -> obj("response" to true, "staffBreaks" to array(call.body.asJsonObject.strings("staffKeys").mapNotNull { staff(call, it) }.map { breaks(call.accountId, it) }))
        path == "staff/breaks/update" -> saveBreaks(call, call.body.asJsonObject)
        path == "staff/workinghours" -> obj("response" to true, "data" to array(Legacy.keys(call).mapNotNull { staff(call, it) }.map { hours(call.accountId, it) }))
        path == "staff/workinghours/update" -> Legacy.record(call).let { fields -> own(call, fields.str("ResourceKey"))
            ?.let { setHours(it, legacyDays(fields)); obj("Response" to "Success", "response" to true, "data" to hours(call.accountId, it.str("userId")!!)) }
            ?: obj("Response" to "Failure", "response" to false) }
        path.startsWith("staff/workinghours/") && call.method == "GET" -> staff(call, path.substringAfterLast('/'))?.let { Hours(call.accountId).of(it) } ?: notFound()
        path.startsWith("staff/workinghours/") -> own(call, path.substringAfterLast('/'))?.let { setHours(it, newerDays(call.body.asJsonObject)); obj("response" to true, "data" to it) }
            ?: obj("response" to false)
        path == "company/workinghours" -> obj("response" to true, "data" to company(call.accountId))
        path.startsWith("company/workinghours/") && call.method == "GET" -> Hours(call.accountId).account ?: notFound()
        path.startsWith("company/workinghours/") -> saveCompany(call, call.body.asJsonObject, path.endsWith("true"))
        else -> null
    }

    /** The staff members whose hours or breaks, and the company whose hours, changed since [since], for the device sync. */
    fun updates(accountId: String, since: Long): JsonObject {
        val staff = array(Legacy.contacts(accountId, "staff").map { it.str("id")!! }.filter { Hours(accountId).of(it)?.long("modifiedAt") ?: 0L > since }.map(::JsonPrimitive))
        val company = Hours(accountId).account?.takeIf { it.long("modifiedAt") > since }
        return obj("staffWorkingHours" to staff, "staffBreaks" to staff.deepCopy(), "companyWorkingHours" to array(listOfNotNull(company?.let { JsonPrimitive(accountId) })))
    }

    /** A staff member's working hours (their own, else the company's) in the older app's shape. */
    fun hours(accountId: String, userId: String): JsonObject =
        legacy(Hours(accountId).of(userId), "key" to userId, "ResourceKey" to userId, "CompanyKey" to accountId)

    /** The company's working hours in the older app's shape. */
    fun company(accountId: String): JsonObject = Hours(accountId).account.let { legacy(it, "key" to (it?.str("id") ?: accountId), "companyKey" to accountId) }

    /** A staff member's breaks in the older app's shape: each day's breaks, and the days that have any. */
    fun breaks(accountId: String, userId: String): JsonObject {
        val config = Hours(accountId).of(userId)?.getAsJsonObject("weekDayConfig")
        val days = DAYS.indices.associateWith { day -> config?.get(DAYS[day])?.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("breaks")
            ?.map { text(day, it.asJsonObject.long("start"), it.asJsonObject.long("end")) }.orEmpty() }
        return obj("key" to userId, "ResourceKey" to userId, "CompanyKey" to accountId, "restrictiontype" to "Week", "status" to "Active",
            "WorkingDays" to (1..6).plus(0).filter { days[it]!!.isNotEmpty() }.joinToString("")).apply {
            days.forEach { (day, list) -> addProperty(DAYS[day].lowercase(), list.joinToString("::")) }
        }
    }

    private fun legacy(record: JsonObject?, vararg keys: Pair<String, Any?>): JsonObject {
        val open = DAYS.map { code -> record?.getAsJsonObject("weekDayConfig")?.get(code)?.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("hours")?.firstOrNull()?.asJsonObject }
        return obj(*keys, "status" to "Active", "WorkingDays" to open.indices.filter { open[it] != null }.joinToString("")).apply {
            open.forEachIndexed { day, hour -> addProperty(DAYS[day].lowercase(), text(day, hour?.long("start") ?: 540, hour?.long("end") ?: 1020)) }
        }
    }

    private fun text(day: Int, start: Long, end: Long) =
        "$day,${CLOCK.format(LocalTime.MIN.plusMinutes(start))},$start,${CLOCK.format(LocalTime.MIN.plusMinutes(end))},$end"

    /** The open [start, end] minutes of each day that the older app's record marks open (its WorkingDays digits). */
    private fun legacyDays(fields: JsonObject): Map<String, Pair<Long, Long>> = DAYS.indices.filter { fields.str("WorkingDays").orEmpty().contains("$it") }
        .associate { day -> DAYS[day] to fields.str(DAYS[day].lowercase())!!.split(',').let { it[2].trim().toLong() to it[4].trim().toLong() } }

    /** The open minutes of each day that a week of the working hours screen holds (a closed day is empty). */
    private fun newerDays(body: JsonObject): Map<String, Pair<Long, Long>> = DAYS.mapNotNull { code ->
        body.getAsJsonObject("weekDayConfig")?.getAsJsonObject(code)?.getAsJsonArray("hours")?.firstOrNull()?.asJsonObject?.let { code to (it.long("start") to it.long("end")) }
    }.toMap()

    /** Sets the week's open hours; a day's breaks stay, and a closed day with breaks keeps them with no hours. */
    private fun setHours(record: JsonObject, open: Map<String, Pair<Long, Long>>) {
        val config = record.getAsJsonObject("weekDayConfig") ?: JsonObject().also { record.add("weekDayConfig", it) }
        DAYS.forEach { code ->
            val breaks = config.get(code)?.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("breaks") ?: JsonArray()
            val (start, end) = open[code] ?: (0L to 0L)
            if (open[code] == null && breaks.isEmpty) config.remove(code)
            else config.add(code, obj("hours" to array(listOfNotNull(open[code]?.let { obj("start" to start, "end" to end) })), "breaks" to breaks,
                "start" to start, "end" to end, "crossDay" to false))
        }
        record.addProperty("modifiedAt", System.currentTimeMillis())
    }

    /** Saves a staff member's breaks from the older app's day strings; the reply carries them back as stored. */
    private fun saveBreaks(call: Call, fields: JsonObject): JsonElement {
        val record = own(call, fields.str("ResourceKey")) ?: return obj("response" to false, "msg" to "not found")
        val config = record.getAsJsonObject("weekDayConfig") ?: JsonObject().also { record.add("weekDayConfig", it) }
        DAYS.forEach { code ->
            val list = array(fields.str(code.lowercase()).orEmpty().split("::").filter { it.isNotBlank() }
                .map { it.split(',').let { part -> obj("start" to part[2].trim().toLong(), "end" to part[4].trim().toLong()) } })
            val day = config.get(code)?.takeIf { it.isJsonObject }?.asJsonObject
            if (day != null && (!list.isEmpty || day.getAsJsonArray("hours")?.isEmpty == false)) day.add("breaks", list)
            else if (day != null) config.remove(code)
            else if (!list.isEmpty) config.add(code, obj("hours" to JsonArray(), "breaks" to list, "start" to 0, "end" to 0, "crossDay" to false))
        }
        record.addProperty("modifiedAt", System.currentTimeMillis())
        return obj("response" to true, "data" to obj("staffBreak" to breaks(call.accountId, record.str("userId")!!)))
    }

    /** Saves the company's week: the working hours screen's (with its time zone) or the older app's record, and with it every staff member's own hours where asked. */
    private fun saveCompany(call: Call, body: JsonObject, allStaff: Boolean): JsonElement {
        val record = Hours(call.accountId).account ?: obj("id" to UUID.randomUUID().toString(), "type" to "ACCOUNT", "accountId" to call.accountId,
            "timezone" to Legacy.zone(call).id, "roundTheClock" to false, "createdAt" to System.currentTimeMillis()).also { AppServer.items(HOURS).add(it) }
        if (body.has("weekDayConfig")) {
            body.str("timezone")?.let { record.addProperty("timezone", it) }
            setHours(record, newerDays(body))
            return obj("response" to true, "data" to record)
        }
        val open = legacyDays(Legacy.record(call))
        setHours(record, open)
        if (allStaff) objects(HOURS).filter { it.str("type") == "USER" && it.str("accountId") == call.accountId }.forEach { setHours(it, open) }
        return obj("response" to true, "data" to obj("companyWorkingHours" to company(call.accountId), "isAllStaffHoursUpdated" to allStaff))
    }

    /** The key where it is a staff member of the caller's company, else null. */
    private fun staff(call: Call, key: String?) = key?.takeIf { k -> Legacy.contacts(call.accountId, "staff").any { it.str("id") == k } }

    /** The staff member's own hours, made from the company's where they have none, so that a change is theirs alone. */
    private fun own(call: Call, key: String?): JsonObject? {
        val userId = staff(call, key) ?: return null
        return objects(HOURS).firstOrNull { it.str("type") == "USER" && it.str("userId") == userId } ?: obj("id" to UUID.randomUUID().toString(), "type" to "USER",
            "accountId" to call.accountId, "userId" to userId, "timezone" to Legacy.zone(call).id, "roundTheClock" to false, "createdAt" to System.currentTimeMillis(),
            "weekDayConfig" to (Hours(call.accountId).account?.getAsJsonObject("weekDayConfig")?.deepCopy() ?: JsonObject())).also { AppServer.items(HOURS).add(it) }
    }
}
