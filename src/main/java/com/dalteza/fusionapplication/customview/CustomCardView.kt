package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/** The app's card container (a CardView); CustomCardViewWithAccordianHeader builds on it. */
open class CustomCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs)
