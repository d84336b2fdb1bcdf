/*
 * Checks that consolidate merges the maps of the contributors whose predicate accepts the entry,
 * in set order, with later contributors overwriting earlier keys.
 */
package consolidation

import entries.Entry
import org.junit.Assert.assertEquals
import org.junit.Test

class ConsolidationTest {

    private class Named(val name: String) : Entry

    @Test
    fun matchingContributorsJoinAndLaterOnesWin() {
        val contributors = linkedSetOf(
            Contributor(mapOf("colour" to "red", "size" to 1)) { true },
            Contributor(mapOf("colour" to "blue")) { (it as Named).name == "b" },
            Contributor(mapOf("shape" to "round")) { false },
        )
        assertEquals(mapOf("colour" to "red", "size" to 1), contributors.consolidate(Named("a")))
        // For "b" the first two contributors both match, so red is replaced by blue while size 1
        // is kept; the third never matches.
        assertEquals(mapOf("colour" to "blue", "size" to 1), contributors.consolidate(Named("b")))
        // With no contributors, the result is an empty map.
        assertEquals(emptyMap<String, Any>(), emptySet<Contributor>().consolidate(Named("a")))
    }
}
