/*
 * Wraps a card in a collapsible accordion: a header toggles an expanded area holding caller
 * content, a loading holder and a retry holder. configure must run before any expand, collapse or
 * header tap, because those read the lateinit header drawables it sets. A header tap checks the
 * expanded area's visibility, calls collapse or expand (which swap the header background and run
 * the hide or show callback), then runs the click callback. showContent and showRetry pick which
 * holder inside the expanded area is visible.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.dalteza.fusionapplication.customview.accordian.AccordionHeader
import com.matter.uncommons.R

class CustomCardViewWithAccordianHeader(context: Context, attrs: AttributeSet?) :
    CustomCardView(context, attrs) {
    /**
     * Header background while collapsed; reading it before configure throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAccordianHideDrawable: Drawable
    private lateinit var mAccordianShowDrawable: Drawable
    private var showCallback: (() -> Unit)? = null
    private var hideCallback: (() -> Unit)? = null
    private var clickCallback: (() -> Unit)? = null
    private val header: AccordionHeader
    private val expandedLayout: LinearLayout
    private val loadingHolder: LinearLayout
    private val retryHolder: LinearLayout
    private val contentHolder: FrameLayout
    
    init {
        val v = LayoutInflater.from(context).inflate(R.layout.custom_cardview_with_accordian_header, this, true)
        header = v.findViewById(R.id.header)
        expandedLayout = v.findViewById(R.id.expanded_layout)
        loadingHolder = v.findViewById(R.id.loading_holder)
        retryHolder = v.findViewById(R.id.retry_holder)
        contentHolder = v.findViewById(R.id.content_holder)
        
        header.setOnClickListener {
            // The expanded area's visibility is the only open/closed state; nothing else tracks
            // it.
            if(expandedLayout.visibility == View.VISIBLE) {
                this.collapse()
            } else {
                this.expand()
            }
            // Fires after the show or hide callback, on every tap.
            clickCallback?.invoke()
        }
    }
    
    private fun runCallback(callback: (() -> Unit)?, view: View) {
        callback?.invoke()
    }

    fun configure(
        @StringRes loadingText: Int, 
        @StringRes retryText: Int, 
        @StringRes emptyText: Int, 
        accordianHideDrawable: Drawable, 
        accordianShowDrawable: Drawable, 
        content: View, 
        showCallback: (() -> Unit)?, 
        hideCallback: (() -> Unit)?, 
        clickCallback: (() -> Unit)?,
        retryCallback: (() -> Unit)?) {

        retryHolder.findViewById<TextView>(R.id.tv_empty_text)
            .text = resources.getString(emptyText)
        val retry = retryHolder.findViewById<TextView>(R.id.b_retry)
        retry.text = resources.getString(retryText)
        retry.setOnClickListener {
            runCallback(retryCallback, it)
        }

        loadingHolder.findViewById<TextView>(R.id.tv_loading)
            .text = resources.getString(loadingText)
        
        // Adds a child on each call, so calling configure twice leaves two content views, and a
        // view that already has a parent makes addView throw.
        contentHolder.addView(content)
        
        this.mAccordianHideDrawable = accordianHideDrawable
        this.mAccordianShowDrawable = accordianShowDrawable
        
        // Runs before the callbacks are stored below, so a hideCallback passed to this call is not
        // invoked here; on a second configure, the previously stored hideCallback is.
        this.collapse()
        
        this.showCallback = showCallback
        this.hideCallback = hideCallback
        this.clickCallback = clickCallback
    }

    fun collapse() {
        expandedLayout.visibility = View.GONE
        header.setExpanded(false)
        val d = this.mAccordianHideDrawable
        header.background = d
        this.hideCallback?.invoke()
    }

    fun expand() {
        header.setExpanded(true)
        expandedLayout.visibility = View.VISIBLE
        val d = this.mAccordianShowDrawable
        header.background = d
        this.showCallback?.invoke()
    }

    /**
     * Neither this nor showRetry makes loadingHolder visible, so once either runs, no method here
     * brings the loading view back.
     */
    fun showContent() {
        contentHolder.visibility = View.VISIBLE
        retryHolder.visibility = View.GONE
        loadingHolder.visibility = View.GONE
    }
    
    fun showRetry() {
        contentHolder.visibility = View.GONE
        retryHolder.visibility = View.VISIBLE
        loadingHolder.visibility = View.GONE
    }

    /**
     * Expects a CustomTextView with id title_text inside the header; if findViewById finds none,
     * setText throws.
     */
    fun setHeaderText(text: String) {
        header.findViewById<CustomTextView>(R.id.title_text).setText(text)
    }
}
