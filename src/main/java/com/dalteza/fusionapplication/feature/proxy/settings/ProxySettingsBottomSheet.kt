/*
 * Bottom sheet for proxy mobile access settings. It inflates its own layout and asks the view
 * model to rebuild the list each time the view is created. Success lists go to the recycler view.
 * The contact row raises the view model's closeEvent, which sends a diagnostic email, first asking
 * for storage write permission if it has not been granted.
 */
package com.dalteza.fusionapplication.feature.proxy.settings

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import adapter.BaseAdapterItem
import app.text.RecyclerViewUtils
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import theme.Resource
import timber.log.Timber

@AndroidEntryPoint
class ProxySettingsBottomSheet : Hilt_ProxySettingsBottomSheet() {
    
    companion object {
        
        fun create(): ProxySettingsBottomSheet {
            return ProxySettingsBottomSheet()
        }
    }
    
    private val viewModel by viewModels<ProxySettingsViewModel>()
    private val binding by viewBinding(ProxySettingsBindingFactory)
    
    /**
     * Registered in onCreate, because result launchers must be registered before the fragment
     * reaches STARTED.
     */
    private lateinit var storagePermissionResult: ActivityResultLauncher<String>
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        viewModel.items.observe(this, ::handleState)
        // Each contact click sets the event again. LiveData notifies on every setValue, even when
        // the value is the same Unit.
        viewModel.closeEvent.observe(this) { sendFeedback() }
        
        // A denied request does nothing; only a grant sends the email.
        storagePermissionResult = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                ProxyManager.sendDiagnosticEmail(requireActivity())
            }
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout is inflated here because the Hilt base class is given no layout id. The
        // binding delegate then binds the view returned here.
        return inflater.inflate(R.layout.bottom_sheet_mobile_access_settings,
                                container,
                                false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        viewModel.loadItems()
        
        binding.closeButton.setOnClickListener { dismiss() }
    }
    
    /**
     * Loading is ignored. A Failure is only logged at debug level, and only when it has a message.
     */
    private fun handleState(state: Resource<List<BaseAdapterItem<*>>>) = when (state) {
        is Resource.Loading -> Unit
        is Resource.Success -> handleData(state.data)
        is Resource.Failure -> handleError(state.throwable?.localizedMessage)
    }
    
    private fun handleData(list: List<BaseAdapterItem<*>>) {
        RecyclerViewUtils.setItems(binding.recyclerView, list)
    }
    
    private fun handleError(errorMessage: String?) {
        if (errorMessage != null) Timber.d(errorMessage)
    }
    
    private fun sendFeedback() {
        if (ContextCompat.checkSelfPermission(requireContext(),
                                              WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            ProxyManager.sendDiagnosticEmail(requireActivity())
        }
        else {
            storagePermissionResult.launch(WRITE_EXTERNAL_STORAGE)
        }
    }
}
