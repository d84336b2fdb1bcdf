package app.callback

/** A callback of six values. */
fun interface SixArgConsumer<A, B, C, D, E, F, R> {
    fun accept(first: A, second: B, third: C, fourth: D, fifth: E, sixth: F): R
}
