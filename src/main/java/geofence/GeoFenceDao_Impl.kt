/*
 * Stores geofences (id, latitude, longitude, radius) in one SQLite table through
 * SupportSQLiteDatabase. Construction creates the table when it is absent, insert writes one row
 * keyed by its id, and both queries turn cursor rows back into GeoFenceInfo through read. The
 * suspend functions call the database directly, so they run on whichever thread the caller's
 * coroutine uses.
 */
package geofence

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import co.proxy.geofence.data.GeoFenceInfo

/** GeoFenceDao over the `geowrapper` table, in the place of the Room-generated implementation (no annotation processor runs here). */
class GeoFenceDao_Impl(private val db: SupportSQLiteDatabase) : GeoFenceDao {

    init {
        // Runs on every construction; IF NOT EXISTS leaves an existing table and its rows
        // untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS geowrapper (geoReferenceId TEXT NOT NULL PRIMARY KEY, latitude REAL NOT NULL, longitude REAL NOT NULL, radius REAL NOT NULL)")
    }

    /**
     * geoReferenceId is the primary key, so the query yields at most one row; firstOrNull gives
     * null when there is none.
     */
    override suspend fun getGeoFence(id: String): GeoFenceInfo? =
        read(db.query("SELECT * FROM geowrapper WHERE geoReferenceId=?", arrayOf(id))).firstOrNull()

    override suspend fun getAll(): List<GeoFenceInfo> = read(db.query("SELECT * FROM geowrapper"))

    override suspend fun insert(geoFenceInfo: GeoFenceInfo) {
        val values = ContentValues()
        values.put("geoReferenceId", geoFenceInfo.geoReferenceId)
        values.put("latitude", geoFenceInfo.latitude)
        values.put("longitude", geoFenceInfo.longitude)
        values.put("radius", geoFenceInfo.radius)
        // CONFLICT_REPLACE overwrites the row that already has this geoReferenceId instead of
        // failing.
        db.insert("geowrapper", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    override suspend fun clearAll() {
        db.execSQL("DELETE from geowrapper")
    }

    /**
     * use closes the cursor once the list is built, and also on an exception; toList must run
     * inside use because the sequence reads the cursor lazily.
     */
    private fun read(cursor: Cursor): List<GeoFenceInfo> = cursor.use {
        generateSequence { if (it.moveToNext()) it else null }.map {
            GeoFenceInfo(
                it.getString(it.getColumnIndexOrThrow("geoReferenceId")),
                it.getDouble(it.getColumnIndexOrThrow("latitude")),
                it.getDouble(it.getColumnIndexOrThrow("longitude")),
                it.getDouble(it.getColumnIndexOrThrow("radius")),
            )
        }.toList()
    }
}
