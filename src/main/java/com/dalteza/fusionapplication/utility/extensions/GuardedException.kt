package com.dalteza.fusionapplication.utility.extensions

/** Thrown by fail { ... }: the block gives the message, built only when the failure happens. */
class GuardedException(message: () -> Any) : IllegalStateException(message().toString())
