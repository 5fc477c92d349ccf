/*
 * Reports the result of a contact import as a snackbar by watching the shared datastore.
 * observeImportContact watches the datastore as LiveData tied to the given lifecycle owner and
 * parses the stored import record from JSON on each emission. When an import has finished, it
 * shows a message built by snackBar and then clears the stored record in a coroutine. snackBar
 * returns a Snackbar that is not yet shown, with a small icon added before its text.
 */
package com.nordevio.contactmodule.presentation.ui.import_contacts

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.unified.R
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider.TerminologyString.SnackBar.CustomersImportingFailed
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider.TerminologyString.SnackBar.CustomersSuccessfullyAdded
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ImportContactSnackBar {

    /**
     * Must run on the main thread, as LiveData.observe requires; the observer is removed when
     * lifecycleOwner is destroyed.
     */
    internal fun observeImportContact(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        rootView: View,
        terminologyStringProvider: ContactModuleTerminologyStringProvider
    ) {
        val dataStore = CommonsDatastore(context)
        dataStore.getDatastoreInstance().asLiveData().observe(lifecycleOwner) {
            // Gson returns null for a null or empty importContactInfo, and the null check below
            // then does nothing.
            val importStatus =
                Gson().fromJson(it.importContactInfo, ImportContactInfoDataStore::class.java)

            // A record without a file name is treated as no import to report.
            if (importStatus != null && importStatus.fileName.isNullOrEmpty().not()) {
                // true and false pick the success or failure message; any other value leaves the
                // record untouched, so nothing is shown or cleared.
                when (importStatus.rtmStatus) {
                    true -> {
                        val msg =
                            terminologyStringProvider.getString(CustomersSuccessfullyAdded)
                        snackBar(
                            msg,
                            Snackbar.LENGTH_SHORT,
                            context.resources.getDrawable(R.drawable.ic_green_tick), rootView,
                            context
                        ).show()

                        // Clearing the stored record keeps the same result from being reported
                        // again when the datastore next emits.
                        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                            dataStore.updateImportContactInfo(null)
                        }
                    }

                    false -> {
                        val msg =
                            terminologyStringProvider.getString(CustomersImportingFailed)
                        snackBar(
                            msg,
                            Snackbar.LENGTH_LONG,
                            context.resources.getDrawable(R.drawable.ic_error),
                            rootView,
                            context
                        ).show()
                        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                            dataStore.updateImportContactInfo(null)
                        }
                    }

                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Returns the snackbar without showing it, so callers can change it before calling show.
     */
    fun snackBar(
        msg: String,
        snackBarTime: Int,
        image: Drawable?,
        rootView: View,
        context: Context
    ): Snackbar {
        val snackBar = Snackbar.make(
            rootView,
            msg,
            snackBarTime
        )
        val snackView: View = snackBar.view

        // Without an icon the view only gets 18 pixels of left padding; setPadding takes raw
        // pixels, not dp.
        if (image == null)
            snackView.setPadding(18, 0, 0, 0)

        // The parent of the message TextView is the row that holds the text, so the local textView
        // is that layout and not the text itself.
        val textView = snackView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            .parent as ViewGroup
        val progressBar = ProgressBar(context)
        // The drawable is shown as the progress bar's indeterminate image and shrunk to 38 percent
        // in both axes, so a 48-pixel image draws about 18 pixels wide.
        progressBar.indeterminateDrawable = image
        progressBar.scaleY = .38F
        progressBar.scaleX = .38F
        // Index 0 puts the icon before the message text.
        textView.addView(progressBar, 0)
        return snackBar
    }
}
