/*
 * Holds no value of its own: each read returns the view's current text and each write replaces it,
 * so thisRef and property are ignored.
 */
package delegates

import android.widget.TextView
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property that reads and writes a TextView's text. */
class ObservableTextProperty(private val view: TextView) : ReadWriteProperty<Any?, CharSequence?> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): CharSequence? = view.text

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: CharSequence?) {
        view.text = value
    }
}
