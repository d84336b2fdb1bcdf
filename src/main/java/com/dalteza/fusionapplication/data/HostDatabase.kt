/*
 * Keeps one Room database per process for cached custom-field answers. It is built on the first
 * getInstance call from the application context, so no activity is held. The shared single-thread
 * executor runs background database tasks one after another.
 */
package com.dalteza.fusionapplication.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalteza.fusionapplication.data.model.CachedCustomFieldUserResponse
import theme.CustomFieldUserDao
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The app's local database: the cached custom-field answers. */
@Database(entities = [CachedCustomFieldUserResponse::class], version = 1, exportSchema = false)
abstract class HostDatabase : RoomDatabase() {

    abstract fun customFieldUserDao(): CustomFieldUserDao

    companion object {
        /** Runs the database work that callers start without waiting for it. */
        @JvmField
        val executor: Executor = Executors.newSingleThreadExecutor()

        /**
         * Volatile, together with the second check inside synchronized, ensures that threads
         * racing on first use all receive the same database.
         */
        @Volatile
        private var instance: HostDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): HostDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, HostDatabase::class.java, "host_database")
                    .build().also { instance = it }
            }
    }
}
