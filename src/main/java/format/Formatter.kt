package format

import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.util.GlobalVariables
import java.util.Locale

/** Amounts as the legacy screens show them: the company's currency symbol and two decimals. */
class Formatter {

    fun formatCost(cost: Float): String {
        val context = ApplicationContext.getContext()
        val symbol = if (context == null) "" else NameFormatter.formatCurrencySymbol(
            GlobalVariables.getSharedPreference(context).getString(GlobalVariables.CURRENCY_SYMBOL, "")
        )
        return symbol + String.format(Locale.ENGLISH, "%.2f", cost)
    }
}
