package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The app's plain Button (the scan menu's, the scan result's and the empty bookings' buttons). */
open class CustomButton : AppCompatButton {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
