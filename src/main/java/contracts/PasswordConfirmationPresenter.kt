package contracts

/**
 * Confirms that the signed-in user is the one at the device: with the account's password, or
 * with the social login the account signs in with.
 */
interface PasswordConfirmationPresenter {

    fun confirmPassword(loginId: String, password: String)

    fun confirmSocialLogin(loginType: String)
}
