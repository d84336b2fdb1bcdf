/*
 * Holds a theme stylesheet that arrives as JSON and converts it into a ThemeModel for the app's
 * screens. Gson fills the private nullable String fields by the key on each annotation. The nested
 * footer-image object comes either from that JSON or from a later loadFooterImages call, which
 * only fills it while it is still null. buildSheet, or buildDefaultSheet with no color resolver,
 * then reads the raw strings: colors through parseColorSafely, sizes and spacings through
 * readFloat, lengths through readDimension with optional dp conversion, flags through readBoolean,
 * and text values pass straight through. equals, hashCode and toString work on the raw strings,
 * not on the built model.
 */
package com.dalteza.fusionapplication.data.model

import android.content.Context
import android.graphics.Color
import com.dalteza.fusionapplication.utility.ViewUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName as c_2
import theme.ThemeModel
import theme.parseColorSafely
import kotlin.Function1 as k_2

/**
 * The class declares no constructor, so it has the implicit no-argument one, and Gson can create
 * it and assign the private fields by reflection. Every field starts as null, so any key missing
 * from the JSON stays null. buildSheet later turns it into a fallback that depends on the reader
 * used: 0f for numbers, white for three colors, false or true for flags, an empty string for the
 * large header logo, and null for everything else. After creation, loadFooterImages is the only
 * shown code that writes a field, and it only writes footerImages.
 */
class ThemeModelResponseData {

    /**
     * Passed unchanged to ThemeModel.logoSmall, so a missing key reaches the model as null. Unlike
     * logoLargeHeader further down, no empty-string fallback is applied, so code reading the model
     * must handle both logo fields differently.
     */
    @c_2("logo_small")
    private var logoSmall: String? = null
    /**
     * Nested object holding the four footer images. buildSheet reads homeImage, item1Image,
     * item2Image and menuImage from it with safe calls, so when it is null all four model fields
     * are null. Besides Gson, loadFooterImages may set it, but only while it is still null, so a
     * value already present in the JSON is never replaced. It takes part in equals and hashCode,
     * so setting it later changes both results for the same instance.
     */
    @c_2("footerimages")
    private var footerImages: ThemeModelResponseFooterImages? = null
    /**
     * This field and the text-style strings down to buttonSmallTextStyle are copied to the model
     * as raw strings. buildSheet neither checks nor parses their content, so a misspelled style
     * name passes through unnoticed and any error shows up only where the model value is used.
     */
    @c_2("stylesheet_label_text_style")
    private var labelTextStyle: String? = null
    @c_2("stylesheet_card_title_text_style")
    private var cardTitleTextStyle: String? = null
    @c_2("stylesheet_font_name")
    private var fontName: String? = null
    @c_2("stylesheet_form_label_text_style")
    private var formLabelTextStyle: String? = null
    @c_2("stylesheet_form_input_text_style")
    private var formInputTextStyle: String? = null
    @c_2("stylesheet_layout_tabs_text_style")
    private var layoutTabsTextStyle: String? = null
    @c_2("stylesheet_button_big_text_style")
    private var buttonBigTextStyle: String? = null
    @c_2("stylesheet_button_small_text_style")
    private var buttonSmallTextStyle: String? = null

    //Bottomnav
    @c_2("stylesheet_bottom_navigation_home_name")
    private var bottomNavigationHomeName: String? = null
    /**
     * Each bottom-navigation entry is a name and icon pair of raw strings, copied one-to-one into
     * ThemeModel fields with the same names. An entry with only one of its two keys set reaches
     * the model with the other as null, and buildSheet neither pairs nor validates them.
     */
    @c_2("stylesheet_bottom_navigation_home_icon")
    private var bottomNavigationHomeIcon: String? = null
    @c_2("stylesheet_bottom_navigation_menu_name")
    private var bottomNavigationMenuName: String? = null
    @c_2("stylesheet_bottom_navigation_menu_icon")
    private var bottomNavigationMenuIcon: String? = null
    @c_2("stylesheet_bottom_navigation_concierge_name")
    private var bottomNavigationConciergeName: String? = null
    @c_2("stylesheet_bottom_navigation_concierge_icon")
    private var bottomNavigationConciergeIcon: String? = null

    /**
     * The two custom bottom-navigation slots each add an action string to their name and icon.
     * Slot 1 and slot 2 use separate keys ending in _1 and _2 and map to model fields ending in 1
     * and 2. Neither slot falls back to the other, and all three strings of a slot are forwarded
     * without checking that the others are present.
     */
    @c_2("stylesheet_bottom_navigation_custom_name_1")
    private var bottomNavigationCustomName1: String? = null
    @c_2("stylesheet_bottom_navigation_custom_icon_1")
    private var bottomNavigationCustomIcon1: String? = null
    @c_2("stylesheet_bottom_navigation_custom_action_1")
    private var bottomNavigationCustomAction1: String? = null
    @c_2("stylesheet_bottom_navigation_custom_name_2")
    private var bottomNavigationCustomName2: String? = null
    @c_2("stylesheet_bottom_navigation_custom_icon_2")
    private var bottomNavigationCustomIcon2: String? = null
    @c_2("stylesheet_bottom_navigation_custom_action_2")
    private var bottomNavigationCustomAction2: String? = null
    @c_2("stylesheet_accordian_title_text_style")
    private var accordianTitleTextStyle: String? = null
    @c_2("stylesheet_accordian_item_text_style")
    private var accordianItemTextStyle: String? = null
    @c_2("stylesheet_menu_text_style")
    private var menuTextStyle: String? = null
    @c_2("stylesheet_banner_text_style")
    private var bannerTextStyle: String? = null
    @c_2("stylesheet_header_text_style")
    private var headerTextStyle: String? = null

    /**
     * The fab text-style, home text and splash image strings are forwarded as they are. Unlike the
     * fab sizes and dimensions further down, none of them goes through readFloat or readDimension,
     * so numbers placed in these keys stay text in the model.
     */
    @c_2("stylesheet_fab_font_style_big_text_style")
    private var fabFontStyleBigTextStyle: String? = null
    @c_2("stylesheet_fab_home_text_style")
    private var fabHomeTextStyle: String? = null
    @c_2("stylesheet_fab_home_text")
    private var fabHomeText: String? = null
    @c_2("stylesheet_fab_splash_image")
    private var fabSplashImage: String? = null
    @c_2("stylesheet_fab_font_style_small_text_style")
    private var fabFontStyleSmallTextStyle: String? = null

    /**
     * The walkthrough transform, weight and alignment values also stay strings in the model, so an
     * unknown alignment or weight word is not rejected here. Only the walkthrough sizes, colors,
     * margins and the two display flags further down are converted by buildSheet.
     */
    @c_2("stylesheet_walkthrough_body_text_transform")
    private var walkthroughBodyTextTransform: String? = null
    @c_2("stylesheet_walkthrough_body_text_weight")
    private var walkthroughBodyTextWeight: String? = null
    @c_2("stylesheet_walkthrough_body_text_alignment")
    private var walkthroughBodyTextAlignment: String? = null
    @c_2("stylesheet_walkthrough_title_text_weight")
    private var walkthroughTitleTextWeight: String? = null
    @c_2("stylesheet_walkthrough_title_text_transform")
    private var walkthroughTitleTextTransform: String? = null
    @c_2("stylesheet_walkthrough_title_text_alignment")
    private var walkthroughTitleTextAlignment: String? = null
    @c_2("stylesheet_walkthrough_register_button_weight")
    private var walkthroughRegisterButtonWeight: String? = null
    @c_2("stylesheet_walkthrough_register_button_transform")
    private var walkthroughRegisterButtonTransform: String? = null
    @c_2("stylesheet_walkthrough_skip_transform")
    private var walkthroughSkipTransform: String? = null
    @c_2("stylesheet_walkthrough_text_style")
    private var walkthroughTextStyle: String? = null

    /**
     * The four home style strings are forwarded unchanged, while the matching home sizes and
     * colors near the end of the field list are converted. The two groups are read independently,
     * so a style that is present without its size still gives a size of 0f in the model.
     */
    @c_2("stylesheet_home_banner_title_style")
    private var homeBannerTitleStyle: String? = null
    @c_2("stylesheet_home_quick_link_text_style")
    private var homeQuickLinkTextStyle: String? = null
    @c_2("stylesheet_home_section_title_style")
    private var homeSectionTitleStyle: String? = null
    @c_2("stylesheet_home_section_item_type_text_style")
    private var homeSectionItemTypeTextStyle: String? = null

    /**
     * The only raw string that gets a fallback on absence. buildSheet passes it as headerLogoUrl
     * through orEmpty, so a missing key gives an empty string rather than null, while logoSmall
     * stays nullable.
     */
    @c_2("logo_large_header")
    private var logoLargeHeader: String? = null
    /**
     * The positive and negative colors have no fallback. When parseColorSafely yields null,
     * colorAlternativePositive and colorAlternativeNegative in the model are null, unlike the two
     * main colors below, which are never null.
     */
    @c_2("mobile_positive")
    private var mobilePositive: String? = null
    @c_2("mobile_negative")
    private var mobileNegative: String? = null
    /**
     * Resolved with a two-step fallback in buildSheet: its own color first, then the mobile_dark
     * string, then white. With mobile_light absent or unresolvable and mobile_dark set, both main
     * colors come out as the dark color. Editing either key's handling therefore affects
     * colorMainLight.
     */
    @c_2("mobile_light")
    private var mobileLight: String? = null
    /**
     * Falls back to white when absent or unresolvable, so colorMainDark is never null in the
     * model. It also serves as the second choice for the light color.
     */
    @c_2("mobile_dark")
    private var mobileDark: String? = null
    /**
     * Font sizes like this one go through readFloat, so they keep the number as written whatever
     * rawStyle is. For example, "18" gives 18f, while a missing value or one with a unit suffix
     * such as "18px" gives 0f.
     */
    @c_2("stylesheet_font_size_app_title")
    private var fontSizeAppTitle: String? = null
    @c_2("stylesheet_font_size_message_header")
    private var fontSizeMessageHeader: String? = null
    @c_2("stylesheet_font_size_message_text")
    private var fontSizeMessageText: String? = null
    /**
     * Read into messageTextColor. The JSON key, this field's name and the model name all differ
     * here, so renaming any of them means following this mapping through buildSheet, equals,
     * hashCode and toString.
     */
    @c_2("stylesheet_content_font_colour")
    private var contentFontColour: String? = null
    @c_2("stylesheet_font_size_label")
    private var fontSizeLabel: String? = null
    /**
     * The label colors come in tenant, building and generic variants, each an independent key.
     * buildSheet maps the font colors to labelFontColor fields and the background colors below to
     * labelBackgroundColor fields. No variant falls back to another, so a variant missing from the
     * JSON is null in the model even when the generic one is set.
     */
    @c_2("stylesheet_font_color_label_tenant")
    private var fontColorLabelTenant: String? = null
    @c_2("stylesheet_font_color_label_building")
    private var fontColorLabelBuilding: String? = null
    @c_2("stylesheet_font_color_label_generic")
    private var fontColorLabelGeneric: String? = null
    @c_2("stylesheet_background_color_tenant")
    private var backgroundColorTenant: String? = null
    @c_2("stylesheet_background_color_building")
    private var backgroundColorBuilding: String? = null
    @c_2("stylesheet_background_color_generic")
    private var backgroundColorGeneric: String? = null
    /**
     * Read with readDimension, so when rawStyle is false a nonzero radius is converted through
     * ViewUtils.dpToPx. labelLetterSpacing, on the next key, uses readFloat and is never
     * converted, so the two label numbers can end up in different units.
     */
    @c_2("stylesheet_label_border_radius")
    private var labelBorderRadius: String? = null
    @c_2("stylesheet_label_letter_spacing")
    private var labelLetterSpacing: String? = null
    /**
     * The card title, subtitle and text sizes are plain floats and become cardTitleSize,
     * cardSubtitleSize and cardTextSize. A value of "0" and a missing key give the same 0f in the
     * model.
     */
    @c_2("stylesheet_font_size_card_title")
    private var fontSizeCardTitle: String? = null
    @c_2("stylesheet_font_size_card_subtitle")
    private var fontSizeCardSubtitle: String? = null
    @c_2("stylesheet_font_size_card_text")
    private var fontSizeCardText: String? = null
    /**
     * cardImageHeight, borderRadiusCard, borderWidthCard and cardPadding are lengths read with
     * readDimension. The card font sizes and letter spacings around them use readFloat. Moving a
     * field from one reader to the other changes its units whenever rawStyle is false.
     */
    @c_2("stylesheet_card_image_height")
    private var cardImageHeight: String? = null
    @c_2("stylesheet_border_radius_card")
    private var borderRadiusCard: String? = null
    @c_2("stylesheet_border_width_card")
    private var borderWidthCard: String? = null
    @c_2("stylesheet_border_color_card")
    private var borderColorCard: String? = null
    @c_2("stylesheet_card_padding")
    private var cardPadding: String? = null
    @c_2("stylesheet_card_title_letter_spacing")
    private var cardTitleLetterSpacing: String? = null
    @c_2("stylesheet_card_subtitle_letter_spacing")
    private var cardSubtitleLetterSpacing: String? = null
    /**
     * Small-button settings: the font size and letter spacing are plain floats, the border radius
     * and padding are dp-converted lengths, and both colors are resolved colors that can be null.
     * They map to the model's smallButton fields, with font size becoming smallButtonTextSize.
     */
    @c_2("stylesheet_button_small_font_size")
    private var buttonSmallFontSize: String? = null
    @c_2("stylesheet_button_small_border_radius")
    private var buttonSmallBorderRadius: String? = null
    @c_2("stylesheet_button_small_color")
    private var buttonSmallColor: String? = null
    @c_2("stylesheet_button_small_text_color")
    private var buttonSmallTextColor: String? = null
    @c_2("stylesheet_button_small_padding")
    private var buttonSmallPadding: String? = null
    @c_2("stylesheet_button_small_letter_spacing")
    private var buttonSmallLetterSpacing: String? = null
    /**
     * Mirror of the small-button group, mapped to bigButton fields. The two groups share no
     * values, so a theme that sets only the small button leaves the big button with 0f sizes and
     * null colors.
     */
    @c_2("stylesheet_button_big_font_size")
    private var buttonBigFontSize: String? = null
    @c_2("stylesheet_button_big_border_radius")
    private var buttonBigBorderRadius: String? = null
    @c_2("stylesheet_button_big_color")
    private var buttonBigColor: String? = null
    @c_2("stylesheet_button_big_text_color")
    private var buttonBigTextColor: String? = null
    @c_2("stylesheet_button_big_padding")
    private var buttonBigPadding: String? = null
    @c_2("stylesheet_button_big_letter_spacing")
    private var buttonBigLetterSpacing: String? = null
    /**
     * The three container margins are lengths read with readDimension and become appMarginTop,
     * appMarginBottom and appMarginSides. Only one side key exists, and it is the only source for
     * appMarginSides.
     */
    @c_2("stylesheet_app_container_margin_top")
    private var appContainerMarginTop: String? = null
    @c_2("stylesheet_app_container_margin_bottom")
    private var appContainerMarginBottom: String? = null
    @c_2("stylesheet_app_container_margin_side")
    private var appContainerMarginSide: String? = null
    /**
     * The notification text and background colors are nullable and have no fallback, and the
     * notification size is a plain float. buildSheet maps them to notificationTextColor,
     * notificationBackgroundColor and notificationTextSize.
     */
    @c_2("stylesheet_font_color_notification")
    private var fontColorNotification: String? = null
    @c_2("stylesheet_background_color_notification")
    private var backgroundColorNotification: String? = null
    @c_2("stylesheet_font_size_notification")
    private var fontSizeNotification: String? = null
    /**
     * The menu text size uses readFloat, but the menu icon size on the next key uses
     * readDimension. With rawStyle false, only the icon size is converted: "24" becomes
     * ViewUtils.dpToPx(24f, ctx) for the icon but stays 24f for the text.
     */
    @c_2("stylesheet_font_size_menu")
    private var fontSizeMenu: String? = null
    @c_2("stylesheet_icon_size_menu")
    private var iconSizeMenu: String? = null
    /**
     * The main app menu text color and the two footer app menu colors are resolved independently
     * and map to mainAppMenuTextColor, footerAppMenuIconColor and footerAppMenuTextColor. The
     * field names spell "Appmenu" while the model uses "AppMenu".
     */
    @c_2("stylesheet_main_appmenu_text_colour")
    private var mainAppmenuTextColour: String? = null
    @c_2("stylesheet_footer_appmenu_icon_color")
    private var footerAppmenuIconColor: String? = null
    @c_2("stylesheet_footer_appmenu_text_color")
    private var footerAppmenuTextColor: String? = null
    /**
     * The accordion has two separate radius keys. This container radius becomes
     * accordianBorderRadius, while stylesheet_border_radius_accordian becomes
     * accordianCornerRadius. Both go through readDimension, and neither falls back to the other.
     */
    @c_2("stylesheet_accordian_container_border_radius")
    private var accordianContainerBorderRadius: String? = null
    @c_2("stylesheet_accordian_container_border_width")
    private var accordianContainerBorderWidth: String? = null
    @c_2("stylesheet_accordian_container_border_color")
    private var accordianContainerBorderColor: String? = null
    @c_2("stylesheet_accordian_title_letter_spacing")
    private var accordianTitleLetterSpacing: String? = null
    @c_2("stylesheet_accordian_header_height")
    private var accordianHeaderHeight: String? = null
    @c_2("stylesheet_accordian_item_letter_spacing")
    private var accordianItemLetterSpacing: String? = null
    @c_2("stylesheet_accordian_padding")
    private var accordianPadding: String? = null
    @c_2("stylesheet_border_radius_accordian")
    private var borderRadiusAccordian: String? = null
    @c_2("stylesheet_font_size_accordian")
    private var fontSizeAccordian: String? = null
    @c_2("stylesheet_font_size_accordian_item")
    private var fontSizeAccordianItem: String? = null
    /**
     * These are mapped under different names: the info banner image height becomes
     * buildingDetailLogoSize, and the directory logo height becomes buildingLogoSize. Both are
     * lengths converted with readDimension when rawStyle is false.
     */
    @c_2("stylesheet_building_info_banner_image_height")
    private var buildingInfoBannerImageHeight: String? = null
    @c_2("stylesheet_building_directory_logo_height")
    private var buildingDirectoryLogoHeight: String? = null
    /**
     * The numbered menu background colors map to menuBackgroundColorPrimary for 1 and
     * menuBackgroundColorSecondary for 2. Each is resolved on its own, so the secondary is never
     * derived from the primary, and either can be null.
     */
    @c_2("stylesheet_menu_background_color_1")
    private var menuBackgroundColor1: String? = null
    @c_2("stylesheet_menu_background_color_2")
    private var menuBackgroundColor2: String? = null
    @c_2("stylesheet_menu_letter_spacing")
    private var menuLetterSpacing: String? = null
    @c_2("stylesheet_menu_border_width")
    private var menuBorderWidth: String? = null
    @c_2("stylesheet_menu_border_color")
    private var menuBorderColor: String? = null
    @c_2("stylesheet_menu_icon_colour")
    private var menuIconColour: String? = null
    /**
     * Becomes menuBottomSheetBackgroundColor in the model: a nullable color with no fallback,
     * separate from the two numbered menu backgrounds above.
     */
    @c_2("stylesheet_bottom_menu_background_color")
    private var bottomMenuBackgroundColor: String? = null
    /**
     * The banner group mixes readers. Text size, letter spacing and width percent are plain
     * floats, while border width, border radius, image height, overall height and side padding are
     * lengths read with readDimension. The border radius is mapped to bannerCornerRadius.
     */
    @c_2("stylesheet_font_size_banner")
    private var fontSizeBanner: String? = null
    @c_2("stylesheet_banner_letter_spacing")
    private var bannerLetterSpacing: String? = null
    @c_2("stylesheet_banner_border_width")
    private var bannerBorderWidth: String? = null
    @c_2("stylesheet_banner_border_radius")
    private var bannerBorderRadius: String? = null
    @c_2("stylesheet_banner_image_height")
    private var bannerImageHeight: String? = null
    @c_2("stylesheet_banner_height")
    private var bannerHeight: String? = null
    /**
     * Read with readFloat and passed as bannerWidthFactor without scaling. "90" reaches the model
     * as 90f, not 0.9f, and it is never dp-converted, whatever rawStyle is.
     */
    @c_2("stylesheet_banner_width_percent")
    private var bannerWidthPercent: String? = null
    @c_2("stylesheet_banner_side_padding")
    private var bannerSidePadding: String? = null
    @c_2("stylesheet_banner_border_color")
    private var bannerBorderColor: String? = null
    @c_2("stylesheet_banner_background_color")
    private var bannerBackgroundColor: String? = null
    @c_2("stylesheet_banner_text_color")
    private var bannerTextColor: String? = null
    /**
     * The form label size and spacing are plain floats, and the color can be null. They map to
     * formTitleTextSize, formFontColor and formLabelLetterSpacing, names that no longer mention
     * "label".
     */
    @c_2("stylesheet_form_label_font_size")
    private var formLabelFontSize: String? = null
    @c_2("stylesheet_form_label_font_color")
    private var formLabelFontColor: String? = null
    @c_2("stylesheet_form_label_letter_spacing")
    private var formLabelLetterSpacing: String? = null
    @c_2("stylesheet_form_input_font_size")
    private var formInputFontSize: String? = null
    @c_2("stylesheet_form_input_letter_spacing")
    private var formInputLetterSpacing: String? = null
    @c_2("stylesheet_form_input_border_radius")
    private var formInputBorderRadius: String? = null
    /**
     * One of the three colors with a white fallback in buildSheet, so formInputBackgroundColor in
     * the model is never null. The other form input colors, such as the font color, can be.
     */
    @c_2("stylesheet_form_input_background_color")
    private var formInputBackgroundColor: String? = null
    @c_2("stylesheet_form_input_border_width")
    private var formInputBorderWidth: String? = null
    @c_2("stylesheet_form_input_font_color")
    private var formInputFontColor: String? = null
    /**
     * toggleHeight is a length read with readDimension. The on and off colors become
     * toggleColorActive and toggleColorInactive and stay null when they cannot be resolved.
     */
    @c_2("stylesheet_toggle_height")
    private var toggleHeight: String? = null
    @c_2("stylesheet_toggle_on_color")
    private var toggleOnColor: String? = null
    @c_2("stylesheet_toggle_off_color")
    private var toggleOffColor: String? = null
    /**
     * The tsr big and small sizes map to termsHeaderTextSize and termsBodyTextSize. Both are plain
     * floats.
     */
    @c_2("stylesheet_font_size_tsr_big")
    private var fontSizeTsrBig: String? = null
    @c_2("stylesheet_font_size_tsr_small")
    private var fontSizeTsrSmall: String? = null
    /**
     * The registration sizes are plain floats. The input size becomes
     * registrationParagraphTextSize in the model rather than keeping the word "input".
     */
    @c_2("stylesheet_font_size_registration_big")
    private var fontSizeRegistrationBig: String? = null
    @c_2("stylesheet_font_size_registration_input")
    private var fontSizeRegistrationInput: String? = null
    @c_2("stylesheet_font_size_registration_small")
    private var fontSizeRegistrationSmall: String? = null
    /**
     * Unlike mobileDark, the app background has no white fallback, so it reaches
     * colorBackgroundApp as null when it cannot be resolved.
     */
    @c_2("stylesheet_app_background_color")
    private var appBackgroundColor: String? = null
    /**
     * headerColour becomes headerBackgroundColor and headerElementColour becomes headerTextColor
     * in the model. Both are nullable, and neither is derived from the main colors.
     */
    @c_2("stylesheet_header_colour")
    private var headerColour: String? = null
    @c_2("stylesheet_header_element_colour")
    private var headerElementColour: String? = null
    /**
     * Read with readBoolean using a default of false. Only a case-insensitive "true" gives true,
     * so "TRUE" is true, while "1", "yes" or a missing key all give false for headerIsLightColor.
     */
    @c_2("stylesheet_header_is_light")
    private var headerIsLight: String? = null  // Handled String to Boolean below.
    /**
     * The header font size and letter spacing are plain floats. In buildSheet the size is held in
     * a local named headerFontSize and passed as headerTitleTextSize.
     */
    @c_2("stylesheet_font_size_header")
    private var fontSizeHeader: String? = null
    @c_2("stylesheet_header_letter_spacing")
    private var headerLetterSpacing: String? = null
    /**
     * The fab small and big sizes and letter spacings are plain floats mapped to fabSmall and
     * fabLarge fields. The fab home values below map to fabButton fields.
     */
    @c_2("stylesheet_fab_font_size_small")
    private var fabFontSizeSmall: String? = null
    @c_2("stylesheet_fab_font_size_big")
    private var fabFontSizeBig: String? = null
    @c_2("stylesheet_fab_letter_spacing_small")
    private var fabLetterSpacingSmall: String? = null
    @c_2("stylesheet_fab_letter_spacing_big")
    private var fabLetterSpacingBig: String? = null

    /**
     * The fab home size, small size and letter spacing are plain floats. The fab home font color
     * can be null. They become fabButtonTextSize, fabButtonSmallTextSize, fabButtonLetterSpacing
     * and fabButtonTextColor.
     */
    @c_2("stylesheet_fab_home_font_size")
    private var fabHomeFontSize: String? = null

    @c_2("stylesheet_fab_home_font_color")
    private var fabHomeFontColor: String? = null

    @c_2("stylesheet_fab_home_font_size_small")
    private var fabHomeFontSizeSmall: String? = null


    @c_2("stylesheet_fab_home_letter_spacing")
    private var fabHomeLetterSpacing: String? = null

    /**
     * Read with readFloat, not readDimension, so it reaches the model unchanged whatever rawStyle
     * is. The fab menu image dimension, border width and border radius below are dp-converted when
     * rawStyle is false.
     */
    @c_2("stylesheet_fab_control_dimension")
    private var fabControlDimension: String? = null

    /**
     * The menu image dimension, border width and border radius are lengths read with readDimension
     * and map to fabMenuImageDimension, fabMenuBorderWidth and fabMenuBorderRadius. The border
     * color is a nullable color.
     */
    @c_2("stylesheet_fab_menu_image_dimension")
    private var fabMenuImageDimension: String? = null

    @c_2("stylesheet_fab_menu_image_border_width")
    private var fabMenuImageBorderWidth: String? = null

    @c_2("stylesheet_fab_menu_image_border_radius")
    private var fabMenuImageBorderRadius: String? = null

    @c_2("stylesheet_fab_menu_image_border_color")
    private var fabMenuImageBorderColor: String? = null

    /**
     * The checkbox and radio groups have the same shape. Their on and off colors become
     * ColorActive and ColorInactive fields, one width is read with readDimension, and one border
     * or circle color is resolved. No color in either group has a fallback.
     */
    @c_2("stylesheet_checkbox_on_color")
    private var checkboxOnColor: String? = null
    @c_2("stylesheet_checkbox_off_color")
    private var checkboxOffColor: String? = null
    @c_2("stylesheet_checkbox_border_width")
    private var checkboxBorderWidth: String? = null
    @c_2("stylesheet_checkbox_border_color")
    private var checkboxBorderColor: String? = null

    @c_2("stylesheet_radio_on_color")
    private var radioOnColor: String? = null
    @c_2("stylesheet_radio_off_color")
    private var radioOffColor: String? = null
    @c_2("stylesheet_radio_circle_width")
    private var radioCircleWidth: String? = null
    @c_2("stylesheet_radio_circle_color")
    private var radioCircleColor: String? = null

    /**
     * listHeight is a length read with readDimension, while listFontSize is a plain float. The
     * separator color, spelled "Seperator" on the JSON side, maps to listItemSeparatorLineColor.
     */
    @c_2("stylesheet_list_font_size")
    private var listFontSize: String? = null
    @c_2("stylesheet_list_seperator_line_color")
    private var listSeperatorLineColor: String? = null
    @c_2("stylesheet_list_height")
    private var listHeight: String? = null
    @c_2("stylesheet_walkthrough_body_text_size")
    private var walkthroughBodyTextSize: String? = null
    @c_2("stylesheet_walkthrough_body_text_color")
    private var walkthroughBodyTextColor: String? = null
    @c_2("stylesheet_walkthrough_body_text_margin_top")
    private var walkthroughBodyTextMarginTop: String? = null
    /**
     * Read with readBoolean using a default of true, as is the skip flag after it. The icon is
     * visible when the key is absent, but any present value other than a case-insensitive "true",
     * including "yes" or "1", turns it off.
     */
    @c_2("stylesheet_walkthrough_icon_display")
    private var walkthroughIconDisplay: String? = null
    @c_2("stylesheet_walkthrough_skip_display")
    private var walkthroughSkipDisplay: String? = null
    @c_2("stylesheet_walkthrough_skip_size")
    private var walkthroughSkipSize: String? = null
    @c_2("stylesheet_walkthrough_skip_color")
    private var walkthroughSkipColor: String? = null
    @c_2("stylesheet_walkthrough_title_text_size")
    private var walkthroughTitleTextSize: String? = null
    @c_2("stylesheet_walkthrough_title_text_color")
    private var walkthroughTitleTextColor: String? = null
    /**
     * The walkthrough title and body top margins are lengths read with readDimension. The
     * walkthrough sizes, including the skip and register button sizes, are plain floats.
     */
    @c_2("stylesheet_walkthrough_title_text_margin_top")
    private var walkthroughTitleTextMarginTop: String? = null
    @c_2("stylesheet_walkthrough_register_button_color")
    private var walkthroughRegisterButtonColor: String? = null
    @c_2("stylesheet_walkthrough_register_button_text_color")
    private var walkthroughRegisterButtonTextColor: String? = null
    @c_2("stylesheet_walkthrough_register_button_text_size")
    private var walkthroughRegisterButtonTextSize: String? = null

    /**
     * A single nullable color mapped to redeemButtonColor, with no fallback to the button colors
     * above.
     */
    @c_2("stylesheet_redeem_button_color")
    private var redeemButtonColor: String? = null

    /**
     * The banner header, action sheet, banner title and banner subtitle keys each pair a plain
     * float size with a nullable color. They map to TextSize and TextColor fields in the model;
     * for example, the action sheet title becomes actionSheetHeaderTextSize and
     * actionSheetHeaderTextColor.
     */
    @c_2("stylesheet_banner_header_title_size")
    private var bannerHeaderTitleSize: String? = null

    @c_2("stylesheet_banner_header_title_color")
    private var bannerHeaderTitleColor: String? = null

    @c_2("stylesheet_action_sheet_title_size")
    private var actionSheetTitleSize: String? = null

    @c_2("stylesheet_action_sheet_title_color")
    private var actionSheetTitleColor: String? = null

    @c_2("stylesheet_banner_title_size")
    private var bannerTitleSize: String? = null

    @c_2("stylesheet_banner_title_color")
    private var bannerTitleColor: String? = null

    @c_2("stylesheet_banner_subtitle_size")
    private var bannerSubtitleSize: String? = null

    @c_2("stylesheet_banner_subtitle_color")
    private var bannerSubtitleColor: String? = null

    /**
     * The three progress bar colors map to model fields with the same names and have no fallback,
     * so any of them can be null.
     */
    @c_2("stylesheet_progress_bar_background_color")
    private var progressBarBackgroundColor: String? = null

    @c_2("stylesheet_progress_bar_inactive_color")
    private var progressBarInactiveColor: String? = null

    @c_2("stylesheet_progress_bar_active_color")
    private var progressBarActiveColor: String? = null

    // Home Screen Banner Properties
    @c_2("stylesheet_home_banner_title_size")
    private var homeBannerTitleSize: String? = null

    /**
     * The home-screen sizes are plain floats read with readFloat, and their colors can be null.
     * All of them are read independently of the banner keys above, so a banner size does not fill
     * a missing home banner size.
     */
    @c_2("stylesheet_home_banner_text_size")
    private var homeBannerTextSize: String? = null

    @c_2("stylesheet_home_quick_link_text_size")
    private var homeQuickLinkTextSize: String? = null

    @c_2("stylesheet_home_quick_link_text_color")
    private var homeQuickLinkTextColor: String? = null

    @c_2("stylesheet_home_section_title_size")
    private var homeSectionTitleSize: String? = null

    @c_2("stylesheet_home_section_title_color")
    private var homeSectionTitleColor: String? = null

    @c_2("stylesheet_home_section_item_type_text_size")
    private var homeSectionItemTypeTextSize: String? = null

    @c_2("stylesheet_home_section_item_title_text_size")
    private var homeSectionItemTitleTextSize: String? = null

    @c_2("stylesheet_home_section_item_title_text_color")
    private var homeSectionItemTitleTextColor: String? = null

    @c_2("stylesheet_home_section_item_date_text_size")
    private var homeSectionItemDateTextSize: String? = null

    /**
     * The only home-screen value read with readDimension, so it is the only one converted through
     * ViewUtils.dpToPx when rawStyle is false.
     */
    @c_2("stylesheet_home_card_item_corner_radius")
    private var homeCardItemCornerRadius: String? = null

    @c_2("stylesheet_home_section_view_all_color")
    private var homeSectionViewAllColor: String? = null

    @c_2("stylesheet_home_section_item_view_all_text_size")
    private var homeSectionItemViewAllTextSize: String? = null

    /**
     * Becomes quicklinkColour in the model. toString prints it under a different label,
     * _stylesheet_quick_link_icon_color.
     */
    @c_2("stylesheet_quicklink_colour")
    private var quicklinkColour: String? = null

    /**
     * Returns the default only when the value is null. A present string is decided by toBoolean,
     * which is true only for a case-insensitive "true". So readBoolean("False", true) is false,
     * and readBoolean("enabled", true) is false as well.
     */
    private fun readBoolean(value: String?, default: Boolean): Boolean {
        return value?.toBoolean() ?: default
    }

    /**
     * Parses with toFloatOrNull and turns both a null value and an unparseable one into 0f.
     * Callers therefore cannot tell an absent key from an explicit "0" or from text such as
     * "12sp". Negative numbers such as "-2" are kept as they are.
     */
    private fun readFloat(value: String?): Float {
        return value?.toFloatOrNull() ?: 0f
    }

    // Non-zero values are converted with ViewUtils.dpToPx unless rawStyle is set.
    private fun readDimension(ctx: Context, rawStyle: Boolean, value: String?): Float {
        // Parsing matches readFloat, so absent or unparseable values start here as 0f.
        var res = value?.toFloatOrNull() ?: 0f
        // Zero skips conversion, so ctx is not used for absent values and a zero length stays
        // exactly 0f in both modes.
        if (res != 0f) {
            if (!rawStyle) {
                // With "16" and rawStyle false, the result is whatever ViewUtils.dpToPx(16f, ctx)
                // returns for the device; with rawStyle true it is 16f. Negative values are
                // nonzero too, so "-4" is also converted.
                res = ViewUtils.dpToPx(res, ctx)
            }
        }

        return res
    }

    /**
     * Fills footerImages from a JSON string, but only if neither Gson nor an earlier call has
     * already set it; once it is non-null, later calls are ignored, so the first value wins. Each
     * call builds a new Gson and parses into ThemeModelResponseFooterImages. Malformed JSON makes
     * Gson throw, and nothing here catches the exception. buildSheet reads the field at the moment
     * it runs, so this must be called before buildSheet for the images to reach the model.
     */
    fun loadFooterImages(newValue: String?) {
        if (footerImages == null) {
            footerImages = newValue?.let {
                // The parse runs inside let, so only for a non-null string; a null argument leaves
                // the field null. If Gson also returns null, footerImages stays null, and the
                // guard above lets a later call try again.
                Gson().fromJson(it, ThemeModelResponseFooterImages::class.java)
            }
        }
    }

    /**
     * Same conversion as buildSheet with no external color resolver, so every color string goes to
     * parseColorSafely with a null receiver. rawStyle still decides whether lengths are
     * dp-converted.
     */
    fun buildDefaultSheet(ctx: Context, rawStyle: Boolean): ThemeModel = buildSheet(ctx, rawStyle, null)

    /**
     * Builds one ThemeModel from the current raw fields in a single pass and writes no state, so
     * the result reflects footerImages as it is at call time. Each value is read into a local that
     * shadows the field with the same name. The this. prefix is what selects the raw string, and
     * dropping it on a later line would pick up the converted local instead. The locals are then
     * passed by name to the ThemeModel constructor.
     */
    fun buildSheet(
        ctx: Context,
        rawStyle: Boolean,
        resolveExternalColor: k_2<String, Int>?,
    ): ThemeModel {
        // White is the fallback for exactly three colors: mobileDark, mobileLight (after trying
        // mobileDark) and formInputBackgroundColor. Every other color can reach the model as null.
        val colorNone = Color.WHITE

        // resolveExternalColor is the receiver of parseColorSafely, so one call shape serves both
        // a supplied resolver and the null passed by buildDefaultSheet. The result is a nullable
        // color Int, as the elvis fallbacks below show.
        val mobilePositive = resolveExternalColor.parseColorSafely(this.mobilePositive)

        val mobileNegative = resolveExternalColor.parseColorSafely(this.mobileNegative)

        val mobileDark = resolveExternalColor.parseColorSafely(this.mobileDark) ?: colorNone

        // Fallback order is mobile_light, then the mobile_dark string resolved a second time, then
        // white. If mobile_light cannot be resolved but mobile_dark can, colorMainLight equals
        // colorMainDark; if neither resolves, both are white.
        val mobileLight = resolveExternalColor.parseColorSafely(this.mobileLight)
            ?: resolveExternalColor.parseColorSafely(this.mobileDark) ?: colorNone


        // No fallback, so colorBackgroundApp is null whenever the string is missing or cannot be
        // resolved.
        val appBackgroundColor = resolveExternalColor.parseColorSafely(this.appBackgroundColor)

        // Sizes from here on use readFloat, so they are kept as written, and they are 0f when
        // missing or not a plain number.
        val fontSizeAppTitle = readFloat(this.fontSizeAppTitle)

        val fontSizeMessageHeader = readFloat(this.fontSizeMessageHeader)

        val fontSizeMessageText = readFloat(this.fontSizeMessageText)

        val contentFontColour = resolveExternalColor.parseColorSafely(this.contentFontColour)

        val fontSizeLabel = readFloat(this.fontSizeLabel)

        val fontColorLabelTenant = resolveExternalColor.parseColorSafely(this.fontColorLabelTenant)

        val fontColorLabelBuilding =
            resolveExternalColor.parseColorSafely(this.fontColorLabelBuilding)

        val fontColorLabelGeneric = resolveExternalColor.parseColorSafely(this.fontColorLabelGeneric)

        val backgroundColorTenant = resolveExternalColor.parseColorSafely(this.backgroundColorTenant)

        val backgroundColorBuilding = resolveExternalColor.parseColorSafely(this.backgroundColorBuilding)

        val backgroundColorGeneric = resolveExternalColor.parseColorSafely(this.backgroundColorGeneric)


        // The first length read here. readDimension applies the rawStyle switch, so with rawStyle
        // false a label radius of "4" becomes ViewUtils.dpToPx(4f, ctx), while labelLetterSpacing
        // below stays a plain float.
        val labelBorderRadius = readDimension(ctx, rawStyle, this.labelBorderRadius)

        val labelLetterSpacing = readFloat(this.labelLetterSpacing)


        val fontSizeCardTitle = readFloat(this.fontSizeCardTitle)

        val fontSizeCardSubtitle = readFloat(this.fontSizeCardSubtitle)

        val fontSizeCardText = readFloat(this.fontSizeCardText)

        // The four card lengths (image height, radius, border width, padding) are read with the
        // same rawStyle, so they always end up in the same unit within one built model.
        val cardImageHeight = readDimension(ctx, rawStyle, this.cardImageHeight)

        val borderRadiusCard = readDimension(ctx, rawStyle, this.borderRadiusCard)

        val borderWidthCard = readDimension(ctx, rawStyle, this.borderWidthCard)

        val borderColorCard = resolveExternalColor.parseColorSafely(this.borderColorCard)

        val cardPadding = readDimension(ctx, rawStyle, this.cardPadding)

        val cardTitleLetterSpacing = readFloat(this.cardTitleLetterSpacing)

        val cardSubtitleLetterSpacing = readFloat(this.cardSubtitleLetterSpacing)


        val buttonSmallFontSize = readFloat(this.buttonSmallFontSize)

        val buttonSmallBorderRadius = readDimension(ctx, rawStyle, this.buttonSmallBorderRadius)

        val buttonSmallColor = resolveExternalColor.parseColorSafely(this.buttonSmallColor)

        val buttonSmallTextColor = resolveExternalColor.parseColorSafely(this.buttonSmallTextColor)

        val buttonSmallPadding = readDimension(ctx, rawStyle, this.buttonSmallPadding)

        val buttonSmallLetterSpacing = readFloat(this.buttonSmallLetterSpacing)


        val buttonBigFontSize = readFloat(this.buttonBigFontSize)

        val buttonBigBorderRadius = readDimension(ctx, rawStyle, this.buttonBigBorderRadius)

        val buttonBigColor = resolveExternalColor.parseColorSafely(this.buttonBigColor)

        val buttonBigTextColor = resolveExternalColor.parseColorSafely(this.buttonBigTextColor)

        val buttonBigPadding = readDimension(ctx, rawStyle, this.buttonBigPadding)

        val buttonBigLetterSpacing = readFloat(this.buttonBigLetterSpacing)

        val appContainerMarginTop = readDimension(ctx, rawStyle, this.appContainerMarginTop)

        val appContainerMarginBottom = readDimension(ctx, rawStyle, this.appContainerMarginBottom)

        val appContainerMarginSide = readDimension(ctx, rawStyle, this.appContainerMarginSide)


        val fontColorNotification = resolveExternalColor.parseColorSafely(this.fontColorNotification)

        val backgroundColorNotification =
            resolveExternalColor.parseColorSafely(this.backgroundColorNotification)

        val fontSizeNotification = readFloat(this.fontSizeNotification)


        val fontSizeMenu = readFloat(this.fontSizeMenu)

        val iconSizeMenu = readDimension(ctx, rawStyle, this.iconSizeMenu)

        // The locals here are spelled "AppMenu" while the fields are spelled "Appmenu", so the
        // this. references must keep the field spelling.
        val mainAppMenuTextColour = resolveExternalColor.parseColorSafely(this.mainAppmenuTextColour)

        val footerAppMenuIconColor =
            resolveExternalColor.parseColorSafely(this.footerAppmenuIconColor)

        val footerAppMenuTextColor =
            resolveExternalColor.parseColorSafely(this.footerAppmenuTextColor)


        // The container radius local goes to accordianBorderRadius, and borderRadiusAccordian a
        // few lines down goes to accordianCornerRadius. Both are converted with the same rawStyle.
        val accordianContainerBorderRadius =
            readDimension(ctx, rawStyle, this.accordianContainerBorderRadius)

        val accordianContainerBorderWidth =
            readDimension(ctx, rawStyle, this.accordianContainerBorderWidth)

        val accordianContainerBorderColor =
            resolveExternalColor.parseColorSafely(this.accordianContainerBorderColor)

        val fontSizeAccordian = readFloat(this.fontSizeAccordian)

        val borderRadiusAccordian = readDimension(ctx, rawStyle, this.borderRadiusAccordian)

        val accordianTitleLetterSpacing = readFloat(this.accordianTitleLetterSpacing)

        val accordianHeaderHeight = readDimension(ctx, rawStyle, this.accordianHeaderHeight)

        val fontSizeAccordianItem = readFloat(this.fontSizeAccordianItem)

        val accordianItemLetterSpacing = readFloat(this.accordianItemLetterSpacing)

        val accordianPadding = readDimension(ctx, rawStyle, this.accordianPadding)

        val buildingInfoBannerImageHeight =
            readDimension(ctx, rawStyle, this.buildingInfoBannerImageHeight)

        val buildingDirectoryLogoHeight =
            readDimension(ctx, rawStyle, this.buildingDirectoryLogoHeight)


        val menuBackgroundColor1 = resolveExternalColor.parseColorSafely(this.menuBackgroundColor1)

        val menuBackgroundColor2 = resolveExternalColor.parseColorSafely(this.menuBackgroundColor2)

        val menuLetterSpacing = readFloat(this.menuLetterSpacing)

        val menuBorderWidth = readDimension(ctx, rawStyle, this.menuBorderWidth)

        val menuBorderColor = resolveExternalColor.parseColorSafely(this.menuBorderColor)

        val menuIconColor = resolveExternalColor.parseColorSafely(this.menuIconColour)

        val bottomMenuBackgroundColor =
            resolveExternalColor.parseColorSafely(this.bottomMenuBackgroundColor)


        val fontSizeBanner = readFloat(this.fontSizeBanner)

        val bannerLetterSpacing = readFloat(this.bannerLetterSpacing)

        val bannerBorderWidth = readDimension(ctx, rawStyle, this.bannerBorderWidth)

        val bannerBorderRadius = readDimension(ctx, rawStyle, this.bannerBorderRadius)

        val bannerImageHeight = readDimension(ctx, rawStyle, this.bannerImageHeight)

        val bannerHeight = readDimension(ctx, rawStyle, this.bannerHeight)

        // Kept as the plain number given for bannerWidthFactor. For example, "75" stays 75f in
        // either mode.
        val bannerWidthPercent = readFloat(this.bannerWidthPercent)

        val bannerSidePadding = readDimension(ctx, rawStyle, this.bannerSidePadding)

        val bannerBorderColor = resolveExternalColor.parseColorSafely(this.bannerBorderColor)


        // The header size local is named headerFontSize rather than after its field,
        // fontSizeHeader, and it is passed as headerTitleTextSize.
        val headerFontSize = readFloat(this.fontSizeHeader)

        val headerLetterSpacing = readFloat(this.headerLetterSpacing)

        val bannerBackgroundColor = resolveExternalColor.parseColorSafely(this.bannerBackgroundColor)

        val bannerTextColor = resolveExternalColor.parseColorSafely(this.bannerTextColor)


        val formLabelFontSize = readFloat(this.formLabelFontSize)

        val formLabelFontColor = resolveExternalColor.parseColorSafely(this.formLabelFontColor)

        val formLabelLetterSpacing = readFloat(this.formLabelLetterSpacing)

        val formInputFontSize = readFloat(this.formInputFontSize)

        val formInputLetterSpacing = readFloat(this.formInputLetterSpacing)

        val formInputBorderRadius = readDimension(ctx, rawStyle, this.formInputBorderRadius)

        // The elvis applies white only to this form color. formInputFontColor below stays
        // nullable.
        val formInputBackgroundColor =
            resolveExternalColor.parseColorSafely(this.formInputBackgroundColor) ?: colorNone

        val formInputBorderWidth = readDimension(ctx, rawStyle, this.formInputBorderWidth)

        val formInputFontColor = resolveExternalColor.parseColorSafely(this.formInputFontColor)

        val toggleHeight = readDimension(ctx, rawStyle, this.toggleHeight)

        val toggleOnColor = resolveExternalColor.parseColorSafely(this.toggleOnColor)

        val toggleOffColor = resolveExternalColor.parseColorSafely(this.toggleOffColor)


        val fontSizeTsrBig = readFloat(this.fontSizeTsrBig)

        val fontSizeTsrSmall = readFloat(this.fontSizeTsrSmall)

        val fontSizeRegistrationBig = readFloat(this.fontSizeRegistrationBig)

        val fontSizeRegistrationInput = readFloat(this.fontSizeRegistrationInput)

        val fontSizeRegistrationSmall = readFloat(this.fontSizeRegistrationSmall)


        val headerColour = resolveExternalColor.parseColorSafely(this.headerColour)

        val headerElementColour = resolveExternalColor.parseColorSafely(this.headerElementColour)

        // A default of false means an absent header flag gives headerIsLightColor false.
        val headerIsLight = readBoolean(this.headerIsLight, false)


        val fabFontSizeSmall = readFloat(this.fabFontSizeSmall)

        val fabFontSizeBig = readFloat(this.fabFontSizeBig)

        val fabLetterSpacingSmall = readFloat(this.fabLetterSpacingSmall)

        val fabLetterSpacingBig = readFloat(this.fabLetterSpacingBig)

        val fabHomeFontSize = readFloat(this.fabHomeFontSize)

        val fabHomeFontColor = resolveExternalColor.parseColorSafely(this.fabHomeFontColor)

        val fabHomeFontSizeSmall = readFloat(this.fabHomeFontSizeSmall)

        val fabHomeLetterSpacing = readFloat(this.fabHomeLetterSpacing)

        val fabMenuImageDimension = readDimension(ctx, rawStyle, this.fabMenuImageDimension)

        val fabMenuImageBorderWidth = readDimension(ctx, rawStyle, this.fabMenuImageBorderWidth)

        val fabMenuImageBorderRadius = readDimension(ctx, rawStyle, this.fabMenuImageBorderRadius)

        val fabMenuImageBorderColor = resolveExternalColor.parseColorSafely(this.fabMenuImageBorderColor)

        // Plain float, unlike the fab menu lengths around it, so its value does not depend on
        // rawStyle.
        val fabControlDimension = readFloat(this.fabControlDimension)


        val checkboxOnColor = resolveExternalColor.parseColorSafely(this.checkboxOnColor)

        val checkboxOffColor = resolveExternalColor.parseColorSafely(this.checkboxOffColor)

        val checkboxBorderWidth = readDimension(ctx, rawStyle, this.checkboxBorderWidth)

        val checkboxBorderColor = resolveExternalColor.parseColorSafely(this.checkboxBorderColor)


        val radioOnColor = resolveExternalColor.parseColorSafely(this.radioOnColor)

        val radioOffColor = resolveExternalColor.parseColorSafely(this.radioOffColor)

        val radioCircleWidth = readDimension(ctx, rawStyle, this.radioCircleWidth)

        val radioCircleColor = resolveExternalColor.parseColorSafely(this.radioCircleColor)


        val listFontSize = readFloat(this.listFontSize)

        val listSeperatorLineColor = resolveExternalColor.parseColorSafely(this.listSeperatorLineColor)

        val listHeight = readDimension(ctx, rawStyle, this.listHeight)


        val walkthroughBodyTextSize = readFloat(this.walkthroughBodyTextSize)

        val walkthroughBodyTextColor =
            resolveExternalColor.parseColorSafely(this.walkthroughBodyTextColor)

        val walkthroughBodyTextMarginTop =
            readDimension(ctx, rawStyle, this.walkthroughBodyTextMarginTop)

        // These two flags default to true, the opposite of headerIsLight, so removing the keys
        // from the JSON shows the icon and enables skip.
        val walkthroughIconDisplay = readBoolean(this.walkthroughIconDisplay, true)

        val walkthroughSkipDisplay = readBoolean(this.walkthroughSkipDisplay, true)

        val walkthroughSkipSize = readFloat(this.walkthroughSkipSize)

        val walkthroughSkipColor = resolveExternalColor.parseColorSafely(this.walkthroughSkipColor)

        val walkthroughTitleTextSize = readFloat(this.walkthroughTitleTextSize)

        val walkthroughTitleTextColor =
            resolveExternalColor.parseColorSafely(this.walkthroughTitleTextColor)

        val walkthroughTitleTextMarginTop =
            readDimension(ctx, rawStyle, this.walkthroughTitleTextMarginTop)

        val walkthroughRegisterButtonColor =
            resolveExternalColor.parseColorSafely(this.walkthroughRegisterButtonColor)

        val walkthroughRegisterButtonTextColor =
            resolveExternalColor.parseColorSafely(this.walkthroughRegisterButtonTextColor)

        val walkthroughRegisterButtonTextSize = readFloat(this.walkthroughRegisterButtonTextSize)


        val redeemButtonColor = resolveExternalColor.parseColorSafely(this.redeemButtonColor)

        val bannerHeaderTitleSize = readFloat(this.bannerHeaderTitleSize)

        val bannerHeaderTitleColor = resolveExternalColor.parseColorSafely(this.bannerHeaderTitleColor)

        val actionSheetTitleSize = readFloat(this.actionSheetTitleSize)

        val actionSheetTitleColor = resolveExternalColor.parseColorSafely(this.actionSheetTitleColor)

        val bannerTitleSize = readFloat(this.bannerTitleSize)

        val bannerTitleColor = resolveExternalColor.parseColorSafely(this.bannerTitleColor)

        val bannerSubtitleSize = readFloat(this.bannerSubtitleSize)

        val bannerSubtitleColor = resolveExternalColor.parseColorSafely(this.bannerSubtitleColor)

        val progressBarBackgroundColor =
            resolveExternalColor.parseColorSafely(this.progressBarBackgroundColor)

        val progressBarInactiveColor =
            resolveExternalColor.parseColorSafely(this.progressBarInactiveColor)

        val progressBarActiveColor = resolveExternalColor.parseColorSafely(this.progressBarActiveColor)

        // Home Screen Banner Properties
        val homeBannerTitleSize = readFloat(this.homeBannerTitleSize)
        // The home sizes all use readFloat; only homeCardItemCornerRadius below uses
        // readDimension.
        val homeBannerTextSize = readFloat(this.homeBannerTextSize)
        val homeQuickLinkTextSize = readFloat(this.homeQuickLinkTextSize)
        val homeQuickLinkTextColor = resolveExternalColor.parseColorSafely(this.homeQuickLinkTextColor)
        val homeSectionTitleSize = readFloat(this.homeSectionTitleSize)
        val homeSectionTitleColor = resolveExternalColor.parseColorSafely(this.homeSectionTitleColor)
        val homeSectionItemTypeTextSize = readFloat(this.homeSectionItemTypeTextSize)
        val homeSectionItemTitleTextSize = readFloat(this.homeSectionItemTitleTextSize)
        val homeSectionItemTitleTextColor = resolveExternalColor.parseColorSafely(this.homeSectionItemTitleTextColor)
        val homeSectionItemDateTextSize = readFloat(this.homeSectionItemDateTextSize)
        val homeCardItemCornerRadius = readDimension(ctx, rawStyle, this.homeCardItemCornerRadius)
        val homeSectionViewAllColor = resolveExternalColor.parseColorSafely(this.homeSectionViewAllColor)
        val homeSectionItemViewAllTextSize = readFloat(this.homeSectionItemViewAllTextSize)
        val quicklinkColour = resolveExternalColor.parseColorSafely(this.quicklinkColour)
        // The constructor is called with named arguments only, so their order here does not
        // matter. Several model names differ from the field names: for example, borderRadiusCard
        // becomes cardBorderRadius and fontSizeTsrBig becomes termsHeaderTextSize. Text fields are
        // passed straight from the properties, and footerImages is read with safe calls, giving
        // null images when it is absent.
        return ThemeModel(
            logoSmall = logoSmall,
            labelTextStyle = labelTextStyle,
            cardTitleTextStyle = cardTitleTextStyle,
            fontName = fontName,
            formLabelTextStyle = formLabelTextStyle,
            formInputTextStyle = formInputTextStyle,
            layoutTabsTextStyle = layoutTabsTextStyle,
            buttonBigTextStyle = buttonBigTextStyle,
            buttonSmallTextStyle = buttonSmallTextStyle,
            bottomNavigationHomeName = bottomNavigationHomeName,
            bottomNavigationHomeIcon = bottomNavigationHomeIcon,
            bottomNavigationMenuName = bottomNavigationMenuName,
            bottomNavigationMenuIcon = bottomNavigationMenuIcon,
            bottomNavigationConciergeName = bottomNavigationConciergeName,
            bottomNavigationConciergeIcon = bottomNavigationConciergeIcon,
            bottomNavigationCustomName1 = bottomNavigationCustomName1,
            bottomNavigationCustomIcon1 = bottomNavigationCustomIcon1,
            bottomNavigationCustomAction1 = bottomNavigationCustomAction1,
            bottomNavigationCustomName2 = bottomNavigationCustomName2,
            bottomNavigationCustomIcon2 = bottomNavigationCustomIcon2,
            bottomNavigationCustomAction2 = bottomNavigationCustomAction2,
            accordianTitleTextStyle = accordianTitleTextStyle,
            accordianItemTextStyle = accordianItemTextStyle,
            menuTextStyle = menuTextStyle,
            bannerTextStyle = bannerTextStyle,
            headerTextStyle = headerTextStyle,
            fabFontStyleBigTextStyle = fabFontStyleBigTextStyle,
            fabHomeTextStyle = fabHomeTextStyle,
            fabHomeText = fabHomeText,
            fabSplashImage = fabSplashImage,
            fabFontStyleSmallTextStyle = fabFontStyleSmallTextStyle,
            walkthroughBodyTextTransform = walkthroughBodyTextTransform,
            walkthroughBodyTextWeight = walkthroughBodyTextWeight,
            walkthroughBodyTextAlignment = walkthroughBodyTextAlignment,
            walkthroughTitleTextWeight = walkthroughTitleTextWeight,
            walkthroughTitleTextTransform = walkthroughTitleTextTransform,
            walkthroughTitleTextAlignment = walkthroughTitleTextAlignment,
            walkthroughRegisterButtonWeight = walkthroughRegisterButtonWeight,
            walkthroughRegisterButtonTransform = walkthroughRegisterButtonTransform,
            walkthroughSkipTransform = walkthroughSkipTransform,
            walkthroughTextStyle = walkthroughTextStyle,
            homeBannerTitleStyle = homeBannerTitleStyle,
            homeQuickLinkTextStyle = homeQuickLinkTextStyle,
            homeSectionTitleStyle = homeSectionTitleStyle,
            homeSectionItemTypeTextStyle = homeSectionItemTypeTextStyle,
            headerLogoUrl = this.logoLargeHeader.orEmpty(),
            colorMainDark = mobileDark,
            colorMainLight = mobileLight,
            colorAlternativePositive = mobilePositive,
            colorAlternativeNegative = mobileNegative,
            colorBackgroundApp = appBackgroundColor,
            appTitleTextSize = fontSizeAppTitle,
            messageTitleTextSize = fontSizeMessageHeader,
            messageBodyTextSize = fontSizeMessageText,
            messageTextColor = contentFontColour,
            labelFontSize = fontSizeLabel,
            labelFontColorTenant = fontColorLabelTenant,
            labelFontColorBuilding = fontColorLabelBuilding,
            labelFontColorGeneric = fontColorLabelGeneric,
            labelBackgroundColorTenant = backgroundColorTenant,
            labelBackgroundColorBuilding = backgroundColorBuilding,
            labelBackgroundColorGeneric = backgroundColorGeneric,
            labelBorderRadius = labelBorderRadius,
            labelLetterSpacing = labelLetterSpacing,
            cardTitleSize = fontSizeCardTitle,
            cardSubtitleSize = fontSizeCardSubtitle,
            cardTextSize = fontSizeCardText,
            cardImageHeight = cardImageHeight,
            cardBorderRadius = borderRadiusCard,
            cardBorderWidth = borderWidthCard,
            cardBorderColor = borderColorCard,
            cardPadding = cardPadding,
            cardTitleLetterSpacing = cardTitleLetterSpacing,
            cardSubtitleLetterSpacing = cardSubtitleLetterSpacing,
            smallButtonTextSize = buttonSmallFontSize,
            smallButtonBorderRadius = buttonSmallBorderRadius,
            smallButtonColor = buttonSmallColor,
            smallButtonTextColor = buttonSmallTextColor,
            smallButtonPadding = buttonSmallPadding,
            smallButtonLetterSpacing = buttonSmallLetterSpacing,
            bigButtonTextSize = buttonBigFontSize,
            bigButtonBorderRadius = buttonBigBorderRadius,
            bigButtonColor = buttonBigColor,
            bigButtonTextColor = buttonBigTextColor,
            bigButtonPadding = buttonBigPadding,
            bigButtonLetterSpacing = buttonBigLetterSpacing,
            appMarginTop = appContainerMarginTop,
            appMarginBottom = appContainerMarginBottom,
            appMarginSides = appContainerMarginSide,
            notificationTextColor = fontColorNotification,
            notificationBackgroundColor = backgroundColorNotification,
            notificationTextSize = fontSizeNotification,
            menuTextSize = fontSizeMenu,
            menuIconSize = iconSizeMenu,
            mainAppMenuTextColor = mainAppMenuTextColour,
            footerAppMenuIconColor = footerAppMenuIconColor,
            footerAppMenuTextColor = footerAppMenuTextColor,
            accordianBorderRadius = accordianContainerBorderRadius,
            accordianBorderWidth = accordianContainerBorderWidth,
            accordianBorderColor = accordianContainerBorderColor,
            accordianTitleLetterSpacing = accordianTitleLetterSpacing,
            accordianHeaderHeight = accordianHeaderHeight,
            accordianItemLetterSpacing = accordianItemLetterSpacing,
            accordianPadding = accordianPadding,
            accordianCornerRadius = borderRadiusAccordian,
            accordianHeaderTextSize = fontSizeAccordian,
            accordianContentTextSize = fontSizeAccordianItem,
            buildingDetailLogoSize = buildingInfoBannerImageHeight,
            buildingLogoSize = buildingDirectoryLogoHeight,
            menuBackgroundColorPrimary = menuBackgroundColor1,
            menuBackgroundColorSecondary = menuBackgroundColor2,
            menuLetterSpacing = menuLetterSpacing,
            menuBorderWidth = menuBorderWidth,
            menuBorderColor = menuBorderColor,
            menuIconColor = menuIconColor,
            menuBottomSheetBackgroundColor = bottomMenuBackgroundColor,
            bannerTextSize = fontSizeBanner,
            bannerLetterSpacing = bannerLetterSpacing,
            bannerBorderWidth = bannerBorderWidth,
            bannerCornerRadius = bannerBorderRadius,
            bannerImageHeight = bannerImageHeight,
            bannerHeight = bannerHeight,
            bannerWidthFactor = bannerWidthPercent,
            bannerSidePadding = bannerSidePadding,
            bannerBorderColor = bannerBorderColor,
            bannerBackgroundColor = bannerBackgroundColor,
            bannerTextColor = bannerTextColor,
            formTitleTextSize = formLabelFontSize,
            formFontColor = formLabelFontColor,
            formLabelLetterSpacing = formLabelLetterSpacing,
            formInputTextSize = formInputFontSize,
            formInputLetterSpacing = formInputLetterSpacing,
            formInputRadius = formInputBorderRadius,
            formInputBackgroundColor = formInputBackgroundColor,
            formInputBorderWidth = formInputBorderWidth,
            formInputTextColor = formInputFontColor,
            toggleHeight = toggleHeight,
            toggleColorActive = toggleOnColor,
            toggleColorInactive = toggleOffColor,
            termsHeaderTextSize = fontSizeTsrBig,
            termsBodyTextSize = fontSizeTsrSmall,
            registrationHeaderTextSize = fontSizeRegistrationBig,
            registrationParagraphTextSize = fontSizeRegistrationInput,
            registrationSmallTextSize = fontSizeRegistrationSmall,
            headerBackgroundColor = headerColour,
            headerTextColor = headerElementColour,
            headerIsLightColor = headerIsLight,
            headerTitleTextSize = headerFontSize,
            headerLetterSpacing = headerLetterSpacing,
            fabSmallTextSize = fabFontSizeSmall,
            fabLargeTextSize = fabFontSizeBig,
            fabSmallTextLetterSpacing = fabLetterSpacingSmall,
            fabLargeTextLetterSpacing = fabLetterSpacingBig,
            fabButtonTextSize = fabHomeFontSize,
            fabButtonTextColor = fabHomeFontColor,
            fabButtonSmallTextSize = fabHomeFontSizeSmall,
            fabButtonLetterSpacing = fabHomeLetterSpacing,
            fabControlDimension = fabControlDimension,
            fabMenuImageDimension = fabMenuImageDimension,
            fabMenuBorderWidth = fabMenuImageBorderWidth,
            fabMenuBorderRadius = fabMenuImageBorderRadius,
            fabMenuBorderColor = fabMenuImageBorderColor,
            checkboxColorActive = checkboxOnColor,
            checkboxColorInactive = checkboxOffColor,
            checkboxBorderWidth = checkboxBorderWidth,
            checkboxBorderColor = checkboxBorderColor,
            radioButtonColorActive = radioOnColor,
            radioButtonColorInactive = radioOffColor,
            radioButtonCircleWidth = radioCircleWidth,
            radioButtonCircleColor = radioCircleColor,
            listItemTextSize = listFontSize,
            listItemSeparatorLineColor = listSeperatorLineColor,
            listItemHeight = listHeight,
            walkthroughBodyTextSize = walkthroughBodyTextSize,
            walkthroughBodyTextColor = walkthroughBodyTextColor,
            walkthroughBodyTextMarginTop = walkthroughBodyTextMarginTop,
            walkthroughIconVisible = walkthroughIconDisplay,
            walkthroughSkipEnabled = walkthroughSkipDisplay,
            walkthroughSkipSize = walkthroughSkipSize,
            walkthroughSkipColor = walkthroughSkipColor,
            walkthroughTitleTextSize = walkthroughTitleTextSize,
            walkthroughTitleTextColor = walkthroughTitleTextColor,
            walkthroughTitleTextMarginTop = walkthroughTitleTextMarginTop,
            walkthroughRegisterButtonColor = walkthroughRegisterButtonColor,
            walkthroughRegisterButtonTextColor = walkthroughRegisterButtonTextColor,
            walkthroughRegisterButtonTextSize = walkthroughRegisterButtonTextSize,
            redeemButtonColor = redeemButtonColor,
            footerImageHome = footerImages?.homeImage,
            footerImageQuickButton1 = footerImages?.item1Image,
            footerImageQuickButton2 = footerImages?.item2Image,
            footerImageMenu = footerImages?.menuImage,
            bannerHeaderTextSize = bannerHeaderTitleSize,
            bannerHeaderTextColor = bannerHeaderTitleColor,
            actionSheetHeaderTextSize = actionSheetTitleSize,
            actionSheetHeaderTextColor = actionSheetTitleColor,
            bannerTitleTextSize = bannerTitleSize,
            bannerTitleTextColor = bannerTitleColor,
            bannerSubtitleTextSize = bannerSubtitleSize,
            bannerSubtitleTextColor = bannerSubtitleColor,
            progressBarBackgroundColor = progressBarBackgroundColor,
            progressBarInactiveColor = progressBarInactiveColor,
            progressBarActiveColor = progressBarActiveColor,
            // Home Screen Banner Properties
            homeBannerTitleSize = homeBannerTitleSize,
            homeBannerTextSize = homeBannerTextSize,
            homeQuickLinkTextSize = homeQuickLinkTextSize,
            homeQuickLinkTextColor = homeQuickLinkTextColor,
            homeSectionTitleSize = homeSectionTitleSize,
            homeSectionTitleColor = homeSectionTitleColor,
            homeSectionItemTypeTextSize = homeSectionItemTypeTextSize,
            homeSectionItemTitleTextSize = homeSectionItemTitleTextSize,
            homeSectionItemTitleTextColor = homeSectionItemTitleTextColor,
            homeSectionItemDateTextSize = homeSectionItemDateTextSize,
            homeCardItemCornerRadius = homeCardItemCornerRadius,
            homeSectionViewAllColor = homeSectionViewAllColor,
            homeSectionItemViewAllTextSize = homeSectionItemViewAllTextSize,
            quicklinkColour = quicklinkColour
        )
    }

    /**
     * Compares the raw JSON strings field by field in declaration order and stops at the first
     * difference. Two instances that would build the same ThemeModel can still differ here, for
     * example with "14" and "14.0" as a font size. footerImages is compared with its own equals.
     */
    override fun equals(other: Any?): Boolean {
        // The same instance returns true before any field is read.
        if (this === other) return true
        // The is check also smart-casts other, which lets the following lines read its private
        // fields. Because the class is not open, only instances of exactly this class pass.
        if (other !is ThemeModelResponseData) return false
        if (logoSmall != other.logoSmall) return false
        if (footerImages != other.footerImages) return false
        if (labelTextStyle != other.labelTextStyle) return false
        if (cardTitleTextStyle != other.cardTitleTextStyle) return false
        if (fontName != other.fontName) return false
        if (formLabelTextStyle != other.formLabelTextStyle) return false
        if (formInputTextStyle != other.formInputTextStyle) return false
        if (layoutTabsTextStyle != other.layoutTabsTextStyle) return false
        if (buttonBigTextStyle != other.buttonBigTextStyle) return false
        if (buttonSmallTextStyle != other.buttonSmallTextStyle) return false
        if (bottomNavigationHomeName != other.bottomNavigationHomeName) return false
        if (bottomNavigationHomeIcon != other.bottomNavigationHomeIcon) return false
        if (bottomNavigationMenuName != other.bottomNavigationMenuName) return false
        if (bottomNavigationMenuIcon != other.bottomNavigationMenuIcon) return false
        if (bottomNavigationConciergeName != other.bottomNavigationConciergeName) return false
        if (bottomNavigationConciergeIcon != other.bottomNavigationConciergeIcon) return false
        if (bottomNavigationCustomName1 != other.bottomNavigationCustomName1) return false
        if (bottomNavigationCustomIcon1 != other.bottomNavigationCustomIcon1) return false
        if (bottomNavigationCustomAction1 != other.bottomNavigationCustomAction1) return false
        if (bottomNavigationCustomName2 != other.bottomNavigationCustomName2) return false
        if (bottomNavigationCustomIcon2 != other.bottomNavigationCustomIcon2) return false
        if (bottomNavigationCustomAction2 != other.bottomNavigationCustomAction2) return false
        if (accordianTitleTextStyle != other.accordianTitleTextStyle) return false
        if (accordianItemTextStyle != other.accordianItemTextStyle) return false
        if (menuTextStyle != other.menuTextStyle) return false
        if (bannerTextStyle != other.bannerTextStyle) return false
        if (headerTextStyle != other.headerTextStyle) return false
        if (fabFontStyleBigTextStyle != other.fabFontStyleBigTextStyle) return false
        if (fabHomeTextStyle != other.fabHomeTextStyle) return false
        if (fabHomeText != other.fabHomeText) return false
        if (fabSplashImage != other.fabSplashImage) return false
        if (fabFontStyleSmallTextStyle != other.fabFontStyleSmallTextStyle) return false
        if (walkthroughBodyTextTransform != other.walkthroughBodyTextTransform) return false
        if (walkthroughBodyTextWeight != other.walkthroughBodyTextWeight) return false
        if (walkthroughBodyTextAlignment != other.walkthroughBodyTextAlignment) return false
        if (walkthroughTitleTextWeight != other.walkthroughTitleTextWeight) return false
        if (walkthroughTitleTextTransform != other.walkthroughTitleTextTransform) return false
        if (walkthroughTitleTextAlignment != other.walkthroughTitleTextAlignment) return false
        if (walkthroughRegisterButtonWeight != other.walkthroughRegisterButtonWeight) return false
        if (walkthroughRegisterButtonTransform != other.walkthroughRegisterButtonTransform) return false
        if (walkthroughSkipTransform != other.walkthroughSkipTransform) return false
        if (walkthroughTextStyle != other.walkthroughTextStyle) return false
        if (homeBannerTitleStyle != other.homeBannerTitleStyle) return false
        if (homeQuickLinkTextStyle != other.homeQuickLinkTextStyle) return false
        if (homeSectionTitleStyle != other.homeSectionTitleStyle) return false
        if (homeSectionItemTypeTextStyle != other.homeSectionItemTypeTextStyle) return false
        if (logoLargeHeader != other.logoLargeHeader) return false
        if (mobilePositive != other.mobilePositive) return false
        if (mobileNegative != other.mobileNegative) return false
        if (mobileLight != other.mobileLight) return false
        if (mobileDark != other.mobileDark) return false
        if (fontSizeAppTitle != other.fontSizeAppTitle) return false
        if (fontSizeMessageHeader != other.fontSizeMessageHeader) return false
        if (fontSizeMessageText != other.fontSizeMessageText) return false
        if (contentFontColour != other.contentFontColour) return false
        if (fontSizeLabel != other.fontSizeLabel) return false
        if (fontColorLabelTenant != other.fontColorLabelTenant) return false
        if (fontColorLabelBuilding != other.fontColorLabelBuilding) return false
        if (fontColorLabelGeneric != other.fontColorLabelGeneric) return false
        if (backgroundColorTenant != other.backgroundColorTenant) return false
        if (backgroundColorBuilding != other.backgroundColorBuilding) return false
        if (backgroundColorGeneric != other.backgroundColorGeneric) return false
        if (labelBorderRadius != other.labelBorderRadius) return false
        if (labelLetterSpacing != other.labelLetterSpacing) return false
        if (fontSizeCardTitle != other.fontSizeCardTitle) return false
        if (fontSizeCardSubtitle != other.fontSizeCardSubtitle) return false
        if (fontSizeCardText != other.fontSizeCardText) return false
        if (cardImageHeight != other.cardImageHeight) return false
        if (borderRadiusCard != other.borderRadiusCard) return false
        if (borderWidthCard != other.borderWidthCard) return false
        if (borderColorCard != other.borderColorCard) return false
        if (cardPadding != other.cardPadding) return false
        if (cardTitleLetterSpacing != other.cardTitleLetterSpacing) return false
        if (cardSubtitleLetterSpacing != other.cardSubtitleLetterSpacing) return false
        if (buttonSmallFontSize != other.buttonSmallFontSize) return false
        if (buttonSmallBorderRadius != other.buttonSmallBorderRadius) return false
        if (buttonSmallColor != other.buttonSmallColor) return false
        if (buttonSmallTextColor != other.buttonSmallTextColor) return false
        if (buttonSmallPadding != other.buttonSmallPadding) return false
        if (buttonSmallLetterSpacing != other.buttonSmallLetterSpacing) return false
        if (buttonBigFontSize != other.buttonBigFontSize) return false
        if (buttonBigBorderRadius != other.buttonBigBorderRadius) return false
        if (buttonBigColor != other.buttonBigColor) return false
        if (buttonBigTextColor != other.buttonBigTextColor) return false
        if (buttonBigPadding != other.buttonBigPadding) return false
        if (buttonBigLetterSpacing != other.buttonBigLetterSpacing) return false
        if (appContainerMarginTop != other.appContainerMarginTop) return false
        if (appContainerMarginBottom != other.appContainerMarginBottom) return false
        if (appContainerMarginSide != other.appContainerMarginSide) return false
        if (fontColorNotification != other.fontColorNotification) return false
        if (backgroundColorNotification != other.backgroundColorNotification) return false
        if (fontSizeNotification != other.fontSizeNotification) return false
        if (fontSizeMenu != other.fontSizeMenu) return false
        if (iconSizeMenu != other.iconSizeMenu) return false
        if (mainAppmenuTextColour != other.mainAppmenuTextColour) return false
        if (footerAppmenuIconColor != other.footerAppmenuIconColor) return false
        if (footerAppmenuTextColor != other.footerAppmenuTextColor) return false
        if (accordianContainerBorderRadius != other.accordianContainerBorderRadius) return false
        if (accordianContainerBorderWidth != other.accordianContainerBorderWidth) return false
        if (accordianContainerBorderColor != other.accordianContainerBorderColor) return false
        if (accordianTitleLetterSpacing != other.accordianTitleLetterSpacing) return false
        if (accordianHeaderHeight != other.accordianHeaderHeight) return false
        if (accordianItemLetterSpacing != other.accordianItemLetterSpacing) return false
        if (accordianPadding != other.accordianPadding) return false
        if (borderRadiusAccordian != other.borderRadiusAccordian) return false
        if (fontSizeAccordian != other.fontSizeAccordian) return false
        if (fontSizeAccordianItem != other.fontSizeAccordianItem) return false
        if (buildingInfoBannerImageHeight != other.buildingInfoBannerImageHeight) return false
        if (buildingDirectoryLogoHeight != other.buildingDirectoryLogoHeight) return false
        if (menuBackgroundColor1 != other.menuBackgroundColor1) return false
        if (menuBackgroundColor2 != other.menuBackgroundColor2) return false
        if (menuLetterSpacing != other.menuLetterSpacing) return false
        if (menuBorderWidth != other.menuBorderWidth) return false
        if (menuBorderColor != other.menuBorderColor) return false
        if (menuIconColour != other.menuIconColour) return false
        if (bottomMenuBackgroundColor != other.bottomMenuBackgroundColor) return false
        if (fontSizeBanner != other.fontSizeBanner) return false
        if (bannerLetterSpacing != other.bannerLetterSpacing) return false
        if (bannerBorderWidth != other.bannerBorderWidth) return false
        if (bannerBorderRadius != other.bannerBorderRadius) return false
        if (bannerImageHeight != other.bannerImageHeight) return false
        if (bannerHeight != other.bannerHeight) return false
        if (bannerWidthPercent != other.bannerWidthPercent) return false
        if (bannerSidePadding != other.bannerSidePadding) return false
        if (bannerBorderColor != other.bannerBorderColor) return false
        if (bannerBackgroundColor != other.bannerBackgroundColor) return false
        if (bannerTextColor != other.bannerTextColor) return false
        if (formLabelFontSize != other.formLabelFontSize) return false
        if (formLabelFontColor != other.formLabelFontColor) return false
        if (formLabelLetterSpacing != other.formLabelLetterSpacing) return false
        if (formInputFontSize != other.formInputFontSize) return false
        if (formInputLetterSpacing != other.formInputLetterSpacing) return false
        if (formInputBorderRadius != other.formInputBorderRadius) return false
        if (formInputBackgroundColor != other.formInputBackgroundColor) return false
        if (formInputBorderWidth != other.formInputBorderWidth) return false
        if (formInputFontColor != other.formInputFontColor) return false
        if (toggleHeight != other.toggleHeight) return false
        if (toggleOnColor != other.toggleOnColor) return false
        if (toggleOffColor != other.toggleOffColor) return false
        if (fontSizeTsrBig != other.fontSizeTsrBig) return false
        if (fontSizeTsrSmall != other.fontSizeTsrSmall) return false
        if (fontSizeRegistrationBig != other.fontSizeRegistrationBig) return false
        if (fontSizeRegistrationInput != other.fontSizeRegistrationInput) return false
        if (fontSizeRegistrationSmall != other.fontSizeRegistrationSmall) return false
        if (appBackgroundColor != other.appBackgroundColor) return false
        if (headerColour != other.headerColour) return false
        if (headerElementColour != other.headerElementColour) return false
        if (headerIsLight != other.headerIsLight) return false
        if (fontSizeHeader != other.fontSizeHeader) return false
        if (headerLetterSpacing != other.headerLetterSpacing) return false
        if (fabFontSizeSmall != other.fabFontSizeSmall) return false
        if (fabFontSizeBig != other.fabFontSizeBig) return false
        if (fabLetterSpacingSmall != other.fabLetterSpacingSmall) return false
        if (fabLetterSpacingBig != other.fabLetterSpacingBig) return false
        if (fabHomeFontSize != other.fabHomeFontSize) return false
        if (fabHomeFontColor != other.fabHomeFontColor) return false
        if (fabHomeFontSizeSmall != other.fabHomeFontSizeSmall) return false
        if (fabHomeLetterSpacing != other.fabHomeLetterSpacing) return false
        if (fabControlDimension != other.fabControlDimension) return false
        if (fabMenuImageDimension != other.fabMenuImageDimension) return false
        if (fabMenuImageBorderWidth != other.fabMenuImageBorderWidth) return false
        if (fabMenuImageBorderRadius != other.fabMenuImageBorderRadius) return false
        if (fabMenuImageBorderColor != other.fabMenuImageBorderColor) return false
        if (checkboxOnColor != other.checkboxOnColor) return false
        if (checkboxOffColor != other.checkboxOffColor) return false
        if (checkboxBorderWidth != other.checkboxBorderWidth) return false
        if (checkboxBorderColor != other.checkboxBorderColor) return false
        if (radioOnColor != other.radioOnColor) return false
        if (radioOffColor != other.radioOffColor) return false
        if (radioCircleWidth != other.radioCircleWidth) return false
        if (radioCircleColor != other.radioCircleColor) return false
        if (listFontSize != other.listFontSize) return false
        if (listSeperatorLineColor != other.listSeperatorLineColor) return false
        if (listHeight != other.listHeight) return false
        if (walkthroughBodyTextSize != other.walkthroughBodyTextSize) return false
        if (walkthroughBodyTextColor != other.walkthroughBodyTextColor) return false
        if (walkthroughBodyTextMarginTop != other.walkthroughBodyTextMarginTop) return false
        if (walkthroughIconDisplay != other.walkthroughIconDisplay) return false
        if (walkthroughSkipDisplay != other.walkthroughSkipDisplay) return false
        if (walkthroughSkipSize != other.walkthroughSkipSize) return false
        if (walkthroughSkipColor != other.walkthroughSkipColor) return false
        if (walkthroughTitleTextSize != other.walkthroughTitleTextSize) return false
        if (walkthroughTitleTextColor != other.walkthroughTitleTextColor) return false
        if (walkthroughTitleTextMarginTop != other.walkthroughTitleTextMarginTop) return false
        if (walkthroughRegisterButtonColor != other.walkthroughRegisterButtonColor) return false
        if (walkthroughRegisterButtonTextColor != other.walkthroughRegisterButtonTextColor) return false
        if (walkthroughRegisterButtonTextSize != other.walkthroughRegisterButtonTextSize) return false
        if (redeemButtonColor != other.redeemButtonColor) return false
        if (bannerHeaderTitleSize != other.bannerHeaderTitleSize) return false
        if (bannerHeaderTitleColor != other.bannerHeaderTitleColor) return false
        if (actionSheetTitleSize != other.actionSheetTitleSize) return false
        if (actionSheetTitleColor != other.actionSheetTitleColor) return false
        if (bannerTitleSize != other.bannerTitleSize) return false
        if (bannerTitleColor != other.bannerTitleColor) return false
        if (bannerSubtitleSize != other.bannerSubtitleSize) return false
        if (bannerSubtitleColor != other.bannerSubtitleColor) return false
        if (progressBarBackgroundColor != other.progressBarBackgroundColor) return false
        if (progressBarInactiveColor != other.progressBarInactiveColor) return false
        if (progressBarActiveColor != other.progressBarActiveColor) return false
        if (homeBannerTitleSize != other.homeBannerTitleSize) return false
        if (homeBannerTextSize != other.homeBannerTextSize) return false
        if (homeQuickLinkTextSize != other.homeQuickLinkTextSize) return false
        if (homeQuickLinkTextColor != other.homeQuickLinkTextColor) return false
        if (homeSectionTitleSize != other.homeSectionTitleSize) return false
        if (homeSectionTitleColor != other.homeSectionTitleColor) return false
        if (homeSectionItemTypeTextSize != other.homeSectionItemTypeTextSize) return false
        if (homeSectionItemTitleTextSize != other.homeSectionItemTitleTextSize) return false
        if (homeSectionItemTitleTextColor != other.homeSectionItemTitleTextColor) return false
        if (homeSectionItemDateTextSize != other.homeSectionItemDateTextSize) return false
        if (homeCardItemCornerRadius != other.homeCardItemCornerRadius) return false
        if (homeSectionViewAllColor != other.homeSectionViewAllColor) return false
        if (homeSectionItemViewAllTextSize != other.homeSectionItemViewAllTextSize) return false
        if (quicklinkColour != other.quicklinkColour) return false
        // Reached only when no compared field differed.
        return true
    }

    /**
     * Combines the same fields that equals compares, in the same order, with the usual multiplier
     * of 31, so equal instances hash equally. A null field adds 0. For example, if logoSmall
     * hashes to 7 and footerImages is null, the result is 7, then 31 * 7 + 0 = 217, and so on; Int
     * arithmetic wraps on overflow. Because loadFooterImages can set footerImages later, an
     * instance's hash can change after it has been stored in a hash-based collection.
     */
    override fun hashCode(): Int {
        // Seeded directly with the first field's hash, so a null logoSmall starts the result at 0.
        var result = logoSmall?.hashCode() ?: 0
        result = 31 * result + (footerImages?.hashCode() ?: 0)
        result = 31 * result + (labelTextStyle?.hashCode() ?: 0)
        result = 31 * result + (cardTitleTextStyle?.hashCode() ?: 0)
        result = 31 * result + (fontName?.hashCode() ?: 0)
        result = 31 * result + (formLabelTextStyle?.hashCode() ?: 0)
        result = 31 * result + (formInputTextStyle?.hashCode() ?: 0)
        result = 31 * result + (layoutTabsTextStyle?.hashCode() ?: 0)
        result = 31 * result + (buttonBigTextStyle?.hashCode() ?: 0)
        result = 31 * result + (buttonSmallTextStyle?.hashCode() ?: 0)
        result = 31 * result + (bottomNavigationHomeName?.hashCode() ?: 0)
        result = 31 * result + (bottomNavigationHomeIcon?.hashCode() ?: 0)
        result = 31 * result + (bottomNavigationMenuName?.hashCode() ?: 0)
        result = 31 * result + (bottomNavigationMenuIcon?.hashCode() ?: 0)
        result = 31 * result + (bottomNavigationConciergeName?.hashCode() ?: 0)
        result = 31 * result + (bottomNavigationConciergeIcon?.hashCode() ?: 0)
        result = 31 * result + (bottomNavigationCustomName1?.hashCode() ?: 0)
        result = 31 * result + (bottomNavigationCustomIcon1?.hashCode() ?: 0)
        result = 31 * result + (bottomNavigationCustomAction1?.hashCode() ?: 0)
        result = 31 * result + (bottomNavigationCustomName2?.hashCode() ?: 0)
        result = 31 * result + (bottomNavigationCustomIcon2?.hashCode() ?: 0)
        result = 31 * result + (bottomNavigationCustomAction2?.hashCode() ?: 0)
        result = 31 * result + (accordianTitleTextStyle?.hashCode() ?: 0)
        result = 31 * result + (accordianItemTextStyle?.hashCode() ?: 0)
        result = 31 * result + (menuTextStyle?.hashCode() ?: 0)
        result = 31 * result + (bannerTextStyle?.hashCode() ?: 0)
        result = 31 * result + (headerTextStyle?.hashCode() ?: 0)
        result = 31 * result + (fabFontStyleBigTextStyle?.hashCode() ?: 0)
        result = 31 * result + (fabHomeTextStyle?.hashCode() ?: 0)
        result = 31 * result + (fabHomeText?.hashCode() ?: 0)
        result = 31 * result + (fabSplashImage?.hashCode() ?: 0)
        result = 31 * result + (fabFontStyleSmallTextStyle?.hashCode() ?: 0)
        result = 31 * result + (walkthroughBodyTextTransform?.hashCode() ?: 0)
        result = 31 * result + (walkthroughBodyTextWeight?.hashCode() ?: 0)
        result = 31 * result + (walkthroughBodyTextAlignment?.hashCode() ?: 0)
        result = 31 * result + (walkthroughTitleTextWeight?.hashCode() ?: 0)
        result = 31 * result + (walkthroughTitleTextTransform?.hashCode() ?: 0)
        result = 31 * result + (walkthroughTitleTextAlignment?.hashCode() ?: 0)
        result = 31 * result + (walkthroughRegisterButtonWeight?.hashCode() ?: 0)
        result = 31 * result + (walkthroughRegisterButtonTransform?.hashCode() ?: 0)
        result = 31 * result + (walkthroughSkipTransform?.hashCode() ?: 0)
        result = 31 * result + (walkthroughTextStyle?.hashCode() ?: 0)
        result = 31 * result + (homeBannerTitleStyle?.hashCode() ?: 0)
        result = 31 * result + (homeQuickLinkTextStyle?.hashCode() ?: 0)
        result = 31 * result + (homeSectionTitleStyle?.hashCode() ?: 0)
        result = 31 * result + (homeSectionItemTypeTextStyle?.hashCode() ?: 0)
        result = 31 * result + (logoLargeHeader?.hashCode() ?: 0)
        result = 31 * result + (mobilePositive?.hashCode() ?: 0)
        result = 31 * result + (mobileNegative?.hashCode() ?: 0)
        result = 31 * result + (mobileLight?.hashCode() ?: 0)
        result = 31 * result + (mobileDark?.hashCode() ?: 0)
        result = 31 * result + (fontSizeAppTitle?.hashCode() ?: 0)
        result = 31 * result + (fontSizeMessageHeader?.hashCode() ?: 0)
        result = 31 * result + (fontSizeMessageText?.hashCode() ?: 0)
        result = 31 * result + (contentFontColour?.hashCode() ?: 0)
        result = 31 * result + (fontSizeLabel?.hashCode() ?: 0)
        result = 31 * result + (fontColorLabelTenant?.hashCode() ?: 0)
        result = 31 * result + (fontColorLabelBuilding?.hashCode() ?: 0)
        result = 31 * result + (fontColorLabelGeneric?.hashCode() ?: 0)
        result = 31 * result + (backgroundColorTenant?.hashCode() ?: 0)
        result = 31 * result + (backgroundColorBuilding?.hashCode() ?: 0)
        result = 31 * result + (backgroundColorGeneric?.hashCode() ?: 0)
        result = 31 * result + (labelBorderRadius?.hashCode() ?: 0)
        result = 31 * result + (labelLetterSpacing?.hashCode() ?: 0)
        result = 31 * result + (fontSizeCardTitle?.hashCode() ?: 0)
        result = 31 * result + (fontSizeCardSubtitle?.hashCode() ?: 0)
        result = 31 * result + (fontSizeCardText?.hashCode() ?: 0)
        result = 31 * result + (cardImageHeight?.hashCode() ?: 0)
        result = 31 * result + (borderRadiusCard?.hashCode() ?: 0)
        result = 31 * result + (borderWidthCard?.hashCode() ?: 0)
        result = 31 * result + (borderColorCard?.hashCode() ?: 0)
        result = 31 * result + (cardPadding?.hashCode() ?: 0)
        result = 31 * result + (cardTitleLetterSpacing?.hashCode() ?: 0)
        result = 31 * result + (cardSubtitleLetterSpacing?.hashCode() ?: 0)
        result = 31 * result + (buttonSmallFontSize?.hashCode() ?: 0)
        result = 31 * result + (buttonSmallBorderRadius?.hashCode() ?: 0)
        result = 31 * result + (buttonSmallColor?.hashCode() ?: 0)
        result = 31 * result + (buttonSmallTextColor?.hashCode() ?: 0)
        result = 31 * result + (buttonSmallPadding?.hashCode() ?: 0)
        result = 31 * result + (buttonSmallLetterSpacing?.hashCode() ?: 0)
        result = 31 * result + (buttonBigFontSize?.hashCode() ?: 0)
        result = 31 * result + (buttonBigBorderRadius?.hashCode() ?: 0)
        result = 31 * result + (buttonBigColor?.hashCode() ?: 0)
        result = 31 * result + (buttonBigTextColor?.hashCode() ?: 0)
        result = 31 * result + (buttonBigPadding?.hashCode() ?: 0)
        result = 31 * result + (buttonBigLetterSpacing?.hashCode() ?: 0)
        result = 31 * result + (appContainerMarginTop?.hashCode() ?: 0)
        result = 31 * result + (appContainerMarginBottom?.hashCode() ?: 0)
        result = 31 * result + (appContainerMarginSide?.hashCode() ?: 0)
        result = 31 * result + (fontColorNotification?.hashCode() ?: 0)
        result = 31 * result + (backgroundColorNotification?.hashCode() ?: 0)
        result = 31 * result + (fontSizeNotification?.hashCode() ?: 0)
        result = 31 * result + (fontSizeMenu?.hashCode() ?: 0)
        result = 31 * result + (iconSizeMenu?.hashCode() ?: 0)
        result = 31 * result + (mainAppmenuTextColour?.hashCode() ?: 0)
        result = 31 * result + (footerAppmenuIconColor?.hashCode() ?: 0)
        result = 31 * result + (footerAppmenuTextColor?.hashCode() ?: 0)
        result = 31 * result + (accordianContainerBorderRadius?.hashCode() ?: 0)
        result = 31 * result + (accordianContainerBorderWidth?.hashCode() ?: 0)
        result = 31 * result + (accordianContainerBorderColor?.hashCode() ?: 0)
        result = 31 * result + (accordianTitleLetterSpacing?.hashCode() ?: 0)
        result = 31 * result + (accordianHeaderHeight?.hashCode() ?: 0)
        result = 31 * result + (accordianItemLetterSpacing?.hashCode() ?: 0)
        result = 31 * result + (accordianPadding?.hashCode() ?: 0)
        result = 31 * result + (borderRadiusAccordian?.hashCode() ?: 0)
        result = 31 * result + (fontSizeAccordian?.hashCode() ?: 0)
        result = 31 * result + (fontSizeAccordianItem?.hashCode() ?: 0)
        result = 31 * result + (buildingInfoBannerImageHeight?.hashCode() ?: 0)
        result = 31 * result + (buildingDirectoryLogoHeight?.hashCode() ?: 0)
        result = 31 * result + (menuBackgroundColor1?.hashCode() ?: 0)
        result = 31 * result + (menuBackgroundColor2?.hashCode() ?: 0)
        result = 31 * result + (menuLetterSpacing?.hashCode() ?: 0)
        result = 31 * result + (menuBorderWidth?.hashCode() ?: 0)
        result = 31 * result + (menuBorderColor?.hashCode() ?: 0)
        result = 31 * result + (menuIconColour?.hashCode() ?: 0)
        result = 31 * result + (bottomMenuBackgroundColor?.hashCode() ?: 0)
        result = 31 * result + (fontSizeBanner?.hashCode() ?: 0)
        result = 31 * result + (bannerLetterSpacing?.hashCode() ?: 0)
        result = 31 * result + (bannerBorderWidth?.hashCode() ?: 0)
        result = 31 * result + (bannerBorderRadius?.hashCode() ?: 0)
        result = 31 * result + (bannerImageHeight?.hashCode() ?: 0)
        result = 31 * result + (bannerHeight?.hashCode() ?: 0)
        result = 31 * result + (bannerWidthPercent?.hashCode() ?: 0)
        result = 31 * result + (bannerSidePadding?.hashCode() ?: 0)
        result = 31 * result + (bannerBorderColor?.hashCode() ?: 0)
        result = 31 * result + (bannerBackgroundColor?.hashCode() ?: 0)
        result = 31 * result + (bannerTextColor?.hashCode() ?: 0)
        result = 31 * result + (formLabelFontSize?.hashCode() ?: 0)
        result = 31 * result + (formLabelFontColor?.hashCode() ?: 0)
        result = 31 * result + (formLabelLetterSpacing?.hashCode() ?: 0)
        result = 31 * result + (formInputFontSize?.hashCode() ?: 0)
        result = 31 * result + (formInputLetterSpacing?.hashCode() ?: 0)
        result = 31 * result + (formInputBorderRadius?.hashCode() ?: 0)
        result = 31 * result + (formInputBackgroundColor?.hashCode() ?: 0)
        result = 31 * result + (formInputBorderWidth?.hashCode() ?: 0)
        result = 31 * result + (formInputFontColor?.hashCode() ?: 0)
        result = 31 * result + (toggleHeight?.hashCode() ?: 0)
        result = 31 * result + (toggleOnColor?.hashCode() ?: 0)
        result = 31 * result + (toggleOffColor?.hashCode() ?: 0)
        result = 31 * result + (fontSizeTsrBig?.hashCode() ?: 0)
        result = 31 * result + (fontSizeTsrSmall?.hashCode() ?: 0)
        result = 31 * result + (fontSizeRegistrationBig?.hashCode() ?: 0)
        result = 31 * result + (fontSizeRegistrationInput?.hashCode() ?: 0)
        result = 31 * result + (fontSizeRegistrationSmall?.hashCode() ?: 0)
        result = 31 * result + (appBackgroundColor?.hashCode() ?: 0)
        result = 31 * result + (headerColour?.hashCode() ?: 0)
        result = 31 * result + (headerElementColour?.hashCode() ?: 0)
        result = 31 * result + (headerIsLight?.hashCode() ?: 0)
        result = 31 * result + (fontSizeHeader?.hashCode() ?: 0)
        result = 31 * result + (headerLetterSpacing?.hashCode() ?: 0)
        result = 31 * result + (fabFontSizeSmall?.hashCode() ?: 0)
        result = 31 * result + (fabFontSizeBig?.hashCode() ?: 0)
        result = 31 * result + (fabLetterSpacingSmall?.hashCode() ?: 0)
        result = 31 * result + (fabLetterSpacingBig?.hashCode() ?: 0)
        result = 31 * result + (fabHomeFontSize?.hashCode() ?: 0)
        result = 31 * result + (fabHomeFontColor?.hashCode() ?: 0)
        result = 31 * result + (fabHomeFontSizeSmall?.hashCode() ?: 0)
        result = 31 * result + (fabHomeLetterSpacing?.hashCode() ?: 0)
        result = 31 * result + (fabControlDimension?.hashCode() ?: 0)
        result = 31 * result + (fabMenuImageDimension?.hashCode() ?: 0)
        result = 31 * result + (fabMenuImageBorderWidth?.hashCode() ?: 0)
        result = 31 * result + (fabMenuImageBorderRadius?.hashCode() ?: 0)
        result = 31 * result + (fabMenuImageBorderColor?.hashCode() ?: 0)
        result = 31 * result + (checkboxOnColor?.hashCode() ?: 0)
        result = 31 * result + (checkboxOffColor?.hashCode() ?: 0)
        result = 31 * result + (checkboxBorderWidth?.hashCode() ?: 0)
        result = 31 * result + (checkboxBorderColor?.hashCode() ?: 0)
        result = 31 * result + (radioOnColor?.hashCode() ?: 0)
        result = 31 * result + (radioOffColor?.hashCode() ?: 0)
        result = 31 * result + (radioCircleWidth?.hashCode() ?: 0)
        result = 31 * result + (radioCircleColor?.hashCode() ?: 0)
        result = 31 * result + (listFontSize?.hashCode() ?: 0)
        result = 31 * result + (listSeperatorLineColor?.hashCode() ?: 0)
        result = 31 * result + (listHeight?.hashCode() ?: 0)
        result = 31 * result + (walkthroughBodyTextSize?.hashCode() ?: 0)
        result = 31 * result + (walkthroughBodyTextColor?.hashCode() ?: 0)
        result = 31 * result + (walkthroughBodyTextMarginTop?.hashCode() ?: 0)
        result = 31 * result + (walkthroughIconDisplay?.hashCode() ?: 0)
        result = 31 * result + (walkthroughSkipDisplay?.hashCode() ?: 0)
        result = 31 * result + (walkthroughSkipSize?.hashCode() ?: 0)
        result = 31 * result + (walkthroughSkipColor?.hashCode() ?: 0)
        result = 31 * result + (walkthroughTitleTextSize?.hashCode() ?: 0)
        result = 31 * result + (walkthroughTitleTextColor?.hashCode() ?: 0)
        result = 31 * result + (walkthroughTitleTextMarginTop?.hashCode() ?: 0)
        result = 31 * result + (walkthroughRegisterButtonColor?.hashCode() ?: 0)
        result = 31 * result + (walkthroughRegisterButtonTextColor?.hashCode() ?: 0)
        result = 31 * result + (walkthroughRegisterButtonTextSize?.hashCode() ?: 0)
        result = 31 * result + (redeemButtonColor?.hashCode() ?: 0)
        result = 31 * result + (bannerHeaderTitleSize?.hashCode() ?: 0)
        result = 31 * result + (bannerHeaderTitleColor?.hashCode() ?: 0)
        result = 31 * result + (actionSheetTitleSize?.hashCode() ?: 0)
        result = 31 * result + (actionSheetTitleColor?.hashCode() ?: 0)
        result = 31 * result + (bannerTitleSize?.hashCode() ?: 0)
        result = 31 * result + (bannerTitleColor?.hashCode() ?: 0)
        result = 31 * result + (bannerSubtitleSize?.hashCode() ?: 0)
        result = 31 * result + (bannerSubtitleColor?.hashCode() ?: 0)
        result = 31 * result + (progressBarBackgroundColor?.hashCode() ?: 0)
        result = 31 * result + (progressBarInactiveColor?.hashCode() ?: 0)
        result = 31 * result + (progressBarActiveColor?.hashCode() ?: 0)
        result = 31 * result + (homeBannerTitleSize?.hashCode() ?: 0)
        result = 31 * result + (homeBannerTextSize?.hashCode() ?: 0)
        result = 31 * result + (homeQuickLinkTextSize?.hashCode() ?: 0)
        result = 31 * result + (homeQuickLinkTextColor?.hashCode() ?: 0)
        result = 31 * result + (homeSectionTitleSize?.hashCode() ?: 0)
        result = 31 * result + (homeSectionTitleColor?.hashCode() ?: 0)
        result = 31 * result + (homeSectionItemTypeTextSize?.hashCode() ?: 0)
        result = 31 * result + (homeSectionItemTitleTextSize?.hashCode() ?: 0)
        result = 31 * result + (homeSectionItemTitleTextColor?.hashCode() ?: 0)
        result = 31 * result + (homeSectionItemDateTextSize?.hashCode() ?: 0)
        result = 31 * result + (homeCardItemCornerRadius?.hashCode() ?: 0)
        result = 31 * result + (homeSectionViewAllColor?.hashCode() ?: 0)
        result = 31 * result + (homeSectionItemViewAllTextSize?.hashCode() ?: 0)
        result = 31 * result + (quicklinkColour?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the raw strings, not converted values, using labels chosen per field. The labels
     * follow no single scheme and do not always match the JSON keys: headerColour prints as
     * _stylesheet_header_background, although Gson reads it from stylesheet_header_colour. The
     * output is suited to logs, not to parsing back.
     */
    override fun toString(): String {
        // One concatenation over the fields. footerImages is rendered through its own toString,
        // and null fields print as null.
        return "ThemeModelResponseData(logoSmall=$logoSmall" +
            ", footerImages=$footerImages" +
            ", label_text_style=$labelTextStyle" +
            ", card_title_text_style=$cardTitleTextStyle" +
            ", stylesheet_font_name=$fontName" +
            ", form_label_text_style=$formLabelTextStyle" +
            ", form_input_text_style=$formInputTextStyle" +
            ", layout_tabs_text_style=$layoutTabsTextStyle" +
            ", button_big_text_style=$buttonBigTextStyle" +
            ", button_small_text_style=$buttonSmallTextStyle" +
            ", bottom_navigation_home_name=$bottomNavigationHomeName" +
            ", bottom_navigation_home_icon=$bottomNavigationHomeIcon" +
            ", bottom_navigation_menu_name=$bottomNavigationMenuName" +
            ", bottom_navigation_menu_icon=$bottomNavigationMenuIcon" +
            ", bottom_navigation_concierge_name=$bottomNavigationConciergeName" +
            ", bottom_navigation_concierge_icon=$bottomNavigationConciergeIcon" +
            ", bottom_navigation_custom_name_1=$bottomNavigationCustomName1" +
            ", bottom_navigation_custom_icon_1=$bottomNavigationCustomIcon1" +
            ", bottom_navigation_custom_action_1=$bottomNavigationCustomAction1" +
            ", bottom_navigation_custom_name_2=$bottomNavigationCustomName2" +
            ", bottom_navigation_custom_icon_2=$bottomNavigationCustomIcon2" +
            ", bottom_navigation_custom_action_2=$bottomNavigationCustomAction2" +
            ", accordian_title_text_style=$accordianTitleTextStyle" +
            ", accordian_item_text_style=$accordianItemTextStyle" +
            ", menu_text_style=$menuTextStyle" +
            ", banner_text_style=$bannerTextStyle" +
            ", header_text_style=$headerTextStyle" +
            ", stylesheet_fab_font_style_big_text_style=$fabFontStyleBigTextStyle" +
            ", stylesheet_fab_home_text_style=$fabHomeTextStyle" +
            ", stylesheet_fab_home_text=$fabHomeText" +
            ", stylesheet_fab_splash_image=$fabSplashImage" +
            ", stylesheet_fab_font_style_small_text_style=$fabFontStyleSmallTextStyle" +
            ", stylesheet_walkthrough_body_text_transform=$walkthroughBodyTextTransform" +
            ", stylesheet_walkthrough_body_text_weight=$walkthroughBodyTextWeight" +
            ", stylesheet_walkthrough_body_text_alignment=$walkthroughBodyTextAlignment" +
            ", stylesheet_walkthrough_title_text_weight=$walkthroughTitleTextWeight" +
            ", stylesheet_walkthrough_title_text_transform=$walkthroughTitleTextTransform" +
            ", stylesheet_walkthrough_title_text_alignment=$walkthroughTitleTextAlignment" +
            ", stylesheet_walkthrough_register_button_weight=$walkthroughRegisterButtonWeight" +
            ", stylesheet_walkthrough_register_button_transform=$walkthroughRegisterButtonTransform" +
            ", stylesheet_walkthrough_skip_transform=$walkthroughSkipTransform" +
            ", stylesheet_walkthrough_text_style=$walkthroughTextStyle" +
            ", stylesheet_home_banner_title_style=$homeBannerTitleStyle" +
            ", stylesheet_home_quick_link_text_style=$homeQuickLinkTextStyle" +
            ", stylesheet_home_section_title_style=$homeSectionTitleStyle" +
            ", stylesheet_home_section_item_type_text_style=$homeSectionItemTypeTextStyle" +
            ", _logoLargeHeader=$logoLargeHeader" +
            ", _mobilePositive=$mobilePositive" +
            ", _mobileNegative=$mobileNegative" +
            ", _mobileLight=$mobileLight" +
            ", _mobileDark=$mobileDark" +
            ", _stylesheet_font_size_app_title=$fontSizeAppTitle" +
            ", _stylesheet_font_size_message_header=$fontSizeMessageHeader" +
            ", _stylesheet_font_size_message_text=$fontSizeMessageText" +
            ", _stylesheet_content_font_colour=$contentFontColour" +
            ", _stylesheet_font_size_label=$fontSizeLabel" +
            ", _stylesheet_font_color_label_tenant=$fontColorLabelTenant" +
            ", _stylesheet_font_color_label_building=$fontColorLabelBuilding" +
            ", _font_color_label_generic=$fontColorLabelGeneric" +
            ", _background_color_tenant=$backgroundColorTenant" +
            ", _background_color_building=$backgroundColorBuilding" +
            ", _background_color_generic=$backgroundColorGeneric" +
            ", _stylesheet_label_border_radius=$labelBorderRadius" +
            ", _label_letter_spacing=$labelLetterSpacing" +
            ", _stylesheet_font_size_card_title=$fontSizeCardTitle" +
            ", _stylesheet_font_size_card_subtitle=$fontSizeCardSubtitle" +
            ", _stylesheet_font_size_card_text=$fontSizeCardText" +
            ", _stylesheet_card_image_height=$cardImageHeight" +
            ", _border_radius_card=$borderRadiusCard" +
            ", _border_width_card=$borderWidthCard" +
            ", _border_color_card=$borderColorCard" +
            ", _card_padding=$cardPadding" +
            ", _card_title_letter_spacing=$cardTitleLetterSpacing" +
            ", _card_subtitle_letter_spacing=$cardSubtitleLetterSpacing" +
            ", _stylesheet_button_small_font_size=$buttonSmallFontSize" +
            ", _stylesheet_button_small_border_radius=$buttonSmallBorderRadius" +
            ", _button_small_color=$buttonSmallColor" +
            ", _button_small_text_color=$buttonSmallTextColor" +
            ", _button_small_padding=$buttonSmallPadding" +
            ", _button_small_letter_spacing=$buttonSmallLetterSpacing" +
            ", _stylesheet_button_big_font_size=$buttonBigFontSize" +
            ", _stylesheet_button_big_border_radius=$buttonBigBorderRadius" +
            ", _button_big_color=$buttonBigColor" +
            ", _button_big_text_color=$buttonBigTextColor" +
            ", _button_big_padding=$buttonBigPadding" +
            ", _button_big_letter_spacing=$buttonBigLetterSpacing" +
            ", _stylesheet_app_container_margin_top=$appContainerMarginTop" +
            ", _stylesheet_app_container_margin_bottom=$appContainerMarginBottom" +
            ", _stylesheet_app_container_margin_side=$appContainerMarginSide" +
            ", _stylesheet_font_color_notification=$fontColorNotification" +
            ", _stylesheet_background_color_notification=$backgroundColorNotification" +
            ", _stylesheet_font_size_notification=$fontSizeNotification" +
            ", _stylesheet_font_size_menu=$fontSizeMenu" +
            ", _stylesheet_icon_size_menu=$iconSizeMenu" +
            ", _main_app_menu_text_color=$mainAppmenuTextColour" +
            ", _footer_appmenu_icon_color=$footerAppmenuIconColor" +
            ", _footer_appmenu_text_color=$footerAppmenuTextColor" +
            ", _accordian_container_border_radius=$accordianContainerBorderRadius" +
            ", _accordian_container_border_width=$accordianContainerBorderWidth" +
            ", _accordian_container_border_color=$accordianContainerBorderColor" +
            ", _accordian_title_letter_spacing=$accordianTitleLetterSpacing" +
            ", _accordian_header_height=$accordianHeaderHeight" +
            ", _accordian_item_letter_spacing=$accordianItemLetterSpacing" +
            ", _accordian_padding=$accordianPadding" +
            ", _border_radius_accordian=$borderRadiusAccordian" +
            ", _stylesheet_font_size_accordian=$fontSizeAccordian" +
            ", _stylesheet_font_size_accordian_item=$fontSizeAccordianItem" +
            ", _building_info_banner_image_height=$buildingInfoBannerImageHeight" +
            ", _building_directory_logo_height=$buildingDirectoryLogoHeight" +
            ", _menu_background_color_1=$menuBackgroundColor1" +
            ", _menu_background_color_2=$menuBackgroundColor2" +
            ", _menu_letter_spacing=$menuLetterSpacing" +
            ", _menu_border_width=$menuBorderWidth" +
            ", _menu_border_color=$menuBorderColor" +
            ", _menu_icon_colour=$menuIconColour" +
            ", _bottom_menu_background_color=$bottomMenuBackgroundColor" +
            ", _stylesheet_font_size_banner=$fontSizeBanner" +
            ", _banner_letter_spacing=$bannerLetterSpacing" +
            ", _banner_border_width=$bannerBorderWidth" +
            ", _banner_border_radius=$bannerBorderRadius" +
            ", _banner_image_height=$bannerImageHeight" +
            ", _banner_height=$bannerHeight" +
            ", _banner_width_percent=$bannerWidthPercent" +
            ", _banner_side_padding=$bannerSidePadding" +
            ", _banner_border_color=$bannerBorderColor" +
            ", _banner_background_color=$bannerBackgroundColor" +
            ", _banner_text_color=$bannerTextColor" +
            ", _form_label_font_size=$formLabelFontSize" +
            ", _form_label_font_color=$formLabelFontColor" +
            ", _form_label_letter_spacing=$formLabelLetterSpacing" +
            ", _form_input_font_size=$formInputFontSize" +
            ", _form_input_letter_spacing=$formInputLetterSpacing" +
            ", _form_input_border_radius=$formInputBorderRadius" +
            ", _form_input_background_color=$formInputBackgroundColor" +
            ", _form_input_border_width=$formInputBorderWidth" +
            ", _form_input_font_color=$formInputFontColor" +
            ", _toggle_height=$toggleHeight" +
            ", _toggle_on_color=$toggleOnColor" +
            ", _toggle_off_color=$toggleOffColor" +
            ", _stylesheet_font_size_tsr_big=$fontSizeTsrBig" +
            ", _stylesheet_font_size_tsr_small=$fontSizeTsrSmall" +
            ", _stylesheet_font_size_registration_big=$fontSizeRegistrationBig" +
            ", _stylesheet_font_size_registration_input=$fontSizeRegistrationInput" +
            ", _stylesheet_font_size_registration_small=$fontSizeRegistrationSmall" +
            ", _app_background_color=$appBackgroundColor" +
            ", _stylesheet_header_background=$headerColour" +
            ", _stylesheet_header_element=$headerElementColour" +
            ", _stylesheet_header_is_light=$headerIsLight" +
            ", _stylesheet_font_size_header=$fontSizeHeader" +
            ", _header_letter_spacing=$headerLetterSpacing" +
            ", _stylesheet_fab_font_size_small=$fabFontSizeSmall" +
            ", _stylesheet_fab_font_size_big=$fabFontSizeBig" +
            ", _stylesheet_fab_letter_spacing_small=$fabLetterSpacingSmall" +
            ", _stylesheet_fab_letter_spacing_big=$fabLetterSpacingBig" +
            ", _stylesheet_fab_home_font_size=$fabHomeFontSize" +
            ", _stylesheet_fab_home_font_color=$fabHomeFontColor" +
            ", _stylesheet_fab_home_font_size_small=$fabHomeFontSizeSmall" +
            ", _stylesheet_fab_home_letter_spacing=$fabHomeLetterSpacing" +
            ", _stylesheet_fab_control_dimension=$fabControlDimension" +
            ", _stylesheet_fab_menu_image_dimension=$fabMenuImageDimension" +
            ", _stylesheet_fab_menu_image_border_width=$fabMenuImageBorderWidth" +
            ", _stylesheet_fab_menu_image_border_radius=$fabMenuImageBorderRadius" +
            ", _stylesheet_fab_menu_image_border_color=$fabMenuImageBorderColor" +
            ", _stylesheet_checkbox_on_color=$checkboxOnColor" +
            ", _stylesheet_checkbox_off_color=$checkboxOffColor" +
            ", _stylesheet_checkbox_border_width=$checkboxBorderWidth" +
            ", _stylesheet_checkbox_border_color=$checkboxBorderColor" +
            ", _stylesheet_radio_on_color=$radioOnColor" +
            ", _stylesheet_radio_off_color=$radioOffColor" +
            ", _stylesheet_radio_circle_width=$radioCircleWidth" +
            ", _stylesheet_radio_circle_color=$radioCircleColor" +
            ", _stylesheet_list_font_size=$listFontSize" +
            ", _stylesheet_list_seperator_line_color=$listSeperatorLineColor" +
            ", _stylesheet_list_height=$listHeight" +
            ", _stylesheet_walkthrough_body_text_size=$walkthroughBodyTextSize" +
            ", _stylesheet_walkthrough_body_text_color=$walkthroughBodyTextColor" +
            ", _stylesheet_walkthrough_body_text_margin_top=$walkthroughBodyTextMarginTop" +
            ", _stylesheet_walkthrough_icon_display=$walkthroughIconDisplay" +
            ", _stylesheet_walkthrough_skip_display=$walkthroughSkipDisplay" +
            ", _stylesheet_walkthrough_skip_size=$walkthroughSkipSize" +
            ", _stylesheet_walkthrough_skip_color=$walkthroughSkipColor" +
            ", _stylesheet_walkthrough_title_text_size=$walkthroughTitleTextSize" +
            ", _stylesheet_walkthrough_title_text_color=$walkthroughTitleTextColor" +
            ", _stylesheet_walkthrough_title_text_margin_top=$walkthroughTitleTextMarginTop" +
            ", _stylesheet_walkthrough_register_button_color=$walkthroughRegisterButtonColor" +
            ", _stylesheet_walkthrough_register_button_text_color=$walkthroughRegisterButtonTextColor" +
            ", _stylesheet_walkthrough_register_button_text_size=$walkthroughRegisterButtonTextSize" +
            ", _stylesheet_redeem_button_color=$redeemButtonColor" +
            ", _banner_header_title_size=$bannerHeaderTitleSize" +
            ", _banner_header_title_color=$bannerHeaderTitleColor" +
            ", _action_sheet_title_size=$actionSheetTitleSize" +
            ", _action_sheet_title_color=$actionSheetTitleColor" +
            ", _banner_title_size=$bannerTitleSize" +
            ", _banner_title_color=$bannerTitleColor" +
            ", _banner_subtitle_size=$bannerSubtitleSize" +
            ", _banner_subtitle_color=$bannerSubtitleColor" +
            ", _progress_bar_background_color=$progressBarBackgroundColor" +
            ", _progress_bar_inactive_color=$progressBarInactiveColor" +
            ", _progress_bar_active_color=$progressBarActiveColor" +
            ", _stylesheet_home_banner_title_size=$homeBannerTitleSize" +
            ", _stylesheet_home_banner_text_size=$homeBannerTextSize" +
            ", _stylesheet_home_quick_link_text_size=$homeQuickLinkTextSize" +
            ", _stylesheet_home_quick_link_text_color=$homeQuickLinkTextColor" +
            ", _stylesheet_home_section_title_size=$homeSectionTitleSize" +
            ", _stylesheet_home_section_title_color=$homeSectionTitleColor" +
            ", _stylesheet_home_section_item_type_text_size=$homeSectionItemTypeTextSize" +
            ", _stylesheet_home_section_item_title_text_size=$homeSectionItemTitleTextSize" +
            ", _stylesheet_home_section_item_title_text_color=$homeSectionItemTitleTextColor" +
            ", _stylesheet_home_section_item_date_text_size=$homeSectionItemDateTextSize" +
            ", _stylesheet_home_card_item_corner_radius=$homeCardItemCornerRadius" +
            ", _stylesheet_home_section_view_all_color=$homeSectionViewAllColor" +
            ", _stylesheet_home_section_item_view_all_text_size=$homeSectionItemViewAllTextSize" +
            ", _stylesheet_quick_link_icon_color=$quicklinkColour" +
            ")"
    }

}
