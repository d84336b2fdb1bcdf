/*
 * Carries the TSR form's categories across a Parcel by hand. CategoryList writes the issues list,
 * then the requests list, each as a count followed by its categories. Each Category writes its id,
 * its name, its sub-category count, and then each sub-category's id and name. Reading must take
 * the values in exactly that order, since a Parcel holds no field names.
 */
package com.dalteza.fusionapplication.data.model.response.tsr

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The TSR form's categories: those for issues and those for requests. */
data class CategoryList(
    @SerializedName("issues") val issues: List<Category>,
    @SerializedName("requests") val requests: List<Category>
) : Parcelable {

    /**
     * Reads issues before requests, the order writeToParcel wrote them; swapping either side would
     * give each list the other's data.
     */
    constructor(parcel: Parcel) : this(Category.readList(parcel), Category.readList(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        Category.writeList(parcel, issues, flags)
        Category.writeList(parcel, requests, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CategoryList> {
        override fun createFromParcel(parcel: Parcel) = CategoryList(parcel)
        override fun newArray(size: Int): Array<CategoryList?> = arrayOfNulls(size)
    }
}

/** A TSR category with the sub-categories chosen under it. */
data class Category(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("subCategories") val subCategories: List<SubCategory>
) : Parcelable {

    /**
     * A null string read back becomes empty. For example, a category with two sub-categories is
     * stored as id, name, 2, then four strings, read in pairs.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        List(parcel.readInt()) { SubCategory(parcel.readString().orEmpty(), parcel.readString().orEmpty()) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(subCategories.size)
        subCategories.forEach {
            parcel.writeString(it.id)
            parcel.writeString(it.name)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel) = Category(parcel)
        override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)

        /**
         * An empty list is stored as just its count 0 and reads back as an empty list.
         */
        fun readList(parcel: Parcel): List<Category> = List(parcel.readInt()) { Category(parcel) }

        fun writeList(parcel: Parcel, list: List<Category>, flags: Int) {
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        }
    }
}

/**
 * It crosses a Parcel only as the two strings Category writes for it, not in its Serializable
 * form.
 */
data class SubCategory(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String
) : java.io.Serializable
