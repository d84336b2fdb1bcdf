/*
 * A bottom sheet that inflates its own binding and shows the setting items from a view model that
 * each subclass supplies. It closes when the close button is tapped. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import app.binding.MobileAccessSettingsBinding
import app.text.setItems

abstract class BaseMobileAccessSettingsBottomSheet : CustomBottomSheet() {

    /**
    Null while the fragment's view is not created.
     */
    private var binding: MobileAccessSettingsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = MobileAccessSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is cleared, the safe calls on binding do nothing after the view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission replaces the recycler view's items with the latest list.
        viewModel.settingItems.observe(this) {
            binding?.recyclerView?.setItems(it)
        }

        binding?.closeButton?.setOnClickListener { dismiss() }
    }

    /**
     * This is read in onViewCreated, so subclasses must have it ready by then.
     */
    protected abstract val viewModel: BaseMobileAccessSettingsViewModel
}
