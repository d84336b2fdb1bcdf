package com.dalteza.fusionapplication.feature.sharedspace.model;

import com.dalteza.fusionapplication.data.Timer;

import java.io.Serializable;
import java.util.Date;

/**
 * What the booking form is filled in with when it is opened from a calendar slot or a filter: the
 * day, the slot's start and length, the seats, and the start and length the user asked for.
 */
public class FormInputModel implements Serializable {
    public final Date date;
    public final Timer startTime;
    public final Timer duration;
    public final int capacity;
    public final Timer requestedStartTime;
    public final Timer requestedDuration;

    public FormInputModel(Date date, Timer startTime, Timer duration, int capacity, Timer requestedStartTime, Timer requestedDuration) {
        this.date = date;
        this.startTime = startTime;
        this.duration = duration;
        this.capacity = capacity;
        this.requestedStartTime = requestedStartTime;
        this.requestedDuration = requestedDuration;
    }
}
