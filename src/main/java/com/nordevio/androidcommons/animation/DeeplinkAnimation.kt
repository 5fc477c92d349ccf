/*
 * Provides prebuilt Jetpack Navigation NavOptions that attach enter, exit, pop-enter and pop-exit
 * animations to navigate calls. The four properties are built once, when the object is first
 * accessed, and are then shared. Two of them use the horizontal animation set and two use the
 * vertical set, and each pair comes with and without launchSingleTop. The two functions build new
 * options on each call because the popUpTo destination varies; both reuse the horizontal
 * animations.
 */
package com.nordevio.androidcommons.animation

import androidx.navigation.NavOptions

import com.nordevio.androidcommons.R

object DeeplinkAnimation {
    val navOptions =  NavOptions.Builder()
        .setEnterAnim(R.anim.enter_animation_for_passive_screen)
        .setExitAnim(R.anim.enter_animation_for_active_screen)
        .setPopEnterAnim(R.anim.exit_animation_for_passive_screen)
        .setPopExitAnim(R.anim.exit_animation_for_active_screen)
        .build()

    val navOptionVerticalAnim = NavOptions.Builder()
        .setEnterAnim(R.anim.enter_animation_for_active_screen_vertical)
        .setExitAnim(R.anim.enter_animation_for_passive_screen_vertical)
        .setPopEnterAnim(R.anim.enter_animation_for_passive_screen_vertical)
        .setPopExitAnim(R.anim.exit_animation_for_passive_screen_vertical)
        .build()

    /**
     * Uses the same animations as navOptions; launchSingleTop keeps a second copy of the
     * destination already on top of the back stack from being pushed.
     */
    val navOptionsWithLaunchSingleTop =  NavOptions.Builder()
        .setEnterAnim(R.anim.enter_animation_for_passive_screen)
        .setExitAnim(R.anim.enter_animation_for_active_screen)
        .setPopEnterAnim(R.anim.exit_animation_for_passive_screen)
        .setPopExitAnim(R.anim.exit_animation_for_active_screen)
        .setLaunchSingleTop(true)
        .build()

    val navOptionVerticalAnimWithLaunchSingleTop = NavOptions.Builder()
        .setEnterAnim(R.anim.enter_animation_for_active_screen_vertical)
        .setExitAnim(R.anim.enter_animation_for_passive_screen_vertical)
        .setPopEnterAnim(R.anim.enter_animation_for_passive_screen_vertical)
        .setPopExitAnim(R.anim.exit_animation_for_passive_screen_vertical)
        .setLaunchSingleTop(true)
        .build()

    /**
     * Pops the back stack up to and including popUpTo (inclusive is true) before navigating, so
     * that destination is removed rather than kept below the new one.
     */
    fun clearToRootNavOptions(popUpTo: Int): NavOptions{
        return NavOptions.Builder()
            .setPopUpTo(popUpTo, true)
            .setEnterAnim(R.anim.enter_animation_for_passive_screen)
            .setExitAnim(R.anim.enter_animation_for_active_screen)
            .setPopEnterAnim(R.anim.exit_animation_for_passive_screen)
            .setPopExitAnim(R.anim.exit_animation_for_active_screen)
            .build()
    }

    /**
     * Combines the inclusive pop of clearToRootNavOptions with launchSingleTop.
     */
    fun clearToRootNavOptionsWithSingleTop(popUpTo: Int): NavOptions{
        return NavOptions.Builder()
            .setPopUpTo(popUpTo, true)
            .setLaunchSingleTop(true)
            .setEnterAnim(R.anim.enter_animation_for_passive_screen)
            .setExitAnim(R.anim.enter_animation_for_active_screen)
            .setPopEnterAnim(R.anim.exit_animation_for_passive_screen)
            .setPopExitAnim(R.anim.exit_animation_for_active_screen)
            .build()
    }

}
