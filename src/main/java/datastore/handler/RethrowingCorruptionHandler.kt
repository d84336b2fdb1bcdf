/*
 * Handles DataStore corruption by throwing the received CorruptionException again instead of
 * producing a fallback value.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package datastore.handler

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class RethrowingCorruptionHandler<T> : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        throw ex
    }
}
