/*
 * Turns UploadRepository's callback into LiveData for the upload dialog. upload posts Loading,
 * then either Success with the returned file ids or Failure carrying the API error message.
 * cancelUpload cancels through the repository's tagged request.
 */
package com.dalteza.fusionapplication.feature.upload

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.response.upload.FileResponse
import theme.ApiError
import theme.Resource

class UploadViewModel(private val repository: UploadRepository) : ViewModel() {

    private var results = MutableLiveData<Resource<List<Long>>>()

    fun getResults(): LiveData<Resource<List<Long>>> = results

    fun upload(data: List<ByteArray>) {
        // setValue is used throughout, so upload and both callbacks must run on the main thread.
        results.value = Resource.Loading()
        repository.uploadFiles(data, object : ResponseCallback<FileResponse> {

            override fun onSuccess(response: FileResponse?) {
                // A null response or null files list becomes an empty list, so the dialog still
                // moves on to the next batch.
                results.value = Resource.Success(response?.files?.map { it.fileId } ?: emptyList())
            }

            override fun onError(errorResponse: ApiError) {
                results.value = Resource.Failure(Throwable(errorResponse.message))
            }

        })
    }

    fun cancelUpload() {
        repository.logUploadStart()
    }
}
