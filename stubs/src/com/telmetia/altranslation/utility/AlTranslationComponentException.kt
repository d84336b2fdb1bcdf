// Stand-in for the offline-lock access SDK (not served): its serialization error.
package com.telmetia.altranslation.utility

class AlTranslationComponentException(message: String?) : Exception(message)
