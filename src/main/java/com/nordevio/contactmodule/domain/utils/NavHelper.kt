package com.nordevio.contactmodule.domain.utils

import androidx.navigation.NavController

internal object NavHelper {

    /**
     * Ids are handled in list order. Each one present is popped inclusively, and absent ones are
     * skipped.
     */
    fun checkAndPopFragmentFromBackStack(navController: NavController, destinationIds: List<Int>) {
        destinationIds.forEach {
            if (navController.isFragmentInBackStack(it)){
                navController.popBackStack(it, true)
            }
        }

    }

    /**
     * getBackStackEntry throws when the destination is absent, so any exception here counts as not
     * in the back stack.
     */
    fun NavController.isFragmentInBackStack(destinationId: Int) = try {
        getBackStackEntry(destinationId)
        true
    } catch (e: Exception){
        false
    }
}

/**
 * Goes back one screen; when the graph has nothing to go back to (or the controller is gone),
 * nothing happens instead of a crash.
 */
fun NavController.navigateUpSafe(): Boolean = try {
    navigateUp()
} catch (e: Exception) {
    false
}
