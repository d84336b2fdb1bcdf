package com.dalteza.fusionapplication.customview

import android.net.Uri

/** Receives the photos picked or taken in ImageSelectionBottomSheet. */
interface ImageSelectionListener {
    fun onImagesSelected(uris: ArrayList<Uri>)
}
