package com.dalteza.fusionapplication.customview

/** CustomMaterialButton's styles; typeInt is the value of the btnStyle XML enum (attrs_customview.xml). */
enum class ButtonStyle(val typeInt: Int) {
    FILLED(0),
    OUTLINED(1),
    TEXT(2),
    TOGGLE_OUTLINE(3),
    TOGGLE_FILLED(4),
    DESTRUCTIVE(5),
    SMALL(6),
    WALK_THROUGH(7);

    companion object {
        /** An unknown value falls back to FILLED, the XML default. */
        @JvmStatic
        fun fromTypeInt(typeInt: Int): ButtonStyle = values().firstOrNull { it.typeInt == typeInt } ?: FILLED
    }
}
