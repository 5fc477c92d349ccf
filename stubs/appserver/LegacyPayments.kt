// Part of the app server stand-in (AppServer.kt): the older app's own API (Legacy.kt), payments and billing history.
// Cash payments, their refunds and the cash register go through the newer app's payment routes (Routes.kt), so both apps
// keep one state (the transactions and the account's gateways); the booking page's payment setting is the newer app's
// payment policy. Card gateways (Stripe, Square, LawPay: keys, locations, activation, their charges) are not had here: their paths are refused.
package appserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject

internal object LegacyPayments {
    private const val TRANSACTIONS = "/api/common/transactions"
    private const val POLICY = "/api/v1/payments/policy"
    internal const val PURCHASES = "/api/v1/inapp/purchases"
    private const val PAGE = 25

    /** The reply, or null where the path (after /api/legacy/) is not one of these. */
    fun find(call: Call, path: String): JsonElement? = when {
        path == "payment/cash" && call.method == "POST" -> charge(call, call.body.asJsonObject)
        path.matches(Regex("payment/[^/]+/refund")) && call.method == "POST" -> refund(call, path.split('/')[1], call.body.asJsonObject)
        path == "payment/history" && call.method == "GET" -> history(call)
        path.startsWith("payment/appointment/") && call.method == "GET" ->
            obj("response" to true, "payments" to array(transactions(call).filter { it.str("productKey") == path.substringAfterLast('/') }.flatMap(::records)))
        path == "payment/cash-register" && call.method == "PUT" -> cashRegister(call, call.body.asJsonObject.bool("active"))
        path == "payment/settings" && call.method == "GET" -> settings(call)
        path.matches(Regex("payment/gateway/[^/]+")) && call.method == "DELETE" ->
            obj("response" to (delegate(call, "POST", "/api/${path.substringAfterLast('/')}/deactivate/${call.brandId}/${call.accountId}")?.asJsonObject?.bool("status") == true))
        path == "payment/config" && call.method == "GET" -> config(policy(call.accountId))
        path == "payment/config/enabled" && call.method == "PUT" -> config(policy(call.accountId).apply { addProperty("paymentAccepted", call.body.asJsonObject.long("isPaymentEnabled") == 1L) })
        path == "payment/config" && call.method == "PUT" -> config(policy(call.accountId).apply { addProperty("optional", !call.body.asJsonObject.bool("collectFullPayment")) })
        path.matches(Regex("payment/(square|stripe|lawpay|gateway/[^/]+)/.+")) -> obj("response" to false, "msg" to "Card gateways (Stripe, Square, LawPay) are not had here")
        path == "billing/history" && call.method == "GET" -> obj("response" to true, "billingHistory" to array(objects(PURCHASES).filter { it.str("accountPin") == call.accountId }.map(::purchase)))
        else -> null
    }

    /** The newer app's route for [path]; a refusal ([Failure]) becomes the older app's {"response": false}. */
    private fun delegate(call: Call, method: String, path: String, body: JsonElement = JsonObject(), query: Map<String, String> = emptyMap()): JsonElement? =
        try {
            Routes.find(Call(method, path, query, body, call.account, call.host))
        } catch (failure: Failure) {
            null
        }

    private fun cents(amount: String?) = Math.round((amount?.toDoubleOrNull() ?: 0.0) * 100)

    /** Records a cash payment (refused while the cash register is off); the reply carries the payment. */
    private fun charge(call: Call, sent: JsonObject): JsonElement {
        val items = sent.getAsJsonArray("lineItemsInfo")?.map { it.asJsonObject }.orEmpty().map { item ->
            obj("name" to item.str("itemName"), "type" to if (item.long("isService") == 1L) "service" else item.str("itemType"),
                "base_price_money" to obj("amount" to cents(item.str("amount"))))
        }
        val body = obj("amount_money" to obj("amount" to cents(sent.str("amount")), "currency" to sent.str("currency")), "line_items" to array(items),
            "endCustomerKey" to sent.str("customerKey"), "productKey" to sent.str("appointmentKey"))
        val id = delegate(call, "POST", "/api/cash/payment/${call.brandId}/${call.accountId}", body)?.asJsonObject?.str("transactionId")
            ?: return obj("response" to false, "msg" to "Cash payments are not turned on")
        val transaction = objects(TRANSACTIONS).first { it.str("transactionId") == id }
        if (sent.bool("isClass")) transaction.addProperty("isClass", true)
        return obj("response" to true, "data" to records(transaction).first())
    }

    /** Refunds the amount asked of a recorded payment; the reply carries the payment with its refund. */
    private fun refund(call: Call, gateway: String, sent: JsonObject): JsonElement {
        val id = sent.str("transactionId")
        val body = obj("amount_money" to obj("amount" to cents(sent.str("amount")), "currency" to sent.str("currency")))
        delegate(call, "POST", "/api/$gateway/refund/${call.brandId}/${call.accountId}/$id", body) ?: return obj("response" to false, "msg" to "The payment can't be refunded")
        return obj("response" to true, "data" to records(objects(TRANSACTIONS).first { it.str("transactionId") == id }).first())
    }

    /** The account's payments and refunds, newest first, a page from the cursor (an offset); the last page has no cursor. */
    private fun history(call: Call): JsonElement {
        val all = transactions(call).flatMap(::records).sortedByDescending { it.long("paymentTime") }
        val from = call.query["cursor"]?.toIntOrNull() ?: 0
        val next = if (from + PAGE < all.size) (from + PAGE).toString() else null
        return obj("response" to true, "data" to obj("payments" to array(all.drop(from).take(PAGE)), "cursor" to next))
    }

    private fun transactions(call: Call) = objects(TRANSACTIONS).filter { it.str("customerKey") == call.accountId }

    /** A kept transaction in the older app's shape: the payment (with its refund's amount, id and time), then the refund as its own record. */
    private fun records(transaction: JsonObject): List<JsonObject> {
        fun amount(cents: Long) = "%.2f".format(java.util.Locale.ENGLISH, cents / 100.0)
        val refund = transaction.getAsJsonArray("refundHistory")?.lastOrNull()?.asJsonObject
        val event = objects(Legacy.EVENTS).firstOrNull { it.str("id") == transaction.str("productKey") }
        val payment = obj("key" to transaction.str("transactionId"), "transactionId" to transaction.str("transactionId"), "requestType" to "payment",
            "paymentGateway" to transaction.str("sourceType"), "sourceType" to transaction.str("sourceType"), "amount" to amount(transaction.long("amount")),
            "paymentTime" to transaction.str("paymentDate"), "appointmentKey" to transaction.str("productKey"), "customerKey" to transaction.str("endCustomerKey"),
            "payeeName" to transaction.str("endCustomerKey")?.let { Activity.name(it) }, "businessId" to transaction.str("businessId"),
            "staffKey" to event?.strings("provider")?.firstOrNull(), "serviceKey" to event?.strings("service")?.firstOrNull(), "type" to if (transaction.bool("isClass")) 1 else 0,
            "refundAmount" to (refund?.let { amount(it.long("amount")) } ?: ""), "refundTransactionId" to refund?.str("refundId").orEmpty(),
            "refundTime" to refund?.let { transaction.str("lastModifiedDate") },
            "itemInfo" to array(transaction.getAsJsonArray("listOfItem")?.map { it.asJsonObject }.orEmpty().map { item ->
                obj("itemName" to item.str("itemName"), "amount" to item.long("amount") / 100.0, "transactionId" to item.str("transactionId"),
                    "itemType" to if (item.str("itemType") == "service") "lineItem" else item.str("itemType"), "isService" to if (item.str("itemType") == "service") "1" else "0")
            }))
        return listOfNotNull(payment, refund?.let {
            payment.deepCopy().apply {
                addProperty("key", it.str("refundId")); addProperty("requestType", "refund")
                addProperty("amount", amount(it.long("amount"))); addProperty("paymentTime", transaction.str("lastModifiedDate"))
            }
        })
    }

    /** Turns the cash register on or off; the reply says whether it is on now. */
    private fun cashRegister(call: Call, active: Boolean): JsonElement {
        delegate(call, "GET", "/api/cash/${if (active) "authenticateMobile" else "deactivate"}/${call.brandId}/${call.accountId}")
        val on = settings(call).bool("cashRegister")
        return obj("response" to (on == active), "cashRegister" to on)
    }

    /** The account's gateway that is turned on (a card one; none where only cash is) and whether the cash register is on. */
    private fun settings(call: Call): JsonObject {
        val providers = delegate(call, "GET", "/api/online-checkout/payment-providers", query = mapOf("customerKey" to call.accountId))!!.asJsonObject.getAsJsonObject("paymentProviders")
        return obj("response" to true, "enabledPaymentMethod" to providers.keySet().firstOrNull { it != "cash" }.orEmpty(), "cashRegister" to providers.has("cash"))
    }

    /** The booking page's payment policy (the newer app's), made on first use: nothing taken until payments are turned on. */
    private fun policy(accountId: String): JsonObject = AppServer.read("$POLICY/$accountId") as? JsonObject
        ?: AppServer.update("$POLICY/$accountId", obj("id" to accountId, "paymentAccepted" to false, "optional" to false, "deleted" to false), replace = true).asJsonObject

    private fun config(policy: JsonObject) =
        obj("response" to true, "data" to obj("isPaymentEnabled" to if (policy.bool("paymentAccepted")) 1 else 0, "collectFullPayment" to !policy.bool("optional")))

    /** A store purchase in the older app's billing history shape (only a test records one: the store's billing is not had here). */
    private fun purchase(purchase: JsonObject) = obj("transactionId" to purchase.str("transactionId"), "planType" to purchase.str("productId"),
        "transactionAmount" to purchase.str("amount"), "transactionDate" to purchase.str("dateOfPurchase"), "transactionType" to purchase.str("recurringType"),
        "transactionStatus" to if (purchase.long("dateOfExpiry") > System.currentTimeMillis()) "Active" else "Expired")
}
