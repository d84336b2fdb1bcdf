package customfields

import com.dalteza.fusionapplication.data.model.response.adhocorder.CustomFieldCost
import costrows.CostRowItem

/** What an answered custom field adds to an order, as one of the order's cost rows. */
object CustomFieldCostMapper {

    @JvmStatic
    fun map(cost: CustomFieldCost, id: String, currencySymbol: String): CostRowItem =
        CostRowItem(
            type = "customField$id",
            name = cost.name ?: "",
            quantity = 1,
            price = cost.cost.toFloat(),
            currencySymbol = currencySymbol,
        )
}
