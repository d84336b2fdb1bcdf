// In this folder so that it is built with the Proxy screens it belongs to; its package is the one
// ProxyManager imports.
package card

import adapter.BaseAdapterItem
import android.view.View
import androidx.annotation.LayoutRes
import app.binding.AccessCardBinding
import com.matter.uncommons.R

/**
 * The user's Proxy card, shown as an access card: the user's name and the tenant.
 */
class CardItem(
    val id: String,
    val tenantName: String?,
    val logoUrl: String?,
    val userName: String,
    val cardNumber: String?,
) : BaseAdapterItem<AccessCardBinding>() {

    @LayoutRes
    override val layoutRes: Int = R.layout.item_chubb_credential

    override val itemId: String get() = id

    override fun bind(viewBinding: AccessCardBinding, position: Int) {
        viewBinding.labelUserName.text = userName
        viewBinding.labelTenantName.text = tenantName.orEmpty()
    }

    override fun createViewBinding(view: View): AccessCardBinding = AccessCardBinding.bind(view)
}
