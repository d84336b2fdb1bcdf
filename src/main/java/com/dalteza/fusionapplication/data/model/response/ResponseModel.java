package com.dalteza.fusionapplication.data.model.response;

import java.io.Serializable;

/** A plain answer: status and message. */
public class ResponseModel implements Serializable {
    public String status;
    public String message;
}
