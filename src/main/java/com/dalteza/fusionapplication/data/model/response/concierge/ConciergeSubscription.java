package com.dalteza.fusionapplication.data.model.response.concierge;

import java.io.Serializable;

/** A subscription plan of a concierge service. */
public class ConciergeSubscription implements Serializable {
    public int planId;
    public String frequency;
    public String planDescription;
    public String cost;
    public boolean isAvailable;
}
