package com.dalteza.fusionapplication.data.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The building's date and time formats (server format letters: "a" am/pm, "A" AM/PM). */
class DateFormats(
    @SerializedName("date_format") val date: String? = null,
    @SerializedName("time_format") val time: String? = null
) : Serializable {

    fun timeFormat(): TimeFormat? = time?.let { TimeFormat(it) }

    class TimeFormat(val pattern: String) : Serializable {
        /** Whether the am/pm marker is written in lower case. */
        fun isLowercase(): Boolean = pattern.contains('a')
    }
}
