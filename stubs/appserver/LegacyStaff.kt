// Part of the app server stand-in (AppServer.kt): the older app's own API (Legacy.kt), users and staff, time off, reminders, the account calls of the settings screens and the video-meeting settings.
// Time off is the newer app's time off (/api/v1/exceptions); a staff member or user is their contact, and their log-in the account that AppServer holds.
package appserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID

internal object LegacyStaff {
    private const val EXCEPTIONS = "/api/v1/exceptions"
    private const val REMINDERS = "${Legacy.API}/reminder/settings"
    private const val SENDERS = "${Legacy.API}/sms/senderid"
    private const val VIDEO = "${Legacy.API}/videomeeting"
    private val OFFSET = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

    /** The reply, or null where the path (after /api/legacy/) is not one of these. */
    fun find(call: Call, path: String): JsonElement? = when {
        path == "timeoff" && call.method == "GET" -> array(objects(EXCEPTIONS).filter { it.str("accountId") == call.accountId && it.str("userId") == call.query["staffKey"] }
            .sortedBy { it.long("startsAt") }.map { event(it, Legacy.zone(call)) })
        path == "timeoff" && call.method == "POST" -> saveTimeOff(call, null, null)
        path.matches(Regex("timeoff/[^/]+(/type/[^/]+)?")) -> timeOff(call, path.split('/')[1])?.let { old ->
            when (call.method) {
                "GET" -> event(old, Legacy.zone(call))
                "DELETE" -> { AppServer.items(EXCEPTIONS).remove(old); obj("response" to true, "msg" to "success") }
                else -> saveTimeOff(call, old, path.split('/').getOrNull(3))
            }
        } ?: throw Failure(404, obj("response" to false, "msg" to "Time off not found"))
        path == "user/language" -> language(call)
        path == "user/password" -> password(call)
        path.startsWith("user/") && call.method == "POST" -> saveUser(call, path.substringAfter('/'), "company")
        path.matches(Regex("staff/[^/]+")) && call.method in setOf("POST", "PUT") -> saveUser(call, path.substringAfter('/'), "staff")
        path == "account" && call.method == "DELETE" -> deleteAccount(call)
        path == "support/ticket" -> obj("response" to true, "data" to AppServer.create("/tasks", call.body.asJsonObject.deepCopy().apply {
            addProperty("accountID", call.accountId); addProperty("userID", call.userId); addProperty("status", "OPEN"); addProperty("createdDate", System.currentTimeMillis())
        }))
        path == "industries" -> obj("response" to true, "data" to obj("default" to LegacyHours.company(call.accountId)))
        path == "reminder/settings" -> obj("response" to true, "reminderSettings" to reminders(call))
        path == "sms/senderid" -> sender(call)
        path == "videomeeting" || path == "videomeeting/settings" -> video(call)
        else -> null
    }

    private fun timeOff(call: Call, id: String) = objects(EXCEPTIONS).firstOrNull { it.str("id") == id && it.str("accountId") == call.accountId }

    /** Creates or updates time off from either form the editor sends: the newer app's (startsAt, allDay, recurring) or an OFFHOURS event's (startDateTime, provider, rRule); "type/single" drops the rule. */
    private fun saveTimeOff(call: Call, old: JsonObject?, type: String?): JsonElement {
        val body = call.body.asJsonObject
        val zone = Legacy.zone(call)
        val item = old ?: obj("id" to UUID.randomUUID().toString(), "accountId" to call.accountId, "brandId" to call.brandId, "type" to "OFF").also { AppServer.items(EXCEPTIONS).add(it) }
        val user = body.str("userId")?.takeIf { it.isNotEmpty() } ?: body.strings("provider").firstOrNull()
        if (user != null) item.addProperty("userId", user)
        if (body.has("startsAt") || body.has("startsAtDate")) {
            item.addProperty("allDay", body.bool("allDay"))
            item.addProperty("startsAt", body.str("startsAtDate")?.let { LocalDate.parse(it.take(10)).atStartOfDay(zone).toInstant().toEpochMilli() } ?: body.long("startsAt"))
            item.addProperty("endsAt", body.str("endsAtDate")?.let { LocalDate.parse(it.take(10)).atStartOfDay(zone).toInstant().toEpochMilli() } ?: body.long("endsAt"))
            item.addProperty("description", body.str("description"))
        } else {
            item.addProperty("startsAt", Events.parseTime(body.str("startDateTime")!!, zone))
            item.addProperty("endsAt", Events.parseTime(body.str("endDateTime")!!, zone))
            item.addProperty("allDay", (item.long("endsAt") - item.long("startsAt")) % 86_400_000L == 0L)
            item.addProperty("description", body.str("notes")?.ifEmpty { "No Title" })
        }
        listOf("startsAtTimezone", "endsAtTimezone").forEach { item.addProperty(it, body.str(it)?.takeIf(String::isNotEmpty) ?: zone.id) }
        val rule = (body.str("recurring") ?: body.str("rRule")?.takeIf { it.isNotEmpty() }?.let { "RRULE:$it" })
        if (type == "single") item.remove("recurring") else if (rule != null) item.addProperty("recurring", rule)
        if (item.long("endsAt") < item.long("startsAt")) { if (old == null) AppServer.items(EXCEPTIONS).remove(item); return obj("response" to false, "msg" to "The end is before the start") }
        item.addProperty("modifiedAt", System.currentTimeMillis())
        return obj("response" to true, "msg" to "success", "data" to event(item, zone))
    }

    /** Time off in the older app's event shape (an OFFHOURS event of its staff member); an all-day end time is the last second of its last day. */
    private fun event(item: JsonObject, zone: ZoneId) = obj("id" to item.str("id"), "merchant" to item.str("accountId"), "calendar" to item.str("accountId"),
        "provider" to array(listOfNotNull(item.str("userId")).map(::JsonPrimitive)), "type" to "OFFHOURS", "title" to item.str("description"), "notes" to item.str("description"),
        "startTime" to item.long("startsAt"), "endTime" to item.long("endsAt") - (if (item.bool("allDay")) 1000 else 0), "rRule" to item.str("recurring")?.removePrefix("RRULE:").orEmpty(),
        "startDateTime" to OFFSET.format(Instant.ofEpochMilli(item.long("startsAt")).atZone(zone)), "endDateTime" to OFFSET.format(Instant.ofEpochMilli(item.long("endsAt")).atZone(zone)))

    private fun login(call: Call) = AppServer.accounts.first { it.str("userId") == call.userId && it.str("accountId") == call.accountId }

    /** The user's language, kept on their contact. */
    private fun language(call: Call): JsonElement {
        val language = call.body.asJsonObject.str("language")?.takeIf { it.isNotBlank() } ?: return obj("response" to false, "msg" to "No language given")
        objects(Legacy.CONTACTS).firstOrNull { it.str("id") == call.userId }?.addProperty("language", language)
        login(call).addProperty("language", language)
        return obj("response" to true, "msg" to "Language updated successfully", "data" to obj("language" to language))
    }

    /** The signed-in user's new password, given their current one (the newer app's log-in takes it too). */
    private fun password(call: Call): JsonElement {
        val body = call.body.asJsonObject
        val account = login(call)
        if (account.str("password") != body.str("oldPassword")) return obj("response" to false, "msg" to "The current password is wrong")
        if (body.str("newPassword").isNullOrEmpty()) return obj("response" to false, "msg" to "The new password is empty")
        account.addProperty("password", body.str("newPassword"))
        return obj("response" to true, "msg" to "Password updated successfully")
    }

    /** The owner's own profile (user/{key}: the company's owner fields follow) or a staff member's (staff/{key}): names, log-in e-mail, comment; an e-mail another log-in holds is refused. */
    private fun saveUser(call: Call, key: String, kind: String): JsonElement? {
        val contact = Legacy.contacts(call.accountId, "staff").firstOrNull { it.str("id") == key } ?: return if (kind == "staff") null else obj("response" to false, "msg" to "User not found")
        val fields = call.body.asJsonObject.let { if (it.has("staff")) it.getAsJsonObject("staff") else it }
        val account = AppServer.accounts.firstOrNull { it.str("userId") == key && it.str("accountId") == call.accountId }
        val email = fields.str("LoginId")?.trim()?.takeIf { it.isNotEmpty() }
        if (email != null && (AppServer.accounts.any { it !== account && it.str("email").equals(email, true) } ||
                Legacy.contacts(call.accountId, "staff").any { it !== contact && Legacy.method(it, "email").equals(email, true) }))
            return if (kind == "staff") obj("response" to false, "msg" to "email already exists", "error" to "email_exists") else obj("response" to false, "msg" to "User Already Exists!", "error" to "user_exists")
        fields.str("FirstName")?.let { contact.addProperty("firstName", it); account?.addProperty("firstName", it) }
        fields.str("LastName")?.let { contact.addProperty("lastName", it); account?.addProperty("lastName", it) }
        fields.str("comment")?.let { contact.addProperty("comment", it) }
        if (email != null) {
            account?.addProperty("email", email)
            if (contact.has("login")) contact.addProperty("login", email)
            val methods = contact.getAsJsonArray("linkedContactMethods") ?: JsonArray().also { contact.add("linkedContactMethods", it) }
            methods.map { it.asJsonObject }.firstOrNull { it.str("type") == "email" && !it.bool("deleted") }?.addProperty("value", email)
                ?: methods.add(obj("id" to UUID.randomUUID().toString(), "deleted" to false, "type" to "email", "value" to email, "primary" to true))
        }
        contact.addProperty("lastUpdatedDate", System.currentTimeMillis())
        val staff = Legacy.person(contact, "Resources").apply { addProperty("comment", contact.str("comment").orEmpty()) }
        return if (kind == "staff") obj("response" to true, "msg" to "updated Staff successfully", "data" to obj("staff" to staff))
        else obj("response" to true, "msg" to "success", "data" to obj("company" to Legacy.company(call.accountId), "user" to staff))
    }

    /** The owner closes the company's account (it is kept, inactive, with the reason given). */
    private fun deleteAccount(call: Call): JsonElement {
        val body = call.body.asJsonObject
        if (call.account.str("role") != "roles/owner" || body.str("companyKey").let { !it.isNullOrEmpty() && it != call.accountId })
            return obj("response" to false, "errorCode" to "not_owner", "msg" to "Only the account's owner can delete it")
        val account = objects(Legacy.ACCOUNTS).first { it.str("id") == call.accountId }
        account.addProperty("status", "INACTIVE")
        account.addProperty("deletionReason", body.str("reason"))
        account.addProperty("lastUpdatedDate", System.currentTimeMillis())
        return obj("response" to true, "msg" to "success")
    }

    /** The company's reminder settings (off, no times and no staff until set); a save takes either form the app sends. */
    private fun reminders(call: Call): JsonObject {
        val kept = objects(REMINDERS).firstOrNull { it.str("companyKey") == call.accountId }
            ?: obj("companyKey" to call.accountId, "enabled" to false, "reminderTimes" to JsonArray(), "staffKeys" to JsonArray()).also { AppServer.items(REMINDERS).add(it) }
        if (call.method != "PUT") return kept
        val body = call.body.asJsonObject
        (body.get("enabled") ?: body.get("reminderEnabled"))?.let { kept.add("enabled", it) }
        (body.get("reminderTimes") ?: body.get("reminderDuration")?.let { array(listOf(it)) })?.let { kept.add("reminderTimes", it) }
        body.getAsJsonArray("staffKeys")?.let { kept.add("staffKeys", it) }
        return kept
    }

    /** The SMS sender name: read, created once, then changed. */
    private fun sender(call: Call): JsonElement {
        val kept = objects(SENDERS).firstOrNull { it.str("companyKey") == call.accountId }
        if (call.method == "GET" || kept == null && call.method == "PUT") return kept?.let { obj("response" to true, "data" to it) } ?: obj("response" to false, "msg" to "no config found")
        if (kept != null && call.method == "POST") return obj("response" to false, "msg" to "config exists")
        val config = kept ?: obj("companyKey" to call.accountId).also { AppServer.items(SENDERS).add(it) }
        call.body.asJsonObject.entrySet().forEach { (name, value) -> if (name in setOf("country", "senderId")) config.add(name, value) }
        return obj("response" to true, "data" to config)
    }

    /** A video meeting type's status or its services, classes and staff, kept by type. */
    private fun video(call: Call): JsonElement {
        val body = call.body.asJsonObject
        val kept = objects(VIDEO).firstOrNull { it.str("companyKey") == call.accountId && it.str("type") == body.str("type") }
            ?: obj("companyKey" to call.accountId, "type" to body.str("type")).also { AppServer.items(VIDEO).add(it) }
        body.entrySet().forEach { (name, value) -> kept.add(name, value) }
        return obj("response" to true, "data" to kept)
    }
}
