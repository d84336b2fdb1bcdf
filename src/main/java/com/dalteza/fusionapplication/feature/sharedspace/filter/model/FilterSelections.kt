/*
 * Holds the filter choices for shared spaces and writes them to and reads them from a Parcel field
 * by field. writeToParcel and createFromParcel must keep the same order. Each nullable Int goes
 * after a 0/1 presence flag, and the features list goes after its size.
 */
package com.dalteza.fusionapplication.feature.sharedspace.filter.model

import android.os.Parcel
import android.os.Parcelable

data class FilterSelections(
    @JvmField val date: String,
    @JvmField val startTime: String,
    @JvmField val durationMinutes: Int,
    @JvmField val capacity: Int?,
    @JvmField val features: List<Int>,
    @JvmField val category: Int?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(date)
        writeString(startTime)
        writeInt(durationMinutes)
        // A flag of 0 stands for null and 1 means the value follows, so a capacity of 0 stays
        // distinct from no capacity.
        if (capacity == null) writeInt(0)
        else {
            writeInt(1)
            writeInt(capacity)
        }
        // The size goes first so the reader knows how many ints to read; features [3, 7] are
        // written as 2, 3, 7.
        writeInt(features.size)
        features.forEach { writeInt(it) }
        if (category == null) writeInt(0)
        else {
            writeInt(1)
            writeInt(category)
        }
        // An explicit Unit makes the with block's result match writeToParcel's Unit return type.
        Unit
    }

    companion object CREATOR : Parcelable.Creator<FilterSelections> {

        override fun createFromParcel(parcel: Parcel): FilterSelections {
            // Reads back in exactly the order written. The !! on both strings relies on
            // writeToParcel always writing the non-null date and startTime.
            return FilterSelections(
                date = parcel.readString()!!,
                startTime = parcel.readString()!!,
                durationMinutes = parcel.readInt(),
                capacity = parcel.readInt().let { number ->
                    if (number == 0) null else {
                        parcel.readInt()
                    }
                },
                features = (0 until parcel.readInt()).map {
                    parcel.readInt()
                },
                category = parcel.readInt().let { number ->
                    if (number == 0) null else {
                        parcel.readInt()
                    }
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<FilterSelections>(size)
    }
}
