package formatter

import android.content.Context
import androidx.core.content.ContextCompat
import android.text.SpannableStringBuilder
import app.text.colorString
import app.text.formatCurrency
import com.dalteza.fusionapplication.data.model.response.ordering.ProductAttribute
import com.matter.uncommons.R

/**
 * A menu product's price line: the price, its calories when the product lists them, and the
 * sold-out text (in the warning colour) when it is sold out.
 */
object ProductPriceFormatter {

    fun format(
        amount: Float,
        soldOutText: String?,
        isSoldOut: Boolean,
        attributes: List<ProductAttribute>,
        currencySymbol: String,
        context: Context,
    ): CharSequence {
        val price = amount.formatCurrency(currencySymbol, true)
        val calories = attributes.firstOrNull { it.name == "total_calories" }?.value
        val text = SpannableStringBuilder(
            if (calories.isNullOrBlank()) price
            else context.getString(R.string.ordering_price_with_calories, price, calories)
        )
        if (!isSoldOut || soldOutText.isNullOrBlank()) return text
        return text.append("  ").append(soldOutText.colorString(ContextCompat.getColor(context, R.color.red_warning)))
    }
}
