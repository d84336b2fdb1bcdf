/*
 * Room entity that caches one user's custom-field data as a single string, keyed by userId,
 * together with the time it was cached in the lastCacheDate column. Two instances are equal only
 * when id, data and timestamp all match.
 */
package com.dalteza.fusionapplication.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CustomFieldUserCachedModel")
class CachedCustomFieldUserResponse(
    @PrimaryKey @ColumnInfo(name = "userId") val id: String,
    val data: String,
    @ColumnInfo(name = "lastCacheDate") val timestamp: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CachedCustomFieldUserResponse) {
            return false
        }

        val that: CachedCustomFieldUserResponse = other
        return (id == that.id
                && data == that.data
                && timestamp == that.timestamp)
    }

    /**
     * Hashes the same three fields as equals, using the 31 multiplier, so equal objects get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "CachedCustomFieldUserResponse(id=" + id + ", data=" + data + ", timestamp=" + timestamp + ")"
    }
}
