// Stand-in for the Kastle BLE SDK (not served): the user's reader settings.
package com.dallanex.kastlesdk.storage.preference;

import java.util.ArrayList;
import java.util.List;

public class KSUserPreferenceModel {
    private boolean soundEnable;
    private boolean vibrateEnable;
    private int unlockDoorDistance;
    private List<Integer> workingDaysList = new ArrayList<>();
    private int officeStartHours;
    private int officeStartMinutes;
    private int officeEndHours;
    private int officeEndMinutes;
    private int modeOfOperation;

    public boolean isSoundEnable() { return soundEnable; }
    public void setSoundEnable(boolean soundEnable) { this.soundEnable = soundEnable; }
    public boolean isVibrateEnable() { return vibrateEnable; }
    public void setVibrateEnable(boolean vibrateEnable) { this.vibrateEnable = vibrateEnable; }
    public int getUnlockDoorDistance() { return unlockDoorDistance; }
    public void setUnlockDoorDistance(int unlockDoorDistance) { this.unlockDoorDistance = unlockDoorDistance; }
    public List<Integer> getWorkingDaysList() { return workingDaysList; }
    public void setWorkingDaysList(List<Integer> workingDaysList) { this.workingDaysList = workingDaysList; }
    public int getOfficeStartHours() { return officeStartHours; }
    public void setOfficeStartHours(int officeStartHours) { this.officeStartHours = officeStartHours; }
    public int getOfficeStartMinutes() { return officeStartMinutes; }
    public void setOfficeStartMinutes(int officeStartMinutes) { this.officeStartMinutes = officeStartMinutes; }
    public int getOfficeEndHours() { return officeEndHours; }
    public void setOfficeEndHours(int officeEndHours) { this.officeEndHours = officeEndHours; }
    public int getOfficeEndMinutes() { return officeEndMinutes; }
    public void setOfficeEndMinutes(int officeEndMinutes) { this.officeEndMinutes = officeEndMinutes; }
    public int getModeOfOperation() { return modeOfOperation; }
    public void setModeOfOperation(int modeOfOperation) { this.modeOfOperation = modeOfOperation; }
}
