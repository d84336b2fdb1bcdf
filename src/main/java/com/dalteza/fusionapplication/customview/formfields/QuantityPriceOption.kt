/*
 * Holds one selectable option (title, optional subtitle, price and quantity cap, default and
 * availability flags) and carries it between Android components through a Parcel. Equality and
 * hashing cover all seven fields, id included. The parcel write and the creator's read must keep
 * the same field order and the same 0/1 presence markers for price and maxQuantity, or every later
 * value is read from the wrong position.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import java.util.UUID

class QuantityPriceOption(
    val id: Int = UUID.randomUUID().hashCode(),
    val title: String,
    val subTitle: String? = null,
    val price: Float? = null,
    val maxQuantity: Int? = null,
    var isDefault: Boolean = false,
    val isAvailable: Boolean = true
) : Parcelable {

    constructor(title: String, price: Float?, maxQuantity: Int?) :
            this(UUID.randomUUID().hashCode(), title, null, price, maxQuantity, false, true)

    constructor(title: String, isDefault: Boolean) : this(id = UUID.randomUUID().hashCode(), title = title, isDefault = isDefault)
    constructor(id: Int, title: String, subTitle: String, price: Float?, isAvailable: Boolean) :
            this(id, title, subTitle, price, null, false, isAvailable)
    constructor(title: String) : this(id = UUID.randomUUID().hashCode(), title = title)
    constructor(id: Int, title: String, isDefault: Boolean) : this(id = id, title = title, subTitle = null, isDefault = isDefault)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuantityPriceOption) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (price != other.price) return false
        if (maxQuantity != other.maxQuantity) return false
        if (isDefault != other.isDefault) return false
        if (isAvailable != other.isAvailable) return false

        return true
    }

    /**
     * Combines the fields with the multiply-by-31 scheme, using 0 for null and 1/0 for booleans;
     * isDefault is a var, so setting it on an option already used as a hash-based key leaves it
     * stored under its old hash.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (maxQuantity?.hashCode() ?: 0)
        result = 31 * result + (if (isDefault) 1 else 0)
        result = 31 * result + (if (isAvailable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "QuantityPriceOption(id=$id, title=$title, subTitle=$subTitle, price=$price, maxQuantity=$maxQuantity, isDefault=$isDefault, isAvailable=$isAvailable)"
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(title)
        out.writeString(subTitle)
        // A lone 0 marks null; otherwise a 1 is followed by the value, e.g. price 2.5 writes 1
        // then 2.5.
        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(price )
        }
        if (maxQuantity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(maxQuantity)
        }
        out.writeInt(if (isDefault) 1 else 0)
        out.writeInt(if (isAvailable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<QuantityPriceOption?> = QuantityPriceOptionCreator()
    }

    private class QuantityPriceOptionCreator : Creator<QuantityPriceOption?> {

        override fun createFromParcel(`in`: Parcel): QuantityPriceOption {
                // Named arguments are evaluated in the order written, so these reads consume the
                // parcel in the order writeToParcel wrote it; a null title would make the !!
                // throw.
                return QuantityPriceOption(
                    id = `in`.readInt(),
                    title = `in`.readString()!!,
                    subTitle = `in`.readString(),
                    price = if (`in`.readInt() == 0) null else `in`.readFloat(),
                    maxQuantity = if (`in`.readInt() == 0) null else `in`.readInt(),
                    isDefault = `in`.readInt() != 0,
                    isAvailable = `in`.readInt() != 0
                )
        }

        override fun newArray(size: Int): Array<QuantityPriceOption?> {
            return arrayOfNulls(size)
        }
    }

}
