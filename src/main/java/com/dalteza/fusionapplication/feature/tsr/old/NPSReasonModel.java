package com.dalteza.fusionapplication.feature.tsr.old;

/** The answer to the NPS reasons call: its status and message. */
public class NPSReasonModel {
    public String status;
    public String message;
}
