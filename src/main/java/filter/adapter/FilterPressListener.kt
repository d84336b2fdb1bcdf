/*
 * A callback contract with a single no-argument notice that a filter was pressed.
 */
package filter.adapter

interface FilterPressListener {
    fun onFilterPressed()
}
