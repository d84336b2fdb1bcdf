/*
 * Shows one labelled value with an icon. The inflated layout is attached to this horizontal row,
 * and setup fills the label, value and icon from the caller, replacing whatever an earlier call
 * set.
 */
package visitors

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.dalteza.fusionapplication.databinding.ViewInfoRowBinding

/** A detail row: an icon, a label and its value. */
class InfoRowView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val binding = ViewInfoRowBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
    }

    fun setup(label: String, value: String, @DrawableRes iconRes: Int) {
        binding.rowLabel.text = label
        binding.rowValue.text = value
        binding.rowIcon.setImageResource(iconRes)
    }
}
