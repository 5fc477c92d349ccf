// Stand-in for the app's own servers (sign-in and tokens, and the REST endpoints of scheduling,
// contacts, hours, payments, ...), which can't be had here. One HTTPS server in the app's JVM, on
// this machine: the app's https hosts reach it through the JVM settings
// -Djdk.net.hosts.file=stubs/appserver/hosts and a trust store holding its own certificate
// (stubs/appserver/truststore.p12), so the app's code and URLs stay as they are.
// State is kept in memory, loaded at start from stubs/appserver/seed.json: sign-in checks the
// accounts held there and issues the tokens that later calls must carry; the replies that the
// server computes (sync pages, queries, free slots, one-time codes, uploads, ...) have handlers of
// their own (Routes.kt, Rules.kt); the realtime sockets' server (Realtime.kt) starts and stops with it;
// every other path goes to one generic store by resource path that serves create / read / list /
// update / delete, so what a call creates or changes, the next read returns.
package appserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.Base64
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object AppServer {
    private const val TOKEN_PATH = "/o/oauth2/v1/token"
    private const val REVOKE_PATH = "/o/oauth2/v1/revoke"
    private const val TOKEN_LIFETIME_MS = 3_600_000L
    private var server: HttpsServer? = null
    internal val accounts = mutableListOf<JsonObject>()
    private val tokens = mutableMapOf<String, JsonObject>()
    private val refreshTokens = mutableMapOf<String, JsonObject>()
    private val resources = mutableMapOf<String, JsonElement>()

    internal const val OUTBOX = "/outbox"

    /** The mail sent to [to], oldest first: no mail service is had here, so this is the user's inbox. */
    @Synchronized
    fun mail(to: String): List<JsonObject> = objects(OUTBOX).filter { it.str("to").equals(to, true) }

    /** Starts the server (once), with the state that [dir]/seed.json gives. */
    @Synchronized
    fun start(
        dir: File = File(System.getProperty("appserver.dir", "stubs/appserver")),
        port: Int = Integer.getInteger("appserver.port", 443),
    ) {
        if (server != null) return
        load(File(dir, "seed.json"))
        val password = "appserver".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { FileInputStream(File(dir, "server.p12")).use { load(it, password) } }
        val context = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }.keyManagers, null, null)
        }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            httpsConfigurator = HttpsConfigurator(context)
            createContext("/") { exchange -> exchange.use { handle(it) } }
            start()
        }
        Realtime.start(context, port)
    }

    /** Stops the server; outside the lock, so that a request being handled can finish first. */
    fun stop() {
        val running = synchronized(this) { server.also { server = null } }
        running?.stop(0)
        Realtime.stop()
    }

    private fun load(seed: File) {
        val root = JsonParser.parseString(seed.readText()).asJsonObject
        accounts.clear(); tokens.clear(); refreshTokens.clear(); resources.clear(); Uploads.files.clear()
        root.getAsJsonArray("accounts").forEach { accounts += it.asJsonObject }
        root.getAsJsonObject("resources").entrySet().forEach { (path, value) -> resources[normalize(path)] = value.deepCopy() }
    }

    private fun normalize(path: String) = "/" + path.trim('/').replace(Regex("/+"), "/")

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = normalize(exchange.requestURI.path)
        val bytes = exchange.requestBody.readBytes()
        val body = bytes.toString(Charsets.UTF_8)
        if (path == TOKEN_PATH && exchange.requestMethod == "POST") return token(exchange, form(body))
        if (path == REVOKE_PATH && exchange.requestMethod == "POST") return revoke(exchange, form(body))
        if (exchange.requestMethod == "GET" && path.startsWith(Uploads.FILES)) return serveFile(exchange, path)
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val account = tokens[bearer] ?: if (Routes.isPublic(path)) JsonObject() else null
        if (account == null || account.has("expires") && account.get("expires").asLong < System.currentTimeMillis()) {
            return reply(exchange, 401, JsonObject().apply { addProperty("error", "invalid_token") })
        }
        val parts = Uploads.parts(exchange.requestHeaders.getFirst("Content-Type").orEmpty(), bytes)
        val json = if (parts.isEmpty()) parse(body) else JsonObject().apply { parts.filter { it.fileName == null }.forEach { addProperty(it.name, it.text) } }
        val call = Call(exchange.requestMethod, path, form(exchange.requestURI.rawQuery.orEmpty()), json, account, exchange.requestHeaders.getFirst("Host").orEmpty(), parts)
        val result = try {
            Legacy.find(call) ?: Routes.find(call) ?: generic(call)
        } catch (failure: Failure) {
            return reply(exchange, failure.status, failure.body)
        }
        call.replyHeaders.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        if (result == null) reply(exchange, 404, JsonObject().apply { addProperty("error", "not_found") }) else reply(exchange, 200, result)
    }

    private fun generic(call: Call): JsonElement? = when (call.method) {
        "GET" -> read(call.path)
        "POST" -> create(call.path, call.body)
        "PUT", "PATCH" -> update(call.path, call.body, replace = call.method == "PUT")
        "DELETE" -> delete(call.path)
        else -> null
    }

    /**
     * The password, Google and refresh grants: the held account's credentials give a new token pair. Google's ID token (a JWT,
     * whose signature Google's keys would check, not had here) names the address: a known one signs in, a new one gets an account as sign-up makes it.
     */
    private fun token(exchange: HttpExchange, params: Map<String, String>) {
        val account = when (params["grant_type"]) {
            "password" -> accounts.firstOrNull {
                it.str("email").equals(params["username"], ignoreCase = true) && it.str("password") == params["password"]
            } ?: return reply(exchange, 400, error("invalid_grant", "Invalid username or password credentials"))
            "google_id_token" -> google(params["google_id_token"])?.let { claims ->
                accounts.firstOrNull { it.str("email").equals(claims.str("email"), true) } ?: Routes.socialSignUp(claims, JsonObject()).let { accounts.last() }
            } ?: return reply(exchange, 400, error("invalid_grant", "Invalid Google ID token"))
            "refresh_token" -> refreshTokens[params["refresh_token"]]
                ?: return reply(exchange, 400, error("invalid_refresh_token", "Unknown refresh token"))
            else -> return reply(exchange, 400, error("unsupported_grant_type", "Unsupported grant type"))
        }
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        val expires = System.currentTimeMillis() + TOKEN_LIFETIME_MS
        tokens[access] = account.deepCopy().apply { addProperty("expires", expires) }
        refreshTokens[refresh] = account
        reply(exchange, 200, JsonObject().apply {
            addProperty("access_token", access)
            addProperty("refresh_token", refresh)
            addProperty("token_type", "bearer")
            addProperty("expires", expires)
            addProperty("issued_to", account.get("userId").asString)
            add("scopes", JsonArray().apply { params["scope"]?.split(' ', ',')?.filter { it.isNotEmpty() }?.forEach { add(it) } })
        })
    }

    /** The claims of a Google ID token (header.payload.signature, base64url JSON), where they name an address. */
    internal fun google(idToken: String?): JsonObject? = runCatching {
        JsonParser.parseString(String(Base64.getUrlDecoder().decode(idToken!!.split('.')[1].trimEnd('=')))).asJsonObject.takeIf { it.str("email") != null }
    }.getOrNull()

    /** Log out: the access or refresh token is revoked, so later calls and refreshes with it are refused. */
    private fun revoke(exchange: HttpExchange, params: Map<String, String>) {
        tokens.remove(params["token"])
        refreshTokens.remove(params["token"])
        reply(exchange, 200, JsonObject())
    }

    /** A new api key for the older app's log-in: it carries no expiry, as that app has no refresh. */
    internal fun issue(account: JsonObject): String = UUID.randomUUID().toString().also { tokens[it] = account }

    private fun error(code: String, description: String) = JsonObject().apply {
        addProperty("error", code)
        addProperty("error_description", description)
    }

    /** The collection at [path] (made empty where the store holds none). */
    internal fun items(path: String): JsonArray = resources.getOrPut(normalize(path)) { JsonArray() }.asJsonArray

    /** A collection path lists its items; an item path (collection/id) reads that item. */
    internal fun read(path: String): JsonElement? = resources[path] ?: item(path)?.let { (items, index) -> items[index] }

    private fun item(path: String): Pair<JsonArray, Int>? {
        val items = resources[path.substringBeforeLast('/')] as? JsonArray ?: return null
        val id = path.substringAfterLast('/')
        val index = items.indexOfFirst { it.isJsonObject && idOf(it.asJsonObject) == id }
        return if (index < 0) null else items to index
    }

    internal fun idOf(item: JsonObject) = (item.get("id") ?: item.get("key"))?.takeIf { !it.isJsonNull }?.asString

    /** Adds the body to the collection at [path], with a new id where it has none. */
    internal fun create(path: String, body: JsonElement): JsonElement {
        val items = resources.getOrPut(path) { JsonArray() } as? JsonArray ?: return body.also { resources[path] = it }
        if (body.isJsonObject && idOf(body.asJsonObject) == null) body.asJsonObject.addProperty("id", UUID.randomUUID().toString())
        items.add(body)
        return body
    }

    /** PUT replaces the item (keeping its id), PATCH sets the fields it names; a path that holds no item is set whole. */
    internal fun update(path: String, body: JsonElement, replace: Boolean): JsonElement {
        val (items, index) = item(path) ?: return body.also { resources[path] = it }
        val old = items[index].asJsonObject
        val new = if (replace) body.asJsonObject else old.deepCopy().apply { body.asJsonObject.entrySet().forEach { (k, v) -> add(k, v) } }
        if (idOf(new) == null) new.add(if (old.has("id")) "id" else "key", old.get("id") ?: old.get("key"))
        items.set(index, new)
        return new
    }

    private fun delete(path: String): JsonElement? {
        val (items, index) = item(path) ?: return resources.remove(path)
        return items.remove(index)
    }

    /** A JSON body; a form body (the older app's "data=..." posts) becomes an object of its fields. */
    private fun parse(body: String): JsonElement =
        runCatching { JsonParser.parseString(body).takeUnless { it.isJsonNull || it.isJsonPrimitive } }.getOrNull()
            ?: JsonObject().apply { form(body).forEach { (name, value) -> addProperty(name, value) } }

    /** The form's fields; a field given more than once (a list) has its values joined by commas. */
    private fun form(body: String) = body.split('&').filter { '=' in it }.map {
        val (k, v) = it.split('=', limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }.groupBy({ it.first }, { it.second }).mapValues { it.value.joinToString(",") }

    /** An uploaded file, as it was sent (public, as a served image link is). */
    private fun serveFile(exchange: HttpExchange, path: String) {
        val file = Uploads.files[path.substringAfterLast('/')] ?: return reply(exchange, 404, error("not_found", "No such file"))
        exchange.responseHeaders.add("Content-Type", file.contentType ?: "application/octet-stream")
        exchange.sendResponseHeaders(200, file.bytes.size.toLong())
        exchange.responseBody.write(file.bytes)
    }

    private fun reply(exchange: HttpExchange, status: Int, body: JsonElement) {
        val bytes = (if (body is JsonNull) "" else body.toString()).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/** One request: its query parameters, its JSON body and the signed-in account that sent it. */
class Call(val method: String, val path: String, val query: Map<String, String>, val body: JsonElement, val account: JsonObject,
           val host: String = "", val parts: List<Part> = emptyList()) {
    val replyHeaders = mutableMapOf<String, String>()
    val accountId: String get() = account.get("accountId").asString
    val userId: String get() = account.get("userId").asString
    val brandId: String get() = account.get("brandId").asString
}

/** A reply other than 200, thrown by a handler. */
class Failure(val status: Int, val body: JsonElement) : Exception()
