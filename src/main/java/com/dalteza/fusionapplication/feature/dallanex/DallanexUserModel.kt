package com.dalteza.fusionapplication.feature.dallanex

/**
 * The Dallanex (Kastle) registration of this device: the card the SDK issued, and the PIN the user
 * chose for PIN readers (null until set). Kept in AppPreferences as JSON.
 */
data class DallanexUserModel(
    val externalNumber: String?,
    val cardId: String?,
    val virtualCard: String?,
    var pin: String?,
) : java.io.Serializable
