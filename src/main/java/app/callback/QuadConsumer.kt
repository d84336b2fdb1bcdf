package app.callback

/** A callback of four values. */
fun interface QuadConsumer<A, B, C, D, R> {
    fun accept(first: A, second: B, third: C, fourth: D): R
}
