/*
 * Keeps the Dallanex user preference model for the settings screen, pushes its values to a
 * SettingsView and writes user changes back. loadSettings reloads the model and formats it for the
 * view. The apply and toggle methods edit the model and then call saveSettings, which splits it
 * into a user-settings model and an advanced-settings model and hands both to DallanexUtils;
 * applyMode does this only after selectMode. The view must be assigned before loadSettings for
 * values to reach the screen, and while no preferences model is available, edits and saves do
 * nothing.
 */
package com.dalteza.fusionapplication.feature.dallanex.settings

import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel
import com.dallanex.kastlesdk.storage.preference.KSUserSettingModel

internal class DallanexSettingsPresenter : BasePresenter() {
    interface SettingsView {
        fun setWorkDaySun(checked: Boolean)

        fun setWorkDayMon(checked: Boolean)

        fun setWorkDayTue(checked: Boolean)

        fun setWorkDayWed(checked: Boolean)

        fun setWorkDayThu(checked: Boolean)

        fun setWorkDayFri(checked: Boolean)

        fun setWorkDaySat(checked: Boolean)

        fun switchSound(enabled: Boolean)

        fun switchVibrate(enabled: Boolean)

        fun setSeekDistance(distance: Int)

        fun setWorkStartTime(time: String?)

        fun setWorkFinishTime(time: String?)

        fun showResetPINConfirmationDialog()
    }

    var view: SettingsView? = null

    /**
     * Read once at construction and again on each loadSettings call; while it is null, loads,
     * edits and saves do nothing.
     */
    private var preferences: KSUserPreferenceModel? = DallanexUtils.getUserPreferences()
    /**
     * applyMode writes this value only once a mode has been selected.
     */
    private var pendingMode = 0
    /**
     * Set by selectMode and never cleared, so after one selection every applyMode call stores
     * pendingMode.
     */
    private var modeSelected = false

    /**
     * Stores the sound switch state.
     */
    fun applySound(enabled: Boolean) {
        preferences?.setSoundEnable(enabled)

        saveSettings()
    }

    /**
     * Reloads the user preferences and pushes them to the view.
     */
    fun loadSettings() {
        preferences = DallanexUtils.getUserPreferences()

        if (preferences != null) {
            view?.switchSound(preferences!!.isSoundEnable)

            view?.switchVibrate(preferences!!.isVibrateEnable)

            // The view's seek distance is the stored distance plus 4, the inverse of
            // applyUnlockDistance, so a stored 2 shows as 6.
            view?.setSeekDistance(preferences!!.unlockDoorDistance + 4)

            // Working days are stored as single-bit values (Monday 1, Tuesday 2, Wednesday 4, up
            // to Sunday 64), so Monday plus Friday is the list [1, 16]. Days missing from the list
            // get no call, so the view keeps whatever it already showed for them.
            if (preferences!!.workingDaysList.contains(1)) {
                view?.setWorkDayMon(true)
            }
            if (preferences!!.workingDaysList.contains(2)) {
                view?.setWorkDayTue(true)
            }
            if (preferences!!.workingDaysList.contains(4)) {
                view?.setWorkDayWed(true)
            }
            if (preferences!!.workingDaysList.contains(8)) {
                view?.setWorkDayThu(true)
            }
            if (preferences!!.workingDaysList.contains(16)) {
                view?.setWorkDayFri(true)
            }
            if (preferences!!.workingDaysList.contains(32)) {
                view?.setWorkDaySat(true)
            }
            if (preferences!!.workingDaysList.contains(64)) {
                view?.setWorkDaySun(true)
            }

            var h: Int
            // The hour is taken modulo 12 with 0 shown as 12, and AM or PM comes from the
            // unreduced hour. So 0 shows as 12 AM, 12 as 12 PM and 13 as 1 PM, and with minutes
            // padded to two digits, 13:05 gives 1:05 PM.
            val officeStartHours = preferences!!.officeStartHours % 12
            h = if (officeStartHours == 0) 12 else officeStartHours
            val format = String.format(
                "%d:%02d %s", h,
                preferences!!.officeStartMinutes,
                if (preferences!!.officeStartHours < 12) "AM" else "PM"
            )
            val officeEndHours = preferences!!.officeEndHours % 12
            h = if (officeEndHours == 0) 12 else officeEndHours
            val format2 = String.format(
                "%d:%02d %s", h,
                preferences!!.officeEndMinutes,
                if (preferences!!.officeEndHours < 12) "AM" else "PM"
            )
            view?.setWorkStartTime(format)
            view?.setWorkFinishTime(format2)
        }
    }

    fun onResetPinClicked() {
        view?.showResetPINConfirmationDialog()
    }

    fun refresh() {
        // Writes the current model again without changing it.
        saveSettings()
    }

    /**
     * Each toggle adds the day's bit value when it is missing and removes it when present, then
     * saves; the values match those read in loadSettings.
     */
    fun toggleSunday() {
        preferences?.let {
            if (it.workingDaysList.contains(64)) {
                it.workingDaysList.remove(64)
            } else {
                it.workingDaysList.add(64)
            }
        }

        saveSettings()
    }

    fun toggleMonday() {
        preferences?.let {
            if (it.workingDaysList.contains(1)) {
                it.workingDaysList.remove(1)
            } else {
                it.workingDaysList.add(1)
            }
        }

        saveSettings()
    }

    fun toggleTuesday() {
        preferences?.let {
            if (it.workingDaysList.contains(2)) {
                it.workingDaysList.remove(2)
            } else {
                it.workingDaysList.add(2)
            }
        }

        saveSettings()
    }

    fun toggleWednesday() {
        preferences?.let {
            if (it.workingDaysList.contains(4)) {
                it.workingDaysList.remove(4)
            } else {
                it.workingDaysList.add(4)
            }
        }

        saveSettings()
    }

    fun toggleThursday() {
        preferences?.let {
            if (it.workingDaysList.contains(8)) {
                it.workingDaysList.remove(8)
            } else {
                it.workingDaysList.add(8)
            }
        }

        saveSettings()
    }

    fun toggleFriday() {
        preferences?.let {
            if (it.workingDaysList.contains(16)) {
                it.workingDaysList.remove(16)
            } else {
                it.workingDaysList.add(16)
            }
        }

        saveSettings()
    }

    fun toggleSaturday() {
        preferences?.let {
            if (it.workingDaysList.contains(32)) {
                it.workingDaysList.remove(32)
            } else {
                it.workingDaysList.add(32)
            }
        }

        saveSettings()
    }

    /**
     * Stores the office hours start time.
     */
    fun applyOfficeStart(hour: Int, minutes: Int) {
        preferences?.let {
            it.officeStartHours = hour

            it.officeStartMinutes = minutes
        }

        saveSettings()
    }

    /**
     * Stores the office hours end time.
     */
    fun applyOfficeEnd(hour: Int, minutes: Int) {
        preferences?.let {
            it.officeEndHours = hour

            it.officeEndMinutes = minutes
        }

        saveSettings()
    }

    fun formatTime(hour: Int, minutes: Int): String {
        // Uses the same format as loadSettings but goes through to12Hour, and minutes wrap at 60,
        // so formatTime(15, 75) gives 3:15 PM.
        return String.format("%d:%02d %s", to12Hour(hour), minutes % 60, getAmPm(hour))
    }

    private fun to12Hour(hour: Int): Int {
        // 0 maps to 12, values above 12 lose 12 (so 13 becomes 1), and 1 to 12 are kept as they
        // are.
        return if (hour == 0) 12 else if (hour > 12) hour - 12 else hour
    }

    private fun getAmPm(hour: Int): String {
        return if (hour < 12) "AM" else "PM"
    }

    /** Chooses the reader mode of operation that applyMode then stores. */
    fun selectMode(mode: Int) {
        pendingMode = mode
        modeSelected = true
    }

    fun applyMode() {
        // Without an earlier selectMode call this does nothing, not even a save.
        if (modeSelected) {
            preferences?.modeOfOperation = pendingMode

            saveSettings()
        }
    }

    fun applyUnlockDistance(mProgress: Int) {
        // the stored distance is the seek bar progress shifted down by 4
        preferences?.let { it.unlockDoorDistance = mProgress - 4 }

        saveSettings()
    }

    fun applyVibrate(enabled: Boolean) {
        preferences?.isVibrateEnable = enabled

        saveSettings()
    }

    private fun saveSettings() {
        // New models are built on every save and are filled only when preferences exist; with null
        // preferences, neither DallanexUtils save is called.
        val userSettings = KSUserSettingModel()

        preferences?.let {
            userSettings.isSoundEnable = it.isSoundEnable

            userSettings.setVibrateEnable(it.isVibrateEnable)

            userSettings.unlockDoorDistance = it.unlockDoorDistance

            DallanexUtils.saveUserSettings(userSettings)
        }

        val advSettings = KSAdvanceSettingModel()

        preferences?.let {
            advSettings.workingDaysList = it.workingDaysList

            advSettings.officeStartHours = it.officeStartHours

            advSettings.officeStartMinutes = it.officeStartMinutes

            advSettings.officeEndMinutes = it.officeEndMinutes

            advSettings.officeEndHours = it.officeEndHours

            advSettings.modeOfOperation = it.modeOfOperation

            DallanexUtils.saveAdvanceSettings(advSettings)
        }
    }

    /**
     * The office start as minutes after midnight, so 9:30 gives 570; it is 0 when no preferences
     * are loaded.
     */
    val officeStartTotalMinutes: Int
        get() = if (preferences == null) 0 else preferences!!.officeStartHours * 60 + preferences!!.officeStartMinutes

    /**
     * Works like officeStartTotalMinutes for the end time, so 17:45 gives 1065.
     */
    val officeEndTotalMinutes: Int
        get() = if (preferences == null) 0 else preferences!!.officeEndHours * 60 + preferences!!.officeEndMinutes

    companion object {
        /**
         * Names the mode numbers 0, 1 and 2. selectMode and applyMode take a plain Int, so nothing
         * here ties their values to this enum.
         */
        enum class ACCESSMODEINDEX(val mode: Int) {
            HANDSFREE(0),

            LOWPOWER(1),

            FOREGROUND(2)
        }
    }
}
