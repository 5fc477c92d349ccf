/*
 * Keeps one ServiceBroker for the whole process in serviceBroker, which other code such as
 * OfflineSyncManager reads directly. provideServiceBroker returns the held broker or builds one.
 * clearInstance drops it so the next call builds a fresh one. Each entry point leaves a Sentry
 * breadcrumb.
 */
package com.nordevio.container.servicebroker

import android.app.Application
import com.nordevio.androidcommons.container.IServiceBroker
import com.nordevio.androidcommons.container.ProductFlavourConfig
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.ProductFlavour
import flavour.ServiceBroker
import io.sentry.SentryLevel

object ServiceBrokerProvider: IServiceBrokerProvider {

    override var serviceBroker: IServiceBroker? = null

    override fun provideServiceBroker(
        application: Application,
        productFlavour: ProductFlavour,
        productFlavourConfig: ProductFlavourConfig
    ): IServiceBroker {
        SentryHelper.addBreadcrumbWithCategory(message = "ServiceBrokerProvider : provideServiceBroker()", SentryLevel.INFO)
        return serviceBroker ?: createServiceBroker(application, productFlavour, productFlavourConfig)
    }

    override fun createServiceBroker(
        application: Application,
        productFlavour: ProductFlavour,
        productFlavourConfig: ProductFlavourConfig
    ): IServiceBroker {
        SentryHelper.addBreadcrumbWithCategory(message = "ServiceBrokerProvider : createServiceBroker()", SentryLevel.INFO)
        // Stores the new broker before returning it, so a direct call replaces any broker already
        // held.
        return ServiceBroker(application, productFlavourConfig)
            .also { serviceBroker = it }
    }

    fun clearInstance() {
        serviceBroker = null
    }
}
