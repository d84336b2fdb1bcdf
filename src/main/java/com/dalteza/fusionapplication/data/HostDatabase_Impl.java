/*
 * Supplies the concrete open helper, invalidation tracker, table wipe and DAO for HostDatabase.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates or drops the single cache table,
 * and on each open it hands the connection to Room and starts change tracking. The factory from
 * Room's configuration then builds the SQLite helper under the configured name.
 */
package com.dalteza.fusionapplication.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import theme.CustomFieldUserDao;
import theme.CustomFieldUserDao_Impl;

/**
 * HostDatabase as Room builds it (Room.databaseBuilder looks this class up by name), written by hand
 * in the shape Room's annotation processor gives, since that processor does not run in this build.
 */
public final class HostDatabase_Impl extends HostDatabase {

    private static final String TABLE = "CustomFieldUserCachedModel";
    /**
     * userId is the primary key, so there is at most one cached row per user; data and
     * lastCacheDate may not be null.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `" + TABLE
            + "` (`userId` TEXT NOT NULL, `data` TEXT NOT NULL, `lastCacheDate` INTEGER NOT NULL, PRIMARY KEY(`userId`))";

    private volatile CustomFieldUserDao customFieldUserDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // IF NOT EXISTS leaves an existing table and its rows untouched.
                db.execSQL(CREATE_TABLE);
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Gives the base class the open connection and sets up table-change tracking on it
                // each time the file is opened.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "custom-field-cache-1", "custom-field-cache-1");
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openHelper).build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the cache table is watched, so observers are told of changes to that table alone.
        return new InvalidationTracker(this, TABLE);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Removes every row but keeps the table, so the schema stays in place.
        db.execSQL("DELETE FROM `" + TABLE + "`");
    }

    @Override
    public CustomFieldUserDao customFieldUserDao() {
        // The check is repeated inside the lock so threads racing on the first call share one DAO;
        // volatile makes the finished object visible to all of them.
        if (customFieldUserDao == null) {
            synchronized (this) {
                if (customFieldUserDao == null) {
                    customFieldUserDao = new CustomFieldUserDao_Impl(this);
                }
            }
        }
        return customFieldUserDao;
    }
}
