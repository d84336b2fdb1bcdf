/*
 * Keeps one cached custom-field response per user id in the CustomFieldUserCachedModel table, with
 * the time it was cached. The save and the read run on the IO dispatcher, while deleteOlderThan
 * runs on the caller's thread.
 */
package theme

import android.database.Cursor
import androidx.room.RoomDatabase
import com.dalteza.fusionapplication.data.model.CachedCustomFieldUserResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * CustomFieldUserDao as Room's annotation processor would give it (it does not run in this build):
 * the DAO's SQL, values bound as parameters, run on the database.
 */
class CustomFieldUserDao_Impl(private val db: RoomDatabase) : CustomFieldUserDao {

    override suspend fun saveCustomFieldUser(item: CachedCustomFieldUserResponse) = withContext(Dispatchers.IO) {
        // With INSERT OR REPLACE, a row that would conflict with this one is replaced instead of
        // the insert failing.
        db.openHelper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO `CustomFieldUserCachedModel` (`userId`,`data`,`lastCacheDate`) VALUES (?,?,?)",
            arrayOf<Any>(item.id, item.data, item.timestamp)
        )
    }

    override suspend fun getCustomFieldUser(id: String): CachedCustomFieldUserResponse? = withContext(Dispatchers.IO) {
        // Only the first matching row is read, and no match gives null. use closes the cursor on
        // every path.
        db.query("SELECT * FROM CustomFieldUserCachedModel WHERE userId = ?", arrayOf(id)).use { cursor: Cursor ->
            if (!cursor.moveToFirst()) return@use null
            CachedCustomFieldUserResponse(
                cursor.getString(cursor.getColumnIndexOrThrow("userId")),
                cursor.getString(cursor.getColumnIndexOrThrow("data")),
                cursor.getLong(cursor.getColumnIndexOrThrow("lastCacheDate"))
            )
        }
    }

    override fun deleteOlderThan(timestamp: Long) {
        // The compare is strict, so a row cached before timestamp is deleted and one cached
        // exactly at it stays.
        db.openHelper.writableDatabase.execSQL(
            "DELETE FROM CustomFieldUserCachedModel WHERE lastCacheDate < ?",
            arrayOf<Any>(timestamp)
        )
    }
}
