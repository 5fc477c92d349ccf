package com.nordevio.contactmodule.presentation.navigation

/**
 * Two values naming the navigator styles: deep-link URIs or safe-args actions.
 */
enum class SearchContactNavigatorType {
    DeepLink,
    SafeArg
}
