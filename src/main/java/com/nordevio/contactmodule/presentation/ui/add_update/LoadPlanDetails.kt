/*
 * Passes the application to the view model's getPlanDetails and suspends until it returns.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application

internal suspend fun loadPlanDetails(model: EditProfileViewModel, application: Application) {
    model.getPlanDetails(application)
}
