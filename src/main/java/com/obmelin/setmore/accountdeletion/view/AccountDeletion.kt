package com.obmelin.setmore.accountdeletion.view

import config.RemoteConfigHolder
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import utils.ViewUtils
import views.AccountDeletionView
import presenters.AccountDeletionPresenter
import analytics.AnalyticsTracker

/**
 * Screen that collects an optional reason and, after the user confirms, asks the presenter to
 * delete the account.
 */
class AccountDeletion : AppCompatActivity(), AccountDeletionView {

    /**
     * Reference to the current activity instance.
     */
    private var activity: AccountDeletion? = null

    /**
     * Presenter responsible for handling business logic and communication
     * with listener for the account deletion flow.
     */
    private var presenter: AccountDeletionPresenter = AccountDeletionPresenter()

    /**
     * Remote configuration used to obtain dynamic content from the server.
     */
    private val remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

    /**
     * Assigned only inside showLoader, so reading it before the first showLoader call throws.
     */
    lateinit var progressDialog: Dialog

    /**
     * Function called when the activity is first created.
     * Initializes the UI components and other resources required by the activity.
     *
     * @param savedInstanceState The previous state of the activity, if it was saved.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.delete_account)

        // Used by the analytics calls and by showLoader. It is null until this line runs.
        activity = this

        // Initialize the presenter and assign this activity as the listener
        val presenter = AccountDeletionPresenter()
        // The presenter needs its view and context set before deleteAccount can report back to
        // this screen.
        presenter.view = this
        presenter.context = this

        // Obtain shared preferences for the app
        presenter.sharedPreferences = getSharedPreferences("com.obmelin.setmore", DEFAULT_INT)

        // Replaces the presenter created by the field initializer, which has no view, context or
        // preferences set.
        this.presenter = presenter

        AnalyticsTracker().trackEvent(
            activity,
            "",
            "Account Delete",
            "Account_Delete_Screen"
        )

        // Set up click listeners for the back button and delete account button
        findViewById<AppCompatImageView>(R.id.title_back).setOnClickListener { finish() }
        // Inside this lambda, this is the activity, and it is passed to the companion helper.
        findViewById<TextView>(R.id.delete_account).setOnClickListener { showDeleteConfirmationDialog(this) }

    }

    /**
     * These helpers take the activity explicitly because a companion has no instance. They can
     * still read its private presenter, activity and remoteConfig.
     */
    companion object {

        /**
         * Default value for integer.
         * Used for initialization and default parameter values.
         */
        const val DEFAULT_INT = 0

        /**
         * Displays a confirmation dialog asking the user if they are sure they want to
         * delete their account. If the user confirms, the account deletion process is triggered.
         *
         * @param activity The activity context used to show the dialog.
         */
        private fun showDeleteConfirmationDialog(activity: AccountDeletion) {
            // Any exception during setup, including a null window at the !! below, is swallowed,
            // so no dialog appears and nothing is deleted.
            try {
                // Initialize the custom dialog with a specific style
                val dialog = Dialog(activity, R.style.customDialogTheme)

                // Request no title for the dialog window
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

                // Set the content view for the dialog using the resource ID
                dialog.setContentView(R.layout.dialog_confirm)

                // Set the dialog to not be canceled when touched outside
                dialog.setCanceledOnTouchOutside(false)

                // Set the dialog to not be canceled by pressing the back button
                dialog.setCancelable(false)

                // Set the gravity of the dialog window to center
                val window = dialog.window!!
                window.setGravity(Gravity.CENTER)

                // Initialize the TextViews in the dialog
                val dialogTitle = dialog.findViewById<TextView>(R.id.dialogTitle)
                val btnNo = dialog.findViewById<TextView>(R.id.btText_no)
                val btnYes = dialog.findViewById<TextView>(R.id.btText_yes)
                val dialogDescription = dialog.findViewById<TextView>(R.id.description)

                // Set the text for the TextViews
                dialogTitle.text = activity.remoteConfig.getString("confirmation_delete_account")
                btnNo.text = activity.remoteConfig.getString("no")
                btnYes.text = activity.remoteConfig.getString("delete")
                // Unlike the title and buttons, the description comes from a local string resource
                // rather than remote config.
                dialogDescription.text = activity.getString(R.string.work_done_image_notes)

                // Initialize the linear layouts for button click handling
                val yesLayout = dialog.findViewById<LinearLayout>(R.id.linearYes)
                val noLayout = dialog.findViewById<LinearLayout>(R.id.visibility_access)

                // Set click listeners for the linear layouts
                yesLayout.setOnClickListener { onDeleteConfirmed(dialog, activity) }
                // Both choices close the dialog, and only the yes layout starts deletion.
                noLayout.setOnClickListener { dialog.dismiss() }

                // Show the dialog
                dialog.show()

            } catch (_: Exception) { }
        }

        // Handles the case when the user confirms the account deletion.
        private fun onDeleteConfirmed(dialog: Dialog, activity: AccountDeletion) {
            // The reason is read from the activity's field at confirmation time, so whatever is
            // typed then, including nothing, is sent.
            dialog.dismiss()

            // Track the initiation of the account deletion process
            AnalyticsTracker().trackEvent(
                activity.activity,
                "",
                "Account Delete",
                "Account_Delete_Initiated"
            )

            // Initiate the account deletion process using the presenter
            activity.presenter.deleteAccount(
                activity.findViewById<EditText>(R.id.reason_delete).text.toString()
            )
        }
    }

    /**
     * Called when the account deletion is successful.
     * It hides the loader and navigates the user to the deletion confirmation screen.
     */
    override fun onAccountDeleted() {
        // Hide the loading dialog
        showLoader(false)

        // Navigate the user to the deletion confirmation screen
        startActivity(Intent(this, AccountDeletedConfirmation::class.java))
        // Called after startActivity so the slide animation applies to the confirmation screen's
        // start.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Called when there is an error during the account deletion process.
     * Displays an error message.
     *
     * @param errorCode The error code received from the failure response.
     * @param errorMessage The error message describing the failure reason.
     */
    override fun onDeleteFailed(
        errorCode: String?,
        errorMessage: String?
    ) {
        ViewUtils().showMessageDialog(
            remoteConfig.getString("unable_to_process_request"),
            "failure", this, ""
        )

    }

    /**
     * Shows or hides the progress dialog based on the current loading state.
     * The progress dialog displays during operations and is dismissed once the operation is complete.
     */
    override fun showLoader(setLoadingVisible: Boolean) {
        if (!::progressDialog.isInitialized) progressDialog = ViewUtils().displayProgressDialog(remoteConfig.getString("processing"), activity)
        if (!setLoadingVisible) {
            progressDialog.dismiss()
        } else {
            // Guards against calling show on a dialog that is already showing.
            if (!progressDialog.isShowing) {
                progressDialog.show()
            }
        }
    }

}
