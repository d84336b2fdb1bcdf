/*
 * Holds a form field's answer as a sealed family of Parcelable values, so fields can keep it
 * across saved instance state. Each kind sets its own hasValue rule, which fields such as the
 * email view use for mandatory checks. Every subclass writes its data by hand in writeToParcel,
 * and its CREATOR reads the same types back in the same order. Changing one side without the other
 * breaks restoring. EmptyValue is a singleton, so restoring it returns the same object.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

sealed class FormFieldValue : Parcelable {

    abstract val hasValue: Boolean

    @SuppressLint("ParcelCreator")
    object EmptyValue : FormFieldValue() {
        override val hasValue: Boolean
            get() = false

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // createFromParcel reads this int and discards it, keeping reads and writes in step,
            // since the object carries no data.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<EmptyValue> {
            override fun createFromParcel(source: Parcel): EmptyValue {
                source.readInt()
                return EmptyValue
            }

            override fun newArray(size: Int): Array<EmptyValue?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class StringValue(val data: String) : FormFieldValue() {
        override val hasValue: Boolean
            get() = !data.isBlank()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // data is a non-null String, so the written string is never null, which the !! on read
            // relies on.
            parcel.writeString(data)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<StringValue> {
                override fun createFromParcel(source: Parcel): StringValue {
                    return StringValue(source.readString()!!)
                }

                override fun newArray(size: Int): Array<StringValue?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class SelectionValue(val data: Pair<String, Int>) : FormFieldValue() {
        override val hasValue: Boolean
            get() = !data.first.isNullOrBlank()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Kotlin's Pair is Serializable, so the whole pair is written through Java
            // serialization, and the reader casts it back unchecked.
            parcel.writeSerializable(data)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SelectionValue> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(source: Parcel): SelectionValue {
                    return SelectionValue(source.readSerializable() as Pair<String, Int>)
                }

                override fun newArray(size: Int): Array<SelectionValue?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class NumberValue(val data: Int) : FormFieldValue() {
        override val hasValue: Boolean
            get() = data >= 0

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(data)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<NumberValue> {
                override fun createFromParcel(source: Parcel): NumberValue {
                    return NumberValue(source.readInt())
                }

                override fun newArray(size: Int): Array<NumberValue?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class ListValue(val data: List<Pair<String, Int>>) : FormFieldValue() {
        override val hasValue: Boolean
            get() = !data.isNullOrEmpty()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The length prefix comes first, then one serialized pair per element. For
            // [("a",1),("b",2)] the parcel holds 2 and then the two pairs.
            parcel.writeInt(data.size)
            data.forEach { parcel.writeSerializable(it) }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ListValue> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(source: Parcel): ListValue {
                    // The loop reads exactly the count written first, in the same element order.
                    val size = source.readInt()
                    val data = ArrayList<Pair<String, Int>?>(size)
                    for (i in 0 until size) {
                        data.add(source.readSerializable() as Pair<String, Int>?)
                    }
                    return ListValue(data as List<Pair<String, Int>>)
                }

                override fun newArray(size: Int): Array<ListValue?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class ImagesValue(
        val localFiles: ArrayList<Uri>,
        val remoteIds: ArrayList<Long>,
        val text: String,
    ) : FormFieldValue() {
        override val hasValue: Boolean
            get() = localFiles.isNotEmpty()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Write order is local count, each Uri as a Parcelable, remote count, each id, then
            // the text. createFromParcel mirrors this order.
            dest.writeInt(localFiles.size)
            localFiles.forEach { dest.writeParcelable(it, flags) }
            dest.writeInt(remoteIds.size)
            remoteIds.forEach { dest.writeLong(it) }
            dest.writeString(text)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ImagesValue> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): ImagesValue {
                    val localFilesSize = parcel.readInt()
                    val localUris = ArrayList<Uri?>(localFilesSize)
                    for (i in 0 until localFilesSize) {
                        // readParcelable gets this class's class loader to rebuild each Uri.
                        localUris.add(parcel.readParcelable(ImagesValue::class.java.classLoader))
                    }
                    val remoteIdsSize = parcel.readInt()
                    val remoteIds = ArrayList<Long>(remoteIdsSize)
                    for (i in 0 until remoteIdsSize) {
                        remoteIds.add(parcel.readLong())
                    }
                    // text is non-null when written, so readString()!! matches what writeToParcel
                    // stored.
                    return ImagesValue(
                        localUris as ArrayList<Uri>,
                        remoteIds,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ImagesValue?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
