// Stand-in for the Kastle BLE SDK (not served): the user's reader settings.
package com.dallanex.kastlesdk.storage.preference

class KSUserPreferenceModel(
    var isSoundEnable: Boolean = false,
    var isVibrateEnable: Boolean = false,
    var unlockDoorDistance: Int = 0,
    var workingDaysList: MutableList<Int> = mutableListOf(),
    var officeStartHours: Int = 0,
    var officeStartMinutes: Int = 0,
    var officeEndHours: Int = 0,
    var officeEndMinutes: Int = 0,
    var modeOfOperation: Int = 0,
)

class KSUserSettingModel(
    var isSoundEnable: Boolean = false,
    var isVibrateEnable: Boolean = false,
    var unlockDoorDistance: Int = 0,
)

class KSAdvanceSettingModel(
    var modeOfOperation: Int = 0,
    var workingDaysList: MutableList<Int> = mutableListOf(),
    var officeStartHours: Int = 0,
    var officeStartMinutes: Int = 0,
    var officeEndHours: Int = 0,
    var officeEndMinutes: Int = 0,
)
