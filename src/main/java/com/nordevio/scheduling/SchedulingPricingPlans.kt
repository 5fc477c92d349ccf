/*
 * Defines the subscription product identifiers handed to the billing library's PricingPlans.
 */
package com.nordevio.scheduling

import com.nordevio.billingSDK.utils.PricingPlans

/**
 * The arguments are positional, so reordering them rebinds identifiers to plans; by name they run
 * monthly, yearly, intro monthly, then intro annual, with premium, pro, proplus inside each group.
 */
val schedulingPricingPlans =
    PricingPlans(
        "setmore_premium_monthly_v2",
        "setmore_premium_monthly_v2_pro",
        "setmore_premium_monthly_v2_proplus",
        "com.braledor.app.v2.monthly_premium",
        "com.braledor.app.v2.monthly_pro",
        "setmore_premium_monthly_v2_proplus",
        "setmore_premium_yearly_v2",
        "setmore_premium_yearly_v2_pro",
        "setmore_premium_yearly_v2_proplus",
        "com.braledor.app.v2.annual_premium",
        "com.braledor.app.v2.annual_pro",
        "com.braledor.app.v2.annual_proplus",
        "com.braledor.app.intro.monthly_premium",
        "com.braledor.app.intro.monthly_pro",
        "setmore_premium_monthly_intro_proplus",
        "com.braledor.app.intro.annual_premium",
        "com.braledor.app.intro.annual_pro",
        "com.braledor.app.intro.annual_proplus"
    )
