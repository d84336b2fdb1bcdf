/*
 * A DataStore corruption handler that supplies no replacement value and rethrows the
 * CorruptionException, so the failing operation fails.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package datastore.handler

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class NoOpCorruptionHandler<T> : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        throw ex
    }
}
