package com.dalteza.fusionapplication.feature.sharedspace.calendar;

/** One free block of a day in the space calendar: its start and end (HH:mm) and the label shown. */
public class SpaceAvailabilityItem {
    public final String startTime;
    public final String endTime;
    public final String availableBlock;

    public SpaceAvailabilityItem(String startTime, String endTime, String availableBlock) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.availableBlock = availableBlock;
    }
}
