/*
 * Merges the values of every contributor whose matcher accepts the entry into one map, returning
 * an empty map when none match.
 */
package consolidation

import entries.Entry
import java.io.Serializable
import java.util.LinkedHashMap

fun Set<Contributor>.consolidate(entry: Entry): Map<String, Serializable> {
    val response = LinkedHashMap<String, Serializable>()
    for (contributor in this) {
        if (contributor.matcher(entry)) {
            for ((key, value) in contributor.values) {
                // A later matching contributor overwrites an earlier one's key, in the set's
                // iteration order.
                response[key] = value
            }
        }
    }
    return response
}
