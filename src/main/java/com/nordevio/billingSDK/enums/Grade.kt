/*
 * Classifies a plan change as an upgrade, a downgrade, a crossgrade or a repurchase.
 */
package com.nordevio.billingSDK.enums

enum class Grade {
    Upgrade,
    Downgrade,
    Crossgrade,
    RePurchased
}
