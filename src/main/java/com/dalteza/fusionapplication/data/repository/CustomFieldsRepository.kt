package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.HostDatabase
import com.dalteza.fusionapplication.data.model.CachedCustomFieldUserResponse
import theme.CustomFieldUserDao
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Repository for storing custom field responses.
 */
class CustomFieldsRepository(private val customFieldsDao: CustomFieldUserDao) : BaseRepository() {

    /**
     * Clear custom field responses which are more than 30 days old.
     */
    fun clearOldResponses() {
        // Runs on HostDatabase.executor, so this returns before the delete has finished.
        HostDatabase.executor.execute {
            val cal = Calendar.getInstance()
            // The cutoff is the current time minus 30 days in epoch milliseconds, the same unit
            // saveResponseForField stores.
            cal.add(Calendar.DAY_OF_YEAR, -30)

            customFieldsDao.deleteOlderThan(cal.timeInMillis)
        }
    }

    /**
     * Get a saved response for a custom field.
     *
     * @return the saved response, or null if there is none
     */
    suspend fun getSavedResponseForField(fieldId: String) = withContext(Dispatchers.IO) {
        // Null when no row exists for fieldId.
        customFieldsDao.getCustomFieldUser(fieldId)?.data
    }

    /**
     * Save a response for a custom field.
     *
     * @param fieldId Custom Field ID
     * @param response User's response to be saved
     */
    fun saveResponseForField(fieldId: String, response: String) {
        // Fire-and-forget in GlobalScope, not tied to any caller's lifecycle. A read straight
        // after may not see this value yet.
        GlobalScope.launch(Dispatchers.IO) {
            val cal = Calendar.getInstance()
            // The save time is stored with the row so clearOldResponses can age it out.
            customFieldsDao.saveCustomFieldUser(CachedCustomFieldUserResponse(fieldId, response, cal.timeInMillis))
        }
    }

}
