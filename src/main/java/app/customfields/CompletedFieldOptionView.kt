/*
 * A horizontal row that shows one chosen option of a completed custom field. It shows the option's
 * name and its count, formatted through a string resource. When asked, it also shows the cost as a
 * signed amount with the user's currency symbol.
 */
package app.customfields

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.ViewCompletedFieldOptionBinding
import app.text.formatSignedCurrency
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedFieldOption
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R

class CompletedFieldOptionView(context: Context?) : LinearLayout(context) {

  private val binding = ViewCompletedFieldOptionBinding.inflate(LayoutInflater.from(context), this)

  init {
    orientation = HORIZONTAL
  }

  @SuppressLint("SetTextI18n")
  fun showChoice(choice: CompletedFieldOption, showCost: Boolean) {
    binding.nameField.text = choice.name
    binding.countField.text = resources.getString(R.string.common_count, choice.count)

    val currency = ViewUtils.getUserSettings(context).getCurrencyDetails().currencySymbol
    if (showCost) {
      binding.costField.text = choice.cost.formatSignedCurrency(currency, true)
    } else {
      // GONE takes the cost out of the layout so the row leaves no space for it; nothing in this
      // view sets it visible again.
      binding.costField.visibility = GONE
    }
  }
}
