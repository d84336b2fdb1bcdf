package com.dalteza.fusionapplication.data.model

/** A list answer from the server. */
class CBREList<T> : ArrayList<T>()
