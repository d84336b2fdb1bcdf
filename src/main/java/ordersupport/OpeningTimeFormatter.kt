package ordersupport

import com.dalteza.fusionapplication.data.model.response.ordering.VendorList
import com.dalteza.fusionapplication.data.policy.Policies
import policy.PoliciesStore

/** What the vendor list keeps in the policies store: the stored policies, with each listed vendor's terms filed under it. */
object OpeningTimeFormatter {

    @JvmStatic
    fun format(vendors: List<VendorList>): Policies {
        val stored = PoliciesStore.getInstance()?.policies ?: Policies()
        val vendorPolicies = vendors.mapNotNull { vendor -> vendor.vendorDetails.policy?.let { vendor.vendorDetails.vendorID to it } }
        return stored.copy(vendorPolicies = stored.vendorPolicies + vendorPolicies)
    }
}
