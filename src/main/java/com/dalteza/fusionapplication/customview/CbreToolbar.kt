/*
 * Custom toolbar that inflates into this FrameLayout, colours itself from the session theme and
 * lets the host switch the right-hand slot between a logo, a menu icon with a count badge, or a
 * text action. Clicks go through private handlers to listeners held in fields, so listeners set
 * after inflation still receive them, and both the menu text and the menu icon reach the menu
 * listener. The theme is read from the session config each time a colour is needed.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.dalteza.fusionapplication.utility.LinkHelper
import com.dalteza.fusionapplication.utility.applyBadgeStyle
import com.dalteza.fusionapplication.utility.dpToPx
import com.dalteza.fusionapplication.utility.getCbreConfig
import com.matter.uncommons.R
import com.squareup.picasso.Picasso
import app.binding.ToolbarBinding
import app.text.nullIfBlank
import theme.ThemeModel

class CbreToolbar : FrameLayout {

    private val binding: ToolbarBinding =
        ToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    private var backClickListener: OnBackClickListener? = null
    private var menuClickListener: OnMenuClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    /**
     * Falls back to the theme's primary color when the header background color is null.
     */
    private fun getHeaderBackgroundColor() = themeModel.headerBackgroundColor ?: themeModel.primaryColor

    private fun getHeaderElementColor() = themeModel.headerElementColor

    private fun initView(context: Context, attrs: AttributeSet?) {
        id = R.id.cbre_toolbar_view

        getHeaderBackgroundColor()?.let {
            binding.container.setBackgroundColor(it)
        }

        if (attrs != null) {
            val attributeSet = context.obtainStyledAttributes(attrs, R.styleable.CbreToolbar)
            // Index 0 is the first attribute declared in the CbreToolbar styleable; the typed
            // array is recycled right after the read.
            binding.title.text = attributeSet.getString(0)
            attributeSet.recycle()
        }

        getHeaderElementColor()?.let {
            binding.backButton.setColorFilter(it)
            binding.title.setTextColor(it)
            binding.menuIcon.imageTintList = ColorStateList.valueOf(it)
            binding.menuText.setTextColor(it)
        }

        binding.backButton.setOnClickListener(::onBackClicked)

        // 16 dp converted to pixels for the current density, used to enlarge the menu text's touch
        // area within the container.
        val menuPadding = 16f.dpToPx(binding.menuText.context)

        binding.menuText.run {
            setOnClickListener(::onMenuTextClicked)
            LinkHelper.expandTouchArea(binding.container, this, menuPadding)
        }

        binding.menuIcon.setOnClickListener(::onMenuIconClicked)
    }

    private val themeModel : ThemeModel
        get() = getCbreConfig(context).theme

    private fun onBackClicked(view: View) {
        getOnBackClickListener()?.onClick()
    }

    private fun onMenuTextClicked(view: View) {
        getOnMenuClickListener()?.onClick()
    }

    private fun onMenuIconClicked(view: View) {
        getOnMenuClickListener()?.onClick()
    }

    fun getOnBackClickListener(): OnBackClickListener? = backClickListener

    fun getOnMenuClickListener(): OnMenuClickListener? = menuClickListener

    fun hideBackButton(){
        binding.backButton.visibility = View.INVISIBLE
    }

    fun showBackButton() {
        binding.backButton.visibility = View.VISIBLE
    }

    fun hideMenuIcon() {
        binding.menuIcon.visibility = View.GONE
        binding.badge.visibility = View.GONE
    }

    fun hideLogo(){
        binding.logo.visibility = View.GONE
    }


    fun setOnBackClickListener(listener: OnBackClickListener?) {
        backClickListener = listener
    }

    fun setOnBackClickListener(onClick: () -> Unit) {
        backClickListener = OnBackClickListener { onClick() }
    }

    fun interface OnBackClickListener {

        fun onClick()
    }

    fun setImage(imageUrl: String){
        // A blank URL is turned into null before loading; the image then takes the place of both
        // the title and the logo.
        binding.image
            .run {
                Picasso
                    .get()
                    .load(imageUrl.nullIfBlank())
                    .priority(Picasso.Priority.HIGH)
                    .fit()
                    .centerInside()
                    .noFade()
                    .into(this)
            }
        binding.image.visibility = View.VISIBLE
        binding.title.visibility = View.GONE
        binding.logo.visibility = View.GONE
    }

    fun setMenu(@DrawableRes menuIconRes: Int, badge: Int, listener: OnMenuClickListener?){
        // setMenuIcon hides the logo and menu text before the badge is styled, and the listener is
        // stored last.
        setMenuIcon(menuIconRes)
        setBadge(badge)
        menuClickListener = listener
    }

    var isMenuIconEnabled: Boolean
        get() = binding.menuIcon.isEnabled
        set(enabled) {
            binding.menuIcon.isEnabled = enabled
        }

    fun setMenuIcon(@DrawableRes menuIconRes: Int) {
        // A resource id of 0 leaves the icon untouched, but the logo and menu text are still
        // hidden below.
        if (menuIconRes != 0) {
            binding.menuIcon.run {
                setImageDrawable(
                    ContextCompat.getDrawable(context, menuIconRes)
                )
                visibility = View.VISIBLE
            }
        }
        binding.logo.visibility = View.GONE
        binding.menuText.visibility = View.GONE
    }

    fun setBadge(badge: Int){

        // Badge text uses the header element color, or white when the theme has none.
        val color = getHeaderElementColor() ?: ContextCompat.getColor(context, co.proxy.sdk.R.color.white)
        // The badge view's background must be a GradientDrawable, or this cast throws.
        val gradient = binding.badge.background as GradientDrawable
        val strokeThickness = 17f.dpToPx(context)
        // The stroke and border widths are 17 dp and 1 dp in pixels; the style is skipped when
        // there is no header background color.
        getHeaderBackgroundColor()?.applyBadgeStyle(gradient, color, strokeThickness, 1f.dpToPx(context))
        binding.badge.run {
            setTextColor(color)
            text = "$badge"
            // A count of 0 or less hides the badge; for example, 3 shows the text "3".
            visibility = if(badge > 0) View.VISIBLE else View.GONE
        }
    }

    fun showDefaultState(){
        binding.apply {
            menuIcon.visibility = View.GONE
            menuText.visibility = View.GONE
            badge.visibility = View.GONE
            logo.visibility = View.VISIBLE
        }
    }

    fun setOnMenuClickListener(listener: OnMenuClickListener?) {
        menuClickListener = listener
    }

    fun setOnMenuClickListener(onClick: () -> Unit) {
        menuClickListener = OnMenuClickListener { onClick() }
    }

    fun setMenuText(menuText: String?) {
        // A null or blank text changes nothing; otherwise the text replaces both the logo and the
        // menu icon.
        if (!menuText.isNullOrBlank()) {
            binding.menuText.run {
                text = menuText
                visibility = View.VISIBLE
            }
            binding.logo.visibility = View.GONE
            binding.menuIcon.visibility = View.GONE
        }
    }


    fun setTitle(title: String?) {
        // Shows the title and hides the image set by setImage, but does not bring the logo back.
        binding.title.visibility = View.VISIBLE
        binding.title.text = title
        binding.image.visibility = View.GONE
    }

    fun setMenuIconTintColor(@ColorInt color:Int){
        binding.menuIcon.backgroundTintList = ColorStateList.valueOf(color)
    }
    fun interface OnMenuClickListener {

        fun onClick()
    }

}
