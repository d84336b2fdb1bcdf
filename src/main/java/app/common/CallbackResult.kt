package app.common

/** What a row's click callback reports back: that it was handled. */
enum class CallbackResult {
    HANDLED
}
