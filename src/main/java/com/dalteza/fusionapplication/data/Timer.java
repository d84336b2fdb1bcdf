package com.dalteza.fusionapplication.data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A time of day read from "HH:mm" (the form the server and the form fields store), shown in a
 * display pattern (format, a SimpleDateFormat pattern; "HH:mm" until set).
 */
public class Timer implements Serializable {

    private final int hour;
    private final int minute;
    private String format = "HH:mm";

    public Timer(String time) {
        String[] parts = time.trim().split(":");
        hour = Integer.parseInt(parts[0].trim());
        minute = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
    }

    public Timer(int minutesOfDay) {
        int minutes = ((minutesOfDay % (24 * 60)) + 24 * 60) % (24 * 60);
        hour = minutes / 60;
        minute = minutes % 60;
    }

    public int hour() {
        return hour;
    }

    public int minute() {
        return minute;
    }

    public int minutesOfDay() {
        return hour * 60 + minute;
    }

    public int toMinutes() {
        return minutesOfDay();
    }

    /** The minutes from other to this time, for example 660 since 540 is 120. */
    public int minutesSince(Timer other) {
        return minutesOfDay() - other.minutesOfDay();
    }

    /** This time moved by minutes (wrapping past midnight), in the same display format. */
    public Timer plusMinutes(int minutes) {
        Timer timer = new Timer(minutesOfDay() + minutes);
        timer.format = format;
        return timer;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public String toString() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat(format, Locale.getDefault()).format(calendar.getTime());
    }
}
