package app.text

/** isNotBlankText(value) as an extension: true when the text has a non-blank character. */
fun CharSequence?.isNotBlankText(): Boolean = !isNullOrBlank()
