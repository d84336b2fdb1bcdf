/*
 * Shows a tenant service form built from a TsrFormResponse and sends the filled-in answers to
 * TsrRequestViewModel. newInstance packs the arguments, and onViewCreated unpacks them and builds
 * the tenant, category, sub-category and charges fields. Each field's listener stores the chosen
 * model in a lateinit property. validateForm reads those properties when it submits. The view
 * model's result then drives handleState, which shows loading, an error, or a confirmation screen
 * after an analytics event.
 */
package com.dalteza.fusionapplication.feature.tsr.request

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.common.ConfirmationFragment
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView
import com.dalteza.fusionapplication.data.model.response.tsr.Category
import com.dalteza.fusionapplication.data.model.response.tsr.SubCategory
import com.dalteza.fusionapplication.data.model.response.tsr.Tenant
import com.dalteza.fusionapplication.data.model.response.tsr.TsrFormResponse
import com.dalteza.fusionapplication.databinding.FragmentTsrRequestBinding
import com.dalteza.fusionapplication.utility.analytics.trackTsrRequest
import com.matter.uncommons.R
import dagger.hilt.android.AndroidEntryPoint
import extensions.correctOrientation
import extensions.getBitmapFromUri
import app.text.requireString
import extensions.scaleBitmap
import theme.Resource
import timber.log.Timber
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import java.io.ByteArrayOutputStream

@AndroidEntryPoint
class TsrRequestFragment : Hilt_TsrRequestFragment(R.layout.fragment_tsr_request) {

    /**
     * These are filled from the argument bundle in onViewCreated and read again when the form is
     * submitted and when the result comes back.
     */
    private lateinit var integration: String
    private lateinit var tsrForm: TsrFormResponse
    private var isRequest: Boolean = false
    private val viewModel: TsrRequestViewModel by viewModels()
    private val binding: FragmentTsrRequestBinding by viewBinding(FragmentTsrRequestBinding::bind)

    /**
     * These are assigned only inside the selection listeners below, so they hold a value only
     * after the user has picked an option.
     */
    private lateinit var selectedTenant: Tenant
    private lateinit var selectedSubCategory: SubCategory
    private lateinit var selectedCategory: Category

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is registered once per fragment instance with the fragment as owner, so it is not
        // tied to the view's lifecycle.
        viewModel.result.observe(this) { result -> handleState(result) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)

        integration = requireArguments().requireString("integration")
        // The boolean stored under "category" decides whether the request lists or the issue lists
        // are shown and which ignore flag the charges use. A missing key reads as false.
        isRequest = requireArguments().getBoolean("category")

        viewModel.successHeading = arguments?.getString("title")
        viewModel.successHeading?.let { cbreToolbar.setTitle(it) }

        // This check runs before the cast so that a missing key and a wrong value type give
        // different exceptions.
        val args = requireArguments()
        if (!args.containsKey("tenant")) {
            throw IllegalArgumentException("Bundle has no key tenant")
        }
        tsrForm = args.get("tenant") as? TsrFormResponse
            ?: throw IllegalStateException("Wrong type found in Bundle for key tenant")
        binding.formTitle.text = requireArguments().requireString("form")
        setupTenants(tsrForm.tenants)

        // For example, when isRequest is true, tsrForm.categories.requests fills the category
        // field and the issues list is never shown.
        val categories =
            if (isRequest) tsrForm.categories.requests else tsrForm.categories.issues
        setupCategories(categories)
        setupSubCategories()
        setupCharges(isRequest)

        binding.imagesField.fragmentManager = parentFragmentManager
        binding.submitButton.setOnClickListener { validateForm() }
    }

    private fun setupTenants(list: List<Tenant>) {
        // The third argument is true only for the first tenant, at index 0.
        val options = list.mapIndexed { i, tenant -> QuantityPriceOption(tenant.id.hashCode(), tenant.name, i == 0) }
        binding.tenantField.hideQuantityAndPriceControls = true
        binding.tenantField.fragmentManager = parentFragmentManager
        binding.tenantField.listener = object : SelectionFormFieldView.OptionSelectionListener {
            // The listener index is the position in options, which was built from list in the same
            // order.
            override fun onOptionSelected(index: Int) { selectedTenant = list[index] }
        }
        binding.tenantField.setOptions(options)
        // With a single tenant there is nothing to choose, so the field is locked.
        if (list.size == 1) {
            binding.tenantField.isEnabled = false
            binding.tenantField.enableInput = false
        }
    }

    private fun setupCategories(list: List<Category>) {
        binding.categoryField.setOptions(list.map { QuantityPriceOption(it.name) })
        binding.categoryField.hideQuantityAndPriceControls = true
        binding.categoryField.fragmentManager = parentFragmentManager
        binding.categoryField.listener = object : SelectionFormFieldView.OptionSelectionListener {
            override fun onOptionSelected(index: Int) {
            val category = list[index]
            selectedCategory = category
            // Choosing a category rebuilds the sub-category field from that category's own list.
            onCategorySelected(category.subCategories)
            }
        }
    }

    private fun setupSubCategories() {
        // The field starts disabled and stays so until onCategorySelected gives it options.
        binding.subCategoryField.enableInput = false
        binding.subCategoryField.fragmentManager = parentFragmentManager
        binding.subCategoryField.hideQuantityAndPriceControls = true
        binding.subCategoryField.isEnabled = false
    }

    private fun setupCharges(isRequest: Boolean) {
        // The charges field appears only when the ignore flag that matches the form type is
        // exactly "0". For example, if isRequest is true and ignoreRequestServiceCharges is "1",
        // the field stays hidden. validateForm then skips it because it checks only visible
        // fields.
        if ((isRequest && tsrForm.ignoreRequestServiceCharges == "0") || (!isRequest && tsrForm.ignoreIssueServiceCharges == "0")) {
            binding.chargesField.setOptions(
                listOf(
                    QuantityPriceOption(getStringFromResourceWrapper(R.string.tsr_service_charges1)),
                    QuantityPriceOption(getStringFromResourceWrapper(R.string.tsr_service_charges2))
                )
            )
            binding.chargesField.fragmentManager = parentFragmentManager
            binding.chargesField.isMandatory = true
            binding.chargesField.isVisible = true
            binding.chargesInfo.isVisible = true
        }
    }

    private fun handleState(result: Resource<ConfirmationScreenModel>) {

        when (result) {
            is Resource.Failure -> handleFailure(result.throwable)

            is Resource.Loading -> showLoading()

            is Resource.Success -> handleData(result.data)
        }
    }

    private fun handleData(data: ConfirmationScreenModel) {
        with(binding) { hideLoading() }

        // When the charges field is hidden or has no selection, this is null, so the flag sent
        // below becomes false. It is true only when the first charges option was chosen.
        val serviceChoice =
            (binding.chargesField.value as? FormFieldValue.SelectionValue)?.data?.first
        requireContext().trackTsrRequest(
            selectedCategory.id,
            selectedSubCategory.id,
            (binding.imagesField.value as FormFieldValue.ImagesValue).localFiles.isNotEmpty(),
            isRequest,
            serviceChoice == getStringFromResourceWrapper(R.string.tsr_service_charges1)
        )

        ConfirmationFragment.newInstance(data).display(requireActivity())
    }

    /**
     * The message may be null when the throwable or its localizedMessage is null.
     */
    private fun handleFailure(throwable: Throwable?) {
        hideLoading()
        Timber.e(throwable)
        showError(throwable?.localizedMessage)
    }

    private fun onCategorySelected(list: List<SubCategory>) {
        // Each category change replaces both the options and the listener. selectedSubCategory
        // keeps its earlier value until the user picks again.
        binding.subCategoryField.setOptions(list.map { QuantityPriceOption(it.name) })
        binding.subCategoryField.isEnabled = true
        binding.subCategoryField.enableInput = true
        binding.subCategoryField.listener = object : SelectionFormFieldView.OptionSelectionListener {
            override fun onOptionSelected(index: Int) { selectedSubCategory = list[index] }
        }
    }

    /**
     * Only the category, sub-category, comment and charges fields are checked. The tenant and
     * images fields are not validated here.
     */
    private fun validateForm() {

        // Visible fields that are invalid get their error message shown
        val fields = listOf(
            binding.categoryField to R.string.tsr_category_error,
            binding.subCategoryField to R.string.tsr_sub_category_error,
            binding.commentField to R.string.tsr_comment_error,
            binding.chargesField to R.string.tsr_charges_error
        ).filter { it.first.isVisible && it.first.isInvalid }

        // Every invalid visible field shows its error at once, not just the first one.
        fields.forEach { (field, message) -> field.showError(getStringFromResourceWrapper(message)) }

        // The request is sent only when no visible field failed validation.
        if (fields.isEmpty()) {
            val serviceChoice =
                (binding.chargesField.value as? FormFieldValue.SelectionValue)?.data?.first
            viewModel.submitRequest(
                integration,
                selectedTenant,
                selectedCategory.id,
                selectedSubCategory.id,
                (binding.commentField.value as? FormFieldValue.StringValue)?.data,
                isRequest,
                serviceChoice == getStringFromResourceWrapper(R.string.tsr_service_charges1),
                getImageAsString()
            )
        }
    }

    /**
     * Only the first picked image is used. It is scaled with 1024, rotated by correctOrientation,
     * compressed as JPEG at quality 100 and encoded with Base64.DEFAULT. With no image, the bitmap
     * is null and compress is skipped, so the encoded string is empty. Any exception also gives
     * "".
     */
    private fun getImageAsString(): String {
        val localFiles = (binding.imagesField.value as? FormFieldValue.ImagesValue)?.localFiles
        val bitmap = localFiles?.firstOrNull()?.let { uri ->
            getBitmapFromUri(uri, requireContext())?.scaleBitmap(1024)?.correctOrientation(requireContext(), uri)
        }

        return try {
            val byteArrayOS = ByteArrayOutputStream()
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOS)
            Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT)
        } catch (e: Exception) {
            ""
        }
    }

    companion object {
        /**
         * The bundle keys here must match the ones read in onViewCreated. The form travels under
         * "tenant" and isRequest travels under "category".
         */
        fun newInstance(integration: String, tsrForm: TsrFormResponse, isRequest: Boolean, title: String?, formName: String): TsrRequestFragment {
            return TsrRequestFragment().apply {
                arguments = bundleOf("integration" to integration, "tenant" to tsrForm, "category" to isRequest, "title" to title, "form" to formName)
            }
        }
    }
}
