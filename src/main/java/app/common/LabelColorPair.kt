package app.common

/** A label with its colour, or any two values a screen takes together. */
data class LabelColorPair<A, B>(val first: A, val second: B)
