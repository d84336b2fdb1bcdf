package com.dalteza.fusionapplication.feature.categoryfilter

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * The category filter the concierge and events screens open from their toolbar: one row a
 * category name; a tap reports the name and its row and closes the dialog.
 */
class FragmentFilterCategory : DialogFragment() {

    private var listener: ((String, Int) -> Unit)? = null

    fun setOnCategorySelectedListener(listener: (name: String, position: Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val categories = requireArguments().getStringArrayList(CATEGORIES).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setItems(categories.toTypedArray()) { _, position ->
                listener?.invoke(categories[position], position)
            }
            .create()
    }

    companion object {
        private const val CATEGORIES = "categories"

        @JvmStatic
        fun newInstance(categories: ArrayList<String>) =
            FragmentFilterCategory().apply { arguments = bundleOf(CATEGORIES to categories) }
    }
}
