/*
 * Body carrying the one PIN the server is asked to check.
 */
package com.dalteza.fusionapplication.data.model.request.dallanex

data class ValidatePINRequest(val pin: String)
