/*
 * Both entry points pass a login lambda to confirm, which runs it on a worker thread and posts the
 * resulting status to the main looper. Only LoginService.OK opens the change screen. Every other
 * status, including NO_ANSWER from a thrown exception, shows the incorrect-password message.
 */
package presenters

import android.content.Context
import android.os.Handler
import android.os.Looper
import config.RemoteConfigHolder
import contracts.PasswordConfirmationPresenter
import contracts.PasswordConfirmationView
import utils.LoginService
import utils.PreferenceStore

/**
 * Checks the user's password (or the stored social token) with a login to the server, off the
 * main thread; a valid login opens the passcode change, any other answer shows a message.
 */
class PasswordConfirmationPresenterImpl(
    private val context: Context,
    private val view: PasswordConfirmationView
) : PasswordConfirmationPresenter {

    private val main = Handler(Looper.getMainLooper())

    override fun confirmPassword(loginId: String, password: String) {
        // An empty password is refused before any progress dialog or thread.
        if (password.isEmpty()) {
            view.showErrorMessage(RemoteConfigHolder.remoteConfig.getString("password_empty"))
            return
        }
        confirm { LoginService().loginWithCredentials(context, loginId, password, false) }
    }

    override fun confirmSocialLogin(loginType: String) {
        // A missing token becomes "" and is still sent.
        val token = PreferenceStore.getPreferences(context).getString("socailAccessToken", "") ?: ""
        confirm { LoginService().loginWithSocialAccount(context, loginType, token, false) }
    }

    private fun confirm(login: () -> Int) {
        view.showProgressDialog()
        Thread {
            val status = try {
                login()
            } catch (e: Exception) {
                // Exceptions are mapped to a status so the dialog is still dismissed.
                LoginService.NO_ANSWER
            }
            main.post {
                view.dismissProgressDialog()
                if (status == LoginService.OK) {
                    view.openChangePassword()
                } else {
                    view.showErrorMessage(RemoteConfigHolder.remoteConfig.getString("incorrect_password"))
                }
            }
        }.start()
    }
}
