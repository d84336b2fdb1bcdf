package ordersupport

import com.dalteza.fusionapplication.data.model.response.ordering.VendorList
import com.dalteza.fusionapplication.data.policy.Policies
import com.dalteza.fusionapplication.data.policy.VendorPolicy
import policy.PoliciesStore

/** What the vendor list keeps in the policies store: the stored policies, with each listed vendor's terms filed under it in place of any stored before. */
object VendorPolicyFormatter {

    @JvmStatic
    fun format(vendors: List<VendorList>): Policies {
        val stored = PoliciesStore.getInstance()?.policies ?: Policies()
        val listed = vendors.map { it.vendorDetails.vendorID }.toSet()
        return Policies(stored.policies, stored.vendorPolicies.filter { it.vendorId !in listed } + formatVendorPolicies(vendors))
    }

    /** The terms of each listed vendor that has some, filed under the vendor. */
    @JvmStatic
    fun formatVendorPolicies(vendors: List<VendorList>?): List<VendorPolicy> = vendors.orEmpty().mapNotNull { vendor ->
        vendor.vendorDetails.policy?.let {
            VendorPolicy(it.id, it.url, it.isMandatory, it.isEnforced, it.userStatus, it.title, vendor.vendorDetails.vendorID)
        }
    }
}
