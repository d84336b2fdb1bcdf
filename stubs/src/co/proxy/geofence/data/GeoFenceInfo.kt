// Stand-in for the Proxy SDK (not served): a geofence as its Room table `geowrapper` holds it.
package co.proxy.geofence.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "geowrapper")
data class GeoFenceInfo(
    @PrimaryKey val geoReferenceId: String,
    val latitude: Double,
    val longitude: Double,
    val radius: Double,
)
