/*
 * Describes one list row that shows a user name and a tenant name, filled into an
 * AccessCardBinding inflated from the item_chubb_credential layout. The adapter takes the layout
 * and the binding factory from this item, then calls bind to set both labels.
 */
package com.dalteza.fusionapplication.feature.chubb

import adapter.BaseAdapterItem
import android.view.View
import androidx.annotation.LayoutRes
import app.binding.AccessCardBinding
import com.matter.uncommons.R

class ChubbCredentialItem(
    val userName: String,
    val tenantName: String,
) : BaseAdapterItem<AccessCardBinding>() {

    @LayoutRes
    private val layoutResId: Int = R.layout.item_chubb_credential
    /**
     * Every instance holds the same value, so itemId never differs between credential items.
     */
    private var key: String = "chubb"

    override val itemId: String get() = key

    override val layoutRes: Int get() = layoutResId

    override fun bind(viewBinding: AccessCardBinding, position: Int) {
        with(viewBinding) {
            labelUserName.text = this@ChubbCredentialItem.userName
            labelTenantName.text = this@ChubbCredentialItem.tenantName
        }
    }

    override fun createViewBinding(view: View): AccessCardBinding =
        AccessCardBinding.bind(view)

    /**
     * Equality looks only at the two names, so items built from the same names compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChubbCredentialItem) return false
        if (userName != other.userName) return false
        if (tenantName != other.tenantName) return false
        return true
    }

    /**
     * Combines the same two fields that equals compares, so equal items always have equal hashes.
     */
    override fun hashCode(): Int {
        var result = userName.hashCode()
        result = 31 * result + tenantName.hashCode()
        return result
    }

    override fun toString(): String =
        "ChubbCredentialAdapterItem(userName=$userName, tenantName=$tenantName)"
}
