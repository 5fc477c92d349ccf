/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), a store service that can't
 * be had here. Only the members the app calls. It answers unpaid: the store holds no purchase until
 * a test's own call puts one in (StandInStore), and a billing flow never buys. It lists the
 * subscriptions that the app asks for, at plain prices (StandInStore.listing), as a store shows its
 * plans to a user who has bought none.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.util.Locale

/** What the stand-in store holds: no purchase unless a test adds one. */
object StandInStore {
    val purchases = mutableListOf<Purchase>()
    val products = mutableListOf<ProductDetails>()
    val skuDetails = mutableListOf<SkuDetails>()

    fun clear() {
        purchases.clear()
        products.clear()
        skuDetails.clear()
    }

    /** The store's plan for a subscription id: yearly where the id says so (a year for nine months' price), else monthly; priced by its tier. */
    fun listing(productId: String): ProductDetails {
        val yearly = productId.contains("year", true) || productId.contains("annual", true)
        val monthly = when {
            productId.contains("proplus", true) -> 49
            productId.contains("pro", true) -> 25
            else -> 12
        }
        val price = if (yearly) monthly * 9 else monthly
        val phase = ProductDetails.PricingPhase(String.format(Locale.US, "\$%d.00", price), price * 1_000_000L, "USD", if (yearly) "P1Y" else "P1M")
        return ProductDetails(productId, title = productId, name = productId,
            subscriptionOfferDetails = listOf(ProductDetails.SubscriptionOfferDetails("offer-$productId", ProductDetails.PricingPhases(listOf(phase)))))
    }
}

class BillingResult(val responseCode: Int = BillingClient.BillingResponseCode.OK, val debugMessage: String = "")

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    /** The older API's product types. */
    object SkuType {
        const val SUBS = "subs"
        const val INAPP = "inapp"
    }

    object ProductType {
        const val SUBS = "subs"
        const val INAPP = "inapp"
    }

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
    }

    private var connected = false

    val isReady: Boolean get() = connected

    fun startConnection(stateListener: BillingClientStateListener) {
        // Calls back at once, synchronously and always with OK, whereas Google Play Billing binds
        // to the Play Store service and reports setup later, with an error code when the service
        // can't be reached.
        connected = true
        stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() {
        connected = false
    }

    /**
     * Every feature other than SUBSCRIPTIONS gets ERROR here, whereas Play Billing answers OK for
     * each feature the device's store supports and FEATURE_NOT_SUPPORTED for the rest.
     */
    fun isFeatureSupported(feature: String): BillingResult =
        BillingResult(if (feature == FeatureType.SUBSCRIPTIONS) BillingResponseCode.OK else BillingResponseCode.ERROR)

    fun queryPurchasesAsync(params: QueryPurchasesParams, responseListener: PurchasesResponseListener) {
        // params.productType is ignored, so every held purchase comes back whatever its type,
        // unlike Play Billing, which returns only purchases of the type asked for.
        responseListener.onQueryPurchasesResponse(BillingResult(), StandInStore.purchases.toMutableList())
    }

    /** The products that a test put in the store, else the store's listing of each subscription asked for. */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, responseListener: ProductDetailsResponseListener) {
        // An unknown subscription id still gets an invented listing here, whereas Play Billing
        // returns only products set up for the app in the Play Console.
        val found = params.productList.filter { it.productId.isNotBlank() }.mapNotNull { wanted ->
            StandInStore.products.firstOrNull { it.productId == wanted.productId }
                ?: StandInStore.listing(wanted.productId).takeIf { wanted.productType == ProductType.SUBS }
        }
        responseListener.onProductDetailsResponse(BillingResult(), found.toMutableList())
    }

    /** The stand-in store takes no payment: every flow ends as unavailable and nothing is bought. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val result = BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "billing is not available")
        listener?.onPurchasesUpdated(result, null)
        return result
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, responseListener: AcknowledgePurchaseResponseListener) {
        val owned = StandInStore.purchases.any { it.purchaseToken == params.purchaseToken }
        responseListener.onAcknowledgePurchaseResponse(
            BillingResult(if (owned) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED)
        )
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun enablePendingPurchases(): Builder = this
        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }
        /**
         * build() checks nothing and enablePendingPurchases is a no-op, whereas Play Billing's
         * builder throws when no listener was set or pending purchases were not enabled.
         */
        fun build(): BillingClient = BillingClient(listener)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }
}

class Purchase(
    val products: List<String>,
    val purchaseToken: String,
    val orderId: String? = null,
    val isAcknowledged: Boolean = false,
    val purchaseState: Int = PurchaseState.PURCHASED,
) {
    /** The older API's name for the purchase's products. */
    val skus: ArrayList<String> get() = ArrayList(products)

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class ProductDetails(
    val productId: String,
    val productType: String = BillingClient.ProductType.SUBS,
    val title: String = "",
    val name: String = "",
    val description: String = "",
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? = null,
) {
    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val billingPeriod: String,
    )
}

class BillingFlowParams private constructor(
    val productDetailsParamsList: List<ProductDetailsParams>,
    val subscriptionUpdateParams: SubscriptionUpdateParams?,
    val obfuscatedAccountId: String?,
) {
    class Builder internal constructor() {
        private var list: List<ProductDetailsParams> = emptyList()
        private var update: SubscriptionUpdateParams? = null
        private var accountId: String? = null
        private var sku: SkuDetails? = null
        fun setSkuDetails(details: SkuDetails): Builder = apply { sku = details }
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder = apply { this.list = list }
        fun setSubscriptionUpdateParams(params: SubscriptionUpdateParams): Builder = apply { update = params }
        fun setObfuscatedAccountId(id: String): Builder = apply { accountId = id }
        /**
         * The SkuDetails given to setSkuDetails is dropped, so an older-API flow carries no
         * product here, whereas Play Billing launches the flow for that SKU.
         */
        fun build(): BillingFlowParams = BillingFlowParams(list, update, accountId)
    }

    class ProductDetailsParams private constructor(val productDetails: ProductDetails?, val offerToken: String?) {
        class Builder internal constructor() {
            private var details: ProductDetails? = null
            private var token: String? = null
            fun setProductDetails(details: ProductDetails): Builder = apply { this.details = details }
            fun setOfferToken(token: String): Builder = apply { this.token = token }
            fun build(): ProductDetailsParams = ProductDetailsParams(details, token)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class SubscriptionUpdateParams private constructor(val oldPurchaseToken: String?, val replacementMode: Int) {
        object ReplacementMode {
            const val UNKNOWN_REPLACEMENT_MODE = 0
            const val WITH_TIME_PRORATION = 1
            const val CHARGE_PRORATED_PRICE = 2
            const val WITHOUT_PRORATION = 3
            const val CHARGE_FULL_PRICE = 5
            const val DEFERRED = 6
        }

        class Builder internal constructor() {
            private var token: String? = null
            private var mode = ReplacementMode.UNKNOWN_REPLACEMENT_MODE
            fun setOldPurchaseToken(token: String): Builder = apply { this.token = token }
            fun setOldSkuPurchaseToken(token: String): Builder = setOldPurchaseToken(token)
            fun setReplaceSkusProrationMode(mode: Int): Builder = setSubscriptionReplacementMode(mode)
            fun setSubscriptionReplacementMode(mode: Int): Builder = apply { this.mode = mode }
            fun build(): SubscriptionUpdateParams = SubscriptionUpdateParams(token, mode)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var id = ""
            private var type = BillingClient.ProductType.SUBS
            fun setProductId(id: String): Builder = apply { this.id = id }
            fun setProductType(type: String): Builder = apply { this.type = type }
            fun build(): Product = Product(id, type)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<Product> = emptyList()
        fun setProductList(list: List<Product>): Builder = apply { this.list = list }
        fun build(): QueryProductDetailsParams = QueryProductDetailsParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var type = BillingClient.ProductType.SUBS
        fun setProductType(type: String): Builder = apply { this.type = type }
        fun build(): QueryPurchasesParams = QueryPurchasesParams(type)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(token: String): Builder = apply { this.token = token }
        fun build(): AcknowledgePurchaseParams = AcknowledgePurchaseParams(token)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

// The older API (SkuDetails), answering the same way: the store holds nothing unless a test adds it.

class SkuDetails(
    val sku: String,
    val type: String = BillingClient.SkuType.SUBS,
    val price: String = "",
    val priceAmountMicros: Long = 0,
    val priceCurrencyCode: String = "",
    val title: String = "",
    val description: String = "",
)

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {
    class Builder internal constructor() {
        private var list: List<String> = emptyList()
        private var type = BillingClient.SkuType.SUBS
        fun setSkusList(list: List<String>): Builder = apply { this.list = list }
        fun setType(type: String): Builder = apply { this.type = type }
        fun build(): SkuDetailsParams = SkuDetailsParams(list, type)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?)
}

fun BillingClient.querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
    val wanted = params.skusList.toSet()
    listener.onSkuDetailsResponse(
        BillingResult(),
        StandInStore.skuDetails.filter { it.sku in wanted && it.type == params.skuType }.toMutableList(),
    )
}

/** The older API's purchase query by type. */
fun BillingClient.queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) =
    queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build(), listener)
