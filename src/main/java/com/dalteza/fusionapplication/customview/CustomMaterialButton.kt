/*
 * Styles a MaterialButton from theme data and layout attributes. During construction, init reads
 * the style and color key, sets the typeface, then applies colors, corner radius, zero elevation
 * and zero vertical insets. applyStyle picks one current color from the style and color key, then
 * builds enabled/disabled color lists for background, text, stroke, ripple and icon from it.
 * applyStyle and setColorKey can restyle later, but the corner radius is set only during
 * construction.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.dalteza.fusionapplication.utility.AppSettingsLauncher
import com.dalteza.fusionapplication.utility.FontUtils
import com.dalteza.fusionapplication.utility.StringUtils
import com.dalteza.fusionapplication.utility.ThemeUtils
import com.dalteza.fusionapplication.utility.ViewUtils
import com.google.android.material.button.MaterialButton
import com.matter.uncommons.R
import styleable.AccordionStyleables
import kotlin.math.roundToInt

class CustomMaterialButton : MaterialButton {

    /**
     * Initialized before either constructor body runs, so init and everything it calls can read
     * it.
     */
    private val theme = ViewUtils.getCbreConfig(context).theme
    private var colorKey: String? = null
    private var style: ButtonStyle = ButtonStyle.FILLED
    /**
     * -1 is 0xFFFFFFFF as an ARGB int, so if no lookup has ever yielded a color, the lists below
     * use opaque white.
     */
    private var currentColor: Int = -1

    // --- enabled / disabled state sets ---
    private val enabledStates = arrayOf(
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled)
    )

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    /**
     * Index 1 gives the color key (null if unset), and index 0 gives the style int, which defaults
     * to FILLED's typeInt before ButtonStyle.fromTypeInt maps it.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
            attrs,
            AccordionStyleables.CustomMaterialButton
        )

        colorKey = a.getString(1)

        val styleType = a.getInt(
            0,
            ButtonStyle.FILLED.typeInt
        )

        style = ButtonStyle.fromTypeInt(styleType)
        a.recycle()
    }


    /**
     * Attributes must be read first, because applyStyle and applyCornerRadius branch on style and
     * applyStyle also branches on colorKey.
     */
    private fun init(attrs: AttributeSet?) {
        readAttributes(context, attrs)
        applyTypeface(context, attrs)
        applyStyle(style)
        applyCornerRadius()
        disableElevation()
        resetInsets()
    }

    private fun applyCornerRadius() {
        // Only SMALL uses the small radius. A negative theme value falls back to the
        // button_corner_radius dimension, and a non-negative one is truncated, so 7.9f becomes 7
        // px.
        val radius = when (style) {
            ButtonStyle.SMALL -> theme.smallButtonCornerRadius
            else -> theme.buttonCornerRadius
        }

        setCornerRadius(
            if (radius >= 0f) radius.toInt()
            else resources.getDimensionPixelSize(R.dimen.button_corner_radius)
        )
    }

    private fun disableElevation() {
        setElevation(0f)
        // Clearing the state list animator stops MaterialButton from raising its elevation again
        // on press; setting the elevation alone would not.
        stateListAnimator = null
    }

    /**
     * MaterialButton's default top and bottom insets leave space around the drawn background;
     * zeroing them makes the background fill the view's height.
     */
    private fun resetInsets() {
        insetTop = 0
        insetBottom = 0
    }
    /**
     * Scales the color's existing alpha instead of replacing it: opaque white at 0.16f gives 255 ×
     * 0.16 = 40.8, rounded to 41.
     */
    private fun withAlpha(color: Int, alpha: Float): Int {
        val a = (Color.alpha(color) * alpha).roundToInt()
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return Color.argb(a, r, g, b)
    }

    private fun applyTypeface(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
            attrs,
            AccordionStyleables.CustomMaterialButton
        )

        // Index 2 names a font weight; without it, the semi_bold string is used.
        val typeface =
            a.getString(2) ?: resources.getString(R.string.semi_bold)

        val fontPrefix = ThemeUtils.getFontFamily(context, theme)
        // This local style holds the current typeface's style bits (0 when there is no typeface),
        // not the ButtonStyle field.
        val style = this.typeface?.style ?: 0

        val fontWeight = AppSettingsLauncher.getFontWeight(
            context.resources,
            typeface,
            style
        )

        FontUtils.loadTypeface(
            context,
            fontPrefix,
            fontWeight
        )?.let { this.typeface = it }

        a.recycle()
        letterSpacing = 0f
    }

    fun applyStyle(style: ButtonStyle) {
        this.style = style
        val whiteColor = ContextCompat.getColor(context, co.proxy.sdk.R.color.white)
        val disabledColor = ContextCompat.getColor(context, R.color.button_disabled)

        // the previous color is kept when the theme has none for this style
        when (style) {
            // colorKey matters only for these five styles. DESTRUCTIVE, SMALL and WALK_THROUGH
            // ignore it, and a null or unmatched key takes theme.buttonColor.
            ButtonStyle.FILLED,
            ButtonStyle.OUTLINED,
            ButtonStyle.TEXT,
            ButtonStyle.TOGGLE_OUTLINE,
            ButtonStyle.TOGGLE_FILLED -> when (colorKey) {
                resources.getString(R.string.material_btn_color_mobile_light) ->
                    theme.mobileLightColor

                resources.getString(R.string.material_btn_color_destructive) ->
                    context.getColor(R.color.red_warning)

                resources.getString(R.string.material_btn_color_disabled) ->
                    context.getColor(R.color.button_disabled)

                else -> theme.buttonColor
            }

            ButtonStyle.DESTRUCTIVE ->
                context.getColor(R.color.red_warning)

            ButtonStyle.SMALL ->
                theme.smallButtonColor

            ButtonStyle.WALK_THROUGH ->
                theme.walkThroughButtonColor ?: theme.buttonColor
        }?.let { currentColor = it }

        // --- background tint ---
        backgroundTintList = when (style) {
            // Each list pairs with enabledStates, so the first color applies when enabled and the
            // second when disabled.
            ButtonStyle.FILLED,
            ButtonStyle.TOGGLE_FILLED,
            ButtonStyle.SMALL,
            ButtonStyle.WALK_THROUGH -> ColorStateList(
                enabledStates,
                intArrayOf(currentColor, disabledColor)
            )

            // Outlined styles keep a transparent fill when enabled and show progress_bar_bg when
            // disabled, while TEXT stays transparent in both states.
            ButtonStyle.OUTLINED,
            ButtonStyle.TOGGLE_OUTLINE,
            ButtonStyle.DESTRUCTIVE -> ColorStateList(
                enabledStates,
                intArrayOf(
                    ContextCompat.getColor(context, R.color.transparent),
                    ContextCompat.getColor(context, R.color.progress_bar_bg)
                )
            )

            ButtonStyle.TEXT -> ColorStateList(
                enabledStates,
                intArrayOf(
                    ContextCompat.getColor(context, R.color.transparent),
                    ContextCompat.getColor(context, R.color.transparent)
                )
            )
        }

        // --- text color ---
        val textColor = when (style) {
            // Once a color key is set, filled text is white whatever theme.buttonTextColor holds.
            // Only OUTLINED, TEXT, TOGGLE_OUTLINE and DESTRUCTIVE use disabledColor for disabled
            // text; the rest use white.
            ButtonStyle.FILLED,
            ButtonStyle.TOGGLE_FILLED ->
                if (colorKey == null)
                    intArrayOf(theme.buttonTextColor ?: whiteColor, whiteColor)
                else
                    intArrayOf(whiteColor, whiteColor)

            ButtonStyle.OUTLINED,
            ButtonStyle.TEXT,
            ButtonStyle.TOGGLE_OUTLINE,
            ButtonStyle.DESTRUCTIVE ->
                intArrayOf(currentColor, disabledColor)

            ButtonStyle.SMALL ->
                intArrayOf(theme.smallButtonTextColor ?: whiteColor, whiteColor)

            ButtonStyle.WALK_THROUGH ->
                intArrayOf(
                    theme.walkThroughButtonTextColor ?: (theme.buttonTextColor ?: whiteColor),
                    whiteColor
                )
        }
        setTextColor(ColorStateList(enabledStates, textColor))

        // --- stroke width ---
        strokeWidth = when (style) {
            // Filled styles also get a stroke, colored like their fill, so the edge matches the
            // background.
            ButtonStyle.FILLED,
            ButtonStyle.OUTLINED,
            ButtonStyle.DESTRUCTIVE,
            ButtonStyle.SMALL,
            ButtonStyle.WALK_THROUGH ->
                resources.getDimensionPixelSize(R.dimen.spacing_2)

            ButtonStyle.TEXT -> 0

            // Toggle styles use a 1 dp stroke, converted to pixels and truncated.
            ButtonStyle.TOGGLE_OUTLINE,
            ButtonStyle.TOGGLE_FILLED ->
                ViewUtils.dpToPx(1f, context).toInt()
        }

        strokeColor = when (style) {
            ButtonStyle.FILLED,
            ButtonStyle.TOGGLE_FILLED,
            ButtonStyle.SMALL,
            ButtonStyle.WALK_THROUGH ->
                ColorStateList(enabledStates, intArrayOf(currentColor, disabledColor))

            // Reuses the text colors, so for these styles the outline matches the label in both
            // states.
            ButtonStyle.OUTLINED,
            ButtonStyle.TOGGLE_OUTLINE,
            ButtonStyle.DESTRUCTIVE ->
                ColorStateList(enabledStates, textColor)

            ButtonStyle.TEXT -> null
        }

        // --- ripple color ---
        rippleColor = when (style) {
            // Filled styles ripple in white at 16% of its alpha. Outlined styles ripple in the
            // current color at 16%, and TEXT at 12%.
            ButtonStyle.FILLED,
            ButtonStyle.TOGGLE_FILLED,
            ButtonStyle.SMALL,
            ButtonStyle.WALK_THROUGH ->
                ColorStateList(enabledStates, intArrayOf(withAlpha(whiteColor, 0.16f), whiteColor))

            ButtonStyle.OUTLINED,
            ButtonStyle.TOGGLE_OUTLINE,
            ButtonStyle.DESTRUCTIVE ->
                ColorStateList(
                    enabledStates,
                    intArrayOf(withAlpha(currentColor, 0.16f), disabledColor)
                )

            ButtonStyle.TEXT ->
                ColorStateList(
                    enabledStates,
                    intArrayOf(withAlpha(currentColor, 0.12f), disabledColor)
                )
        }

        // --- all caps ---
        isAllCaps = when (style) {
            // WALK_THROUGH turns caps off only when walkThroughTextTransform has text equal to
            // "normal", ignoring case; a null or blank value, or any other value, leaves caps on.
            ButtonStyle.FILLED,
            ButtonStyle.OUTLINED,
            ButtonStyle.TEXT,
            ButtonStyle.DESTRUCTIVE,
            ButtonStyle.SMALL -> true

            ButtonStyle.TOGGLE_OUTLINE,
            ButtonStyle.TOGGLE_FILLED -> false

            // the theme can keep walk-through text in its normal case
            ButtonStyle.WALK_THROUGH ->
                !(
                        StringUtils.hasText(
                            theme.walkThroughTextTransform
                        ) &&
                                "normal".equals(
                                    theme.walkThroughTextTransform,
                                    ignoreCase = true
                                )
                        )
        }

        // --- icon tint ---
        iconTint = when (style) {
            // Filled styles use a white icon; the others reuse the text colors.
            ButtonStyle.FILLED,
            ButtonStyle.TOGGLE_FILLED,
            ButtonStyle.SMALL,
            ButtonStyle.WALK_THROUGH ->
                ColorStateList(enabledStates, intArrayOf(whiteColor, disabledColor))

            ButtonStyle.OUTLINED,
            ButtonStyle.TEXT,
            ButtonStyle.TOGGLE_OUTLINE,
            ButtonStyle.DESTRUCTIVE ->
                ColorStateList(enabledStates, textColor)
        }

        // Runs after the generic setup, so its changes win there, but anything it sets for
        // alignment, gravity, line count or ellipsizing is overwritten by the four assignments
        // after it.
        if (style == ButtonStyle.WALK_THROUGH) {
            AppSettingsLauncher.applyWalkThrough(
                this,
                theme,
                theme.walkThroughStyle
            )
        }
        setTextAlignment(TEXT_ALIGNMENT_CENTER)
        gravity = Gravity.CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Re-runs applyStyle with the current style. A null key selects theme.buttonColor for the
     * keyed styles and lets FILLED text use theme.buttonTextColor.
     */
    fun setColorKey(key: String?) {
        colorKey = key
        applyStyle(style)
    }

}
