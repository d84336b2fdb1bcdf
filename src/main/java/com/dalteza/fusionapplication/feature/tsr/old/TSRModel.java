package com.dalteza.fusionapplication.feature.tsr.old;

/** The answer to the old wizard's tenant request call: its status and message. */
public class TSRModel {
    public String status;
    public String message;
}
