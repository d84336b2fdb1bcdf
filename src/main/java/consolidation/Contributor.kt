/*
 * Holds values that consolidate copies for each entry its matcher accepts.
 */
package consolidation

import entries.Entry
import java.io.Serializable

class Contributor(
    val values: Map<String, Serializable>,
    val matcher: (entry: Entry) -> Boolean
)
