/*
 * Sends image byte arrays to the server as one multipart request tagged "uploadFile". Before each
 * send it cancels any request still held under that tag. The caller's ResponseCallback receives
 * the parsed FileResponse or the error.
 */
package com.dalteza.fusionapplication.feature.upload

import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.upload.FileResponse
import com.dalteza.fusionapplication.data.RequestManager
import com.google.gson.reflect.TypeToken
import multipart.FileData
import java.util.UUID

class UploadRepository : BaseRepository() {

    companion object {
        private const val UPLOAD_FILE_REQUEST = "uploadFile"
    }

    /**
     * Despite its name, this only cancels requests registered under the upload tag.
     * UploadViewModel.cancelUpload also uses it to stop an upload.
     */
    fun logUploadStart() {
        RequestManager.getInstance().cancelRequests(UPLOAD_FILE_REQUEST)
    }

    /**
     * Upload files
     *
     * @param data list of files as byte array
     * @param listener listener any implementation of ResponseCallback would work
     */

    fun uploadFiles(data: List<ByteArray>, listener: ResponseCallback<FileResponse>) {
        logUploadStart()
        createRequestTag(null, UPLOAD_FILE_REQUEST, listener).let {
            // Each byte array gets a random UUID file name ending in .jpg and the type "jpeg", so
            // names within one request do not collide.
            ApiRequest().configure(1, it).uploadMultipart(
                UPLOAD_FILE_REQUEST,
                object : TypeToken<FileResponse>() {}.type,
                listener,
                data.map { bytes ->
                    FileData(UUID.randomUUID().toString() + ".jpg", bytes, "jpeg")
                }
            )
        }
    }
}
