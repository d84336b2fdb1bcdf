package com.dalteza.fusionapplication.customview

/** How many photos ImageSelectionBottomSheet lets the user pick from the gallery. */
enum class SelectMode {
    SINGLE,
    MULTI
}
