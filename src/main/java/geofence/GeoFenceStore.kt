/*
 * Suspending storage contract for GeoFenceInfo records, implemented over Room by
 * GeoFenceRepository.
 */
package geofence

import co.proxy.geofence.data.GeoFenceInfo

interface GeoFenceStore {
    suspend fun getGeoFence(id: String): GeoFenceInfo?
    suspend fun getAll(): List<GeoFenceInfo>?
    suspend fun insert(geoFenceInfo: GeoFenceInfo)
    suspend fun clearAll()
}
