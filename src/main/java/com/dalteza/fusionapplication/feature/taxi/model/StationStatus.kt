/*
 * Ties each taxi station state to the string, colour and drawable resources that a stand row uses
 * to show it; TaxiStandAdapterItem reads all three when binding.
 */
package com.dalteza.fusionapplication.feature.taxi.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.matter.uncommons.R

enum class StationStatus(
    @StringRes val label: Int, @ColorRes val color: Int, @DrawableRes val background: Int
) {

    IDLE(
        R.string.taxi_idle_text,
        R.color.taxi_idle_item,
        R.drawable.taxi_state_idle,
    ),

    BUSY(
        R.string.taxi_busy_text,
        R.color.taxi_busy_item,
        R.drawable.taxi_state_busy,
    ),

    VERY_BUSY(
        R.string.taxi_very_busy_text,
        R.color.taxi_very_busy_item,
        R.drawable.taxi_state_very_busy,
    ),

    /**
     * Offline uses the shared disabled grey rather than a taxi-specific colour.
     */
    OFFLINE(
        R.string.taxi_offline_text,
        R.color.disabled_grey,
        R.drawable.taxi_state_offline,
    ),
}
