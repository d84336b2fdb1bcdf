/*
 * Exercises GeoFenceRepository over the DAO on a throwaway SQLite database: inserting, replacing
 * by geoReferenceId, reading one or all, and clearing. The Robolectric runner supplies the
 * application context and the framework SQLite that the helper needs.
 */
package geofence

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import co.proxy.geofence.data.GeoFenceInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GeoFenceRepositoryTest {

    /**
     * A null name makes the helper open an in-memory database, which is discarded on close; the
     * version-1 callback does nothing on create or upgrade.
     */
    private fun database(): SupportSQLiteDatabase = FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication()).name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {}
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
    ).writableDatabase

    @Test
    fun geofencesAreStoredReplacedReadAndCleared() = runBlocking {
        val db = database()
        val repository = GeoFenceRepository(GeoFenceDao_Impl(db))
        repository.insert(GeoFenceInfo("lobby", 51.5, -0.12, 50.0))
        repository.insert(GeoFenceInfo("garage", 51.6, -0.13, 80.0))
        // This insert reuses the id "lobby" with radius 120, and the checks below expect it to
        // replace the 50 m row, leaving two rows, not three.
        repository.insert(GeoFenceInfo("lobby", 51.5, -0.12, 120.0))

        assertEquals(GeoFenceInfo("lobby", 51.5, -0.12, 120.0), repository.getGeoFence("lobby"))
        assertEquals(setOf("lobby", "garage"), repository.getAll().map { it.geoReferenceId }.toSet())
        // An id that was never inserted yields null rather than throwing.
        assertNull(repository.getGeoFence("roof"))

        repository.clearAll()
        assertTrue(repository.getAll().isEmpty())
        db.close()
    }
}
