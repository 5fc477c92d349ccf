// Part of the app server stand-in (AppServer.kt): the endpoints whose replies the server computes
// from its state and the request (sign-in data, sync pages and "changes since" replies, queries,
// free slots), each in the reply shape that the app's models parse. The state stays plain data in
// the generic store, under the collection paths named below.
package appserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID

internal object Routes {
    private const val CONTACTS = "/services/data/v2.0/objects/Contact"
    private const val ACCOUNTS = "/services/data/v2.0/objects/Account"
    private const val SERVICES = "/api/v1/services/type"
    private const val CATEGORIES = "/api/v1/services/category"
    private const val CALENDARS = "/api/v1/services/calendar/new"
    private const val EVENTS = "/schedule/v1/events"
    private const val HOURS = "/api/v1/awhours"
    private const val EXCEPTIONS = "/api/v1/exceptions"
    private const val STAFF_ORDER = "/api/v1.0/Staff/staffOrder"
    private const val EXTERNAL_CALENDARS = "/api/v1/externalcalendars/sync"
    private const val PAYMENT_PROVIDERS = "/api/online-checkout/payment-providers"
    private const val TRANSACTIONS = "/api/common/transactions"
    private const val REFUNDS = "/api/common/refunds"
    const val ACTIVITY = "/live-read/v1/mobile/activity"
    private const val INVITES = "/api/v2/invite"
    private const val INVITE_LIFETIME_MS = 7 * 24 * 3_600_000L
    private const val INTEGRATIONS = "/full/integrations/catalogue"
    private const val CONNECTIONS = "/full/integrations/connections"
    private const val REVIEWS = "/api/legacy/reviews"
    private const val CUSTOM_FIELDS = "/services/crm/customFields"
    private const val COUNTRY_FIELD = "a7817b12-d247-42b2-8f86-fb51fd5ec614"
    private const val CURRENCY_FIELD = "904b0309-0435-4df3-a3d3-ae90707b6573"
    private const val PLACES = "/maps/api/place"
    private const val VISITORS = "/api/v1/user/visitor"

    private class Route(val method: String, template: String, val handle: (Call, List<String>) -> JsonElement) {
        val pattern = Regex(template.replace(Regex("\\{[^}]+}"), "([^/]+)"))
    }

    private val routes = listOf(
        // Who is signed in: the user's contact, the account with its company, the access policy.
        Route("GET", "/api/v1.0/me") { call, _ ->
            obj("success" to "true", "data" to contact(call.userId))
        },
        Route("GET", "$ACCOUNTS/{accountId}/accountWithCompany") { _, (accountId) -> accountWithCompany(accountId) },
        Route("POST", "$ACCOUNTS/{accountId}/getBusinessProfile") { _, (accountId) -> accountWithCompany(accountId) },
        Route("GET", "/api/v1/user/{userId}/account/accesspolicy") { call, (userId) ->
            // the log-in's status check asks without a token (its client sends none): the user's own account
            val accountId = call.account.str("accountId") ?: AppServer.accounts.firstOrNull { it.str("userId") == userId }?.str("accountId") ?: notFound()
            obj("ok" to true, "data" to accessPolicy(accountId, userId))
        },
        Route("GET", "/api/v1/account/{accountId}/owner") { _, (accountId) ->
            val owner = AppServer.accounts.firstOrNull { it.str("accountId") == accountId && it.str("role") == "roles/owner" } ?: notFound()
            obj("ok" to true, "data" to accessPolicy(accountId, owner.str("userId")!!))
        },

        Route("PUT", "/api/v1/user/pwd/update") { call, _ ->
            val account = AppServer.accounts.first { it.str("userId") == call.userId && it.str("accountId") == call.accountId }
            val body = call.body.asJsonObject
            if (account.str("password") != body.str("oldPassword"))
                throw Failure(400, obj("ok" to false, "errors" to array(listOf(obj("code" to "invalid_password", "message" to "The current password is wrong")))))
            account.addProperty("password", body.str("newPassword"))
            obj("ok" to true)
        },
        Route("PUT", "/api/v2/account/{accountId}/user/{userId}/pwd/update") { call, (accountId, userId) ->
            // The owner or an admin sets a staff member's password: they can then sign in with their email.
            if (call.accountId != accountId || call.account.str("role") !in setOf("roles/owner", "roles/admin"))
                throw Failure(403, obj("ok" to false, "errors" to "Only the owner or an admin can set a password"))
            val staff = objects(CONTACTS).firstOrNull { it.str("id") == userId && accountId in it.strings("linkedAccounts") && !it.bool("deleted") } ?: notFound()
            val email = staff.getAsJsonArray("linkedContactMethods")?.map { it.asJsonObject }?.firstOrNull { it.str("type") == "email" }?.str("value")
                ?: throw Failure(400, obj("ok" to false, "errors" to "The staff member has no email to sign in with"))
            val account = AppServer.accounts.firstOrNull { it.str("userId") == userId && it.str("accountId") == accountId }
                ?: obj("email" to email, "userId" to userId, "accountId" to accountId, "brandId" to call.brandId, "role" to (staff.str("role") ?: "roles/member"),
                    "permissions" to array(listOf(JsonPrimitive("identity.login"))), "firstName" to staff.str("firstName"), "lastName" to staff.str("lastName"),
                    "company" to call.account.str("company")).also { AppServer.accounts += it }
            account.addProperty("password", call.body.asJsonObject.str("newPassword"))
            obj("ok" to true, "message" to "The password is set")
        },
        Route("POST", "/api/v1/legacy/migrate/account") { call, _ ->
            // An account that signs in with these credentials is on this platform already.
            val body = call.body.asJsonObject
            val account = AppServer.accounts.firstOrNull { it.str("email").equals(body.str("email"), true) && it.str("password") == body.str("password") }
                ?: throw Failure(400, obj("response" to false, "error" to "Invalid username or password credentials"))
            obj("response" to true, "data" to obj("accountId" to account.str("accountId"), "contactId" to account.str("userId"),
                "accountName" to account.str("company"), "contactName" to "${account.str("firstName")} ${account.str("lastName")}",
                "contactType" to "staff", "migrationStatus" to "COMPLETED"))
        },
        Route("POST", "/signup/request/reset") { call, _ ->
            // The reset mail itself goes nowhere: there is no mail service here.
            val known = AppServer.accounts.any { it.str("email").equals(call.query["email"], true) }
            if (known) obj("ok" to true, "message" to "A link to reset the password was sent to ${call.query["email"]}")
            else obj("ok" to false, "errors" to "No account uses ${call.query["email"]}")
        },
        Route("POST", "/api/v1/mobileSignup") { call, _ -> signUp(call.body.asJsonObject) },
        Route("POST", "/api/v1/social-login/{type}") { call, (type) ->
            val claims = AppServer.google(call.body.asJsonObject.str("accessToken"))?.takeIf { type.equals("google", true) }
            if (claims == null) obj("success" to false, "alreadyCreated" to false, "error" to "Auth User is null or Doesn't have mail address.", "status_code" to 400)
            else socialSignUp(claims, call.body.asJsonObject)
        },
        Route("POST", "/api/v1/fcm/subscribe") { call, _ ->
            // One registration a device: a new token replaces the device's old one.
            val registration = call.body.asJsonObject.apply {
                addProperty("id", UUID.randomUUID().toString())
                addProperty("createdDate", System.currentTimeMillis())
            }
            val devices = AppServer.items("/api/v1/fcm/subscribe")
            objects("/api/v1/fcm/subscribe").filter { it.str("deviceId") == registration.str("deviceId") }.forEach { devices.remove(it) }
            devices.add(registration)
            envelope(registration)
        },
        Route("DELETE", "/api/v1/fcm/subscribe/{brand}/{deviceId}") { _, (brand, deviceId) ->
            val devices = AppServer.items("/api/v1/fcm/subscribe")
            val gone = objects("/api/v1/fcm/subscribe").filter { it.str("brand") == brand && it.str("deviceId") == deviceId }.onEach { devices.remove(it) }
            JsonPrimitive(if (gone.isEmpty()) "not subscribed" else "unsubscribed")
        },

        // Contacts: one store of staff, customers and the company, paged by the sync cursor.
        Route("GET", "$CONTACTS/contactSync") { call, _ -> contactSync(call) },
        Route("GET", "$CONTACTS/getAllContacts") { call, _ ->
            // Customers to keep in touch with: they have bookings, none made or changed after the time that modifiedDate ("le<ms>")
            // gives; each with the counts and dates of their bookings, longest out of touch first.
            val until = call.query["modifiedDate"].orEmpty().removePrefix("le").toLongOrNull() ?: Long.MAX_VALUE
            val bookings = objects(EVENTS).filter { it.str("merchant") == call.accountId && it.str("isDeleted") != "true" }
            val found = objects(CONTACTS).filter {
                it.str("contactType") == "customer" && it.str("accountID") == call.accountId && !it.bool("deleted") && it.str("category") == (call.query["category"] ?: "person")
            }.mapNotNull { contact ->
                val booked = bookings.filter { contact.str("id") in it.strings("consumer") }
                val lastChange = booked.maxOfOrNull { it.long("updatedTime") }?.takeIf { it <= until } ?: return@mapNotNull null
                fun counts(key: String, dates: List<Long>) = obj("${key}_count" to booked.size, "${key}_mod_date" to dates.max(), "${key}_cre_date" to dates.min())
                lastChange to contact.deepCopy().apply {
                    add("event", obj("APPOINTMENT_CREATED" to counts("APPOINTMENT_CREATED", booked.map { it.long("updatedTime") }),
                        "APPOINTMENT_SCHEDULED" to counts("APPOINTMENT_SCHEDULED", booked.map { it.long("startTime") })))
                }
            }.sortedBy { it.first }.map { it.second }
            val page = paged(call, found, "contacts")
            obj("cursor" to (page.str("cursor") ?: ""), "success" to "true", "count" to found.size, "contacts" to page.get("contacts"))
        },
        Route("GET", "/services/data/v2.0/customers/search") { call, _ ->
            // The caller's contacts whose name, email or phone holds the query, by first name; a "person-..." queryType (the Customers search's) keeps persons only.
            val text = call.query["queryString"].orEmpty().lowercase()
            val found = objects(CONTACTS).filter { contact ->
                !contact.bool("deleted") && (contact.str("accountID") == call.accountId || call.accountId in contact.strings("linkedAccounts")) &&
                    (call.query["queryType"]?.startsWith("person-") != true || contact.str("category") == "person") &&
                    (listOf("firstName", "lastName").map { contact.str(it).orEmpty() } + "${contact.str("firstName").orEmpty()} ${contact.str("lastName").orEmpty()}" +
                        contact.getAsJsonArray("linkedContactMethods")?.mapNotNull { it.asJsonObject.str("value") }.orEmpty()).any { text in it.lowercase() }
            }.sortedBy { it.str("firstName").orEmpty().lowercase() }
            val page = paged(call, found, "contacts")
            obj("cursor" to (page.str("cursor") ?: ""), "success" to true, "contacts" to page.get("contacts"))
        },
        Route("POST", "/services/data/v3/resources/contacts/bulk-fetch") { call, _ ->
            val ids = call.body.asJsonObject.strings("contactIds") + call.body.asJsonObject.strings("contact")
            val deleted = call.query["deleted"] ?: "all"
            val found = objects(CONTACTS).filter { it.str("id") in ids && (deleted == "all" || it.bool("deleted").toString() == deleted) }
            obj("success" to true, "contact" to array(found))
        },
        Route("POST", "/api/v2/account/{accountId}/user/create") { call, (accountId) ->
            // A new staff member of the account (signing in comes with an invite).
            val body = call.body.asJsonObject
            obj("ok" to true, "data" to obj("contact" to newStaff(call, accountId, body.str("firstName"), body.str("lastName"), body.getAsJsonArray("linkedContactMethods"))))
        },
        Route("POST", "$ACCOUNTS/{accountId}/importStaff") { call, (accountId) ->
            // Staff brought in from the phone's contacts, one new staff member each.
            obj("importedStaffs" to array(call.body.asJsonArray.map { it.asJsonObject }.map { item ->
                val name = item.str("fullName").orEmpty().trim()
                newStaff(call, accountId, name.substringBefore(' '), name.substringAfter(' ', ""), item.getAsJsonArray("linkedContactMethods"))
            }))
        },
        Route("PUT", "/api/v1/user") { call, _ -> obj("ok" to true, "data" to obj("contact" to removeStaff(call, call.query["userId"] ?: notFound()))) },
        Route("DELETE", "$CONTACTS/deleteSelectedContacts") { call, _ ->
            call.query["idList"].orEmpty().split(',').filter { it.isNotBlank() }.forEach { removeStaff(call, it) }
            obj("success" to true, "linkedContactsInfo" to JsonObject(), "linkedDeals" to JsonArray(), "linkedTasks" to JsonArray())
        },
        Route("GET", "$CONTACTS/getFilterMapping") { call, _ ->
            // One "booked" event a service: the key that the customers-by-service filter names.
            val events = JsonObject()
            objects(SERVICES).filter { it.str("merchantId") == call.accountId }.forEach { service ->
                events.add(service.str("id"), obj("accountId" to call.accountId, "eventId" to "booked:${service.str("id")}", "eventName" to service.str("id"),
                    "key" to service.str("id"), "description" to service.str("title"), "status" to "ACTIVE", "createdDate" to service.long("createdTime")))
            }
            obj("data" to obj("properties" to obj("customEvents" to events)))
        },
        Route("POST", "$CONTACTS/getContactByAdvancedFilter") { call, _ ->
            // Customers with at least minCount (else 1) live bookings of each service that the references name.
            val bookings = objects(EVENTS).filter { it.str("merchant") == call.accountId && it.str("isDeleted") != "true" }
            val ids = call.body.asJsonObject.getAsJsonArray("references")?.map { it.asJsonObject }.orEmpty().map { reference ->
                val service = (reference.str("id") ?: reference.str("property")).orEmpty().removePrefix("booked:")
                val least = maxOf(reference.long("minCount"), reference.long("value"), 1L)
                bookings.filter { service in it.strings("service") }.flatMap { it.strings("consumer") }.groupingBy { it }.eachCount()
                    .filterValues { it >= least }.keys
            }.reduceOrNull { all, next -> all intersect next }.orEmpty()
            val contacts = objects(CONTACTS).filter { it.str("id") in ids && !it.bool("deleted") }
            obj("success" to true, "data" to obj("contacts" to array(contacts), "total" to contacts.size))
        },
        Route("POST", "/services/data/v3.0/resources/Customer") { call, _ ->
            createCustomer(call).also { sync(call, "customer-contact-sync", obj("action" to "CREATE", "customer" to it.asJsonObject.getAsJsonArray("contact")[0])) }
        },
        // Importing customers: where to upload the file (Uploads keeps it), then a customer for each of its rows.
        Route("POST", "$CONTACTS/getImportContactUrl") { call, _ ->
            obj("success" to true, "upload_url" to "https://${call.host}${Uploads.PATH}", "formParams" to obj("key" to "imports/${call.accountId}/${UUID.randomUUID()}",
                "GoogleAccessId" to "", "policy" to "", "signature" to "", "success_action_redirect" to ""))
        },
        Route("POST", "$CONTACTS/processImportContacts") { call, _ ->
            val body = call.body.asJsonObject
            val file = Uploads.files[body.str("import_file_url").orEmpty().substringAfterLast('/')] ?: notFound()
            val rows = file.text.lines().filter { it.isNotBlank() }.map { it.split(',').map(String::trim) }
            val mapping = body.getAsJsonObject("contact_fields_mapping") ?: JsonObject()
            fun List<String>.field(name: String) = getOrNull(rows.first().indexOf(mapping.str(name) ?: "")).orEmpty()
            rows.drop(1).forEach { row ->
                val methods = listOf("email" to "work" to "workemail", "email" to "personal" to "personalemail", "phone" to "work" to "workphone", "phone" to "home" to "personalphone")
                    .filter { row.field(it.second).isNotEmpty() }
                    .map { (kind, name) -> obj("type" to kind.first, "subType" to kind.second, "value" to row.field(name), "primary" to false, "deleted" to false) }
                methods.firstOrNull { it.str("type") == "email" }?.addProperty("primary", true)
                val place = listOf("address", "city", "state", "country", "zip").associateWith { row.field(it) }.filterValues { it.isNotEmpty() }
                createCustomer(call, obj("firstName" to row.field("firstname"), "lastName" to row.field("lastname"), "companyName" to row.field("companyname"),
                    "brandID" to call.brandId, "linkedContactMethods" to array(methods),
                    "linkedLocations" to array(if (place.isEmpty()) emptyList() else listOf(obj(*place.toList().toTypedArray())))))
            }
            // done: the account's business sockets hear of it, in the shape of the contact module's realtime sync
            val done = "customer_import_done"
            Realtime.push(call.accountId, Realtime.BUSINESS, obj("type" to done, "data" to obj("type" to done, "accountId" to call.accountId,
                "data" to obj("accountId" to call.accountId, "contactId" to call.userId, "success" to true, "action" to "IMPORT_DONE"))))
            obj("success" to true)
        },
        // The realtime sockets' subscriptions: the socket that the server gave this id hears of the account's changes.
        Route("POST", "/api/rtm/v1/subscribe/{socketId}") { call, (socketId) -> obj("ok" to Realtime.subscribe(socketId, call.accountId, Realtime.BUSINESS)) },
        Route("POST", "/api/rtm/v1/account/{accountId}/subscribe/{socketId}") { call, (accountId, socketId) ->
            obj("ok" to (AppServer.accounts.any { it.str("userId") == call.userId && it.str("accountId") == accountId } && Realtime.subscribe(socketId, accountId, Realtime.BUSINESS)))
        },
        Route("POST", "/api/v1/rtm/subscribe/{socketId}") { call, (socketId) -> obj("success" to Realtime.subscribe(socketId, call.accountId, Realtime.SCHEDULING)) },
        Route("PUT", "/services/data/v3.0/resources/Customer/{id}") { call, (id) -> updateContact(call, id) },
        Route("PUT", "$CONTACTS/{id}/businessProfile") { call, (id) -> updateContact(call, id) },
        Route("PUT", "$CONTACTS/{id}") { call, (id) -> updateContact(call, id) },
        Route("DELETE", "/api/v3.0/resources/Customer/{id}") { call, (id) ->
            val contact = objects(CONTACTS).firstOrNull { it.str("id") == id } ?: notFound()
            contact.addProperty("deleted", true)
            contact.addProperty("lastUpdatedDate", System.currentTimeMillis())
            Activity.record(call, "CUSTOMER", "DELETE", listOf(id), obj("name" to Activity.name(contact)))
            obj("success" to true)
        },
        Route("POST", "/services/data/v2.0/objects/Note/Contact/{id}") { call, (id) ->
            val contact = objects(CONTACTS).firstOrNull { it.str("id") == id && !it.bool("deleted") } ?: notFound()
            contact.addProperty("comments", call.body.asJsonObject.str("comments"))
            contact.addProperty("lastUpdatedDate", System.currentTimeMillis())
            obj("success" to true, "error_code" to null, "contact" to contact)
        },
        Route("PUT", "/api/v1/account/{accountId}/customer/{id}/{operation}") { _, (accountId, id, operation) ->
            // Marks the customer verified or not.
            val contact = objects(CONTACTS).firstOrNull { it.str("id") == id && it.str("accountID") == accountId && !it.bool("deleted") }
            if (contact == null || operation !in setOf("verify", "unverify")) notFound()
            contact.addProperty("isVerified", operation == "verify")
            contact.addProperty("lastUpdatedDate", System.currentTimeMillis())
            obj("ok" to true)
        },
        Route("PUT", "$ACCOUNTS/{accountId}") { call, (accountId) ->
            // The account's own field values: each kept under its id, and the account lists the ids.
            val account = objects(ACCOUNTS).firstOrNull { it.str("id") == accountId && accountId == call.accountId } ?: notFound()
            val fields = call.body.asJsonObject.getAsJsonArray("customField")?.map { it.asJsonObject }.orEmpty()
            val kept = AppServer.items(CUSTOM_FIELDS)
            fields.forEach { field ->
                if (field.str("id").isNullOrEmpty()) field.addProperty("id", UUID.randomUUID().toString())
                objects(CUSTOM_FIELDS).filter { it.str("id") == field.str("id") }.forEach { kept.remove(it) }
                kept.add(field)
            }
            account.add("linkedCustomFields", array((account.strings("linkedCustomFields") + fields.map { it.str("id")!! }).distinct().map(::JsonPrimitive)))
            account.addProperty("lastUpdatedDate", System.currentTimeMillis())
            obj("success" to true, "account" to account.deepCopy().apply { add("customField", array(fields)) })
        },
        Route("POST", "/services/crm/getCustomFields") { call, _ ->
            val ids = call.body.asJsonObject.strings("customFieldID")
            obj("success" to true, "customField" to array(objects(CUSTOM_FIELDS).filter { it.str("id") in ids }))
        },
        Route("PUT", "/services/data/v2.0/objects/Settings/disableDefaultStaff/{accountId}") { call, (accountId) ->
            // The account's default staff member (its owner, booked when no staff is chosen) is turned off.
            val account = objects(ACCOUNTS).firstOrNull { it.str("id") == accountId && accountId == call.accountId } ?: notFound()
            account.addProperty("defaultStaffEnabled", false)
            obj("success" to true, "account" to account)
        },
        Route("GET", "/services/data/v3/resources/Fieldinfo/all") { call, _ ->
            // The account's own contact fields (none until the account adds some).
            obj("fieldinfo" to array(objects("/services/data/v3/resources/Fieldinfo").filter { it.str("accountId") == call.accountId }), "statusCode" to 200, "success" to true)
        },
        Route("POST", "/services/data/v1/contacts/{id}/{change}") { call, (id, change) ->
            // Blocks a customer (with the reason given) from booking, or unblocks them.
            val contact = objects(CONTACTS).firstOrNull { it.str("id") == id && it.str("accountID") == call.accountId && !it.bool("deleted") }
            if (contact == null || change !in setOf("block", "unblock")) notFound()
            contact.addProperty("blocked", change == "block")
            if (change == "block") contact.addProperty("blockReason", call.body.asJsonObject.str("reason")) else contact.remove("blockReason")
            contact.addProperty("lastUpdatedDate", System.currentTimeMillis())
            obj("success" to true, "contact" to contact)
        },
        Route("GET", "$VISITORS/me") { call, _ ->
            // The signed-in user as a visitor of the support chat (the app keeps it as the support contact), made at the first ask.
            val user = AppServer.accounts.firstOrNull { it.str("userId") == call.userId && it.str("accountId") == call.accountId } ?: notFound()
            val visitor = objects(VISITORS).firstOrNull { it.str("userId") == call.userId && it.str("accountId") == call.accountId } ?: System.currentTimeMillis().let { now ->
                obj("id" to "v-${call.userId}", "userId" to call.userId, "accountId" to call.accountId, "firstName" to user.str("firstName").orEmpty(),
                    "login" to user.str("email"), "projectId" to "support", "photoId" to "", "status" to "ACTIVE", "active" to true, "bot" to false,
                    "pending" to false, "createdAt" to now, "modifiedAt" to now).also { AppServer.items(VISITORS).add(it) }
            }
            obj("ok" to true, "data" to obj("visitor" to visitor))
        },
        // The place search (Google's Places API, which the hosts file points here; its calls carry the app's key, no token):
        // the places of the stand-in's data whose address holds the typed text, and a place's details, the fields asked for.
        Route("GET", "$PLACES/autocomplete/json") { call, _ ->
            val input = call.query["input"].orEmpty().trim()
            // Google's Places Autocomplete works differently from this search in several ways.
            // Here the typed text is matched only against the kept places' formatted_address, as
            // one case-insensitive substring. Every match is returned, where Google gives at most
            // five predictions. No key is read, so a call with no valid key still gets results,
            // where Google replies REQUEST_DENIED. Location, types, language and session
            // parameters are ignored. A missing or blank input gives ZERO_RESULTS, where Google
            // answers a request with no input with INVALID_REQUEST.
            val found = objects(PLACES).filter { input.isNotEmpty() && it.str("formatted_address").orEmpty().contains(input, true) }
            obj("status" to if (found.isEmpty()) "ZERO_RESULTS" else "OK", "predictions" to array(found.map { place ->
                val address = place.str("formatted_address")!!
                val name = place.str("name")!!
                // Each prediction here has no terms list and no main_text_matched_substrings, both
                // of which Google's predictions carry. matched_substrings holds only the first
                // place where the text occurs in the address.
                obj("description" to address, "place_id" to place.str("place_id"), "reference" to place.str("place_id"), "types" to place.get("types"),
                    "matched_substrings" to array(listOf(obj("offset" to address.indexOf(input, ignoreCase = true), "length" to input.length))),
                    "structured_formatting" to obj("main_text" to name, "secondary_text" to address.removePrefix(name).removePrefix(", ")))
            }))
        },
        Route("GET", "$PLACES/details/json") { call, _ ->
            val place = objects(PLACES).firstOrNull { it.str("place_id") == call.query["place_id"] }
                ?: return@Route obj("status" to "NOT_FOUND", "html_attributions" to JsonArray())
            // A missing place_id was answered NOT_FOUND just above, where Google's Place Details
            // replies INVALID_REQUEST. Without a fields parameter, the split yields one empty
            // name, so no key matches and the result comes back empty, while Google returns all of
            // the place's fields when fields is left out.
            val fields = call.query["fields"].orEmpty().split(',').map { it.trim() }
            obj("status" to "OK", "html_attributions" to JsonArray(), "result" to JsonObject().apply { place.entrySet().filter { it.key in fields }.forEach { (k, v) -> add(k, v) } })
        },
        Route("GET", "/api/v1/guest/user") { call, _ ->
            // The account's guests (visitors who wrote in), a page from the cursor, or those changed since a time.
            val since = call.query["since"]?.toLongOrNull()
            val found = objects("/api/v1/guest/user").filter { it.str("accountId") == call.accountId && (since == null || it.long("updatedAt") > since) }
            val page = paged(call, found.sortedBy { it.long("updatedAt") }, "users")
            obj("ok" to true, "data" to obj("cursor" to page.get("cursor"), "users" to page.get("users"), "bots" to JsonArray()))
        },
        Route("GET", "/api/v1/account/{accountId}/bot") { _, (accountId) ->
            obj("ok" to true, "data" to obj("users" to JsonArray(), "bots" to array(objects("/api/v1/guest/bot").filter { it.str("accountId") == accountId })))
        },
        Route("GET", STAFF_ORDER) { call, _ -> obj("staffOrder" to staffOrder(call.accountId)) },
        Route("PUT", STAFF_ORDER) { call, _ ->
            // Moves the staff member to the position that the request gives.
            val staffOrder = staffOrder(call.accountId)
            val order = staffOrder.strings("order").toMutableList()
            val staffId = call.body.asJsonObject.str("staffID") ?: notFound()
            order.remove(staffId)
            order.add(call.body.asJsonObject.get("id").asInt.coerceIn(0, order.size), staffId)
            staffOrder.add("order", array(order.map(::JsonPrimitive)))
            staffOrder.addProperty("lastUpdatedDate", System.currentTimeMillis().toDouble())
            obj("staffOrder" to staffOrder)
        },

        // Services (meeting types) and their categories, paged by cursor, and the changes since a time.
        Route("GET", SERVICES) { call, _ -> envelope(paged(call, filtered(SERVICES, call), "scheduleTypes")) },
        Route("GET", "$SERVICES/{id}") { _, (id) -> envelope(objects(SERVICES).firstOrNull { it.str("id") == id } ?: notFound()) },
        Route("POST", "/api/v1/services/service/keys") { call, _ ->
            envelope(obj("cursor" to null, "scheduleTypes" to array(byIds(SERVICES, call.body))))
        },
        Route("POST", "$SERVICES/ids") { call, _ -> envelope(array(byIds(SERVICES, call.body))) },
        Route("GET", "/api/v1/services/offline/sync") { call, _ ->
            val since = call.query["updatedTime"]?.toLongOrNull() ?: 0L
            fun changed(path: String) = array(objects(path).filter { it.long("updatedTime") > since }.map { JsonPrimitive(it.str("id")) })
            envelope(obj("ScheduleCategory" to changed(CATEGORIES), "ScheduleType" to changed(SERVICES)))
        },
        Route("GET", CATEGORIES) { call, _ -> envelope(paged(call, filtered(CATEGORIES, call), "scheduleCategories")) },
        Route("PUT", "/schedule/services/v1/type/byProvider") { call, _ -> assignServices(call) },

        // The account's staff order, as the scheduling services give it.
        Route("GET", "/api/v1/services/info") { call, _ ->
            val staffOrder = staffOrder(call.accountId)
            envelope(obj("staffOrder" to obj("id" to staffOrder.str("id"), "brand" to call.brandId, "merchantId" to call.accountId,
                "referrerType" to "USER", "referrerId" to call.userId, "resourceType" to "STAFF", "order" to obj("staff" to staffOrder.get("order")))))
        },

        // External calendars connected to a user (connecting one goes through the calendar provider's sign-in).
        Route("GET", EXTERNAL_CALENDARS) { call, _ ->
            val q = JsonParser.parseString(call.query["q"] ?: "{}").asJsonObject
            obj("response" to true, "data" to array(objects(EXTERNAL_CALENDARS).filter {
                it.str("userId") == q.str("userId") && it.str("merchantId") == q.str("accountId") && !it.bool("isDeleted")
            }))
        },
        Route("DELETE", EXTERNAL_CALENDARS) { call, _ ->
            val calendar = objects(EXTERNAL_CALENDARS).firstOrNull { it.str("id") == call.query["userCalendarId"] } ?: notFound()
            calendar.addProperty("status", "INACTIVE")
            calendar.addProperty("isDeleted", true)
            obj("response" to true, "data" to calendar)
        },
        Route("PUT", EXTERNAL_CALENDARS) { call, _ ->
            // Sets the connected calendar that bookings are written to and those checked for conflicts.
            val body = call.body.asJsonObject
            val calendar = objects(EXTERNAL_CALENDARS).firstOrNull { it.str("id") == body.str("id") && it.str("userId") == body.str("userId") && !it.bool("isDeleted") }
                ?: notFound()
            calendar.addProperty("pushCalendarId", body.str("pushCalendarId"))
            calendar.add("conflictCalendars", body.get("conflictCalendars"))
            calendar.addProperty("status", "ACTIVE")
            obj("response" to true, "data" to calendar)
        },
        Route("GET", "$EXTERNAL_CALENDARS/authurl") { call, _ ->
            // The provider's sign-in page that would connect the calendar (Google, Microsoft: outside services, not had here).
            val type = calendarType(call.query["type"])
            obj("response" to true, "data" to obj("auth_url" to "https://${call.host}/api/v1/externalcalendars/authorize/$type?user=${call.query["userId"]}"))
        },
        Route("GET", "/api/v1/externalcalendars/calendar/tracker") { call, _ ->
            // Whether a calendar of the type can be connected or disconnected now: the stand-in makes each change at once,
            // so none is ever under way.
            obj("response" to true, "data" to obj("isAbleToProcess" to true, "type" to calendarType(call.query["type"])))
        },

        // Calendar settings of a provider.
        Route("GET", CALENDARS) { call, _ ->
            val calendars = objects(CALENDARS).filter {
                it.str("merchant") == call.query["merchant"] && it.str("brand") == call.query["brand"] && it.str("providerId") == call.query["providerId"]
            }
            envelope(obj("calendars" to array(calendars), "cursor" to null))
        },
        Route("PUT", "$CALENDARS/{accountId}/{providerId}") { call, (accountId, providerId) ->
            val calendars = AppServer.items(CALENDARS)
            val old = objects(CALENDARS).firstOrNull { it.str("merchant") == accountId && it.str("providerId") == providerId }
            val new = call.body.asJsonObject.apply {
                addProperty("id", old?.str("id") ?: UUID.randomUUID().toString())
                addProperty("merchant", accountId)
                addProperty("providerId", providerId)
                addProperty("updatedTime", System.currentTimeMillis())
            }
            if (old != null) calendars.remove(old)
            calendars.add(new)
            envelope(new)
        },

        // Appointments and other events.
        Route("GET", EVENTS) { call, _ -> Events.query(call, objects(EVENTS)) },
        Route("POST", EVENTS) { call, _ -> Events.write(call, AppServer.items(EVENTS), Hours(call.accountId)) },
        Route("PATCH", EVENTS) { call, _ -> Events.patch(call, objects(EVENTS)) },
        Route("DELETE", EVENTS) { call, _ -> Events.delete(call, objects(EVENTS)) },
        Route("GET", "$EVENTS/future") { call, _ ->
            // "response" true: the staff member has no booking from now on, so they can be let go at once.
            val now = System.currentTimeMillis()
            obj("response" to objects(EVENTS).none { it.str("isDeleted") != "true" && it.long("endTime") > now && call.query["key"] in it.strings("provider") })
        },
        Route("GET", "/api/v1/services/bookinglink/session/{eventId}") { call, (eventId) ->
            // The booking page of the event's session, where customers book a seat.
            val event = objects(EVENTS).firstOrNull { it.str("id") == eventId && it.str("isDeleted") != "true" } ?: notFound()
            obj("response" to true, "data" to obj("bookingProfile" to obj("link" to "https://${call.host}/bookingpage/${event.str("merchant")}/session/$eventId")))
        },
        Route("POST", "/api/v1/slots/one-offs") { call, _ ->
            // A shared choice of times: kept under its id, with the link and the message that offer them.
            val share = AppServer.create("/api/v1/slots/one-offs", call.body.deepCopy()).asJsonObject
            val times = share.getAsJsonArray("slots")?.map { it.asJsonObject }.orEmpty().map { "${it.str("start_at")} - ${it.str("end_at")}" }
            val url = "https://${call.host}/one-offs/${share.str("id")}"
            obj("url" to url, "selection_prompt" to obj("plain_text" to (listOf("Pick a time that suits you:") + times + url).joinToString("\n"),
                "rich_text" to "<p>Pick a time that suits you:</p><ul>${times.joinToString("") { "<li>$it</li>" }}</ul><p><a href=\"$url\">$url</a></p>"))
        },
        Route("POST", "/api/v1/slots/calendar/range/brands/{brandId}/merchants/{merchantId}/referrers/{referrerId}") { call, (_, merchantId, referrerId) ->
            Slots.compute(call.body.asJsonObject, merchantId, referrerId, Hours(merchantId), objects(EVENTS), objects(EXCEPTIONS))
        },

        // Working hours: the account's and each user's, and the changes since a time.
        Route("GET", HOURS) { call, _ ->
            val hours = if (call.query["type"] == "ACCOUNT") Hours(call.query["accountId"].orEmpty()).account
            else objects(HOURS).firstOrNull { it.str("type") == "USER" && it.str("userId") == call.query["userId"] }
                // a user who has set none works the account's hours: theirs start as a copy of those
                ?: Hours(call.accountId).account?.deepCopy()?.apply {
                    listOf("id" to UUID.randomUUID().toString(), "type" to "USER", "userId" to call.query["userId"]).forEach { (name, value) -> addProperty(name, value) }
                    AppServer.items(HOURS).add(this)
                }
            obj("ok" to true, "data" to obj("awhours" to (hours ?: notFound())))
        },
        Route("PUT", HOURS) { call, _ ->
            val body = call.body.asJsonObject
            val items = AppServer.items(HOURS)
            val old = objects(HOURS).firstOrNull {
                it.str("type") == body.str("type") && if (body.str("type") == "ACCOUNT") it.str("accountId") == body.str("accountId") else it.str("userId") == body.str("userId")
            }
            body.addProperty("id", old?.str("id") ?: UUID.randomUUID().toString())
            if (body.str("accountId") == null) body.addProperty("accountId", call.accountId)
            body.addProperty("createdAt", old?.long("createdAt") ?: System.currentTimeMillis())
            body.addProperty("modifiedAt", System.currentTimeMillis())
            if (old != null) items.remove(old)
            items.add(body)
            if (call.query["updateStaffTimezone"] == "true" && body.str("type") == "ACCOUNT")
                objects(ACCOUNTS).filter { it.str("id") == body.str("accountId") }.forEach { it.addProperty("timeZone", body.str("timezone")) }
            obj("ok" to true, "data" to obj("awhours" to body))
        },
        Route("GET", "$HOURS/users") { call, _ ->
            val since = call.query["since"]?.toLongOrNull() ?: 0L
            val changed = objects(HOURS).filter { it.str("accountId") == call.query["accountId"] && it.long("modifiedAt") > since }
            obj("ok" to true, "data" to obj("awhours" to array(changed)))
        },

        // Payments: the account's gateways, and cash payments and refunds kept as transactions.
        Route("GET", "/api/online-checkout/payment-providers") { call, _ ->
            obj("paymentProviders" to providers(call.query["customerKey"] ?: call.accountId).deepCopy().apply { remove("id") })
        },
        Route("GET", "/api/cash/authenticateMobile/{brandId}/{accountId}") { _, (brandId, accountId) ->
            providers(accountId).add("cash", obj("businessId" to brandId))
            obj("status" to true)
        },
        Route("GET", "/api/cash/deactivate/{brandId}/{accountId}") { _, (_, accountId) ->
            obj("status" to (providers(accountId).remove("cash") != null))
        },
        Route("POST", "/api/{gateway}/deactivate/{brandId}/{accountId}") { _, (gateway, _, accountId) ->
            // Turns a card gateway (Stripe, Square) off; turning one on goes through the gateway's own sign-up, not had here.
            obj("status" to (providers(accountId).remove(gateway.removeSuffix("V2")) != null))
        },
        Route("POST", "/api/stripe-v3/deactivate") { call, _ -> obj("status" to (providers(call.query["customerKey"].orEmpty()).remove("stripe") != null)) },
        Route("POST", "/api/stripe-v3/onboarding") { call, _ ->
            // Stripe's onboarding site can't be had: the request is kept, and its link is the stand-in's own page of it.
            val onboarding = AppServer.create("/api/stripe-v3/onboarding", call.body.asJsonObject.apply { addProperty("customerKey", call.query["customerKey"]) })
            obj("onboardingUrl" to "https://${call.host}/api/stripe-v3/onboarding/${onboarding.asJsonObject.str("id")}")
        },
        Route("POST", "/api/cash/payment/{brandId}/{accountId}") { call, (brandId, accountId) ->
            if (!providers(accountId).has("cash")) throw Failure(400, obj("status" to false, "message" to "cash is not activated"))
            val request = call.body.asJsonObject
            val id = UUID.randomUUID().toString()
            val money = request.getAsJsonObject("amount_money")
            val now = System.currentTimeMillis().toString()
            val items = request.getAsJsonArray("line_items")?.map { it.asJsonObject }.orEmpty().map { item ->
                obj("amount" to item.getAsJsonObject("base_price_money")?.long("amount")?.toString(), "itemName" to item.str("name"),
                    "itemType" to item.str("type"), "itemDescription" to item.getAsJsonObject("metaData")?.toString(),
                    "customerKey" to accountId, "transactionId" to id, "isDeleted" to false)
            }
            val transaction = obj(
                "transactionId" to id, "amount" to money?.long("amount")?.toString(), "businessId" to brandId, "customerKey" to accountId,
                "endCustomerKey" to request.str("endCustomerKey"), "productKey" to request.str("productKey"), "sourceType" to "cash",
                "responseStatus" to "COMPLETED", "paymentDate" to now, "lastModifiedDate" to now, "listOfItem" to array(items),
                "metaInfo" to obj("data" to obj("currency" to money?.str("currency")).toString()),
            )
            AppServer.items(TRANSACTIONS).add(transaction)
            Activity.record(call, "Charge", "CREATE", listOfNotNull(request.str("productKey"), id),
                obj("cost" to "%.2f".format((money?.long("amount") ?: 0) / 100.0), "name" to request.str("endCustomerKey")?.let { Activity.name(it) }))
            obj("status" to true, "transaction" to transaction, "transactionId" to id)
        },
        Route("GET", "/api/common/transactionByProductKey/{brandId}/{accountId}") { call, (_, accountId) ->
            // The payments and each refund a transaction of its own (its referenceTransaction the payment), newest first.
            obj("status" to true, "transaction" to array((objects(REFUNDS) + objects(TRANSACTIONS)).filter {
                it.str("customerKey") == accountId && it.str("productKey") == call.query["productKey"]
            }.sortedByDescending { it.long("paymentDate") }))
        },
        Route("POST", "/api/{gateway}/refund/{brandId}/{accountId}/{transactionId}") { call, (_, _, accountId, transactionId) ->
            // Refunds the amount asked (the whole payment where none is given), once.
            val transaction = objects(TRANSACTIONS).firstOrNull { it.str("transactionId") == transactionId && it.str("customerKey") == accountId } ?: notFound()
            if (transaction.str("responseStatus") == "REFUNDED") throw Failure(400, obj("status" to false, "errorMessage" to "already refunded"))
            val amount = call.body.asJsonObject.getAsJsonObject("amount_money")?.long("amount") ?: transaction.long("amount")
            val refundId = UUID.randomUUID().toString()
            val now = System.currentTimeMillis().toString()
            transaction.addProperty("responseStatus", if (amount >= transaction.long("amount")) "REFUNDED" else "PARTIALLY_REFUNDED")
            transaction.add("refundHistory", array(listOf(obj("refundId" to refundId, "amount" to amount.toString(), "paymentDate" to now))))
            transaction.addProperty("lastModifiedDate", now)
            Activity.record(call, "Refund", "UPDATE", listOfNotNull(transaction.str("productKey"), transactionId), obj("cost" to "%.2f".format(amount / 100.0)))
            val refundInfo = obj("transactionId" to refundId, "referenceTransaction" to transactionId, "amount" to amount.toString(), "businessId" to transaction.str("businessId"),
                "customerKey" to accountId, "endCustomerKey" to transaction.str("endCustomerKey"), "productKey" to transaction.str("productKey"),
                "sourceType" to transaction.str("sourceType"), "responseStatus" to "COMPLETED", "paymentDate" to now, "lastModifiedDate" to now)
            AppServer.items(REFUNDS).add(refundInfo)
            obj("status" to true, "paymentId" to transactionId, "refundId" to refundId, "paymentInfo" to transaction, "refundInfo" to refundInfo)
        },

        // The payment history: the account's payments in a time range a page at a time, or those of some appointments.
        Route("GET", "/api/transaction-history") { call, _ ->
            fun time(name: String) = call.query[name]?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrElse { _ -> it.toLong() } }
            val from = time("startTimestamp") ?: 0L
            val to = time("endTimestamp") ?: Long.MAX_VALUE
            val found = objects(TRANSACTIONS).filter { it.str("customerKey") == call.query["customerKey"] && it.long("paymentDate") in from..to }
                .sortedBy { it.long("paymentDate") }.let { if (call.query["orderDirection"]?.lowercase()?.startsWith("desc") == true) it.reversed() else it }
            val limit = call.query["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 10
            val page = call.query["pageNumber"]?.toIntOrNull() ?: 0
            obj("pageNumber" to page, "pageCount" to (found.size + limit - 1) / limit, "transactions" to array(found.drop(page * limit).take(limit).map(::payment)))
        },
        Route("GET", "/api/transaction-history/by-reference-id") { call, _ ->
            val references = call.query["referenceId"].orEmpty().split(',')
            val found = objects(TRANSACTIONS).filter { it.str("customerKey") == call.query["customerKey"] && it.str("productKey") in references }
            obj("pageNumber" to 0, "pageCount" to 1, "transactions" to array(found.map(::payment)))
        },

        // The account's payment policies (nothing taken online until set), one a merchant.
        Route("GET", "/api/v1/payment-policy") { call, _ ->
            AppServer.read("/api/v1/payment-policy/${call.query["customerKey"]}") ?: obj("onlinePaymentsEnabled" to false,
                "fullUpfrontPaymentRequired" to false, "depositRequired" to false, "additions" to JsonArray(), "reductions" to JsonArray())
        },
        Route("PUT", "/api/v1/payment-policy") { call, _ -> AppServer.update("/api/v1/payment-policy/${call.query["customerKey"]}", call.body, replace = true) },
        Route("GET", "/api/v1/payments/policy/{merchantId}") { _, (merchantId) ->
            envelope(AppServer.read("/api/v1/payments/policy/$merchantId") ?: obj("id" to merchantId, "paymentAccepted" to false, "optional" to false, "deleted" to false))
        },
        Route("PUT", "/api/v1/payments/policy/{merchantId}") { call, (merchantId) ->
            envelope(AppServer.update("/api/v1/payments/policy/$merchantId", call.body.asJsonObject.apply { addProperty("id", merchantId) }, replace = true))
        },

        // The account's activity feed (what the calls above recorded), newest first, a page before toDate; a cursor
        // to the next page only while rows remain (the appointment history asks for one page, without toDate). A
        // contact's profile (userContactId) gets the rows about that contact, in the shape its Updates list reads.
        Route("GET", ACTIVITY) { call, _ ->
            val contactId = call.query["userContactId"]
            val found = objects(ACTIVITY).filter { activity ->
                activity.str("accountId") == call.query["accountId"] &&
                    (call.query["userId"] == null || call.query["userId"] in activity.strings("providerIds") + activity.str("userContactId")) &&
                    listOfNotNull(call.query["modelId"], contactId).all { it in activity.getAsJsonObject("customProperties").strings("modelId") } &&
                    activity.long("createdDate") < (call.query["toDate"]?.toLongOrNull() ?: Long.MAX_VALUE)
            }.let { if (call.query["order"].equals("asc", true)) it else it.reversed() }
            val page = found.take(call.query["size"]?.toIntOrNull() ?: 40)
            obj("data" to array(if (contactId == null) page else page.map(Activity::ofContact)),
                "cursor" to if (found.size > page.size) obj("prev" to "", "next" to page.last().long("createdDate").toString()) else null)
        },

        // A staff member's own feed, from the same records: what they did (ACTIVITY) or what was done to them and their bookings (UPDATE).
        Route("GET", "/api/v1/feed/user/{userId}") { call, (userId) ->
            val before = call.query["endTime"]?.toLongOrNull() ?: Long.MAX_VALUE
            val found = objects(ACTIVITY).filter { activity ->
                activity.str("accountId") == call.accountId && activity.long("createdDate") < before &&
                    if (call.query["type"] == "ACTIVITY") activity.str("userContactId") == userId
                    else userId in activity.strings("providerIds") + activity.getAsJsonObject("customProperties").strings("modelId")
            }.reversed().take(call.query["limit"]?.toIntOrNull() ?: 20)
            obj("ok" to true, "data" to obj("feeds" to array(found.map { activity ->
                val content = Activity.content(activity)
                val initiator = objects(CONTACTS).firstOrNull { it.str("id") == activity.str("userContactId") }
                obj("id" to activity.str("activityId"), "type" to activity.str("type"), "createdAt" to activity.long("createdDate"),
                    "actionType" to "${activity.str("type")!!.uppercase()}_${content.str("changeType")}D", "content" to (content.str("title") ?: content.str("name")),
                    "appointmentStartTime" to content.str("time"), "staffName" to content.str("initiator").orEmpty(), "accountNumber" to call.accountId,
                    "user" to obj("id" to initiator?.str("id"), "accountId" to call.accountId, "firstName" to initiator?.str("firstName"), "lastName" to initiator?.str("lastName")))
            }), "cursor" to obj("link" to "", "parameters" to (found.lastOrNull()?.long("createdDate")?.toString() ?: ""))))
        },

        // The store's billing (a billing service): it answers unpaid, with no purchases (the billing history lists only those a test records).
        Route("GET", "/api/v1/scheduling/cors/scheduling/accountPin/{accountId}/brandId/{brandId}") { _, (accountId, brandId) ->
            obj("success" to true, "data" to obj("accountPin" to accountId, "brandId" to brandId, "productId" to "free", "status" to "inactive",
                "maxUserCount" to 4, "eligibleForIntroOffer" to true))
        },
        Route("POST", "/v1/mobileUpgrade/android") { _, _ ->
            throw Failure(402, obj("success" to false, "error" to "No purchase can be verified: the store's billing is not had here"))
        },
        Route("GET", "/api/v1/inapp/cors/inapp/accountPin/{accountId}/brandId/{brandId}") { _, (accountId) ->
            obj("success" to true, "cursorKey" to "", "data" to array(objects(LegacyPayments.PURCHASES).filter { it.str("accountPin") == accountId }))
        },

        // Time off in a range, paged through the next-page-token header.
        Route("GET", EXCEPTIONS) { call, _ ->
            val zone = Hours(call.accountId).zone
            fun time(name: String) = call.query[name]?.let { LocalDateTime.parse(it.removeSuffix("Z")).atZone(zone).toInstant().toEpochMilli() }
            val from = time("validFromDateTime") ?: Long.MIN_VALUE
            val to = time("validToDateTime") ?: Long.MAX_VALUE
            val found = objects(EXCEPTIONS).filter { item ->
                listOf("accountId", "brandId", "userId").all { call.query[it] == null || item.str(it) == call.query[it] } &&
                    item.long("startsAt") <= to && item.long("endsAt") >= from
            }.sortedBy { it.long("startsAt") }
            val offset = call.query["nextPageToken"]?.toIntOrNull() ?: 0
            val limit = call.query["limit"]?.toIntOrNull() ?: found.size
            if (offset + limit < found.size) call.replyHeaders["next-page-token"] = (offset + limit).toString()
            array(found.drop(offset).take(limit))
        },

        Route("DELETE", EXCEPTIONS) { call, _ ->
            // Takes off the time off that the ids name (one of a series each).
            val ids = call.query["ids"].orEmpty().split(',').filter { it.isNotBlank() }
            val gone = objects(EXCEPTIONS).filter { it.str("id") in ids && it.str("accountId") == call.accountId }
            if (gone.isEmpty()) notFound()
            gone.forEach { AppServer.items(EXCEPTIONS).remove(it) }
            array(gone)
        },

        // Inviting staff to sign in: an invitation a person, pending until they accept it (by mail, not in the app);
        // a member added with no access is invited to nothing. The member's contact carries its status, and the account's sockets hear of each invitation made or changed.
        Route("POST", "/api/v2/account/{accountId}/add/member") { call, (accountId) ->
            val now = System.currentTimeMillis()
            val invitations = call.body.asJsonArray.map { it.asJsonObject }.map { request ->
                val email = request.str("email").orEmpty()
                if (AppServer.accounts.any { it.str("email").equals(email, true) && it.str("accountId") == accountId })
                    return@map obj("code" to 409, "errorMsg" to "$email is already a member", "invitation" to obj("accountId" to accountId, "email" to email))
                val contactId = UUID.randomUUID().toString()
                val contact = objects(CONTACTS).firstOrNull { it.str("id") == request.str("contactId") }
                    ?: obj("id" to contactId, "firstName" to request.str("firstName"), "lastName" to request.str("lastName"),
                        "category" to "person", "contactType" to "staff", "brandID" to call.brandId, "accountID" to accountId, "linkedAccounts" to array(listOf(JsonPrimitive(accountId))),
                        "linkedContactMethods" to array(listOf(obj("id" to UUID.randomUUID().toString(), "contactID" to contactId, "deleted" to false, "type" to "email", "value" to email, "primary" to true))),
                        "createdDate" to now, "lastUpdatedDate" to now, "deleted" to false).also { AppServer.items(CONTACTS).add(it) }
                contact.addProperty("role", request.str("role") ?: "roles/member")
                contact.addProperty("lastUpdatedDate", now)
                sync(call, "staff-contact-sync", obj("action" to "CREATE", "contact" to contact))
                changeStaffOrder(call) { order -> if (contact.str("id") in order) order else order + contact.str("id")!! }
                // (the app keeps the invited member's contact under the invitation's id)
                val invitation = obj("id" to contact.str("id"), "accountId" to accountId, "contactId" to contact.str("id"), "email" to email,
                    "role" to contact.str("role"), "invitedBy" to call.userId, "type" to "ACCOUNT", "status" to "PENDING", "createdAt" to now, "modifiedAt" to now,
                    "expiresAt" to now + INVITE_LIFETIME_MS,
                    "additionalInfo" to obj("firstName" to contact.str("firstName"), "lastName" to contact.str("lastName"), "role" to contact.str("role")))
                if (request.str("role") != "NO_ACCESS") {
                    contact.addProperty("invitationStatus", "PENDING")
                    AppServer.items(INVITES).add(invitation)
                    sync(call, "member-invitation", obj("invitation" to invitation))
                }
                obj("code" to 201, "invitation" to invitation)
            }
            obj("ok" to true, "data" to obj("invitations" to array(invitations)))
        },
        Route("POST", "/api/v2/invite/{userId}/resend") { call, (userId) ->
            val invitation = invitation(call.accountId, userId)?.takeIf { it.str("status") == "PENDING" }
                ?: throw Failure(404, obj("ok" to false, "errors" to array(listOf(obj("code" to "not_found", "message" to "No pending invitation")))))
            invitation.addProperty("modifiedAt", System.currentTimeMillis())
            invitation.addProperty("expiresAt", System.currentTimeMillis() + INVITE_LIFETIME_MS)
            sync(call, "member-invitation", obj("invitation" to invitation))
            obj("ok" to true)
        },
        Route("DELETE", "/api/v2/invite/{userId}/cancel") { call, (userId) ->
            val invitation = invitation(call.accountId, userId)?.takeIf { it.str("status") == "PENDING" }
                ?: throw Failure(404, obj("ok" to false, "errors" to array(listOf(obj("code" to "not_found", "message" to "No pending invitation")))))
            invitation.addProperty("status", "CANCELLED")
            invitation.addProperty("modifiedAt", System.currentTimeMillis())
            contact(userId).apply { addProperty("invitationStatus", "CANCELLED"); addProperty("lastUpdatedDate", System.currentTimeMillis()) }
            sync(call, "member-invitation", obj("invitation" to invitation))
            obj("ok" to true, "data" to obj("invitation" to invitation))
        },
        Route("PUT", "/api/v1/user/{userId}/login") { call, (userId) ->
            // Sets the staff member's role, and whether they may sign in.
            val body = call.body.asJsonObject
            val contact = objects(CONTACTS).firstOrNull { it.str("id") == userId && call.accountId in it.strings("linkedAccounts") } ?: notFound()
            contact.addProperty("role", body.str("role"))
            contact.add("permissions", array(if (body.bool("enableLogin")) listOf(JsonPrimitive("identity.login")) else emptyList()))
            AppServer.accounts.filter { it.str("userId") == userId && it.str("accountId") == call.accountId }.forEach {
                it.addProperty("role", body.str("role"))
                it.add("permissions", contact.get("permissions"))
            }
            obj("ok" to true)
        },

        // The account's state: its activation, what deleting it would lose, and its deletion behind a mailed code.
        Route("GET", "/api/v1/account/{accountId}") { call, (accountId) ->
            val account = objects(ACCOUNTS).firstOrNull { it.str("id") == accountId } ?: notFound()
            val role = accessPolicy(accountId, call.userId).str("role").orEmpty().substringAfter("roles/").uppercase()
            obj("ok" to true, "data" to obj("account" to obj("id" to accountId, "status" to account.str("status")), "role" to obj("role" to role)))
        },
        Route("GET", "/api/v1/admin/metrics/account/{accountId}") { _, (accountId) ->
            val booked = objects(EVENTS).filter { it.str("merchant") == accountId && it.str("isDeleted") != "true" }.groupingBy {
                when (it.str("type")) { "CLASS", "SESSION" -> "class-booked"; "EVENT", "GROUP" -> "event-booked"; else -> "service-booked" }
            }.eachCount()
            obj("data" to obj("metrics" to obj(*listOf("class-booked", "event-booked", "service-booked").map { it to (booked[it] ?: 0) }.toTypedArray())))
        },
        Route("POST", "/api/v1/account/{accountId}/inactive/otp/generate") { call, (accountId) ->
            owner(call, accountId)
            Otp.issue("delete:$accountId", call.account.str("email"))
            obj("ok" to true)
        },
        Route("POST", "/api/v1/account/{accountId}/inactive/otp/validate") { call, (accountId) ->
            if (!Otp.check("delete:$accountId", call.body.asJsonObject.str("code")))
                throw Failure(400, obj("ok" to false, "errors" to array(listOf(obj("code" to "invalid_otp", "message" to "The code is wrong or has expired")))))
            obj("ok" to true)
        },
        Route("DELETE", "/api/v1/account/{accountId}") { call, (accountId) ->
            val account = owner(call, accountId)
            if (!Otp.consume("delete:$accountId")) throw Failure(403, obj("ok" to false, "errors" to array(listOf(obj("code" to "otp_required", "message" to "Confirm the code first")))))
            account.addProperty("status", "INACTIVE")
            account.addProperty("deletionReason", call.body.asJsonObject.str("reason"))
            account.addProperty("lastUpdatedDate", System.currentTimeMillis())
            obj("ok" to true)
        },
        Route("PUT", "/api/v1/account/{accountId}/activate") { call, (accountId) ->
            owner(call, accountId).apply {
                addProperty("status", "ACTIVE")
                remove("deletionReason")
            }
            obj("ok" to true)
        },
        Route("POST", "/api/v1/account/{accountId}/inactive/customer/support") { call, (accountId) ->
            obj("ok" to true, "data" to AppServer.create("/tasks", obj("accountID" to accountId, "userID" to call.userId, "department" to "support",
                "comments" to "Reactivate the account", "status" to "OPEN", "createdDate" to System.currentTimeMillis())))
        },

        // Verifying the account's email with a mailed code.
        Route("POST", "/api/v3/resources/accounts/{accountId}/verification/{step}") { call, (accountId, step) ->
            val account = objects(ACCOUNTS).firstOrNull { it.str("id") == accountId } ?: notFound()
            val method = call.body.asJsonObject.str("method") ?: "EMAIL"
            fun reply(success: Boolean, message: String) = obj("success" to success, "message" to message, "verificationMethod" to method,
                "verificationStatus" to (account.str("verificationStatus") ?: "PENDING"), "verifiedOn" to (account.str("verifiedOn") ?: ""))
            when {
                account.str("verificationStatus") == "VERIFIED" -> reply(true, "The account is verified")
                step == "verify" -> if (Otp.check("verify:$accountId", call.body.asJsonObject.str("code"))) {
                    account.addProperty("verificationStatus", "VERIFIED")
                    account.addProperty("verifiedOn", Instant.now().toString())
                    reply(true, "The account is verified")
                } else throw Failure(400, reply(false, "The code is wrong or has expired"))
                else -> reply(true, "A code was sent").also { Otp.issue("verify:$accountId", call.account.str("email")) }
            }
        },

        // Feedback and support requests become tasks for the support desk.
        Route("POST", "/createTask") { call, _ ->
            val task = call.body.asJsonObject.deepCopy().apply {
                addProperty("accountID", call.accountId)
                addProperty("status", "OPEN")
                addProperty("createdDate", System.currentTimeMillis())
            }
            obj("task" to AppServer.create("/tasks", task))
        },

        Route("POST", "/downgradeFeedback") { call, _ ->
            AppServer.create("/tasks", call.body.asJsonObject.deepCopy().apply {
                addProperty("department", "billing")
                addProperty("status", "OPEN")
                addProperty("createdDate", System.currentTimeMillis())
            })
            obj("success" to true)
        },

        // Uploads (multipart) and a contact's picture, which names an uploaded file by its key.
        Route("POST", Uploads.PATH) { call, _ -> Uploads.store(call) },
        Route("GET", "/services/data/v3.0/resources/{kind}/{contactId}/avatar/upload-url") { call, (_, contactId) ->
            obj("success" to true, "upload_url" to "https://${call.host}${Uploads.PATH}",
                "formParams" to obj("key" to "avatars/$contactId/${UUID.randomUUID()}", "GoogleAccessId" to "", "policy" to "", "signature" to "", "success_action_redirect" to ""))
        },
        Route("POST", "/services/data/v3.0/resources/{kind}/{contactId}/avatar") { call, (_, contactId) ->
            val contact = contact(contactId)
            if (call.body.asJsonObject.str("operation") == "delete") contact.remove("photoID")
            else contact.addProperty("photoID", objects(Uploads.PATH).lastOrNull { it.str("slug").orEmpty().startsWith("avatars/$contactId/") }?.str("img_serve_url") ?: notFound())
            contact.addProperty("lastUpdatedDate", System.currentTimeMillis())
            obj("success" to true)
        },

        // The integrations socket's subscription (for the account that the caller signed in to).
        Route("POST", "/full/integrations/rtm/create/subscription") { call, _ ->
            obj("success" to (call.body.asJsonObject.str("merchantId") == call.accountId && Realtime.subscribe(call.body.asJsonObject.str("socketId").orEmpty(), call.accountId, Realtime.INTEGRATIONS)))
        },
        // The integrations catalogue, with each account's connections.
        Route("GET", "/full/integrations/fetch/getAppsWithStatusForListing/{appId}/{merchantId}") { _, (_, merchantId) ->
            val sections = linkedMapOf<String, JsonArray>()
            objects(INTEGRATIONS).forEach { app ->
                val connection = connection(merchantId, app.str("platformId"))
                sections.getOrPut(app.str("section").orEmpty()) { JsonArray() }.add(app.deepCopy().apply {
                    remove("section"); remove("details")
                    addProperty("connectionId", connection?.str("id").orEmpty())
                    addProperty("connectionStatus", connection?.str("status") ?: "notActive")
                })
            }
            obj("status" to true, "integrationsList" to array(sections.map { (title, apps) -> obj("title" to title, "value" to apps) }))
        },
        Route("GET", "/full/integrations/fetch/getPopUpInfoForListing/{brandAppId}/{companyKey}/{platformId}") { _, (_, _, platformId) ->
            val app = objects(INTEGRATIONS).firstOrNull { it.str("platformId") == platformId } ?: throw Failure(404, obj("status" to false, "message" to "No such integration"))
            obj("status" to true, "data" to app.get("details"))
        },
        Route("POST", "/full/integrations/reviews/activateSetmoreReviews/{companyKey}/{platformId}") { call, (companyKey, platformId) ->
            connect(companyKey, platformId, if (call.body.asJsonObject.bool("activationStatus")) "Active" else "Deactivated")
        },
        Route("PUT", "/full/integrations/reviews/deactivateSetmoreReviews/{companyKey}/{platformId}") { _, (companyKey, platformId) ->
            connect(companyKey, platformId, "Deactivated")
        },
        Route("GET", "/full/integrations/video/getVideoIntegrationByType/{brandId}/{accountId}") { _, (_, accountId) ->
            // The account's video meeting apps (named as the booking's meeting type), each active while connected.
            obj("status" to true, "appList" to array(objects(INTEGRATIONS).filter { it.str("section") == "Video Meeting" }.map { app ->
                obj("name" to app.str("name")!!.lowercase().replace(' ', '-'), "isActive" to (connection(accountId, app.str("platformId"))?.str("status") == "Active"),
                    "serviceList" to JsonArray(), "staffList" to JsonArray(), "classList" to JsonArray())
            }))
        },
        Route("GET", "/full/integrations/component/configureEventAppForWebComponent_V1/{platformId}") { call, (platformId) ->
            // A draft connection, until the provider's sign-in (an outside service, not had here) completes it.
            val draft = obj("id" to UUID.randomUUID().toString(), "merchantId" to call.query["companyKey"], "platformId" to platformId,
                "userId" to call.query["userId"], "status" to "Draft", "updatedTime" to System.currentTimeMillis())
            if (objects(INTEGRATIONS).none { it.str("platformId") == platformId }) throw Failure(404, obj("status" to false, "message" to "No such integration"))
            AppServer.items(CONNECTIONS).add(draft)
            obj("status" to true, "url" to "https://${call.host}/full/integrations/authorize/${draft.str("id")}")
        },
        Route("GET", "/full/integrations/component/deleteParentWorkFlowIdByUserId") { call, _ ->
            val drafts = objects(CONNECTIONS).filter { it.str("merchantId") == call.query["companyKey"] && it.str("userId") == call.query["userId"] && it.str("status") == "Draft" }
            drafts.forEach { AppServer.items(CONNECTIONS).remove(it) }
            obj("status" to true)
        },
        Route("GET", "/full/integrations/component/deactivateApp/{connectionId}/{type}") { call, (connectionId, _) ->
            val connection = objects(CONNECTIONS).firstOrNull { it.str("id") == connectionId && it.str("merchantId") == call.query["companyKey"] }
                ?: throw Failure(404, obj("status" to false))
            connection.addProperty("status", "Deactivated")
            obj("status" to true)
        },

        // The older app's customer reviews: the list by status, a review's status and the review settings.
        Route("GET", REVIEWS) { call, _ ->
            val found = objects(REVIEWS).filter { it.str("companyKey") == call.accountId && (call.query["status"] in listOf(null, "all") || it.str("status") == call.query["status"]) }
                .sortedByDescending { it.long("reviewDate") }
            val page = paged(call, found, "reviews")
            obj("response" to obj("cursor" to page.get("cursor"), "reviews" to page.get("reviews")))
        },
        Route("PUT", "$REVIEWS/status") { call, _ ->
            val review = objects(REVIEWS).firstOrNull { it.str("key") == call.body.asJsonObject.str("key") && it.str("companyKey") == call.accountId } ?: notFound()
            review.addProperty("status", call.body.asJsonObject.str("status"))
            obj("review" to review)
        },
        Route("PUT", "$REVIEWS/settings") { call, _ ->
            val body = call.body.asJsonObject
            val settings = obj("companyKey" to call.accountId, "showReview" to body.bool("showReview"), "updatedTime" to System.currentTimeMillis(),
                "reminderTypes" to body.getAsJsonObject("reminderTypes")?.let { it.strings("thankYou") + it.strings("email") }.orEmpty().joinToString(","))
            AppServer.update("$REVIEWS/settings/${call.accountId}", settings, replace = true)
            obj("reviewSettings" to settings)
        },
    )

    /** Sign-up (by email or Google), password reset, the older app's migration check, log-in and reference lists are called before sign-in; an upload URL is signed; the log-in's access-policy check carries no token. */
    fun isPublic(path: String) = path == "/api/v1/mobileSignup" || path.startsWith("/api/v1/social-login/") || path == "/signup/request/reset" || path == "/api/v1/legacy/migrate/account" || Legacy.isPublic(path) ||
        path == Uploads.PATH || path.matches(Regex("/api/v1/user/[^/]+/account/accesspolicy")) || path.startsWith("$PLACES/")

    /** The computed reply, or null where no route takes the call (the generic store answers it). */
    fun find(call: Call): JsonElement? {
        for (route in routes) {
            if (route.method != call.method) continue
            val match = route.pattern.matchEntire(call.path) ?: continue
            return route.handle(call, match.groupValues.drop(1))
        }
        return null
    }

    /** The latest invitation of [userId] (their contact id) to [accountId]. */
    private fun invitation(accountId: String, userId: String) =
        objects(INVITES).lastOrNull { it.str("accountId") == accountId && it.str("contactId") == userId }

    /** The account, where the caller owns it. */
    private fun owner(call: Call, accountId: String): JsonObject {
        if (call.accountId != accountId || call.account.str("role") != "roles/owner")
            throw Failure(403, obj("ok" to false, "errors" to array(listOf(obj("code" to "forbidden", "message" to "Only the owner can do this")))))
        return objects(ACCOUNTS).firstOrNull { it.str("id") == accountId } ?: notFound()
    }

    private fun calendarType(type: String?) =
        type?.takeIf { it in setOf("GOOGLE", "OFFICE365") } ?: throw Failure(400, obj("response" to false, "error" to "unknown calendar type $type"))

    private fun connection(merchantId: String, platformId: String?) =
        objects(CONNECTIONS).lastOrNull { it.str("merchantId") == merchantId && it.str("platformId") == platformId }

    /** Sets the account's connection to the platform (a new one where it has none). */
    private fun connect(merchantId: String, platformId: String, status: String): JsonElement {
        if (objects(INTEGRATIONS).none { it.str("platformId") == platformId }) throw Failure(404, obj("status" to false, "message" to "No such integration"))
        val connection = connection(merchantId, platformId)
            ?: obj("id" to UUID.randomUUID().toString(), "merchantId" to merchantId, "platformId" to platformId).also { AppServer.items(CONNECTIONS).add(it) }
        connection.addProperty("status", status)
        connection.addProperty("updatedTime", System.currentTimeMillis())
        return obj("status" to true)
    }

    /** Staff (linkedAccounts given: contacts linked to that account) or the caller's customers, a page at a time. */
    private fun contactSync(call: Call): JsonElement {
        val linkedAccount = call.query["linkedAccounts"]
        val since = call.query["lastUpdatedDate"]?.toLongOrNull()
        val found = objects(CONTACTS).filter {
            it.str("category") == (call.query["category"] ?: "person") &&
                (if (linkedAccount != null) linkedAccount in it.strings("linkedAccounts")
                else it.strings("linkedAccounts").isEmpty() && it.str("accountID") == call.accountId) &&
                (if (since != null) it.long("lastUpdatedDate") > since else !it.bool("deleted"))
        }.sortedBy { it.long("lastUpdatedDate") }.let { if (call.query["orderBy"] == "ASC") it else it.reversed() }
        val offset = call.query["cursor"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: 30
        val next = if (offset + limit < found.size) (offset + limit).toString() else ""
        return obj("cursor" to next, "success" to "true", "contact" to array(found.drop(offset).take(limit)))
    }

    private fun createCustomer(call: Call, contact: JsonObject = call.body.asJsonObject.deepCopy()): JsonElement {
        val now = System.currentTimeMillis()
        contact.get("linkedContacts")?.takeIf { it.isJsonObject }?.let { contact.add("linkedContacts", companies(call, JsonObject(), it.asJsonObject)) }
        contact.remove("linkedCustomFields")
        contact.addProperty("id", UUID.randomUUID().toString())
        withMethodIds(contact)
        contact.addProperty("category", "person")
        contact.addProperty("contactType", "customer")
        contact.addProperty("accountID", call.accountId)
        contact.addProperty("createdDate", now)
        contact.addProperty("lastUpdatedDate", now)
        contact.addProperty("deleted", false)
        AppServer.items(CONTACTS).add(contact)
        Activity.record(call, "CUSTOMER", "CREATE", listOf(contact.str("id")!!), obj("name" to Activity.name(contact)))
        return obj("success" to true, "contact" to array(listOf(contact)))
    }

    /** The companies that [contact] is linked to after a request's linkedContacts: those it links (by id, or a new one by its name) less those it unlinks. */
    private fun companies(call: Call, contact: JsonObject, sent: JsonObject): JsonArray {
        val named = sent.str("id") ?: sent.str("fullName")?.let { name ->
            val now = System.currentTimeMillis()
            obj("id" to UUID.randomUUID().toString(), "firstName" to name, "category" to "company", "contactType" to "company", "brandID" to call.brandId, "accountID" to call.accountId,
                "linkedAccounts" to JsonArray(), "createdDate" to now, "lastUpdatedDate" to now, "deleted" to false).also { AppServer.items(CONTACTS).add(it) }.str("id")
        }
        return array((contact.strings("linkedContacts") - sent.strings("delinkContacts").toSet() + sent.strings("linkContacts") + listOfNotNull(named)).distinct().map(::JsonPrimitive))
    }

    /** Sets the fields that the edit gives (null ones stay as they are). */
    private fun updateContact(call: Call, id: String): JsonElement {
        val contact = objects(CONTACTS).firstOrNull { it.str("id") == id } ?: notFound()
        call.body.asJsonObject.entrySet().filter { !it.value.isJsonNull && it.key !in setOf("id", "initiatorID", "linkedCustomFields") }.forEach { (key, value) ->
            if (key == "linkedContacts" && value.isJsonObject) contact.add(key, companies(call, contact, value.asJsonObject)) else contact.add(key, value)
        }
        // The field values sent as a list replace those of the same field; a company's full name is its name, and its account's.
        call.body.asJsonObject.get("linkedCustomFields")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }?.let { sent ->
            val kept = contact.getAsJsonArray("customField")?.map { it.asJsonObject }.orEmpty().filter { old -> sent.none { it.str("fieldInfoID") == old.str("fieldInfoID") } }
            contact.add("customField", array(kept + sent.onEach { if (it.str("id").isNullOrEmpty()) it.addProperty("id", UUID.randomUUID().toString()) }))
        }
        if (contact.str("category") == "company") call.body.asJsonObject.str("fullName")?.let { name ->
            contact.addProperty("firstName", name)
            objects(ACCOUNTS).filter { it.str("id") in contact.strings("linkedAccounts") }.forEach { it.addProperty("name", name) }
        }
        withMethodIds(contact)
        contact.addProperty("lastUpdatedDate", System.currentTimeMillis())
        Activity.record(call, if (contact.str("contactType") == "customer") "CUSTOMER" else "Staff", "UPDATE", listOf(id), obj("name" to Activity.name(contact)))
        if (contact.str("contactType") == "customer") sync(call, "customer-contact-sync", obj("action" to "UPDATE", "customer" to contact))
        return obj("success" to true, "contact" to array(listOf(contact)))
    }

    /** A new business: its account, its owner (who can sign in) and the owner's contact and company. */
    internal fun signUp(request: JsonObject): JsonObject {
        val email = request.str("login").orEmpty()
        if (AppServer.accounts.any { it.str("email").equals(email, true) })
            return obj("success" to false, "alreadyCreated" to true, "error" to "An account with this email exists", "status_code" to 409)
        val accountId = UUID.randomUUID().toString()
        val userId = UUID.randomUUID().toString()
        val brand = request.str("brandId").orEmpty()
        val now = System.currentTimeMillis()
        val method = obj("id" to UUID.randomUUID().toString(), "type" to "email", "value" to email, "primary" to true, "deleted" to false)
        AppServer.accounts += obj("email" to email, "password" to request.str("password"), "userId" to userId, "accountId" to accountId,
            "brandId" to brand, "role" to "roles/owner", "permissions" to array(listOf(JsonPrimitive("identity.login"))), "firstName" to request.str("firstName"), "lastName" to request.str("lastName"),
            "company" to request.str("accountName"))
        AppServer.items(ACCOUNTS).add(obj("id" to accountId, "name" to request.str("accountName"), "brandID" to brand, "linkedProducts" to array(listOf(JsonPrimitive(brand))),
            "isFHIR" to false, "deleted" to false, "timeZone" to request.str("timeZone"), "status" to "ACTIVE", "createdDate" to now, "lastUpdatedDate" to now))
        val owner = obj("id" to userId, "firstName" to request.str("firstName"), "lastName" to request.str("lastName"), "category" to "person",
            "contactType" to "staff", "role" to "roles/owner", "brandID" to brand, "accountID" to accountId, "linkedAccounts" to array(listOf(JsonPrimitive(accountId))),
            "linkedContactMethods" to array(listOf(method)), "createdDate" to now, "lastUpdatedDate" to now, "deleted" to false, "isAnUser" to true)
        // The company's country and currency fields (the onboarding sets their values), and the business hours a new account starts with.
        val fields = listOf(COUNTRY_FIELD to (request.get("geoLocation") as? JsonObject)?.str("country").orEmpty(), CURRENCY_FIELD to "").map { (field, value) ->
            obj("id" to UUID.randomUUID().toString(), "dataType" to "dropdown", "fieldInfoID" to field, "value" to value)
        }
        val company = obj("id" to UUID.randomUUID().toString(), "firstName" to request.str("accountName"), "category" to "company", "contactType" to "company",
            "brandID" to brand, "accountID" to accountId, "linkedAccounts" to array(listOf(JsonPrimitive(accountId))), "createdDate" to now, "lastUpdatedDate" to now, "deleted" to false,
            "customField" to array(fields))
        AppServer.items(CONTACTS).add(owner)
        AppServer.items(CONTACTS).add(company)
        val day = obj("hours" to array(listOf(obj("start" to 540, "end" to 1020))), "breaks" to JsonArray(), "start" to 540, "end" to 1020, "crossDay" to false)
        AppServer.items(HOURS).add(obj("id" to UUID.randomUUID().toString(), "type" to "ACCOUNT", "accountId" to accountId, "timezone" to (request.str("timeZone") ?: "UTC"),
            "roundTheClock" to false, "createdAt" to now, "modifiedAt" to now, "weekDayConfig" to obj(*listOf("MO", "TU", "WE", "TH", "FR").map { it to day.deepCopy() }.toTypedArray())))
        return obj("success" to true, "alreadyCreated" to false, "contact" to array(listOf(owner)), "account" to company, "error" to null, "status_code" to 200)
    }

    /** A new business for the address of a Google ID token's [claims], as sign-up makes one; it has no password and signs in with Google. */
    internal fun socialSignUp(claims: JsonObject, request: JsonObject) = signUp(request.deepCopy().apply {
        addProperty("login", claims.str("email"))
        addProperty("firstName", claims.str("given_name") ?: claims.str("name"))
        addProperty("lastName", claims.str("family_name"))
        // One brand is served here: the app's, which the request names by a placeholder.
        addProperty("brandId", AppServer.accounts.first().str("brandId"))
    })

    /** A new staff member of the account, last in the staff order. */
    private fun newStaff(call: Call, accountId: String, firstName: String?, lastName: String?, methods: JsonArray?): JsonObject {
        val now = System.currentTimeMillis()
        val staff = obj("id" to UUID.randomUUID().toString(), "firstName" to firstName, "lastName" to lastName,
            "category" to "person", "contactType" to "staff", "role" to "roles/member", "brandID" to call.brandId, "accountID" to accountId,
            "linkedAccounts" to array(listOf(JsonPrimitive(accountId))), "linkedContactMethods" to (methods ?: JsonArray()),
            "createdDate" to now, "lastUpdatedDate" to now, "deleted" to false)
        withMethodIds(staff)
        AppServer.items(CONTACTS).add(staff)
        sync(call, "staff-contact-sync", obj("action" to "CREATE", "contact" to staff))
        changeStaffOrder(call) { it + staff.str("id")!! }
        Activity.record(call, "Staff", "CREATE", listOf(staff.str("id")!!), obj("name" to Activity.name(staff)))
        return staff
    }

    /** Takes a staff member off the account: their contact is deleted, they leave the staff order and can no longer sign in to it. */
    private fun removeStaff(call: Call, id: String): JsonObject {
        val staff = objects(CONTACTS).firstOrNull { it.str("id") == id && call.accountId in it.strings("linkedAccounts") } ?: notFound()
        AppServer.accounts.removeAll { it.str("userId") == id && it.str("accountId") == call.accountId }
        staff.addProperty("deleted", true)
        staff.addProperty("lastUpdatedDate", System.currentTimeMillis())
        sync(call, "staff-contact-sync", obj("action" to "DELETE", "contact" to staff))
        changeStaffOrder(call) { it - id }
        Activity.record(call, "Staff", "DELETE", listOf(id), obj("name" to Activity.name(staff)))
        return staff
    }

    /** Sets the staff order to what [change] makes of it; the account's business sockets hear of it, as the app lists its staff in the order it keeps. */
    private fun changeStaffOrder(call: Call, change: (List<String>) -> List<String>) {
        val order = staffOrder(call.accountId)
        order.add("order", array(change(order.strings("order")).distinct().map(::JsonPrimitive)))
        order.addProperty("lastUpdatedDate", System.currentTimeMillis().toDouble())
        sync(call, "staff-order-sync", obj("staffOrder" to order))
    }

    /** Tells the account's business sockets of a change, in the shape of the contact module's realtime sync. */
    private fun sync(call: Call, type: String, data: JsonObject) =
        Realtime.push(call.accountId, Realtime.BUSINESS, obj("type" to type, "data" to obj("type" to type, "accountId" to call.accountId, "data" to data)))

    /** Gives each new email, phone ... and address of the contact its id; the methods name the contact (and keep no field sent empty), the addresses its account. */
    private fun withMethodIds(contact: JsonObject) = listOf("linkedContactMethods", "linkedLocations").forEach { list ->
        contact.getAsJsonArray(list)?.map { it.asJsonObject }?.forEach {
            if (it.str("id").isNullOrEmpty()) it.addProperty("id", UUID.randomUUID().toString())
            if (list == "linkedContactMethods") {
                it.keySet().filter { key -> it.str(key) == "" }.forEach(it::remove)
                it.addProperty("contactID", contact.str("id"))
            } else it.addProperty("accountID", contact.str("accountID"))
        }
    }

    /** Adds the provider to, or takes them off, each service that the request names. */
    private fun assignServices(call: Call): JsonElement {
        val body = call.body.asJsonObject
        val provider = body.str("id") ?: notFound()
        val assigned = body.strings("assign")
        val unassigned = body.strings("unAssign")
        val changed = objects(SERVICES).filter { it.str("id") in assigned || it.str("id") in unassigned }.onEach {
            val providers = it.strings("provider").toMutableSet()
            if (it.str("id") in assigned) providers += provider else providers -= provider
            it.add("provider", array(providers.map(::JsonPrimitive)))
            it.addProperty("updatedTime", System.currentTimeMillis())
        }
        return envelope(array(changed))
    }

    /** The query's plain fields (merchantId, brand, isDeleted, provider ...) matched against the items. */
    private fun filtered(path: String, call: Call) = objects(path).filter { item ->
        call.query.filterKeys { it != "cursor" && it != "limit" }.all { (key, value) ->
            val field = item.get(key) ?: return@all true
            if (field.isJsonArray) field.asJsonArray.any { it.asString == value } else field.asString == value
        }
    }.sortedBy { it.long("createdTime") }

    private fun paged(call: Call, items: List<JsonObject>, listName: String): JsonObject {
        val offset = call.query["cursor"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: 30
        val next = if (offset + limit < items.size) (offset + limit).toString() else null
        return obj("cursor" to next, listName to array(items.drop(offset).take(limit)))
    }

    private fun byIds(path: String, body: JsonElement): List<JsonObject> {
        val ids = body.asJsonArray.map { it.asString }
        return objects(path).filter { it.str("id") in ids }
    }

    private fun accountWithCompany(accountId: String): JsonElement {
        val account = objects(ACCOUNTS).firstOrNull { it.str("id") == accountId } ?: notFound()
        val company = objects(CONTACTS).firstOrNull { it.str("category") == "company" && accountId in it.strings("linkedAccounts") } ?: notFound()
        return obj("success" to true, "company" to company, "account" to account)
    }

    /** A kept transaction in the payment history's shape, with its refunds. */
    private fun payment(transaction: JsonObject): JsonObject {
        // The history's dates are ISO-8601 instants; the kept transactions hold epoch milliseconds.
        fun date(millis: String?) = millis?.toLongOrNull()?.let { Instant.ofEpochMilli(it).toString() } ?: millis
        val currency = runCatching { JsonParser.parseString(transaction.getAsJsonObject("metaInfo").str("data")).asJsonObject.str("currency") }.getOrNull() ?: "USD"
        fun money(amount: Long) = obj("amount" to amount, "currency" to currency)
        val common = obj("businessId" to transaction.str("businessId"), "customerKey" to transaction.str("customerKey"), "paymentProviderType" to transaction.str("sourceType"),
            "endCustomerKey" to transaction.str("endCustomerKey").orEmpty(), "referenceId" to (transaction.str("productKey") ?: transaction.str("transactionId")),
            "productKeys" to array(listOfNotNull(transaction.str("productKey")).map(::JsonPrimitive)), "tenderType" to transaction.str("sourceType")?.uppercase(),
            "cardDetails" to obj("last4Digits" to null))
        val refunds = transaction.getAsJsonArray("refundHistory")?.map { it.asJsonObject }.orEmpty().map { refund ->
            common.deepCopy().apply {
                addProperty("paymentProviderTransactionId", refund.str("refundId"))
                addProperty("refundedTransactionId", transaction.str("transactionId"))
                addProperty("status", "COMPLETED")
                addProperty("type", "REFUND")
                addProperty("paymentDate", date(refund.str("paymentDate")))
                addProperty("updatedAt", date(transaction.str("lastModifiedDate")))
                add("totalAmount", money(refund.long("amount")))
                add("subtotalAmount", money(refund.long("amount")))
                add("lineItems", JsonArray())
                add("refundedBy", JsonArray())
            }
        }
        return common.apply {
            addProperty("paymentProviderTransactionId", transaction.str("transactionId"))
            addProperty("status", transaction.str("responseStatus"))
            addProperty("type", "PAYMENT")
            addProperty("paymentDate", date(transaction.str("paymentDate")))
            addProperty("createdAt", date(transaction.str("paymentDate")))
            addProperty("updatedAt", date(transaction.str("lastModifiedDate")))
            add("totalAmount", money(transaction.long("amount")))
            add("subtotalAmount", money(transaction.long("amount")))
            add("lineItems", array(transaction.getAsJsonArray("listOfItem")?.map { it.asJsonObject }.orEmpty().map { item ->
                // The app's own item metaData (isService, itemId) was kept as the item's description.
                val meta = item.str("itemDescription")?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }
                obj("name" to item.str("itemName"), "type" to item.str("itemType"), "quantity" to "1", "basePriceMoney" to money(item.long("amount")),
                    "metaData" to obj("itemId" to meta?.str("itemId").orEmpty(), "isService" to (meta?.long("isService") ?: 0L)), "productId" to item.str("itemId"))
            }))
            add("refundedBy", array(refunds))
        }
    }

    /** The account's staff order; an account that has none yet gets one of its staff. */
    private fun staffOrder(accountId: String): JsonObject = objects(STAFF_ORDER).firstOrNull { it.str("id") == accountId }
        ?: obj("id" to accountId, "order" to array(Legacy.contacts(accountId, "staff").map { JsonPrimitive(it.str("id")) }),
            "lastUpdatedDate" to System.currentTimeMillis().toDouble()).also { AppServer.items(STAFF_ORDER).add(it) }

    /** The payment gateways that the account has turned on. */
    private fun providers(accountId: String): JsonObject = objects(PAYMENT_PROVIDERS).firstOrNull { it.str("id") == accountId }
        ?: obj("id" to accountId).also { AppServer.items(PAYMENT_PROVIDERS).add(it) }

    private fun contact(id: String) = objects(CONTACTS).firstOrNull { it.str("id") == id } ?: notFound()

    private fun accessPolicy(accountId: String, userId: String): JsonObject {
        val user = AppServer.accounts.firstOrNull { it.str("userId") == userId && it.str("accountId") == accountId }
            ?: objects(CONTACTS).firstOrNull { it.str("id") == userId && accountId in it.strings("linkedAccounts") && !it.bool("deleted") }?.let {
                obj("userId" to userId, "role" to (it.str("role") ?: "roles/member"), "permissions" to it.get("permissions"))
            } ?: notFound()
        val owner = AppServer.accounts.firstOrNull { it.str("accountId") == accountId && it.str("role") == "roles/owner" }
        return obj(
            "id" to "$accountId:$userId", "member" to userId, "resource" to accountId, "role" to user.str("role"),
            "status" to "ACTIVE", "type" to "ACCOUNT", "contactId" to userId, "ownerId" to owner?.str("userId"),
            "accountId" to accountId, "invitationStatus" to (invitation(accountId, userId)?.str("status") ?: "COMPLETED"),
            "permissions" to (user.get("permissions")?.takeIf { it.isJsonArray } ?: JsonArray()),
        )
    }
}

/** The working hours that apply to a provider of an account: their own, else the account's. */
internal class Hours(private val accountId: String) {
    val account: JsonObject? get() = objects("/api/v1/awhours").firstOrNull { it.str("type") == "ACCOUNT" && it.str("accountId") == accountId }
    val zone: ZoneId get() = account?.str("timezone")?.let(ZoneId::of) ?: ZoneId.of("UTC")

    fun of(userId: String?): JsonObject? =
        objects("/api/v1/awhours").firstOrNull { it.str("type") == "USER" && it.str("userId") == userId } ?: account

    /** The open [start, end) minute ranges of [date] for [userId], less the breaks. */
    fun openMinutes(userId: String?, date: LocalDate): List<IntRange> {
        val day = of(userId)?.getAsJsonObject("weekDayConfig")?.get(dayKey(date.dayOfWeek))?.takeIf { it.isJsonObject }?.asJsonObject ?: return emptyList()
        val breaks = day.getAsJsonArray("breaks")?.map { it.asJsonObject.long("start").toInt() until it.asJsonObject.long("end").toInt() }.orEmpty()
        return day.getAsJsonArray("hours")?.flatMap { hour ->
            breaks.fold(listOf(hour.asJsonObject.long("start").toInt() until hour.asJsonObject.long("end").toInt())) { open, pause ->
                open.flatMap { listOf(it.first until minOf(it.last + 1, pause.first), maxOf(it.first, pause.last + 1)..it.last).filter { r -> !r.isEmpty() } }
            }
        }.orEmpty()
    }

    private fun dayKey(day: DayOfWeek) = day.name.take(2)
}

/** The events store's queries and writes, in the events API's reply shapes. */
internal object Events {
    fun query(call: Call, all: List<JsonObject>): JsonElement {
        val q = JsonParser.parseString(call.query["q"] ?: "{}").asJsonObject
        val zone = Hours(call.accountId).zone
        fun list(name: String) = q.strings(name).takeIf { q.has(name) && !q.get(name).isJsonNull }
        fun time(name: String) = q.str(name)?.let { parseTime(it, zone) }
        val start = q.long("startTime").takeIf { it > 0 } ?: time("startDateTime")
        val end = q.long("endTime").takeIf { it > 0 } ?: time("endDateTime")
        val updatedSince = q.long("updatedTime")
        val ids = list("eventIds").orEmpty() + list("keys").orEmpty()
        val found = all.filter { event ->
            (q.str("merchantId") == null || event.str("merchant") == q.str("merchantId")) &&
                (q.str("brand") == null || event.str("brand") == q.str("brand")) &&
                (q.str("parentId") == null || event.str("parentId") == q.str("parentId")) &&
                (ids.isEmpty() || event.str("id") in ids) &&
                listOf("providerIds" to "provider", "consumerIds" to "consumer", "serviceIds" to "service", "resourceIds" to "resource")
                    .all { (name, field) -> list(name)?.any { it in event.strings(field) } ?: true } &&
                (list("calendarIds")?.contains(event.str("calendar")) ?: true) &&
                (start == null || event.long("endTime") >= start) && (end == null || event.long("startTime") <= end) &&
                (if (updatedSince > 0) event.long("updatedTime") >= updatedSince else event.str("isDeleted") != "true")
        }.sortedBy { it.long("startTime") }.let { if (q.str("sortOrder") == "DESC") it.reversed() else it }
        val offset = q.str("cursorStr")?.toIntOrNull() ?: 0
        val limit = q.long("limit").toInt().takeIf { it > 0 } ?: 30
        val next = if (offset + limit < found.size) (offset + limit).toString() else null
        return obj("response" to true, "data" to obj("next_cursor" to next, "events" to array(found.drop(offset).take(limit))))
    }

    /** Creates or updates the request's events, unless they clash with the provider's bookings or hours. */
    fun write(call: Call, store: JsonArray, hours: Hours): JsonElement {
        val body = call.body.asJsonObject
        val now = System.currentTimeMillis()
        val written = body.getAsJsonArray("data").map { it.asJsonObject }.map { event ->
            if (event.str("id").isNullOrEmpty() || body.str("action")?.endsWith("CREATE") == true) event.addProperty("id", UUID.randomUUID().toString())
            val zone = event.str("timezone")?.takeIf { it.isNotEmpty() }?.let(ZoneId::of) ?: hours.zone
            // The app sends only the date strings: the times that the checks and queries read come from them.
            listOf("startTime" to "startDateTime", "endTime" to "endDateTime").filter { (time, _) -> event.long(time) == 0L }
                .forEach { (time, text) -> event.str(text)?.let { event.addProperty(time, parseTime(it, zone)) } }
            conflict(event, store.map { it.asJsonObject }, hours, body.str("bypassBooking"))?.let { return it }
            body.str("brand")?.let { event.addProperty("brand", it) }
            body.str("merchant")?.let { event.addProperty("merchant", it) }
            val action = body.str("action")
            if (!event.str("rRule").isNullOrEmpty() && action in setOf("RECURRING_CREATE", "EVENT_TO_RECURRING", "TAIL")) {
                return@map Recurrence.create(event, action, store, zone).also {
                    Activity.event(call, "CREATE", it)
                }
            }
            if (action == "RECURRING_TO_EVENT") {
                // The series becomes one event under its id: its occurrences go.
                store.map { it.asJsonObject }.filter { it.str("parentId") == event.str("id") }.forEach { it.addProperty("isDeleted", "true"); it.addProperty("updatedTime", now) }
                objects(Recurrence.SERIES).filter { it.str("id") == event.str("id") }.forEach { AppServer.items(Recurrence.SERIES).remove(it) }
            }
            val old = store.map { it.asJsonObject }.firstOrNull { it.str("id") == event.str("id") }
            event.addProperty("createdTime", old?.long("createdTime") ?: now)
            event.addProperty("updatedTime", now)
            event.addProperty("isDeleted", "false")
            if (old != null) store.remove(old)
            store.add(event)
            Activity.event(call, if (old == null) "CREATE" else "UPDATE", event, old)
            event
        }
        return obj("response" to true, "msg" to "success", "data" to array(written))
    }

    private fun conflict(event: JsonObject, all: List<JsonObject>, hours: Hours, bypass: String?): JsonElement? {
        if (!event.bool("isSlotCheck") || bypass != null) return null
        val params = event.getAsJsonObject("slotParams")
        val start = event.long("startTime")
        val end = event.long("endTime")
        val providers = event.strings("provider")
        if (params?.bool("isWorkingHours") == true) {
            val zone = hours.zone
            val from = Instant.ofEpochMilli(start).atZone(zone)
            val minutes = from.hour * 60 + from.minute until from.hour * 60 + from.minute + ((end - start) / 60_000).toInt()
            val open = providers.all { provider -> hours.openMinutes(provider, from.toLocalDate()).any { it.first <= minutes.first && it.last >= minutes.last } }
            if (!open) return obj("response" to true, "msg" to "conflicts", "error" to "OFFHOURS", "data" to obj("conflicts" to array(listOf(JsonPrimitive(event.str("startDateTime"))))))
        }
        if (params?.bool("isDoubleBooking") != true) {
            val clashes = all.filter { overlaps(it, event.str("id"), providers, start, end) }
            if (clashes.isNotEmpty()) return obj("response" to true, "msg" to "conflicts", "error" to "DOUBLE_BOOKING",
                "data" to obj("conflicts" to array(clashes.map { JsonPrimitive(it.str("startDateTime")) })))
        }
        return null
    }

    /** Replaces the fields that the patch names on each event it lists. */
    fun patch(call: Call, all: List<JsonObject>): JsonElement {
        val payload = call.body.asJsonObject.getAsJsonObject("data")
        val ids = payload.strings("ids")
        val patched = all.filter { it.str("id") in ids }.onEach { event ->
            payload.getAsJsonArray("data").map { it.asJsonObject }.filter { it.str("op") == "replace" }.forEach { event.add(it.str("path"), it.get("value")) }
            event.addProperty("updatedTime", System.currentTimeMillis())
        }
        if (patched.isEmpty()) throw Failure(404, obj("response" to false, "error" to "no events found"))
        return obj("response" to true, "data" to array(patched))
    }

    /** Marks the event deleted (TAIL: with the later ones of its series), so the changes since a time show it. */
    fun delete(call: Call, all: List<JsonObject>): JsonElement {
        val event = all.firstOrNull { it.str("id") == call.query["key"] } ?: throw Failure(404, obj("response" to false, "error" to "event not found"))
        val parent = event.str("parentId")
        val deleted = if (call.query["action"] == "TAIL" && !parent.isNullOrEmpty())
            all.filter { it.str("parentId") == parent && it.long("startTime") >= event.long("startTime") } else listOf(event)
        deleted.forEach {
            it.addProperty("isDeleted", "true")
            it.addProperty("updatedTime", System.currentTimeMillis())
        }
        Activity.event(call, "DELETE", event)
        return obj("response" to true)
    }

    private val LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")

    /** Writes the event's local date-time texts (startDateTime, endDateTime) from its times. */
    fun writeTexts(event: JsonObject, zone: ZoneId) = listOf("startTime" to "startDateTime", "endTime" to "endDateTime")
        .forEach { (time, text) -> event.addProperty(text, Instant.ofEpochMilli(event.long(time)).atZone(zone).format(LOCAL)) }

    /** The double-booking rule: [other] is a live booking, not the event [id] itself, of one of [providers] that overlaps [start] to [end]. */
    fun overlaps(other: JsonObject, id: String?, providers: List<String>, start: Long, end: Long) = other.str("id") != id && other.str("isDeleted") != "true" &&
        other.strings("provider").any { it in providers } && other.long("startTime") < end && other.long("endTime") > start

    fun parseTime(text: String, zone: ZoneId): Long = runCatching { OffsetDateTime.parse(text).toInstant().toEpochMilli() }
        .recoverCatching { LocalDateTime.parse(text).atZone(zone).toInstant().toEpochMilli() }
        .getOrElse { LocalDate.parse(text.take(10)).atStartOfDay(zone).toInstant().toEpochMilli() }
}

/** Free slots: the provider's open hours, less their bookings and time off, a slot every slotLimit minutes. */
internal object Slots {
    fun compute(request: JsonObject, merchantId: String, providerId: String, hours: Hours, events: List<JsonObject>, timeOff: List<JsonObject>): JsonElement {
        val zone = request.str("timezone")?.takeIf { it.isNotEmpty() }?.let(ZoneId::of) ?: hours.zone
        val settings = request.getAsJsonObject("calendarSlotSettings") ?: JsonObject()
        val range = request.getAsJsonObject("range")
        val bounds = listOf(range.str("start")!!, range.str("end")!!).map { Instant.ofEpochMilli(Events.parseTime(it, zone)).atZone(zone).toLocalDate() }
        val provider = providerId.takeIf { it.isNotEmpty() && it != "all_staff" }
        val busy = (events.filter { it.str("merchant") == merchantId && it.str("isDeleted") != "true" && it.str("id") != request.str("eventId") && it.str("type") != "REMINDER" } +
            timeOff.filter { it.str("accountId") == merchantId })
            .filter { provider == null || provider in it.strings("provider") || it.str("userId") == provider }
            .map { (it.get("startTime") ?: it.get("startsAt")).asLong until (it.get("endTime") ?: it.get("endsAt")).asLong }
        fun day(date: LocalDate): JsonArray {
            val duration = request.long("duration").toInt().coerceAtLeast(1)
            val step = settings.long("slotLimit").toInt().takeIf { it > 0 } ?: 15
            val open = if (settings.bool("isWorkingHours")) hours.openMinutes(provider, date) else listOf(0 until 24 * 60)
            return array(open.flatMap { (it.first..it.last + 1 - duration step step) }.mapNotNull { minute ->
                val at = date.atStartOfDay(zone).plusMinutes(minute.toLong())
                val from = at.toInstant().toEpochMilli()
                val free = busy.none { it.first < from + duration * 60_000L && it.last + 1 > from } || settings.bool("isDoubleBooking")
                if (!free && !request.bool("showBookedSlotsStatus")) return@mapNotNull null
                obj("referrerKey" to (provider ?: merchantId), "startDateTime" to at.toOffsetDateTime().toString(),
                    "time" to at.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)), "timeInMillis" to from, "isSlotAvailable" to free)
            })
        }
        val days = JsonObject()
        generateSequence(bounds.min()) { it.plusDays(1) }.takeWhile { it <= bounds.max() }.forEach { days.add(it.toString(), day(it)) }
        // The next day with a slot, up to the end of the month after the range.
        val next = if (request.bool("isFirstAvailability") && days.entrySet().all { it.value.asJsonArray.isEmpty })
            generateSequence(bounds.max().plusDays(1)) { it.plusDays(1) }.takeWhile { it <= bounds.max().plusMonths(1).withDayOfMonth(1).plusMonths(1).minusDays(1) }
                .firstOrNull { !day(it).isEmpty } else null
        return obj("response" to true, "data" to obj("availabilityTimezone" to zone.id, "days" to days,
            "nextAvailability" to obj("isAvailable" to (next != null), "date" to (next?.toString() ?: ""))))
    }
}

/** The activity feed's entries: who did what to which appointment, customer or payment, and when. */
internal object Activity {
    fun name(contact: JsonObject) = listOfNotNull(contact.str("firstName"), contact.str("lastName")).joinToString(" ")
    fun name(id: String) = objects("/services/data/v2.0/objects/Contact").firstOrNull { it.str("id") == id }?.let(::name) ?: ""

    fun ofEvent(event: JsonObject) = obj(
        "name" to event.strings("consumer").firstOrNull()?.let(::name), "time" to event.long("startTime").toString(), "title" to event.str("title"),
        "scheduleType" to array(objects("/api/v1/services/type").filter { it.str("id") in event.strings("service") }.map { JsonPrimitive(it.str("title")) }),
        "consumer" to array(event.strings("consumer").map { JsonPrimitive(name(it)) }),
        "provider" to array(event.strings("provider").map { JsonPrimitive(name(it)) }),
    )

    /** An event's write, under the feed's type for its kind: a class session, another event (no service) or an appointment; an update of [old] carries what it changed. */
    fun event(call: Call, change: String, event: JsonObject, old: JsonObject? = null) = record(call,
        when (event.str("type")) { "SESSION", "CLASS" -> "ClassSession"; "EVENT", "OFFHOURS" -> "Event"; else -> "Appointment" },
        change, listOf(event.str("id")!!), ofEvent(event).apply { old?.let { add("changedProps", changedProps(it, event)) } }, event.strings("provider"))

    /** The fields that differ from [old] to [new], each as {"old", "new"}: texts (label, notes, cost, duration in minutes, start time) and name lists. */
    private fun changedProps(old: JsonObject, new: JsonObject): JsonObject {
        fun props(event: JsonObject) = ofEvent(event).apply {
            addProperty("label", event.str("label").orEmpty())
            addProperty("notes", event.str("notes").orEmpty())
            addProperty("cost", "%.2f".format(event.str("cost")?.toDoubleOrNull() ?: 0.0))
            addProperty("duration", ((event.long("endTime") - event.long("startTime")) / 60_000).toString())
        }
        val (before, after) = props(old) to props(new)
        return JsonObject().apply {
            listOf("label", "notes", "cost", "duration", "time", "provider", "consumer", "scheduleType").filter { before.get(it) != after.get(it) }
                .forEach { add(it, obj("old" to before.get(it), "new" to after.get(it))) }
        }
    }

    /** What a row recorded: its Content, parsed. */
    fun content(activity: JsonObject): JsonObject = JsonParser.parseString(activity.getAsJsonObject("activityMetaData").str("Content")).asJsonObject

    /** A row as a contact's Updates read it: its text and initiator as plain fields, and no appointment times (null, not absent). */
    fun ofContact(activity: JsonObject) = activity.deepCopy().apply {
        val content = Activity.content(activity)
        add("activityMetaData", obj("action" to content.str("changeType"), "staffName" to content.str("initiator"), "appointmentStartTime" to null,
            "appointmentEndTime" to null, "content" to "${content.str("name") ?: content.str("title")}: ${content.str("type")!!.lowercase()} ${content.str("changeType")!!.lowercase()}d"))
    }

    fun record(call: Call, type: String, change: String, modelIds: List<String>, content: JsonObject, providerIds: List<String> = emptyList()) {
        val now = System.currentTimeMillis()
        content.addProperty("type", type)
        content.addProperty("changeType", change)
        content.addProperty("initiator", name(call.userId))
        AppServer.items(Routes.ACTIVITY).add(obj(
            "accountId" to call.accountId, "brandId" to call.brandId, "activityId" to UUID.randomUUID().toString(), "uniqueIdentifier" to UUID.randomUUID().toString(),
            "type" to type, "createdDate" to now, "savedDate" to now, "isDeleted" to false, "isRead" to false, "userContactId" to call.userId,
            "providerIds" to array(providerIds.map(::JsonPrimitive)), "customProperties" to obj("modelId" to array(modelIds.map(::JsonPrimitive))),
            "activityMetaData" to obj("Content" to content.toString(), "ids" to modelIds.joinToString(",")),
        ))
    }
}

internal fun objects(path: String): List<JsonObject> = AppServer.items(path).filter { it.isJsonObject }.map { it.asJsonObject }

internal fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString
internal fun JsonObject.long(name: String): Long = get(name)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toLong() ?: 0L
internal fun JsonObject.bool(name: String): Boolean = get(name)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString == "true"
internal fun JsonObject.strings(name: String): List<String> =
    get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { !it.isJsonNull }?.map { it.asString }.orEmpty()

internal fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

internal fun obj(vararg fields: Pair<String, Any?>) = JsonObject().apply {
    fields.forEach { (name, value) ->
        when (value) {
            null -> add(name, com.google.gson.JsonNull.INSTANCE)
            is JsonElement -> add(name, value)
            is String -> addProperty(name, value)
            is Number -> addProperty(name, value)
            is Boolean -> addProperty(name, value)
            else -> error("unexpected value $value")
        }
    }
}

/** The {"response": true, "data": ...} envelope of the scheduling services. */
internal fun envelope(data: JsonElement) = obj("code" to 200, "response" to true, "msg" to "success", "error" to null, "data" to data)

internal fun notFound(): Nothing = throw Failure(404, obj("error" to "not_found", "response" to false, "ok" to false))
