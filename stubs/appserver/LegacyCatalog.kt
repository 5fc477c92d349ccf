// Part of the app server stand-in (AppServer.kt): the older app's own API (Legacy.kt), service categories, staff services and booking pages, contact imports and image uploads.
package appserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

internal object LegacyCatalog {
    /** The reply, or null where the path (after /api/legacy/) is not one of these. */
    fun find(call: Call, path: String): JsonElement? = when {
        path == "category/create" || path == "category/update" -> saveCategory(call, Legacy.record(call), path == "category/create")
        path == "category/delete" -> deleteCategory(call, Legacy.record(call).str("key"))
        path == "staff/services/update" -> staffServices(call, call.body.asJsonObject)
        path == "staff/bookingpage" -> bookingPage(call, Legacy.record(call))
        path.startsWith("customer/import/") -> obj("response" to true, "msg" to "success",
            "data" to obj("customers" to array(call.body.asJsonArray.map { save(call, it.asJsonObject, "customer") })))
        path.startsWith("staff/import/") -> unescaped(call).getAsJsonArray("staffs").map { save(call, it.asJsonObject, "staff") }.let { staff ->
            obj("response" to true, "msg" to "success", "data" to obj("staffs" to array(staff), "staffsWorkingHours" to array(staff.map { LegacyHours.hours(call.accountId, it.str("key")!!) })))
        }
        path == "image/upload" && call.method == "POST" -> upload(call)
        path.startsWith("image/upload/") && call.method == "DELETE" -> contact(call, path.substringAfterLast('/'))
            ?.let { it.remove("photoID"); it.addProperty("lastUpdatedDate", System.currentTimeMillis()); obj("Response" to "Success", "response" to true) }
            ?: obj("Response" to "Failure", "response" to false)
        else -> null
    }

    /** Creates a category under the app's own key, or updates one, with the services it lists; the services' category lists follow. */
    private fun saveCategory(call: Call, fields: JsonObject, create: Boolean): JsonElement {
        val key = fields.str("key").orEmpty()
        val now = System.currentTimeMillis()
        val category = objects(Legacy.CATEGORIES).firstOrNull { it.str("id") == key && it.str("merchantId") == call.accountId && !it.bool("isDeleted") }
            ?: if (create && key.isNotEmpty()) obj("id" to key, "categoryType" to "SERVICE", "merchantId" to call.accountId, "brand" to call.brandId,
                "isDeleted" to false, "createdTime" to now).also { AppServer.items(Legacy.CATEGORIES).add(it) }
            else return obj("Response" to "failure", "data" to "Category not found")
        val listed = fields.str("serviceList").orEmpty().split(',').map { it.trim() }.toSet()
        val services = objects(Legacy.SERVICES).filter { it.str("merchantId") == call.accountId && !it.bool("isDeleted") }
        category.addProperty("title", fields.str("categoryName"))
        category.add("keys", array(services.filter { it.str("id") in listed }.map { JsonPrimitive(it.str("id")) }))
        category.addProperty("updatedTime", now)
        services.forEach { file(it, key, it.str("id") in listed, now) }
        return obj("Response" to "success", "data" to Legacy.category(category))
    }

    /** Deletes a category; its services leave it. A second delete answers "Deleted already". */
    private fun deleteCategory(call: Call, key: String?): JsonElement {
        val category = objects(Legacy.CATEGORIES).firstOrNull { it.str("id") == key && it.str("merchantId") == call.accountId }
            ?: return obj("Response" to "failure", "data" to "Category not found")
        if (category.bool("isDeleted")) return obj("Response" to "failure", "data" to "Deleted already")
        val now = System.currentTimeMillis()
        category.addProperty("isDeleted", true)
        category.addProperty("updatedTime", now)
        objects(Legacy.SERVICES).filter { it.str("merchantId") == call.accountId }.forEach { file(it, key!!, false, now) }
        return obj("Response" to "success", "data" to Legacy.category(category))
    }

    /** Puts the service in the category, or takes it out; a change marks it updated. */
    private fun file(service: JsonObject, category: String, inside: Boolean, now: Long) {
        val categories = service.strings("category")
        if ((category in categories) == inside) return
        service.add("category", array((if (inside) categories + category else categories - category).map(::JsonPrimitive)))
        service.addProperty("updatedTime", now)
    }

    /** Assigns and unassigns services to a staff member (the services' provider lists); a service they have bookings of from now on stays theirs. */
    private fun staffServices(call: Call, body: JsonObject): JsonElement {
        val staff = body.str("staffKey") ?: return obj("response" to false, "msg" to "Staff not found")
        if (Legacy.contacts(call.accountId, "staff").none { it.str("id") == staff }) return obj("response" to false, "msg" to "Staff not found")
        val now = System.currentTimeMillis()
        val services = objects(Legacy.SERVICES).filter { it.str("merchantId") == call.accountId && !it.bool("isDeleted") }
        val booked = objects(Legacy.EVENTS).filter { it.str("merchant") == call.accountId && it.str("isDeleted") != "true" && staff in it.strings("provider") && it.long("startTime") > now }
            .flatMap { it.strings("service") }.toSet()
        fun change(keys: List<String>, assign: Boolean) = services.filter { it.str("id") in keys && (assign || it.str("id") !in booked) }.onEach {
            it.add("provider", array((if (assign) it.strings("provider") - staff + staff else it.strings("provider") - staff).map(::JsonPrimitive)))
            it.addProperty("updatedTime", now)
        }
        val assigned = change(body.strings("assignServices"), true)
        val unassigned = change(body.strings("unAssignServices"), false)
        val kept = services.filter { it.str("id") in body.strings("unAssignServices") && it.str("id") in booked }
        return obj("response" to true, "data" to obj("assignedServices" to array(assigned.map(Legacy::service)),
            "unAssignedServices" to array(unassigned.map(Legacy::service)), "futureApptServices" to array(kept.map(Legacy::service))))
    }

    /** A staff member's own booking page: the company's page with the member's name (or, where another member has it, their key) after it. */
    private fun bookingPage(call: Call, fields: JsonObject): JsonElement {
        val staff = Legacy.contacts(call.accountId, "staff").firstOrNull { it.str("id") == fields.str("resourceKey") }
            ?: return obj("Response" to "Failure", "msg" to "Staff not found")
        val page = "https://${call.host}/bookingpage/${call.accountId}/"
        val name = fields.str("name").orEmpty().trim().lowercase().replace(Regex("\\s+"), "-")
        val taken = name.isEmpty() || Legacy.contacts(call.accountId, "staff").any { it !== staff && it.str("bookingPage") == page + name }
        staff.addProperty("bookingPage", page + if (taken) staff.str("id") else name)
        return obj("Response" to "Success", "bookingUrl" to staff.str("bookingPage"))
    }

    /** One imported phone contact, made as the older app's create makes a customer or staff member. */
    private fun save(call: Call, person: JsonObject, type: String) = Legacy.saveContact(call, person, type).asJsonObject.getAsJsonObject("data")

    /** The staff import's JSON body, whose text the app HTML-escaped and whose "&"s it sent as "%26". */
    private fun unescaped(call: Call) = Legacy.record(Call(call.method, call.path, call.query, obj("data" to call.body.toString().replace("%26", "&")), call.account))

    /** A contact's photo: the file is kept and served (Uploads); sent with the contact's key, it becomes that contact's picture. */
    private fun upload(call: Call): JsonElement {
        val file = Uploads.store(call).asJsonObject.getAsJsonObject("fileData").getAsJsonObject("file")
        call.body.asJsonObject.str("key")?.let { contact(call, it) }?.let {
            it.addProperty("photoID", file.str("img_serve_url"))
            it.addProperty("lastUpdatedDate", System.currentTimeMillis())
        }
        return obj("Response" to "Success", "response" to true, "data" to obj("imageUrl" to file.str("img_serve_url"), "blobkey" to file.str("id")))
    }

    /** The signed-in account's contact with this key (none for a call without an api key). */
    private fun contact(call: Call, key: String) =
        objects(Legacy.CONTACTS).firstOrNull { it.str("id") == key && it.str("accountID") == call.account.str("accountId") }
}
