/*
 * Each constant carries a fixed source string, exposed through its source property.
 */
package com.nordevio.billingSDK.utils

enum class PurchasePlatform(val source: String) {

    MobilePurchaseAndroid("MobilePurchase-Android"),
    MobilePurchaseiOS("MobilePurchase-iOS"),
    WebPurchase("WebPurchase")

}
