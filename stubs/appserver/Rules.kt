// Part of the app server stand-in (AppServer.kt): the rules behind some of Routes.kt's endpoints:
// one-time codes (account verification, account deletion) with the mail that carries them,
// uploaded files, and the occurrences of a repeating event.
package appserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.security.SecureRandom
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID

/** One part of a multipart body. */
class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
    val text: String get() = bytes.toString(Charsets.UTF_8)
}

/** Files sent as multipart uploads, kept as sent and served back at /files/{id}. */
internal object Uploads {
    const val FILES = "/files/"
    const val PATH = "/uploads"
    val files = mutableMapOf<String, Part>()

    fun parts(contentType: String, body: ByteArray): List<Part> {
        if (!contentType.startsWith("multipart/", true)) return emptyList()
        val boundary = contentType.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyList()
        return String(body, Charsets.ISO_8859_1).split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { raw ->
            val head = raw.removePrefix("\r\n").substringBefore("\r\n\r\n")
            val content = raw.removePrefix("\r\n").substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: return@mapNotNull null
            fun attribute(name: String) = Regex("""\b$name="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            Part(attribute("name") ?: return@mapNotNull null, attribute("filename"),
                head.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim(), content.toByteArray(Charsets.ISO_8859_1))
        }
    }

    /** Keeps the call's file; the reply gives its record (where it is served, its size and type) in each upload reply's shape. */
    fun store(call: Call): JsonElement {
        val file = call.parts.firstOrNull { it.fileName != null } ?: throw Failure(400, obj("ok" to false, "error" to "no file"))
        val id = UUID.randomUUID().toString()
        files[id] = file
        val url = "https://${call.host}$FILES$id"
        val form = call.body.asJsonObject
        val now = System.currentTimeMillis()
        val record = obj("id" to id, "title" to (form.str("fileName") ?: file.fileName), "mimeType" to file.contentType, "size" to file.bytes.size,
            "slug" to form.str("key"), "acctId" to call.account.str("accountId"), "userId" to call.account.str("userId"), "createdAt" to now,
            "updatedAt" to now, "img_serve_url" to url, "raw_url" to url, "raw_url_download" to url)
        AppServer.items(PATH).add(record)
        return obj("ok" to true, "data" to obj("files" to array(listOf(record)), "file" to record), "fileData" to obj("file" to record))
    }
}

/** Six-digit one-time codes, valid ten minutes, sent by mail (the outbox stands in for the mail service). */
internal object Otp {
    private const val CODES = "/otp"
    private const val LIFETIME_MS = 600_000L
    private val random = SecureRandom()

    fun issue(purpose: String, to: String?) {
        val code = "%06d".format(random.nextInt(1_000_000))
        val codes = AppServer.items(CODES)
        objects(CODES).filter { it.str("purpose") == purpose }.forEach { codes.remove(it) }
        codes.add(obj("purpose" to purpose, "code" to code, "expires" to System.currentTimeMillis() + LIFETIME_MS, "used" to false))
        AppServer.items(AppServer.OUTBOX).add(obj("to" to to, "subject" to "Your verification code", "code" to code, "sentAt" to System.currentTimeMillis()))
    }

    /** Whether [code] is the live code for [purpose]; a right code is used up. */
    fun check(purpose: String, code: String?): Boolean {
        val live = objects(CODES).firstOrNull { it.str("purpose") == purpose && !it.bool("used") && it.long("expires") > System.currentTimeMillis() }
        if (live == null || live.str("code") != code) return false
        live.addProperty("used", true)
        return true
    }

    /** Whether a code for [purpose] was checked right and is not yet expired; it counts once. */
    fun consume(purpose: String): Boolean {
        val used = objects(CODES).firstOrNull { it.str("purpose") == purpose && it.bool("used") && it.long("expires") > System.currentTimeMillis() } ?: return false
        AppServer.items(CODES).remove(used)
        return true
    }
}

/** A repeating event: the series (its rule) and one event a occurrence, each naming the series as its parent. */
internal object Recurrence {
    const val SERIES = "/schedule/v1/events/series"
    private const val MAX = 200

    /** Stores the series that [event] starts and its occurrences; TAIL and EVENT_TO_RECURRING first retire what the series replaces. */
    fun create(event: JsonObject, action: String?, store: JsonArray, zone: ZoneId): JsonObject {
        val now = System.currentTimeMillis()
        val all = store.map { it.asJsonObject }
        val old = all.firstOrNull { it.str("id") == event.str("id") }
        val retired = when {
            old == null -> emptyList()
            action == "TAIL" && !old.str("parentId").isNullOrEmpty() ->
                all.filter { it.str("parentId") == old.str("parentId") && it.long("startTime") >= old.long("startTime") }
            action == "TAIL" || action == "EVENT_TO_RECURRING" -> listOf(old)
            else -> emptyList()
        }
        retired.forEach { it.addProperty("isDeleted", "true"); it.addProperty("updatedTime", now) }
        val series = event.deepCopy().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("parentId", "")
            addProperty("createdTime", now)
            addProperty("updatedTime", now)
            addProperty("isDeleted", "false")
        }
        AppServer.items(SERIES).add(series)
        val length = event.long("endTime") - event.long("startTime")
        val skipped = event.getAsJsonArray("exceptionDates")?.map { it.asLong }.orEmpty()
        occurrences(event.str("rRule")!!, event.long("startTime"), zone).filter { it !in skipped }.forEach { start ->
            store.add(series.deepCopy().apply {
                addProperty("id", UUID.randomUUID().toString())
                addProperty("parentId", series.str("id"))
                addProperty("startTime", start)
                addProperty("endTime", start + length)
                Events.writeTexts(this, zone)
            })
        }
        return series
    }

    /** The rule's start times from [start]: FREQ DAILY, WEEKLY (BYDAY), MONTHLY or YEARLY, with INTERVAL, and COUNT or UNTIL (else a year). */
    fun occurrences(rule: String, start: Long, zone: ZoneId): List<Long> {
        val parts = rule.removePrefix("RRULE:").split(';').filter { '=' in it }.associate { it.substringBefore('=').uppercase() to it.substringAfter('=') }
        val first = Instant.ofEpochMilli(start).atZone(zone)
        val interval = parts["INTERVAL"]?.toLongOrNull()?.coerceAtLeast(1) ?: 1
        val until = parts["UNTIL"]?.let { LocalDate.parse(it.take(8), DateTimeFormatter.BASIC_ISO_DATE).plusDays(1).atStartOfDay(zone) } ?: first.plusYears(1)
        val days = parts["BYDAY"]?.split(',')?.mapNotNull { day -> DayOfWeek.entries.firstOrNull { it.name.startsWith(day.takeLast(2)) } }?.sorted()
        fun every(step: (ZonedDateTime, Long) -> ZonedDateTime) = generateSequence(0L) { it + interval }.map { step(first, it) }
        val dates = when (parts["FREQ"]) {
            "DAILY" -> every { at, n -> at.plusDays(n) }
            "WEEKLY" -> if (days.isNullOrEmpty()) every { at, n -> at.plusWeeks(n) }
                else every { at, n -> at.plusWeeks(n) }.flatMap { week -> days.map { week.with(it) } }.filter { !it.isBefore(first) }
            "MONTHLY" -> every { at, n -> at.plusMonths(n) }
            "YEARLY" -> every { at, n -> at.plusYears(n) }
            else -> sequenceOf(first)
        }
        return dates.takeWhile { it.isBefore(until) }.take(parts["COUNT"]?.toIntOrNull() ?: MAX).take(MAX)
            .map { it.truncatedTo(ChronoUnit.MINUTES).toInstant().toEpochMilli() }.toList()
    }
}
