// Part of the app server stand-in (AppServer.kt): the older app's own API (/api/legacy/...), its
// log-in with its own api key, its device sync and key fetches, and the plain create / update /
// delete of its customers, staff, services, categories and appointments. It answers from the same
// state as the newer app's routes (the contacts, services, categories and events stores), in the
// flat reply shapes that the older app's parsers read (CommonUtilities.parseLoginResponse,
// SyncUtility, ResourceUtilities, ServiceUtilities, AppointmentUtility).
package appserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID

/**
 * Answers the older app's calls from the shared stores, never from its own state: AppServer.handle
 * asks find first, and a null from find lets Routes and then the generic store answer. find strips
 * the "/api/legacy/" prefix, serves the paths it knows and passes any other path through the other
 * Legacy* handlers in a fixed order, the first non-null reply winning. Writes go straight into the
 * store objects that objects(...) and AppServer.items(...) return, and each one bumps a time field
 * so that sync can list it. The converters near the end (person, company, service, category,
 * appointment) build the flat shapes that these handlers and the other Legacy* handlers reply
 * with.
 */
internal object Legacy {
    internal const val API = "/api/legacy"
    internal const val LOGIN = "$API/login/normal"
    internal const val CONTACTS = "/services/data/v2.0/objects/Contact"
    internal const val ACCOUNTS = "/services/data/v2.0/objects/Account"
    internal const val SERVICES = "/api/v1/services/type"
    internal const val CATEGORIES = "/api/v1/services/category"
    internal const val EVENTS = "/schedule/v1/events"
    internal const val DEVICES = "$API/sync/devices"
    /**
     * Month/day/year with four-digit years; the older app's parsers read dates in this order.
     */
    internal val DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy")
    /**
     * A twelve-hour clock with a marker, so 14:30 becomes "02:30 PM"; the marker's text follows
     * the JVM's default locale, since no locale is given here.
     */
    internal val TIME = DateTimeFormatter.ofPattern("hh:mm a")

    /** The log-in, sign-up, password reset and the reference lists (sign-up and log-in read them before the api key is kept), and the older screens' image upload (sent without it). */
    fun isPublic(path: String) = path == LOGIN || path == "$API/currencies" || path == "$API/timezones" || path == "$API/image/upload" ||
        path.matches(Regex("$API/(password/reset(/.*)?|signup/(?!social/).+)"))

    /** The reply, or null where the path is not the older app's (or not served: then the generic store answers). */
    fun find(call: Call): JsonElement? {
        // Returns null for any other path, so that the newer app's routes and the generic store
        // still serve it.
        if (!call.path.startsWith("$API/")) return null
        // From here on, paths are relative: "/api/legacy/sync/d1" is matched as "sync/d1".
        val path = call.path.removePrefix("$API/")
        // The branches are tried in order and the first match wins, so the more specific paths
        // must stay above the broader ones that would also match them.
        return when {
            path == "login/normal" -> login(call.body.asJsonObject)
            path.startsWith("login/admin/") -> adminLogin(call, path.substringAfterLast('/'))
            // "&&" binds tighter than "||": any method on "sync/clear/<device>" clears, and so
            // does a DELETE on "sync/<device>". Because this branch comes first, a GET on
            // "sync/clear/d1" clears rather than syncs; the device id is always the last segment.
            path.startsWith("sync/clear/") || path.startsWith("sync/") && call.method == "DELETE" -> clear(path.substringAfterLast('/'))
            path.startsWith("sync/") && call.method == "GET" -> sync(call, path.substringAfterLast('/'))
            // Keys with no stored event are dropped, and the rest keep the order in which they
            // were asked for.
            path == "appointment/keys" -> array(keys(call).mapNotNull { key -> objects(EVENTS).firstOrNull { it.str("id") == key } }.map { appointment(it, zone(call)) })
            path == "service/keys" -> array(keys(call).mapNotNull { key -> objects(SERVICES).firstOrNull { it.str("id") == key } }.map(::service))
            // Live categories come back whole, while deleted ones are reported only by id under
            // "deleted", so the device can drop them.
            path == "category" -> keys(call).mapNotNull { key -> objects(CATEGORIES).firstOrNull { it.str("id") == key } }.partition { !it.bool("isDeleted") }
                .let { (live, gone) -> obj("Response" to "success", "data" to array(live.map(::category)), "deleted" to array(gone.map { JsonPrimitive(it.str("id")) })) }
            path == "customer/fetch" -> customers(call)
            // The contact type is the first segment, so "customer/update" saves a customer;
            // saveContact decides by the record's key whether to create or update.
            path in setOf("customer", "customer/update", "staff", "staff/update") -> saveContact(call, record(call), path.substringBefore('/'))
            // The record names the contact by "key" or, failing that, by "ResourceKey".
            path == "customer/delete" || path == "staff/delete" -> deleteContact(call, record(call).let { it.str("key") ?: it.str("ResourceKey") })
            // A plain "service" call creates one (the key is empty); a PUT on "service/<key>"
            // updates that one.
            path == "service" || path.startsWith("service/") && call.method == "PUT" -> saveService(call, path.removePrefix("service").trim('/'))
            // A soft delete, and only of the caller's own service: setting isDeleted and bumping
            // updatedTime makes the next sync list it. An unknown key or another merchant's
            // service gets a failure reply rather than a 404.
            path.startsWith("service/delete/") -> objects(SERVICES).firstOrNull { it.str("id") == path.substringAfterLast('/') && it.str("merchantId") == call.accountId }
                ?.let { it.addProperty("isDeleted", true); it.addProperty("updatedTime", System.currentTimeMillis()); obj("Response" to "success", "response" to true) }
                ?: obj("Response" to "failure", "response" to false)
            // Built from the store's "/api/v1/timezones" list; the zone's name serves as both its
            // key and its ID.
            path == "timezones" -> array(objects("/api/v1/timezones").map { obj("key" to it.str("name"), "timeZoneID" to it.str("name"),
                "timeZoneFullName" to it.str("fullName"), "timeZoneOffset" to it.str("offset"), "timeZoneShortName" to it.str("shortName")) })
            // Every currency the JVM knows, sorted by code, with its symbol as given for the US
            // locale (for USD that is "$").
            path == "currencies" -> array(java.util.Currency.getAvailableCurrencies().sortedBy { it.currencyCode }.map {
                obj("key" to it.currencyCode, "currencyCode" to it.currencyCode, "currencyShortName" to it.currencyCode,
                    "currencyName" to it.displayName, "currencySymbol" to it.getSymbol(java.util.Locale.US))
            })
            // A key that names no contact is dropped, while the account's own id gives the
            // company.
            path == "resource/keys" -> array(keys(call).mapNotNull { key -> resource(call.accountId, key) })
            else -> LegacyAppointments.find(call, path) ?: LegacyHours.find(call, path) ?: LegacySettings.find(call, path) ?: LegacyCatalog.find(call, path)
                ?: LegacyEvents.find(call, path) ?: LegacyStaff.find(call, path) ?: LegacyPayments.find(call, path)
        }
    }

    /** The seed's accounts sign in with their e-mail and password; the reply carries a new api key. */
    private fun login(body: JsonObject): JsonElement {
        // The e-mail is compared without case, the password exactly. A failed log-in is still a
        // normal reply (the HTTP status is 200), which carries response false.
        val account = AppServer.accounts.firstOrNull { it.str("email").equals(body.str("loginId"), true) && it.str("password") == body.str("password") }
            ?: return obj("response" to false, "msg" to "invalid user credential")
        // The key is kept in AppServer's token map without an expiry, so it stays valid until it
        // is revoked or the server is loaded again.
        return loginReply(account, AppServer.issue(account))
    }

    /** An owner or admin signs in to their own company as its owner, with the api key they hold. */
    private fun adminLogin(call: Call, companyKey: String): JsonElement {
        // The company's owner is the account in the seed with this accountId and the owner role.
        val owner = AppServer.accounts.firstOrNull { it.str("accountId") == companyKey && it.str("role") == "roles/owner" }
        // The caller's own key must belong to the same company and carry the owner or admin role.
        if (owner == null || call.accountId != companyKey || call.account.str("role") !in setOf("roles/owner", "roles/admin"))
            return obj("response" to false, "msg" to "invalid user credential")
        // The new key belongs to the owner's account, so calls made with it act as the owner.
        return loginReply(owner, AppServer.issue(owner))
    }

    /**
     * Bundles everything the older app stores on its first log-in: the company, the signed-in
     * user, staff, live services and categories, appointments that are not deleted, the customer
     * page, and the breaks and hours of the user, of each staff member and of the company.
     */
    private fun loginReply(account: JsonObject, token: String): JsonElement {
        val accountId = account.str("accountId")!!
        val zone = zone(accountId)
        // The user's own contact record, whose privilege is STAFF for a member and ADMIN for any
        // other role.
        val user = resource(accountId, account.str("userId")!!)!!.apply {
            addProperty("privilege", if (account.str("role") == "roles/member") "STAFF" else "ADMIN")
        }
        return obj("response" to true, "msg" to "success", "data" to obj(
            "apiToken" to token, "company" to company(accountId), "loginUser" to user,
            "staffs" to array(contacts(accountId, "staff").map { person(it, "Resources") }),
            "services" to array(objects(SERVICES).filter { it.str("merchantId") == accountId && !it.bool("isDeleted") }.map(::service)),
            "serviceCategories" to array(objects(CATEGORIES).filter { it.str("merchantId") == accountId && !it.bool("isDeleted") }.map(::category)),
            "appts" to array(objects(EVENTS).filter { it.str("merchant") == accountId && it.str("isDeleted") != "true" }.map { appointment(it, zone) }),
            "customerPage" to LegacySettings.page(accountId),
            "breaks" to array(listOf(LegacyHours.breaks(accountId, account.str("userId")!!))), "workingHours" to array(listOf(LegacyHours.hours(accountId, account.str("userId")!!))),
            "staffBreaks" to array(contacts(accountId, "staff").map { LegacyHours.breaks(accountId, it.str("id")!!) }),
            "staffWorkingHours" to array(contacts(accountId, "staff").map { LegacyHours.hours(accountId, it.str("id")!!) }), "companyWorkingHours" to LegacyHours.company(accountId),
        ))
    }

    /** The keys of what changed since the device last cleared its sync; "updates" is JSON inside a string, as the parser expects. */
    private fun sync(call: Call, deviceId: String): JsonElement {
        // The time of the device's last clear, or 0 if it has never cleared, in which case the
        // first sync lists every item with a positive time.
        val since = objects(DEVICES).firstOrNull { it.str("id") == deviceId }?.long("cleared") ?: 0L
        // The comparison is strict, so an item changed in the same millisecond as the clear is not
        // listed.
        fun changed(items: List<JsonObject>, time: String, id: String = "id") = array(items.filter { it.long(time) > since }.map { JsonPrimitive(it.str(id)) })
        // Deleted contacts are not filtered out, so their deletion (which bumps lastUpdatedDate)
        // reaches the device.
        val contacts = objects(CONTACTS).filter { it.str("accountID") == call.accountId }
        val updates = obj(
            "staff" to changed(contacts.filter { it.str("contactType") == "staff" }, "lastUpdatedDate"),
            "customer" to changed(contacts.filter { it.str("contactType") == "customer" }, "lastUpdatedDate"),
            "appointment" to changed(objects(EVENTS).filter { it.str("merchant") == call.accountId }, "updatedTime"),
            "service" to changed(objects(SERVICES).filter { it.str("merchantId") == call.accountId }, "updatedTime"),
            "category" to changed(objects(CATEGORIES).filter { it.str("merchantId") == call.accountId }, "updatedTime"),
            "recurring" to changed(objects(Recurrence.SERIES).filter { it.str("merchant") == call.accountId }, "updatedTime"),
            "mergeCustomer" to changed(objects(LegacyAppointments.MERGES).filter { it.str("accountId") == call.accountId }, "updatedTime"),
        )
        // The change lists from hours and breaks are added beside the ones above.
        LegacyHours.updates(call.accountId, since).entrySet().forEach { (name, keys) -> updates.add(name, keys) }
        // The updates are serialised to a string here, because the parser reads them as embedded
        // JSON.
        return obj("response" to true, "data" to obj("appSync" to obj("updates" to updates.toString(), "logoutUser" to false)))
    }

    /** The device has taken the changes: the next sync lists only later ones. */
    private fun clear(deviceId: String): JsonElement {
        // Removing the old record first keeps one clear time per device.
        objects(DEVICES).filter { it.str("id") == deviceId }.forEach { AppServer.items(DEVICES).remove(it) }
        AppServer.items(DEVICES).add(obj("id" to deviceId, "cleared" to System.currentTimeMillis()))
        return obj("response" to true)
    }

    /** One page (startIndex to endIndex) of the company's customers; an empty page ends the fetch. */
    private fun customers(call: Call): JsonElement {
        // The paging fields are read from the record that the form carries, not from the query.
        val page = record(call)
        // endIndex is exclusive: startIndex 20 and endIndex 40 skip 20 live customers and return
        // the next 20, in store order.
        return array(contacts(call.accountId, "customer").drop(page.long("startIndex").toInt()).take((page.long("endIndex") - page.long("startIndex")).toInt())
            .map { person(it, "Customer") })
    }

    /** Creates (no key) or updates a customer or staff member from the older app's flat fields; a staff member's reply carries their working hours. */
    internal fun saveContact(call: Call, fields: JsonObject, type: String): JsonElement {
        // An empty key counts as no key.
        val key = fields.str("key")?.takeIf { it.isNotEmpty() }
        // The lookup is limited to the caller's company. A key that matches nothing creates a new
        // contact that keeps the given key as its id.
        val contact = key?.let { objects(CONTACTS).firstOrNull { c -> c.str("id") == key && c.str("accountID") == call.accountId } }
            ?: obj("id" to (key ?: UUID.randomUUID().toString()), "category" to "person", "contactType" to type, "brandID" to call.brandId,
                "accountID" to call.accountId, "linkedAccounts" to array(if (type == "staff") listOf(JsonPrimitive(call.accountId)) else emptyList()),
                "createdDate" to System.currentTimeMillis(), "deleted" to false).also { AppServer.items(CONTACTS).add(it) }
        // Names are always overwritten; a field that is missing is stored as JSON null.
        contact.addProperty("firstName", fields.str("FirstName"))
        contact.addProperty("lastName", fields.str("LastName"))
        // The contact methods are replaced whole: empty values are dropped, and the e-mail is
        // marked primary.
        contact.add("linkedContactMethods", array(listOf("email" to fields.str("LoginId"), "phone" to fields.str("MobileNo")).filter { !it.second.isNullOrEmpty() }
            .map { (kind, value) -> obj("id" to UUID.randomUUID().toString(), "deleted" to false, "type" to kind, "value" to value, "primary" to (kind == "email")) }))
        // A missing field leaves the photo as it is, while an empty one clears it.
        fields.str("CompanyLogoPath")?.let { contact.addProperty("photoID", it.ifEmpty { null }) }
        // Bumping this time is what makes the change show up in the next sync.
        contact.addProperty("lastUpdatedDate", System.currentTimeMillis())
        return obj("response" to true, "Response" to "Success", "msg" to "success", "data" to person(contact, if (type == "staff") "Resources" else "Customer"))
            .apply { if (type == "staff") add("workingHours", LegacyHours.hours(call.accountId, contact.str("id")!!)) }
    }

    /** Creates (no key) or updates a service from the older app's service record. */
    private fun saveService(call: Call, key: String): JsonElement {
        val fields = call.body.asJsonObject
        val now = System.currentTimeMillis()
        // An empty key never matches. A key that does not match creates a service with a new
        // random id, unlike contacts, which keep the key they were given.
        val service = objects(SERVICES).firstOrNull { key.isNotEmpty() && it.str("id") == key && it.str("merchantId") == call.accountId }
            ?: obj("id" to UUID.randomUUID().toString(), "merchantId" to call.accountId, "brand" to call.brandId, "isDeleted" to false, "isPrivate" to false,
                "scheduleType" to "SERVICE", "createdTime" to now).also { AppServer.items(SERVICES).add(it) }
        // Splits a comma list into an array: "a, b,,c" becomes ["a","b","c"].
        fun list(name: String) = array(fields.str(name).orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.map(::JsonPrimitive))
        service.addProperty("title", fields.str("ServiceName"))
        service.addProperty("duration", fields.long("Duration"))
        // A cost that is missing or not a number is stored as 0.0.
        service.addProperty("price", fields.str("Cost")?.toDoubleOrNull() ?: 0.0)
        // Stores exactly one leading '#': "FF0000" and "#FF0000" both become "#FF0000". service()
        // strips it again for the reply.
        fields.str("ColorCode")?.let { service.addProperty("colour", "#" + it.removePrefix("#")) }
        service.add("provider", list("ResourceKey"))
        service.add("category", list("ServiceCategoryKey"))
        service.addProperty("updatedTime", now)
        return obj("Response" to "success", "response" to true, "data" to service(service))
    }

    /**
     * A soft delete within the caller's company, with the time bumped so that sync lists it.
     */
    private fun deleteContact(call: Call, key: String?): JsonElement {
        val contact = objects(CONTACTS).firstOrNull { it.str("id") == key && it.str("accountID") == call.accountId } ?: return obj("response" to false, "msg" to "not found")
        contact.addProperty("deleted", true)
        contact.addProperty("lastUpdatedDate", System.currentTimeMillis())
        return obj("response" to true, "msg" to "success")
    }

    /** The record that a form post carries as JSON (as "data=..." or "<key>=..."), its HTML escapes undone. */
    internal fun record(call: Call): JsonObject {
        val body = call.body.asJsonObject
        // The record is the "data" field, or else the value of the body's only primitive field; if
        // neither is present, the body itself is the record.
        val text = body.str("data") ?: body.entrySet().singleOrNull()?.value?.takeIf { it.isJsonPrimitive }?.asString ?: return body
        // Undoes decimal character references and the named escapes lt, gt, amp and nbsp, so
        // "&amp;" becomes "&".
        val plain = Regex("&(#(\\d+)|lt|gt|amp|nbsp);").replace(text) {
            it.groupValues[2].takeIf(String::isNotEmpty)?.toInt()?.toChar()?.toString() ?: mapOf("lt" to "<", "gt" to ">", "amp" to "&", "nbsp" to " ")[it.groupValues[1]]!!
        }
        // The text must be a JSON object, or the parse throws.
        return JsonParser.parseString(plain).asJsonObject
    }

    /** The keys that a form field "data" lists as a JSON array. */
    internal fun keys(call: Call): List<String> =
        (call.body.asJsonObject.str("data") ?: call.query["data"])?.let { JsonParser.parseString(it) }?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()

    internal fun zone(call: Call) = zone(call.accountId)
    /**
     * The zone comes from the account's hours.
     */
    internal fun zone(accountId: String) = Hours(accountId).zone

    /**
     * Only contacts that are not deleted, of the given type and company, in store order.
     */
    internal fun contacts(accountId: String, type: String) =
        objects(CONTACTS).filter { it.str("accountID") == accountId && it.str("contactType") == type && !it.bool("deleted") }

    /** A staff member, customer or the company by key, in the older app's flat contact shape. */
    internal fun resource(accountId: String, key: String): JsonObject? {
        // The account's own id resolves to the company itself.
        if (key == accountId) return company(accountId)
        val contact = objects(CONTACTS).firstOrNull { it.str("id") == key && it.str("accountID") == accountId } ?: return null
        return person(contact, if (contact.str("contactType") == "customer") "Customer" else "Resources")
    }

    /**
     * The value of the first method of that kind that is not deleted, or null if there is none.
     */
    internal fun method(contact: JsonObject, type: String) =
        contact.getAsJsonArray("linkedContactMethods")?.map { it.asJsonObject }?.firstOrNull { it.str("type") == type && !it.bool("deleted") }?.str("value")

    /**
     * The login falls back from "login" to the e-mail and then to an empty string, and a deleted
     * contact shows as Inactive.
     */
    internal fun person(contact: JsonObject, type: String) = obj(
        "key" to contact.str("id"), "FirstName" to contact.str("firstName"), "LastName" to (contact.str("lastName") ?: ""), "ContactType" to type,
        "LoginId" to (contact.str("login") ?: method(contact, "email") ?: ""), "MobileNo" to (method(contact, "phone") ?: ""),
        "Status" to if (contact.bool("deleted")) "Inactive" else "Active", "createdDateLong" to contact.long("createdDate").toString(), "CompanyLogoPath" to (contact.str("photoID") ?: ""),
    ).apply { LegacyEvents.note(contact)?.let { add("comment", it) } }

    internal fun company(accountId: String): JsonObject {
        // The company must exist in the Account store, or first() throws.
        val account = objects(ACCOUNTS).first { it.str("id") == accountId }
        val owner = AppServer.accounts.firstOrNull { it.str("accountId") == accountId && it.str("role") == "roles/owner" }
        // The currency is the account's own, else the first service's, else USD. Profile fields
        // are added only under names that are not already set, so they cannot override the fields
        // built here.
        return obj("key" to accountId, "CompanyName" to account.str("name"), "ContactType" to "Company", "LoginId" to owner?.str("email"),
            "FirstName" to owner?.str("firstName"), "LastName" to owner?.str("lastName"), "Brand" to account.str("brandID"),
            "Timezone" to zone(accountId).id, "currency" to (account.str("currency") ?: objects(SERVICES).firstOrNull { it.str("merchantId") == accountId }?.str("currency") ?: "USD"),
            "Status" to "Active").apply { account.getAsJsonObject("profile")?.entrySet()?.forEach { (k, v) -> if (!has(k)) add(k, v) } }
    }

    /**
     * The inverse of saveService: the colour loses its '#', the providers are joined by commas,
     * and a price that is not a primitive shows as 0.0.
     */
    internal fun service(service: JsonObject) = obj(
        "key" to service.str("id"), "ServiceName" to service.str("title"), "Duration" to service.long("duration"),
        "Cost" to (service.get("price")?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0), "ColorCode" to service.str("colour")?.removePrefix("#"),
        "ResourceKey" to service.strings("provider").joinToString(","), "categoryKeySet" to array(service.strings("category").map(::JsonPrimitive)), "Status" to if (service.bool("isDeleted")) "Inactive" else "Active",
    )

    /**
     * The category's stored "keys" become its service id list.
     */
    internal fun category(category: JsonObject) = obj(
        "key" to category.str("id"), "categoryName" to category.str("title"), "serviceIdList" to array(category.strings("keys").map(::JsonPrimitive)),
    )

    /** The older app's key for an event that names no service or customer: a slot blocker's (an OFFHOURS event), else none. */
    private fun blocker(event: JsonObject) = if (event.str("type") == "OFFHOURS") "slotBlocker" else ""

    /**
     * Both times are formatted in the company's zone. The service and customer keys fall back to
     * "slotBlocker" for an OFFHOURS event; an event with a parentId shows as recurring, and one
     * whose isDeleted is "true" shows as Cancelled.
     */
    internal fun appointment(event: JsonObject, zone: ZoneId): JsonObject {
        val start = Instant.ofEpochMilli(event.long("startTime")).atZone(zone)
        val end = Instant.ofEpochMilli(event.long("endTime")).atZone(zone)
        return obj(
            "key" to event.str("id"), "startDate" to DATE.format(start), "endDate" to DATE.format(end), "startTime" to TIME.format(start),
            "endTime" to TIME.format(end), "StartTimeLong" to event.long("startTime"), "EndTimeLong" to event.long("endTime"),
            "resourceKey" to event.strings("provider").firstOrNull(), "serviceKey" to (event.strings("service").firstOrNull() ?: blocker(event)),
            "customerKey" to (event.strings("consumer").firstOrNull() ?: blocker(event)), "haveRecurring" to !event.str("parentId").isNullOrEmpty(), "cost" to (event.get("cost")?.takeIf { it.isJsonPrimitive }?.asString ?: "0"),
            "Comments" to (event.str("notes") ?: ""), "appointmentLabel" to (event.str("label") ?: ""),
            "status" to if (event.str("isDeleted") == "true") "Cancelled" else "Confirmed", "CreatedDateLong" to event.long("createdTime"),
        )
    }
}
