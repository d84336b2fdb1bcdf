package com.dalteza.fusionapplication.data.model.response.upload

import com.google.gson.annotations.SerializedName

/** The files an upload stored, in the order they were sent. */
data class FileResponse(
    @SerializedName("files") val files: List<UploadedFile>? = null
) {
    data class UploadedFile(
        @SerializedName("fileId") val fileId: Long = 0
    )
}
