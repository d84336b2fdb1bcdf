/*
 * Shows a product's nutrition and weight attributes as a list inside a dialog. Callers build it
 * with newInstance, which puts the attribute list into the arguments bundle. onViewCreated reads
 * the list back, and initViews turns each known attribute into a label/value row for an
 * AddonListAdapter. A divider decoration is built over the same row list, and the close button
 * dismisses the dialog.
 */
package com.dalteza.fusionapplication.feature.ordering.productoptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import adapter.AddonListAdapter
import app.ordering.adapter.AttributeAdapterItem as AttributeItem
import decoration.ListDividerDecoration

import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import com.dalteza.fusionapplication.data.model.response.ordering.ProductAttribute
import com.dalteza.fusionapplication.databinding.FragmentProductAttributesBinding
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class ProductAttributesDialogFragment : CbreDialogFragment() {

    /**
     * Binds to the view inflated in onCreateView, so it is only usable from onViewCreated onward.
     */
    private val binding by viewBinding(FragmentProductAttributesBinding::bind)
    private var attributes: ArrayList<ProductAttribute>? = null

    override fun onCreateView(inflater: LayoutInflater, container:
            ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_product_attributes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when the fragment was created without newInstance's arguments; initViews
        // then only wires the close button.
        attributes = arguments?.getParcelableArrayList(DATA_ATTRIBUTES)
        initViews()
    }

    private fun initViews() {
        binding.closeButton.setOnClickListener { dismiss() }

        // The return comes after the close listener is set, so an empty dialog can still be
        // dismissed.
        val attributes = attributes ?: return
        val data = mutableListOf<AttributeItem>()

        // Only these five names produce rows; any other name is skipped, and rows keep the input
        // order. Calories show the raw value, while the other four pass the value through the
        // grams format string. For example, total_fat "12" goes through the grams format, and a
        // null value becomes an empty string first.
        attributes.forEach { attribute ->
            when (attribute.name) {
                "total_calories" ->
                    data.add(AttributeItem(getStringFromResourceWrapper(R.string.ordering_product_calories),
                            attribute.value))
                "total_fat" ->
                    data.add(AttributeItem(getStringFromResourceWrapper(R.string.ordering_product_fat),
                            getStringFromResourceWrapper(R.string.ordering_product_grams, attribute.value.orEmpty())))
                "total_carb" ->
                    data.add(AttributeItem(getStringFromResourceWrapper(R.string.ordering_product_carbs),
                            getStringFromResourceWrapper(R.string.ordering_product_grams, attribute.value.orEmpty())))
                "total_protein" ->
                    data.add(AttributeItem(getStringFromResourceWrapper(R.string.ordering_product_protein),
                            getStringFromResourceWrapper(R.string.ordering_product_grams, attribute.value.orEmpty())))
                "weight" ->
                    data.add(AttributeItem(getStringFromResourceWrapper(R.string.ordering_product_weight),
                            getStringFromResourceWrapper(R.string.ordering_product_grams, attribute.value.orEmpty())))
            }
        }

        val divider = ContextCompat.getDrawable(requireContext(), R.drawable.list_divider)
        divider?.let {
            // The decoration receives the same data list that the adapter shows.
            binding.attributesList.addItemDecoration(ListDividerDecoration(data, it))
        }

        with(binding.attributesList) {
            adapter = AddonListAdapter().apply { setItems(data) }
        }
    }

    companion object {

        private const val DATA_ATTRIBUTES = "attributes"

        /**
         * The list travels in the arguments bundle under DATA_ATTRIBUTES, which is where
         * onViewCreated reads it back.
         */
        fun newInstance(attributes: ArrayList<ProductAttribute>): ProductAttributesDialogFragment {
            return ProductAttributesDialogFragment().apply {
                arguments = bundleOf(DATA_ATTRIBUTES to attributes)
            }
        }
    }
}
