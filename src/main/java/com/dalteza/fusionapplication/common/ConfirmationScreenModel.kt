package com.dalteza.fusionapplication.common

import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * Model for [ConfirmationFragment].
 *
 * @param image icon to display.
 * @param titleText text describing the status.
 * @param promptText optional text to prompt the user for an action to be taken.
 * @param ctaBtnText the text label on the call-to-action button, or `null` to leave the button
 * hidden.
 * @param dismissBtnText the text label on the dismiss button, or `null` to leave the button
 * hidden.
 */
@Parcelize
data class ConfirmationScreenModel(
    @DrawableRes val image: Int,
    val toolbarText: String?,
    val titleText: String?,
    val subTitleText:String?,
    @ColorRes val subTitleColor : Int,
    val promptText: CharSequence?,
    val ctaBtnText: String?,
    val dismissBtnText:String?
) : Parcelable
