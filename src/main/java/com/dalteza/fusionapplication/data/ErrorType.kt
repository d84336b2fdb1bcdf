package com.dalteza.fusionapplication.data

/** Codes for failures that have no server status code. */
enum class ErrorType(val numVal: Int) {
    ERROR_PARSE(-2),
    ERROR_NETWORK(-3)
}
