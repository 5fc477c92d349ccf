/*
 * Builds ReviewsViewModel by hand from ActivitySdk's session manager and reviews URL, a new Gson
 * and the Firebase Remote Config instance. A request for any class that ReviewsViewModel cannot be
 * assigned to fails through error() with IllegalStateException.
 */
package com.nordevio.activity.view.reviews

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.nordevio.activity.ActivitySdk
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson

internal class ReviewsViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = if (modelClass.isAssignableFrom(
            ReviewsViewModel::class.java
        )
    ) {
        ReviewsViewModel(
            ActivitySdk.getSessionManagerInstance(),
            Gson(),
            ActivitySdk.getReviewsWebViewUrl(),
            Firebase.remoteConfig,
        ) as T
    } else error("Cannot create ReviewsViewModel")
}
