package com.dalteza.fusionapplication.data

import theme.ApiError

/** The answer of a callback repository's call. */
interface ResponseCallback<T> {
    fun onSuccess(data: T?)

    fun onError(errorResponse: ApiError)
}
