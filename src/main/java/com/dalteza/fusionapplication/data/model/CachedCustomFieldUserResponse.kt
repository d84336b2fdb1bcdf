package com.dalteza.fusionapplication.data.model

/**
 * Value equality over id, data and timestamp. hashCode mixes the same three fields, so equal
 * instances hash alike.
 */
class CachedCustomFieldUserResponse(
    val id: String,
    val data: String,
    val timestamp: Long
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
