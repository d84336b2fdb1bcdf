// Stand-in for the Kastle BLE SDK (not served): the sound, vibration and unlock distance settings.
package com.dallanex.kastlesdk.storage.preference;

public class KSUserSettingModel {
    private boolean soundEnable;
    private boolean vibrateEnable;
    private int unlockDoorDistance;

    public boolean isSoundEnable() { return soundEnable; }
    public void setSoundEnable(boolean soundEnable) { this.soundEnable = soundEnable; }
    public boolean isVibrateEnable() { return vibrateEnable; }
    public void setVibrateEnable(boolean vibrateEnable) { this.vibrateEnable = vibrateEnable; }
    public int getUnlockDoorDistance() { return unlockDoorDistance; }
    public void setUnlockDoorDistance(int unlockDoorDistance) { this.unlockDoorDistance = unlockDoorDistance; }
}
