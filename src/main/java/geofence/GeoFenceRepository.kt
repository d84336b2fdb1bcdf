/*
 * Implements GeoFenceStore by passing each call unchanged to the GeoFenceDao.
 */
package geofence

import co.proxy.geofence.data.GeoFenceInfo

class GeoFenceRepository(private val geoFenceDao: GeoFenceDao) : GeoFenceStore {

    override suspend fun getGeoFence(id: String) = geoFenceDao.getGeoFence(id)

    /**
     * Returns the DAO's non-null list, narrowing the store's nullable return type.
     */
    override suspend fun getAll() = geoFenceDao.getAll()
    override suspend fun insert(geoFenceInfo: GeoFenceInfo) {
        geoFenceDao.insert(geoFenceInfo)
    }

    override suspend fun clearAll() {
        geoFenceDao.clearAll()
    }
}
