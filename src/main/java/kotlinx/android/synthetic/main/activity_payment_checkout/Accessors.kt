// Stand-in for the view accessors that the Kotlin Android Extensions plugin (no longer served)
// generated from res/layout/activity_payment_checkout.xml: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_payment_checkout

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.daimajia.swipe.SwipeLayout
import com.obmelin.setmore.R

/**
 * Each getter calls findViewById on every read and caches nothing, so a view used in a loop is
 * better held in a local.
 */
val Activity.fabAppbar: AppBarLayout get() = findViewById(R.id.fabAppbar)
/**
 * Read these only after setContentView has inflated the layout. Before then, findViewById gives
 * null and the non-null type makes the read throw NullPointerException.
 */
val Activity.items: LinearLayout get() = findViewById(R.id.items)
val Activity.iv_checkout_payment_method: ImageView get() = findViewById(R.id.iv_checkout_payment_method)
val Activity.iv_chheckout_close: ImageView get() = findViewById(R.id.iv_chheckout_close)
val Activity.iv_chheckout_next: ImageView get() = findViewById(R.id.iv_chheckout_next)
val Activity.llytPanel: LinearLayout get() = findViewById(R.id.llytPanel)
/**
 * The declared class must match the view in the layout; any other class makes the read throw
 * ClassCastException.
 */
val Activity.nestedScrollView: NestedScrollView get() = findViewById(R.id.nestedScrollView)
val Activity.rlytBackPayment: RelativeLayout get() = findViewById(R.id.rlytBackPayment)
val Activity.rlytChooseCash: RelativeLayout get() = findViewById(R.id.rlytChooseCash)
val Activity.rlytChooseOnline: RelativeLayout get() = findViewById(R.id.rlytChooseOnline)
val Activity.rlytDiscountAmount: RelativeLayout get() = findViewById(R.id.rlytDiscountAmount)
val Activity.tvAddItems: TextView get() = findViewById(R.id.tvAddItems)
val Activity.tvAmount: TextView get() = findViewById(R.id.tvAmount)
val Activity.tvCheckoutServiceName: TextView get() = findViewById(R.id.tvCheckoutServiceName)
/**
 * Each property name is the layout id as written, so renaming an id in the XML means renaming the
 * property and its callers.
 */
val Activity.tvChecoutRemove: TextView get() = findViewById(R.id.tvChecoutRemove)
val Activity.tvDiscount: TextView get() = findViewById(R.id.tvDiscount)
val Activity.tvDiscountAmount: TextView get() = findViewById(R.id.tvDiscountAmount)
val Activity.tvDiscountRemove: TextView get() = findViewById(R.id.tvDiscountRemove)
val Activity.tvHeaderAmount: TextView get() = findViewById(R.id.tvHeaderAmount)
val Activity.tvHeaderTitle: TextView get() = findViewById(R.id.tvHeaderTitle)
val Activity.tvNextCheckout: TextView get() = findViewById(R.id.tvNextCheckout)
val Activity.tvTax: TextView get() = findViewById(R.id.tvTax)
val Activity.tvTotal: TextView get() = findViewById(R.id.tvTotal)
val Activity.tv_checkout_payment_method_name: TextView get() = findViewById(R.id.tv_checkout_payment_method_name)
/**
 * As extensions on Activity, these search the whole window. Code in a fragment reaches them only
 * through its activity, not its own view.
 */
val Activity.swipelayout: SwipeLayout get() = findViewById(R.id.swipelayout)
