// Part of the app server stand-in (AppServer.kt): the older app's own API (Legacy.kt), the company and its customer page, device settings and device registration, account creation and password reset.
package appserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.ZoneId
import java.util.UUID

internal object LegacySettings {
    private const val PAGES = "${Legacy.API}/customerpage"
    private const val SETTINGS = "${Legacy.API}/devicesetting"
    private const val DEVICES = "${Legacy.API}/device"
    private val NAMES = setOf("CompanyName", "name", "fullName")

    /** The reply, or null where the path (after /api/legacy/) is not one of these. */
    fun find(call: Call, path: String): JsonElement? = when {
        path.startsWith("signup/") && !path.startsWith("signup/social/") && call.method == "POST" -> signUp(call)
        path == "password/reset" && call.method == "POST" -> obj("response" to true, "msg" to if (reset(call.body.asJsonObject.str("emailId"))) "success" else "failure")
        path.startsWith("password/reset/") && call.method == "GET" -> if (reset(path.substringAfter("password/reset/")))
            obj("Response" to "Success", "Details" to "A link to reset the password was sent") else obj("Response" to "Failure", "Details" to "Please check the given Mail Id!")
        path == "account/setup" || path == "customerpage/update" -> savePage(call)
        path.matches(Regex("account/[^/]+")) && call.method == "PUT" -> saveAccount(call, path.substringAfter('/'))
        path.matches(Regex("company(/[^/]+(/currency)?)?")) && call.method == "PUT" -> saveCompany(call, path.split('/').getOrNull(1))
        path == "customerpage" && call.method == "GET" -> obj("response" to true, "data" to obj("customerPage" to page(call.accountId)))
        path == "devicesetting/default" -> obj("response" to true, "data" to obj("setting" to defaultSetting()))
        path.startsWith("devicesetting/") && call.method == "GET" -> objects(SETTINGS).lastOrNull { it.str("userKey") == path.substringAfter('/') && it.str("companyKey") == call.accountId }
            ?.let { obj("response" to true, "data" to obj("setting" to it)) } ?: obj("response" to false, "msg" to "No setting for this user")
        path == "devicesetting" && call.method in setOf("POST", "PUT") -> saveSetting(call)
        path == "device" && call.method == "POST" -> register(call)
        else -> null
    }

    /** Sign-up as the newer app's (a business whose owner can log in); the older app reads the company among the contacts. */
    private fun signUp(call: Call): JsonElement {
        val reply = Routes.signUp(call.body.asJsonObject)
        if (reply.bool("success")) reply.getAsJsonArray("contact").add(reply.get("account"))
        return reply
    }

    /** A known e-mail gets a reset mail in the outbox. */
    private fun reset(email: String?): Boolean {
        if (email.isNullOrBlank() || AppServer.accounts.none { it.str("email").equals(email.trim(), true) }) return false
        AppServer.items(AppServer.OUTBOX).add(obj("to" to email.trim(), "subject" to "Reset your password", "sentAt" to System.currentTimeMillis()))
        return true
    }

    /** The account's name and custom fields (industry, currency, country); each new field gets its id. */
    private fun saveAccount(call: Call, key: String): JsonElement {
        val account = objects(Legacy.ACCOUNTS).firstOrNull { it.str("id") == key && key == call.accountId } ?: return obj("success" to false, "msg" to "No such account")
        val body = call.body.asJsonObject
        body.str("accountName")?.let { account.addProperty("name", it) }
        account.addProperty("lastUpdatedDate", System.currentTimeMillis())
        return obj("success" to true, "customField" to fields(account, "customFields", body.getAsJsonArray("customField")))
    }

    /** Merges [sent] custom fields into the holder's list (by id, else by fieldInfoID); the list as kept. */
    private fun fields(holder: JsonObject, name: String, sent: JsonArray?): JsonArray {
        val kept = holder.getAsJsonArray(name) ?: JsonArray().also { holder.add(name, it) }
        sent?.map { it.asJsonObject }?.forEach { field ->
            val old = kept.map { it.asJsonObject }.firstOrNull { it.str("id") == (field.str("id") ?: "") || it.str("fieldInfoID") == field.str("fieldInfoID") }
            if (old == null) kept.add(field.deepCopy().apply { if (str("id") == null) addProperty("id", UUID.randomUUID().toString()) })
            else field.entrySet().filter { it.key != "id" }.forEach { (k, v) -> old.add(k, v) }
        }
        return kept
    }

    /** Updates the signed-in company: its name, currency and time zone, a free booking page URL, and its other fields as sent. */
    private fun saveCompany(call: Call, key: String?): JsonElement {
        val accountId = call.accountId
        val contact = Legacy.contacts(accountId, "company").firstOrNull()
        if (!key.isNullOrEmpty() && key != accountId && key != contact?.str("id")) return obj("response" to false, "success" to false, "msg" to "No such company")
        val account = objects(Legacy.ACCOUNTS).first { it.str("id") == accountId }
        val body = call.body.asJsonObject
        val url = body.str("bookingPageURL")
        if (!url.isNullOrEmpty() && objects(Legacy.ACCOUNTS).any { it !== account && it.getAsJsonObject("profile")?.str("bookingPageURL").equals(url, true) })
            return obj("response" to false, "msg" to "This booking page URL is in use")
        val profile = account.getAsJsonObject("profile") ?: JsonObject().also { account.add("profile", it) }
        for ((name, value) in body.entrySet()) when {
            value.isJsonNull || name == "key" || name == "id" -> Unit
            name in NAMES -> { account.addProperty("name", value.asString); contact?.addProperty("firstName", value.asString) }
            name == "currency" -> account.addProperty("currency", value.asString)
            name == "Timezone" -> zone(value.asString)?.let { id -> account.addProperty("timeZone", id); Hours(accountId).account?.addProperty("timezone", id) }
            name == "linkedCustomFields" -> contact?.let { fields(it, name, value.asJsonArray) }
            else -> profile.add(name, value)
        }
        account.addProperty("lastUpdatedDate", System.currentTimeMillis())
        contact?.addProperty("lastUpdatedDate", System.currentTimeMillis())
        val named = (contact ?: JsonObject()).deepCopy().apply { addProperty("fullName", account.str("name")) }
        return obj("response" to true, "success" to true, "msg" to "success", "data" to obj("company" to Legacy.company(accountId)), "contact" to array(listOf(named)))
    }

    /** The zone that a time zone's short name or id names, from the time zones the server offers. */
    private fun zone(name: String): String? = objects("/api/v1/timezones").firstOrNull { it.str("shortName") == name || it.str("name") == name }?.str("name")
        ?: runCatching { ZoneId.of(name).id }.getOrNull()

    /** The company's booking page settings (one record a company, made on first use). */
    internal fun page(accountId: String): JsonObject = objects(PAGES).firstOrNull { it.str("key") == accountId }
        ?: obj("key" to accountId, "companyKey" to accountId).also { AppServer.items(PAGES).add(it) }

    /** Sets the fields sent on the company's page; lists sent as JSON text are kept as lists, a note as its value. */
    private fun savePage(call: Call): JsonElement {
        val page = page(call.accountId)
        for ((name, value) in call.body.asJsonObject.entrySet()) when {
            name == "key" || name == "deviceToken" -> Unit
            name == "customerNotes" && value.isJsonPrimitive -> page.add(name, obj("value" to value.asString))
            value.isJsonPrimitive && value.asString.startsWith("[") -> page.add(name, runCatching { JsonParser.parseString(value.asString) }.getOrDefault(value))
            else -> page.add(name, value)
        }
        return obj("response" to true, "msg" to "success", "data" to obj("customerPage" to page))
    }

    /** A new user's device setting: all views shown, appointment and customer changes notified, 15-minute slots. */
    private fun defaultSetting(): JsonObject {
        val notify = JsonObject()
        for (kind in listOf("appointment", "customer", "staff", "service", "category")) for (change in listOf("create", "update", "delete"))
            notify.addProperty("notification_${kind}_$change", kind == "appointment" || kind == "customer")
        return obj("key" to "defaultdevicesetting", "settingType" to "DEVICE", "notificationSettings" to notify, "customSettings" to obj("apptTimeSlot" to 15),
            "viewSettings" to obj("showgoogleevents" to true, "showslotblocker" to true, "showtotalweekincome" to true))
    }

    /** Creates (POST, or no setting yet) or updates a user's device setting, found by its key or its user; the groups sent are merged. */
    private fun saveSetting(call: Call): JsonElement {
        val body = call.body.asJsonObject
        val userKey = body.str("userKey")?.takeIf { it.isNotEmpty() } ?: call.userId
        val key = body.str("key")?.takeIf { it.isNotEmpty() && it != "defaultdevicesetting" }
        val setting = objects(SETTINGS).lastOrNull { call.method == "PUT" && it.str("companyKey") == call.accountId && (if (key != null) it.str("key") == key else it.str("userKey") == userKey) }
            ?: obj("key" to UUID.randomUUID().toString(), "companyKey" to call.accountId, "userKey" to userKey, "settingType" to "DEVICE").also { AppServer.items(SETTINGS).add(it) }
        for ((name, value) in body.entrySet()) when {
            name == "key" || name == "companyKey" || name == "userKey" -> Unit
            value.isJsonObject && setting.get(name)?.isJsonObject == true -> value.asJsonObject.entrySet().forEach { (k, v) -> setting.getAsJsonObject(name).add(k, v) }
            else -> setting.add(name, value)
        }
        setting.addProperty("lastModified", System.currentTimeMillis())
        return obj("response" to true, "msg" to "success", "data" to obj("setting" to setting))
    }

    /** Keeps the device's push registration (one a device: a new token replaces the old). */
    private fun register(call: Call): JsonElement {
        val device = call.body.asJsonObject.apply { addProperty("companyKey", call.accountId); addProperty("registeredAt", System.currentTimeMillis()) }
        objects(DEVICES).filter { it.str("deviceUniqueKey") == device.str("deviceUniqueKey") }.forEach { AppServer.items(DEVICES).remove(it) }
        AppServer.items(DEVICES).add(device)
        return obj("response" to true, "msg" to "success")
    }
}
