/*
 * Gson model for four nullable, mutable footer image strings, read from the keys home, item1,
 * item2 and menu.
 */
package com.dalteza.fusionapplication.data.model

import com.google.gson.annotations.SerializedName as c_2

data class ThemeModelResponseFooterImages(@c_2("home") var homeImage: String?, @c_2("item1") var item1Image: String?, @c_2("item2") var item2Image: String?, @c_2("menu") var menuImage: String?) {
    /**
     * Labels each field with a footer_image_ name instead of its property name.
     */
    override fun toString(): String {
        return "ThemeModelResponseFooterImages(footer_image_home=" + homeImage + ", footer_image_item1=" + item1Image +
                ", footer_image_item2=" + item2Image + ", footer_image_menu=" + menuImage + ")"
    }
}
