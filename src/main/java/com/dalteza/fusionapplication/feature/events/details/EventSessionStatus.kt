package com.dalteza.fusionapplication.feature.events.details

/** Where the selected session stands for the user; it decides the rows, labels and the footer button. */
enum class EventSessionStatus {
    NORMAL, BOOKED, CANCELLING, CANCELLED, SOLD_OUT, CLOSED
}
