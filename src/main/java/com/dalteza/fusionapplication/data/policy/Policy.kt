package com.dalteza.fusionapplication.data.policy

/** A policy the user is asked to accept; userStatus is the user's answer so far. */
data class Policy(
    val id: String,
    val url: String,
    val isMandatory: Boolean,
    val isEnforced: Boolean,
    val userStatus: String,
    val title: String
)
