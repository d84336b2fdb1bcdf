/*
 * Checks that both corruption handlers let the given exception escape as the same instance.
 */
package datastore.handler

import androidx.datastore.core.CorruptionException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Test

class CorruptionHandlersTest {

    @Test
    fun bothHandlersRethrowTheCorruption() = runBlocking {
        val corruption = CorruptionException("bad file")
        // runCatching captures the throw so that assertSame compares identity, and runBlocking is
        // needed because handleCorruption suspends.
        assertSame(corruption, runCatching { NoOpCorruptionHandler<String>().handleCorruption(corruption) }.exceptionOrNull())
        assertSame(corruption, runCatching { RethrowingCorruptionHandler<String>().handleCorruption(corruption) }.exceptionOrNull())
    }
}
