package com.dalteza.fusionapplication.feature.dallanex

/** The user's registration with the Dallanex lock service, as the app stores it. */
data class DallanexUserModel(
    val userId: String?,
    val deviceId: String?,
    val credential: String?,
    val pin: String?
)
