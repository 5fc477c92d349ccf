/*
 * Creates each repository on first request and caches it, so later calls get the same instance. A
 * provide method returns the cached field or falls through to its create method. The create method
 * builds Retrofit APIs with the session manager from BillingSdk and base URLs from the billing API
 * config, then stores and returns the repository. The config is read once, when this object is
 * first accessed, so BillingSdk must hold it before then.
 */
package com.nordevio.billingSDK.utils

import com.nordevio.billingSDK.BillingSdk
import com.nordevio.billingSDK.billingHistory.data.api.BillingHistoryApi
import com.nordevio.billingSDK.billingHistory.data.repository.BillingHistoryRepositoryImpl
import com.nordevio.billingSDK.billingHistory.domain.repository.BillingHistoryRepository
import com.nordevio.billingSDK.premiumUpgrade.data.api.PremiumPlanDetails
import com.nordevio.billingSDK.premiumUpgrade.data.api.PremiumPlanUpgrade
import com.nordevio.billingSDK.premiumUpgrade.data.repository.PremiumPlanRepositoryImpl
import com.nordevio.billingSDK.premiumUpgrade.domain.repository.PremiumPlanRepository

object BillingServiceLocator {

    /**
     * Stays null until the matching create method runs, then is returned by every provide call.
     */
    private var billingHistoryRepository : BillingHistoryRepository? = null
    private var premiumPlanRepository : PremiumPlanRepository? = null

    /**
     * Runs once during object initialization, not per call, so a config set on BillingSdk after
     * this object is first used is not seen.
     */
    private val billingApiConfig = BillingSdk.getBillingApiConfig()


    fun providePremiumPlanRepository(): PremiumPlanRepository {
        return premiumPlanRepository
            ?: createPremiumPlanRepository()
    }

    fun provideBillingHistoryRepository(): BillingHistoryRepository {
        return billingHistoryRepository
            ?: createBillingHistoryRepository()
    }


    private fun createBillingHistoryRepository(): BillingHistoryRepository {
        val sessionManager = BillingSdk.getSessionManager()
        // A null config or URL reaches RetrofitBuilder as an empty string through orEmpty.
        val retrofit = RetrofitBuilder.getRetrofit(billingApiConfig?.billingCommonBaseUrl.orEmpty(), sessionManager).create(BillingHistoryApi::class.java)

        billingHistoryRepository = BillingHistoryRepositoryImpl(retrofit)
        return billingHistoryRepository!!
    }



    private fun createPremiumPlanRepository(): PremiumPlanRepository {
        val sessionManager = BillingSdk.getSessionManager()

        // The upgrade API and the plan-details API use different base URLs, so two Retrofit
        // instances share one session manager.
        val premiumPlanApi = RetrofitBuilder.getRetrofit(billingApiConfig?.planUpgradeBaseUrl.orEmpty(), sessionManager).create(PremiumPlanUpgrade::class.java)

        val planDetailsApi = RetrofitBuilder.getRetrofit(billingApiConfig?.billingCommonBaseUrl.orEmpty(), sessionManager).create(PremiumPlanDetails::class.java)

        val datastore = BillingSdk.getCommonsDatastoreInstance()

        // Null entries are dropped so the repository gets a list of non-null plans.
        val plans = Helper.getPricingPlans().filterNotNull()

        val interfaceWrapper = BillingSdk.provideSupportBillingInterface()

        premiumPlanRepository = PremiumPlanRepositoryImpl(premiumPlanApi, planDetailsApi, datastore, plans, interfaceWrapper)
        return premiumPlanRepository!!
    }

}
