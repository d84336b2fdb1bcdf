package ordering

import android.view.View

import adapter.BaseAdapterItem

import com.dalteza.fusionapplication.utility.getCbreConfig
import com.matter.uncommons.R

import databinding.RowProductHeaderBinding

/**
 * Header identity is its title alone. Two headers with the same title are equal and share a tag.
 */
class ProductHeaderAdapterItem(private val title: String) : BaseAdapterItem<RowProductHeaderBinding> () {
    private val layoutId = R.layout.row_product_header
    private var currentTitle = title

    fun getTag(): String {
        return currentTitle
    }

    override val layoutRes: Int
        get() = layoutId

    override fun createViewBinding(view: View): RowProductHeaderBinding {
        return RowProductHeaderBinding.bind(view)
    }

    override fun bind(binding: RowProductHeaderBinding, position: Int) {
        val context = binding.root.context
        val theme = getCbreConfig(context).theme
        // The colours come from the configured theme on every bind: the header's text colour, on the header's colour
        // (as the toolbar takes it), since it is the colour of text on the header.
        theme.headerTextColor?.let {
            binding.headerTitle.setTextColor(it)
            binding.headerTitle.setBackgroundColor(theme.headerBackgroundColor ?: theme.primaryColor)
        }
        binding.headerTitle.text = title
    }


    /**
     * Only the title is compared. It is also the sole input to hashCode, keeping the two
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductHeaderAdapterItem) return false

        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun toString(): String {
        return "ProductHeaderAdapterItem(title=$title)"
    }
}
