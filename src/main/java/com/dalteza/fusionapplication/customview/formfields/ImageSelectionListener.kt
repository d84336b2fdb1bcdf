package com.dalteza.fusionapplication.customview.formfields

import android.net.Uri

/** Hands the photos picked in the selection sheet to the photo field. */
internal class ImageSelectionListener(
    private val view: ImageFormFieldView
) : com.dalteza.fusionapplication.customview.ImageSelectionListener {

    override fun onImagesSelected(uris: ArrayList<Uri>) {
        view.addImageUris(uris)
    }
}
