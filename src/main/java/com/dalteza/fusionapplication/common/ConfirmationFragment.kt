package com.dalteza.fusionapplication.common

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.common.base.CbreFragment
import app.binding.FragmentCommonSuccessBinding
import com.dalteza.fusionapplication.utility.FragmentUtil
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.text.colorString
import app.text.isNotBlankText
import extensions.setTextOrHide

/**
 * Fragment which displays a generic confirmation screen.
 */
open class ConfirmationFragment : CbreFragment(R.layout.fragment_common_success), ActivityEventListener {
    private val binding by viewBinding<FragmentCommonSuccessBinding>(FragmentCommonSuccessBinding::bind)

    /** Model holding the specific strings / images to display. */
    lateinit var model: ConfirmationScreenModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments lack MODEL_KEY, model has to be assigned some other way before the view
        // is created, because reading an unset lateinit throws.
        arguments?.getParcelable<ConfirmationScreenModel>(MODEL_KEY)?.also {
            model = it
        }
    }

    /**
     * Only code 1 is handled. It goes through onBackPress so that subclass overrides apply.
     */
    override fun onEvent(code: Int) {
        when (code) {
            1 -> {
                onBackPress()
            }
        }
    }

    /**
     * The listener is set on start and cleared on stop, so MainActivity events reach this fragment
     * only while it is started. The host must be a MainActivity, or the cast throws.
     */
    override fun onStart() {
        super.onStart()
        (requireActivity() as MainActivity).setListener(this)
    }

    override fun onStop() {
        super.onStop()
        (requireActivity() as MainActivity).setListener(null)
    }

    /**
     * The bottom navigation is hidden again on every resume.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).setBottomNavigationVisibility(View.GONE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(requireContext().getColor(co.proxy.sdk.R.color.white))

        cbreToolbar.setTitle(model.toolbarText)
        binding.confirmationImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), model.image))
        binding.confirmationTitle.setTextOrHide(model.titleText)
        binding.confirmationSubtitle.isVisible = model.subTitleText.isNotBlankText()
        // subTitleColor is a color resource id and is resolved with getColor before the subtitle
        // is tinted.
        if (model.subTitleText.isNotBlankText()) {
            binding.confirmationSubtitle.text = model.subTitleText?.colorString(requireContext().getColor(model.subTitleColor))
        }
        binding.confirmationPrompt.setTextOrHide(model.promptText)
        binding.ctaBtn.text = model.ctaBtnText
        // A null or blank label hides its button.
        binding.ctaBtn.isVisible = !model.ctaBtnText.isNullOrBlank()
        binding.dismissBtn.text = model.dismissBtnText
        binding.dismissBtn.isVisible = !model.dismissBtnText.isNullOrBlank()

        cbreToolbar.setOnBackClickListener { onBackPress() }
        binding.ctaBtn.setOnClickListener { onCtaPress() }
        binding.dismissBtn.setOnClickListener { onDismissPress() }
    }

    /** Navigates back to the previous screen. */
    open fun onBackPress() {
        handleBackPress()
    }

    /** Navigates back to the previous screen and selects the last tab. */
    open fun onCtaPress() {
        handleBackPress(true)
    }

    /** Navigates back to the previous screen. */
    open fun onDismissPress() {
        handleBackPress()
    }

    /**
     * Pops the back stack down to the first [TabSelectable] screen on it (only this screen when
     * there is none), then selects the first tab of the first [TabSelectable] fragment, or its
     * last tab if [selectLast] is true.
     */
    protected fun handleBackPress(selectLast : Boolean = false) {
        FragmentUtil.findParentFragment(TabSelectable::class.java, this)
        with(requireActivity().supportFragmentManager) {
            val hub = (0 until backStackEntryCount).map { getBackStackEntryAt(it) }
                .firstOrNull { findFragmentByTag(it.name) is TabSelectable }
            if (hub != null) popBackStack(hub.id, 0) else popBackStack()
            executePendingTransactions()
            // Only the first TabSelectable among the manager's fragments is notified. If there is
            // none, no tab is selected.
            fragments.firstOrNull { it is TabSelectable }.let {
                if(it is TabSelectable) {
                    if (selectLast){
                        it.selectLastTab()
                    }else {
                        it.selectFirstTab()
                    }
                }
            }
        }
    }

    companion object {
        const val MODEL_KEY = "model"

        /** Creates a new [ConfirmationFragment] backed off the given [model]. */
        @JvmStatic
        fun newInstance(model: ConfirmationScreenModel) = ConfirmationFragment().apply {
            // The model travels in the arguments bundle, and onCreate reads it back under
            // MODEL_KEY.
            arguments = bundleOf(MODEL_KEY to model)
        }
    }
}
