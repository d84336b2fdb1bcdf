/*
 * Room access to the geowrapper table: read one row by geoReferenceId or all rows, insert, or
 * empty the table. Every call suspends.
 */
package geofence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.proxy.geofence.data.GeoFenceInfo

@Dao
interface GeoFenceDao {
    @Query("SELECT * FROM geowrapper WHERE geoReferenceId=:id")
    suspend fun getGeoFence(id: String): GeoFenceInfo?

    @Query("SELECT * FROM geowrapper")
    suspend fun getAll(): List<GeoFenceInfo>

    /**
     * A conflicting row is replaced rather than failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(geoFenceInfo: GeoFenceInfo)

    @Query("DELETE from geowrapper")
    suspend fun clearAll()
}
