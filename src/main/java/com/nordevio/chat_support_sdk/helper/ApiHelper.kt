/*
 * Sends the chat support server's HTTP calls, one method per endpoint, and returns each
 * HttpResponse from one shared UrlFetcher. Every method builds an HttpRequest against a URL from
 * ApiConstants and labels it as JSON. Some methods post a JSON string the caller built; others
 * build the JSONObject themselves from visitor and project ids. GET calls put those ids in the
 * query string instead of a body. All methods except subscribeApi log the URL, the method and any
 * payload through Logger before sending.
 */
package com.nordevio.chat_support_sdk.helper

import com.nordevio.chat_support_sdk.constants.ApiConstants
import com.synorix.api.http.HttpMethod
import com.synorix.api.http.HttpRequest
import com.synorix.api.http.HttpResponse
import co.seltedor.platform.useragentutils.SdkInfoProvider
import com.synorix.api.http.UrlFetcher
import org.json.JSONObject

class ApiHelper {

    val TAG = "ApiHelper"

    /** The support server's requests go out with the SDK's user agent. */
    private val urlFetcher = UrlFetcher(SdkInfoProvider(null, null).userAgent)

    /**
     * Posts the caller's JSON string unchanged to the socket subscribe URL and, unlike the other
     * methods, logs nothing.
     */
    fun subscribeApi(pPayload: String): HttpResponse {
        val request =
            HttpRequest(ApiConstants.SOCKET_SUBSCRIBE_URL, HttpMethod.POST).apply {
                setContentType("application/json; utf-8")
                // Kotlin's toByteArray() encodes as UTF-8, which matches the charset named in the
                // content type.
                this.payload = pPayload.toByteArray()
            }
        return urlFetcher.makeRequest(request)
    }

    fun createContact(pPayload: String): HttpResponse {
        val request =
            HttpRequest(ApiConstants.CREATE_CONTACT_URL, HttpMethod.POST).apply {
                setContentType("application/json; utf-8")
                this.payload = pPayload.toByteArray()
            }

        // The !! makes this throw if CREATE_CONTACT_URL is null, after the request object exists
        // but before anything is sent.
        Logger.info("createContact url", ApiConstants.CREATE_CONTACT_URL!!)
        Logger.info("createContact payload", pPayload)
        Logger.info("createContact method", HttpMethod.POST.toString())
        return urlFetcher.makeRequest(request)
    }

    /**
     * When isOnScroll is false, createdDate is ignored, so a first load can pass any value, e.g.
     * 0, and the body holds only projectId, visitorId and limit.
     */
    fun fetchConversationApi(visitorId: String, isOnScroll: Boolean, createdDate: Long, pProjectID: String): HttpResponse {

        val request =
            HttpRequest(ApiConstants.FETCH_MESSAGE_URL, HttpMethod.POST).apply {
                setContentType("application/json; utf-8")
            }

        val payloadJson = JSONObject().apply {
            put("projectId", pProjectID)
            put("visitorId",visitorId)
            // Each fetch asks for a fixed page of 15 messages.
            put("limit", 15)
            if (isOnScroll)
                put("createdDate", createdDate)
        }
        // The payload is set after the apply block because the JSON is built only once the request
        // exists.
        request.payload = payloadJson.toString().toByteArray()
        Logger.info("fetchConversation url", ApiConstants.FETCH_MESSAGE_URL!!)
        Logger.info("fetchConversation payload", payloadJson.toString())
        Logger.info("fetchConversation method", HttpMethod.POST.toString())
        return urlFetcher.makeRequest(request)
    }

    fun createNewConversationApi(pPayload: String):HttpResponse {
        val request =
            HttpRequest(ApiConstants.CREATE_NEW_CONVERSATION_URL, HttpMethod.POST).apply {
                setContentType("application/json; utf-8")
                this.payload = pPayload.toByteArray()
            }

        Logger.info("createNewConversation url", ApiConstants.CREATE_NEW_CONVERSATION_URL!!)
        Logger.info("createNewConversation payload", pPayload)
        Logger.info("createNewConversation method", HttpMethod.POST.toString())
        return urlFetcher.makeRequest(request)
    }

    /**
     * The query is appended straight onto UNREAD_COUNT_URL, so that constant must already end
     * where a parameter can begin, e.g. with '?'. The logged URL is only this base, without the
     * ids.
     */
    fun getUnreadCountApi(pVisitorID: String, pProjectID: String):HttpResponse {
        val request =
            HttpRequest(ApiConstants.UNREAD_COUNT_URL + "visitorId=" + pVisitorID + "&projectId=" + pProjectID, HttpMethod.GET).apply {
                setContentType("application/json; utf-8")
            }

        Logger.info("getUnreadCountApi url", ApiConstants.UNREAD_COUNT_URL!!)
        Logger.info("getUnreadCountApi method", HttpMethod.GET.toString())
        return urlFetcher.makeRequest(request)
    }

    /**
     * Sends the same two ids as getUnreadCountApi, but as a JSON body on a PUT rather than in the
     * query string.
     */
    fun clearUnreadCountApi(pVisitorID: String, pProjectID: String):HttpResponse {

        val request =
            HttpRequest(ApiConstants.CLEAR_COUNT_URL, HttpMethod.PUT).apply {
                setContentType("application/json; utf-8")
            }

        val payloadJson = JSONObject().apply {
            put("visitorId",pVisitorID)
            put("projectId", pProjectID)
        }

        request.payload = payloadJson.toString().toByteArray()

        Logger.info("clearUnreadCountApi url", ApiConstants.CLEAR_COUNT_URL!!)
        Logger.info("clearUnreadCountApi payload", payloadJson.toString())
        Logger.info("clearUnreadCountApi method", HttpMethod.PUT.toString())
        return urlFetcher.makeRequest(request)
    }

    /**
     * Builds its query the same way as getUnreadCountApi, so GET_LAST_MESSAGE_URL has the same
     * ending rule.
     */
    fun getLastMessage(pVisitorID: String, pProjectID: String):HttpResponse {

        val request =
            HttpRequest(
                ApiConstants.GET_LAST_MESSAGE_URL +
                        "visitorId=" + pVisitorID +
                        "&projectId=" + pProjectID,
                HttpMethod.GET
            ).apply {
                // The content type is set even though this GET carries no payload.
                setContentType("application/json; utf-8")
            }

        Logger.info("getLastMessage url", ApiConstants.GET_LAST_MESSAGE_URL!!)
        Logger.info("getLastMessage method", HttpMethod.GET.toString())
        return urlFetcher.makeRequest(request)
    }

}
