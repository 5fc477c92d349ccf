/*
 * Declares how an IServiceBroker is supplied from an application, a product flavour and its
 * config, next to a mutable slot that holds the current broker.
 */
package com.nordevio.container.servicebroker

import android.app.Application
import com.nordevio.androidcommons.container.IServiceBroker
import com.nordevio.androidcommons.container.ProductFlavourConfig
import com.nordevio.container.ProductFlavour

interface IServiceBrokerProvider {

    fun provideServiceBroker(
        application: Application,
        productFlavour: ProductFlavour,
        productFlavourConfig: ProductFlavourConfig
    ): IServiceBroker

    fun createServiceBroker(
        application: Application,
        productFlavour: ProductFlavour,
        productFlavourConfig: ProductFlavourConfig
    ): IServiceBroker

    /**
     * Null means no broker is held at the moment.
     */
    var serviceBroker: IServiceBroker?
}
