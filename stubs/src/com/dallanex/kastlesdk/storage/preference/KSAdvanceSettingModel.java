// Stand-in for the Kastle BLE SDK (not served): the mode of operation, working days and office hours.
package com.dallanex.kastlesdk.storage.preference;

import java.util.ArrayList;
import java.util.List;

public class KSAdvanceSettingModel {
    private int modeOfOperation;
    private List<Integer> workingDaysList = new ArrayList<>();
    private int officeStartHours;
    private int officeStartMinutes;
    private int officeEndHours;
    private int officeEndMinutes;

    public int getModeOfOperation() { return modeOfOperation; }
    public void setModeOfOperation(int modeOfOperation) { this.modeOfOperation = modeOfOperation; }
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
}
