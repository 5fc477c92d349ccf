/*
 * Compares the stored app version code with the fixed number 5609 for two checks: whether a forced
 * logout is needed, and which components must sync after an update. Both checks delegate the rule
 * to other classes and only collect their answers.
 */
package com.nordevio.container

import android.app.Application
import android.content.Context

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.container.servicebroker.ServiceBrokerProvider

import flavour.SchedulingVersionManager

class AppVersionManager {

    /**
     * A new SchedulingVersionManager is built on each call, and the decision rests entirely on its
     * isNeededForceLogout.
     */
    fun isForceLogoutNeeded() : Boolean{
        val schedulingVersionManager = SchedulingVersionManager()
       return schedulingVersionManager.isNeededForceLogout(
            SessionAppPreferences.appVersionCode,
            5609)
    }

    /**
     * The context must be an Application, or the cast throws ClassCastException. Components whose
     * getSyncList is non-empty are returned in getAllComponents order, and the list is empty when
     * none qualify.
     */
    fun checkSyncOnUpdate(context: Context): List<Component> {
        val list = mutableListOf<Component>()
        val list1 = mutableListOf<Component>()
        val allComponents =  ServiceBrokerProvider.provideServiceBroker(
            context = (context as Application),
            productFlavour = ContainerApp.flavour,
            productFlavourConfig = ContainerApp.productFlavourConfig
        ).getAllComponents()

        allComponents.forEach {
            if ( it.getSyncList(
                    SessionAppPreferences.appVersionCode,
                    5609).isNotEmpty()) {
                list1.add(it)
            }
        }
        if(list1.isNotEmpty()) {
            list.addAll(list1)
        }
        return list
    }

}
