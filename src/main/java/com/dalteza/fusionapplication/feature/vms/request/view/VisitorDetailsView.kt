/*
 * A collapsible form card for one visitor's name, phone, email and company, with a numbered title
 * and an optional remove link. Tapping the header flips the expanded flag, shows or hides the form
 * and animates the arrow, scrolling the nearest enclosing ScrollView while it expands. Tapping
 * remove passes this view to RemoveListener. getDetails flags invalid fields and builds a
 * VisitorDetails only when name, email and company all pass; phone is never validated.
 */
package com.dalteza.fusionapplication.feature.vms.request.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.view.isVisible
import app.binding.VisitorDetailsBinding
import app.text.RecyclerViewUtils
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.matter.uncommons.R

class VisitorDetailsView : FrameLayout {

    private val binding: VisitorDetailsBinding
    var listener: RemoveListener? = null
    private var expanded = false

    /**
     * The setter formats the value into the vms_visitor string, so setting 3 gives that string
     * with 3. The initializer does not run the setter, so the title is unset until count is first
     * assigned.
     */
    var count = 1
        set(value) {
            field = value
            binding.titleLabel.text = resources.getString(R.string.vms_visitor, value)
        }

    constructor(context: Context) : super(context) {
        binding = VisitorDetailsBinding.inflate(LayoutInflater.from(context), this, true)
        binding.phoneField.hint = resources.getString(R.string.vms_hk_phone_rule)
        binding.headerContainer.setOnClickListener { toggleExpanded() }
        binding.removeLabel.setOnClickListener { onRemoveClicked() }
        // The flag is set directly, not through setExpanded, so form visibility and icon rotation
        // stay as the layout inflated them.
        expanded = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = VisitorDetailsBinding.inflate(LayoutInflater.from(context), this, true)
        binding.phoneField.hint = resources.getString(R.string.vms_hk_phone_rule)
        binding.headerContainer.setOnClickListener { toggleExpanded() }
        binding.removeLabel.setOnClickListener { onRemoveClicked() }
        expanded = true
    }

    fun isValid(): Boolean {
        // Phone is left out. Unlike getDetails, this only checks and shows no errors.
        return !binding.nameField.isInvalid && !binding.emailField.isInvalid && !binding.companyField.isInvalid
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        binding.formContainer.isVisible = expanded
        // The arrow sits at 0° when expanded and 180° when collapsed.
        binding.expandIcon.rotation = if (expanded) 0f else 180f
    }

    fun setRemoveEnabled(enabled: Boolean) {
        binding.removeLabel.isVisible = enabled
    }

    private fun toggleExpanded() {
        setExpanded(!isExpanded())
        // This puts the arrow at the opposite of the angle setExpanded just set, so the 180°
        // rotateBy lands on it. Expanding turns 180° to 360° (same as 0°), and collapsing turns 0°
        // to 180°.
        binding.expandIcon.rotation = if (isExpanded()) 180f else 0f
        binding.expandIcon
            .animate()
            .setDuration(250)
            .rotationBy(180f)
            .setUpdateListener { scrollParentToView(it) }
    }

    private fun onRemoveClicked() {
        listener?.onRemoveRequested(this)
    }

    // Scrolls the nearest enclosing ScrollView so that this view is shown while expanding.
    private fun scrollParentToView(animation: ValueAnimator) {
        // Only expansion scrolls; frames from the collapse animation are ignored.
        if (!isExpanded()) return
        var viewParent = parent
        // The walk stops at an ancestor whose parent is null, so that topmost ancestor is never
        // tested as a ScrollView.
        while (viewParent.parent != null) {
            if (viewParent is ScrollView) {
                RecyclerViewUtils.scrollToView(viewParent, this)
                return
            }
            viewParent = viewParent.parent
        }
    }

    // Shows errors on the invalid fields and returns null when any field is invalid.
    fun getDetails(): VisitorDetails? {
        var valid = true
        // All three checks run before returning, so every invalid field shows its error at once.
        if (binding.nameField.isInvalid) {
            binding.nameField.showError(null)
            valid = false
        }
        if (binding.emailField.isInvalid) {
            binding.emailField.showError(null)
            valid = false
        }
        if (binding.companyField.isInvalid) {
            binding.companyField.showError(null)
            valid = false
        }
        if (!valid) return null
        // The hard casts rely on valid fields holding StringValue. Phone uses a safe cast, so any
        // other value, or none, gives a null phone number.
        return VisitorDetails(
            (binding.nameField.value as FormFieldValue.StringValue).data,
            (binding.phoneField.value as? FormFieldValue.StringValue)?.data,
            (binding.emailField.value as FormFieldValue.StringValue).data,
            (binding.companyField.value as FormFieldValue.StringValue).data
        )
    }

    data class VisitorDetails(
        val name: String,
        val phoneNumber: String?,
        val emailAddress: String,
        val companyName: String
    )

    interface RemoveListener {
        fun onRemoveRequested(view: VisitorDetailsView?)
    }
}
