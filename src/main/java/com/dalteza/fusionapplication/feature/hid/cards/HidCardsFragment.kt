/*
 * Builds the key cards from the hosting activity, binds three switches to opening types through
 * HidSettingsListener, and wires the open button to the reader controller. The controller reports
 * back through this fragment's reader-connection callbacks, which write the outcome into the
 * status text. Those callbacks go through the binding field, which is null once the view is
 * destroyed, so a late answer touches no view.
 */
package com.dalteza.fusionapplication.feature.hid.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import app.binding.AccessCardBinding
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.databinding.FragmentHidCardsBinding
import com.dalteza.fusionapplication.feature.hid.settings.HidSettingsListener
import com.hid.origo.OrigoKeysApiFacade
import com.hid.origo.api.OrigoMobileKeysException
import com.hid.origo.api.OrigoReader
import com.hid.origo.api.OrigoReaderConnectionListener
import com.hid.origo.api.ble.OrigoOpeningType
import com.hid.origo.api.OrigoMobileKeysApi
import com.matter.uncommons.R

/**
 * The phone's HID keys, one access card each, the button that opens the closest reader, and the
 * scan settings (which gestures open a reader), saved as they change.
 */
class HidCardsFragment : CbreFragment(R.layout.fragment_hid_cards), OrigoReaderConnectionListener {

    private var binding: FragmentHidCardsBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentHidCardsBinding.bind(view).also { binding = it }
        showKeys(binding)

        val settings = HidSettingsListener(sharedPrefWrapper.hidSettings, sharedPrefWrapper)
        // Each switch is set from the stored setting before its listener is attached, so showing
        // it writes nothing; after that, each toggle saves its one opening type.
        mapOf(
            binding.tapSwitch to OrigoOpeningType.PROXIMITY,
            binding.twistAndGoSwitch to OrigoOpeningType.MOTION,
            binding.seamlessSwitch to OrigoOpeningType.SEAMLESS,
        ).forEach { (switch, type) ->
            switch.isChecked = settings.isEnabled(type)
            switch.setOnCheckedChangeListener { _, checked -> settings.setEnabled(type, checked) }
        }

        binding.openButton.setOnClickListener {
            binding.statusText.text = getStringFromResourceWrapper(R.string.hid_opening)
            val controller = OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController()
            // Passes this fragment as the listener, so the outcome arrives in
            // onReaderConnectionOpened or onReaderConnectionFailed.
            controller.openClosestReader(OrigoOpeningType.APPLICATION_SPECIFIC, this)
        }
    }

    private fun showKeys(binding: FragmentHidCardsBinding) {
        // Clears earlier cards so a second call does not duplicate them.
        binding.keysContainer.removeAllViews()
        // Keys come only from an activity that implements OrigoKeysApiFacade; another activity, a
        // missing key store or an OrigoMobileKeysException each give an empty list and show the
        // empty text.
        val keys = try {
            (activity as? OrigoKeysApiFacade)?.mobileKeys?.listMobileKeys().orEmpty()
        } catch (e: OrigoMobileKeysException) {
            emptyList()
        }
        binding.emptyText.visibility = if (keys.isEmpty()) View.VISIBLE else View.GONE
        keys.forEach { key ->
            val card = AccessCardBinding.bind(
                LayoutInflater.from(requireContext()).inflate(R.layout.item_chubb_credential, binding.keysContainer, false)
            )
            // Reuses the credential card layout: the key's label goes in the name line and its
            // card number in the tenant line.
            card.labelUserName.text = key.label
            card.labelTenantName.text = key.cardNumber
            binding.keysContainer.addView(card.root)
        }
    }

    override fun onReaderConnectionOpened(reader: OrigoReader, type: OrigoOpeningType) {
        binding?.statusText?.text = getStringFromResourceWrapper(R.string.hid_reader_opened, reader.name)
    }

    override fun onReaderConnectionFailed(reader: OrigoReader?, reason: String) {
        binding?.statusText?.text = getStringFromResourceWrapper(R.string.hid_reader_failed, reason)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val PAGE = "page"
        private const val APP_ID = "app_id"

        @JvmStatic
        fun newInstance(page: Int, appId: String?) = HidCardsFragment().apply {
            arguments = bundleOf(PAGE to page, APP_ID to appId)
        }
    }
}
