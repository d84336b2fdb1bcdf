/*
 * Room cache of custom-field user responses: a save replaces any conflicting row, and a lookup by
 * userId returns null when nothing is found. deleteOlderThan removes rows whose lastCacheDate is
 * strictly below the timestamp. It does not suspend, so it blocks its caller.
 */
package theme

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalteza.fusionapplication.data.model.CachedCustomFieldUserResponse

@Dao
interface CustomFieldUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveCustomFieldUser(item: CachedCustomFieldUserResponse)

    @Query("SELECT * FROM CustomFieldUserCachedModel WHERE userId = :id")
    suspend fun getCustomFieldUser(id: String): CachedCustomFieldUserResponse?

    @Query("DELETE FROM CustomFieldUserCachedModel WHERE lastCacheDate < :timestamp")
    fun deleteOlderThan(timestamp: Long)

}
