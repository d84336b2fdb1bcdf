/*
 * Stores boolean flags by key in a preferences DataStore named "scan_for_doors", where an unset
 * key reads as true. Values can be read as a Flow, once through a callback, or through a listener
 * that runs on each change; both callbacks run in coroutines on Dispatchers.IO.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

class MobileAccessScanForDoorsDataStore(context: Context) {
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "scan_for_doors")

    private val dataStore = context.dataStore

    fun getFlowFromDataStore(key: String): Flow<Boolean> {
        return dataStore.data.catch { exception ->
            if (exception is IOException) {
                // An IOException while reading is replaced by empty preferences, so the key reads
                // as true. Other exceptions are only logged, and the flow then ends without
                // emitting a value.
                emit(emptyPreferences())
            } else {
                Timber.e(exception, "read error")
            }
        }.map { preferences ->
            preferences[getKey(key)] ?: true
        }
    }

    fun getValueFromDataStore(key: String, action: (Boolean) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // firstOrNull returns null only when the flow ends empty, such as after a logged
            // non-IO error; action still receives true in that case.
            action(getFlowFromDataStore(key).firstOrNull() ?: true)
        }
    }

    fun getKey(key: String) = booleanPreferencesKey(key)

    /**
     * Calls action with the key's value now and on each change, on an IO thread, for as long as the
     * process lives.
     */
    fun addListener(key: String, action: (Boolean) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Saving a different key emits again, but distinctUntilChanged stops action from
            // running when this key's value is unchanged.
            getFlowFromDataStore(key).distinctUntilChanged().collect { action(it) }
        }
    }

    suspend fun saveToDataStore(key: String, value: Boolean) {
        dataStore.edit { preferences ->
            preferences[getKey(key)] = value
        }
    }
}
