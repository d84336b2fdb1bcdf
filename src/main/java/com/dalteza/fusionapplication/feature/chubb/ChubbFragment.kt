/*
 * Shows the credential list and reacts to the device's NFC state. onCreate builds ChubbViewModel
 * through its factory, observes its list state and settings event, and registers an NfcObserver
 * that forwards NFC changes to viewModel.nfcCallback. onResume checks for NFC hardware. Without
 * it, the list is hidden behind an empty view. With it, the current on or off state is pushed to
 * the ViewModel, which rebuilds the rows and sends them back through uiState.
 */
package com.dalteza.fusionapplication.feature.chubb

import adapter.BaseAdapterItem
import android.nfc.NfcAdapter
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.binding.FragmentChubbAccessBinding
import app.text.startActivityForAction
import app.text.submitItems
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.SpaceItemDecoration
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import com.dalteza.fusionapplication.utility.NfcObserver
import com.matter.uncommons.R
import theme.Resource
import timber.log.Timber
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class ChubbFragment : CbreFragment(R.layout.fragment_chubb_access) {

    private val binding by viewBinding(FragmentChubbAccessBinding::bind)
    lateinit var viewModel: ChubbViewModel


    /**
     * Ends the loading indicator started by a Loading state, then hands the rows to the
     * RecyclerView adapter.
     */
    private fun handleData(list: List<BaseAdapterItem<*>>) {
        hideLoading()
        binding.credentialsList.submitItems(list)
    }

    /**
     * Failures only clear the loading indicator and log the message, so the list keeps the rows it
     * already had.
     */
    private fun handleError(message: String?) {
        hideLoading()

        message?.let {
            Timber.d(it)
        }
    }

    private fun handleState(state: Resource<List<BaseAdapterItem<*>>>) {
        when (state) {
            is Resource.Success -> handleData(state.data)
            is Resource.Loading -> showLoading()
            is Resource.Failure -> handleError(state.throwable?.localizedMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The ViewModel needs the resource wrapper and the app context holder, so it is created
        // through a factory rather than the default provider.
        val viewModelFactory = ChubbViewModelFactory(
            resourceWrapper,
            AppContextHolder.getInstance()
        )

        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[ChubbViewModel::class.java]

        viewModel.uiState.observe(this) {
            handleState(it)

        }
        viewModel.openSettingsEvent.observe(this) {
            // The event can arrive while the fragment is detached; it is dropped then. Null is the
            // event cleared.
            it ?: return@observe
            val context = context ?: return@observe
            context.startActivityForAction(Settings.ACTION_NFC_SETTINGS)
        }

        // Observe NFC state and report transitions to ViewModel
        val observer = NfcObserver(requireContext(), viewModel::nfcCallback)
        lifecycle.addObserver(observer)
    }

    override fun onResume() {
        super.onResume()
        // getDefaultAdapter returns null when the device has no NFC hardware, and that selects the
        // empty-view branch.
        val nfcAdapter = NfcAdapter.getDefaultAdapter(requireContext())
        if (nfcAdapter != null) {
            binding.credentialsList.visibility = View.VISIBLE
            binding.chubbEmptyView.visibility = View.GONE
            // For example, NFC switched off in system settings gives STATE_OFF, and the ViewModel
            // then puts the warning row above the credential card.
            val state = if (nfcAdapter.isEnabled) State.STATE_ON else State.STATE_OFF
            viewModel.nfcCallback(state)
        } else {
            binding.credentialsList.visibility = View.GONE
            binding.chubbEmptyView.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(
            ContextCompat.getColor(requireContext(), co.proxy.sdk.R.color.white)
        )
        binding.credentialsList.addItemDecoration(
            SpaceItemDecoration()
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): ChubbFragment {
            return ChubbFragment()
        }
    }
}
