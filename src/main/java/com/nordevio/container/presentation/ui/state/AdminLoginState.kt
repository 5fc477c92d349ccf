/*
 * Holds the admin login screen's search text, result and error flags, loader flag and toast pair.
 */
package com.nordevio.container.presentation.ui.state

data class AdminLoginState(
    val searchText: String = "",
    val accountFound: Boolean = false,
    val showErrorState: Boolean = false,
    val showLoaderState: Boolean = false,
    val takeToUserAccount: Boolean = false,
    val toastPair: Pair<Boolean, String> = Pair(false, ""),
    val loginType: LoginType = LoginType.ADMIN
) {
    /**
     * Evaluated once per instance, so copy() with a new loginType recomputes it; it is true only
     * for ADMIN.
     */
    val shouldLoginWithAccountId: Boolean = loginType == LoginType.ADMIN
}
