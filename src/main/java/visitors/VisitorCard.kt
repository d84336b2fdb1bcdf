/*
 * Fills one visitor card. setVisitor writes the heading from a string resource that takes the
 * position, copies the name, email, company and phone into the inflated layout, hides the phone
 * line when the number is null or empty, and enables or disables the whole card according to
 * isEditable.
 */
package visitors

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.data.model.response.vms.Visitor
import com.dalteza.fusionapplication.databinding.ViewVisitorCardBinding
import com.matter.uncommons.R

/** One visitor of an invitation: their number in it, name, email, company and phone. */
class VisitorCard(context: Context) : FrameLayout(context) {

    private val binding = ViewVisitorCardBinding.inflate(LayoutInflater.from(context), this, true)

    fun setVisitor(position: Int, visitor: Visitor, isEditable: Boolean) {
        binding.visitorTitle.text = resources.getString(R.string.vms_visitor, position)
        binding.visitorName.text = visitor.name
        binding.visitorEmail.text = visitor.email
        binding.visitorCompany.text = visitor.companyName
        binding.visitorPhone.text = visitor.phoneNumber
        binding.visitorPhone.isVisible = !visitor.phoneNumber.isNullOrEmpty()
        isEnabled = isEditable
    }
}
