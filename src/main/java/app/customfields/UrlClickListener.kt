package app.customfields

/** Told which file URL of a completed custom field the user tapped. */
fun interface UrlClickListener {
    fun onUrlClicked(url: String)
}
