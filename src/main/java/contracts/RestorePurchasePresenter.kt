package contracts

import com.android.billingclient.api.Purchase

/** Restores the store purchases the restore-purchase screen found. */
interface RestorePurchasePresenter {

    fun restore(purchases: List<Purchase>)
}
