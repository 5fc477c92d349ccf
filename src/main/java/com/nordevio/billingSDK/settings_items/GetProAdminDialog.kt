package com.nordevio.billingSDK.settings_items

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.nordevio.androidcommons.R
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig

/**
 * Both button callbacks are empty, so only the dismiss callback does anything: it closes this
 * fragment.
 */
class GetProAdminDialog : DialogFragment() {
    @Override
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The !! throws if createNativeDialog returns null.
        return createNativeDialog(
            DialogConfig(
                title = getString(R.string.android_commons_setmore_premium_feature_alert_tittle),
                positiveButtonTitle = getString(R.string.android_commons_okay),
                negativeButtonTitle = getString(android.R.string.cancel),
                onPositiveClick = {},
                onNegativeClick = {},
                needToSetNegativeButton = true,
                isCancelable = true,
            )
        )!!
    }
}
